package unnamed;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Answer to PutEvents: only an optional error.
 */
public final class PutEventsResponse {
    private ErrorInfo error;

    private PutEventsResponse() {
    }

    /**
     * Null unless the node is aklwngt:PutEventsResponse.
     */
    public static PutEventsResponse parse(Node xml) {
        PutEventsResponse response = null;
        if (xml != null && xml.getNodeName() != null) {
            if (xml.getNodeName().equals("aklwngt:PutEventsResponse")) {
                response = new PutEventsResponse();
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
