/*
 * Mutable holder for one action entry: image, title and subtitle resource ids plus the click
 * listener it triggers.
 */
package unnamed;

import android.view.View;

public final class ActionItem {
    public int imageRes;
    public int titleRes;
    public int subtitleRes;
    public View.OnClickListener listener;

    public ActionItem(int imageRes, int titleRes, int subtitleRes, View.OnClickListener listener) {
        this.imageRes = imageRes;
        this.titleRes = titleRes;
        this.subtitleRes = subtitleRes;
        this.listener = listener;
    }
}
