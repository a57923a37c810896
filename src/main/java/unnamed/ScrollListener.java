/*
 * Tunes quarantine list loading from scroll events: it sizes the page from the visible rows and
 * pauses loading while the list is moving.
 */
package unnamed;

import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;

final class ScrollListener implements OnScrollListener {
	static final int COEFF = 3;
	private QuarantineSettings list;

	ScrollListener(QuarantineSettings quarantineSettings) {
		this.list=quarantineSettings;
	}

	@Override
	public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// Eight visible rows give a page size of 11 and, on first fill, a scroll target of 7.
		list.pageSize = visibleItemCount + COEFF;

		boolean shouldScroll = visibleItemCount > 1;
		if (list.scrollTarget == 0 & shouldScroll) {
			list.scrollTarget = visibleItemCount-1;
		}
	}

	@Override
	public final void onScrollStateChanged(AbsListView view, int scrollState) {
		if (scrollState == OnScrollListener.SCROLL_STATE_FLING) {
			list.stopLoader();
		}
		if (scrollState == OnScrollListener.SCROLL_STATE_TOUCH_SCROLL) {
			list.stopLoader();
		}
		// Loading resumes once scrolling stops.
		if (scrollState == OnScrollListener.SCROLL_STATE_IDLE) {
			list.loadItems2(true);
		}
	}
}
