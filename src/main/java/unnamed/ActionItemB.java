/*
 * Same shape as ActionItem: image, title and subtitle resource ids and a click listener, all
 * public fields set by the constructor.
 */
package unnamed;

import android.view.View;

public final class ActionItemB {
    public int imageRes;
    public int titleRes;
    public int subtitleRes;
    public View.OnClickListener listener;

    public ActionItemB(int imageRes, int titleRes, int subtitleRes, View.OnClickListener listener) {
        this.imageRes = imageRes;
        this.titleRes = titleRes;
        this.subtitleRes = subtitleRes;
        this.listener = listener;
    }
}
