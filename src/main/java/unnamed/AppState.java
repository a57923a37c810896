package unnamed;

import com.evvania.libadminkit.Settings;

/**
 * Public-field snapshot of connection data with no behaviour of its own.
 */
public final class AppState {
	public int state;
	public int errorCode;
	public LicenseInfo profile;
	public EndpointInfo deviceInfo;
	public SchedulerSettings timestamps;
	public DeviceInfo eventInfo;
	public ConnectionInfo credentials;
	public Settings settings;
}
