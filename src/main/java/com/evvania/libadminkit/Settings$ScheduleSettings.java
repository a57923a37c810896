/*
 * Schedule of mode, weekday and time of day with no constructor, so all three start at 0. The hash
 * input orders them as mode, dayOfWeek, timeOfDay.
 */
package com.evvania.libadminkit;

import java.io.IOException;
import java.io.Serializable;
import java.util.Vector;

import unnamed.HashSerializable;
import unnamed.HashSerializer;

public class Settings$ScheduleSettings implements Serializable, HashSerializable {
    public int dayOfWeek;
    public int mode;
    public int timeOfDay;
	
	public byte[] serializeForHash() throws IOException {
	    Vector vector = new Vector();
	    vector.addElement(new Integer(this.mode));
	    vector.addElement(new Integer(this.dayOfWeek));
	    vector.addElement(new Integer(this.timeOfDay));
	    return HashSerializer.serialize(vector);
	}
}
