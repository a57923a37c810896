package unnamed;

import java.io.IOException;
import java.util.Vector;

/**
 * Event fields hashed into the sync header. Strings start empty, not null.
 */
public final class DeviceInfo implements HashSerializable {
	
	private int version;
	private byte category;
	private byte priority;
	private int sequence;
	private String title;
	private String source;
	private String target;
	private String owner;
	private String location;
	private String reference;
	private String description;
	
	public DeviceInfo() {
		this.title = "";
		this.description = "";
		this.source = "";
		this.target = "";
		this.location = "";
		this.owner = "";
		this.reference = "";
		// resetVersion also sets 4.
		this.version = 4;
	}
	
	public final int getVersion() {
		return this.version;
	}
	
	public final void resetVersion(int version) {
		this.version = 4;
	}
	
	public final byte getPriority() {
		return this.priority;
	}
	
	public final void setPriority(byte priority) {
		this.priority = priority;
	}
	
	public final byte getCategory() {
		return this.category;
	}
	
	public final void setCategory(byte category) {
		this.category = category;
	}
	
	public final String getTitle() {
		return this.title;
	}
	
	public final void setTitle(String title) {
		this.title = title;
	}
	
	public final String getDescription() {
		return this.description;
	}
	
	public final void setDescription(String description) {
		this.description = description;
	}
	
	public final String getSource() {
		return this.source;
	}
	
	public final void setSource(String source) {
		this.source = source;
	}
	
	public final String getTarget() {
		return this.target;
	}
	
	public final void setTarget(String target) {
		this.target = target;
	}
	
	public final String getLocation() {
		return this.location;
	}
	
	public final void setLocation(String location) {
		this.location = location;
	}
	
	public final int getSequence() {
		return this.sequence;
	}
	
	public final void setSequence(int sequence) {
		this.sequence = sequence;
	}
	
	public final String getOwner() {
		return this.owner;
	}
	
	public final void setOwner(String owner) {
		this.owner = owner;
	}
	
	public final String getReference() {
		return this.reference;
	}
	
	public final void setReference(String reference) {
		this.reference = reference;
	}
	
	@Override
	public final byte[] serializeForHash() throws IOException {
		Vector data = new Vector();
		data.addElement(new Integer(this.version));
		data.addElement(new Integer(this.priority));
		data.addElement(new Integer(this.category));
		data.addElement(this.source);
		data.addElement(this.target);
		data.addElement(this.location);
		data.addElement(this.owner);
		data.addElement(this.description);
		data.addElement(this.reference);
		data.addElement(new Integer(this.sequence));
		data.addElement(this.title);
		return HashSerializer.serialize(data);
	}

	/**
	 * The phone's IMEI, or null when there is no telephony or it may not be read.
	 */
	public static String getImei(android.content.Context context) {
		android.telephony.TelephonyManager telephony = (android.telephony.TelephonyManager) context
				.getSystemService(android.content.Context.TELEPHONY_SERVICE);
		try {
			return telephony == null ? null : telephony.getDeviceId();
		} catch (SecurityException e) {
			return null;
		}
	}

	/**
	 * The IMEI, or on a device without one the Android id.
	 */
	public static String getDeviceId(android.content.Context context) {
		String imei = getImei(context);
		return imei != null ? imei : android.provider.Settings.Secure.getString(context.getContentResolver(),
				android.provider.Settings.Secure.ANDROID_ID);
	}

	/**
	 * Closes the stream, ignoring a null stream and any error while closing.
	 */
	public static void closeQuietly(java.io.Closeable stream) {
		if (stream != null) {
			try {
				stream.close();
			} catch (java.io.IOException e) {
				// nothing left to do with a stream that fails to close
			}
		}
	}

	/**
	 * Reads the stream to its end.
	 */
	public static byte[] readAll(java.io.InputStream stream) throws java.io.IOException {
		java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		int count;
		while ((count = stream.read(buffer)) != -1) {
			out.write(buffer, 0, count);
		}
		return out.toByteArray();
	}

	/**
	 * Leaves a blocking screen for the home screen, so the blocked app is not shown again; the
	 * screen itself is finished only when finish is true.
	 */
	public static void setLockEnabled(android.app.Activity activity, boolean finish) {
		android.content.Intent home = new android.content.Intent(android.content.Intent.ACTION_MAIN);
		home.addCategory(android.content.Intent.CATEGORY_HOME);
		home.addFlags(android.content.Intent.FLAG_ACTIVITY_NEW_TASK);
		activity.startActivity(home);
		if (finish) {
			activity.finish();
		}
	}

	/**
	 * Opens the system dialog that uninstalls the package.
	 */
	public static void exemptPackage(String packageName) {
		android.content.Intent uninstall = new android.content.Intent(android.content.Intent.ACTION_DELETE,
				android.net.Uri.parse("package:" + packageName));
		uninstall.addFlags(android.content.Intent.FLAG_ACTIVITY_NEW_TASK);
		com.evvania.kmsshared.KMSApplication.sAppContext.startActivity(uninstall);
	}
	/** Copies a raw resource into dir under the given name, replacing an older copy. */
	public static void copyResource(android.content.Context context, java.io.File dir, String name, int rawId) throws java.io.IOException {
		java.io.InputStream in = context.getResources().openRawResource(rawId);
		try {
			java.io.OutputStream out = new java.io.FileOutputStream(new java.io.File(dir, name));
			try {
				byte[] buffer = new byte[8192];
				int n;
				while ((n = in.read(buffer)) > 0) out.write(buffer, 0, n);
			} finally {
				out.close();
			}
		} finally {
			in.close();
		}
	}

	/** A held partial wake lock of the given tag; null before the application exists. */
	public static android.os.PowerManager.WakeLock acquireWakeLock(String tag) {
		android.content.Context context = com.evvania.kmsshared.KMSApplication.sAppContext;
		if (context == null) return null;
		android.os.PowerManager.WakeLock wakeLock = ((android.os.PowerManager) context.getSystemService(android.content.Context.POWER_SERVICE))
				.newWakeLock(android.os.PowerManager.PARTIAL_WAKE_LOCK, tag);
		wakeLock.acquire();
		return wakeLock;
	}

	public static void releaseWakeLock(android.os.PowerManager.WakeLock wakeLock) {
		if (wakeLock != null && wakeLock.isHeld()) wakeLock.release();
	}

	/** The real-time protection mode (MonitorSettings monitor_mode): 0 off, 1 recommended, 2 full. */
	public static int getProtectionMode() {
		return ((MonitorSettings) SettingsRegistry.getInstance().getSection(5)).getMode();
	}

	public static int getProtectionLevel() {
		return getProtectionMode();
	}

	public static void setProtectionMode(int mode) {
		MonitorSettings settings = (MonitorSettings) SettingsRegistry.getInstance().getSection(5);
		synchronized (MonitorSettings.class) {
			settings.setMode(mode);
			settings.save();
		}
	}
}
