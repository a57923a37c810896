package unnamed;

/**
 * Folds field hash codes into one hashCode.
 */
public final class HashCombiner {

    private HashCombiner() {
    }

    public static int combine(int hash, int fieldHash) {
        return hash * 37 + fieldHash;
    }
}
