/*
 * Checks on a worker thread whether an email is new to the portal, storing the returned info in
 * the shared registration state. Connection and protocol failures set result code -1 and a
 * localized message, while other exceptions are only printed.
 */
package unnamed;

import com.dorrarex.kts.R;
import com.dorrarex.kts.antitheft.ConnectionProblemException;
import com.dorrarex.kts.antitheft.WrongProtocolException;

final class EmailCheckTask implements Runnable {
	private WebRegistrationPage owner = null;
	private RegistrationState state = null;
	private String email = null;

	EmailCheckTask(WebRegistrationPage page, RegistrationState registrationState, String emailAddress) {
		owner = page;
		state = registrationState;
		email = emailAddress;
	}

	public void run() {
		try {
			PortalRegistrationClient client = owner.getAntiTheft();
			state.result = client.checkNewUser(email);
		} catch (ConnectionProblemException e) {
			e.printStackTrace();
			state.result.serverResultCode = -1;
			state.result.errorMessage = owner.context.getString(R.string.str_wizard_anti_theft_network_error);
		} catch (WrongProtocolException e) {
			state.result = new AuthenticationInfo(owner.getAntiTheft());
			state.result.serverResultCode = -1;
			state.result.errorMessage = owner.context.getString(R.string.str_wizard_anti_theft_wrong_protocol_exception);
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Message 0 sends handleMessage to the email-check branch. The static handler is then
			// cleared, so the page must publish it again before starting the next task.
			WebRegistrationPage.getHandler().sendEmptyMessage(0);
			WebRegistrationPage.setHandler(null);
		}
	}
}
