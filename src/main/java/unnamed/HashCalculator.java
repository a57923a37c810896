package unnamed;

import java.util.zip.CRC32;

/**
 * Int hashes for change detection. Nesting calls, with the inner result as the outer seed, gives
 * one hash over several serialized parts.
 */
public final class HashCalculator {

    private HashCalculator() {
    }

    /**
     * CRC-32 over the seed's four big-endian bytes followed by the data.
     */
    public static int hash(byte[] data, int seed) {
        CRC32 crc = new CRC32();
        crc.update(XmlUtils.intToBytes(seed));
        crc.update(data);
        return (int) crc.getValue();
    }
}
