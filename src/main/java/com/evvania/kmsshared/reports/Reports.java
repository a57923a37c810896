/*
 * Keeps one persisted list of report events for the whole process, stored as a serialized object
 * in reports.dat under the app's private directory. The static add overloads box their arguments
 * into a Serializable array and hand them to the lazily loaded singleton. That singleton appends
 * an Event, trims the list and saves it after every change. Readers get copies built by
 * filterEvents, which selects events by OR-ed FILTER_* bits, while getEventGroup maps a single ID
 * back to its bit. Each read or change of mEvents happens while holding that Vector's lock.
 */
package com.evvania.kmsshared.reports;

import android.content.Context;
import android.util.Log;

import com.evvania.kmsshared.KMSApplication;

import java.io.File;
import java.io.Serializable;
import java.util.Enumeration;
import java.util.Vector;

import unnamed.ObjectFiles;

public class Reports implements Serializable
{
  private static final long serialVersionUID = 0L;
  /**
   * The bits are distinct powers of two so they combine with OR: 1|4 = 5 selects
   * privacy-protection and anti-spam events together.
   */
  public static final transient int FILTER_PRIVACY_PROTECTION = 1;
  public static final transient int FILTER_ANTI_THEFT = 2;
  public static final transient int FILTER_ANTI_SPAM = 4;
  public static final transient int FILTER_GENERAL = 8;
  public static final transient int FILTER_AV_AND_UPDATER = 16;
  public static final transient int FILTER_ANTI_PHISHING = 32;
  public static final transient int FILTER_ADMINKIT = 64;
  /**
   * filterEvents tests this value by equality to return a full copy; a mask such as 63, with all
   * six group bits, still goes through the per-group lists and so drops IDs that no list names.
   */
  public static final transient int FILTER_ALL = 65535;
  /**
   * The only instance state, and so the only state written to reports.dat; it holds Event objects
   * oldest first and doubles as the lock for every access.
   */
  private Vector mEvents = new Vector();
  /**
   * Filled on first use by getInstance and kept for the life of the process.
   */
  private static transient Reports instance = null;

  public static void add(int event_)
  {
    add(event_, (Serializable[])null);
  }

  public static void add(int event_, int arg1)
  {
    // Primitives are boxed so they fit in the Serializable array that Event stores.
    add(event_, new Serializable[] { new Integer(arg1) });
  }

  public static void add(int event_, String arg1)
  {
    add(event_, new Serializable[] { arg1 });
  }

  public static void add(int event_, String arg1, String arg2)
  {
    add(event_, new Serializable[] { arg1, arg2 });
  }

  public static void add(int event_, int arg1, boolean arg2)
  {
    add(event_, new Serializable[] { new Integer(arg1), new Boolean(arg2) });
  }

  /**
   * Each add overload ends here, so the first add of a run loads reports.dat before appending.
   */
  public static void add(int event_, Serializable[] arguments)
  {
    getInstance().addEvent(event_, arguments);
  }

  public static Enumeration getEvents()
  {
    // The enumeration walks a clone, so later adds or removals do not change what it yields.
    return getInstance().enumerateFiltered(FILTER_ALL);
  }

  public static Vector getFilteredEventsInVector(int filter)
  {
    Vector v = getInstance().filterEvents(filter);
    // filterEvents already returns a new Vector, so the caller gets a second, independent copy.
    return (Vector)v.clone();
  }

  public static Enumeration getFilteredEvents(int filter)
  {
    return getInstance().enumerateFiltered(filter);
  }

  public static int getEventsCount(int filter)
  {
    // Builds the filtered copy just to count it, so the cost grows with the whole list.
    return getInstance().filterEvents(filter).size();
  }

  /**
   * Holding the mEvents lock keeps addEvent and filterEvents out while the list is cleared and the
   * empty list is saved.
   */
  public static synchronized void removeAll()
  {
    synchronized (getInstance().mEvents)
    {
      getInstance().mEvents.clear();
      getInstance().saveToFile();
    }
  }

  public static synchronized void removeGroup(int reportGroup)
  {
    synchronized (getInstance().mEvents)
    {
      Vector v = getInstance().mEvents;
      // Walking from the end keeps the indexes of elements not yet visited unchanged as elements
      // are removed. Because the group is a single bit, a combined mask such as 3 matches no
      // event, while 8 removes general events and every unmapped ID.
      for (int i = v.size() - 1; i >= 0; i--) {
        // getEventGroup returns one FILTER_* bit per ID, and any unmapped ID counts as 8.
        if (getEventGroup(((Event)v.elementAt(i)).getID()) == reportGroup) v.removeElementAt(i);
      }
      getInstance().saveToFile();
    }
  }

  /**
   * Synchronized on the class, so two first calls cannot both load the file and end up with
   * separate lists.
   */
  private static synchronized Reports getInstance() {
    if (instance == null) instance = loadFromFile();
    return instance;
  }

  private static Reports loadFromFile()
  {
    File f = KMSApplication.sAppContext.getDir("", Context.MODE_PRIVATE);
    Reports o = (Reports)ObjectFiles.loadObject(new File(f, "reports.dat"));
    // A null from loadObject starts an empty list, which the next save writes out.
    if (o == null) o = new Reports();
    return o;
  }

