/*
 * Parses an inbound list of SMS status ids from XML into SmsStatusId objects and refuses
 * serialization. parseXml replaces the list on each call, and getStatusIds returns null until
 * parseXml has run.
 */
package unnamed;

import java.util.ArrayList;

public final class SmsStatusIdsCommand extends XmlPayload {
    private java.util.List mStatusIds;

    @Override
    public final void parseXml(org.w3c.dom.Node root) {
        mStatusIds = new ArrayList();
        // Only the first child of the root is examined. If it is not sms-status-id-array, for
        // example because it is a whitespace text node, the list stays empty. A root with no
        // children throws NullPointerException.
        org.w3c.dom.Node statusArray = root.getFirstChild();
        String itemName = "sms-status-id-array";

        if (itemName.equals(statusArray.getNodeName())) {
            org.w3c.dom.NodeList children = statusArray.getChildNodes();

            for (int i = 0; i < children.getLength(); ++i) {
                org.w3c.dom.Node node = children.item(i);
                parseItem(node);
            }
        }
    }

    public final java.util.Collection getStatusIds() {
        return mStatusIds;
    }

    @Override
    public final String toXml(String tagName) {
        throw new UnsupportedOperationException("This command should not be serialized");
    }

    private void parseItem(org.w3c.dom.Node n) {
        String elementName = "item";
        if (elementName.equals(n.getNodeName())) {
            String id = null;
            org.w3c.dom.NodeList children = n.getChildNodes();

            String recipient = null;

            for (int i = 0; i < children.getLength(); ++i) {
                org.w3c.dom.Node node = children.item(i);
                if ("sms-id".equals(node.getNodeName())) {
                    id = node.getFirstChild().getNodeValue();
                } else if ("sms-recipient".equals(node.getNodeName())) {
                    recipient = node.getFirstChild().getNodeValue();
                }
            }

            // An item missing either field throws and ends the parse, with the items already read
            // still in the list. When a field repeats, its last value is kept.
            if (recipient == null || id == null) {
                throw new IllegalArgumentException("Failed to fully read sms status id; actual sms id = " + id + "; recipient = " + recipient);
            }

            SmsStatusId statusId = new SmsStatusId(id, recipient);
            this.mStatusIds.add(statusId);
        }

    }
}
