/*
 * Brings the device's camera-disabled policy into line with the allow-camera flag in settings
 * section 15, through the app's device admin component.
 */
package unnamed;

import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.os.Build;

import com.evvania.selfprotection.DeviceAdmin;

public final class CameraPolicy {
    public static void applyCameraPolicy(Context context) {
        // setCameraDisabled exists only from API level 14, so older devices are skipped.
        if (Build.VERSION.SDK_INT >= 14) {
            boolean shouldBlock = !((PolicySettings) SettingsRegistry.getInstance().getSection(15)).getSystemAllowCamera();
            ComponentName admin = new ComponentName(context, DeviceAdmin.class);
            DevicePolicyManager dpm = (DevicePolicyManager) context.getSystemService(Context.DEVICE_POLICY_SERVICE);
            // The policy is written only when the admin is active and the current state differs
            // from the wanted one.
            if (dpm != null && dpm.isAdminActive(admin) && dpm.getCameraDisabled(admin) != shouldBlock) {
                dpm.setCameraDisabled(admin, shouldBlock);
            }
        }
    }
}
