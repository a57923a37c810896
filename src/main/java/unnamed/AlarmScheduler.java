/*
 * Keeps alarm events in a storage file and keeps one system alarm that broadcasts to
 * KMSAlarmBroadcastReceiver. onIncrement empties an event's slot and onDecrement refills it from
 * the event provider. Both then call scheduleAlarms, which cancels the current alarm, sets a new
 * one and writes the storage file. handleIntent handles a fired alarm: it takes a wake lock,
 * reloads storage from the file, collects the due events, reschedules, and hands the events to an
 * EventStarter thread. The callers shown touch storage while holding this object's lock.
 */
package unnamed;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.PowerManager;
import android.util.Log;

import com.evvania.kmsshared.alarmscheduler.AlarmEvent;
import com.evvania.kmsshared.alarmscheduler.AlarmEventsStorage;
import com.evvania.kmsshared.alarmscheduler.KMSAlarmBroadcastReceiver;

import java.io.File;
import java.util.Collections;
import java.util.Date;
import java.util.Vector;

public final class AlarmScheduler implements IntCallback {
	
	private static final String DATA_FILE_NAME = "events.dat";
	private Context context = null;
	private AlarmManager alarmManager = null;
	AlarmEventsStorage storage = null;
	private AlarmEventProvider eventProvider;
	private PowerManager.WakeLock wakeLock;
	
	public AlarmScheduler(Context context,AlarmEventProvider eventProvider) {
		this.eventProvider = eventProvider;
		this.context = context;
		// Sixteen slots, matching the ids 0 to 15 that collectDueEvents scans.
		this.storage = new AlarmEventsStorage(16);
		this.alarmManager = (AlarmManager)this.context.getSystemService("alarm");
	}
	
	/**
	 * Replaces the single pending alarm with one for the given ids. The alarm time comes from the
	 * stored event of the first id, at its getNextUTCDate.
	 */
	private void scheduleAlarms(Vector eventIds) {
		Intent intent = new Intent(this.context,KMSAlarmBroadcastReceiver.class);
		// Stays 1 when there are no ids, so only the cancel below runs.
		int dummy_ringer = 1;
		AlarmEvent event_for_scheduling = null;
		// The first id decides the alarm time, and all ids travel in the extra. For null or empty
		// input the alarm is only cancelled.
		if(eventIds != null && eventIds.size() > 0) {
			event_for_scheduling = this.storage.getEvent((Integer)eventIds.get(0));
			int[] events_ids = new int[eventIds.size()];
			for(int counter = 0;counter < eventIds.size();counter++) {
				events_ids[counter] = (Integer)eventIds.get(counter);
			}
			intent.putExtra("com_evvania_alarmscheduler_eventid",events_ids);
			dummy_ringer = 0;
		}
		// The request code and target class are the same on every call, so this matches the alarm
		// set last time and the cancel below removes it.
		PendingIntent intent_ = PendingIntent.getBroadcast(
											  					this.context,
											  					0,
											  					intent,
											  					0x10000000
															 );
		try {
			this.alarmManager.cancel(intent_);
		} catch(Exception e) {
			Log.e("KMS","AlarmManager update was not canceled. " + e.toString());
		}
		if(dummy_ringer == 0) {
			// If the first id has no stored event, no new alarm is set and the old one stays
			// cancelled.
			if(event_for_scheduling != null)
				this.alarmManager.set(
									  0,
									  event_for_scheduling
									  		.getNextUTCDate()
									  		.getTime(),
									  intent_
				  					 );
		}
		// Storage is written even when no ids are left, so a removed last event does not come back
		// from the file.
		File file_refd = this.context.getDir("",0); 
		File file = new File(file_refd,AlarmScheduler.DATA_FILE_NAME);
		this.storage.storeEvents(file);
	}
	
	
	
	@Override
	public final synchronized void onIncrement(int eventId) {
		// Storage is null only after handleIntent failed to take the wake lock.
		if(this.storage == null) {
			return;
		}
		// An empty slot drops out of scheduling, so the alarm moves to whatever ids remain.
		this.storage.setEvent(eventId,null);
		this.scheduleAlarms(this.storage.getNextEventsIds());
	}
	
	
	
	@Override
	public final synchronized void onDecrement(int eventId) {
		if(this.storage == null) {
			return;
		}
		// The event is read from the provider again, so its latest definition is stored and
		// scheduled.
		this.storage
			.setEvent(
					  eventId,
					  this.eventProvider.getEvent(eventId)
					 );
		this.scheduleAlarms(this.storage.getNextEventsIds());
	}
	
