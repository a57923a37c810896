/*
 * A card with a header panel (icon, name, status texts) and a detail panel of action buttons and
 * status rows that can be added or removed at runtime. setData stores a ViewState, sets the card's
 * name and bottom edge, and makes the repeating backgrounds tile. Measuring at a new width runs a
 * fixed chain: updateSizes picks panel drawables and widths by screen bucket, invalidateMeasure
 * marks the detail height stale, updateBackgroundHeight re-measures it, and remeasureDetail
 * repositions the detail panel under the header. The detail panel's measured height is reused
 * until invalidateMeasure is called or it reads zero. While the detail is visible, that height
 * also sizes the background layout.
 */
package com.dorrarex.kts.gui.mainwindow;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.text.Spanned;
import android.util.AttributeSet;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorrarex.kts.R;
import com.dorrarex.kts.gui.KMSAbsoluteLayout;
import com.dorrarex.kts.gui.KMSAbsoluteLayout$LayoutParams;

import unnamed.ActionItem;
import unnamed.ActionItemB;
import unnamed.ScreenClassifier;
import unnamed.ScreenResources;
import unnamed.ViewState;

public class ComponentControl extends KMSAbsoluteLayout {

	/**
	 * Copied from data.backStackIndex and used as the column into ICON_RES; it stays 0 until
	 * setData is called with data.
	 */
	private int childIndex;
	private ViewState data;

