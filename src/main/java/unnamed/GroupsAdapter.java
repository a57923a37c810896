package unnamed;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.dorrarex.kts.R;

/**
 * Rows of the settings group list, one caption per group in group order. The checked group's row
 * is drawn selected.
 */
public final class GroupsAdapter extends ArrayAdapter<String> {
    private final ListView listView;

    public GroupsAdapter(Activity activity, ListView listView) {
        super(activity, android.R.layout.simple_list_item_1,
                activity.getResources().getStringArray(R.array.settings_groups_short_captions));
        this.listView = listView;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = super.getView(position, convertView, parent);
        row.setSelected(listView.isItemChecked(position));
        return row;
    }
}
