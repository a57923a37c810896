/*
 * Handles long presses on rows built by ContactsAdapter by reading the row's position tag and
 * asking the activity's canDeleteItem.
 */
package unnamed;

import android.view.View;
import android.widget.Button;

final class ContactLongClickListener implements View.OnLongClickListener {
    private ContactsAdapter adapter;

    ContactLongClickListener(ContactsAdapter a) {
        adapter = a;
    }

    @Override
    public final boolean onLongClick(View v) {
        boolean result = false;
        // Buttons are not checked; returning false leaves their long press unconsumed.
        if (!(v instanceof Button)) {
            result = adapter.activity.canDeleteItem(((Integer) v.getTag()).intValue());
        }
        return result;
    }
}
