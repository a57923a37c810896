/*
 * Lays out the header and, after each measure pass at a new width, decides whether the logo image
 * fits beside the title image and the extra button. If the space does not allow it, the logo is
 * set to GONE. Changing visibility to or from GONE requests a new layout, so the next pass
 * measures with the updated logo state.
 */
package com.dorrarex.kts.gui.mainwindow;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dorrarex.kts.R;
import com.dorrarex.kts.gui.KMSAbsoluteLayout;

public class HeaderLayout extends KMSAbsoluteLayout {
	

	public HeaderLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public HeaderLayout(Context context) {
		super(context);
	}

	public HeaderLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	/**
	 * Pixel margin counted on each side of the logo and again in the centring check.
	 */
	private final static int standardMargin = 10;
	private int lastWidth = 0;
	

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		super.onMeasure(widthMeasureSpec,heightMeasureSpec);
		// Recomputes only when the width changes; lastWidth starts at 0, so the first nonzero
		// width always triggers the check.
		if (lastWidth != width) {
			lastWidth = width;
			ImageView titleImage = (ImageView) findViewById(R.id.imageViewTitle);
			LinearLayout.LayoutParams titleLp = (LinearLayout.LayoutParams) titleImage
					.getLayoutParams();
			// title
			int titleImageWidth = ((BitmapDrawable) titleImage.getDrawable())
					.getIntrinsicWidth();
			int titleMargins = titleLp.leftMargin + titleLp.rightMargin;
			int titleLogoWidth = titleImageWidth + titleMargins;
			// logo
			ImageView logoImage = (ImageView) findViewById(R.id.imageViewLogo);
			int logoImageWidth = ((BitmapDrawable) logoImage.getDrawable())
					.getIntrinsicWidth();
			int logoElemsWidth = logoImageWidth + standardMargin
					+ standardMargin;
			// btn
			ImageView additionalBtn = (ImageView) findViewById(R.id.additionalBtn);
			// Measured with unspecified specs to get the button's natural width, regardless of the
			// header's constraints.
			additionalBtn.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
					MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
			int additionalBtnWidth = additionalBtn.getMeasuredWidth();
			// Two conditions must hold: everything fits in one row, and the title fits in half the
			// width left beside the logo minus one margin. For example, at width 800 with a title
			// of 220, a button of 60 and a logo of 120, the total is 400 < 800 and (800-120)/2-10
			// = 330 >= 220, so the logo shows; at width 400 the total is not below 400, so it is
			// hidden.
			if ((titleLogoWidth + additionalBtnWidth + logoElemsWidth) < width
					&& ((width - logoElemsWidth) / 2 - standardMargin) >= titleLogoWidth) {
				logoImage.setVisibility(View.VISIBLE);
			} else {
				logoImage.setVisibility(View.GONE);
			}
		}
	}

}
