/*
 * Mutable record passed through the portal sign-up steps. PortalRegistrationClient sets the email
 * and result code, and server replies fill the captcha fields. The caller supplies the password
 * hash, captcha answer and device name before completing registration.
 */
package unnamed;

public final class AuthenticationInfo
{
    public String email = null;
    public String webPasswordHash = null;
    public String captcha64 = null;
    public String captchaId = null;
    public String captchaFormat = null;
    public String userInput = null;
    public String deviceName = null;
    public int serverResultCode = 0;
    public String errorMessage;
    
    public AuthenticationInfo(PortalRegistrationClient client) {}
    
    @Override
    public final String toString()
    {
        return "AuthenticationInfo [mEmail=" + this.email + ", mWebPasswordHash=" + this.webPasswordHash + ", mCaptcha64=" + this.captcha64 + ", mCaptchaId=" + this.captchaId + ", mCaptchaFormat=" + this.captchaFormat + ", mUserInput=" + this.userInput + ", mDeviceName=" + this.deviceName + ", mServerResultCode=" + this.serverResultCode + ", mErrorMessage=" + this.errorMessage + "]";
    }
}