	public ComponentControl(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public ComponentControl(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ComponentControl(Context context) {
		super(context);
	}

	/**
	 * state selects the ICON_RES row and childIndex the column; if the layout has no icon view,
	 * nothing changes.
	 */
	public void setComponentState(int state) {
		Resources resources = getContext().getResources();
		Drawable iconDrawable = resources
				.getDrawable(ScreenResources.ICON_RES[state][childIndex]);

		ImageView componentIcon = (ImageView) findViewById(R.id.componentIcon);
		if (componentIcon != null)
			componentIcon.setImageDrawable(iconDrawable);
	}

	private void applyData() {
		if (data != null) {
			childIndex = data.backStackIndex;
			TextView componentName = (TextView) findViewById(R.id.componentName);
			componentName.setText(data.position);
		}

		// This styling runs even when data is null.
		View bottomLeft = findViewById(R.id.bottomLeft);
		View bottomRight = findViewById(R.id.bottomRight);
		View bottomCenter = findViewById(R.id.bottomCenter);

		bottomLeft.setBackgroundResource(R.drawable.down_repeat_down_roundleft);
		bottomCenter
				.setBackgroundResource(R.drawable.main_view_detail_panel_repeat_shadowed_downround);
		bottomRight
				.setBackgroundResource(R.drawable.down_repeat_down_roundright);

		DetailPanelButtonsHolderLayout buttonsLayout = (DetailPanelButtonsHolderLayout) findViewById(R.id.buttonsLayout);
		// Every card marks its buttons layout as last, whatever its position in the list.
		buttonsLayout.setLast(true);

		View contentRepeat = findViewById(R.id.centerRepeat);
		// This is the same view as bottomCenter, so its background is the drawable set just above,
		// and that background must be a BitmapDrawable for the cast.
		View downRepeat = findViewById(R.id.bottomCenter);
		View upRepeat = findViewById(R.id.topCenterRepeat);

		BitmapDrawable contentRepeatDrawable = (BitmapDrawable) contentRepeat
				.getBackground();
		BitmapDrawable downRepeatDrawable = (BitmapDrawable) downRepeat
				.getBackground();
		BitmapDrawable upRepeatDrawable = (BitmapDrawable) upRepeat
				.getBackground();

		contentRepeatDrawable.setTileModeXY(Shader.TileMode.REPEAT,
				Shader.TileMode.REPEAT);
		downRepeatDrawable.setTileModeXY(Shader.TileMode.REPEAT,
				Shader.TileMode.REPEAT);
		upRepeatDrawable.setTileModeXY(Shader.TileMode.REPEAT,
				Shader.TileMode.REPEAT);
	}

	public final void addButton(LayoutInflater inflater, ActionItem action) {
		DetailPanelButtonsHolderLayout buttonsLayout = (DetailPanelButtonsHolderLayout) findViewById(R.id.buttonsLayout);
		View buttonView = inflater.inflate(R.layout.main_detail_button, null);

		TextView subtitle = (TextView) buttonView
				.findViewById(R.id.buttonText);
		ImageView imageView = (ImageView) buttonView
				.findViewById(R.id.button1);

		// The button's view id and its image's tag both carry action.imageRes. setButtonEnabled
		// looks the button up by that id, and the listener can read the tag from the clicked view.
		buttonView.setId(action.imageRes);
		imageView.setTag(new Integer(action.imageRes));
		imageView.setOnClickListener(action.listener);

		subtitle.setText(action.subtitleRes);
		imageView.setImageResource(action.titleRes);
		buttonsLayout.addView(buttonView);
	}

	public void setButtonEnabled(int buttonId, boolean enabled) {
		DetailPanelButtonsHolderLayout buttonsLayout = (DetailPanelButtonsHolderLayout) findViewById(R.id.buttonsLayout);

		// An unknown id is ignored. Both the outer button view and its inner image are toggled so
		// that the two agree.
		View buttonView = buttonsLayout.findViewById(buttonId);
		if (buttonView != null) {
			buttonView.setEnabled(enabled);
			View layout = buttonView.findViewById(R.id.button1);
			if (layout != null) {
				layout.setEnabled(enabled);
			}
		}
	}

	public void setHelpButtonListener(int helpId, View.OnClickListener listener) {
		View imageView = findViewById(R.id.helpIcon);

		// The tag hands helpId to the listener through the clicked view.
		imageView.setTag(new Integer(helpId));
		imageView.setOnClickListener(listener);
	}

	/**
	 * Lays out one detail row by the default display's pixel width. For example, at 480 px the row
	 * is vertical with its button centred both ways; at 1280 px it is horizontal with the button
	 * centred vertically. The row must be a LinearLayout containing a Button with id button1. If
	 * no row with viewId is in the content layout, nothing happens.
	 */
	public final void adjustButtonLayout(int viewId) {
		DetailPanelContentLayout contentLayout = (DetailPanelContentLayout) findViewById(R.id.detailContentLayout);
		View detailPanel = contentLayout.findViewById(viewId);

		if (detailPanel != null) {
			WindowManager wm = (WindowManager) detailPanel.getContext()
					.getSystemService(Context.WINDOW_SERVICE);
			Display d = wm.getDefaultDisplay();

			int orientation = LinearLayout.VERTICAL;

			// narrow screens stack the text above the button
			if (d.getWidth() < 800) {
				LinearLayout layout = (LinearLayout) detailPanel;
				layout.setOrientation(orientation);

				Button button = (Button) detailPanel
						.findViewById(R.id.button1);
				LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) button.getLayoutParams();
				lp.gravity = Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL;
				button.setLayoutParams(lp);
			} else {
				LinearLayout layout = (LinearLayout) detailPanel;
				layout.setOrientation(LinearLayout.HORIZONTAL);

				Button button = (Button) detailPanel
						.findViewById(R.id.button1);
				LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) button.getLayoutParams();
				lp.gravity = Gravity.CENTER_VERTICAL;
				button.setLayoutParams(lp);

			}
		}
	}

