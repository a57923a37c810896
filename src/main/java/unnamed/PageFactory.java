/*
 * Maps a settings page index from 0 to 19 to a new SettingsListFragment subclass built with the
 * given inflater and parent fragment. Any other index, negative ones included, returns null. Each
 * call builds a fresh instance, so repeated calls never share a page object.
 */
package unnamed;

import android.support.v4.app.Fragment;
import android.view.LayoutInflater;

final public class PageFactory {

    /**
     * Numbering is independent of PageFactoryB: index 4 gives FragmentSyncParams here but
     * QuarantineSettings there, so an index is meaningful only together with its factory.
     */
    public static SettingsListFragment create(LayoutInflater inflater, int index, Fragment parent) {
        SettingsListFragment resource;
        switch(index) {
            case 0:
                resource = new AntivirusSettingsFragment(inflater, parent);
                break;
            case 1:
                resource = new PrivacySettingsView(inflater, parent);
                break;
            case 2:
                resource = new SubscriptionSettingsFragment(inflater, parent);
                break;
            case 3:
                resource = new AdditionalSettingsFragment(inflater, parent);
                break;
            case 4:
                // The same FragmentSyncParams page sits at index 10 in PageFactoryB.
                resource = new FragmentSyncParams(inflater, parent);
                break;
            case 5:
                resource = new WidgetSettings(inflater, parent);
                break;
            case 6:
                resource = new AutoUpdateSettingsView(inflater, parent);
                break;
            case 7:
                resource = new AntispamSettingsFragment(inflater, parent);
                break;
            case 8:
                resource = new SimWatchSettingsView(inflater, parent);
                break;
            case 9:
                resource = new SmsBlockSettingsView(inflater, parent);
                break;
            case 10:
                resource = new SmsCleanSettingsView(inflater, parent);
                break;
            case 11:
                resource = new SmsFindSettings(inflater, parent);
                break;
            case 12:
                resource = new MonitorOptionsFragment(inflater, parent);
                break;
            case 13:
                resource = new ScanObjectTypesFragment(inflater, parent);
                break;
            case 14:
                resource = new VirusActionFragment(inflater, parent);
                break;
            case 15:
                resource = new ScanSettingsFragment(inflater, parent);
                break;
            case 16:
                resource = new QuarantineFragment(inflater, parent);
                break;
            case 17:
                // PageFactoryB places FragmentSyncSettings at index 11.
                resource = new FragmentSyncSettings(inflater, parent);
                break;
            case 18:
                resource = new WebPortalSettingsPage(inflater, parent);
                break;
            case 19:
                resource = new LearnSmsSettingsPage(inflater, parent);
                break;
            default:
                // Callers must check for null before using the page; for example, index 20 or -1
                // lands here.
                resource = null;
                break;
        }
        return resource;
    }
}
