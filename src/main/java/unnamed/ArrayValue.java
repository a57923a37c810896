/*
 * Holds an ordered list of Item objects. parse builds it from the "item" children of an XML node,
 * toXml writes the items back as concatenated item XML, and serializeForHash reduces the list to a
 * byte form ready for hashing.
 */
package unnamed;

import java.io.IOException;
import java.util.Enumeration;
import java.util.Vector;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

final public class ArrayValue implements HashSerializable {
    private Vector items;
    
    public ArrayValue() {
    	items = new Vector();
    }
    
	/**
	 * Returns null for a null node or a node without a name. Otherwise the list starts empty and
	 * gains one Item for each child named "item"; all other children are skipped.
	 */
	public static ArrayValue parse(Node xml) {
		ArrayValue list = null;
		if (xml != null && xml.getNodeName() != null) {
			list = new ArrayValue();
			final NodeList nlist = xml.getChildNodes();
			for (int i = 0; i < nlist.getLength(); i++) {
				final Node node = nlist.item(i);
				if ("item".equals(node.getNodeName())) {
					list.addItem(Item.parse(node));
				}
			}
		}
		return list;
	}
    
    public final String toXml(String tag) {
		final StringBuffer xmlOut = new StringBuffer();
        
        for(int i = 0; i<items.size(); i++){
            final Item xmlItem = (Item)items.elementAt(i);
            xmlOut.append(xmlItem.toXml());
        }
		return xmlOut.toString();
    }
    
    public final void addItem(Item item) {
        items.addElement(item);
    }
    
    public final Enumeration elements() {
        return items.elements();
    }
    
	public final byte[] serializeForHash() throws IOException {
		Vector vect = new Vector();
		// The item count goes in first, so it becomes part of the serialized form ahead of each
		// item's own bytes.
		vect.addElement(new Integer(items.size()));
        
        for(int i = 0; i < items.size(); i++)
        	vect.addElement(((Item)items.elementAt(i)).serializeForHash());

        return HashSerializer.serialize(vect);
    }    
}
