/*
 * Drives the wizard step that links the device to a web portal account. A worker task checks the
 * entered email, and the page then shows either the new-account form (password twice, captcha,
 * device name) or the add-device form (password, device name). Each click stores its id as the
 * pending action; without a network, the connection activity opens and the action is replayed on
 * return. Step, result and pending action live in a RegistrationState held by the application
 * object. Tasks report by posting codes 0, 1 or 2 to the static handler.
 */
package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorrarex.kts.R;
import com.dorrarex.kts.antitheft.AntiThiefFacade;
import com.norsavia.shared.SdkUtils;
import com.evvania.activation.gui.InternetConnectionRequiredActivity;
import com.evvania.kmsshared.KMSApplication;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.UnsupportedEncodingException;

/**
 * Шаг мастера - инициализация веб-аккаунта. Ввод адреса, восстановление пароля
 * и регистрация нового аккаунта в портале.
 */
public final class WebRegistrationPage extends WizardStepBase implements Handler.Callback, View.OnClickListener {

	private TextView infoText = null;	
	private Button checkEmailButton = null;
	private Button newUserButton = null;
	private Button newDeviceButton = null;

	private ImageView captchaImage = null;
	private EditText captchaInput = null;
	private TextView captchaErrorText = null;

	private EditText emailInput = null;
	private EditText passwordInput = null;
	private EditText passwordRepeatInput = null;
	private EditText deviceNameInput = null;
	private TextView invalidEmailText = null;
	private TextView passwordErrorText = null;

	private LinearLayout emailErrorLayout = null;
	private LinearLayout emailProgressLayout = null;
	private LinearLayout checkMailActionLayout = null;
	private LinearLayout passwordLayout = null;
	private LinearLayout passwordAgainLayout = null;
	private LinearLayout passwordErrorLayout = null;
	private LinearLayout deviceNameLayout = null;
	private LinearLayout deviceNameInfoLayout = null;
	private LinearLayout captchaLayout = null;
	private LinearLayout captchaErrorLayout = null;
	private LinearLayout registerNewUserLayout = null;
	private LinearLayout registerNewDeviceLayout = null;
	private LinearLayout registerProgressLayout = null;

	private Button restoreButton;

	private PortalRegistrationClient antiTheft = null;	// клиент, полученный от фасада AntiTheft

    /**
     * Per-page handler whose callback is handleMessage. The constructor and each task launch
     * publish it through setHandler so the worker threads can reach this page.
     */
    private Handler handler = new Handler(this);
    /**
     * Shared with the worker tasks, which post their completion code to whatever handler is stored
     * here when they finish and then set it to null. It is volatile so a value written on one
     * thread is seen by the others.
     */
    private volatile static Handler sHandler;
    
    private final String deviceModel;
    
    public WebRegistrationPage(LayoutInflater inflater, Fragment parent) {
		super(inflater, parent);
		
        // Avoids naming the maker twice. MODEL "X1" with MANUFACTURER "Maker" gives "Maker X1",
        // while a MODEL of "Maker X1" is used alone. The contains check is case-sensitive.
        if (Build.MODEL.contains(Build.MANUFACTURER)) {
            deviceModel = Build.MODEL;
          } else {
        	deviceModel = Build.MANUFACTURER + " " + Build.MODEL;
          }
        
        setHandler(handler);
	}
    
    public static Handler getHandler() {
    	return sHandler;
    }
    
    public static void setHandler(Handler handler) {
    	sHandler = handler;
    }

	@Override
	public Dialog createDialog(int id) {
		return null;
	}

	public void reset() {
		// Drops the shared state, so the next getState creates a fresh one with step 0 and the
		// email screen returns.
		clearState();
	}

