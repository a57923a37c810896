/*
 * Swaps another view's background between focused and unfocused drawables as the watched view
 * gains or loses focus; ActivityHelper attaches it to CodeText, with LinearLayout02 as the view to
 * repaint.
 */
package unnamed;

import android.app.Activity;
import android.view.View;

import com.dorrarex.kts.R;

final class FocusBackgroundListener implements View.OnFocusChangeListener {
    private View view;
    private Activity activity;

    FocusBackgroundListener(View v, Activity a) {
        view = v;
        activity = a;
    }

    @Override
    public final void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            view.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.f_right_focus));
        } else {
            view.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.f_right_nofocus));
        }
    }
}
