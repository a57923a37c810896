/*
 * Manual scan options plus a nested schedule, filled from Settings defaults. serializeForHash adds
 * scanExe, virusFoundAction, scanArchives, the schedule object and then tryDesinfect.
 */
package com.evvania.libadminkit;

import java.io.IOException;
import java.io.Serializable;
import java.util.Vector;

import unnamed.HashSerializable;
import unnamed.HashSerializer;

public class Settings$ScanSettings implements Serializable, HashSerializable {
    public Settings$ScheduleSettings scheduledScan;
    public boolean scanExe;
    public boolean scanArchives;
    public boolean tryDesinfect;
    public int virusFoundAction;
	
	public byte[] serializeForHash() throws IOException {
	    final Vector vector = new Vector();
	    vector.addElement(new Boolean(this.scanExe));
	    vector.addElement(new Integer(this.virusFoundAction));
	    vector.addElement(new Boolean(this.scanArchives));
	    // The ScheduleSettings object itself goes into the vector, not the bytes from its own
	    // serializeForHash.
	    vector.addElement(this.scheduledScan);
	    vector.addElement(new Boolean(this.tryDesinfect));
	    return HashSerializer.serialize(vector);
	}

	public Settings$ScanSettings() {
	    // A fresh ScheduleSettings for each instance keeps two ScanSettings from sharing, and
	    // jointly changing, one schedule.
	    this.scheduledScan = new Settings$ScheduleSettings();
	    this.scanExe = Settings.SCAN_EXE_DEFAULT_VALUE;
	    this.scanArchives = Settings.SCAN_ARCHIVES_DEFAULT_VALUE;
	    this.tryDesinfect = Settings.TRY_DESINFECT_DEFAULT_VALUE;
	    this.virusFoundAction = Settings.VIRUS_FOUND_ACTION_DEFAULT_VALUE;
	}
	
}
