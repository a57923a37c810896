/*
 * Click handler for the groups arrow. A current choice below 5 selects group 0, choice 9 or 10
 * selects group 8, and any other choice does nothing.
 */
package unnamed;

import android.view.View;

import com.dorrarex.kts.gui.settings.SettingsGroupsFragment;

public final class GroupsArrowClickListener implements View.OnClickListener {

    private SettingsGroupsFragment fragment;

    public GroupsArrowClickListener(SettingsGroupsFragment act) {
        fragment = act;
    }

    @Override
    public final void onClick(View v) {
        if (SettingsGroupsFragment.getCurrentChoice(fragment) < 5) {
            fragment.selectGroup(0);
        } else if (SettingsGroupsFragment.getCurrentChoice(fragment) == 9
                || SettingsGroupsFragment.getCurrentChoice(fragment) == 10) {
            fragment.selectGroup(8);
        }

    }

}
