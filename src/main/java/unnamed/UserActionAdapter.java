/*
 * Lists the activity's titles after a leading view: position 0 is that view and positions 1 onward
 * are inflated text items, so getCount is the title count plus one. Each item's tag is its title
 * index, which UserActionClickListener passes to onItemAction.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dorrarex.kts.R;
import com.evvania.gui.KMSCommonUserActionActivity;

public final class UserActionAdapter extends BaseAdapter {
    private KMSCommonUserActionActivity activity;

    public UserActionAdapter(KMSCommonUserActionActivity activity) {
        this(activity, (byte) 0);
    }

    private UserActionAdapter(KMSCommonUserActionActivity activity, byte b) {
        super();
        this.activity = activity;
    }

    @Override
    public final boolean areAllItemsEnabled() {
        return false;
    }

    @Override
    public final int getCount() {
        // With 3 titles this gives 4 rows: the leading view at 0 and titles 0 to 2 at positions 1
        // to 3.
        return KMSCommonUserActionActivity.getTitles(activity).length + 1;
    }

    @Override
    public final Object getItem(int position) {
        return position;
    }

    @Override
    public final long getItemId(int position) {
        return (long) position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        View view;
        if (position == 0) {
            view = KMSCommonUserActionActivity.getFooterView(activity);
        } else {
            TextView item;
            // A recycled view tagged 100 is not reused as a text item, so a fresh one is inflated
            // instead.
            if (convertView == null || ((Integer) convertView.getTag()).intValue() == 100) {
                item = (TextView) KMSCommonUserActionActivity.getInflater(activity).inflate(R.layout.user_action_item, null);
            } else {
                item = (TextView) convertView;
            }
            view = item;
            item.setText(KMSCommonUserActionActivity.getTitles(activity)[position - 1]);
            // Position 3 stores tag 2, the index of its title.
            item.setTag(new Integer(position - 1));
            item.setOnClickListener(KMSCommonUserActionActivity.getClickListener(activity));
        }
        return view;
    }

    @Override
    public final boolean isEnabled(int position) {
        return position != 0;
    }
}
