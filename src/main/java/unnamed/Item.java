/*
 * Wraps one typed value read from an item's "data" child. toXml writes it back as
 * <item><data>…</data></item>, and serializeForHash serializes it as a vector with one element.
 */
package unnamed;

import java.io.IOException;
import java.util.Vector;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

final public class Item implements HashSerializable {
    private Object value;
    public final void setValue(Object value) {
        this.value = value;
    }

    public final ParamsBlock getParams() {
        // Throws ClassCastException if the stored value is not a ParamsBlock; a null value gives
        // null.
        return (value != null)?(ParamsBlock)value:null;
    }
        
	public static Item parse(Node xml) {
		Item item = null;
		if (xml != null && xml.getNodeName() != null) {
			item = new Item();
			final NodeList nlist = xml.getChildNodes();
			for (int i = 0; i < nlist.getLength(); i++) {
				final Node node = nlist.item(i);
				// A later "data" child overwrites an earlier one; if there is none, the value
				// stays null.
				if ("data".equals(node.getNodeName())) {
					item.value = XmlUtils.readTypedValue(node);
				}
			}
		}
		return item;
	}
    
    public final String toXml() {
		return (new StringBuffer())
			.append("<item>")
			.append(XmlUtils.toXmlElement("data", value))
			.append("</item>")
			.toString();
    }
    
	public final byte[] serializeForHash() throws IOException {
		Vector vect = new Vector();
		vect.addElement(value);
        return HashSerializer.serialize(vect);
    }    
}
