/*
 * Reads the device call log and fills the call list activity's item collection, then hands a
 * refresh to the UI thread through runOnUiThread. Each row becomes a CallLogKey with an icon for
 * incoming, outgoing or missed calls. Private numbers are shown under a localized label and stored
 * with the "-2" marker used by anti-spam entries. Rows equal to an item already in the collection
 * are skipped, so the result depends on CallLogKey equality.
 */
package unnamed;

import android.database.Cursor;
import android.provider.CallLog;

import com.dorrarex.kts.R;
import com.evvania.antispam.gui.CallListActivity;

public final class CallLogLoader implements Runnable {

    final CallListActivity activity;

    public CallLogLoader(CallListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        int itemKind;
        int calloutIcon;

        // The projection order fixes the column indexes read below: 1 is the cached name, 4 the
        // date, 5 the call type and 8 the number.
        Cursor callsCursor = this.activity.getContentResolver().query(android.provider.CallLog.Calls.CONTENT_URI, new String[] {
                CallLog.Calls._ID, CallLog.Calls.CACHED_NAME, CallLog.Calls.CACHED_NUMBER_LABEL, CallLog.Calls.CACHED_NUMBER_TYPE, CallLog.Calls.DATE, CallLog.Calls.TYPE, CallLog.Calls.DURATION, CallLog.Calls.NEW, CallLog.Calls.NUMBER
        }, null, null, CallLog.Calls.DEFAULT_SORT_ORDER);

        if (callsCursor != null) {
            try {
                if (callsCursor.moveToFirst()) {
                    do {
                        // 2: entry shown by its cached contact name, 1: by its number
                        itemKind = 1;

                        int callType;

                        String cachedName = callsCursor.getString(1);
                        if (cachedName != null && cachedName.length() > 0) {
                            itemKind = 2;
                        }

                        callType = callsCursor.getInt(5);

                        // The incoming icon is the default, so any call type other than outgoing
                        // or missed also gets it.
                        calloutIcon = R.drawable.call_log_in;

                        switch (callType) {
                            case CallLog.Calls.INCOMING_TYPE:
                                calloutIcon = R.drawable.call_log_in;
                                break;
                            case CallLog.Calls.OUTGOING_TYPE:
                                calloutIcon = R.drawable.call_log_out;
                                break;
                            case CallLog.Calls.MISSED_TYPE:
                                calloutIcon = R.drawable.call_log_missed;
                                break;
                        }

                        long date = callsCursor.getLong(4);
                        String number = callsCursor.getString(8);

                        CallLogKey item;
                        // Private numbers always use kind 1 and the label as the name, ignoring
                        // any cached name.
                        if (DeviceInfo.isPrivateNumber(number)) {
                            String name;

                            name = this.activity.getString(R.string.str_antispam_private_number);

                            item = new CallLogKey(1, calloutIcon, calloutIcon, name, "-2", date);
                        } else {
                            String name = number;
                            if (itemKind == 2) {
                                name = cachedName;
                            }

                            item = new CallLogKey(itemKind, calloutIcon, calloutIcon, name, number, date);
                        }

                        // Duplicate rows are dropped rather than added twice.
                        if (!CallListActivity.getCallItems(this.activity).contains(item)) {
                            CallListActivity.getCallItems(this.activity).add(item);
                        }
                    } while (callsCursor.moveToNext());
                }
            } finally {
                // Closing in finally releases the cursor even if reading a row throws.
                callsCursor.close();
            }
        }

        // The refresh is posted even when the query returned null, so the list is redrawn either
        // way.
        this.activity.runOnUiThread(new CallListRefreshTask(this));
    }
}
