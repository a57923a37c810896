package unnamed;

import android.app.admin.DevicePolicyManager;
import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;
import android.provider.CallLog;
import android.provider.ContactsContract;
import android.util.Log;

import com.dorrarex.kts.antitheft.WrongSynchDataException;
import com.dorrarex.kts.antitheft.remoting.IRemoteCommandFactory$ActionName;
import com.evvania.kmsshared.KMSApplication;

/**
 * The wipe commands. Soft reset deletes the personal data in the phone's own stores (contacts,
 * call log, SMS); hard reset asks the device administrator for a factory reset. Result 0 when done,
 * 1 when it could not be done.
 */
public final class DeviceWiper extends RemoteCommandBase {
    private static final Uri SMS_URI = Uri.parse("content://sms");

    private final boolean hardReset;

    public DeviceWiper(boolean hardReset) {
        this.hardReset = hardReset;
    }

    @Override
    public final String getName() {
        return (hardReset ? IRemoteCommandFactory$ActionName.HardReset : IRemoteCommandFactory$ActionName.SoftReset).name();
    }

    @Override
    protected final void runCommand() throws WrongSynchDataException {
        Context context = KMSApplication.sAppContext;
        int status;
        if (hardReset) {
            status = factoryReset(context) ? 0 : 1;
        } else {
            status = wipePersonalData(context.getContentResolver()) ? 0 : 1;
        }
        if (getCallback() != null) {
            sendResult(status);
        }
    }

    /**
     * Wipes at once, with no portal action to report to (a compliance rule's action). Like
     * execute, it does nothing while the licence is blocked.
     */
    public final void wipe() throws WrongSynchDataException {
        if (!((KMSApplication) KMSApplication.sAppContext).getFeatureFlags().getLicense().getState().isBlocked()) {
            runCommand();
        }
    }

    private static boolean factoryReset(Context context) {
        if (!DeviceInfo.isDeviceAdminSupported() || !DeviceAdminHelper.isDeviceAdminActive(context)) {
            return false;
        }
        try {
            ((DevicePolicyManager) context.getSystemService(Context.DEVICE_POLICY_SERVICE)).wipeData(0);
            return true;
        } catch (RuntimeException e) {
            Log.e("KMS-ANTI-THIEF", "Factory reset refused: " + e);
            return false;
        }
    }

    private static boolean wipePersonalData(ContentResolver resolver) {
        boolean ok = delete(resolver, ContactsContract.RawContacts.CONTENT_URI.buildUpon()
                .appendQueryParameter(ContactsContract.CALLER_IS_SYNCADAPTER, "true").build());
        ok &= delete(resolver, CallLog.Calls.CONTENT_URI);
        ok &= delete(resolver, SMS_URI);
        return ok;
    }

    private static boolean delete(ContentResolver resolver, Uri uri) {
        try {
            resolver.delete(uri, null, null);
            return true;
        } catch (RuntimeException e) {
            Log.e("KMS-ANTI-THIEF", "Wipe of " + uri + " failed: " + e);
            return false;
        }
    }
}
