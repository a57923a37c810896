/*
 * Base for one settings page that fills a ListView with SettingsItem rows and sends row actions to
 * the hosting activity. A subclass supplies the layout, help id and rows, calls bindList to
 * connect the adapter, and handles its own logic in onItemAction2, after any item action has been
 * run through SettingsMainActivity. createView registers the page for license state changes under
 * its layout id. Each change is stored, then onDataReady runs on the UI thread and every row's
 * editable flag is recalculated. The setItem methods refresh the adapter only when a value
 * actually changes.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.util.Pair;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.dorrarex.kts.R;
import com.dorrarex.kts.gui.settings.SettingsMainActivity;
import com.evvania.gui.KMSHelpActivity;
import com.evvania.kmsshared.DefaultActionHandler;
import com.evvania.kmsshared.DefaultActionHandler$Action;
import com.evvania.kmsshared.KMSApplication;

import java.util.Vector;

public abstract class SettingsListFragment extends ActionListBase implements View.OnClickListener, Togglable, DialogProvider, LicenseStateListener {

    private ListView listView;

    protected SettingsItemAdapter adapter;

    /**
     * Null until the first onStateChanged; checkStateAllowed reads it.
     */
    protected LicenseState state;

    protected LayoutInflater inflater;

    /**
     * Saved by showDialogFor and read by SettingsDialogFactory when the hint dialog is built.
     */
    int pendingActionIndex;

    protected Vector items;

    protected Context context;

    protected Fragment fragment;

    protected KMSApplication app;

    public SettingsListFragment(LayoutInflater inflater,
            Fragment fragment) {
        this.inflater = inflater;
        context = inflater.getContext();
        this.fragment = fragment;
        // The fragment must already be attached to an activity, because the application is taken
        // from it here.
        app = (KMSApplication) fragment.getActivity().getApplication();
    }

    protected String decorateTitle(int itemId, final String src) {
        return src;
    }

    /**
     * Must run before setItemText, reloadItems or any use of listView and adapter. The given
     * vector itself becomes the shared list that the adapter also reads.
     */
    protected final void bindList(View v, Vector defaultItems) {
        items = defaultItems;
        listView = (ListView) v.findViewById(R.id.settingsDetailListView);
        // Scrollbars fade only on restricted devices.
        listView.setScrollbarFadingEnabled(DeviceFeatures.isRestricted());
        adapter = new SettingsItemAdapter(items, inflater, this);
        listView.setAdapter(adapter);
    }

    protected String getCaption() {
        return null;
    }

    public final View createView() {
        // re-register this listener if one is already registered under the same id
        if (!app.getFeatureFlags().addListener(this, getLayoutId())) {
            app.getFeatureFlags().setStatus(getLayoutId());
            app.getFeatureFlags().addListener(this, getLayoutId());
        }
        Activity activity = fragment.getActivity();
        View v = createLayout();
        TextView caption = (TextView) activity.findViewById(R.id.ViewCaption);
        String title = getCaption();
        View helpButton = null;
        // On restricted devices the help button is looked up in the activity; otherwise it is
        // looked up in the page's own layout.
        if (DeviceFeatures.isRestricted()) {
            helpButton = bindHelpButton(activity);
        } else {
            helpButton = findHelpButton(v);
        }

        if (helpButton != null) {
            helpButton.setOnClickListener(this);
        }
        // The caption changes only when its view exists and the title is non-empty; the default
        // getCaption returns null, so the caption is left as is.
        if (caption != null) {
            if (!StringUtils.isEmpty(title)) {
                caption.setText(title);
            }
        }
        // Restricted devices skip this first editable pass, and their rows are updated on the next
        // license state change.
        if (!DeviceFeatures.isRestricted()) {
            refreshItemStates();
        }
        return v;
    }

    private View bindHelpButton(Activity act) {
        View helpButton = act.findViewById(R.id.helpImageBtn);
        View btnLayout = act.findViewById(R.id.LinearLayout21);
        if (helpButton != null) {
            if (btnLayout != null) {

                // The button's layout is shown only for a non-zero help id; if that layout is
                // missing, the button itself is hidden whatever the id.
                btnLayout.setVisibility(getHelpId() != 0 ? View.VISIBLE
                        : View.GONE);
            } else {
                helpButton.setVisibility(View.GONE);
            }
        }
        return helpButton;
    }

    private static View findHelpButton(View v) {
        View helpButton = v.findViewById(R.id.helpImageBtn);
        return helpButton;
    }

    /**
     * A row is enabled only when allowsEditing and the active license state both hold and the item
     * reports itself interactive. For example, an interactive row under an inactive license is
     * disabled.
     */
    void refreshItemStates() {
        if (items == null)
            return;
        for (int i = 0; i < items.size(); i++) {
            setItemFlag(i, canEdit() && ((SettingsItem) items.elementAt(i)).isInteractive());
        }
    }

    /*
     * reload list of items of this dialog
     */
    public final void reloadItems(boolean refresh) {
        // A null result, the default from loadItems, keeps the current list and skips the adapter
        // refresh.
        Vector list = loadItems(refresh);
        if (list != null) {
            items = list;
            adapter.setItems(items);
        }
    }

    /*
     * Returns a new list of items for this dialog, or null to keep the current one.
     */
    public Vector loadItems(boolean refresh) {
        return null;
    }

    /*
     * Set checked flag on item by its index
     */
    public final void setItemChecked(int itemId, boolean checked) {

        // Items that are not CheckBoxItem are ignored.
        SettingsItem item = (SettingsItem) items.get(itemId);
        if (item instanceof CheckBoxItem) {
            ((CheckBoxItem) item).setChecked2(checked);
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
    }

    /*
     * Get checked status of item by index
     */
    public final boolean isItemChecked(int itemId) {

        SettingsItem item = (SettingsItem) items.get(itemId);
        if (item instanceof CheckBoxItem) {
            return ((CheckBoxItem) item).isChecked();
        }
        return false;
    }

    /*
     * Set availabe flag on item. Item shows itself diffrently enabled/disabled
     */
    public final void setItemFlag(int itemId, boolean flag) {

        if (items == null)
            return;
        SettingsItem item = (SettingsItem) items.get(itemId);
        // The list is refreshed only on a real change, so repeated calls from refreshItemStates do
        // not redraw it.
        if (item.isEnabled() != flag) {
            item.setEnabled(flag);
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }

    }

    /*
     * Set alert flag on item. Item shows itself diffrently as having alert.
     */
    public final void setItemSwitch(int itemId, boolean flag) {

        // Only HeaderItem and ActionItem2 support the alert flag; other item types are left
        // unchanged.
        SettingsItem item = (SettingsItem) items.get(itemId);
        if (item instanceof HeaderItem) {
            HeaderItem it = (HeaderItem) item;
            if (it.isAlertVisible() != flag) {
                it.setAlertVisible(flag);
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            }
        } else if (item instanceof ActionItem2) {
            ActionItem2 it = (ActionItem2) item;
            if (it.isAlertShown() != flag) {
                it.setAlertShown(flag);
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            }
        }
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onStop() {
    }

    public void onVisibilityChanged(boolean visible) {
    }

    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo
            menuInfo) {
    }

    /*
     * What is to be done if menu item is seleced.
     */
    public boolean onMenuItemSelected(MenuItem item) {
        return false;
    }

    public void onDestroy() {
    }

    /**
     * When shown, a screen named after the concrete subclass's simple name is reported; when
     * hidden, the current screen is ended.
     */
    public void trackScreen(boolean hidden) {
        if (!hidden) {
            String name = getClass().getSimpleName();
            AnalyticsTracker.getInstance().sendScreen(name);
        } else {
            AnalyticsTracker.getInstance().endScreen();
        }
    }

    protected final void setItemText(int itemId, String text) {
        if (items == null)
            return;

        SettingsItem asi = (SettingsItem) items.get(itemId);
        if (asi instanceof ActionItem2) {
            ActionItem2 ai = (ActionItem2) asi;
            // The child index is the item index minus the first visible position: item 7 with
            // position 5 first on screen is child 2. An item off screen gives a null child.
            int pos = itemId - listView.getFirstVisiblePosition();
            ai.bindSubtitle(listView.getChildAt(pos), text);
        }
    }

    /*
     * Id 243 uses the hint dialog factory, id -1 removes the shown dialog.
     */
    public final void showDialog(int id) {
        // Any id other than 243 uses this page itself as the DialogProvider.
        final DialogFragment factory = ProvidedDialogFragment.newInstance(
                id == 243 ? new SettingsDialogFactory(
                        this) : this, id);
        if (id == -1) {
            // Removes the dialog last shown under the shared "dialog" tag, if there is one.
            DialogFragment helpDialog = (DialogFragment) fragment
                    .getFragmentManager().findFragmentByTag("dialog");
            if (helpDialog != null) {
                FragmentTransaction ft = fragment
                        .getFragmentManager()
                        .beginTransaction();
                ft.remove(helpDialog);
                ft.commit();
            }
        } else {
            factory.show(fragment.getFragmentManager(), "dialog");
        }

    }

    @Override
    public boolean isEnabled() {
        return false;
    }

    /**
     * Editing needs both the subclass's permission and an allowed license state.
     */
    private boolean canEdit() {
        return allowsEditing() && checkStateAllowed();
    }

    protected boolean allowsEditing() {
        return true;
    }

    protected boolean checkStateAllowed() {
        return state.isActive();
    }

    /**
     * The view work is posted through runOnUiThread, so it runs on the UI thread whatever thread
     * delivers the change; the fragment must still have its activity.
     */
    @Override
    public final void onStateChanged(final LicenseState newState) {
        state = newState;
        fragment.getActivity().runOnUiThread(
                new UiReadyRunnable(this));
    }

    protected void onDataReady() {

    }

    public abstract int getHelpId();

    protected abstract void onItemAction2(int itemId);

    /**
     * An action attached to the item is run by the activity before onItemAction2, so the hosting
     * activity must be a SettingsMainActivity.
     */
    @Override
    protected final void onItemAction(int itemId) {
        SettingsItem item = (SettingsItem) items.get(itemId);
        DefaultActionHandler$Action action = item.getAction();
        if (action != null) {
            ((SettingsMainActivity) fragment.getActivity())
                    .runAction(action);
        }
        onItemAction2(itemId);
    }

    public final void showDialogFor(int index) {
        // The hint setting in section 6 decides whether the dialog appears; when it is off, the
        // index is not saved and nothing is shown.
        boolean showHints = ((GeneralSettings) SettingsRegistry.getInstance().
                getSection(6)).isHints();
        if (showHints) {
            pendingActionIndex = index;
            showDialog(243);
        }

    }

    @Override
    public void onClick(View v) {
        switch(v.getId()) {
        case R.id.helpImageBtn:
            // The help screen receives this page's help id as an extra.
            Intent intent = new Intent(fragment.getActivity(), KMSHelpActivity.class);
            intent.putExtra("com.evvania.gui.helpid", getHelpId());
            fragment.getActivity().startActivity(intent);
            break;

        default:
            break;
        }

    }

    /**
     * Joins the two status parts with a comma: "Active" and "30 days left" give "Active, 30 days
     * left", and a null second part gives only the first.
     */
    protected final String getAccountSummary() {
        StringBuilder sb = new StringBuilder();
        Pair status = LicenseMessages.getStatusText(context,
                app.getFeatureFlags().getLicense());
        sb.append((String) status.first);
        if (status.second != null) {
            sb.append(", ");
            sb.append((String) status.second);
        }
        return sb.toString();
    }

    protected abstract View createLayout();

    public abstract int getLayoutId();

}
