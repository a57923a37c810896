/*
 * Holds an application-info payload: a hash plus product, license and device sub-payloads, written
 * out as one XML element. The three sub-objects are created with the instance and never replaced.
 * Callers fill them through the getters, and toXml calls each without a null check. Parsing takes
 * only the hash text from the input.
 */
package unnamed;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public final class AppInfo extends XmlPayload {
    /**
     * Starts empty, so toXml emits an empty hash element until setHash or parseXml supplies text.
     */
    private String hash = "";
    private ProductInfo prodInfo = new ProductInfo();
    private LicenseKeyHolder licenseInfo = new LicenseKeyHolder();
    private SystemInfo devInfo = new SystemInfo();

    public AppInfo() {
    }

    @Override
    public final void parseXml(Node root) {
        // A null or unnamed root leaves every field as it was.
        if (root != null && root.getNodeName() != null) {
            NodeList children = root.getChildNodes();

            for (int i = 0; i < children.getLength(); ++i) {
                Node child = children.item(i);
                if ("hash".equals(child.getNodeName())) {
                    this.hash = XmlUtils.getText(child);
                } else if (!"prodInfo".equals(child.getNodeName()) && !"licenseInfo".equals(child.getNodeName())) {
                    "devInfo".equals(child.getNodeName());
                }
            }

        }
    }

    public final ProductInfo getProdInfo() {
        return this.prodInfo;
    }

    public final LicenseKeyHolder getLicenseInfo() {
        return this.licenseInfo;
    }

    public final SystemInfo getDevInfo() {
        return this.devInfo;
    }

    public final void setHash(String hash) {
        this.hash = hash;
    }

    @Override
    public final String toXml(String tagName) {
        StringBuffer buffer = new StringBuffer();
        buffer.append("<").append(tagName).append(" xsi:type=\"aklwngt:CmdAppInfo\">");
        // The hash text is appended as is, so it must already be in the base64 form that the type
        // attribute declares.
        buffer.append("<hash xsi:type=\"xsd:base64Binary\">").append(this.hash).append("</hash>");
        buffer.append(this.prodInfo.toXml("prodInfo"));
        buffer.append(this.licenseInfo.toXml("licenseInfo"));
        buffer.append(this.devInfo.toXml("devInfo"));
        buffer.append("</").append(tagName).append(">");
        return buffer.toString();
    }
}
