/*
 * Value type for one application-control entry made of three nullable strings: name, package name
 * and URL. equals and hashCode compare and combine the same three fields, so entries can key
 * hash-based collections. serializeForHash passes those fields, in that same order, to
 * HashSerializer.
 */
package com.evvania.libadminkit;

import java.io.IOException;
import java.io.Serializable;
import java.util.Vector;

import unnamed.HashCombiner;
import unnamed.HashSerializable;
import unnamed.HashSerializer;

public class Settings$AppControlEntry implements Serializable, HashSerializable {
	
	public byte[] serializeForHash() throws IOException {
	    // Null fields are added as null elements, which Vector accepts, so an unset field still
	    // takes its place in the order.
	    final Vector vector = new Vector();
	    vector.addElement(this.name);
	    vector.addElement(this.packageName);
	    vector.addElement(this.url);
	    return HashSerializer.serialize(vector);
	}
	
	public boolean equals(final Object o) {
	    if (this == o) {
	        return true;
	    }
	    if (!(o instanceof Settings$AppControlEntry)) {
	        return false;
	    }
	    final Settings$AppControlEntry appControlEntry = (Settings$AppControlEntry)o;
	    return nullSafeEquals(this.name, appControlEntry.name) && nullSafeEquals(this.packageName, appControlEntry.packageName) && nullSafeEquals(this.url, appControlEntry.url);
	}
	
	private static boolean nullSafeEquals(final String s, final String s2) {
	    if (s == null) {
	        return s2 == null;
	    }
	    return s.equals(s2);
	}
	
	/**
	 * Starts at 23 and folds in only non-null fields, so any two equal entries make the same
	 * combine calls. For example, with only packageName "a" set the result is combine(23, 97).
	 */
	public int hashCode() {
	    int n = 23;
	    if (this.name != null) {
	        n = HashCombiner.combine(n, this.name.hashCode());
	    }
	    if (this.packageName != null) {
	        n = HashCombiner.combine(n, this.packageName.hashCode());
	    }
	    if (this.url != null) {
	        n = HashCombiner.combine(n, this.url.hashCode());
	    }
	    return n;
	}
	
    public String name;
    public String packageName;
    public String url;

}
