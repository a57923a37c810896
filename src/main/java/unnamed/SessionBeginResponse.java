package unnamed;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Answer to SessionBegin: the session id every later call names, and an optional error.
 */
public final class SessionBeginResponse {
    private String sessionId;
    private ErrorInfo error;

    private SessionBeginResponse() {
    }

    /**
     * Null unless the node is aklwngt:SessionBeginResponse. If a child name repeats, the last one
     * wins.
     */
    public static SessionBeginResponse parse(Node xml) {
        SessionBeginResponse response = null;
        if (xml != null && xml.getNodeName() != null) {
            if (xml.getNodeName().equals("aklwngt:SessionBeginResponse")) {
                response = new SessionBeginResponse();
                final NodeList nlist = xml.getChildNodes();
                for (int i = 0; i < nlist.getLength(); i++) {
                    final Node node = nlist.item(i);
                    if ("oSessionId".equals(node.getNodeName())) {
                        response.sessionId = XmlUtils.getText(node);
                    } else if ("oError".equals(node.getNodeName())) {
                        response.error = ErrorInfo.parse(node);
                    }
                }
            }
        }
        return response;
    }

    public final String getSessionId() {
        return this.sessionId;
    }

    public final boolean isSessionIdEmpty() {
        return this.sessionId == null || this.sessionId.length() == 0;
    }

    /**
     * An error element with code 0 is no error.
     */
    public final boolean hasError() {
        return this.error != null && this.error.getCode() != 0;
    }
}
