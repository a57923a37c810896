/*
 * Pairs a string name with a typed value read from XML. It offers typed getters that cast the
 * value, XML output, and a byte form for hashing made of the name followed by the value.
 */
package unnamed;

import java.io.IOException;
import java.util.Vector;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

final public class NamedValue implements HashSerializable {

	private String name="";
	private Object value;

	public final byte[] serializeForHash() throws IOException {
        Vector vect = new Vector();
        vect.addElement(name);
        vect.addElement(value);
        return HashSerializer.serialize(vect);
    }
	
	public final void setName(String name) {
		this.name = name;
	}

	public final String getName() {
		return this.name;
	}

	public final void setValue(Object value) {
		this.value = value;
	}

	/**
	 * Unlike the other getters, this one accepts any value type through toString, and a null value
	 * gives an empty string.
	 */
	public final String getString() {
		return (value != null) ? value.toString() : "";
	}

	public final int getInt() {
		// A value that is not an Integer throws ClassCastException; only a null value falls back
		// to zero. getBoolean, getKeyValue and getItems follow the same pattern, with false or
		// null as the fallback.
		return (value != null)?((Integer)value).intValue():0;
	}

	public final boolean getBoolean() {
		return (value != null)?((Boolean)value).booleanValue():false;
	}

	public final ParamsBlock getKeyValue() {
		return (value != null) ? (ParamsBlock) value : null;
	}

	public final ArrayValue getItems() {
		return (value != null) ? (ArrayValue) value : null;
	}

	/**
	 * Returns null only for a null or unnamed node. A missing "name" child keeps the empty name,
	 * and a missing value/data child keeps a null value. Repeated children overwrite earlier ones.
	 */
	public static NamedValue parse(Node xml) {
		NamedValue nvalue = null;
        if(xml != null && xml.getNodeName() != null) {

        	nvalue = new NamedValue();
            final NodeList nlist = xml.getChildNodes();
            for (int i = 0; i < nlist.getLength(); i++){
                final Node node = nlist.item(i);

                if ("name".equals(node.getNodeName())) {
                	nvalue.name = XmlUtils.getText(node);
                } else if ("value".equals(node.getNodeName())) {
                	final NodeList nlist2 = node.getChildNodes();
                    for (int i2 = 0; i2 < nlist2.getLength(); i2++) {
                        final Node node2 = nlist2.item(i2);
                        // Only "data" elements nested inside "value" are read; a "data" element
                        // directly under the node is ignored.
                        if ("data".equals(node2.getNodeName()))
                       		nvalue.value = XmlUtils.readTypedValue(node2);
                    }
                }
            }
        }
        return(nvalue);
	}

	/**
	 * The name is escaped like a string value. How a null value is written is left to toXmlElement.
	 */
	public final String toXml(String tag) {
		final StringBuffer xmlOut = new StringBuffer();
		xmlOut.append("<").append(tag).append(">");
		xmlOut.append("<name>").append(XmlUtils.escapeXml(name)).append("</name>");
		xmlOut.append("<value>");
        xmlOut.append(XmlUtils.toXmlElement("data", this.value));
        xmlOut.append("</value>");
		xmlOut.append("</").append(tag).append(">");
		return xmlOut.toString();
	}
}
