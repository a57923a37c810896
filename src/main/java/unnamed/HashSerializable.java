package unnamed;

import java.io.IOException;

/**
 * The byte form must be deterministic; its field order alone decides the hash.
 */
public interface HashSerializable {
	public byte[] serializeForHash() throws IOException;
}
