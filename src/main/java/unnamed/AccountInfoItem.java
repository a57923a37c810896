/*
 * Builds a settings row showing an account email and an optional alert. createView inflates one of
 * two layouts, chosen by DeviceFeatures.isRestricted(), fills in the email and then calls
 * refreshAlert. setAlert only stores its text, so refreshAlert must be called again to update a
 * row that is already built.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorrarex.kts.R;

public final class AccountInfoItem extends SettingsItem {

    /**
     * Null until createView runs, and while it is null refreshAlert does nothing.
     */
    private View view;

    private String email;

    private String alertText;

    public AccountInfoItem() {
        super(true);
    }

    public final void setEmail(String s) {
        email = s;
    }

    public final void setAlert(String s) {
        alertText = s;
    }

    /**
     * Ignores the passed view and inflates a new row on every call.
     */
    @Override
    public final View createView(LayoutInflater inflater, View view, ItemListener listener,
            Object tag) {
        // the view's layout depends on kms, kts

        if (DeviceFeatures.isRestricted()) {
            this.view = (LinearLayout) inflater.inflate(
                    R.layout.kms_settings_account_info, null);
        } else {
            this.view = (LinearLayout) inflater.inflate(
                    R.layout.kts_settings_account_info, null);
        }
        this.view.setTag(tag);

        TextView tv = (TextView) this.view.findViewById(R.id.emailText);
        tv.setText(email);

        refreshAlert();
        return this.view;
    }

    public final void refreshAlert() {
        if (view == null)
            return;
        if (!StringUtils.isEmpty(alertText)) {
            view.findViewById(R.id.alertView).setVisibility(View.VISIBLE);
            ((TextView) view.findViewById(R.id.alertText)).setText(alertText);
        } else {
            view.findViewById(R.id.alertView).setVisibility(View.GONE);
        }
    }

}
