package unnamed;

import java.io.IOException;
import java.util.Date;
import java.util.Vector;

/**
 * Its fields feed a fixed-order byte form used for hashing, so reordering, adding or retyping a
 * field changes every hash.
 */
public final class HashableRecord implements HashSerializable {
	private byte kind;
	private String label;
	private Date createdDate;
	private Date modifiedDate;
	private int errorCount;
	private int warningCount;
	private int skipCount;
	private String comment;
	private int retryCount;
	private int priority;


	public HashableRecord() {
		kind                     = 0;
		label                    = "";
		// Both dates default to the construction time, so two fresh records hash alike only if
		// they were created in the same millisecond.
		createdDate              = new Date();
		modifiedDate             = new Date();
		errorCount               = 0;
		warningCount             = 0;
		skipCount                = 0;
		comment                  = "";
		retryCount               = 0;
		priority                 = 3;
	}



	public final byte getKind() {
		return kind;
	}

	public final void setKind(byte value) {
		kind = value;
	}

	public final String getLabel() {
		return label;
	}

	public final void setLabel(String value) {
		label = value;
	}

	public final int getPriority() {
		return priority;
	}

	public final void setPriority(int value) {
		priority = value;
	}

	public final int getErrorCount() {
		return errorCount;
	}

	public final void setErrorCount(int value) {
		errorCount = value;
	}

	public final int getRetryCount() {
		return retryCount;
	}

	public final void setRetryCount(int value) {
		retryCount = value;
	}

	public final String getComment() {
		return comment;
	}

	public final void setComment(String value) {
		comment = value;
	}

	public final int getSkipCount() {
		return skipCount;
	}

	public final void setSkipCount(int value) {
		skipCount = value;
	}

	public final int getWarningCount() {
		return warningCount;
	}

	public final void setWarningCount(int value) {
		warningCount = value;
	}

	public final Date getModifiedDate() {
		return modifiedDate;
	}

	public final void setModifiedDate(Date value) {
		modifiedDate = value;
	}

	public final Date getCreatedDate() {
		return createdDate;
	}

	public final void setCreatedDate(Date value) {
		createdDate = value;
	}



	@Override
	public final byte[] serializeForHash() throws IOException {
	    Vector v = new Vector();

	    // Layout: kind as 1 byte, label as UTF, both dates as 8-byte milliseconds, then 4-byte
	    // ints with the comment inserted as UTF after skipCount. A null date fails at getTime(),
	    // and a null label or comment fails in the serializer.
	    v.addElement(new Byte(kind));
	    v.addElement(label);
	    v.addElement(new Long(createdDate.getTime()));
	    v.addElement(new Long(modifiedDate.getTime()));
	    v.addElement(new Integer(errorCount));
	    v.addElement(new Integer(warningCount));
	    v.addElement(new Integer(skipCount));
	    v.addElement(comment);
	    v.addElement(new Integer(retryCount));
	    v.addElement(new Integer(priority));

		return HashSerializer.serialize(v);
	}
	
}
