/*
 * Mutable holder for email, password and device name, all starting null. ActionTask casts its
 * params to this type to read the email, and getEmail exists only here, not on StringHolder.
 */
package unnamed;

public final class CredentialsHolder implements StringHolder
{
	private String password;
	private String email;
	private String deviceName;

	@Override
	public final void setEmail(String email) {
	    this.email = email;
	}
	
	public final String getEmail() {
	    return this.email;
	}

	@Override
	public final void setPassword(String password) {
		this.password = password;
	}

	@Override
	public final String getPassword() {
		return password;
	}

	@Override
	public final void setDeviceName(String deviceName) {
		this.deviceName = deviceName;
	}

	@Override
	public final String getDeviceName() {
		return deviceName;
	}
}
