package unnamed;

import android.app.Dialog;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;

import com.dorrarex.kts.R;

/**
 * Wizard step 6, shown when the device is already registered on the web portal (a sync id is
 * stored): it tells so, and Next moves on.
 */
public final class ServicePage extends WizardStepBase implements View.OnClickListener {

    public ServicePage(LayoutInflater inflater, Fragment fragment) {
        super(inflater, fragment);
    }

    @Override
    public View createView(int screenConfiguration) {
        View result = inflater.inflate(R.layout.wizard_web_registered, null);
        result.findViewById(R.id.btnNext).setOnClickListener(this);
        return result;
    }

    @Override
    public void onClick(View v) {
        v.setEnabled(false);
        onRefresh();
    }

    @Override
    public Dialog createDialog(int id) {
        return null;
    }
}
