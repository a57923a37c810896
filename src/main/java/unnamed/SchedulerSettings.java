/*
 * Holds a state, a retry count and four timestamps, and serializes them for hashing. KavConnection
 * hashes it as the status.
 */
package unnamed;

import java.io.IOException;
import java.util.Date;
import java.util.Vector;

public final class SchedulerSettings implements HashSerializable {
	
	private int state;
	private int retryCount;
	private Date createdAt;
	private Date updatedAt;
	private Date lastRunAt;
	private Date lastCheckAt;
	
	public SchedulerSettings() {
		this.state = 0;
		this.retryCount = 1;
		// Each date is the construction time. Two objects made in different milliseconds therefore
		// hash differently.
		this.createdAt = new Date();
		this.updatedAt = new Date();
		this.lastRunAt = new Date();
		this.lastCheckAt = new Date();
	}
	
	public final int getState() {
		return this.state;
	}
	
	/**
	 * Sets state 1 whatever value is passed.
	 */
	public final void activate(int value) {
		this.state = 1;
	}
	
	public final int getRetryCount() {
		return this.retryCount;
	}
	
	public final void setRetryCount(int retryCount) {
		this.retryCount = retryCount;
	}
	
	public final Date getCreatedAt() {
		return this.createdAt;
	}
	
	public final Date getUpdatedAt() {
		return this.updatedAt;
	}
	
	public final Date getLastRunAt() {
		return this.lastRunAt;
	}
	
	public final Date getLastCheckAt() {
		return this.lastCheckAt;
	}
	
	public final int getFormatVersion() {
		return 0;
	}
	
	@Override
	public final byte[] serializeForHash() throws IOException {
		Vector data = new Vector();
		data.addElement(new Integer(this.state));
		data.addElement(new Integer(this.retryCount));
		data.addElement(new Long(this.createdAt.getTime()));
		data.addElement(new Long(this.updatedAt.getTime()));
		data.addElement(new Long(this.lastRunAt.getTime()));
		data.addElement(new Long(this.lastCheckAt.getTime()));
		// The constant 0 ends the hashed list, after the four times in milliseconds.
		data.addElement(new Integer(this.getFormatVersion()));
		return HashSerializer.serialize(data);
	}
}
