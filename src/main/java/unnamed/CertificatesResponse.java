/*
 * Parses a GetCertificatesResponse XML element into an error part and a next-command part.
 * parseCommandData reads the certificate data from the "data" child of "oNextCommand".
 */
package unnamed;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

final public class CertificatesResponse {

	private ErrorInfo error;
	private CertInfo nextCommand;

	private CertificatesResponse() {}

	public static CertificatesResponse parse(Node xml) {
		CertificatesResponse response = null;
		if (xml != null && xml.getNodeName() != null) {
			// Any other element name yields null, just as a null node does, so callers must check
			// the result for null.
			if (xml.getNodeName().equals("aklwngt:GetCertificatesResponse")) {
				response = new CertificatesResponse();
				final NodeList nlist = xml.getChildNodes();
				for (int i = 0; i < nlist.getLength(); i++) {
					final Node node = nlist.item(i);
					if ("oError".equals(node.getNodeName())) {
						response.error = ErrorInfo.parse(node);
					} else if ("oNextCommand".equals(node.getNodeName())) {
						response.nextCommand = parseCommandData(node);
					}
				}
			}
		}
		return response;

	}

	public final CertInfo getNextCommand() {
		return nextCommand;
	}

	private static CertInfo parseCommandData(Node xml) {
		final NodeList nlist = xml.getChildNodes();
		CertInfo certData = null;
		for (int i = 0; i < nlist.getLength(); i++) {
			final Node node = nlist.item(i);
			// If several "data" children appear, each one is parsed in turn and the last one wins.
			if ("data".equals(node.getNodeName())) {
				certData = new CertInfo();
				certData.parseXml(node);
			}
		}
		return certData;
	}

}
