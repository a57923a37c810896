/*
 * Firewall level and notification flag, hashed as an Integer followed by a Boolean.
 */
package com.evvania.libadminkit;

import java.io.IOException;
import java.io.Serializable;
import java.util.Vector;

import unnamed.HashSerializable;
import unnamed.HashSerializer;

public class Settings$FirewallSettings implements Serializable, HashSerializable {
    public int level;
    public boolean notifications;
	
	public byte[] serializeForHash() throws IOException {
	    Vector vector = new Vector();
	    vector.addElement(new Integer(this.level));
	    vector.addElement(new Boolean(this.notifications));
	    return HashSerializer.serialize(vector);
	}

	public Settings$FirewallSettings() {
	    // 0 equals Settings.FMT_OFF and FIREWALL_MODE_DEFAULT_VALUE; notifications holds Java's
	    // field default, false, until it is set.
	    this.level = 0;
	}


}
