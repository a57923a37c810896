package unnamed;

import android.content.Context;
import android.widget.Toast;

import com.dorrarex.kts.R;

/**
 * Tells the user about failures of screens that close themselves, such as the mugshot camera
 * preview when the camera can't be opened.
 */
public final class DialogController {
    private final Context context;

    public DialogController(Context context) {
        this.context = context;
    }

    public void notifyCameraError() {
        Toast.makeText(context, R.string.str_at_camera_error, Toast.LENGTH_LONG).show();
    }
}
