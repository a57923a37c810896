package unnamed;

import android.app.Activity;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.evvania.selfprotection.DeviceAdmin;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Device policy calls made through this app's device administrator, the DeviceAdmin receiver.
 * Calls that need the administrator are only made by callers that checked isDeviceAdminActive.
 */
public final class DeviceAdminHelper {

    private DeviceAdminHelper() {
    }

    private static DevicePolicyManager getPolicyManager(Context context) {
        return (DevicePolicyManager) context.getSystemService(Context.DEVICE_POLICY_SERVICE);
    }

    private static ComponentName getAdmin(Context context) {
        return new ComponentName(context, DeviceAdmin.class);
    }

    public static boolean isDeviceAdminActive(Context context) {
        return getPolicyManager(context).isAdminActive(getAdmin(context));
    }

    /**
     * Opens the system screen that asks the user to activate the administrator. The result comes
     * back to the activity under requestCode.
     */
    public static void requestDeviceAdmin(Activity activity, int requestCode) {
        Intent intent = new Intent(DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN);
        intent.putExtra(DevicePolicyManager.EXTRA_DEVICE_ADMIN, getAdmin(activity));
        activity.startActivityForResult(intent, requestCode);
    }

    public static void removeDeviceAdmin(Context context) {
        getPolicyManager(context).removeActiveAdmin(getAdmin(context));
    }

    public static void lockDeviceNow(Context context) {
        getPolicyManager(context).lockNow();
    }

    /**
     * Longest time, in milliseconds, the device may stay unlocked without user activity.
     */
    public static void setInactivityTime(Context context, long inactivityTime) {
        getPolicyManager(context).setMaximumTimeToLock(getAdmin(context), inactivityTime);
    }

    /**
     * Requires the minimum password length that the policy settings (section 15) hold.
     */
    public static void applyPasswordMinLength(Context context) {
        PolicySettings policy = (PolicySettings) SettingsRegistry.getInstance().getSection(15);
        getPolicyManager(context).setPasswordMinimumLength(getAdmin(context), policy.getPasswordMinLength().intValue());
    }

    /**
     * True when the device's current password meets the administrator's requirements.
     */
    public static boolean isPasswordSufficient(Context context) {
        return getPolicyManager(context).isActivePasswordSufficient();
    }

    /**
     * When the administrator is active and the current password falls short of its requirements,
     * opens the system screen for setting a new password and returns true. Otherwise returns false.
     */
    public static boolean resetPasswordIfNotSufficient(Activity activity) {
        if (isDeviceAdminActive(activity) && !isPasswordSufficient(activity)) {
            activity.startActivity(new Intent(DevicePolicyManager.ACTION_SET_NEW_PASSWORD));
            return true;
        }
        return false;
    }

    /**
     * The other active administrators, which keep this one from enforcing its policy. Null when
     * the system reports no active administrators at all.
     */
    public static List listUsableAdmins(Context context) {
        List admins = getPolicyManager(context).getActiveAdmins();
        if (admins == null) {
            return null;
        }
        List others = new ArrayList();
        ComponentName own = getAdmin(context);
        for (Iterator iterator = admins.iterator(); iterator.hasNext(); ) {
            ComponentName admin = (ComponentName) iterator.next();
            if (!own.equals(admin)) {
                others.add(admin);
            }
        }
        return others;
    }

    public static boolean hasOtherActiveAdmin(Context context) {
        List others = listUsableAdmins(context);
        return others != null && !others.isEmpty();
    }
}
