package unnamed;

import android.view.View;
import android.widget.ImageView;

import com.dorrarex.kts.gui.wizard.WizardScrollView;

/** An implementation of a wrapper class for wizards scroll arrows (visible when there is a need to scroll the page).*/
final class WizardScrollArrows implements ScrollObserver {
	
	/** Arrow shown when the view can be scrolled up.*/
	private ImageView upArrow;
	/** Arrow shown when the view can be scrolled down.*/
	private ImageView downArrow;
	/** Wizard scroll view object.*/
	private WizardScrollView scrollView;
	
	/** Defines the view of the arrows and scroll view objects for the current wizard step.
	 * @param page pass pointer to the parent page.
	 * @param upArrow the up arrow view.
	 * @param downArrow the down arrow view.
	 * @param scrollView the scroll view of the wizard step.
	 */
	WizardScrollArrows(WizardPageFragment page, ImageView upArrow, ImageView downArrow, WizardScrollView scrollView) {
		this.upArrow = upArrow;
		this.downArrow = downArrow;
		this.scrollView = scrollView;
	}
	
	/**
	 * The up arrow shows once scrolled past the top. The down arrow shows while content remains
	 * below the viewport. Example: content 1000, viewport 400, scrollTop 600 leaves 400, which is
	 * not greater than 400, so the down arrow hides.
	 */
	@Override
	public void onScrolled(int scrollTop) {
		upArrow.setVisibility(scrollTop > 0 ? View.VISIBLE : View.INVISIBLE);
		// This needs the scroll view to have a child at index 0.
		downArrow.setVisibility((scrollView.getChildAt(0).getMeasuredHeight() - scrollTop) > scrollView.getMeasuredHeight() ? View.VISIBLE : View.INVISIBLE);
	}
	
}
