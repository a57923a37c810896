package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Vector;

public final class HashSerializer {
	private HashSerializer() {
	}



	/**
	 * Writes elements back to back with DataOutputStream encodings and no type tags. The caller's
	 * fixed order is the only thing that gives the bytes meaning.
	 */
	public static final byte[] serialize(Vector v) throws IOException {
	    ByteArrayOutputStream baos = new ByteArrayOutputStream();
	    DataOutputStream out = new DataOutputStream(baos);

	    try {
	        for (int i=0; i < v.size(); ++i) {
	            Object o = v.elementAt(i);
	            // Null elements are rejected, and the message names their index.
	            if (o == null) {
	                throw new NullPointerException("Object at " + i + " is null");
	            }

	            if (o instanceof Integer) {
	                out.writeInt(((Integer)o).intValue());
	            } else if (o instanceof String) {
	                // writeUTF prefixes a 2-byte length and throws UTFDataFormatException beyond
	                // 65535 encoded bytes.
	                out.writeUTF((String)o);
	            } else if (o instanceof Boolean) {
	                out.writeBoolean(((Boolean)o).booleanValue());
	            } else if (o instanceof Long) {
	                out.writeLong(((Long)o).longValue());
	            } else if (o instanceof Byte) {
	                out.writeByte(((Byte)o).byteValue());
	            } else if (o instanceof byte[]) {
	                // Byte arrays and nested serializables are written without any length prefix.
	                out.write((byte[])o);
	            } else if (o instanceof HashSerializable) {
	                byte[] b = ((HashSerializable)o).serializeForHash();
	                out.write(b);
	            } else {
	                throw new IllegalArgumentException(o.getClass().toString() + " is not serializeable class");
	            }
	        }

	        return baos.toByteArray();
	    } finally {
	        out.close();
	    }
	}

}
