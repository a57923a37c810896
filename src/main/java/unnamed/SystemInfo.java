/*
 * Collects a description of the device and its operating system through setters, then renders it
 * either as XML under a caller-chosen tag or as bytes for hashing. Both renderings list the same
 * twelve fields in the same order, so a field added or reordered in one has to be matched in the
 * other. The static getSystemInfo reads the device maker directly from the platform and does not
 * touch these fields.
 */
package unnamed;

import java.io.IOException;

public final class SystemInfo implements HashSerializable {
    private String presumedName;
    private String presumedGroup;
    private int osType;
    private int osVerMajor;
    private int osVerMinor;
    private String osManufacturer;
    private String osName;
    private String osVer;
    private long memory;
    private String processorFamily;
    private String systemName;

    private String systemType;

    /**
     * String fields start empty, so an unset field writes an empty element rather than the text
     * null; numeric fields default to 0. Passing null to a setter brings the text null back into
     * the XML.
     */
    public SystemInfo() {
        presumedName = "";
        presumedGroup = "";
        osManufacturer = "";
        osName = "";
        osVer = "";
        processorFamily = "";
        systemName = "";
        systemType = "";
    }

    /**
     * The device maker, as the system reports it.
     */
    public static String getSystemInfo() {
        return android.os.Build.MANUFACTURER;
    }

    public final void setPresumedName(String presumedName) {
        this.presumedName = presumedName;
    }

    public final void setPresumedGroup(String presumedGroup) {
        this.presumedGroup = presumedGroup;
    }

    public final void setOsType(int osType) {
        this.osType = osType;
    }

    public final void setOsVerMajor(int osVerMajor) {
        this.osVerMajor = osVerMajor;
    }

    public final void setOsVerMinor(int osVerMinor) {
        this.osVerMinor = osVerMinor;
    }

    public final void setOsManufacturer(String osManufacturer) {
        this.osManufacturer = osManufacturer;
    }

    public final void setOsName(String osName) {
        this.osName = osName;
    }

    public final void setOsVer(String osVer) {
        this.osVer = osVer;
    }

    public final void setMemory(long memory) {
        this.memory = memory;
    }

    public final void setProcessorFamily(String processorName) {
        this.processorFamily = processorName;
    }

    public final void setSystemName(String systemName) {
        this.systemName = systemName;
    }

    public final void setSystemType(String systemType) {
        this.systemType = systemType;
    }

    @Override
    public final byte[] serializeForHash() throws IOException {
        // The order of elements fixes the serialized bytes, so changing it changes any hash
        // computed from them. Numbers go in boxed: memory as a Long and the other numbers as
        // Integer.
        java.util.Vector list = new java.util.Vector();
        list.addElement(this.presumedName);
        list.addElement(this.presumedGroup);
        list.addElement(new Integer(this.osType));
        list.addElement(new Integer(this.osVerMajor));
        list.addElement(new Integer(this.osVerMinor));
        list.addElement(this.osManufacturer);
        list.addElement(this.osName);
        list.addElement(this.osVer);
        list.addElement(new Long(this.memory));
        list.addElement(this.processorFamily);
        list.addElement(this.systemName);
        list.addElement(this.systemType);
        return HashSerializer.serialize(list);
    }

    /**
     * The tag name wraps twelve child elements. The first two use camelCase names and the rest use
     * hyphenated ones, and a reader of this XML has to match these names exactly.
     */
    public final String toXml(String tagName) {
        StringBuffer result = new StringBuffer();
        result.append("<").append(tagName).append(">");
        result.append("<presumedName>").append(this.presumedName).append("</presumedName>");
        result.append("<presumedGroup>").append(this.presumedGroup).append("</presumedGroup>");
        result.append("<os-type>").append(this.osType).append("</os-type>");
        result.append("<os-ver-major>").append(this.osVerMajor).append("</os-ver-major>");
        result.append("<os-ver-minor>").append(this.osVerMinor).append("</os-ver-minor>");
        result.append("<os-manufacturer>").append(this.osManufacturer).append("</os-manufacturer>");
        result.append("<os-name>").append(this.osName).append("</os-name>");
        result.append("<os-ver>").append(this.osVer).append("</os-ver>");
        result.append("<memory>").append(this.memory).append("</memory>");
        result.append("<processor-family>").append(this.processorFamily).append("</processor-family>");
        result.append("<system-name>").append(this.systemName).append("</system-name>");
        result.append("<system-type>").append(this.systemType).append("</system-type>");
        result.append("</").append(tagName).append(">");
        return result.toString();
    }
}
