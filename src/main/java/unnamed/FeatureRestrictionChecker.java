/*
 * Decides whether a numbered feature is restricted under the current license state. A table built
 * on first use maps feature ids to a rule of availability flags and a mask. checkRestriction picks
 * one flag bit by subscription and expiry and yields 1 when that bit is clear; it then ORs in 2
 * when the rule's mask and the enabled mask from activation settings meet. The result is 0 when
 * the feature has no rule or both tests pass, and that is the value
 * TrialPeriodManager.isFeatureAllowed tests for.
 */
package unnamed;

import java.util.Map;
import java.util.TreeMap;

public final class FeatureRestrictionChecker
{
    /**
     * Maps feature id to FeatureRule; it stays null until the first checkRestriction call.
     */
    private static Map rules;
    
    public static int checkRestriction(final int featureId, final boolean subscription, final boolean expired) {
        int result = 0;
        // The build is synchronized on the class, but the lookup after it is not.
        initRules();
        final FeatureRule featureRule = (FeatureRule)FeatureRestrictionChecker.rules.get(featureId);
        if (featureRule != null) {
            int restriction;
            // The flag bits are 0x2 for a subscription, 0x4 for an expired subscription, 0x8 for
            // another license and 0x10 for another expired license. For example, flags 10 (0x8 |
            // 0x2) restrict the feature once either kind expires, flags 26 restrict it only for an
            // expired subscription, and flags 31 allow it in all four states.
            if (subscription) {
                if (expired) {
                    restriction = ((featureRule.flags & 0x4) == 0x0) ? 1 : 0;
                }
                else {
                    restriction = ((featureRule.flags & 0x2) == 0x0) ? 1 : 0;
                }
            }
            else if (expired) {
                restriction = ((featureRule.flags & 0x10) == 0x0) ? 1 : 0;
            }
            else {
                restriction = ((featureRule.flags & 0x8) == 0x0) ? 1 : 0;
            }
            final ActivationSettings activationSettings = (ActivationSettings)SettingsRegistry.getInstance().getSection(11);
            // Value 5 of settings section 11 supplies the enabled mask that each rule's mask is
            // tested against.
            int enabledMask = (Integer)activationSettings.getValue(5);
            // For bits 0x8000000 and 0x4000000 the stored bit is replaced: it is cleared and then
            // set only when boolean value 6 (or 7 below) is false. For example, rule 11 has mask
            // 0x8000000, so when value 6 is true this test never restricts it.
            if ((featureRule.mask & 0x8000000) != 0x0) {
                enabledMask &= 0xF7FFFFFF;
                if (!(Boolean)activationSettings.getValue(6)) {
                    enabledMask |= 0x8000000;
                }
            }
            if ((featureRule.mask & 0x4000000) != 0x0) {
                enabledMask &= 0xFBFFFFFF;
                if (!(Boolean)activationSettings.getValue(7)) {
                    enabledMask |= 0x4000000;
                }
            }
            // flag 0x20 inverts the meaning of the mask match
            if (((featureRule.mask & enabledMask) != 0x0 && (featureRule.flags & 0x20) == 0x0) || ((featureRule.mask & enabledMask) == 0x0 && (featureRule.flags & 0x20) != 0x0)) {
                // Example: rule 17 has mask 0x4000000. If value 7 is false, that bit is set in
                // enabledMask, the masks share it, flag 0x20 is clear, and 2 is ORed in.
                restriction |= 0x2;
            }
            result = restriction;
        }
        return result;
    }
    
