/*
 * Settings page about sending an SMS. It shows the host activity's info widget with HTML-formatted
 * text and returns a detail description layout bound to an empty item list. It has no item
 * actions, no help id and no dialogs.
 */
package unnamed;

import android.app.Dialog;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.dorrarex.kts.R;

import java.util.Vector;

public final class LearnSmsSettingsPage extends SettingsListFragment {

    public LearnSmsSettingsPage(LayoutInflater inflater, Fragment fragment) {
        super(inflater, fragment);
    }

    @Override
    protected final View createLayout() {
        // Builds a fresh empty list on each layout build, so nothing from an earlier build is
        // bound.
        this.items = new Vector<>();

        // init widget
        View widget = this.fragment.getActivity().findViewById(R.id.WidgetLayout);
        // The widget is looked up in the host activity's layout, not in the returned view, so this
        // changes the activity's screen outside this page.
        widget.setVisibility(View.VISIBLE);
        TextView textWidget = (TextView) widget.findViewById(R.id.WidgetInfoText);
        String text = this.context.getString(R.string.str_at_send_sms_info);
        // The string is parsed as HTML, so markup in it is rendered as formatting.
        textWidget.setText(Html.fromHtml(text));

        // init detail description
        View detail = this.inflater.inflate(R.layout.kms_settings_detail_description, null);
        bindList(detail, this.items);

        return detail;
    }

    @Override
    protected final void onItemAction2(int itemIndex) {
    }

    @Override
    protected final String getCaption() {
        return this.context.getString(R.string.str_at_learn_sms_title);
    }

    @Override
    public final int getHelpId() {
        return 0;
    }

    @Override
    public final int getLayoutId() {
        return 33;
    }

    @Override
    public final Dialog createDialog(int id) {
        // No dialogs: every id returns null.
        return null;
    }
}
