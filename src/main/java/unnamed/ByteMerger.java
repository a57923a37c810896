package unnamed;

/**
 * Builds the byte input of a digest from several serialized parts, in the same nesting as
 * HashCalculator's int form.
 */
public final class ByteMerger {

    private ByteMerger() {
    }

    /**
     * first followed by second.
     */
    public static byte[] merge(byte[] first, byte[] second) {
        byte[] result = new byte[first.length + second.length];
        System.arraycopy(first, 0, result, 0, first.length);
        System.arraycopy(second, 0, result, first.length, second.length);
        return result;
    }

    /**
     * data followed by the seed's four big-endian bytes.
     */
    public static byte[] mergeWithSeed(byte[] data, int seed) {
        return merge(data, XmlUtils.intToBytes(seed));
    }
}
