/*
 * Holds the application-control mode and three insertion-ordered sets. For hashing it reduces them
 * to the mode's name plus one hash code per set.
 */
package com.evvania.libadminkit;

import java.io.IOException;
import java.io.Serializable;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.Vector;

import unnamed.HashSerializable;
import unnamed.HashSerializer;

public class Settings$AppControlSettings implements Serializable, HashSerializable {

	public Settings$AppControlSettings$Mode mode;
    /**
     * final fixes which set object each field holds, while the contents of the sets stay mutable.
     */
    public final Set whiteList;
    public final Set blackList;
    public final Set mandatoryList;
	
	public byte[] serializeForHash() throws IOException {
	    Vector items = new Vector();
	    items.addElement(this.mode.name());
	    // Set.hashCode is the sum of the element hashes, so two sets with the same elements give
	    // the same number whatever their insertion order.
	    items.addElement(new Integer(this.whiteList.hashCode()));
	    items.addElement(new Integer(this.blackList.hashCode()));
	    items.addElement(new Integer(this.mandatoryList.hashCode()));
	    return HashSerializer.serialize(items);
	}

	public Settings$AppControlSettings() {
	    this.mode = Settings$AppControlSettings$Mode.BlackList;
	    this.whiteList = new LinkedHashSet();
	    this.blackList = new LinkedHashSet();
	    this.mandatoryList = new LinkedHashSet();
	}

}
