/*
 * Shared listener for row clicks and check changes in SettingsItemAdapter rows. Each view's tag is
 * the row index, which is used to find the item and is passed to the host's onItemAction. When the
 * host's isItemVisible rejects that index, a click does nothing and a check change is reverted.
 */
package unnamed;

import android.view.View;
import android.widget.CompoundButton;

//-- Listeners
final class SettingsItemClickListener implements ItemListener {

    private SettingsItemAdapter adapter;

    SettingsItemClickListener(SettingsItemAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void onClick(View view) {
        int tag = (Integer) view.getTag();
        if (adapter.actionHost.isItemVisible(tag)) {
            SettingsItem item = (SettingsItem) adapter.items.get(tag);
            if (item instanceof CheckBoxItem) {
                CheckBoxItem cbi = (CheckBoxItem) item;
                // A click on a checkbox row flips the box from the value the view currently shows,
                // before the host action runs.
                cbi.setCheckedInView(view, !cbi.readCheckedFromView(view));
            }
            adapter.actionHost.onItemAction((Integer) view.getTag());
        }
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        int tag = (Integer) buttonView.getTag();
        CheckBoxItem item = (CheckBoxItem) adapter.items.get(tag);
        // Events that match the stored state are ignored, so the revert below does not run the
        // action again.
        if (item.isChecked() != isChecked) {
            if (adapter.actionHost.isItemVisible(tag)) {
                item.setChecked2(isChecked);
                adapter.actionHost.onItemAction(tag);
                adapter.notifyDataSetChanged();
            } else {
                // A rejected change is undone by resetting the box to the item's stored state.
                buttonView.setChecked(item.isChecked());
            }
        }
    }

}
