/*
 * Handler that, on message 1, sets the activity's result to -1, the value of Activity.RESULT_OK,
 * and finishes it; other message codes are ignored.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.evvania.privacyprotection.gui.PrivacyProtectionActivity;

public final class ResultHandler extends Handler
{
  private PrivacyProtectionActivity activity;

  public ResultHandler(PrivacyProtectionActivity paramPrivacyProtectionActivity)
  {
    this.activity = paramPrivacyProtectionActivity;
  }

  @Override
  public final void handleMessage(Message paramMessage)
  {
    switch (paramMessage.what)
    {
    default:
      break;
    case 1:
      this.activity.setResult(-1);
      this.activity.finish();
    }
  }
}
