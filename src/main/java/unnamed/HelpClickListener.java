/*
 * Click listener holding an activity and a raw help id; HelpButtonUtils attaches it to the help
 * image.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.evvania.gui.KMSHelpActivity;

final class HelpClickListener implements View.OnClickListener {
    private Activity activity;
    /**
     * Never 0 when HelpButtonUtils creates this listener, since it only does so for a non-zero id.
     */
    private int helpId;

    HelpClickListener(Activity a, int id) {
        activity = a;
        helpId = id;
    }

    /**
     * Opens KMSHelpActivity with the raw help id under the extra "com.evvania.gui.helpid".
     */
    @Override
    public final void onClick(View v) {
        Intent intent = new Intent(activity, KMSHelpActivity.class);
        intent.putExtra("com.evvania.gui.helpid", helpId);
        activity.startActivity(intent);
    }
}
