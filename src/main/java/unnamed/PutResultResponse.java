package unnamed;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Answer to PutResult: the next command the server wants run.
 */
public final class PutResultResponse {
    private Command nextCommand;

    private PutResultResponse() {
    }

    /**
     * Null unless the node is aklwngt:PutResultResponse. The last oNextCommand wins.
     */
    public static PutResultResponse parse(Node xml) {
        PutResultResponse response = null;
        if (xml != null && xml.getNodeName() != null) {
            if (xml.getNodeName().equals("aklwngt:PutResultResponse")) {
                response = new PutResultResponse();
                final NodeList nlist = xml.getChildNodes();
                for (int i = 0; i < nlist.getLength(); i++) {
                    final Node node = nlist.item(i);
                    if ("oNextCommand".equals(node.getNodeName())) {
                        response.nextCommand = Command.parse(node);
                    }
                }
            }
        }
        return response;
    }

    public final Command getNextCommand() {
        return this.nextCommand;
    }
}
