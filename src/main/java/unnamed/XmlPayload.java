/*
 * Base for message payloads: each subclass fills itself from a DOM node and writes itself out as
 * XML.
 */
package unnamed;

import org.w3c.dom.Node;

public abstract class XmlPayload implements XmlWritable {
    public XmlPayload() {
    }

    public abstract void parseXml(Node node);
}