  private void saveToFile() {
    File f = KMSApplication.sAppContext.getDir("", Context.MODE_PRIVATE);
    // A failed save is only logged; the in-memory list keeps the change and is written again on
    // the next save.
    if (!ObjectFiles.saveObject(new File(f, "reports.dat"), this)) Log.e("KMS", "Can't save " + getClass().getName() + " state");
  }

  /**
   * Private, so every instance comes from loadFromFile.
   */
  private Reports()
  {
  }

  private synchronized void addEvent(int event_, Serializable[] arguments) {
    Event newEvent = null;
    // ID 29 is stored as a GPSFindInfo; every other ID becomes a plain Info.
    if (event_ == 29) newEvent = new Event.GPSFindInfo(event_, arguments);
    else {
      newEvent = new Event.Info(event_, arguments);
    }
    synchronized (mEvents) {
      mEvents.addElement(newEvent);
      // Keep the log bounded: once it reaches 200 entries, drop the oldest ones
      if (mEvents.size() >= 200) removeOldestEvents();
      // Saving after the trim means the list never holds more than 199 events between calls: the
      // add that brings it to 200 drops 50, leaving 150.
      saveToFile();
    }
  }

  /**
   * Called only with the mEvents lock held and at 200 or more events, so fifty removals from the
   * head always find an element.
   */
  private void removeOldestEvents() {
    for (int i = 0; i < 50; i++)
      mEvents.remove(0);
  }

  private Enumeration enumerateFiltered(int filter)
  {
    return filterEvents(filter).elements();
  }

  private Vector filterEvents(int filter)
  {
    Vector result = null;

    synchronized (mEvents) {
      // Full copy in stored order; any other mask builds a new list below.
      if (filter == FILTER_ALL) {
        result = (Vector)mEvents.clone();
      }
      else {
        result = new Vector();

        // The group ID lists are disjoint, so each event is added at most once and the stored
        // order is kept. For mask 5 and events with IDs 51, 11, 56, the result holds 51 and 56.
        for (int i = 0; i < mEvents.size(); i++) {
          Event reportItem = (Event)mEvents.elementAt(i);

          if ((filter & FILTER_PRIVACY_PROTECTION) != 0) {
            switch (reportItem.getID())
            {
            case 51:
            case 52:
            case 53:
            case 54:
            case 63:
            case 64:
              result.addElement(reportItem);
            }
          }

          if ((filter & FILTER_AV_AND_UPDATER) != 0) {
            switch (reportItem.getID())
            {
            case 0:
            case 1:
            case 2:
            case 3:
            case 4:
            case 7:
            case 8:
            case 6:
            case 9:
            case 10:
            case 13:
            case 14:
            case 68:
            case 69:
              result.addElement(reportItem);
            }
          }

          if ((filter & FILTER_ANTI_THEFT) != 0) {
            switch (reportItem.getID())
            {
            case 29:
              checkIntArguments(reportItem);
              result.addElement(reportItem);
              break;
            case 19:
            case 55:
            case 60:
            case 65:
            case 66:
            case 61:
            case 62:
            case 23:
            case 26:
            case 30:
            case 31:
              result.addElement(reportItem);
            }
          }

          if ((filter & FILTER_ANTI_SPAM) != 0) {
            switch (reportItem.getID())
            {
            case 56:
            case 57:
              result.addElement(reportItem);
            }
          }

          // Only these four IDs are returned for the general bit, although getEventGroup also
          // reports any unmapped ID as general. No branch here tests FILTER_ADMINKIT, so a mask of
          // 64 alone yields an empty list.
          if ((filter & FILTER_GENERAL) != 0) {
            switch (reportItem.getID())
            {
            case 11:
            case 12:
            case 58:
            case 59:
              result.addElement(reportItem);
            }
          }

          if ((filter & FILTER_ANTI_PHISHING) != 0) {
            switch (reportItem.getID())
            {
            case 67:
              result.addElement(reportItem);
            }
          }
        }
      }
    }

    return result;
  }

  /**
   * Maps an event ID to its FILTER_* bit, defaulting to FILTER_GENERAL. The lists for 1, 2, 16, 4 and 32
   * must stay in step with filterEvents.
   */
  public static int getEventGroup(int id)
  {
    // For example getEventGroup(29) returns 2, while getEventGroup(100) matches no case and
    // returns 8.
    int result = FILTER_GENERAL;

    switch (id)
    {
    case 0:
    case 1:
    case 2:
    case 3:
    case 4:
    case 7:
    case 8:
    case 6:
    case 9:
    case 10:
    case 13:
    case 14:
    case 68:
    case 69:
      result = FILTER_AV_AND_UPDATER;
      break;
    case 56:
    case 57:
      result = FILTER_ANTI_SPAM;
      break;
    case 67:
      result = FILTER_ANTI_PHISHING;
      break;
    case 51:
    case 52:
    case 53:
    case 54:
    case 63:
    case 64:
      result = FILTER_PRIVACY_PROTECTION;
      break;
    case 29:
    case 19:
    case 55:
    case 60:
    case 65:
    case 66:
    case 61:
    case 62:
    case 23:
    case 26:
    case 30:
    case 31:
      result = FILTER_ANTI_THEFT;
      break;
    }

    return result;
  }

  private static boolean checkIntArguments(Event reportItem)
  {
    if (reportItem._arguments != null) {
      for (int i = 0; i < reportItem._arguments.length; i++) {
        Serializable p = reportItem._arguments[i];
        if ((p instanceof Integer))
          switch (((Integer)p).intValue())
          {
          }
      }
    }
    return false;
  }
}
