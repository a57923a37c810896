package unnamed;

import android.view.View;

import com.evvania.gui.SelectFolderActivity;

/**
 * Focus listener of the row buttons: hands the change on to the activity with the button's row,
 * whose text the activity unselects when focus leaves.
 */
public final class FolderFocusListener implements View.OnFocusChangeListener {
    private final SelectFolderActivity activity;

    public FolderFocusListener(SelectFolderActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onFocusChange(View v, boolean hasFocus) {
        activity.onFocusChange((View) v.getParent(), hasFocus);
    }
}
