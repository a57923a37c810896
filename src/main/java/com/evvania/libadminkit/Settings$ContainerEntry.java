/*
 * Per-container policy record: an app id plus seven mode, timeout and flag values. They all start
 * as empty text, zero or false, and are hashed as eight elements in declaration order.
 */
package com.evvania.libadminkit;

import java.io.IOException;
import java.io.Serializable;
import java.util.Vector;

import unnamed.HashSerializable;
import unnamed.HashSerializer;

public class Settings$ContainerEntry implements Serializable, HashSerializable {
    
    
    public byte[] serializeForHash() throws IOException {
        // addElement autoboxes the int and boolean fields to Integer and Boolean. appId goes in as
        // it is, which includes null if a caller set it to null.
        final Vector vector = new Vector();
        vector.addElement(this.appId);
        vector.addElement(this.authMode);
        vector.addElement(this.authTimeout);
        vector.addElement(this.filesMode);
        vector.addElement(this.filesEncrypt);
        vector.addElement(this.netMode);
        vector.addElement(this.smsMode);
        vector.addElement(this.phoneMode);
        return HashSerializer.serialize(vector);
    }
    
    public Settings$ContainerEntry() {
        this.appId = "";
        this.authMode = 0;
        this.authTimeout = 0;
        this.filesMode = 0;
        this.filesEncrypt = false;
        this.netMode = 0;
        this.smsMode = 0;
        this.phoneMode = 0;
    }
    
    public String appId;
    public int authMode;
    public int authTimeout;
    public int filesMode;
    public boolean filesEncrypt;
    public int netMode;
    public int smsMode;
    public int phoneMode;

}
