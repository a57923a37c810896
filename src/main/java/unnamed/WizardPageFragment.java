/*
 * Hosts one wizard page, chosen by the index stored in the fragment arguments. onCreateView builds
 * the page through WizardPageFactory, inflates its layout for the current display orientation and,
 * unless the device is restricted, adds scroll arrows around its scroll view. Lifecycle,
 * activity-result and refresh calls are forwarded to that page. Under a WizardActivity the
 * fragment registers itself as observer, so the activity can trigger onRefresh.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.ContextMenu;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.dorrarex.kts.R;
import com.dorrarex.kts.gui.wizard.WizardActivity;
import com.dorrarex.kts.gui.wizard.WizardScrollView;

/** Fragment implementation for wizard step representation.*/
public final class WizardPageFragment extends Fragment implements ScreenCallbacks {
	/**
	 * Null until onCreateView runs with a container, which is why every forwarding method checks
	 * it.
	 */
	private WizardStepBase pageHolder;
	/**
	* Root view of the page.
	*/
	private View rootView;
	
	/**
	 * The index goes into the arguments bundle, so a recreated fragment still knows its page;
	 * getPageIndex falls back to 0 when it is absent.
	 */
	public static WizardPageFragment newInstance(int pageNumber) {
		WizardPageFragment fragment = new WizardPageFragment();
		Bundle args = new Bundle();
		args.putInt("index", pageNumber);
		fragment.setArguments(args);
		return fragment;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		FragmentActivity activity = getActivity();
		// Registration happens only under a WizardActivity, and WizardExitListener reaches this
		// fragment's onRefresh through it.
		if (activity instanceof WizardActivity) {
			((WizardActivity)activity).setObserver(this);
		}
		
		super.onActivityCreated(savedInstanceState);
	}
	
	@Override
	public void onUserVisible(boolean isVisibleToUser) {
		
	}
	
	/** Forwards the activity result to the page.
	 *  @param requestCode activity request code.
	 *  @param resultCode activity result code.
	 *  @param data activity intent data.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (pageHolder != null) {
			pageHolder.onActivityResult(requestCode, resultCode, data);
		}
	}
	
	/** Causes the page to be refreshed.*/
	@Override
	public void onRefresh() {
		if (pageHolder != null) {
			pageHolder.refreshPage();
		}
	}
	
	public int getPageIndex() {
		return getArguments().getInt("index", 0);
	}
	
	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,
			ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		return super.onContextItemSelected(item);
	}
	
	@Override
	public void onPrepareMenu(Menu menu) {
		
	}
	
	@Override
	public void onPageStop() {
		if (pageHolder != null) {
			pageHolder.onStop();
		}
	}
	
	@Override
	public void onPageStart() {
		if (pageHolder != null) {
			pageHolder.onStart();
		}
	}
	
	@Override
	public void onDestroyView() {
		// Assumes onCreateView has set rootView; the keyboard is hidden from its window before the
		// view is torn down.
		InputMethodManager imm = (InputMethodManager) rootView.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(rootView.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		super.onDestroyView();
	}
	
	/** Finds wizard scroll view object and adds arrows if it is found.
	 * @param rootView page root view object.
	 */
	private void addScrollArrows(ViewGroup rootView) {
		WizardScrollView scrollView = (WizardScrollView) this.rootView.findViewById(R.id.scrollView1);
		// The arrows are inserted as siblings of the scroll view inside the root, so a scroll view
		// that is itself the root is rejected.
		if (scrollView == rootView) {
			throw new RuntimeException("Scroll view can't be the top layout element");
		}
		boolean scrollViewFound = false;
		ImageView scrollUp = new ImageView(getActivity());
		ImageView scrollDown = new ImageView(getActivity());
		scrollUp.setImageResource(R.drawable.arrow_up);
		scrollDown.setImageResource(R.drawable.arrow_down);
		// Full width, with a height equal to the arrow drawable's intrinsic height.
		final FrameLayout.LayoutParams scrollUpLp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,scrollUp.getDrawable().getIntrinsicHeight());
		final FrameLayout.LayoutParams scrollDownLp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,scrollDown.getDrawable().getIntrinsicHeight());
		// add scrollers to the page view
		int childCount = rootView.getChildCount();
		// Hidden until WizardScrollArrows.onScrolled sets their visibility.
		scrollUp.setVisibility(View.GONE);
		scrollDown.setVisibility(View.GONE);
		scrollUp.setScaleType(ImageView.ScaleType.CENTER);
		scrollDown.setScaleType(ImageView.ScaleType.CENTER);
		scrollUp.setLayoutParams(scrollUpLp);
		scrollDown.setLayoutParams(scrollDownLp);
		
		// For children [header, scroll, footer] with the scroll view at 1: up goes in at 1, then
		// down at 3, giving [header, up, scroll, down, footer]. Only direct children are searched,
		// so a nested scroll view ends in the exception below.
		for (int i = 0; i < childCount; i++) {
			if (rootView.getChildAt(i) == scrollView) {
				rootView.addView(scrollUp, i);
				i++;
				rootView.addView(scrollDown, i + 1);
				scrollViewFound = true;
				break;
			}
		}
		if (!scrollViewFound) {
			throw new RuntimeException("Can't find scroll view");
		}
		scrollView.setScrollObserver(new WizardScrollArrows(this, scrollUp, scrollDown, scrollView));		
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Without a container no page is built and the default Fragment view is returned.
		if (container != null) {
			pageHolder = WizardPageFactory.create(inflater, getPageIndex(), this);
			Display display = getActivity().getWindowManager().getDefaultDisplay();
			// On re-creation the keyboard is hidden from the previous root view before it is
			// replaced.
			if (rootView != null) {
				final InputMethodManager imm = (InputMethodManager) rootView.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(rootView.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			}
			int width = display.getWidth();
			int height = display.getHeight();
			// OrientationHelper turns the display size into the configuration value passed to
			// createView, which each page maps to a layout.
			rootView = pageHolder.createView(OrientationHelper.getOrientation(width, height));
			// On unrestricted devices the page layout must have scrollView1 as a direct child of
			// its root ViewGroup, or addScrollArrows throws.
			if (!DeviceFeatures.isRestricted()) {
				addScrollArrows((ViewGroup) rootView);	
			}
			return rootView;
		}
		return super.onCreateView(inflater, container, savedInstanceState);
	}
}