	@Override
    public View createView(int cfg) {
		View v;

		// коды конфигурации экрана
		switch (cfg)
		{
			case 0: {
				v = inflater.inflate(R.layout.wizard_web_registration_kts_port, null);
                break;
			}

			case 1: {
				v = inflater.inflate(R.layout.wizard_web_registration_kts_land, null);
                break;
			}

			case 2:
			case 3: {
				v = inflater.inflate(R.layout.wizard_web_registration_kms, null);
                break;
			}

			default: {
				throw new RuntimeException("Unsupported screen configuration");
			}
		}

		infoText = (TextView) v.findViewById(R.id.TextInfo);
        emailInput = (EditText) v.findViewById(R.id.textWebPortalEmail);
        checkEmailButton = (Button) v.findViewById(R.id.btnCheckEmail);
        checkEmailButton.setOnClickListener(this);
        captchaImage = (ImageView) v.findViewById(R.id.wizardCaptcha);
        captchaInput = (EditText) v.findViewById(R.id.wizardCaptchaText);
        captchaErrorText = (TextView) v.findViewById(R.id.wizardCaptchaError);
        passwordInput = (EditText) v.findViewById(R.id.textWebPassword);
        passwordRepeatInput = (EditText) v.findViewById(R.id.textWebPasswordRepeat);
        invalidEmailText = (TextView) v.findViewById(R.id.wizardInvalidEmailTitle);
        passwordErrorText = (TextView) v.findViewById(R.id.wizardPasswordError);
        newUserButton = (Button) v.findViewById(R.id.btnNewUser);
        newUserButton.setOnClickListener(this);
        newDeviceButton = (Button) v.findViewById(R.id.btnNewDevice);
        newDeviceButton.setOnClickListener(this);
        restoreButton = (Button) v.findViewById(R.id.btnRestore);
        restoreButton.setOnClickListener(this);
        deviceNameInput = (EditText) v.findViewById(R.id.textDeviceName);
        
        // Set on every build, so a device name typed before the view is rebuilt is replaced by the
        // model name.
        deviceNameInput.setText(deviceModel);

        emailErrorLayout = (LinearLayout) v.findViewById(R.id.LinearLayoutEmailError);
        emailProgressLayout = (LinearLayout) v.findViewById(R.id.LinearLayoutEmailProgress);
        checkMailActionLayout = (LinearLayout) v.findViewById(R.id.LinearLayoutCheckMailAction);
        passwordLayout = (LinearLayout) v.findViewById(R.id.LinearLayoutPassword);
        passwordAgainLayout = (LinearLayout) v.findViewById(R.id.LinearLayoutPasswordAgain);
        passwordErrorLayout = (LinearLayout) v.findViewById(R.id.LinearLayoutPasswordError);
        deviceNameLayout = (LinearLayout) v.findViewById(R.id.LinearLayoutDeviceName);
        deviceNameInfoLayout = (LinearLayout) v.findViewById(R.id.LinearLayoutDeviceNameInfo);
        captchaLayout = (LinearLayout) v.findViewById(R.id.LinearLayoutCaptcha);
        captchaErrorLayout = (LinearLayout) v.findViewById(R.id.LinearLayoutCaptchaError);
        registerNewUserLayout = (LinearLayout) v.findViewById(R.id.LinearLayoutRegisterNewUser);
        registerNewDeviceLayout = (LinearLayout) v.findViewById(R.id.LinearLayoutRegisterNewDevice);
        registerProgressLayout = (LinearLayout) v.findViewById(R.id.LinearLayoutRegisterProgress);
        RegistrationState s = getState();

        // Restores the saved step when the view is recreated. Step 0 shows email entry plus any
        // stored check error, 1 the new-account form with its captcha and registration error, and
        // 2 the add-device form with its error. Any other step leaves the layouts as inflated.
        switch (s.step) {
        case 0:
        	showMainScreen();
			showServerError(s.result);
			break;
        case 1:
        	showNewUserScreen();
        	if (s.result != null) {
        		showCaptcha(s.result);
				showRegistrationError(s.result);
			}
			break;
        case 2:
			showNewDeviceScreen();
			showDeviceError(s.result);
			break;
		}

		return v;
	}

	@Override
	public void onClick(View v) {
		handleClick(v.getId());
	}

	private void handleClick(int id)
	{
        // Recorded before the connectivity check so onActivityResult can replay the same action
        // after the connection activity returns with request code 1.
        getState().pendingAction = id;

		if (!KMSApplication.isNetworkConnected()) {
			Context context1 = application.getApplicationContext();
			Intent intent = new Intent(context1, InternetConnectionRequiredActivity.class);
			parentFragment.getActivity().startActivityForResult(intent, 1);
		}
		else {
			dispatchAction(id);
		}
	}

