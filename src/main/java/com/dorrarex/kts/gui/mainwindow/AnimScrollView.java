/*
 * A vertical scroll list of ComponentControl cards. The first call to setActionHandler or
 * onMeasure runs setup once: it collects the cards from the holder layout, gives each a ViewState
 * built from the ScreenResources tables, and attaches this view as the click listener for each
 * card's header panel. Clicking a card whose detail is hidden first sends that card's enter-screen
 * action to the handler. Every click then passes the card to the ScrollPainter. Drawing goes
 * through the painter, and the normal child drawing runs only when drawFrame returns false.
 */
package com.dorrarex.kts.gui.mainwindow;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import com.dorrarex.kts.R;
import com.evvania.kmsshared.DefaultActionHandler;
import com.evvania.kmsshared.DefaultActionHandler$Action;

import unnamed.ScrollPainter;
import unnamed.ScreenResources;
import unnamed.ViewState;

public class AnimScrollView extends ScrollView implements View.OnClickListener {
	/**
	 * Cards in holder order. The array length is TITLE_RES.length, so the holder must contain no
	 * more ComponentControl children than that; slots with no matching card stay null.
	 */
	private ComponentControl[] components;

	private DefaultActionHandler actionHandler;

	private ScrollPainter animator;
	private boolean initialized;

	public AnimScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public AnimScrollView(Context context) {
		super(context);
	}

	public final void setActionHandler(DefaultActionHandler handler) {
		actionHandler = handler;
		setupComponents();
	}

	public final int getComponentCount() {
		return components.length;
	}

	public final ComponentControl getComponent(int index) {
		return components[index];
	}

	/**
	 * The initialized guard makes this idempotent, so setActionHandler and onMeasure can both call
	 * it and only the first call does the work.
	 */
	private void setupComponents() {
		if (initialized)
			return;
		components = new ComponentControl[ScreenResources.TITLE_RES.length];

		ViewGroup holderLayout = (ViewGroup) findViewById(R.id.componentsHolderLayout);

		View view;
		int count = 0;
		for (int i = 0, n = holderLayout.getChildCount(); i < n; i++) {
			view = holderLayout.getChildAt(i);
			if (view instanceof ComponentControl) {
				ComponentControl component = (ComponentControl) view;
				ViewState data = new ViewState();
				// backStackIndex counts every holder child, while count only counts cards and
				// indexes the resource tables. For example, with a divider at child 0 and cards at
				// 1 and 2, the cards get backStackIndex 1 and 2 but resource rows 0 and 1.
				data.backStackIndex = i;
				data.position = ScreenResources.TITLE_RES[count];
				data.indexes = ScreenResources.SELECTOR_RES[count];
				// Only the card filled from the last table row gets true; ComponentControl uses
				// this flag to pull its detail panel up by 10 px.
				data.addToBackStack = count == ScreenResources.TITLE_RES.length - 1;

				components[count] = component;
				View panel = component.getPanel();
				panel.setOnClickListener(this);
				component.setData(data);
				count++;
			}
		}

		Drawable bgDrawable = getBackground();
		// The cast requires the background to be a BitmapDrawable; repeat mode tiles the bitmap
		// across the whole view instead of stretching it.
		BitmapDrawable repeat = (BitmapDrawable) bgDrawable;
		repeat.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);

		animator = new ScrollPainter(this);
		initialized = true;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		setupComponents();
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	@Override
	public void onClick(View view) {
		// The listener sits on the header panel, so that panel must be a direct child of its
		// ComponentControl for this cast to hold.
		ComponentControl component = (ComponentControl) view.getParent();
		// The enter-screen action is sent only when the click opens a card; clicking a card that
		// is already open only animates.
		if (!component.isDetailVisible()) {
			DefaultActionHandler$Action action;
			switch (component.getId()) {
			case R.id.avComponent:
				action = DefaultActionHandler$Action.ACTION_AV_ENTER_SCREEN;
				break;
			case R.id.atComponent:
				action = DefaultActionHandler$Action.ACTION_AT_ENTER_SCREEN;
				break;
			case R.id.apComponent:
				action = DefaultActionHandler$Action.ACTION_AP_ENTER_SCREEN;
				break;
			default:
				// A card id outside these three stops the click with an exception.
				throw new RuntimeException("Insert GA tracking");
			}
			actionHandler.handleAction(action);
		}

		animator.animateTo(component);
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		// The painter returns true when it has drawn the frame itself; in that case the children
		// are not drawn by the normal path.
		if (!animator.drawFrame(canvas))
			super.dispatchDraw(canvas);
	}
}
