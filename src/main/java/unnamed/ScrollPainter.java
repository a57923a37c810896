package unnamed;

import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.View;

import com.dorrarex.kts.R;
import com.dorrarex.kts.gui.mainwindow.AnimScrollView;
import com.dorrarex.kts.gui.mainwindow.ComponentControl;

/**
 * Opens or closes a main-screen card's detail panel with an animation drawn in the scroll view's
 * dispatchDraw: the panel is uncovered (or covered) from its top down while the cards below it
 * slide along. Once a panel is open, the view scrolls the card to the top.
 */
public final class ScrollPainter {
    private static final long DURATION = 300;

    private final AnimScrollView scrollView;
    private ComponentControl component;
    private View detailPanel;
    private boolean opening;
    private ElapsedTimer timer;

    public ScrollPainter(AnimScrollView scrollView) {
        this.scrollView = scrollView;
    }

    public final void animateTo(ComponentControl component) {
        this.component = component;
        this.detailPanel = component.findViewById(R.id.componentDetailPanel);
        this.opening = !component.isDetailVisible();
        // The panel stays visible while it closes and is hidden when the animation ends.
        this.detailPanel.setVisibility(View.VISIBLE);
        this.timer = new ElapsedTimer(this, SystemClock.uptimeMillis());
        this.scrollView.invalidate();
    }

    /**
     * Draws one frame of a running animation and returns true, or returns false when none runs
     * and the scroll view draws itself.
     */
    public final boolean drawFrame(Canvas canvas) {
        if (this.timer == null) {
            return false;
        }
        long elapsed = this.timer.elapsedSince(SystemClock.uptimeMillis());
        if (elapsed >= DURATION) {
            finish();
            return false;
        }
        float shown = (float) elapsed / DURATION;
        if (!this.opening) {
            shown = 1f - shown;
        }
        View content = this.scrollView.getChildAt(0);
        int panelTop = content.getTop() + this.component.getTop() + this.detailPanel.getTop();
        int panelHeight = this.component.getDetailHeight();
        int edge = panelTop + (int) (shown * panelHeight);
        // Above the edge: the content as laid out, the panel cut off at the edge.
        canvas.save();
        canvas.clipRect(0, this.scrollView.getScrollY(), this.scrollView.getWidth(), edge);
        canvas.translate(content.getLeft(), content.getTop());
        content.draw(canvas);
        canvas.restore();
        // Below the edge: what follows the panel, moved up by the part of the panel not shown.
        canvas.save();
        canvas.clipRect(0, edge, this.scrollView.getWidth(), this.scrollView.getScrollY() + this.scrollView.getHeight());
        canvas.translate(content.getLeft(), content.getTop() - (panelHeight - (int) (shown * panelHeight)));
        content.draw(canvas);
        canvas.restore();
        this.scrollView.invalidate();
        return true;
    }

    private void finish() {
        this.timer = null;
        if (this.opening) {
            this.scrollView.smoothScrollTo(0, this.scrollView.getChildAt(0).getTop() + this.component.getTop());
        } else {
            this.detailPanel.setVisibility(View.GONE);
        }
    }
}