	private void dispatchAction(int id)
	{
		switch (id)
		{
			case R.id.btnCheckEmail: {
				submitEmail();
				break;
			}

			case R.id.btnNewUser: {
				registerNewUser();
				break;
			}

			case R.id.btnNewDevice: {
				registerNewDevice();
				break;
			}

			case R.id.btnRestore: {
				openRestoreUrl();
				break;
			}
		}
	}

	private void openRestoreUrl() {
        PortalRegistrationClient client = getAntiTheft();
        String url = PortalRegistrationClient.getRepassUrl();
        DeviceInfo.openUrl(context, Uri.parse(url));
	}

	// экран начальной конфигурации
	private void showMainScreen() {
		infoText.setText(context.getString(R.string.str_wizard_anti_theft_main_info));
		emailInput.setEnabled(true);
		emailErrorLayout.setVisibility(View.GONE);
		emailProgressLayout.setVisibility(View.GONE);
		checkMailActionLayout.setVisibility(View.VISIBLE);
		passwordLayout.setVisibility(View.GONE);
		passwordAgainLayout.setVisibility(View.GONE);
		passwordErrorLayout.setVisibility(View.GONE);
		deviceNameLayout.setVisibility(View.GONE);
		deviceNameInfoLayout.setVisibility(View.GONE);
		captchaLayout.setVisibility(View.GONE);
		captchaErrorLayout.setVisibility(View.GONE);
		registerNewUserLayout.setVisibility(View.GONE);
		registerNewDeviceLayout.setVisibility(View.GONE);
		registerProgressLayout.setVisibility(View.GONE);

		// Fills the email from anti-theft settings (section 2) only when the field is empty, so an
		// address the user typed is kept.
		if(emailInput.getText().length() == 0 ) {
			AntiTheftSettings settings = (AntiTheftSettings) SettingsRegistry.getInstance().getSection(2);
			emailInput.setText(settings.getEmail());
		}
	}
	
	// экран создания нового аккаунта
	private void showNewUserScreen() {
		infoText.setText(context.getString(R.string.str_wizard_anti_theft_new_user_info));
		emailErrorLayout.setVisibility(View.GONE);
		emailProgressLayout.setVisibility(View.GONE);
		checkMailActionLayout.setVisibility(View.GONE);
		passwordLayout.setVisibility(View.VISIBLE);
		passwordAgainLayout.setVisibility(View.VISIBLE);
		passwordErrorLayout.setVisibility(View.GONE);
		deviceNameLayout.setVisibility(View.VISIBLE);
		deviceNameInfoLayout.setVisibility(View.VISIBLE);
		captchaLayout.setVisibility(View.VISIBLE);
		captchaErrorLayout.setVisibility(View.GONE);
		registerNewUserLayout.setVisibility(View.VISIBLE);
		registerNewDeviceLayout.setVisibility(View.GONE);
		registerProgressLayout.setVisibility(View.GONE);

		RegistrationState s = getState();

		// The field is enabled before setText and disabled again below, leaving the checked
		// address visible but not editable.
		if (s.result != null) {
			if (s.result.email.length() > 0) {
				emailInput.setEnabled(true);
				emailInput.setText(s.result.email);
			}
		}

		emailInput.clearFocus();
		emailInput.setClickable(false);
		emailInput.setFocusable(false);
		emailInput.setEnabled(false);
	}
	
	// экран добавления нового устройства в уже существующий аккаунт
	private void showNewDeviceScreen() {
		infoText.setText(context.getString(R.string.str_wizard_anti_theft_new_device_info));
		emailErrorLayout.setVisibility(View.GONE);
		emailProgressLayout.setVisibility(View.GONE);
		checkMailActionLayout.setVisibility(View.GONE);
		passwordLayout.setVisibility(View.VISIBLE);
		passwordAgainLayout.setVisibility(View.GONE);
		passwordErrorLayout.setVisibility(View.GONE);
		deviceNameLayout.setVisibility(View.VISIBLE);
		deviceNameInfoLayout.setVisibility(View.VISIBLE);
		captchaLayout.setVisibility(View.GONE);
		captchaErrorLayout.setVisibility(View.GONE);
		registerNewUserLayout.setVisibility(View.GONE);
		registerNewDeviceLayout.setVisibility(View.VISIBLE);
		registerProgressLayout.setVisibility(View.GONE);

		RegistrationState s = getState();

		if (s.result != null) {
			if (s.result.email.length() > 0) {
				emailInput.setEnabled(true);
				emailInput.setText(s.result.email);
			}
		}

		emailInput.clearFocus();
		emailInput.setClickable(false);
		emailInput.setFocusable(false);
		emailInput.setEnabled(false);
	}

