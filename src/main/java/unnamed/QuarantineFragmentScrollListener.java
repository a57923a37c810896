/*
 * Tunes the quarantine list's paging from scroll events. pageSize tracks the visible row count
 * plus 3. notifyAtSize is fixed once, from the first scroll that shows more than one row. The
 * loader is stopped during touch scrolling (state 1) or flinging (state 2), and
 * onVisibilityChanged(true) is called once the list is idle (state 0).
 */
package unnamed;

import android.widget.AbsListView;

final class QuarantineFragmentScrollListener implements AbsListView.OnScrollListener
{
    private QuarantineFragment owner;

    QuarantineFragmentScrollListener(QuarantineFragment owner)
    {
        this(owner, (byte)0);
    }

    private QuarantineFragmentScrollListener(QuarantineFragment owner, byte unused)
    {
        this.owner = owner;
    }

    @Override
    public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
    {
        byte element_count = 3;
        // Example: 8 visible rows give pageSize 11 and, if notifyAtSize is still 0, notifyAtSize
        // 7.
        owner.pageSize = element_count + visibleItemCount;
        boolean moreThanOne = visibleItemCount > 1;
        boolean shouldSet = moreThanOne & owner.notifyAtSize == 0;
        if(shouldSet) {
            owner.notifyAtSize = visibleItemCount - 1;
            return;
        } else {
            return;
        }
    }

    @Override
    public final void onScrollStateChanged(AbsListView view, int scrollState)
    {
        if (scrollState == 2)
            owner.stopLoader();

        if (scrollState == 1)
            owner.stopLoader();

        if (scrollState == 0)
            owner.onVisibilityChanged(true);
    }
}
