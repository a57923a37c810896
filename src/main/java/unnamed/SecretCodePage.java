/*
 * Lets the user type a secret code twice and saves it once it passes validation. Typing in either
 * field runs onTextChanged, which turns the Save button on or off; tapping Save disables the
 * button and calls submitCode. submitCode rejects codes under 4 characters and clears both fields
 * on a mismatch. For 4 to 6 characters it shows dialog 1 first, whose buttons come back through
 * the DialogInterface onClick. An accepted code goes to settings section 6 and to
 * DeviceInfo.storeSecretCode, and only a successful store enables relock and calls onRefresh.
 */
package unnamed;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.dorrarex.kts.R;
import com.evvania.kmsshared.KMSApplication;

public final class SecretCodePage extends WizardStepBase
        implements DialogInterface.OnClickListener, TextWatcher, View.OnClickListener {

  /**
   * One-shot permission for a 4 to 6 character code: the dialog's OK sets it, and it is cleared
   * once used or when the view is recreated.
   */
  private boolean weakCodeAccepted;
  private Button saveButton;
  private EditText codeInput;
	private EditText confirmInput;
  
  public SecretCodePage(LayoutInflater inflater, Fragment parent) {
		super( inflater, parent );	
	}
	
	@Override
	public View createView( int res ) {
		View result;
		switch ( res ) {
		case 0:
			result = inflater.inflate( R.layout.wizard_secret_code_kts_port, null );
			break;
		case 1:
			result = inflater.inflate( R.layout.wizard_secret_code_kts_land, null );
			break;
    case 2:
    case 3:
      result = inflater.inflate( R.layout.wizard_secret_code_kms, null );
      break;
		default:
			throw new RuntimeException( "Unsapported screen configuration" );
		}

    weakCodeAccepted = false;

    saveButton = (Button) result.findViewById(R.id.SaveButton);
    saveButton.setOnClickListener(this);
    disableSaveButton();

    codeInput = (EditText) result.findViewById(R.id.CodeText01);
    codeInput.addTextChangedListener(this);

    confirmInput = (EditText) result.findViewById(R.id.CodeText02);
    confirmInput.addTextChangedListener(this);

    HelpButtonUtils.updateHelpButton(parentFragment.getActivity(), result, DeviceFeatures.isRestricted() ? R.raw.kms_entercode : R.raw.kts_entercode);

		return result;
	}

    @Override
    public Dialog createDialog(int id) {
      Dialog result = null;
      switch (id) {
        case 1:
          AlertDialogBuilder builder = new AlertDialogBuilder(context);
          builder.setTitle(R.string.str_enter_code_weak_code_dialog_title);
          builder.setMessage(R.string.str_enter_code_weak_code_dialog_text);
          builder.setPositiveButton(R.string.str_enter_code_weak_code_dialog_ok, this);
          builder.setNegativeButton(R.string.str_enter_code_weak_code_dialog_cancel, this);
          result = builder.create();
          break;
      }
      return result;
    }

	
  @Override
  public void onClick( View v ) {
    switch ( v.getId() ) {
      case R.id.SaveButton:
        // If validation fails without clearing the fields, the button stays disabled until the
        // text changes again.
        disableSaveButton();
        submitCode();
        break;
    }
  }

  @Override
  public void onClick( DialogInterface dialog, int which ) {
    // OK resubmits the same field contents with the weak code allowed; Cancel clears both fields.
    if ( which == DialogInterface.BUTTON_POSITIVE ) {
      weakCodeAccepted = true;
      submitCode();
    }
    
    if ( which == DialogInterface.BUTTON_NEGATIVE ) {
      clearInputs();
    }
  }
  
  private void clearInputs() {
    // Each setText fires onTextChanged, so with both fields emptied the Save button ends up
    // disabled.
    codeInput.setText( "" );
    codeInput.requestFocus();
    confirmInput.setText( "" );
  }
  
  private void submitCode() {
    String pw = codeInput.getText().toString();
    String confirmPw = confirmInput.getText().toString();
    
    // validate
    if ( pw.length() < 4 ) {
      // A code that is too short only gets a toast; both fields keep their text.
      Toast.makeText( context, R.string.str_enter_code_short_code_toast, Toast.LENGTH_LONG ).show();
    } else if ( !pw.equals( confirmPw ) ) {
      Toast.makeText( context, R.string.str_enter_code_repeat_code_incorrect, Toast.LENGTH_LONG ).show();
      clearInputs();
    } else {			
      // Example: "12345" shows dialog 1 and returns; after OK the same submit passes and the flag
      // resets, while "1234567" skips the dialog.
      if ( pw.length() <= 6 ) {
        if ( !weakCodeAccepted ) {
          showDialog( 1 );
          return;
        } else {
          weakCodeAccepted = false;
        }
      }
      // save the password
      GeneralSettings section = (GeneralSettings) SettingsRegistry.getInstance().getSection(6);
      // Locking on the GeneralSettings class keeps setPassword and save together against other
      // code that locks on the same class.
      synchronized( GeneralSettings.class ) {
        section.setPassword( pw );
        section.save();
      }
      
      // The settings section is already saved when this runs, so a failed store only shows a toast
      // and clears the fields.
      if ( DeviceInfo.storeSecretCode(pw) ) {
        KMSApplication.getInstance().enableRelock();
        onRefresh();
      } else {
        Toast.makeText(context, R.string.str_enter_code_failed_save, Toast.LENGTH_LONG).show();
        clearInputs();
      }

    }
  }
  
  @Override
  public void afterTextChanged (Editable s) {}

  @Override
  public void beforeTextChanged (CharSequence s, int start, int count, int after) {}
  
  @Override
  public void onTextChanged (CharSequence s, int start, int before, int count) {
    // Only lengths are compared, so "1234" and "9876" enable Save, and submitCode then rejects the
    // mismatch.
    if ( codeInput.getText().length() == confirmInput.getText().length() && codeInput.getText().length() > 0 ) {
      enableSaveButton();
    } else {
      disableSaveButton();
    }
  }

  private void enableSaveButton() {
    saveButton.setEnabled(true);
    // Outside restricted mode only the enabled state changes.
    if (DeviceFeatures.isRestricted()) {
      saveButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ico_arrow_go_20, 0, 0, 0);
      saveButton.setTextColor(Color.WHITE);
    }
  }

  private void disableSaveButton() {
    saveButton.setEnabled(false);
    if (DeviceFeatures.isRestricted()) {
      saveButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ico_arrow_go_20_disabled, 0, 0, 0);
      saveButton.setTextColor(Integer.MAX_VALUE);
    }
  }
}
