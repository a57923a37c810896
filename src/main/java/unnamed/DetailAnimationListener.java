/*
 * Acts only when an animation ends, and does one of two things. With scrollToTop set, it smoothly
 * scrolls the ScrollView to the stored vertical offset. Otherwise it sets the view to GONE.
 * MainWindow attaches one to each layout animation when a section expands or collapses.
 */
package unnamed;

import android.view.View;
import android.view.animation.Animation;
import android.widget.ScrollView;

/**
 *  Scrolls to a shown menu detail or hides a detail view once its animation ends.
 */
final class DetailAnimationListener
    implements Animation.AnimationListener
{
    private final ScrollView scrollView;
    private final View view;
    private final int scrollY;
    private boolean scrollToTop;

    public DetailAnimationListener(
        ScrollView scrollView,
        View view,
        int scrollY,
        boolean scrollToTop)
    {
        this.scrollView = scrollView;
        this.view = view;
        this.scrollY = scrollY;
        this.scrollToTop = scrollToTop;
    }

    @Override
    public final void onAnimationStart(Animation animation)
    {
        // do nothing
    }

    @Override
    public final void onAnimationEnd(Animation animation)
    {
        // Each branch uses only its own field. A scrolling listener never touches view, and a
        // hiding listener never touches scrollView, so that argument may be null.
        if (scrollToTop)
        {
            scrollView.smoothScrollTo(0, scrollY);
        }
        else
        {
            view.setVisibility(View.GONE);
        }
    }

    @Override
    public final void onAnimationRepeat(Animation animation)
    {
        // do nothing
    }
}
