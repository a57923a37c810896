/*
 * Holds a fixed-size table of alarm events indexed by id and persists the whole table with Java
 * serialization. getNextEventsIds walks the table, advances events past the current time, drops
 * one-shot events that have passed and returns every id tied for the nearest due time. The
 * instance methods synchronize on the storage object, so table changes and event updates made
 * through them share one lock. restoreEvents is static and creates the file when it is absent.
 */
package com.evvania.kmsshared.alarmscheduler;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.Date;
import java.util.Vector;

import unnamed.DeviceInfo;

public class AlarmEventsStorage implements Serializable {

    private static final long serialVersionUID = 1L;
    /**
     * The array index is the event id, and an empty slot is null; the length is fixed by the
     * constructor's maxSize.
     */
    private AlarmEvent[] mEvents;
    
    public AlarmEventsStorage(int maxSize) {
        this.mEvents = new AlarmEvent[maxSize];
    }
    
    public synchronized void setEvent(int id, AlarmEvent event) {
        // No range check here: an id outside 0 to maxSize - 1 throws
        // ArrayIndexOutOfBoundsException, unlike getEvent.
        mEvents[id] = event;
    }
    
    public synchronized AlarmEvent getEvent(int id) {
        // Negative or too-large ids give null instead of throwing.
        if (id >= 0 && id < mEvents.length) {
            return mEvents[id];
        } else {
            return null;
        }
    }

    /**
     * Scans the events array and returns the earliest events ids. Earliest event defined as all events are due,
     * thus earliest is the one with smaller interval from now.
     * @return {@link Vector<Integer>} of ids, or null.
     */
    public synchronized Vector getNextEventsIds() {
        // -1 means no live event has been seen yet, so the first delta always becomes the minimum.
        long minDelta = -1;
        Date now = new Date();
        // Deltas stay 0 for empty or cleared slots. Live deltas are measured against a date
        // strictly after a later "now", so they are at least 1 and a 0 slot can never match
        // minDelta.
        long[] deltas = new long[mEvents.length];
        // calculate deltas and earliest delta
        for (int i = 0; i < mEvents.length; i++) {
            AlarmEvent event = mEvents[i];
            if (event != null) {
                Date nextDate = nextDateIfDue(event);
                if (null == nextDate) {
                    // clear a single-time event that has already passed
                    mEvents[i] = null;
                } else {
                    // Example: events due in 5000, 5000 and 9000 ms give minDelta 5000, and the
                    // returned vector holds the first two ids.
                    long delta = nextDate.getTime() - now.getTime();
                    deltas[i] = delta;
                    if (minDelta == -1 || delta < minDelta) {
                        minDelta = delta;
                    }
                }
            }
        }
        // build lists of all ids with earliest deltas
        Vector ret = null;
        // When no event remains, the result is null rather than an empty vector.
        if (minDelta != -1) {
            ret = new Vector();
            for (int i = 0; i < deltas.length; i++) {
                if (deltas[i] == minDelta) {
                    ret.add(Integer.valueOf(i));
                }
            }
        }
        return ret;
    }
    
    public synchronized void storeEvents(File alarmsFile) {
        FileOutputStream fileOutputStream;
        ObjectOutputStream objectOutputStream;
        try {
            // Overwrites the file with this whole object, including every event in the array. I/O
            // errors are printed and not rethrown.
            fileOutputStream = new FileOutputStream(alarmsFile);
            objectOutputStream = new ObjectOutputStream(fileOutputStream);            
            objectOutputStream.writeObject(this);
            objectOutputStream.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }                
    }

    /**
     * Returns null when the file is missing, empty, unreadable or holds another type. An empty
     * file makes the ObjectInputStream constructor throw, which is caught.
     */
    public static AlarmEventsStorage restoreEvents(File alarmsFile) {
        AlarmEventsStorage storage = null;
        FileInputStream fileInputStream = null;
        try {
            fileInputStream = new FileInputStream(alarmsFile);
        } catch (FileNotFoundException e1) {
            try {
                // A missing file is created empty, so the next store has a file to write and the
                // next restore reads an empty file.
                alarmsFile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        if (fileInputStream != null) {
            ObjectInputStream objectInputStream = null;
            try {
                objectInputStream = new ObjectInputStream(fileInputStream);
            } catch(Exception ex) {
                ex.printStackTrace();
                DeviceInfo.closeInputStream(fileInputStream);
            } 
            if (objectInputStream != null) {
                try {
                    storage = (AlarmEventsStorage)objectInputStream.readObject();
                    objectInputStream.close();
                } catch (Exception e) {
                    e.printStackTrace();
                    DeviceInfo.closeInputStream(objectInputStream);
                }
            } 
        } 
        return storage;
    }
    
    /**
     * Periodic events, and one-shot events not yet before now, are advanced until strictly after
     * now. A one-shot event already past gives null, so the caller clears its slot. The loop ends
     * only once updateNextTime moves the date beyond now.
     */
    private static Date nextDateIfDue(AlarmEvent event) {
        Date now = new Date();
        if (event.isPeriodic() || !event.getNextUTCDate().before(now)) {
            while(!event.getNextUTCDate().after(now)) {
                event.updateNextTime();
            }
            return event.getNextUTCDate();
        } else {
            return null;
        }
    }

    /**
     * These hooks only delegate to default serialization, so the events array is written and read
     * together with every event in it.
     */
    private void writeObject(ObjectOutputStream out) throws IOException {
        out.defaultWriteObject();
    }

    private void readObject(ObjectInputStream in) throws IOException,
            ClassNotFoundException {
        in.defaultReadObject();
    }
}
