package unnamed;

import android.support.v4.app.ListFragment;
import android.view.View;
import android.widget.ListView;

/**
 * A list fragment that hands a tapped row's position to onItemSelected.
 */
public abstract class BaseListFragment extends ListFragment {

    @Override
    public void onListItemClick(ListView listView, View view, int position, long id) {
        onItemSelected(position);
    }

    public abstract void onItemSelected(int position);
}
