/*
 * An immutable name and value pair, fixed at construction. KavConnection keeps one as its
 * credentials.
 */
package unnamed;

public final class ConnectionInfo {
	
	private final String name;
	private final String value;
	
	public ConnectionInfo(String name,String value) {
		this.name = name;
		this.value = value;
	}
	
	public final String getName() {
		return this.name;
	}
	
	public final String getValue() {
		return this.value;
	}
}
