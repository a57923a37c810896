/*
 * Models a command read from an XML element: a numeric code plus an optional XmlPayload chosen by
 * that code. parse walks the element's children, picks the payload class when it meets a code
 * child, and lets that payload parse a later data child. toXml writes the code and payload back
 * out under a caller-chosen tag.
 */
package unnamed;

public final class Command {
    private int mCode;
    private XmlPayload mData;

    public final int getCode() {
        return mCode;
    }

    public final void setCode(int code) {
        this.mCode = code;
    }

    public final XmlPayload getData() {
        return mData;
    }

    public final void setData(XmlPayload data) {
        this.mData = data;
    }

    public static Command parse(org.w3c.dom.Node data) {
        if (data == null)
            return null;
        if (data.getNodeName() == null) {
            return null;
        }
        Command command = new Command();
// Reading the child elements
        org.w3c.dom.NodeList nlist = data.getChildNodes();
        org.w3c.dom.Node curNode;
        String curNodeName;
        for (int i = 0; i < nlist.getLength(); i++) {
            curNode = nlist.item(i);
            curNodeName = curNode.getNodeName();
            if ("code".equals(curNodeName)) {
// Store parsed data
                command.mCode = XmlUtils.getInt(curNode);
// Pick the payload type for this code.
                switch (command.mCode) {
                    // Codes 1, 5 and 6 and any unlisted code carry no payload, so a data child
                    // that follows them is ignored.
                    case 1:
                    case 5:
                    case 6:
                        command.mData = null;
                        break;
                    case 2:
                    case 3:
                        command.mData = new DataCommand();
                        break;
                    case 4:
                        command.mData = new ResultTypesCommand();
                        break;
                    case 7:
                        command.mData = new SmsInfoArray();
                        break;
                    case 8:
                        command.mData = new SmsStatusIdsCommand();
                        break;
                    default:
                        command.mData = null;
                        break;
                }
            } else if ((command.mData != null) && "data".equals(curNodeName)) {
                // A data child is parsed only after a code child has chosen a payload. A data
                // child placed before the code element is skipped, and a second code child
                // replaces a payload that was already filled.
                command.mData.parseXml(curNode);
            }
        }
        return command;
    }

    public final String toXml(String tagName) {
        StringBuilder result = new StringBuilder();
        result.append("<").append(tagName).append(">");
        result.append("<code>").append(mCode).append("</code>");
        // The payload writes itself as a data element; with code 8 this throws, since
        // SmsStatusIdsCommand refuses to serialize.
        if (mData != null) {
            result.append(mData.toXml("data"));
        }
        result.append("</").append(tagName).append(">");
        return result.toString();
    }

    @Override
    public final String toString() {
        return "Command{" + "code=" + mCode + ", data=" + mData + '}';
    }
}
