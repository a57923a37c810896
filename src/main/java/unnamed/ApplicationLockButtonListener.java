/*
 * On click, calls DeviceInfo.setLockEnabled with the lock activity given at construction and true.
 */
package unnamed;

import android.view.View;

import com.evvania.endpoint.appfiltering.gui.ApplicationLockActivity;

public final class ApplicationLockButtonListener implements View.OnClickListener
{
    private ApplicationLockActivity activity;
    
    public ApplicationLockButtonListener(final ApplicationLockActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public final void onClick(final View view) {
        DeviceInfo.setLockEnabled(this.activity, true);
    }
}
