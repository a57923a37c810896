package unnamed;

import java.io.IOException;
import java.util.Arrays;
import java.util.Vector;

public final class ItemList implements HashSerializable {

	public final SmsStatus[] getItems() {
		return null;
	}

	/**
	 * Always false, so SyncCommand sends an SMS report whenever a policy is present.
	 */
	public final boolean isEnabled() {
		return false;
	}



	@Override
	public final byte[] serializeForHash() throws IOException {
	    Vector v = new Vector();
	    v.addAll(Arrays.asList((SmsStatus[])null));
	    return HashSerializer.serialize(v);
	}

}
