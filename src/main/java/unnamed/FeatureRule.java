/*
 * Holds one feature's availability flags and mask. putRule stores a new rule under its feature id
 * and takes flags before mask, while the constructor takes mask first.
 */
package unnamed;

import java.util.Map;

final class FeatureRule
{
    public int flags;
    public int mask;
    
    private FeatureRule(final int mask, final int flags) {
        this.mask = mask;
        this.flags = flags;
    }
    
    public static void putRule(final Map map, final int featureId, final int flags, final int mask) {
        map.put(featureId, new FeatureRule(mask, flags));
    }
}
