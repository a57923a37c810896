/*
 * Same pattern as PageFactory with its own table of twelve pages, indices 0 to 11, each call
 * building a new page; anything else yields null.
 */
package unnamed;

import android.support.v4.app.Fragment;
import android.view.LayoutInflater;

final public class PageFactoryB {

    public static SettingsListFragment create(LayoutInflater inflater, int index, Fragment parent) {
        SettingsListFragment result;

        // Example: index 5 gives WebPortalSettingsFragment here, while index 5 in PageFactory
        // gives WidgetSettings.
        switch (index) {
        case 0:
            result = new AvSettingsFragment(inflater, parent);
            break;
        case 1:
            result = new ProtectionSettings(inflater, parent);
            break;
        case 2:
            result = new AvScanSettingsFragment(inflater, parent);
            break;
        case 3:
            result = new AvUpdateSettingsPage(inflater, parent);
            break;
        case 4:
            result = new QuarantineSettings(inflater, parent);
            break;
        case 5:
            result = new WebPortalSettingsFragment(inflater, parent);
            break;
        case 6:
            result = new AntiTheftSettingsFragment(inflater, parent);
            break;
        case 7:
            result = new AntiphishingSettingsPage(inflater, parent);
            break;
        case 8:
            result = new AdditionalSettingsPage(inflater, parent);
            break;
        case 9:
            result = new ReportsSettingsDetail(inflater, parent);
            break;
        case 10:
            result = new FragmentSyncParams(inflater, parent);
            break;
        case 11:
            result = new FragmentSyncSettings(inflater, parent);
            break;
        default:
            // Index 12, valid in PageFactory, returns null here.
            result = null;
            break;
        }
        return result;
    }
}
