package unnamed;

import java.io.IOException;
import java.util.Enumeration;
import java.util.Vector;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * An ordered block of named values, written as one "item" element per value (param:params).
 */
public final class ParamsBlock implements HashSerializable {
    private Vector items;

    public ParamsBlock() {
        items = new Vector();
    }

    /**
     * Only "item" children are read, each as a NamedValue. Returns null only for a null node.
     */
    public static ParamsBlock parse(Node xml) {
        ParamsBlock block = null;
        if (xml != null && xml.getNodeName() != null) {
            block = new ParamsBlock();
            final NodeList nlist = xml.getChildNodes();
            for (int i = 0; i < nlist.getLength(); i++) {
                final Node node = nlist.item(i);
                if ("item".equals(node.getNodeName())) {
                    block.addItem(NamedValue.parse(node));
                }
            }
        }
        return block;
    }

    /**
     * A null tag gives the bare items, as used inside a typed data element; any other tag wraps
     * them in an element of that name.
     */
    public final String toXml(String tag) {
        final StringBuffer xmlOut = new StringBuffer();
        if (tag != null) {
            xmlOut.append("<").append(tag).append(">");
        }
        for (int i = 0; i < items.size(); i++) {
            xmlOut.append(((NamedValue) items.elementAt(i)).toXml("item"));
        }
        if (tag != null) {
            xmlOut.append("</").append(tag).append(">");
        }
        return xmlOut.toString();
    }

    public final void addItem(NamedValue item) {
        items.addElement(item);
    }

    public final Enumeration elements() {
        return items.elements();
    }

    /**
     * The count goes first, then each value's bytes, as in ArrayValue.
     */
    public final byte[] serializeForHash() throws IOException {
        Vector vect = new Vector();
        vect.addElement(new Integer(items.size()));
        for (int i = 0; i < items.size(); i++) {
            vect.addElement(((NamedValue) items.elementAt(i)).serializeForHash());
        }
        return HashSerializer.serialize(vect);
    }
}
