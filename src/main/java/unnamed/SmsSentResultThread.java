/*
 * When run, reads the SMS id extra (0 when absent) and the receiver's result code, and passes both
 * to SmsStatusReporter.report with zeros in the other two slots.
 */
package unnamed;

import android.content.Intent;

import com.evvania.kmsdaemon.SmsSentReceiverV1;

public final class SmsSentResultThread
  extends Thread
{
  private Intent intent;
  private SmsSentReceiverV1 receiver;
  
  public SmsSentResultThread(SmsSentReceiverV1 paramSmsSentReceiverV1, Intent paramIntent)
  {
    this.receiver = paramSmsSentReceiverV1;
    this.intent = paramIntent;
  }
  
  @Override
  public final void run()
  {
    long l = this.intent.getLongExtra("com.evvania.sms_id", 0L);
    int i = this.receiver.getResultCode();
    SmsStatusReporter.report(l, 0, i, 0);
  }
}
