/*
 * Holds application state values set one by one and turns them into a CmdAppState XML element and
 * into bytes for hashing. toXml writes the hash and seven values. serializeForHash writes the same
 * seven values, without the hash, through HashSerializer. setHash has to be called before toXml,
 * or the hash element holds the text "null". parseXml reads nothing.
 */
package unnamed;

import com.evvania.libadminkit.Settings;

import java.io.IOException;
import java.util.Vector;

import org.w3c.dom.Node;

/**
 * Public-field snapshot of connection data with no behaviour of its own.
 * Application state, sent as XML and hashed for change detection.
 */
public final class AppState extends XmlPayload implements HashSerializable {
	/**
	 * These public fields are not written by toXml or serializeForHash.
	 */
	public int state;
	public int errorCode;
	public HashableRecord profile;
	public KeyValueRecord deviceInfo;
	public SchedulerSettings timestamps;
	public DeviceInfo eventInfo;
	public ConnectionInfo credentials;
	public Settings settings;

    private String hash;
    private int stateApp;
    private int stateRtp;
    /**
     * Strings start empty, so their XML elements are empty rather than "null" until set.
     */
    private String lastFullScan = "";
    private String lastUpdateTime = "";
    private String basesDate = "";
    private String basesInstallDate = "";
    private int basesRecords;

    public AppState() {
    }

    @Override
    public final String toXml(String tagName) {
        StringBuffer buffer = new StringBuffer();
        // The element name comes from the caller. The xsi:type attribute is fixed.
        buffer.append("<").append(tagName).append(" xsi:type=\"aklwngt:CmdAppState\">");
        buffer.append("<hash>").append(this.hash).append("</hash>");
        buffer.append("<stateApp>").append(this.stateApp).append("</stateApp>");
        buffer.append("<stateRTP>").append(this.stateRtp).append("</stateRTP>");
        buffer.append("<lastFullScan>").append(this.lastFullScan).append("</lastFullScan>");
        buffer.append("<lastUpdateTime>").append(this.lastUpdateTime).append("</lastUpdateTime>");
        buffer.append("<basesDate>").append(this.basesDate).append("</basesDate>");
        buffer.append("<basesInstallDate>").append(this.basesInstallDate).append("</basesInstallDate>");
        buffer.append("<basesRecords>").append(this.basesRecords).append("</basesRecords>");
        buffer.append("</").append(tagName).append(">");
        return buffer.toString();
    }

    @Override
    public final byte[] serializeForHash() throws IOException {
        Vector values = new Vector();
        values.addElement(new Integer(this.stateApp));
        values.addElement(new Integer(this.stateRtp));
        values.addElement(this.lastFullScan);
        values.addElement(this.lastUpdateTime);
        values.addElement(this.basesDate);
        values.addElement(this.basesInstallDate);
        values.addElement(new Integer(this.basesRecords));
        return HashSerializer.serialize(values);
    }

    public final void setHash(String hash) {
        this.hash = hash;
    }

    @Override
    public final void parseXml(Node node) {
    }

    public final void setStateApp(int stateApp) {
        this.stateApp = stateApp;
    }

    public final void setStateRtp(int stateRtp) {
        this.stateRtp = stateRtp;
    }

    public final void setLastFullScan(String lastFullScan) {
        this.lastFullScan = lastFullScan;
    }

    public final void setLastUpdateTime(String lastUpdateTime) {
        this.lastUpdateTime = lastUpdateTime;
    }

    public final void setBasesDate(String basesDate) {
        this.basesDate = basesDate;
    }

    public final void setBasesInstallDate(String basesInstallDate) {
        this.basesInstallDate = basesInstallDate;
    }

    public final void setBasesRecords(int basesRecords) {
        this.basesRecords = basesRecords;
    }

}

