package unnamed;

import android.content.pm.PackageManager;
import android.os.Build;

import com.evvania.kmsshared.KMSApplication;

public final class DeviceFeatures {
	private DeviceFeatures() {
	}

	public static boolean isRestricted() {
		return false;
	}

	/**
	 * Assumes telephony below API level 5 or when hasSystemFeature is unavailable at runtime.
	 */
	public static boolean hasTelephony() {
		boolean smsSupported = true;
		if (Build.VERSION.SDK_INT >= 5) {
			PackageManager packageManager = KMSApplication.sAppContext.getPackageManager();
			try {
				smsSupported = packageManager.hasSystemFeature("android.hardware.telephony");
			} catch (NoSuchMethodError ignored) {
			}
		}
		return smsSupported;
	}

	public static boolean isSupported() {
		return true;
	}
}
