/*
 * Serializes an array of SmsStatus entries into an outbound CmdSmsStatus XML element and into
 * bytes for hashing. setEntries must be called first: toXml and serializeForHash both walk the
 * array, and a null array makes them throw NullPointerException.
 */
package unnamed;

import java.io.IOException;

import org.w3c.dom.Node;

public final class SmsStatusCommand extends XmlPayload implements HashSerializable {
    private SmsStatus[] mEntries;

    public final void setEntries(final SmsStatus[] entries) {
        this.mEntries = entries;
    }

    // Outbound only; there is nothing to parse.
    @Override
    public final void parseXml(Node node) {

    }

    @Override
    public final String toXml(String tagName) {
        java.lang.StringBuilder result = new java.lang.StringBuilder();
        String ns = "aklwngt:";

        result.append("<").append(tagName).append(" xsi:type=\"").append(ns).append("CmdSmsStatus\">");
        appendStatusArray(result, "sms-status-array");
        result.append("</").append(tagName).append(">");
        return result.toString();
    }

    public final void appendStatusArray(final StringBuilder xmlString, final String elementName) {
        xmlString.append("<").append(elementName).append(">");
        // A new formatter on each call keeps SimpleDateFormat, which is not thread-safe, unshared.
        // It writes UTC time to whole seconds with a literal Z.
        java.text.DateFormat dateFormat = new java.text.SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
        dateFormat.setTimeZone(java.util.TimeZone.getTimeZone("UTC"));
        // Each entry becomes one item holding its id, time, status, final flag and error, in that
        // order. An entry with a null error or null status id throws NullPointerException.
        for (SmsStatus entry : mEntries) {
            xmlString.append("<item>");
            appendStatusId(xmlString, entry);
            xmlString.append("<sms-status-time>")
                    .append(dateFormat.format(entry.mSmsStatusTime))
                    .append("</sms-status-time>");
            xmlString.append("<sms-status>").append(entry.mSmsStatus).append("</sms-status>");
            xmlString.append("<sms-final>").append(entry.mSmsFinal).append("</sms-final>");
            xmlString.append(entry.mSmsError.toXml("sms-error"));
            xmlString.append("</item>");
        }
        xmlString.append("</").append(elementName).append(">");
    }

    private static void appendStatusId(java.lang.StringBuilder result, SmsStatus smsStatus) {
        result.append("<sms-status-id>");
        result.append("<sms-id>").append(smsStatus.mSmsStatusId.mSmsId).append("</sms-id>");
        result.append("<sms-recipient>").append(smsStatus.mSmsStatusId.mSmsRecipient).append("</sms-recipient>");
        result.append("</sms-status-id>");
    }

    @Override
    public final byte[] serializeForHash() throws IOException {
        // Entries are hashed in array order, so reordering them changes the serialized bytes.
        java.util.Vector vector = new java.util.Vector(mEntries.length);
        java.util.Collections.addAll(vector, mEntries);
        return HashSerializer.serialize(vector);
    }
}
