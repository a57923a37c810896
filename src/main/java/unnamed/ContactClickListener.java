package unnamed;

import android.view.View;
import android.widget.Button;

import com.evvania.gui.KMSCommonContactsActivity;

public final class ContactClickListener implements View.OnClickListener {
    private KMSCommonContactsActivity activity;

    public ContactClickListener(KMSCommonContactsActivity kMSCommonContactsActivity) {
        this(kMSCommonContactsActivity, (byte) 0);
    }

    private ContactClickListener(KMSCommonContactsActivity kMSCommonContactsActivity, byte b) {
        activity = kMSCommonContactsActivity;
    }

    /**
     * A click on a Button calls onButtonClick. Any other view must carry an Integer position
     * tag, as ContactsAdapter sets.
     */
    @Override
    public final void onClick(View view) {
        if (view instanceof Button) {
            activity.onButtonClick();
            return;
        }
        int id = ((Integer) view.getTag()).intValue();
        activity.onItemClicked(id);
    }
}
