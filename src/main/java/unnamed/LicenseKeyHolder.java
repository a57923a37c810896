/*
 * Owns one LicenseKey created at construction and exposes it through getInfo so it can be filled.
 * toXml wraps the key's XML in a "keyCurrent" element inside the caller's tag.
 */
package unnamed;

final public class LicenseKeyHolder {
    private LicenseKey key;
    
    public LicenseKeyHolder() {
        key = new LicenseKey();
    }
    
    public final LicenseKey getInfo() {
        return key;
    }
    
    

    public final String toXml(String tag) {
		final StringBuffer xmlOut = new StringBuffer();
        
        xmlOut.append("<").append(tag).append(">");
        xmlOut.append(key.toXml("keyCurrent"));
        xmlOut.append("</").append(tag).append(">");
		return xmlOut.toString();
    }
}
