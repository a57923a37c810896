/*
 * Shows a confirmation dialog whose title, text and confirm-button label are chosen by the integer
 * extra "activationType" of the launching intent, and reports the user's choice back when a button
 * is pressed. onCreate picks the layout and theme, wires both buttons to this activity and fills
 * the texts. onClick reads the same extra again to decide how the answer is delivered. For type 8
 * the answer goes to ActivationFlow.setBlockerResult, 0 for cancel and 1 for confirm, instead of
 * the activity result. Confirming type 6 first revokes the license through the application's
 * feature flags.
 */
package com.evvania.activation.gui;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.dorrarex.kts.R;
import com.evvania.gui.KMSBaseActivity;
import com.evvania.kmsshared.KMSApplication;

import unnamed.ActivationFlow;
import unnamed.DeviceFeatures;

public class ConfirmActivationActivity extends KMSBaseActivity implements
  View.OnClickListener {

  private Button confirmButton;
  private Button cancelButton;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    int layoutResId;

    // setTheme is called before super.onCreate because a theme set after the window content is
    // created does not apply to it.
    if (DeviceFeatures.isRestricted()) {
      layoutResId = R.layout.activation_confirm;
    } else {
      layoutResId = R.layout.kts_activation_confirm;

      setTheme(R.style.KTSDialog);
    }

    super.onCreate(savedInstanceState);
    initLayout(layoutResId, 0);

    // The window is stretched to the full screen width for both layouts; the window attributes
    // object is a WindowManager.LayoutParams, which makes the cast back valid.
    ViewGroup.LayoutParams params = getWindow().getAttributes();
    params.width = ViewGroup.LayoutParams.MATCH_PARENT;
    getWindow().setAttributes((WindowManager.LayoutParams) params);


    TextView title = (TextView) findViewById(R.id.title1);
    TextView text = (TextView) findViewById(R.id.TextView02);

    confirmButton = (Button) findViewById(R.id.Button01);
    confirmButton.setOnClickListener(this);

    cancelButton = (Button) findViewById(R.id.Button02);
    cancelButton.setOnClickListener(this);

    // получение данных от родительской Activity
    switch (this.getIntent().getIntExtra("activationType", -1)) {

    // A missing extra gives -1 and, like any other unlisted value such as 3 or 4, falls to
    // default, leaving the layout's own title and text in place.
    case 0:

      title.setText(R.string.str_activate_trial_period_title);
      text.setText(R.string.str_activate_trial_period_text);

      confirmButton.setText(R.string.str_activate_button);

      break;
    case 1:

      title.setText(R.string.str_activate_via_sms_title);
      text.setText(R.string.str_activate_via_sms_text);

      confirmButton.setText(R.string.str_activate_button);
      break;

    case 2:

      title.setText(R.string.str_buy_online_title);
      text.setText(R.string.str_buy_online_text);

      confirmButton.setText(R.string.str_activation_goto_button);
      break;

    /*
     * SUBSCRIPTION BEGIN
     */
    case 5:

      title.setText(R.string.str_activate_via_sms_title);
      text.setText(R.string.str_subscr_confirm_sms_resend_text);

      confirmButton.setText(R.string.str_activate_button);
      break;

    case 6:

      title.setText(R.string.str_activate_commercial_key_while_subscription_is_on_title);
      text.setText(R.string.str_activate_commercial_key_while_subscription_is_on_text);

      confirmButton.setText(R.string.str_activate_button);
      break;

    case 7:
    case 8:

      title.setText(R.string.str_activate_subscription_key_while_commercial_is_on_title);
      // daysLeft defaults to 0 when absent and fills the placeholder of the format string; type 8
      // shows the same texts as type 7 and differs only in how onClick reports the answer.
      int daysLeft = this.getIntent().getIntExtra("daysLeft", 0);
      text.setText(String.format(getString(R.string.str_activate_subscription_key_while_commercial_is_on_text),
              daysLeft));

      confirmButton.setText(R.string.str_activate_button);
      break;

      /*
       * SUBSCRIPTION DONE
       */

    default:
      break;
    }

  }



  @Override
  public void onClick(View v) {
    // запрос "назад"
    if (v == cancelButton) {

      // Cancelling type 8 calls no setResult, so the caller gets whatever result the activity
      // finishes with by default.
      if (this.getIntent()
          .getIntExtra("activationType", -1)
          == 8) {
        ActivationFlow.setBlockerResult(0);
      } else {
        setResult(RESULT_CANCELED);
      }
      finish();
    } else if (v == confirmButton) {

      if (this.getIntent()
          .getIntExtra("activationType", -1)
          == 8) {
        ActivationFlow.setBlockerResult(1);
      } else {

        if (this.getIntent()
          .getIntExtra("activationType", -1)
          ==
          6) {
          // The revoke call runs before RESULT_OK is set and the activity finishes, so the caller
          // only sees OK after it has returned.
          KMSApplication.getInstance().getFeatureFlags()
            .revokeLicense();
        }

        setResult(RESULT_OK);
      }

      finish();
    }

  }



  @Override
  protected final int getHelpId() {
    return 0;
  }
}
