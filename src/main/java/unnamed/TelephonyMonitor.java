package unnamed;

import android.content.ContentResolver;
import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.CallLog;
import android.telephony.PhoneStateListener;
import android.telephony.ServiceState;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.evvania.kmsdaemon.SMSReceiver;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Watches calls and SMS and hands each one, as a PhoneEvent, to the registered handlers in order
 * of priority until one of them takes it. Sources: the SMS_RECEIVED broadcast (through
 * SMSReceiver, type-0 SMS events), new rows in the SMS inbox (type 1), the phone state (ringing
 * calls) and new call-log rows (callType 3). Events that nobody took are kept, so a later event for
 * the same number can be matched with them. It also tracks the network service state.
 */
public final class TelephonyMonitor implements MonitorEventManager, ResultCallback {
    private static final String TAG = "KMS";
    private static final Uri SMS_URI = Uri.parse("content://sms");
    private static final Uri SMS_INBOX_URI = Uri.parse("content://sms/inbox");

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List handlers = new ArrayList();
    private final List smsEvents = new CopyOnWriteArrayList();
    private final List callEvents = new CopyOnWriteArrayList();
    private final List serviceStateListeners = new CopyOnWriteArrayList();
    private volatile ServiceState serviceState;
    private long lastSmsId;
    private long lastCallId;
    private boolean started;

    private final ContentObserver smsObserver = new ContentObserver(handler) {
        @Override
        public void onChange(boolean selfChange) {
            readNewSms();
        }
    };

    private final ContentObserver callLogObserver = new ContentObserver(handler) {
        @Override
        public void onChange(boolean selfChange) {
            readNewCalls();
        }
    };

    private PhoneStateListener phoneStateListener;

    public TelephonyMonitor(Context context) {
        this.context = context;
    }

    public final void addListener(PriorityHandler listener) {
        synchronized (handlers) {
            handlers.add(listener);
            Collections.sort(handlers, new Comparator() {
                @Override
                public int compare(Object a, Object b) {
                    return ((PriorityHandler) b).getPriority() - ((PriorityHandler) a).getPriority();
                }
            });
        }
    }

    public final synchronized void start() {
        if (started) {
            return;
        }
        started = true;
        SMSReceiver.setSmsListener(this);
        ContentResolver resolver = context.getContentResolver();
        lastSmsId = maxId(SMS_INBOX_URI);
        lastCallId = maxId(CallLog.Calls.CONTENT_URI);
        try {
            resolver.registerContentObserver(SMS_URI, true, smsObserver);
            resolver.registerContentObserver(CallLog.Calls.CONTENT_URI, true, callLogObserver);
        } catch (RuntimeException e) {
            Log.e(TAG, "No SMS or call log observer: " + e);
        }
        try {
            phoneStateListener = new PhoneStateListener() {
                @Override
                public void onCallStateChanged(int state, String number) {
                    if (state == TelephonyManager.CALL_STATE_RINGING && number != null && number.length() > 0) {
                        CallEvent event = new CallEvent(context, number, CallEvent.RINGING, CallLog.Calls.INCOMING_TYPE, 0);
                        if (!dispatch(event)) {
                            callEvents.add(event);
                        }
                    }
                }

                @Override
                public void onServiceStateChanged(ServiceState state) {
                    serviceState = state;
                    for (Iterator it = serviceStateListeners.iterator(); it.hasNext();) {
                        ((ServiceStateListener) it.next()).onServiceStateChanged(state);
                    }
                }
            };
            telephony().listen(phoneStateListener,
                    PhoneStateListener.LISTEN_CALL_STATE | PhoneStateListener.LISTEN_SERVICE_STATE);
        } catch (RuntimeException e) {
            Log.e(TAG, "No phone state listener: " + e);
        }
    }

    public final synchronized void stop() {
        if (!started) {
            return;
        }
        started = false;
        SMSReceiver.setSmsListener(null);
        context.getContentResolver().unregisterContentObserver(smsObserver);
        context.getContentResolver().unregisterContentObserver(callLogObserver);
        if (phoneStateListener != null) {
            try {
                telephony().listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
            } catch (RuntimeException e) {
                Log.e(TAG, e.toString());
            }
            phoneStateListener = null;
        }
    }

