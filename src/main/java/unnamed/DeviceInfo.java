package unnamed;

import java.io.IOException;
import java.util.Vector;

/**
 * Event fields hashed into the sync header. Strings start empty, not null.
 */
public final class DeviceInfo implements HashSerializable {
	
	private int version;
	private byte category;
	private byte priority;
	private int sequence;
	private String title;
	private String source;
	private String target;
	private String owner;
	private String location;
	private String reference;
	private String description;
	
	public DeviceInfo() {
		this.title = "";
		this.description = "";
		this.source = "";
		this.target = "";
		this.location = "";
		this.owner = "";
		this.reference = "";
		// resetVersion also sets 4.
		this.version = 4;
	}
	
	public final int getVersion() {
		return this.version;
	}
	
	public final void resetVersion(int version) {
		this.version = 4;
	}
	
	public final byte getPriority() {
		return this.priority;
	}
	
	public final void setPriority(byte priority) {
		this.priority = priority;
	}
	
	public final byte getCategory() {
		return this.category;
	}
	
	public final void setCategory(byte category) {
		this.category = category;
	}
	
	public final String getTitle() {
		return this.title;
	}
	
	public final void setTitle(String title) {
		this.title = title;
	}
	
	public final String getDescription() {
		return this.description;
	}
	
	public final void setDescription(String description) {
		this.description = description;
	}
	
	public final String getSource() {
		return this.source;
	}
	
	public final void setSource(String source) {
		this.source = source;
	}
	
	public final String getTarget() {
		return this.target;
	}
	
	public final void setTarget(String target) {
		this.target = target;
	}
	
	public final String getLocation() {
		return this.location;
	}
	
	public final void setLocation(String location) {
		this.location = location;
	}
	
	public final int getSequence() {
		return this.sequence;
	}
	
	public final void setSequence(int sequence) {
		this.sequence = sequence;
	}
	
	public final String getOwner() {
		return this.owner;
	}
	
	public final void setOwner(String owner) {
		this.owner = owner;
	}
	
	public final String getReference() {
		return this.reference;
	}
	
	public final void setReference(String reference) {
		this.reference = reference;
	}
	
	@Override
	public final byte[] serializeForHash() throws IOException {
		Vector data = new Vector();
		data.addElement(new Integer(this.version));
		data.addElement(new Integer(this.priority));
		data.addElement(new Integer(this.category));
		data.addElement(this.source);
		data.addElement(this.target);
		data.addElement(this.location);
		data.addElement(this.owner);
		data.addElement(this.description);
		data.addElement(this.reference);
		data.addElement(new Integer(this.sequence));
		data.addElement(this.title);
		return HashSerializer.serialize(data);
	}
}
