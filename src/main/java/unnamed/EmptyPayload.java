/*
 * Payload with no content: parsing ignores the node, and toXml returns null, because
 * TextUtils.isEmpty of a null value is true.
 */
package unnamed;

import android.text.TextUtils;

import org.w3c.dom.Node;

public final class EmptyPayload extends XmlPayload {
    public EmptyPayload() {
    }

    @Override
    public final void parseXml(Node root) {
    }

    @Override
    public final String toXml(String tagName) {
        Object result = null;
        return TextUtils.isEmpty((CharSequence)null) ? (String)result : "<" + tagName + ">" + "<pData2Save>" + (String)null + "</pData2Save>" + "</" + tagName + ">";
    }
}
