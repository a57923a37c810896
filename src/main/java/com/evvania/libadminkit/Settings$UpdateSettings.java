/*
 * Update options with a nested schedule, roaming flags, a sync period and an update source, with
 * defaults taken from Settings. serializeForHash adds the schedule object, allowInRoaming,
 * serverSyncPeriod and updaterSrc, in that order.
 */
package com.evvania.libadminkit;

import java.io.IOException;
import java.io.Serializable;
import java.util.Vector;

import unnamed.HashSerializable;
import unnamed.HashSerializer;

public class Settings$UpdateSettings implements Serializable, HashSerializable {
    public Settings$ScheduleSettings scheduledUpdate;
    public boolean allowInRoaming;
    public boolean syncInRoaming;
    public int serverSyncPeriod;
    public String updaterSrc;
	
	public byte[] serializeForHash() throws IOException {
	    Vector vector = new Vector();
	    vector.addElement(this.scheduledUpdate);
	    vector.addElement(new Boolean(this.allowInRoaming));
	    vector.addElement(new Integer(this.serverSyncPeriod));
	    vector.addElement(this.updaterSrc);
	    return HashSerializer.serialize(vector);
	}
	
	public Settings$UpdateSettings() {
	    // Each instance gets its own ScheduleSettings; serverSyncPeriod starts at 360 and
	    // updaterSrc at Settings.UPDATER_SRC_DEFAULT_VALUE.
	    this.scheduledUpdate = new Settings$ScheduleSettings();
	    this.allowInRoaming = Settings.UPDATER_AUTO_ROAMING_MODE_DEFAULT_VALUE;
	    this.serverSyncPeriod = Settings.SYNC_PERIOD_DEFAULT_VALUE;
	    this.updaterSrc = Settings.UPDATER_SRC_DEFAULT_VALUE;
	}
}
