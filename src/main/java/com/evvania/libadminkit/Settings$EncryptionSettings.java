/*
 * Single encryption delay, starting at 0 and hashed as one Integer.
 */
package com.evvania.libadminkit;

import java.io.IOException;
import java.io.Serializable;
import java.util.Vector;

import unnamed.HashSerializable;
import unnamed.HashSerializer;

public class Settings$EncryptionSettings implements Serializable, HashSerializable {

    public int delay;

    public byte[] serializeForHash() throws IOException {
	    final Vector vector = new Vector();
	    vector.addElement(new Integer(this.delay));
	    return HashSerializer.serialize(vector);
	}

    
    public Settings$EncryptionSettings() {
	    // 0 equals both Settings.ENC_DELAY_OFF and Settings.ENCRYPTION_DELAY_DEFAULT_VALUE.
	    this.delay = 0;
	}
}