    private TelephonyManager telephony() {
        return (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    }

    /**
     * An SMS has just arrived (SMSReceiver). True when a handler blocked it, so the broadcast is
     * stopped.
     */
    @Override
    public final boolean check(String source, String message, int pattern) {
        SmsEvent event = new SmsEvent(context, source, message, SmsEvent.RECEIVED, System.currentTimeMillis(), 0, 0);
        if (!dispatch(event)) {
            smsEvents.add(event);
        }
        return event.isBlocked();
    }

    /**
     * Hands the event to the handlers, highest priority first, until one takes it.
     */
    private boolean dispatch(PhoneEvent event) {
        Object[] snapshot;
        synchronized (handlers) {
            snapshot = handlers.toArray();
        }
        for (int i = 0; i < snapshot.length; i++) {
            try {
                if (((PriorityHandler) snapshot[i]).handleEvent(event)) {
                    return true;
                }
            } catch (RuntimeException e) {
                Log.e(TAG, "Telephony handler failed: " + e);
            }
        }
        return event.isDone();
    }

    private long maxId(Uri uri) {
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(uri, new String[] { "_id" }, null, null, "_id DESC");
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getLong(0);
            }
        } catch (RuntimeException e) {
            Log.e(TAG, "Cannot read " + uri + ": " + e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return 0;
    }

    private synchronized void readNewSms() {
        List events = new ArrayList();
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(SMS_INBOX_URI,
                    new String[] { "_id", "address", "body", "date", "thread_id" }, "_id > ?",
                    new String[] { Long.toString(lastSmsId) }, "_id ASC");
            while (cursor != null && cursor.moveToNext()) {
                lastSmsId = Math.max(lastSmsId, cursor.getLong(0));
                events.add(new SmsEvent(context, cursor.getString(1), cursor.getString(2), SmsEvent.STORED,
                        cursor.getLong(3), cursor.getLong(4), cursor.getLong(0)));
            }
        } catch (RuntimeException e) {
            Log.e(TAG, "Cannot read the SMS inbox: " + e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        for (int i = 0; i < events.size(); i++) {
            dispatch((PhoneEvent) events.get(i));
        }
    }

    private synchronized void readNewCalls() {
        List events = new ArrayList();
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(CallLog.Calls.CONTENT_URI,
                    new String[] { CallLog.Calls._ID, CallLog.Calls.NUMBER, CallLog.Calls.TYPE }, "_id > ?",
                    new String[] { Long.toString(lastCallId) }, "_id ASC");
            while (cursor != null && cursor.moveToNext()) {
                lastCallId = Math.max(lastCallId, cursor.getLong(0));
                events.add(new CallEvent(context, cursor.getString(1), CallEvent.LOGGED, cursor.getInt(2), cursor.getLong(0)));
            }
        } catch (RuntimeException e) {
            Log.e(TAG, "Cannot read the call log: " + e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        for (int i = 0; i < events.size(); i++) {
            dispatch((PhoneEvent) events.get(i));
        }
    }

    /** Received SMS that no handler took, oldest first. */
    public final Iterator getSmsEventIterator() {
        return smsEvents.iterator();
    }

    /** Ringing calls that no handler took, oldest first. */
    public final Iterator getCallEventIterator() {
        return callEvents.iterator();
    }

    public final void removeSmsEvent(SmsEvent event) {
        smsEvents.remove(event);
    }

    public final void removeCallEvent(CallEvent event) {
        callEvents.remove(event);
    }

    @Override
    public final void addServiceStateListener(ServiceStateListener listener) {
        serviceStateListeners.add(listener);
    }

    @Override
    public final void removeServiceStateListener(ServiceStateListener listener) {
        serviceStateListeners.remove(listener);
    }

    @Override
    public final ServiceState getServiceState() {
        return serviceState;
    }
}
