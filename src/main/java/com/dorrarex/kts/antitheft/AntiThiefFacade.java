package com.dorrarex.kts.antitheft;

import android.content.Context;
import android.util.Log;

import com.dorrarex.kts.antitheft.remoting.IRemoteCommandFactory$ActionName;
import com.evvania.kmsshared.KMSApplication;

import java.util.Iterator;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONObject;

import unnamed.AntiTheftSettings;
import unnamed.CommandResultCallback;
import unnamed.ConditionCheck;
import unnamed.DeviceInfo;
import unnamed.JsonHttpTransport;
import unnamed.LicenseTaskQueue;
import unnamed.PortalRegistrationClient;
import unnamed.QueueItemResultHandler;
import unnamed.RemoteCommand;
import unnamed.RemoteCommandFactory;
import unnamed.SettingsRegistry;

/**
 * Anti-theft front: runs the commands that SMS messages ask for, and keeps the device in sync
 * with the web portal (fetch the queued actions, confirm them, run each one and report its
 * result; requests that could not be sent wait in the offline queue). Everything runs on one
 * worker thread, one job at a time. The portal's API address is anti-theft setting 31.
 */
public class AntiThiefFacade {
    private static final String TAG = "KMS-ANTI-THIEF";
    /** AlarmScheduler slot of the next portal sync (AntiThiefScheduler). */
    private static final int SYNC_EVENT_ID = 6;
    private static final int MAX_ACTION_COUNT = 5;

    private final Context context;
    private final ExecutorService worker = Executors.newSingleThreadExecutor();
    private final RemoteCommandFactory factory = new RemoteCommandFactory();
    private PortalRegistrationClient portalClient;
    private LicenseTaskQueue queue;

    public AntiThiefFacade(Context context) {
        this.context = context;
    }

    /**
     * Builds the portal client and the offline queue, and schedules the next sync when the device
     * is registered.
     */
    public synchronized void start() {
        String baseUrl = (String) ((AntiTheftSettings) SettingsRegistry.getInstance().getSection(2)).getValue(31);
        JsonHttpTransport transport = new JsonHttpTransport(0, null, context, 0, DeviceInfo.getDeviceId(context), false);
        portalClient = new PortalRegistrationClient(baseUrl, transport);
        queue = new LicenseTaskQueue(context);
        portalClient.setQueue(queue);
        portalClient.setMaxActionCount(MAX_ACTION_COUNT);
        scheduleNextSync();
    }

    public synchronized PortalRegistrationClient getPortalClient() {
        return portalClient;
    }

    /** The portal client also tells the portal's address. */
    public synchronized PortalRegistrationClient getStatus() {
        return portalClient;
    }

    /** Whether the device is registered with the web portal. */
    public synchronized boolean isEnabled() {
        return portalClient != null && portalClient.isRegistered();
    }

    /**
     * Runs one command asked for by SMS. senderPhone is the phone the command came from.
     */
    public void execute(IRemoteCommandFactory$ActionName action, String senderPhone) {
        final ActionInfo info = new ActionInfo(action, true);
        info.mPhone = senderPhone;
        worker.execute(new Runnable() {
            @Override
            public void run() {
                RemoteCommand command = factory.createCommand(info);
                command.setCallback(new LocalResultCallback(info));
                runCommand(command);
            }
        });
    }

    /** Syncs at once, e.g. after registration or a licence change. */
    public void refresh() {
        syncNow();
    }

    public void syncNow() {
        worker.execute(new Runnable() {
            @Override
            public void run() {
                sync();
                scheduleNextSync();
            }
        });
    }

    /** Schedules the next sync after the interval the portal asked for (setting 23). */
    public void scheduleNextSync() {
        if (isEnabled() && KMSApplication.sStateManager != null) {
            KMSApplication.sStateManager.onDecrement(SYNC_EVENT_ID);
        }
    }

    private void sync() {
        PortalRegistrationClient client = getPortalClient();
        if (client == null || !client.isRegistered()) {
            return;
        }
        try {
            sendQueued(client);
            ActionInfo[] actions = client.fetchActions();
            client.confirmReceipt();
            for (int i = 0; i < actions.length; i++) {
                RemoteCommand command = factory.createCommand(actions[i]);
                command.setCallback(new QueueItemResultHandler(client, new CommandItem(actions[i]), queue));
                runCommand(command);
            }
        } catch (WrongSynchDataException e) {
            Log.e(TAG, "No synchronization id");
        } catch (Exception e) {
            // ConnectionProblemException comes through the transport undeclared.
            Log.e(TAG, "Sync failed: " + e);
        }
    }

    /**
     * Sends again what waits in the offline queue; what fails again goes back to the queue.
     */
    private void sendQueued(PortalRegistrationClient client) {
        for (Iterator it = queue.takeAll().iterator(); it.hasNext();) {
            QueueItem item = (QueueItem) it.next();
            item.increaseSendAttempts();
            try {
                if (item instanceof RequestItem) {
                    RequestItem request = (RequestItem) item;
                    JSONObject json = request.getJsonData();
                    client.sendRequest(true, request.getApi(), json, request.getUniqueRequestId());
                }
            } catch (Exception e) {
                Log.e(TAG, "Queued request failed: " + e);
            }
        }
    }

    private static void runCommand(RemoteCommand command) {
        try {
            command.execute();
        } catch (WrongSynchDataException e) {
            Log.e(TAG, command.getName() + ": no synchronization id to report the result");
        } catch (RuntimeException e) {
            Log.e(TAG, command.getName() + " failed: " + e);
        }
    }

    /**
     * Result of a command asked for by SMS: there is no portal action to report it to.
     */
    private static final class LocalResultCallback implements CommandResultCallback {
        private final ActionInfo info;

        LocalResultCallback(ActionInfo info) {
            this.info = info;
        }

        @Override
        public void onResult(ConditionCheck result) {
            Log.i(TAG, info.actionName + " from " + info.mPhone + " done");
        }
    }
}
