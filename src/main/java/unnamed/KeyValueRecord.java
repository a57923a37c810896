package unnamed;

import java.io.IOException;
import java.util.Date;
import java.util.Vector;

/**
 * Hash form is name and value as UTF strings, the date as 8-byte milliseconds and the version as a
 * 4-byte int. Version starts at 1 and has no setter.
 */
public final class KeyValueRecord implements HashSerializable {
	private String name;
	private String value;
	private Date date;
	private int version;


	public KeyValueRecord() {
		name = "";
		value = "";
		date = new Date();
		version = 1;
	}



	@Override
	public final byte[] serializeForHash() throws IOException {
	    Vector v = new Vector();

	    v.addElement(name);
	    v.addElement(value);
	    v.addElement(new Long(date.getTime()));
	    v.addElement(new Integer(version));
	    
	    return HashSerializer.serialize(v);
	}

	public final String getName() {
		return name;
	}

	public final void setName(String value) {
		name = value;
	}

	public final String getValue() {
		return value;
	}

	public final void setValue(String value) {
		this.value = value;
	}

	public final Date getDate() {
		return date;
	}

	public final void setDate(Date value) {
		date = value;
	}

	public final int getVersion() {
		return version;
	}

}
