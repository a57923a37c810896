/*
 * Real-time scan options: a mode, an executable-scan flag and an action on a found threat. They
 * are filled from Settings defaults and hashed as Integer, Boolean, Integer in field order.
 */
package com.evvania.libadminkit;

import java.io.IOException;
import java.io.Serializable;
import java.util.Vector;

import unnamed.HashSerializable;
import unnamed.HashSerializer;

public class Settings$MonitorSettings implements Serializable, HashSerializable {
    public int rtsMode;
    public boolean scanExe;
    public int virusFoundAction;
    
    public byte[] serializeForHash() throws IOException{
        Vector items = new Vector();
        items.addElement(new Integer(this.rtsMode));
        items.addElement(new Boolean(this.scanExe));
        items.addElement(new Integer(this.virusFoundAction));
        return HashSerializer.serialize(items);
      }

    public Settings$MonitorSettings() {
		// These Settings defaults are compile-time constants inlined here, so this class must be
		// recompiled after one of them changes. They give rtsMode 1 (RMT_RTS_FULL), scanExe true
		// and virusFoundAction 0.
		this.rtsMode = Settings.SCAN_RTS_MODE_DEFAULT_VALUE;
		this.scanExe = Settings.RTS_SCAN_EXE_DEFAULT_VALUE;
		this.virusFoundAction = Settings.RTS_VIRUS_FOUND_ACTION_DEFAULT_VALUE;
	}
}
