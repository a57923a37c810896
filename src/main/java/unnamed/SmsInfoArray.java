/*
 * Parses the SMS list sent by the server into an array of SmsInfo objects. parseXml collects every
 * item under each sms-array child into one list, and parseSmsInfo fills the id, recipients and
 * body of each item. Only reading is supported; toXml returns null.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public final class SmsInfoArray extends XmlPayload {
    private SmsInfo[] smsInfos;

    public SmsInfoArray() {}

    @Override
    public final void parseXml(Node root) {
        // A null or unnamed root leaves smsInfos null, so getSmsInfos then returns null. A root
        // with no sms-array yields an empty array.
        if (root != null && root.getNodeName() != null) {
            NodeList nodes = root.getChildNodes();
            List infoArray = new ArrayList();

            for(int i = 0; i < nodes.getLength(); ++i) {
                Node node = nodes.item(i);
                if ("sms-array".equals(node.getNodeName())) {
                    this.parseSmsArray(node.getChildNodes(), infoArray);
                }
            }

            // Several sms-array elements are merged, in document order, into this one array.
            this.smsInfos = (SmsInfo[])infoArray.toArray(new SmsInfo[infoArray.size()]);
        }
    }

    @Override
    public final String toXml(String tagName) {
        return null;
    }
    /**
     * Returns the internal array itself, so changes to it affect this payload.
     */
    public final SmsInfo[] getSmsInfos()
    {
        return this.smsInfos;
    }

    private void parseSmsArray(NodeList parent, List smsInfoList) {
        for(int i = 0; i < parent.getLength(); ++i) {
            Node node = parent.item(i);
            if ("item".equals(node.getNodeName())) {
                smsInfoList.add(this.parseSmsInfo(node));
            }
        }

    }

    /**
     * Each sms-id and sms-body element must hold text, because its first child is read directly. A
     * missing element leaves that field null.
     */
    private SmsInfo parseSmsInfo(Node parent) {
        SmsInfo smsInfo = new SmsInfo();
        NodeList children = parent.getChildNodes();

        for(int i = 0; i < children.getLength(); ++i) {
            Node node = children.item(i);
            String nodeName = node.getNodeName();
            if ("sms-id".equals(nodeName)) {
                smsInfo.smsId = node.getFirstChild().getNodeValue();
            } else if ("sms-recipients".equals(nodeName)) {
                parseRecipients(smsInfo, node);
            } else if ("sms-body".equals(nodeName)) {
                smsInfo.smsBody = node.getFirstChild().getNodeValue();
            }
        }

        return smsInfo;
    }

    /**
     * Only item children count, so text nodes between them are skipped, and each item must contain
     * text. No items gives an empty array, never null.
     */
    private static void parseRecipients(SmsInfo smsInfo, Node parent) {
        NodeList children = parent.getChildNodes();
        int length = children.getLength();
        List list = new ArrayList();

        for (int i = 0; i < length; ++i) {
            Node node = children.item(i);
            if ("item".equals(node.getNodeName())) {
                list.add(node.getFirstChild().getNodeValue());
            }
        }

        smsInfo.smsRecipients = (String[])list.toArray(new String[list.size()]);
    }
}