	private void submitEmail() {
		// The result object is created on first use and reused across steps, so the local error,
		// the check reply and the registration data share one instance.
		RegistrationState s = getState();

		if (s.result == null)
			s.result = new AuthenticationInfo(getAntiTheft());

		String email = emailInput.getText().toString();

		// Empty or malformed addresses fail locally with code -1 and never reach the portal.
		if (StringUtils.isEmpty(email) || !DeviceInfo.isValidEmail(email)) {
			s.result.serverResultCode = -1;
			s.result.errorMessage = context.getString(R.string.str_wizard_anti_theft_invalid_email);
			showEmailError(s.result.errorMessage);
		}
		else {
			hideEmailError();

			checkMailActionLayout.setVisibility(View.GONE);
			emailProgressLayout.setVisibility(View.VISIBLE);
			emailInput.setEnabled(false);

			// Clears any earlier error, so a view rebuilt during the request shows no stale
			// message.
			s.result.serverResultCode = 0;
			s.result.errorMessage = null;

			// Re-published because each task clears the static handler when it finishes.
			setHandler(handler);
			new Thread(new EmailCheckTask(this, s, email)).start();
		}
	}

	/**
	 * Completion callback for the worker tasks: what is 0 for the email check, 1 for a new account
	 * and 2 for a new device. The outcome is read from the shared state, not from the message.
	 */
	public boolean handleMessage(Message m) {
		RegistrationState s = getState();

		switch (m.what)
		{
			case 0:
			{
				// Re-enables the field that submitEmail disabled; the two success branches lock it
				// again through their screen methods.
				emailInput.setEnabled(true);

				// Without a result object, the generic protocol error is shown and the check
				// button is restored for a retry.
				if (s.result == null) {
					showEmailError(context.getString(R.string.str_wizard_anti_theft_server_protocol_error));
					emailProgressLayout.setVisibility(View.GONE);
					checkMailActionLayout.setVisibility(View.VISIBLE);
				} else if (s.result.serverResultCode == 3) {
					showNewDeviceScreen();
					s.step = 2;
					s.result.serverResultCode = 0;
					s.result.errorMessage = null;
				}
				else if (s.result.serverResultCode == 0) {
					showNewUserScreen();
					showCaptcha(s.result);
					s.step = 1;
					s.result.serverResultCode = 0;
					s.result.errorMessage = null;
				}
				else {
					showServerError(s.result);
				}

				break;
			}

			case 1:
			{
				// On success, setting 25 of the anti-theft section is set to false and saved
				// before onRefresh. A failure keeps the form and shows the error.
				if (s.result.serverResultCode == 0) {
                    AntiTheftSettings setting = (AntiTheftSettings) SettingsRegistry.getInstance().getSection(2);
                    setting.setValue(25, Boolean.valueOf(false));
                    setting.save();
					this.onRefresh();
				}
				else
					showRegistrationError(s.result);

				break;
			}

			case 2:
			{
				if (s.result.serverResultCode == 0)
					this.onRefresh();
				else
					showDeviceError(s.result);

				break;
			}
		}

		return true;
	}