	/**
	 * Rows are keyed by item.imageRes: an existing row with that id is updated in place, otherwise
	 * a new one is inflated and added at the end. The row is added only when it is new, and adding
	 * it triggers a fresh measure and background resize.
	 */
	public void setDetailStatus(LayoutInflater inflater, ActionItemB item) {
		DetailPanelContentLayout contentLayout = (DetailPanelContentLayout) findViewById(R.id.detailContentLayout);
		ViewGroup detailPanel = (ViewGroup) contentLayout.findViewById(item.imageRes);
		boolean added = false;
		if (detailPanel == null) {
			detailPanel = (ViewGroup) inflater
					.inflate(R.layout.main_detail_panel_status,null);
			detailPanel.setLayoutParams(new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			added = true;
		}

		// A freshly inflated row is not yet in the content layout here, so this lookup finds it
		// only on later calls for the same id.
		adjustButtonLayout(item.imageRes);

		TextView title = (TextView) detailPanel.findViewById(R.id.textView1);
		Button button = (Button) detailPanel.findViewById(R.id.button1);

		button.setTag(new Integer(item.imageRes));
		detailPanel.setId(item.imageRes);

		title.setText(item.titleRes);
		// A subtitleRes of -1 means the row has no button, so the button is removed from the
		// layout with GONE.
		if (item.subtitleRes == -1)
			button.setVisibility(View.GONE);
		else {
			button.setVisibility(View.VISIBLE);
			button.setText(item.subtitleRes);
		}
		button.setOnClickListener(item.listener);

		if (added)
			updateDetailView(contentLayout, detailPanel, true);
	}

	/**
	 * An unknown viewId yields null, which updateDetailView ignores.
	 */
	public final void removeDetail(int viewId) {
		DetailPanelContentLayout contentLayout = (DetailPanelContentLayout) findViewById(R.id.detailContentLayout);
		View detailPanel = contentLayout.findViewById(viewId);
		updateDetailView(contentLayout, detailPanel, false);
	}

	private void updateDetailView(DetailPanelContentLayout layout, View view,
			boolean add) {
		if (view != null) {
			// Resetting measuredWidth to 0 makes the next onMeasure take the width-changed path
			// (for any nonzero width), and invalidateMeasure forces the detail panel to be
			// measured again.
			measuredWidth = 0;
			invalidateMeasure();
			if (add) {
				layout.addView(view);
			} else {
				layout.removeView(view);
			}
			// Passing -1 makes measureDetailPanel fall back to the card's current width.
			updateBackgroundHeight(-1);
		}

	}

	public final void addStatusText(LayoutInflater inflater, int id, Spanned status) {
		StatusTextsHolderLayout statusHolder = (StatusTextsHolderLayout) findViewById(R.id.statusHolderLayout);
		TextView textView = (TextView) inflater.inflate(
				R.layout.main_screen_component_status,null);
		textView.setText(status);
		textView.setId(id);
		// A TextView must be selected for a marquee ellipsize to scroll.
		textView.setSelected(true);
		statusHolder.addView(textView);
	}

	public final void setStatusText(int id, Spanned status) {
		StatusTextsHolderLayout statusHolder = (StatusTextsHolderLayout) findViewById(R.id.statusHolderLayout);
		// Does nothing if the id is missing or the view is not a TextView.
		View view = statusHolder.findViewById(id);
		if (view != null && view instanceof TextView) {
			TextView textView = (TextView) view;
			textView.setText(status);

			textView.setSelected(true);
		}
	}

	public void setData(ViewState data) {
		this.data = data;
		applyData();
	}

	private int panelHeight;
	/**
	 * Picks the screen-size bucket, which stays 0 when no WindowManager is available. The bucket
	 * indexes both data.indexes, which chooses the header drawable, and BREAKPOINTS, which sets
	 * the icon column width. The drawable must be a StateListDrawable. Its intrinsic height
	 * becomes panelHeight; for example, 90 gives the top button 90 px and the lower icon holder 80
	 * px. Without data, panelHeight keeps its previous value, starting at 0.
	 */
	private void updateSizes() {
		Resources res = getContext().getResources();
		int buckets = 0;
		WindowManager wm = (WindowManager) getContext().getSystemService(
				Context.WINDOW_SERVICE);
		if (wm != null) {
			Display display = wm.getDefaultDisplay();
			buckets = ScreenClassifier.bucketOf(display.getWidth(),
					display.getHeight());
		}

		if (data != null) {
			View buttonPanel = findViewById(R.id.componentPanel);
			StateListDrawable panel = (StateListDrawable) res
					.getDrawable(data.indexes[buckets]);
			panelHeight = panel.getIntrinsicHeight();
			buttonPanel.setBackgroundDrawable(panel);
		}

		final LinearLayout iconHolderLayout = (LinearLayout) findViewById(R.id.iconHolderLayout);
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) iconHolderLayout
				.getLayoutParams();
		lp.width = ScreenResources.BREAKPOINTS[buckets];
		iconHolderLayout.setLayoutParams(lp);

		final LinearLayout topPanelButton = (LinearLayout) findViewById(R.id.topPanelButton);
		final LinearLayout downIconHolderLayout = (LinearLayout) findViewById(R.id.downIconHolderLayout);

		KMSAbsoluteLayout$LayoutParams tb_lp = (KMSAbsoluteLayout$LayoutParams) topPanelButton.getLayoutParams();
		KMSAbsoluteLayout$LayoutParams div_lp = (KMSAbsoluteLayout$LayoutParams) downIconHolderLayout
				.getLayoutParams();

		tb_lp.height = panelHeight;
		div_lp.height = panelHeight - 10;
	}


