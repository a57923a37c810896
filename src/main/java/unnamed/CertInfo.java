/*
 * Reads a certificate's type, public part and private key from a server XML reply; it can only be
 * parsed and refuses serialization. Each cert-info child builds a new Certificate, so with several
 * the last one wins. Without any cert-info, getCertInfo returns null.
 */
package unnamed;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public final class CertInfo extends XmlPayload {
    private Certificate certInfo;

    public CertInfo() {}

    @Override
    public final void parseXml(Node root) {
        // Unlike the other payloads there is no null check here, so root must not be null.
        NodeList nodes = root.getChildNodes();

        for(int i = 0; i < nodes.getLength(); ++i) {
            Node child = nodes.item(i);
            if ("cert-info".equals(child.getNodeName())) {
                this.parseCertInfo(child);
            }
        }

    }

    @Override
    public final String toXml(String tagName) {
        throw new UnsupportedOperationException("This command should not be serialized to xml");
    }

    public final Certificate getCertInfo() {
        return this.certInfo;
    }

    /**
     * Unknown child elements are skipped, and a missing field leaves that part of the certificate
     * unset.
     */
    private void parseCertInfo(Node parent) {
        NodeList nodes = parent.getChildNodes();
        this.certInfo = new Certificate();

        for(int i = 0; i < nodes.getLength(); ++i) {
            Node child = nodes.item(i);
            if ("cert-type".equals(child.getNodeName())) {
                this.certInfo.setCertType(XmlUtils.getInt(child));
            } else if ("cert-public".equals(child.getNodeName())) {
                this.certInfo.setPublicCert(XmlUtils.getText(child));
            } else if ("cert-private".equals(child.getNodeName())) {
                this.certInfo.setPrivateKey(XmlUtils.getText(child));
            }
        }

    }
}
