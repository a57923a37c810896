package unnamed;

import android.content.Intent;
import android.app.Dialog;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;

import com.dorrarex.kts.R;

/**
 * Wizard step 2, shown while the app is not a device administrator: Next asks the system to make
 * it one, and the wizard moves on once it is.
 */
public final class LicenseKeyPage extends WizardStepBase implements View.OnClickListener {
    private static final int REQUEST_DEVICE_ADMIN = 1;

    public LicenseKeyPage(LayoutInflater inflater, Fragment fragment) {
        super(inflater, fragment);
    }

    @Override
    public View createView(int screenConfiguration) {
        View result = inflater.inflate(R.layout.wizard_device_admin, null);
        result.findViewById(R.id.btnNext).setOnClickListener(this);
        return result;
    }

    @Override
    public void onClick(View v) {
        DeviceAdminHelper.requestDeviceAdmin(parentFragment.getActivity(), REQUEST_DEVICE_ADMIN);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_DEVICE_ADMIN && DeviceAdminHelper.isDeviceAdminActive(context)) {
            onRefresh();
        }
    }

    @Override
    public Dialog createDialog(int id) {
        return null;
    }
}
