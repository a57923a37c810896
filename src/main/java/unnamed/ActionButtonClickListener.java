/*
 * Routes a button click on the anti-spam list item screen to one of three activity actions, chosen
 * by the button action code the activity reports at the moment of the click.
 */
package unnamed;

import android.view.View;

import com.evvania.antispam.gui.AntiSpamListItemActivity;

public final class ActionButtonClickListener implements View.OnClickListener {

    private AntiSpamListItemActivity activity;

    public ActionButtonClickListener(AntiSpamListItemActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        // Codes 1, 2 and 3 select delete, move and list selection; any other code makes the click
        // do nothing.
        switch (AntiSpamListItemActivity.getButtonAction(this.activity)) {
            case 1:
                AntiSpamListItemActivity.deleteItem(this.activity);

                break;
            case 2:
                AntiSpamListItemActivity.moveItem(this.activity);

                break;
            case 3:
                AntiSpamListItemActivity.selectList(this.activity);

                break;
        }
    }
}
