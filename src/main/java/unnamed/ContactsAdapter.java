/*
 * Turns the activity's item list into rows, one per entry of getItems, and tags each row with its
 * position so the shared click listener and ContactLongClickListener can map a row back to its
 * entry. getView styles a row as enabled or dimmed from isButtonEnabled, shows a subtitle line for
 * every type but 1, and lets the activity finish the row through onItemBound.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorrarex.kts.R;
import com.evvania.gui.KMSCommonContactsActivity;

public final class ContactsAdapter extends BaseAdapter {
    final KMSCommonContactsActivity activity;

    public ContactsAdapter(KMSCommonContactsActivity kMSCommonContactsActivity) {
        this(kMSCommonContactsActivity, (byte) 0);
    }

    private ContactsAdapter(KMSCommonContactsActivity kMSCommonContactsActivity, byte b) {
        super();
        this.activity = kMSCommonContactsActivity;
    }

    @Override
    public final boolean areAllItemsEnabled() {
        return true;
    }

    @Override
    public final int getCount() {
        // The count follows the activity's list on every call; getItem returns the position itself
        // rather than the entry.
        return KMSCommonContactsActivity.getItems(activity).size();
    }

    @Override
    public final Object getItem(int position) {
        return Integer.valueOf(position);
    }

    @Override
    public final long getItemId(int position) {
        return (long) position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        // Recycled rows are reused as they are, so every style, listener and tag below is set
        // again and nothing carries over from the row's previous position.
        if (convertView == null) {
            convertView = (LinearLayout) KMSCommonContactsActivity.getInflater(activity).inflate(activity.getItemLayoutId(), null);
        }
        boolean buttonEnabled = activity.isButtonEnabled();
        convertView.setEnabled(buttonEnabled);
        TextView nameView = (TextView) convertView.findViewById(R.id.TextView01);
        TextView infoView = (TextView) convertView.findViewById(R.id.TextView02);
        ImageView imageView = (ImageView) convertView.findViewById(R.id.ImageView01);
        // -1 is opaque white; disabled rows use another fixed color and the entry's disabled icon
        // instead.
        if (buttonEnabled) {
            imageView.setImageResource(((CallLogKeyBase) KMSCommonContactsActivity.getItems(activity).get(position)).iconResId);
            nameView.setTextColor(-1);
            nameView.setSingleLine();
            infoView.setTextColor(-1);
        } else {
            nameView.setTextColor(-5066062);
            infoView.setTextColor(-5066062);
            imageView.setImageResource(((CallLogKeyBase) KMSCommonContactsActivity.getItems(activity).get(position)).disabledIconResId);
        }
        LinearLayout.LayoutParams nameParams = (LinearLayout.LayoutParams) nameView.getLayoutParams();
        // Type 1 entries show the title alone, centred vertically (gravity 16) with 2dp bottom
        // padding and the subtitle gone (8); other types put the title at the top (48) and show
        // the subtitle with 4dp bottom padding.
        if (((CallLogKeyBase) KMSCommonContactsActivity.getItems(activity).get(position)).type == 1) {
            nameParams.gravity = 16;
            // Adding 0.5 before the int cast rounds dp to pixels: at density 1.5, 2dp gives 3.5,
            // stored as 3.
            nameView.setPadding(0, 0, 0, (int) (0.5f + activity.getResources().getDisplayMetrics().density * 2.0f));
            infoView.setVisibility(8);
        } else {
            nameParams.gravity = 48;
            infoView.setVisibility(0);
            infoView.setSingleLine();
            infoView.setText(((CallLogKeyBase) KMSCommonContactsActivity.getItems(activity).get(position)).subtitle);
            infoView.setPadding(0, 0, 0, (int) (0.5f + activity.getResources().getDisplayMetrics().density * 4.0f));
        }
        nameView.setText(((CallLogKeyBase) KMSCommonContactsActivity.getItems(activity).get(position)).title);
        nameView.setLayoutParams(nameParams);
        convertView.setOnClickListener(KMSCommonContactsActivity.getClickListener(activity));
        convertView.setOnLongClickListener(new ContactLongClickListener(this));
        // The listeners cast this tag back to an Integer to find the entry.
        convertView.setTag(Integer.valueOf(position));
        convertView.setOnFocusChangeListener(activity);
        activity.onItemBound(convertView, position);
        return convertView;
    }

    @Override
    public final boolean isEnabled(int position) {
        return true;
    }
}
