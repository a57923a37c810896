/*
 * List of SmsInfo records, copied into a Vector in list order to form the hash input.
 */
package com.evvania.libadminkit;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Vector;

import unnamed.HashSerializable;
import unnamed.HashSerializer;
import unnamed.SmsInfo;

public class Settings$SmsSendSettings implements Serializable, HashSerializable {

    public List smsInfos;
	
	public byte[] serializeForHash() throws IOException {
	    final Vector vector = new Vector();
	    // toArray into an SmsInfo[] throws ArrayStoreException if the raw list holds any other
	    // type. An empty list gives an empty vector.
	    Collections.addAll(vector, this.smsInfos.toArray(new SmsInfo[this.smsInfos.size()]));
	    return HashSerializer.serialize(vector);
	}
	
	public Settings$SmsSendSettings() {
	    this.smsInfos = new ArrayList();
	}
	
}
