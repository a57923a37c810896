/*
 * Immutable record that ties a row's view id and label string to the on and off status strings
 * shown for that feature.
 */
package unnamed;

import com.dorrarex.kts.R;

public final class FeatureInfo
{
    public final int viewId;
    public final int labelResId;
    public final int onTextResId;
    public final int offTextResId;
    
    /**
     * The on/off texts are always the anti-theft feature defaults; the last two arguments are ignored.
     */
    public FeatureInfo(
        int viewId, 
        int labelResId, 
        int onTextResId, 
        int offTextResId)
    {
        this(viewId, labelResId, R.string.str_antitheft_feature_on, R.string.str_antitheft_feature_off, (byte) 0);
    }
    
    /**
     * The extra byte only gives this constructor a signature distinct from the public one, so the
     * public constructor can delegate here.
     */
    private FeatureInfo(
        int viewId, 
        int labelResId, 
        int onTextResId, 
        int offTextResId,
        byte marker)
    {
        this.viewId = viewId;
        this.labelResId = labelResId;
        this.onTextResId = onTextResId;
        this.offTextResId = offTextResId;
    }
}
