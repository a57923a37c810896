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
		StreamUtils.copy(stream, out);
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
				StreamUtils.copy(in, out);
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
	/** The SMS inbox of the phone's own SMS provider. */
	public static final android.net.Uri INBOX_URI = android.net.Uri.parse("content://sms/inbox");

	/**
	 * A number the phone shows for a withheld caller: empty, or CallLog's markers "-1" (unknown),
	 * "-2" (private), "-3" (pay phone).
	 */
	public static boolean isPrivateNumber(String number) {
		return number == null || number.length() == 0 || "-1".equals(number) || "-2".equals(number)
				|| "-3".equals(number);
	}

	/** The number without separators (spaces, dashes, brackets), "" for null. */
	public static String normalizeNumber(String number) {
		String stripped = android.telephony.PhoneNumberUtils.stripSeparators(number);
		return stripped == null ? "" : stripped;
	}

	/** Reads a string written by writeString: a byte 0 for null, else a byte 1 and UTF. */
	public static String readString(java.io.DataInputStream in) throws java.io.IOException {
		return in.readByte() == 0 ? null : in.readUTF();
	}

	public static void writeString(java.io.DataOutputStream out, String value) throws java.io.IOException {
		if (value == null) {
			out.writeByte(0);
		} else {
			out.writeByte(1);
			out.writeUTF(value);
		}
	}

	public static void closeInputStream(java.io.InputStream stream) {
		closeQuietly(stream);
	}

	public static void closeOutputStream(java.io.OutputStream stream) {
		closeQuietly(stream);
	}

	/**
	 * "column IN (?,?,...)" with one placeholder per value; the caller passes the values as the
	 * selection arguments.
	 */
	public static StringBuffer buildSelection(String column, java.util.Set values) {
		StringBuffer selection = new StringBuffer(column).append(" IN (");
		for (int i = 0; i < values.size(); i++) {
			selection.append(i == 0 ? "?" : ",?");
		}
		return selection.append(')');
	}

	/** A hidden missed call leaves the dialer's missed-call notice behind: it is cleared. */
	public static void onMissedCallBackedUp() {
		try {
			android.telecom.TelecomManager telecom = (android.telecom.TelecomManager) com.evvania.kmsshared.KMSApplication.sAppContext
					.getSystemService(android.content.Context.TELECOM_SERVICE);
			if (telecom != null) {
				telecom.cancelMissedCallsNotification();
			}
		} catch (RuntimeException e) {
			android.util.Log.e("KMS", "Missed-call notice not cleared: " + e);
		}
	}

	/**
	 * Sends an SMS; with multipart a text longer than one message goes as several parts. Failures
	 * are logged.
	 */
	public static void sendSms(String number, String text, boolean multipart) {
		try {
			android.telephony.SmsManager sms = android.telephony.SmsManager.getDefault();
			java.util.ArrayList parts = sms.divideMessage(text);
			if (multipart && parts.size() > 1) {
				sms.sendMultipartTextMessage(number, null, parts, null, null);
			} else {
				sms.sendTextMessage(number, null, text, null, null);
			}
		} catch (RuntimeException e) {
			android.util.Log.e("KMS", "SMS to " + number + " not sent: " + e);
		}
	}

	/** Sends a one-part SMS (to a number, or to an e-mail address through the carrier's gateway). */
	public static void sendSms(String address, String text) {
		sendSms(address, text, false);
	}

	public static boolean isValidEmail(CharSequence email) {
		return email != null && email.length() > 0 && android.util.Patterns.EMAIL_ADDRESS.matcher(email).matches();
	}

	/** The emergency recovery code the portal registration stored (GeneralSettings). */
	public static boolean isValidRecoveryCode(String code) {
		String stored = ((GeneralSettings) SettingsRegistry.getInstance().getSection(6)).getRecoveryCode();
		return code != null && stored != null && stored.length() > 0 && stored.equals(code.trim());
	}

	/** Device administration (lock, wipe, password) exists from Android 2.2. */
	public static boolean isDeviceAdminSupported() {
		return android.os.Build.VERSION.SDK_INT >= 8;
	}

	public static boolean hasCamera() {
		return com.evvania.kmsshared.KMSApplication.sAppContext.getPackageManager()
				.hasSystemFeature(android.content.pm.PackageManager.FEATURE_CAMERA_ANY);
	}

	/** Lower-case hex SHA-256 of the bytes. */
	public static String hash(byte[] data) {
		try {
			byte[] digest = java.security.MessageDigest.getInstance("SHA-256").digest(data);
			StringBuilder hex = new StringBuilder(digest.length * 2);
			for (int i = 0; i < digest.length; i++) {
				hex.append(Character.forDigit((digest[i] >> 4) & 0xf, 16)).append(Character.forDigit(digest[i] & 0xf, 16));
			}
			return hex.toString();
		} catch (java.security.NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}

	/** The form of the secret code that command SMS carry: hash of the code's hash, 32 chars. */
	private static String commandCode(String passwordHash) {
		String secret = hash(com.norsavia.shared.SdkUtils.decodeBase64jni(passwordHash));
		return secret.length() > 32 ? secret.substring(0, 32) : secret;
	}

	/** Keeps the hash of the new secret code, which SMS commands are checked against. */
	public static boolean storeSecretCode(String code) {
		if (code == null || code.length() == 0) {
			return false;
		}
		GeneralSettings settings = (GeneralSettings) SettingsRegistry.getInstance().getSection(6);
		synchronized (GeneralSettings.class) {
			settings.setPasswordHash(com.norsavia.shared.SdkUtils.getPasswordHash(code));
			settings.save();
		}
		return true;
	}

	/** The code written in an SMS command is the secret code itself. */
	public static boolean matchesPrimarySender(String code) {
		String stored = ((GeneralSettings) SettingsRegistry.getInstance().getSection(6)).getPasswordHash();
		return code != null && code.length() > 0 && stored != null && stored.length() > 0
				&& stored.equals(com.norsavia.shared.SdkUtils.getPasswordHash(code));
	}

	/** The code written in an SMS command is the hashed form that the send-command screen writes. */
	public static boolean matchesSecondarySender(String code) {
		String stored = ((GeneralSettings) SettingsRegistry.getInstance().getSection(6)).getPasswordHash();
		return code != null && code.length() > 0 && stored != null && stored.length() > 0
				&& commandCode(stored).equalsIgnoreCase(code);
	}

	/** Opens the address in the browser. */
	public static void openUrl(android.content.Context context, android.net.Uri uri) {
		android.content.Intent intent = new android.content.Intent(android.content.Intent.ACTION_VIEW, uri);
		if (!(context instanceof android.app.Activity)) {
			intent.addFlags(android.content.Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		try {
			context.startActivity(intent);
		} catch (android.content.ActivityNotFoundException e) {
			android.util.Log.e("KMS", "No browser for " + uri);
		}
	}

	public static void openUri(android.content.Context context, android.net.Uri uri) {
		openUrl(context, uri);
	}

	public static void openPortal(android.content.Context context, android.net.Uri uri) {
		openUrl(context, uri);
	}

	/**
	 * Keeps a value that a portal action asked to store (key/value pairs of ActionRequest), in the
	 * app's preferences; with commit the write is finished before returning.
	 */
	public static void saveValue(String key, String value, boolean commit) {
		android.content.SharedPreferences.Editor editor = com.evvania.kmsshared.KMSApplication.sAppContext
				.getSharedPreferences("action_values", android.content.Context.MODE_PRIVATE).edit().putString(key, value);
		if (commit) {
			editor.commit();
		} else {
			editor.apply();
		}
	}

	/**
	 * Whether the free edition (package com.evvania.free, whose settings AntiSpamImporter
	 * imports) is installed.
	 */
	public static boolean isFreeVersionInstalled(android.content.Context context) {
		try {
			context.getPackageManager().getPackageInfo("com.evvania.free", 0);
			return true;
		} catch (android.content.pm.PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	/**
	 * The whole text of a raw resource, read as UTF-8, or null when it cannot be read.
	 */
	public static String readRawResource(int resId, android.content.Context context) {
		java.io.InputStream in = null;
		try {
			in = context.getResources().openRawResource(resId);
			return new String(readAll(in), "UTF-8");
		} catch (java.io.IOException e) {
			return null;
		} finally {
			closeQuietly(in);
		}
	}

	/** Id of the short-lived scan notification of showScanNotification. */
	private static final int SCAN_NOTIFICATION_ID = 4;
	private static android.os.Handler notificationHandler;
	private static Runnable pendingNotificationRemoval;

	/** A notification under the given id with the text; tapping it opens the activity class. */
	public static void showNotification(android.content.Context context, Class activityClass, int id, String text) {
		android.content.Intent intent = new android.content.Intent(context, activityClass);
		intent.addFlags(android.content.Intent.FLAG_ACTIVITY_NEW_TASK);
		android.app.PendingIntent pendingIntent = android.app.PendingIntent.getActivity(context, id, intent,
				android.app.PendingIntent.FLAG_UPDATE_CURRENT | android.app.PendingIntent.FLAG_IMMUTABLE);
		postNotification(context, id, com.dorrarex.kts.R.drawable.ico_k_25, text, pendingIntent);
	}

	/**
	 * Tells of one app scan: clean when threat is null, else the threat found in it. The
	 * notification goes away after durationMs unless clearNotification keeps it.
	 */
	public static synchronized void showScanNotification(android.content.Context context, String label, String threat, long durationMs,
			com.norsavia.antivirus.AvObjectScanner.ThreatType type) {
		String text = threat == null
				? context.getString(com.dorrarex.kts.R.string.av2_scan_notification_clean, label)
				: context.getString(com.dorrarex.kts.R.string.av2_scan_notification_threat, label, threat);
		int icon = type == null || type == com.norsavia.antivirus.AvObjectScanner.ThreatType.None
				? com.dorrarex.kts.R.drawable.ico_k_25 : com.dorrarex.kts.R.drawable.ico_warning_25;
		postNotification(context, SCAN_NOTIFICATION_ID, icon, text, null);
		final android.app.NotificationManager manager = (android.app.NotificationManager) context
				.getSystemService(android.content.Context.NOTIFICATION_SERVICE);
		if (notificationHandler == null) notificationHandler = new android.os.Handler(android.os.Looper.getMainLooper());
		if (pendingNotificationRemoval != null) notificationHandler.removeCallbacks(pendingNotificationRemoval);
		pendingNotificationRemoval = new Runnable() {
			@Override
			public void run() {
				manager.cancel(SCAN_NOTIFICATION_ID);
			}
		};
		notificationHandler.postDelayed(pendingNotificationRemoval, durationMs);
	}

	/** Keeps the last scan notification: its timed removal is dropped. */
	public static synchronized void clearNotification() {
		if (notificationHandler != null && pendingNotificationRemoval != null) notificationHandler.removeCallbacks(pendingNotificationRemoval);
		pendingNotificationRemoval = null;
	}

	static void postNotification(android.content.Context context, int id, int icon, String text, android.app.PendingIntent pendingIntent) {
		android.app.NotificationManager manager = (android.app.NotificationManager) context
				.getSystemService(android.content.Context.NOTIFICATION_SERVICE);
		android.app.Notification.Builder builder = new android.app.Notification.Builder(context)
				.setSmallIcon(icon)
				.setContentTitle(context.getString(com.dorrarex.kts.R.string.app_name))
				.setContentText(text)
				.setTicker(text)
				.setAutoCancel(true);
		if (pendingIntent != null) builder.setContentIntent(pendingIntent);
		manager.notify(id, builder.build());
	}

	/** Sounds the notification tone when a scan finds a threat. */
	public static void onThreatFound() {
		android.content.Context context = com.evvania.kmsshared.KMSApplication.sAppContext;
		if (context == null) return;
		android.media.Ringtone tone = android.media.RingtoneManager.getRingtone(context,
				android.media.RingtoneManager.getDefaultUri(android.media.RingtoneManager.TYPE_NOTIFICATION));
		if (tone != null) tone.play();
	}

	/** The package installed from the package file at the path, or the one the file holds; null when none. */
	public static String getPackageNameForPath(String path) {
		if (path == null) return null;
		android.content.pm.PackageManager pm = com.evvania.kmsshared.KMSApplication.sAppContext.getPackageManager();
		for (android.content.pm.ApplicationInfo info : pm.getInstalledApplications(0)) {
			if (path.equals(info.sourceDir) || path.equals(info.publicSourceDir)) return info.packageName;
		}
		android.content.pm.PackageInfo archive = pm.getPackageArchiveInfo(path, 0);
		return archive != null ? archive.packageName : null;
	}

	/** The label of the app in the package file at the path; the path itself when it holds none. */
	public static String getPackageKey(String path) {
		android.content.pm.PackageManager pm = com.evvania.kmsshared.KMSApplication.sAppContext.getPackageManager();
		android.content.pm.PackageInfo archive = path != null ? pm.getPackageArchiveInfo(path, 0) : null;
		if (archive == null || archive.applicationInfo == null) return path;
		archive.applicationInfo.sourceDir = path;
		archive.applicationInfo.publicSourceDir = path;
		return archive.applicationInfo.loadLabel(pm).toString();
	}

	/** The process of the app in the package file at the path: its package name. */
	public static String getProcessName(String path) {
		return getPackageNameForPath(path);
	}

	public static void killPackage(android.app.ActivityManager activityManager, String packageName) {
		if (packageName != null) activityManager.killBackgroundProcesses(packageName);
	}

	public static void killTask(android.app.ActivityManager activityManager, String packageName) {
		killPackage(activityManager, packageName);
	}

	/** Ends the running processes of that name. */
	public static void killProcess(String processName) {
		if (processName == null) return;
		android.app.ActivityManager activityManager = (android.app.ActivityManager) com.evvania.kmsshared.KMSApplication.sAppContext
				.getSystemService(android.content.Context.ACTIVITY_SERVICE);
		java.util.List<android.app.ActivityManager.RunningAppProcessInfo> processes = activityManager.getRunningAppProcesses();
		if (processes != null) {
			for (android.app.ActivityManager.RunningAppProcessInfo process : processes) {
				if (processName.equals(process.processName)) android.os.Process.killProcess(process.pid);
			}
		}
		activityManager.killBackgroundProcesses(processName);
	}

	/** Asks the user to uninstall the package. */
	public static void uninstallPackage(String packageName) {
		exemptPackage(packageName);
	}

	private static android.content.Intent webIntent() {
		android.content.Intent intent = new android.content.Intent(android.content.Intent.ACTION_VIEW, android.net.Uri.parse("http://"));
		intent.addCategory(android.content.Intent.CATEGORY_BROWSABLE);
		return intent;
	}

	/** The activities that open web addresses. */
	public static java.util.List getBrowsers(android.content.pm.PackageManager pm) {
		return pm.queryIntentActivities(webIntent(), 0);
	}

	/** What opens a web address by default (the chooser when no default is set). */
	public static android.content.pm.ResolveInfo getDefaultBrowser(android.content.pm.PackageManager pm) {
		return pm.resolveActivity(webIntent(), android.content.pm.PackageManager.MATCH_DEFAULT_ONLY);
	}

	/**
	 * Opens the system settings of the browser package (of the default browser when null), where
	 * its default can be cleared.
	 */
	public static void openDefaultBrowserSettings(android.content.Context context, String packageName) {
		if (packageName == null) {
			android.content.pm.ResolveInfo info = getDefaultBrowser(context.getPackageManager());
			if (info == null) return;
			packageName = info.activityInfo.packageName;
		}
		android.content.Intent intent = new android.content.Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
				android.net.Uri.parse("package:" + packageName));
		intent.addFlags(android.content.Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	/** Opens the address (the start page when null) in the first installed protected browser. */
	public static void openBrowser(android.app.Activity activity, String url) {
		android.content.pm.PackageManager pm = activity.getPackageManager();
		android.content.Intent intent = url != null ? new android.content.Intent(android.content.Intent.ACTION_VIEW, android.net.Uri.parse(url)) : null;
		for (String packageName : BookmarkBlocker.BROWSER_PACKAGES) {
			android.content.Intent launch = pm.getLaunchIntentForPackage(packageName);
			if (launch == null) continue;
			if (intent == null) intent = launch;
			else intent.setPackage(packageName);
			break;
		}
		if (intent == null) intent = webIntent();
		activity.startActivity(intent);
	}

	/** Whether real-time protection is on (mode 1 or 2). */
	public static boolean isEnabled() {
		return getProtectionMode() != 0;
	}

	public static int getMode() {
		return getProtectionMode();
	}

	public static void setMode(int mode) {
		setProtectionMode(mode);
	}

	public static int getMonitorLevel() {
		return getProtectionMode();
	}

	public static boolean areBasesExpired() {
		return AvBasesStatus.isBasesExpired();
	}

	public static boolean areBasesOutdated() {
		return AvBasesStatus.isBasesExpired();
	}

	/** The whole text of an asset file, read as UTF-8, or null when it cannot be read. */
	public static String readAsset(String name, android.content.Context context) {
		java.io.InputStream in = null;
		try {
			in = context.getAssets().open(name);
			return new String(readAll(in), "UTF-8");
		} catch (java.io.IOException e) {
			return null;
		} finally {
			closeQuietly(in);
		}
	}

	/** Called once from Application.onCreate: the scan notice's timer runs on the main thread. */
	public static void init(android.content.Context context) {
		if (notificationHandler == null) notificationHandler = new android.os.Handler(context.getMainLooper());
	}

	/** The application ends: a pending removal of the scan notice is dropped. */
	public static void release() {
		if (notificationHandler != null && pendingNotificationRemoval != null) notificationHandler.removeCallbacks(pendingNotificationRemoval);
		pendingNotificationRemoval = null;
	}

	/** Copies the file's bytes over the target; false when either side cannot be read or written. */
	public static boolean copyFile(java.io.File from, java.io.File to) {
		java.io.InputStream in = null;
		java.io.OutputStream out = null;
		try {
			in = new java.io.FileInputStream(from);
			out = new java.io.FileOutputStream(to);
			StreamUtils.copy(in, out);
			return true;
		} catch (java.io.IOException e) {
			return false;
		} finally {
			closeQuietly(in);
			closeQuietly(out);
		}
	}

	private static final java.util.concurrent.atomic.AtomicLong lastSmsId = new java.util.concurrent.atomic.AtomicLong(System.currentTimeMillis());

	/**
	 * Sends a one-part SMS whose sent status (the result code of its sent broadcast, -1 when sent)
	 * goes to callback through SmsSentReceiverV2 and SmsStatusReporter. A send that fails at once
	 * is reported as a generic failure.
	 */
	public static void sendRequest(String address, String text, SmsResultCallback callback) {
		long smsId = lastSmsId.incrementAndGet();
		SmsStatusReporter.register(smsId, callback);
		try {
			android.content.Context context = com.evvania.kmsshared.KMSApplication.sAppContext;
			android.content.Intent intent = new android.content.Intent(context, com.evvania.kmsdaemon.SmsSentReceiverV2.class);
			intent.putExtra("com.evvania.sms_id", smsId);
			android.app.PendingIntent sent = android.app.PendingIntent.getBroadcast(context, (int) smsId, intent,
					android.app.PendingIntent.FLAG_ONE_SHOT | android.app.PendingIntent.FLAG_IMMUTABLE);
			android.telephony.SmsManager.getDefault().sendTextMessage(address, null, text, sent, null);
		} catch (RuntimeException e) {
			android.util.Log.e("KMS", "SMS to " + address + " not sent: " + e);
			SmsStatusReporter.report(smsId, 0, android.telephony.SmsManager.RESULT_ERROR_GENERIC_FAILURE, 0);
		}
	}
}
