package unnamed;

import android.app.Dialog;
import android.app.admin.DevicePolicyManager;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;

import com.dorrarex.kts.R;

/**
 * Wizard step 3, shown while the device password does not meet the policy: Next opens the
 * system's new-password screen, and the wizard moves on once the password is sufficient.
 */
public final class ResultPage extends WizardStepBase implements View.OnClickListener {

    public ResultPage(LayoutInflater inflater, Fragment fragment) {
        super(inflater, fragment);
    }

    @Override
    public View createView(int screenConfiguration) {
        View result = inflater.inflate(R.layout.wizard_device_password, null);
        result.findViewById(R.id.btnNext).setOnClickListener(this);
        return result;
    }

    @Override
    public void onClick(View v) {
        parentFragment.startActivity(new Intent(DevicePolicyManager.ACTION_SET_NEW_PASSWORD));
    }

    /**
     * Runs again when the user comes back from the password screen.
     */
    @Override
    public void onStart() {
        if (DeviceAdminHelper.isPasswordSufficient(context)) {
            onRefresh();
        }
    }

    @Override
    public Dialog createDialog(int id) {
        return null;
    }
}
