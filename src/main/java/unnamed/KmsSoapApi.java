package unnamed;

import com.evvania.libadminkit.proxy.ServerConnectionException;

import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * Calls of the administration server protocol. Each call is a SOAP envelope posted through the
 * one transport set by TaskUtils; the answer's body element is handed to the matching response
 * parser. Responses are parsed without namespace awareness, so the parsers compare the literal
 * prefixed names (aklwngt:...).
 */
public final class KmsSoapApi {

    private static final String ENVELOPE_START =
            "<?xml version=\"1.0\" encoding=\"UTF-8\"?>"
            + "<SOAP-ENV:Envelope"
            + " xmlns:SOAP-ENV=\"http://schemas.xmlsoap.org/soap/envelope/\""
            + " xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\""
            + " xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\""
            + " xmlns:aklwngt=\"urn:aklwngt\""
            + " xmlns:param=\"urn:param\">"
            + "<SOAP-ENV:Body>";

    private static final String ENVELOPE_END = "</SOAP-ENV:Body></SOAP-ENV:Envelope>";

    private static KavConnection transport;

    private KmsSoapApi() {
    }

    public static void setTransport(KavConnection connection) {
        transport = connection;
    }

    public static SessionBeginResponse sessionBegin(String login, String password, int version)
            throws ServerConnectionException {
        StringBuffer args = new StringBuffer();
        appendString(args, "p_login", login);
        appendString(args, "p_password", password);
        args.append("<p_version xsi:type=\"xsd:int\">").append(version).append("</p_version>");
        return SessionBeginResponse.parse(call("SessionBegin", args.toString()));
    }

    public static void sessionEnd(String sessionId) throws ServerConnectionException {
        StringBuffer args = new StringBuffer();
        appendString(args, "p_session_id", sessionId);
        call("SessionEnd", args.toString());
    }

    public static HeartbeatResponse heartbeat(String sessionId, SyncHashes hashes)
            throws ServerConnectionException {
        StringBuffer args = new StringBuffer();
        appendString(args, "p_session_id", sessionId);
        args.append(hashes.toXml());
        return HeartbeatResponse.parse(call("Heartbeat", args.toString()));
    }

    public static PutResultResponse putResult(String sessionId, Command result)
            throws ServerConnectionException {
        StringBuffer args = new StringBuffer();
        appendString(args, "p_session_id", sessionId);
        args.append(result.toXml("p_result"));
        return PutResultResponse.parse(call("PutResult", args.toString()));
    }

    /**
     * items holds EventItem objects, written in order inside p_events.
     */
    public static PutEventsResponse putEvents(String sessionId, Vector items)
            throws ServerConnectionException {
        StringBuffer args = new StringBuffer();
        appendString(args, "p_session_id", sessionId);
        args.append("<p_events>");
        for (int i = 0; i < items.size(); i++) {
            args.append(((EventItem) items.elementAt(i)).toXml());
        }
        args.append("</p_events>");
        return PutEventsResponse.parse(call("PutEvents", args.toString()));
    }

    public static SmsStatusChangedResponse smsStatusChanged(String sessionId, SmsStatusCommand statuses)
            throws ServerConnectionException {
        StringBuffer args = new StringBuffer();
        appendString(args, "p_session_id", sessionId);
        args.append(statuses.toXml("p_sms_status"));
        return SmsStatusChangedResponse.parse(call("SmsStatusChanged", args.toString()));
    }

    public static CertificatesResponse getCertificates(String sessionId, String login, String password)
            throws ServerConnectionException {
        StringBuffer args = new StringBuffer();
        appendString(args, "p_session_id", sessionId);
        appendString(args, "p_login", login);
        appendString(args, "p_password", password);
        return CertificatesResponse.parse(call("GetCertificates", args.toString()));
    }

    /**
     * A null string is written as an empty element.
     */
    private static void appendString(StringBuffer out, String tag, String value) {
        out.append("<").append(tag).append(" xsi:type=\"xsd:string\">");
        if (value != null) {
            out.append(XmlUtils.escapeXml(value));
        }
        out.append("</").append(tag).append(">");
    }

    /**
     * Posts one operation and returns the first element inside the answer's Body, or null when the
     * answer has none. No answer at all means no connection: the transport state becomes -3 and
     * null is returned. An answer that is not XML throws.
     */
    private static Node call(String operation, String arguments) throws ServerConnectionException {
        String body = ENVELOPE_START
                + "<aklwngt:" + operation + ">" + arguments + "</aklwngt:" + operation + ">"
                + ENVELOPE_END;
        InputStream answer = transport.sendRequest(body);
        if (answer == null) {
            transport.setState(-3);
            return null;
        }
        Document document;
        try {
            DocumentBuilder builder = DocumentBuilderFactory.newInstance().newDocumentBuilder();
            document = builder.parse(answer);
        } catch (ParserConfigurationException e) {
            throw new ServerConnectionException(e.toString());
        } catch (SAXException e) {
            throw new ServerConnectionException("Malformed " + operation + " response: " + e.getMessage());
        } catch (IOException e) {
            throw new ServerConnectionException(e.toString());
        }
        Node soapBody = findChild(document.getDocumentElement(), "Body");
        return soapBody != null ? findChild(soapBody, null) : null;
    }

    /**
     * The first element child whose name, without prefix, is localName; any element for null.
     */
    private static Node findChild(Node parent, String localName) {
        NodeList nodes = parent.getChildNodes();
        for (int i = 0; i < nodes.getLength(); i++) {
            Node node = nodes.item(i);
            if (node.getNodeType() == Node.ELEMENT_NODE) {
                String name = node.getNodeName();
                if (localName == null || name.equals(localName) || name.endsWith(":" + localName)) {
                    return node;
                }
            }
        }
        return null;
    }
}
