package unnamed;

import com.evvania.kmsshared.alarmscheduler.AlarmEvent;

import java.util.Comparator;

/**
 * Orders due events for EventStarter: higher priority first, then the earlier date.
 */
final class AlarmEventComparator implements Comparator<AlarmEvent> {

    AlarmEventComparator(AlarmScheduler scheduler) {
    }

    @Override
    public final int compare(AlarmEvent first, AlarmEvent second) {
        if (first.getEventPriority() != second.getEventPriority()) {
            return first.getEventPriority() > second.getEventPriority() ? -1 : 1;
        }
        return first.getNextUTCDate().compareTo(second.getNextUTCDate());
    }
}