    private static synchronized void initRules() {
        // The null check runs under the class lock, so concurrent first calls build the table only
        // once.
        if (FeatureRestrictionChecker.rules == null) {
            FeatureRestrictionChecker.rules = new TreeMap();
            final Map rules = FeatureRestrictionChecker.rules;
            // putRule takes flags before mask, and the masks are decimal: 134217728 is 0x8000000
            // and 67108864 is 0x4000000, the two bits overridden in checkRestriction.
            FeatureRule.putRule(rules, 1, 10, 0);
            FeatureRule.putRule(FeatureRestrictionChecker.rules, 2, 10, 0);
            FeatureRule.putRule(FeatureRestrictionChecker.rules, 37, 10, 256);
            FeatureRule.putRule(FeatureRestrictionChecker.rules, 3, 10, 0);
            FeatureRule.putRule(FeatureRestrictionChecker.rules, 4, 26, 0);
            FeatureRule.putRule(FeatureRestrictionChecker.rules, 25, 10, 1048576);
            FeatureRule.putRule(FeatureRestrictionChecker.rules, 36, 31, 1048576);
            FeatureRule.putRule(FeatureRestrictionChecker.rules, 56, 10, 2097152);
            FeatureRule.putRule(FeatureRestrictionChecker.rules, 5, 26, 0);
            FeatureRule.putRule(FeatureRestrictionChecker.rules, 23, 10, 16384);
            FeatureRule.putRule(FeatureRestrictionChecker.rules, 38, 31, 16384);
            FeatureRule.putRule(FeatureRestrictionChecker.rules, 39, 10, 524288);
            FeatureRule.putRule(FeatureRestrictionChecker.rules, 6, 26, 0);
            FeatureRule.putRule(FeatureRestrictionChecker.rules, 27, 10, 2048);
            FeatureRule.putRule(FeatureRestrictionChecker.rules, 40, 31, 2048);
            FeatureRule.putRule(FeatureRestrictionChecker.rules, 7, 10, 0);
            FeatureRule.putRule(FeatureRestrictionChecker.rules, 8, 26, 0);
            FeatureRule.putRule(FeatureRestrictionChecker.rules, 9, 26, 0);
            FeatureRule.putRule(FeatureRestrictionChecker.rules, 10, 26, 0);
            FeatureRule.putRule(FeatureRestrictionChecker.rules, 11, 26, 134217728);
            FeatureRule.putRule(FeatureRestrictionChecker.rules, 30, 26, 134217728);
            FeatureRule.putRule(FeatureRestrictionChecker.rules, 12, 26, 8388608);
            FeatureRule.putRule(FeatureRestrictionChecker.rules, 13, 26, 134217728);
            FeatureRule.putRule(FeatureRestrictionChecker.rules, 14, 26, 0);
            FeatureRule.putRule(FeatureRestrictionChecker.rules, 43, 26, 1);
            FeatureRule.putRule(FeatureRestrictionChecker.rules, 44, 31, 1);
            FeatureRule.putRule(FeatureRestrictionChecker.rules, 45, 26, 2);
            FeatureRule.putRule(FeatureRestrictionChecker.rules, 46, 26, 4);
            FeatureRule.putRule(FeatureRestrictionChecker.rules, 15, 26, 0);
            FeatureRule.putRule(FeatureRestrictionChecker.rules, 47, 26, 16);
            FeatureRule.putRule(FeatureRestrictionChecker.rules, 48, 26, 8);
            FeatureRule.putRule(FeatureRestrictionChecker.rules, 49, 26, 32);
            FeatureRule.putRule(FeatureRestrictionChecker.rules, 50, 26, 128);
            FeatureRule.putRule(FeatureRestrictionChecker.rules, 16, 26, 0);
            FeatureRule.putRule(FeatureRestrictionChecker.rules, 51, 26, 64);
            FeatureRule.putRule(FeatureRestrictionChecker.rules, 17, 10, 67108864);
            FeatureRule.putRule(FeatureRestrictionChecker.rules, 18, 10, 67108864);
            FeatureRule.putRule(FeatureRestrictionChecker.rules, 20, 10, 67108864);
            FeatureRule.putRule(FeatureRestrictionChecker.rules, 29, 10, 67108864);
            FeatureRule.putRule(FeatureRestrictionChecker.rules, 19, 26, 0);
            FeatureRule.putRule(FeatureRestrictionChecker.rules, 21, 10, 32768);
            FeatureRule.putRule(FeatureRestrictionChecker.rules, 52, 31, 32768);
            FeatureRule.putRule(FeatureRestrictionChecker.rules, 53, 10, 65536);
            FeatureRule.putRule(FeatureRestrictionChecker.rules, 54, 10, 131072);
            FeatureRule.putRule(FeatureRestrictionChecker.rules, 55, 10, 262144);
        }
    }
}
