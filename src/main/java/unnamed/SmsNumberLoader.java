/*
 * Reads the address, body and date of each message in the SMS inbox and fills the import
 * activity's item list, then hands a refresh to the UI thread through runOnUiThread. Each message
 * becomes a NamedItem titled with the contact name resolved for its address, or with the address
 * itself when no name is found. Items equal to one already in the list are skipped.
 */
package unnamed;

import android.database.Cursor;

import com.dorrarex.kts.R;
import com.evvania.antispam.gui.ImportSMSNumberActivity;

public final class SmsNumberLoader implements Runnable {

    final ImportSMSNumberActivity activity;

    public SmsNumberLoader(ImportSMSNumberActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        Cursor smsCursor = this.activity.getContentResolver().query(
                DeviceInfo.INBOX_URI,
                new String[] {
                        "address", "body", "date"
                },
                null, null, null);

        if (smsCursor != null) {
            try {
                if (smsCursor.moveToFirst()) {
                    do {
                        String address = smsCursor.getString(0);
                        String body = smsCursor.getString(1);
                        long date = smsCursor.getLong(2);
                        String name = ContactNameResolver.getInstance().resolveName(this.activity, address);

                        NamedItem item;
                        // An empty name means no contact match. In that case the address becomes
                        // the title and the address slot is left empty.
                        if (!name.equals("")) {
                            item = new NamedItem(2, R.drawable.import_sms_icon, R.drawable.import_sms_icon, name, body, address, date);
                        } else {
                            item = new NamedItem(2, R.drawable.import_sms_icon, R.drawable.import_sms_icon, address, body, "", date);
                        }

                        if (!ImportSMSNumberActivity.getSmsItems(this.activity).contains(item)) {
                            ImportSMSNumberActivity.getSmsItems(this.activity).add(item);
                        }
                    } while (smsCursor.moveToNext());
                }
            } finally {
                // Closing in finally releases the cursor even if reading a row throws.
                smsCursor.close();
            }
        }
        // Posted even when the query returned null, so the list is refreshed either way.
        this.activity.runOnUiThread(new SmsNumberRefreshTask(this));
    }
}
