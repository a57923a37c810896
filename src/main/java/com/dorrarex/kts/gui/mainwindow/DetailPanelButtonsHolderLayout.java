package com.dorrarex.kts.gui.mainwindow;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * Holds the action buttons of a ComponentControl's detail panel. As the last row of the panel it
 * keeps clear of the panel's rounded bottom edge.
 */
public class DetailPanelButtonsHolderLayout extends LinearLayout {

	/** Height in pixels of the panel's bottom edge (bottomLeft, bottomCenter, bottomRight). */
	private static final int BOTTOM_EDGE = 10;

	public DetailPanelButtonsHolderLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public final void setLast(boolean last) {
		setPadding(getPaddingLeft(), getPaddingTop(), getPaddingRight(), last ? BOTTOM_EDGE : 0);
	}
}
