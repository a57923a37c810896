/*
 * Outgoing payload that writes a hash element followed by a parameters block. Callers fill the
 * block through getParameters, since it is created with the instance and never replaced.
 */
package unnamed;

import org.w3c.dom.Node;

public final class ParametersAndHash extends XmlPayload {
    private String hash = "";
    private ParamsBlock parameters = new ParamsBlock();

    public ParametersAndHash() {
    }

    public final ParamsBlock getParameters() {
        return this.parameters;
    }

    public final void setHash(String hash) {
        this.hash = hash;
    }

    /**
     * Does nothing; this payload is only written, never read.
     */
    @Override
    public final void parseXml(Node root) {
    }

    @Override
    public final String toXml(String tagName) {
        // The hash element is always written before the parameters block.
        StringBuffer buffer = new StringBuffer();
        buffer.append("<").append(tagName).append(" xsi:type=\"aklwngt:CmdParAndHash\">");
        buffer.append("<hash xsi:type=\"xsd:base64Binary\">").append(this.hash).append("</hash>");
        buffer.append(this.parameters.toXml("parameters"));
        buffer.append("</").append(tagName).append(">");
        return buffer.toString();
    }
}