	/**
	 * True when the start time is more than 15 s in the past. For example, a start at 12:00:00
	 * checked at 12:00:20 is missed, but checked at 12:00:10 it is not.
	 */
	private static boolean isMissed(AlarmEvent event) {
		Date date_now = new Date();
		Date date_when_start = event.getNextUTCDate();
		return(
			   date_when_start.before(date_now) && 
			   Math.abs(date_when_start.getTime() - date_now.getTime()) > 15000
			  );
	}
	
	/**
	 * True when the start time is more than 15 s ahead. A start within 15 s either way is neither
	 * missed nor upcoming, and so counts as due.
	 */
	private static boolean isUpcoming(AlarmEvent event) {
		Date date_now = new Date();
		Date date_when_start = event.getNextUTCDate();
		return(
			   date_when_start.after(date_now) &&
			   Math.abs(date_when_start.getTime() - date_now.getTime()) > 15000
			  );
	}
	
	/**
	 * Starts the thread even when events is null, which handleIntent passes when the wake lock
	 * could not be taken.
	 */
	private void runInBackground(Vector events) {
		(new Thread(new EventStarter(this,events))).start();
	}
	
	/**
	 * Due means within 15 s of now. A missed event is added only if its runIfMissed is true, and
	 * an upcoming one is skipped. The result, ordered by AlarmEventComparator, is empty when
	 * nothing is due.
	 */
	final Vector collectDueEvents() {
		Vector<AlarmEvent> states_to_run = new Vector<AlarmEvent>();
		for(int counter = 0;counter < 16;counter++) {
			AlarmEvent event = this.storage.getEvent(counter);
			if(event != null) {
				if(AlarmScheduler.isMissed(event)) {
					if(event.runIfMissed()) {
						states_to_run.add(event);
					}
				} else if(!AlarmScheduler.isUpcoming(event)) {
					states_to_run.add(event);
				}
			}
		}
		Collections.sort(states_to_run,new AlarmEventComparator(this));
		return states_to_run;
	}
	
	/**
	 * Returns false if acquire throws. The lock stays in wakeLock for releaseWakeLock; a run that
	 * starts while another still holds it acquires the same lock once more.
	 */
	private synchronized boolean acquireWakeLock() {
		if(this.wakeLock == null) {
			PowerManager pm = (PowerManager)this.context
											   .getSystemService("power"); 
			this.wakeLock = pm.newWakeLock(
										   1,
										   "KMSSchedulerWakeLock"
										  );
		}
		boolean result = false;
		try {
			this.wakeLock.acquire();
			result = true;
		} catch(Exception e) {
			e.printStackTrace();
		}
		return result;
	}
	
	/**
	 * Releases one acquire. The field is cleared once the lock is no longer held, or when release
	 * throws, so a call after that does nothing and returns true.
	 */
	final synchronized boolean releaseWakeLock() {
		boolean result = true;
		if(this.wakeLock != null) {
			try {
				if(this.wakeLock.isHeld()) {
					this.wakeLock.release();
				}
			} catch(Exception e) {
				e.printStackTrace();
				result = false;
			} finally {
				// With two acquires and one release, isHeld is still true and the field is kept.
				// The second release clears it.
				if(!result || !this.wakeLock.isHeld()) {
					this.wakeLock = null;
				}
			}
		}
		return result;
	}
	
	/**
	 * On failure an empty 16-slot storage is used, so storage is not null afterwards.
	 */
	final void restoreStorage() {
		// This must be the same directory and file name that scheduleAlarms writes, or restored
		// data goes missing.
		File directory = this.context.getDir("",0); 
		File file = new File(directory,AlarmScheduler.DATA_FILE_NAME);
		this.storage = AlarmEventsStorage.restoreEvents(file);
		if(this.storage == null) {
			Log.e("KMS","Can't restore events storage");
			this.storage = new AlarmEventsStorage(16);
		}
	}
	/**
	 * Storage is reloaded from the file before collecting. The due events are collected before
	 * rescheduling, so the set alarm is based on the same reloaded data.
	 */
	public final void handleIntent(Intent intent) {
		Vector due_events = null;
		if(acquireWakeLock()) {
			synchronized(this) {
				restoreStorage();
				if(this.storage != null) {
					due_events = collectDueEvents();
					scheduleAlarms(this.storage.getNextEventsIds());
				} 
			} 
		} else {
			// With storage null, onIncrement and onDecrement do nothing until a later handleIntent
			// restores it.
			this.storage = null;
		}
		runInBackground(due_events);
	}
	
}
