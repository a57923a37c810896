/*
 * Builds the title and optional body text shown for a license status, returned as an
 * android.util.Pair whose content may be null. For subscription states, the text follows the
 * status code, the blocked flag and whether the state is active, with days left filled in. Other
 * licenses get either an expired message or a day count whose wording depends on how many days
 * remain.
 */
package unnamed;

import android.content.Context;
import android.util.Pair;

import com.dorrarex.kts.R;

public final class LicenseMessages {

    public static Pair getStatusText(Context context, LicenseStatus2 lic) {
        // The path depends only on the state's isSubscription; TrialLicenseState answers from
        // settings, so the same status can switch paths.
        return (lic.getState().isSubscription()) ? LicenseMessages.getSubscriptionText(context, lic.getState()) : LicenseMessages.getLicenseText(context, lic);
    }

    private static Pair getSubscriptionText(Context context, LicenseState state) {
        String title;
        String content = null;
        // Whole days left until the subscription expires.
        int diff = (int) ((state.getDetails().getExpiryDate() - System.currentTimeMillis()) / 86400000L);
        boolean isActive = state.isActive();
        // Blocked decides only together with inactive; a blocked but active state falls through to
        // the status-code texts.
        if((state.isBlocked()) && (!isActive)) {
            title = context.getString(R.string.str_subscription_code_blocked);
        }
        else {
            // For codes 1 to 3, an active state gets the active title plus the days left, and an
            // inactive one gets its paused or cancelled text; code 0 adds content only when
            // inactive.
            switch(state.getStatusCode()) {
            case -1: {
                title = context.getString(R.string.str_subscription_undefined);
                break;
            }
            case 0: {
                if(isActive) {
                    title = context.getString(R.string.str_subscription_active_title);
                }
                else {
                    title = context.getString(R.string.str_subscription_expired_title);
                    content = context.getString(R.string.str_subscription_ticket_expired);
                }

                break;
            }
            case 1: {
                if(isActive) {
                    title = context.getString(R.string.str_subscription_active_title);
                    content = String.format(context.getString(R.string.str_subscription_paused_but_active), diff);
                }
                else {
                    title = context.getString(R.string.str_subscription_paused_title);
                    content = context.getString(R.string.str_subscription_paused);
                }

                break;
            }
            case 2: {
                if(isActive) {
                    title = context.getString(R.string.str_subscription_active_title);
                    content = String.format(context.getString(R.string.str_subscription_soft_cancelled_but_active), diff);
                }
                else {
                    title = context.getString(R.string.str_subscription_cancelled_title);
                    content = context.getString(R.string.str_subscription_soft_cancelled);
                }

                break;
            }
            case 3: {
                if(isActive) {
                    title = context.getString(R.string.str_subscription_active_title);
                    content = String.format(context.getString(R.string.str_subscription_hard_cancelled_but_active), diff);
                }
                else {
                    title = context.getString(R.string.str_subscription_cancelled_title);
                    content = context.getString(R.string.str_subscription_hard_cancelled);
                }

                break;
            }
            case 4: {
                // Code 4, which TrialLicenseState always returns, picks the waiting text by device
                // restriction and leaves content null.
                if(DeviceFeatures.isRestricted()) {
                    title = context.getString(R.string.str_subscr_waiting_for_subscription_key);
                }
                else {
                    title = context.getString(R.string.str_kts_subscr_waiting_for_subscription_key);
                }

                break;
            }
            default: {
                title = context.getString(R.string.str_subscription_undefined);
                break;
            }
            }
        }

        return new Pair(title, content);
    }

    private static Pair getLicenseText(Context context, LicenseStatus2 lic) {
        String text;
        if(lic.isExpired()) {
            text = context.getString(R.string.str_main_menu_license_expired);
        }
        else {
            int daysLeft = lic.getDaysLeft();
            // Up to 14 days uses the expiring-soon wording: 1 takes the singular string, 2 to 4
            // the two-to-four string, and 0, negatives or 5 to 14 the five-and-more string; e.g. 3
            // gives two-four and 7 gives five-and-more.
            if(daysLeft <= 14) {
                text = context.getString((daysLeft == 1) ? R.string.str_license_expiring_soon_one : ((daysLeft <= 1) || (daysLeft >= 5)) ? R.string.str_license_expiring_soon_five_and_more : R.string.str_license_expiring_soon_two_four);
                text = String.format(text, Integer.valueOf(daysLeft));
            }
            else {
                // Any count above 14 uses the plain days-to-expire text.
                text = String.format(context.getString(R.string.str_license_days_to_expire), Integer.valueOf(daysLeft));
            }
        }

        return new Pair(text, null);
    }
}
