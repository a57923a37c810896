/*
 * Reply payload holding one hash, built from an int and written as a base64 element; parsing
 * ignores its input.
 */
package unnamed;

import org.w3c.dom.Node;

public final class HashPayload extends XmlPayload {
    private String hash = "";

    public HashPayload() {
    }

    @Override
    public final void parseXml(Node root) {
    }

    @Override
    public final String toXml(String tagName) {
        StringBuffer buffer = new StringBuffer();
        buffer.append("<").append(tagName).append(" xsi:type=\"aklwngt:CmdHash\">");
        buffer.append("<hash xsi:type=\"xsd:base64Binary\">").append(this.hash).append("</hash>");
        buffer.append("</").append(tagName).append(">");
        return buffer.toString();
    }

    /**
     * XmlUtils.intToBytes turns the int into bytes, and the whole array is base64-encoded, so the
     * element carries those bytes rather than decimal digits.
     */
    public final void setHashFromInt(int value) {
        byte[] bytes = XmlUtils.intToBytes(value);
        this.hash = Base64Utils.encode(bytes, bytes.length);
    }
}
