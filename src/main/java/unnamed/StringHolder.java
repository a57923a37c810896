/*
 * Setter and getter contract for credentials, implemented by CredentialsHolder; it has no
 * getEmail.
 */
package unnamed;

public interface StringHolder
{
    void setEmail(String email);

    void setPassword(String password);

    String getPassword();

    void setDeviceName(String deviceName);

    String getDeviceName();
}
