package unnamed;

import android.content.Context;
import android.os.Build;

import com.evvania.privacyprotection.AutoSyncUtilsSDKnew;

/** Управляемый игнорирвощик автосинхронизации */
public abstract class AutoSyncController {
	
	private static transient AutoSyncController instance;

	/** @return устройство, управляющее автосихнронизацией */
	public static AutoSyncController getInstance() {
		if (instance == null) {
			switch (Build.VERSION.SDK_INT) {
				case 3: instance = new LegacyAutoSync();
				break;
				case 4: instance = new CupcakeAutoSync();
				break;
				default: instance = new AutoSyncUtilsSDKnew();
			}
		}
		return instance;
	}

	/** @return текущее состояние автосинхронизации */
	public abstract boolean getCurrentAutoSyncState(Context ctx);
	
	/** Переключить автосинхронизацию (принудительно) */
	public abstract void toggleAutoSync(Context ctx, boolean isEnabled);
}
