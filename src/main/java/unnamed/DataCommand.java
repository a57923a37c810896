package unnamed;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Inbound payload of commands 2 and 3: the parameters the server pushes. The inbound twin of
 * ParametersAndHash; toXml always throws.
 */
public final class DataCommand extends XmlPayload {
    private ParamsBlock parameters = new ParamsBlock();

    public DataCommand() {
    }

    public final ParamsBlock getParameters() {
        return this.parameters;
    }

    /**
     * The last "parameters" child wins. Without one, the block stays empty.
     */
    @Override
    public final void parseXml(Node root) {
        NodeList nodes = root.getChildNodes();
        for (int i = 0; i < nodes.getLength(); i++) {
            Node child = nodes.item(i);
            if ("parameters".equals(child.getNodeName())) {
                this.parameters = ParamsBlock.parse(child);
            }
        }
    }

    @Override
    public final String toXml(String tagName) {
        throw new UnsupportedOperationException("This command should not be serialized to xml");
    }
}
