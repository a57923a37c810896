/*
 * Forwards a click on a user-action item to the activity's onItemAction, passing the Integer tag
 * that UserActionAdapter stored as the item's title index.
 */
package unnamed;

import android.view.View;

import com.evvania.gui.KMSCommonUserActionActivity;

public final class UserActionClickListener implements View.OnClickListener {
    private KMSCommonUserActionActivity activity;

    public UserActionClickListener(KMSCommonUserActionActivity kMSCommonUserActionActivity) {
        this(kMSCommonUserActionActivity, (byte) 0);
    }

    private UserActionClickListener(KMSCommonUserActionActivity kMSCommonUserActionActivity, byte b) {
        activity = kMSCommonUserActionActivity;
    }

    @Override
    public final void onClick(View view) {
        // Any view given this listener needs an Integer tag holding a title index.
        activity.onItemAction(((Integer) view.getTag()).intValue());
    }
}
