package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.Vector;

//-- Classes for items on the list
public final class SettingsItemAdapter extends BaseAdapter {

    private LayoutInflater inflater = null;

    Vector items = null;

    private boolean enabledFlag = true;

    private SettingsItemClickListener clickListener = new SettingsItemClickListener(this);

    ActionListBase actionHost = null;

    public SettingsItemAdapter(Vector items, LayoutInflater inflater, ActionListBase host) {
        this.items = items;
        this.inflater = inflater;
        actionHost = host;
    }

    /*
     * Assign another set of items to the list
     */
    public final void setItems(Vector items) {
        this.items = items;
        notifyDataSetChanged();
    }

    /*
     * get number of items in list
     */
    @Override
    public final int getCount() {
        return items.size();
    }

    /*
     * true if all items are enabled
     */
    @Override
    public final boolean areAllItemsEnabled() {
        // Always false, so the list asks isEnabled for each row and disabled rows cannot be
        // clicked.
        return false;
    }

    /*
     * true if one item is enabled
     */
    @Override
    public final boolean isEnabled(int index) {
        // A row is enabled only when its item is enabled and the adapter-wide flag is set.
        return ((SettingsItem) items.get(index)).isEnabled() && enabledFlag;
    }

    /*
     * get the item by index
     */
    @Override
    public final Object getItem(int index) {
        return items.get(index);
    }

    /*
     * get id of the item by index
     */
    @Override
    public final long getItemId(int index) {
        // Ids are positions, so they change when setItems replaces the list.
        return index;
    }

    /*
     * Get view onjects for the item
     */
    @Override
    public final View getView(int index, View view, ViewGroup parent) {
        SettingsItem item = (SettingsItem) items.get(index);
        // The row index is passed as the view tag. SettingsItemClickListener reads it back to find
        // the item.
        return item.createView(inflater, view, clickListener, new Integer(index));
    }

}
