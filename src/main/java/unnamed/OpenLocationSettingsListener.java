/*
 * Positive-button handler that opens the system location source settings through the settings
 * page's context. It leaves enabling and dialogShown set, so onResume can finish enabling when the
 * user returns.
 */
package unnamed;

import android.content.DialogInterface;
import android.content.Intent;

final class OpenLocationSettingsListener implements DialogInterface.OnClickListener {
    private SmsFindStateTask task;

    OpenLocationSettingsListener(SmsFindStateTask smssmsfindstatetask) {
        this.task = smssmsfindstatetask;
    }

    @Override
    public final void onClick(DialogInterface dialoginterface, int i) {
        Intent intent = new Intent("android.settings.LOCATION_SOURCE_SETTINGS");
        this.task.owner.context.startActivity(intent);
    }
}