	private void showServerError(AuthenticationInfo i) {
		// Codes 0 and 3 are the check's success outcomes and show nothing. Code 100 shows the
		// maintenance text and 5 the invalid-email text; any other code shows the server message,
		// or the generic protocol error when that message is empty.
		if (i != null && i.serverResultCode != 0 && i.serverResultCode != 3) {
			String msg = null;

			if (i.serverResultCode == 100)
				msg = context.getString(R.string.str_wizard_anti_theft_server_under_maintenance);
			else
			if (i.serverResultCode == 5)
			{
				msg = context.getString(R.string.str_wizard_anti_theft_invalid_email);
			}
			else
			{
				msg = StringUtils.isEmpty(i.errorMessage) ? context.getString(R.string.str_wizard_anti_theft_server_protocol_error) : i.errorMessage;
			}

			showEmailError(msg);
			emailProgressLayout.setVisibility(View.GONE);
			checkMailActionLayout.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Code 4 reloads the captcha from the result and shows the invalid-captcha text, 5 a format
	 * error, 100 maintenance, and 2 an incorrect-password note in the password area. Anything else
	 * shows the server text, or the generic protocol error, in the captcha error area. The submit
	 * row is shown again so the user can retry.
	 */
	private void showRegistrationError(AuthenticationInfo i) {
		if (i != null && i.serverResultCode != 0) {
			registerProgressLayout.setVisibility(View.GONE);
			registerNewUserLayout.setVisibility(View.VISIBLE);

			if (i.serverResultCode == 4) {
				showCaptcha(i);
				showCaptchaError(context.getString(R.string.str_wizard_anti_theft_invalid_captcha));
			}
			else
			if (i.serverResultCode == 5) {
				showCaptchaError(context.getString(R.string.str_wizard_anti_theft_email_invalid_format));
			}
			else
			if (i.serverResultCode == 100) {
				showCaptchaError(context.getString(R.string.str_wizard_anti_theft_server_under_maintenance));
			}
			else
			if (i.serverResultCode == 2) {
				showPasswordError(context.getString(R.string.str_wizard_anti_theft_password_error_incorrect));
			}
			else {
				String msg = StringUtils.isEmpty(i.errorMessage) ? context.getString(R.string.str_wizard_anti_theft_server_protocol_error) : i.errorMessage;

				showCaptchaError(msg);
			}
		}
	}

	/**
	 * Same pattern with fewer codes: 2 goes to the password area, while 100 and every other code
	 * go to the captcha error area.
	 */
	private void showDeviceError(AuthenticationInfo i) {
		if (i != null && i.serverResultCode != 0) {
			registerProgressLayout.setVisibility(View.GONE);
			registerNewDeviceLayout.setVisibility(View.VISIBLE);

			if (i.serverResultCode == 2) {
				showPasswordError(context.getString(R.string.str_wizard_anti_theft_password_error_incorrect));
			}
			else
			if (i.serverResultCode == 100) {
				showCaptchaError(context.getString(R.string.str_wizard_anti_theft_server_under_maintenance));
			}
			else {
				String msg = StringUtils.isEmpty(i.errorMessage) ? context.getString(R.string.str_wizard_anti_theft_server_protocol_error) : i.errorMessage;

				showCaptchaError(msg);
			}
		}
	}

	/**
	 * captcha64 is decoded with the native SdkUtils decoder and turned into a bitmap. Exceptions
	 * are only printed, leaving the previous image. Bytes that BitmapFactory cannot read yield
	 * null, which clears the image.
	 */
	private void showCaptcha(AuthenticationInfo i) {
		if (i != null && !StringUtils.isEmpty(i.captcha64)) {
      		try {
      			byte[] imageBytes = SdkUtils.decodeBase64jni(i.captcha64);
        		ByteArrayInputStream stream = new ByteArrayInputStream(imageBytes);
        		Bitmap bitmap = BitmapFactory.decodeStream(new BufferedInputStream(stream));

        		captchaImage.setImageBitmap(bitmap);
      		} catch (Exception e) {
      			e.printStackTrace();
            }
      	}
	}

	private void showEmailError(String msg) {
		invalidEmailText.setText(msg);
		emailErrorLayout.setVisibility(View.VISIBLE);
	}

	private void hideEmailError() {
		emailErrorLayout.setVisibility(View.GONE);
	}

	private void showPasswordError(String msg) {
		passwordErrorText.setText(msg);
		passwordErrorLayout.setVisibility(View.VISIBLE);
	}

	private void hidePasswordError() {
		passwordErrorLayout.setVisibility(View.GONE);
	}

	private void showCaptchaError(String msg) {
		captchaErrorText.setText(msg);
		captchaErrorLayout.setVisibility(View.VISIBLE);
	}

	private void hideCaptchaError() {
		captchaErrorLayout.setVisibility(View.GONE);
	}

	/**
	 * Does nothing until an email check has created the result. The password must first pass
	 * PasswordValidator and then match the repeat field. Device name and captcha answer are copied
	 * before the match test, so they stay in the result even when the passwords differ.
	 */
	private void registerNewUser() {
		RegistrationState s = getState();

		if (s.result != null) {
			String password = passwordInput.getText().toString();

			PasswordValidator v = new PasswordValidator();

			if (!v.isValid(password)) {
				showPasswordError(context.getString(R.string.str_wizard_anti_theft_password_error_not_strong));
			}
			else {
				s.result.deviceName = deviceNameInput.getText().toString();
				s.result.userInput = captchaInput.getText().toString();

				String password2 = passwordRepeatInput.getText().toString();

				if (password2.compareTo(password) != 0) {
					showPasswordError(context.getString(R.string.str_wizard_anti_theft_password_error_not_same));
				}
				else {
					hideCaptchaError();
					hidePasswordError();

					registerNewUserLayout.setVisibility(View.GONE);
					registerProgressLayout.setVisibility(View.VISIBLE);
					// RegisterUserTask passes this value to completeRegistration along with the
					// rest of the result.
					s.result.webPasswordHash = encodePassword(password);

			        setHandler(handler);

					new Thread(new RegisterUserTask(this, s)).start();
				}
			}
		}
	}

	/**
	 * Encodes the UTF-8 bytes with SdkUtils.encodeBase64jni, passing the full byte length. Java
	 * always supports UTF-8, so the empty catch, which would leave null, is not reached in
	 * practice.
	 */
	private static String encodePassword(String password) {
		String result = null;

		try {
			byte[] bytes = password.getBytes("UTF-8");
			result = SdkUtils.encodeBase64jni(bytes, bytes.length);
      	} catch (UnsupportedEncodingException e) { }

		return result;
	}

	/**
	 * Unlike registerNewUser, this runs no local password checks; a rejected password comes back
	 * as code 2 and is shown by showDeviceError.
	 */
	private void registerNewDevice() {
      	RegistrationState s = getState();

		if (s.result != null) {
			hidePasswordError();
			hideCaptchaError();

			registerNewDeviceLayout.setVisibility(View.GONE);
			registerProgressLayout.setVisibility(View.VISIBLE);
			s.result.deviceName = deviceNameInput.getText().toString();
			String password = passwordInput.getText().toString();
            s.result.webPasswordHash = encodePassword(password);

	        setHandler(handler);

			new Thread(new RegisterDeviceTask(this, s)).start();
		}
	}

	@Override
	public void onRefresh() {
		// Clears the web-registration-shown flag in general settings (section 6) and saves it
		// while holding the GeneralSettings class lock. The anti-theft facade is then refreshed
		// before the base onRefresh runs.
		GeneralSettings gs = (GeneralSettings) SettingsRegistry.getInstance().getSection(6);

		synchronized (GeneralSettings.class) {
			gs.setWebRegistrationStepShown(false);
			gs.save();
		}

		KMSApplication.getAntiThiefFacade().refresh();
		super.onRefresh();
	}

	/**
	 * Keeps the state on the application object so it outlives this page and its views, creating
	 * and storing one on first use. The constructor argument has no effect in RegistrationState.
	 */
	private RegistrationState getState() {
		KMSApplication a = (KMSApplication) context.getApplicationContext();
		RegistrationState s = a.getAuthCallback();

		if (s == null) {
			s = new RegistrationState(0);
			a.setAuthCallback(s);
		}

		return s;
	}

	private void clearState() {
		KMSApplication a = (KMSApplication) context.getApplicationContext();
		a.setAuthCallback((RegistrationState) null);
	}

	/**
	 * Cached after the first non-null lookup. While the facade is null, this returns null and
	 * tries again on the next call. It is package-private so the worker tasks can call it.
	 */
	PortalRegistrationClient getAntiTheft() {
		if (antiTheft == null) {
			AntiThiefFacade at = KMSApplication.getAntiThiefFacade();

			if (at != null)
				antiTheft = at.getPortalClient();
		}

		return antiTheft;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Acts only on the connection activity's OK result and checks the network again before
		// replaying. pendingAction starts at -1, so nothing is replayed before a button has been
		// clicked.
		if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
			if (!KMSApplication.isNetworkConnected())
				return;

			RegistrationState s = getState();

			if (s.pendingAction >= 0)
				dispatchAction(s.pendingAction);
		}
	}
}
