/*
 * Pair of permission flags, both true after construction, hashed as two Booleans in the order
 * antispam, then privacy.
 */
package com.evvania.libadminkit;

import java.io.IOException;
import java.io.Serializable;
import java.util.Vector;

import unnamed.HashSerializable;
import unnamed.HashSerializer;

public class Settings$ComponentFlags implements Serializable, HashSerializable {


    public boolean antispamAllowed;
    public boolean privacyAllowed;

    /**
     * Literal true is written here, so changing ANTISPAM_ALLOWED_DEFAULT_VALUE or
     * PRIVACY_ALLOWED_DEFAULT_VALUE in Settings does not change these starting values.
     */
    public Settings$ComponentFlags() {
        this.antispamAllowed = true;
        this.privacyAllowed = true;
    }
	
	public byte[] serializeForHash() throws IOException {
	    final Vector vector = new Vector();
	    vector.addElement(new Boolean(this.antispamAllowed));
	    vector.addElement(new Boolean(this.privacyAllowed));
	    return HashSerializer.serialize(vector);
	}

	
	
}
