/*
 * Seven string fields (user, domain, email, password, server, certificate content and certificate
 * password) plus a flag that accepts any server certificate. Every string starts empty and the
 * flag starts false. serializeForHash adds all eight in declaration order.
 */
package com.evvania.libadminkit;

import java.io.IOException;
import java.io.Serializable;
import java.util.Vector;

import unnamed.HashSerializable;
import unnamed.HashSerializer;

public class Settings$TouchDownSettings implements Serializable, HashSerializable {

    public String userId;
    public String domain;
    public String email;
    public String password;
    public String server;
    public String certContent;
    public String certPassword;
    public boolean allowAnyServerCert;
    
	public byte[] serializeForHash() throws IOException {
	    final Vector vector = new Vector();
	    vector.addElement(this.userId);
	    vector.addElement(this.domain);
	    vector.addElement(this.email);
	    vector.addElement(this.password);
	    vector.addElement(this.server);
	    vector.addElement(this.certContent);
	    vector.addElement(this.certPassword);
	    // The boolean is autoboxed to Boolean here; the lines above add the strings as they are.
	    vector.addElement(this.allowAnyServerCert);
	    return HashSerializer.serialize(vector);
	}
	
	public Settings$TouchDownSettings() {
	    this.userId = "";
	    this.domain = "";
	    this.email = "";
	    this.password = "";
	    this.server = "";
	    this.certContent = "";
	    this.certPassword = "";
	    this.allowAnyServerCert = false;
	}
}
