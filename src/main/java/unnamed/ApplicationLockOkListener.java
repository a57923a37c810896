/*
 * On click, calls DeviceInfo.setLockEnabled with the lock activity and true, then passes the
 * package name read from that activity to DeviceInfo.exemptPackage.
 */
package unnamed;

import android.view.View;

import com.evvania.endpoint.appfiltering.gui.ApplicationLockActivity;

public final class ApplicationLockOkListener implements View.OnClickListener
{
    private ApplicationLockActivity activity;
    
    public ApplicationLockOkListener(final ApplicationLockActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public final void onClick(final View view) {
        DeviceInfo.setLockEnabled(this.activity, true);
        DeviceInfo.exemptPackage(ApplicationLockActivity.getPackageName(this.activity));
    }
}
