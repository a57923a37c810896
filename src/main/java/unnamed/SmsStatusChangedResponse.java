package unnamed;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Answer to SmsStatusChanged: only an optional error.
 */
public final class SmsStatusChangedResponse {
    private ErrorInfo error;

    private SmsStatusChangedResponse() {
    }

    /**
     * Null unless the node is aklwngt:SmsStatusChangedResponse.
     */
    public static SmsStatusChangedResponse parse(Node xml) {
        SmsStatusChangedResponse response = null;
        if (xml != null && xml.getNodeName() != null) {
            if (xml.getNodeName().equals("aklwngt:SmsStatusChangedResponse")) {
                response = new SmsStatusChangedResponse();
                final NodeList nlist = xml.getChildNodes();
                for (int i = 0; i < nlist.getLength(); i++) {
                    final Node node = nlist.item(i);
                    if ("oError".equals(node.getNodeName())) {
                        response.error = ErrorInfo.parse(node);
                    }
                }
            }
        }
        return response;
    }

    public final ErrorInfo getError() {
        return this.error;
    }
}
