/*
 * Container policies kept in a LinkedHashMap. Only the map's values, in insertion order, reach the
 * hash input, so the keys never affect it.
 */
package com.evvania.libadminkit;

import java.io.IOException;
import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Vector;

import unnamed.HashSerializable;
import unnamed.HashSerializer;

public class Settings$ContainerSettings implements Serializable, HashSerializable {
  

    public byte[] serializeForHash() throws IOException {
        final Vector vector = new Vector();
        vector.addAll(containerEntries.values());
        return HashSerializer.serialize(vector);
    }
    
    public Settings$ContainerSettings() {
        this.containerEntries = new LinkedHashMap();
    }
    
    /**
     * Public and non-final, so a caller may swap in another Map; that map's iteration order then
     * decides the element order.
     */
    public Map containerEntries;

}
