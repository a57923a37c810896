/*
 * On a click, hands the license expired info activity it holds to ActivationFragment.launch, so
 * activation starts from that screen.
 */
package unnamed;

import android.view.View;

import com.evvania.gui.LicenseExpiredInfoActivity;

public final class LicenseInfoActionListener implements View.OnClickListener
{
    private LicenseExpiredInfoActivity activity;
    
    public LicenseInfoActionListener(LicenseExpiredInfoActivity parent)
    {
        activity = parent;
    }
    
    @Override
    public final void onClick(View view)
    {
        ActivationFragment.launch(activity);
    }
}
