/*
 * Shows or hides a help image and its layout depending on whether a raw help resource id is given,
 * and wires the image to open that help.
 */
package unnamed;

import android.app.Activity;
import android.view.View;

import com.dorrarex.kts.R;

public abstract class HelpButtonUtils {
    public static void setHelpButtonState(Activity activity, int helpRawId) {
        updateHelpButton(activity, activity.getWindow().getDecorView(), helpRawId);
    }

    /**
     * An id of 0 means no help, and both views are hidden. If root has no helpImg nothing changes,
     * not even HelpBtnLayout, which is looked up in the activity rather than under root.
     */
    public static void updateHelpButton(Activity activity, View root, int helpRawId) {
        View helpBtnLayout;
        View helpImage = root.findViewById(R.id.helpImg);
        if (helpImage != null) {
            helpBtnLayout = activity.findViewById(R.id.HelpBtnLayout);
            if (helpBtnLayout != null) {
                helpBtnLayout.setVisibility(helpRawId != 0 ? 0 : 8);
            }
            if (helpRawId != 0) {
                helpImage.setVisibility(0);
                helpImage.setOnClickListener(new HelpClickListener(activity, helpRawId));
            } else {
                helpImage.setVisibility(8);
            }
        }
    }
}
