package com.dorrarex.kts.gui.mainwindow;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * Holds the status rows of a ComponentControl's detail panel (one per status, keyed by view id).
 */
public class DetailPanelContentLayout extends LinearLayout {

	public DetailPanelContentLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