	private int measuredWidth;
	private boolean needsMeasure;

	public final void invalidateMeasure() {
		needsMeasure = true;
	}

	/**
	 * Returns the cached measured height unless it is stale or not positive. A width of 0 or less
	 * is replaced by the card's current right minus left. For example, after invalidateMeasure at
	 * width 720, the panel is measured with an exact 720 px width and the flag is cleared.
	 */
	private int measureDetailPanel(int width) {
		View detailPanel = findViewById(R.id.componentDetailPanel);
		int h = detailPanel.getMeasuredHeight();
		if (needsMeasure || h <= 0) {
			if (width <= 0) {
				width = getRight() - getLeft();
			}
			int specWidth = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
			detailPanel.measure(specWidth,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			h = detailPanel.getMeasuredHeight();
			needsMeasure = false;
		}
		return h;
	}

	public final int getDetailHeight() {
		return measureDetailPanel(-1);
	}

	public final boolean isDetailVisible() {
		View detailPanel = findViewById(R.id.componentDetailPanel);
		return detailPanel.getVisibility() == VISIBLE;
	}

	public final View getPanel(){
		return findViewById(R.id.componentPanel);
	}

	/**
	 * Resizes the background only while the detail panel is visible; diff is passed on as the
	 * measuring width, either a pixel width from onMeasure or -1.
	 */
	private void updateBackgroundHeight(int diff) {
		if (isDetailVisible()) {
			LinearLayout backgroundLayout = (LinearLayout) findViewById(R.id.backgroundLayout);
			ViewGroup.LayoutParams lp = backgroundLayout.getLayoutParams();
			lp.height = measureDetailPanel(diff);
			backgroundLayout.setLayoutParams(lp);
		}
	}

	/**
	 * First measures the card at the given width so that the header panel's measured height is
	 * current. The detail panel is moved only if it already sits below the top (positionY > 0). It
	 * goes directly under the header, or 10 px higher on the last card: a 120 px header gives 110
	 * or 120.
	 */
	private void remeasureDetail(int diff) {
		super.onMeasure(diff, ViewGroup.LayoutParams.WRAP_CONTENT);
		View view = findViewById(R.id.componentDetailPanel);
		KMSAbsoluteLayout$LayoutParams lp = (KMSAbsoluteLayout$LayoutParams) view.getLayoutParams();
		if (lp.positionY > 0) {
			if (data != null && data.addToBackStack) {
				lp.positionY = getPanel().getMeasuredHeight() - 10;
			} else {
				lp.positionY = getPanel().getMeasuredHeight();
			}
			view.setLayoutParams(lp);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The width in pixels, compared against the last width handled so the full resize chain
		// runs only when it changes.
		int diff = MeasureSpec.getSize(widthMeasureSpec);
		if (measuredWidth == diff) {
			super.onMeasure(widthMeasureSpec, ViewGroup.LayoutParams.WRAP_CONTENT);
		} else {
			measuredWidth = diff;
			updateSizes();
			invalidateMeasure();
			updateBackgroundHeight(diff);
			remeasureDetail(widthMeasureSpec);
			super.onMeasure(widthMeasureSpec, ViewGroup.LayoutParams.WRAP_CONTENT);
		}
	}
}
