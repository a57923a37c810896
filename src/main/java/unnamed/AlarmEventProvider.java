/*
 * Supplies the stored alarm event for an id; AlarmScheduler.onDecrement asks it for one.
 */
package unnamed;

import com.evvania.kmsshared.alarmscheduler.AlarmEvent;

public interface AlarmEventProvider {
	public AlarmEvent getEvent(int eventId);
}
