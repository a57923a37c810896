/*
 * Builds the web portal settings page. createLayout shows the hosting activity's widget bar with a
 * clickable subtitle that opens the portal through WebPortalClickListener. It then binds a list of
 * two captions, each followed by the item that the base class supplies, into a freshly inflated
 * description layout.
 */
package unnamed;

import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.dorrarex.kts.R;

import java.util.Vector;

public final class WebPortalSettingsPage extends WebPortalSettingsFragment {

    /**
     * The listener keeps a reference to this page so that at click time it can read the page's
     * context and call updateCheckStates.
     */
    private View.OnClickListener clickListener = new WebPortalClickListener(this);

    public WebPortalSettingsPage(LayoutInflater inflater, Fragment parentFragment) {
        super(inflater, parentFragment);
    }

    @Override
    protected final View createLayout() {
        Vector vector = new Vector();
        // The widget bar lives in the activity's layout rather than in the returned view, so it
        // must already be present when this runs; it is made visible and its text takes the
        // subtitle and the click listener.
        View widgetLayout = fragment.getActivity().findViewById(R.id.WidgetLayout);
        widgetLayout.setVisibility(View.VISIBLE);
        TextView textView = (TextView) widgetLayout.findViewById(R.id.WidgetInfoText);
        textView.setText(buildSubtitle());
        textView.setClickable(true);
        textView.setOnClickListener(clickListener);
        // Item order in the vector is the order shown: sync caption, editable item, account
        // caption, account item.
        vector.add(new CaptionItem(context.getString(R.string.settings_detail_web_portal_synchronization_title)));
        vector.add(canEdit());
        vector.add(new CaptionItem(context.getString(R.string.settings_detail_web_portal_account_info_title)));
        vector.add(getAccountItem());
        View result = inflater.inflate(R.layout.kms_settings_detail_description, null);
        bindList(result, vector);
        return result;
    }

    @Override
    protected final void onItemAction2(int position) {
    }

    @Override
    protected final String getCaption() {
        return context.getString(R.string.str_at_web_portal_title);
    }

    @Override
    public final int getLayoutId() {
        return 6;
    }
}
