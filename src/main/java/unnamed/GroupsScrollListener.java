/*
 * Scroll listener that shows the activity's up and down arrow images only while part of the list
 * lies above or below the visible area.
 */
package unnamed;

import android.view.View;
import android.widget.AbsListView;

import com.dorrarex.kts.R;
import com.dorrarex.kts.gui.settings.SettingsGroupsFragment;

public final class GroupsScrollListener implements AbsListView.OnScrollListener {
    
    private SettingsGroupsFragment fragment;
    
    public GroupsScrollListener(SettingsGroupsFragment fragment) {
        this.fragment = fragment;
    }
    

    @Override
    public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

        if (visibleItemCount < (totalItemCount + 1)) {
            View upArrow = fragment.getActivity().findViewById(R.id.imageArrowUp);
            View downArrow = fragment.getActivity().findViewById(R.id.imageArrowDown);

            final int childCount = view.getChildCount();
            // A list with no laid-out children has nothing to measure, so the arrows are left as
            // they are.
            if (childCount == 0)
                return;

            int lastItem = firstVisibleItem + childCount;

            // Up shows when an earlier item is off screen or the first child is scrolled partly
            // above the top.
            if ((firstVisibleItem > 0) || view.getChildAt(0).getTop() < 0) {
                upArrow.setVisibility(View.VISIBLE);
            } else {
                upArrow.setVisibility(View.GONE);
            }

            // Example: first item 3 with 5 children out of 10 gives lastItem 8, below 10, so more
            // is below. Once the last item is visible, its bottom edge past the list height still
            // counts as more.
            boolean hasMore = lastItem < totalItemCount;

            if (!hasMore) {
                final int childIndex = childCount - 1;
                final View lastChild = view.getChildAt(childIndex);
                hasMore = lastChild.getBottom() > view.getHeight();
            }
            if (hasMore) {
                downArrow.setVisibility(View.VISIBLE);
            } else {
                downArrow.setVisibility(View.GONE);
            }

        }
    }

    @Override
    public final void onScrollStateChanged(AbsListView view, int scrollState) {

    }

}
