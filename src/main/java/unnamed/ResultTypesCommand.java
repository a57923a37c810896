package unnamed;

import java.util.Vector;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Inbound only: toXml returns null. Strings from the four severity groups are merged into one
 * vector in document order.
 */
public final class ResultTypesCommand extends XmlPayload {
    private Vector<String> types = new Vector();

    /**
     * Returns the live vector, not a copy.
     */
    public final Vector<String> getTypes() {
        return this.types;
    }

    @Override
    public final void parseXml(Node data) {
        Node curNode;       // current child node
        String curNodeName; // name of current child node

        // A null or nameless node keeps the previous types; any other input clears them before
        // refilling.
        if (data == null)return;
        if (data.getNodeName() == null) {
            return;
        }
        this.types.removeAllElements();

        // Read the child elements
        NodeList nlist = data.getChildNodes();
        for (int i = 0; i < nlist.getLength(); i++) {
            curNode = nlist.item(i);
            curNodeName = curNode.getNodeName();
            if ("hash".equals(curNodeName)) {
                // The hash is read but not kept
                XmlUtils.getText(curNode);
            } else if ("typesInfo".equals(curNodeName) || "typesWarning".equals(curNodeName) || "typesError".equals(curNodeName) || "typesCritical".equals(curNodeName)
                    ) {

                // Parse and add new items
                XmlUtils.addChildTexts(curNode, this.types);
            }
        }
    }

    @Override
    public final String toXml(String tagName) {
        // No need for implementation for inbound xml-serializable objects
        return null;
    }
}
