package unnamed;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * An error element: a numeric code, 0 meaning no error.
 */
public final class ErrorInfo {
    private int code;

    public ErrorInfo() {
        this.code = 0;
    }

    /**
     * Returns null for a null node. A missing "code" child keeps 0.
     */
    public static ErrorInfo parse(Node xml) {
        ErrorInfo error = null;
        if (xml != null && xml.getNodeName() != null) {
            error = new ErrorInfo();
            final NodeList nlist = xml.getChildNodes();
            for (int i = 0; i < nlist.getLength(); i++) {
                final Node node = nlist.item(i);
                if ("code".equals(node.getNodeName())) {
                    error.code = XmlUtils.getInt(node);
                }
            }
        }
        return error;
    }

    public final int getCode() {
        return this.code;
    }

    public final String toXml(String tag) {
        final StringBuffer xmlOut = new StringBuffer();
        xmlOut.append("<").append(tag).append(">");
        xmlOut.append("<code>").append(this.code).append("</code>");
        xmlOut.append("</").append(tag).append(">");
        return xmlOut.toString();
    }
}
