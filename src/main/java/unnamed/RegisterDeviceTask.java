/*
 * Sends the add-device request to the portal on a worker thread, passing the account info already
 * held in the shared registration state to registerDevice. Connection, protocol and sync-data
 * failures each set result code -1 and a matching localized message. Other exceptions are only
 * printed.
 */
package unnamed;

import com.dorrarex.kts.R;
import com.dorrarex.kts.antitheft.ConnectionProblemException;
import com.dorrarex.kts.antitheft.WrongProtocolException;
import com.dorrarex.kts.antitheft.WrongSynchDataException;

final class RegisterDeviceTask implements Runnable {
	private WebRegistrationPage owner = null;
	private RegistrationState state = null;

	RegisterDeviceTask(WebRegistrationPage page, RegistrationState registrationState) {
		owner = page;
		state = registrationState;
	}

	public void run() {
		try {
			PortalRegistrationClient client = owner.getAntiTheft();
			client.registerDevice(state.result);
		} catch (ConnectionProblemException e) {
			e.printStackTrace();
			state.result.serverResultCode = -1;
			state.result.errorMessage = owner.context.getString(R.string.str_wizard_anti_theft_network_error);
		} catch (WrongProtocolException e) {
			state.result.serverResultCode = -1;
			state.result.errorMessage = owner.context.getString(R.string.str_wizard_anti_theft_wrong_protocol_exception);
			e.printStackTrace();
		} catch(WrongSynchDataException e) {
			state.result.serverResultCode = -1;
			state.result.errorMessage = owner.context.getString(R.string.str_wizard_anti_theft_wrong_app_data);
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Message 2 sends handleMessage to the device branch, which refreshes on code 0 and
			// otherwise calls showDeviceError. The static handler is cleared afterwards, so each
			// launch must set it again.
			WebRegistrationPage.getHandler().sendEmptyMessage(2);
			WebRegistrationPage.setHandler(null);
		}
	}
}
