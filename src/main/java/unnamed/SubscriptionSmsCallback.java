/*
 * Counts the results of a batch of subscription SMS sends. Once all of them have reported, and if
 * notification is on and any result was other than -1, it clears the waiting flag in general
 * settings. It then shows SubscriptionErrorActivity.
 */
package unnamed;

import android.content.Intent;

import com.dorrarex.kts.R;
import com.evvania.activation.gui.SubscriptionErrorActivity;
import com.evvania.kmsdaemon.KMSDaemon;
import com.evvania.kmsshared.KMSApplication;

public final class SubscriptionSmsCallback implements SmsResultCallback {
    private int pendingSmsCount;
    private int failedSmsCount;
    private boolean notifyOnFailure;

    public SubscriptionSmsCallback(KMSDaemon daemon, int smsCount, boolean notify) {
        this.pendingSmsCount = smsCount;
        this.failedSmsCount = smsCount;
        this.notifyOnFailure = notify;
    }

    @Override
    public final boolean onSmsResult(int token, int result) {
        if(token == 0) {
            // Only token 0 counts. Another token changes no counter but still reaches the check
            // below.
            this.pendingSmsCount--;
            if(result == -1) {
                this.failedSmsCount--;
            }
        }

        // Example: with 2 messages, results -1 and 5 leave pendingSmsCount at 0 and failedSmsCount
        // at 1, so the error shows. Two -1 results leave both at 0, so nothing shows. The check
        // holds only while pendingSmsCount is exactly 0.
        if(this.pendingSmsCount == 0 && this.failedSmsCount != 0 && this.notifyOnFailure) {
            GeneralSettings generalSettings =
                    (GeneralSettings) SettingsRegistry.getInstance().getSection(6);

            // GeneralSettings.class is the lock this code takes around GeneralSettings reads and
            // writes.
            synchronized (GeneralSettings.class) {
                generalSettings.setSubscrSmsWaiting(false);
                generalSettings.save();
            }

            String message = KMSApplication.sAppContext.getString(R.string.str_subscr_cant_send_sms);
            Intent intent = new Intent(KMSApplication.sAppContext, SubscriptionErrorActivity.class);
            // NEW_TASK is needed because the activity is started from the application context
            // rather than from an activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
            intent.putExtra("errorMessage", message);
            KMSApplication.sAppContext.startActivity(intent);
        }

        return true;
    }
}
