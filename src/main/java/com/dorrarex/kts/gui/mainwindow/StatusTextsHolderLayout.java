package com.dorrarex.kts.gui.mainwindow;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * Holds the status lines shown under a ComponentControl's title (one TextView per status id).
 */
public class StatusTextsHolderLayout extends LinearLayout {

	public StatusTextsHolderLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
