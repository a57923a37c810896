/*
 * Parses a HeartbeatResponse XML element and keeps the command from its "oCommand" child. An
 * "oError" child is parsed, but its result is not stored.
 */
package unnamed;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

final public class HeartbeatResponse {
	private Command command;

	public final Command getCommand() {
		return command;
	}

	public static HeartbeatResponse parse(Node xml) {
		HeartbeatResponse response = null;
		if (xml != null && xml.getNodeName() != null) {
			// Any other element name leaves the result null. An element without "oCommand" yields
			// a response whose command is null.
			if (xml.getNodeName().equals("aklwngt:HeartbeatResponse")) {
				response = new HeartbeatResponse();
				final NodeList nlist = xml.getChildNodes();
				for (int i = 0; i < nlist.getLength(); i++) {
					final Node node = nlist.item(i);
					if ("oCommand".equals(node.getNodeName())) {
						response.command = Command.parse(node);
					} else if ("oError".equals(node.getNodeName())) {
						ErrorInfo.parse(node);
					}
				}
			}
		}
		return response;

	}

}
