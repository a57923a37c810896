package unnamed;

import java.io.IOException;
import java.util.Vector;

/**
 * Holds 37 flags, one byte each. Indexes outside 0..36 throw, and SyncCommand checks event ids
 * against the same bound.
 */
public final class FlagSet implements HashSerializable {
	private byte[] m_flags;


	public FlagSet() {
		m_flags = new byte[37];
	}


	public final void setEnabled(int flag, boolean bSet) {
		m_flags[flag] = (byte)(bSet ? 1 : 0);
	}

	public final boolean isFlagSet(int flag) {
		return 0 != m_flags[flag];
	}

	public final void clear() {
	    for(int i=0; i < m_flags.length; ++i){
	        m_flags[i] = (byte)0;
	    }
	}

	/**
	 * Returns the live array, so writes to it change the flags.
	 */
	public final byte[] getFlags() {
		return m_flags;
	}



	@Override
	public final byte[] serializeForHash() throws IOException {
	    Vector v = new Vector();
	    // Each flag is written as a one-byte boolean, 37 bytes in total.
	    for (int i=0; i<m_flags.length; ++i) {
	        v.addElement(new Boolean(m_flags[i] != 0));
	    }
	    return HashSerializer.serialize(v);
	}
	
}
