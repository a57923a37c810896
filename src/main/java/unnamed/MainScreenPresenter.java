package unnamed;

import android.app.Dialog;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.dorrarex.kts.R;
import com.dorrarex.kts.gui.mainwindow.AnimScrollView;
import com.dorrarex.kts.gui.mainwindow.ComponentControl;
import com.evvania.gui.KMSBaseActivity;
import com.evvania.kmsshared.DefaultActionHandler$Action;

import java.util.HashMap;
import java.util.List;

/**
 * Main screen with components AV (index 0), AT (1) and AP (2). Clicks resolve to actions through
 * actionMap.
 */
public final class MainScreenPresenter extends BaseScreen implements View.OnClickListener {
    /**
     * Keys are the menuItems button ids, detail ids 1000–1003, help ids 501–503, 1102 and the
     * renew button's resource id. Any new clickable id needs an entry here, or its click does
     * nothing.
     */
    private HashMap actionMap = new HashMap(30);
    private ActionItem[][] menuItems;
    private AnimScrollView scrollView;
    private LayoutInflater inflater;
    private boolean refreshPending;

    @Override
    protected final void refresh() {
        refreshAll(false);
    }

    @Override
    public final boolean hasStatusBar() {
        return false;
    }

    public MainScreenPresenter(KMSBaseActivity activity) {
        super(activity);
        actionMap.put(R.id.btnRenewLicense, DefaultActionHandler$Action.ACTION_RENEW_LICENSE);
        actionMap.put(1102, DefaultActionHandler$Action.ACTION_OPEN_ADDITIONAL);
        actionMap.put(100, DefaultActionHandler$Action.ACTION_AV_SELECT_SCAN_TARGET);
        actionMap.put(102, DefaultActionHandler$Action.ACTION_AV_SHOW_SETTINGS);
        actionMap.put(101, DefaultActionHandler$Action.ACTION_AV_UPDATE_BASES);
        actionMap.put(1000, DefaultActionHandler$Action.ACTION_AV_CHANGE_PROTECTION_LEVEL);
        actionMap.put(110, DefaultActionHandler$Action.ACTION_AT_WEB_PORTAL);
        actionMap.put(111, DefaultActionHandler$Action.ACTION_AT_SHOW_SETTINGS);
        actionMap.put(120, DefaultActionHandler$Action.ACTION_AP_OPEN_BROWSER);
        actionMap.put(1002, DefaultActionHandler$Action.ACTION_AP_CHANGE_DEFAULT_BROWSER);
        actionMap.put(1001, DefaultActionHandler$Action.ACTION_AP_TOOGLE);
        actionMap.put(121, DefaultActionHandler$Action.ACTION_AP_SHOW_SETTINGS);
        actionMap.put(1003, DefaultActionHandler$Action.ACTION_DEVICE_ADMIN_SETUP);
        actionMap.put(503, DefaultActionHandler$Action.ACTION_AP_SHOW_HELP);
        actionMap.put(501, DefaultActionHandler$Action.ACTION_AV_SHOW_HELP);
        actionMap.put(502, DefaultActionHandler$Action.ACTION_AT_SHOW_HELP);
        // Row i fills component i. The number of rows must not exceed the three help ids in
        // setupViews.
        menuItems = new ActionItem[][]{new ActionItem[]{new ActionItem(100, R.drawable.scan_icon, R.string.str_main_menu_av_start_scan, this), new ActionItem(101, R.drawable.update_icon, R.string.str_main_menu_av_start_update, this), new ActionItem(102, R.drawable.additional_button_icon, R.string.str_main_menu_av_additional, this)}, new ActionItem[]{new ActionItem(110, R.drawable.portal_icon, R.string.str_main_menu_at_webportal, this), new ActionItem(111, R.drawable.additional_button_icon, R.string.str_main_menu_at_settings, this)}, new ActionItem[]{new ActionItem(120, R.drawable.browser_icon, R.string.str_main_menu_ap_start_browser, this), new ActionItem(121, R.drawable.additional_button_icon, R.string.str_main_menu_ap_settings, this)}};
        // While true, onResume refreshes and the next visibility change skips its refresh, so the
        // same state is not drawn twice.
        refreshPending = true;
        setActionHandler(new SettingsActionHandler(activity));
        setupViews();
    }

    /**
     * initial adds a status row. Later calls update the row with the same id.
     */
    private void setStatusText(ComponentControl component, int statusTextId, String text, boolean initial) {
        if (initial) {
            component.addStatusText(inflater, statusTextId, Html.fromHtml(text));
        } else {
            component.setStatusText(statusTextId, Html.fromHtml(text));
        }
    }

    /**
     * Returns a bold HTML fragment with a leading space, black when active and red otherwise. Only
     * the id for the chosen branch is read, so the other may be 0.
     */
    private String buildStatus(int activeStringId, int inactiveStringId, boolean active) {
        if (active) {
            return " <b><font color=\"#000000\">" + activity.getString(activeStringId) + "</font></b>";
        }
        return " <b><font color=\"#ff0000\">" + activity.getString(inactiveStringId) + "</font></b>";
    }

    /**
     * active picks the first id. Otherwise modeActive picks inactiveStringId, else
     * inactiveStringId2.
     */
    private String buildStatusWithMode(int activeStringId, int inactiveStringId, int inactiveStringId2, boolean active, boolean modeActive) {
        if (active) {
            return buildStatus(activeStringId, 0, true);
        }
        if (modeActive) {
            return buildStatus(0, inactiveStringId, false);
        }
        return buildStatus(0, inactiveStringId2, false);
    }

    /**
     * The order sets priority: an expired license beats disabled protection, which beats old
     * bases. -1 means no hint.
     */
    private int getAvStatusHint(int protectionMode, boolean basesOutdated) {
        if (licenseHolder.getLicense().isExpired()) {
            return R.string.str_main_menu_av_info_license_expired;
        }
        if (protectionMode == 0) {
            return R.string.str_main_menu_av_info_protection_disabled;
        }
        if (basesOutdated) {
            return R.string.str_main_menu_av_info_db_old;
        }
        return -1;
    }

    /**
     * Component state examples: expired license with mode 1 gives 1, expired with mode 0 gives 2,
     * mode 0 gives 2, and mode 1 or 2 gives 1 with outdated bases and 0 otherwise.
     */
    private void updateAvComponent(boolean initial, boolean licenseExpired) {
        ComponentControl component = scrollView.getComponent(0);
        String protectionStatusString = new String();
        int protectionMode = DeviceInfo.getProtectionMode();
        boolean basesOutdated = DeviceInfo.areBasesOutdated();
        if (licenseExpired) {
            protectionStatusString = protectionStatusString + buildStatus(0, R.string.str_main_menu_av_protect_limited, false);
            component.setComponentState(protectionMode != 0 ? 1 : 2);
        } else if (protectionMode == 0) {
            protectionStatusString = protectionStatusString + buildStatus(0, R.string.str_main_menu_av_protect_off, false);
            component.setComponentState(2);
        } else {
            // Any nonzero mode other than 1 shows the full label.
            int modeStringId = protectionMode == 1 ? R.string.str_main_menu_av_protect_recommended : R.string.str_main_menu_av_protect_full;
            protectionStatusString = protectionStatusString + buildStatus(modeStringId, 0, true);
            component.setComponentState(basesOutdated ? 1 : 0);
        }
        String statusString = activity.getString(R.string.str_main_menu_protection_status) + " " + protectionStatusString;
        // Row ids 200 and 201 must stay fixed, because non-initial refreshes update rows by these
        // ids.
        setStatusText(component, 200, statusString, initial);
        int updateOkStringId = R.string.str_main_menu_update_status_good;
        int updateBadStringId = R.string.str_main_menu_update_status_bad;
        boolean basesUpToDate;
        if (!basesOutdated) {
            basesUpToDate = true;
        } else {
            basesUpToDate = false;
        }
        statusString = activity.getString(R.string.str_main_menu_update_status) + " " + buildStatus(updateOkStringId, updateBadStringId, basesUpToDate);
        setStatusText(component, 201, statusString, initial);
        int detailTextId = getAvStatusHint(protectionMode, basesOutdated);
        if (detailTextId != -1) {
            // The enable button appears only when protection is off and the license is valid.
            // Otherwise -1 gives a text-only detail.
            int detailBtnId = (protectionMode != 0 || licenseHolder.getLicense().isExpired()) ? -1 : R.string.str_main_menu_av_enable_protection_btn;
            component.setDetailStatus(inflater, new ActionItemB(1000, detailTextId, detailBtnId, this));
            return;
        }
        // No hint applies, so drop any 1000 detail left by an earlier refresh.
        component.removeDetail(1000);
    }

    private void updateAtComponent(boolean initial, boolean licenseExpired) {
        ComponentControl component = scrollView.getComponent(1);
        new String();
        AntiTheftSettings settings = (AntiTheftSettings) SettingsRegistry.getInstance().getSection(2);
        boolean gpsSearch = ((Boolean) settings.getValue(20)).booleanValue();
        boolean mugShot = ((Boolean) settings.getValue(21)).booleanValue();
        boolean wipe = ((Boolean) settings.getValue(18)).booleanValue();
        boolean block = ((Boolean) settings.getValue(17)).booleanValue();
        // State 2 is checked first, so all four off gives 2 even when attention is needed. All on
        // with a valid license and an active device admin gives 0, and anything else gives 1.
        boolean allEnabled = gpsSearch && mugShot && wipe && block;
        boolean allDisabled = !gpsSearch && !mugShot && !wipe && !block;
        boolean needsAttention = licenseExpired || !DeviceAdminHelper.isDeviceAdminActive(activity);
        if (allDisabled) {
            component.setComponentState(2);
        } else if (allEnabled && !needsAttention) {
            component.setComponentState(0);
        } else {
            component.setComponentState(1);
        }
        int gpsSearchStatusId = R.string.str_main_menu_at_find_status_on;
        int notGpsSearchStatusId = R.string.str_main_menu_at_find_status_off;
        String protectionStatusString2 = buildStatus(gpsSearchStatusId, notGpsSearchStatusId, gpsSearch);
        setStatusText(component, 302, activity.getString(R.string.str_main_menu_at_find_status) + " " + protectionStatusString2, initial);
        int mugShotStatusId = R.string.str_main_menu_at_mugshot_status_on;
        int notMugShotStatusId = R.string.str_main_menu_at_mugshot_status_off;
        String mugShotString = buildStatus(mugShotStatusId, notMugShotStatusId, mugShot);
        setStatusText(component, 304, activity.getString(R.string.str_main_menu_at_mugshot_status) + " " + mugShotString, initial);
        int wipeStringId = R.string.str_main_menu_at_wipe_status_on;
        int notWipeStringId = R.string.str_main_menu_at_wipe_status_off;
        int wipeNaStringId = R.string.str_main_menu_at_wipe_status_na;
        // A disabled feature reads differently depending on whether device admin is active.
        protectionStatusString2 = buildStatusWithMode(wipeStringId, notWipeStringId, wipeNaStringId, wipe, DeviceAdminHelper.isDeviceAdminActive(activity));
        setStatusText(component, 303, activity.getString(R.string.str_main_menu_at_wipe_status) + " " + protectionStatusString2, initial);
        int blockStringId = R.string.str_main_menu_at_block_status_on;
        int notBlockStringId = R.string.str_main_menu_at_block_status_off;
        int blockNaStringId = R.string.str_main_menu_at_block_status_na;
        protectionStatusString2 = buildStatusWithMode(blockStringId, notBlockStringId, blockNaStringId, block, DeviceAdminHelper.isDeviceAdminActive(activity));
        setStatusText(component, 301, activity.getString(R.string.str_main_menu_at_block_status) + " " + protectionStatusString2, initial);
        // Detail 1003 offers device-admin setup for as long as it is inactive.
        if (DeviceAdminHelper.isDeviceAdminActive(activity)) {
            component.removeDetail(1003);
        } else {
            component.setDetailStatus(inflater, new ActionItemB(1003, R.string.str_main_menu_at_device_admin_off, R.string.str_main_menu_at_enable_device_admin_btn, this));
        }
    }

    private void updateApComponent(boolean initial, boolean licenseExpired) {
        ComponentControl component = scrollView.getComponent(2);
        boolean aps = ((Boolean) ((AppProtectionComponent) SettingsRegistry.getInstance().getSection(9)).getValue(0)).booleanValue();
        int statusStringId = R.string.str_main_menu_ap_status_on;
        int notStatusStringId = R.string.str_main_menu_ap_status_off;
        String apStatusString = buildStatus(statusStringId, notStatusStringId, aps);
        // No space is added here; buildStatus already starts with one.
        setStatusText(component, 203, activity.getString(R.string.str_main_menu_ap_status) + apStatusString, initial);
        int detailTextId;
        int detailBtnId;
        // Feature on or license expired: detail 1001 is dropped and the default-browser check runs
        // instead.
        if (aps || licenseExpired) {
            component.removeDetail(1001);
            PackageManager pm = activity.getPackageManager();
            List browsersList = DeviceInfo.getBrowsers(pm);
            ResolveInfo currentDefaultBrowserInfo = DeviceInfo.getDefaultBrowser(pm);
            boolean disabledByLicense;
            // disabledByLicense means the license is expired and the feature is off, which keeps
            // state 2 below.
            if (licenseExpired && !aps) {
                disabledByLicense = true;
            } else {
                disabledByLicense = false;
            }
            // The not-default detail is skipped with at most one browser, a known default, or an
            // expired license.
            if (browsersList.size() <= 1 || BrowserState.isKnownBrowser(currentDefaultBrowserInfo.activityInfo.packageName) || licenseExpired) {
                component.removeDetail(1002);
                component.setComponentState(disabledByLicense ? 2 : 0);
                component.setButtonEnabled(120, true);
                return;
            }
            detailTextId = R.string.str_main_menu_ap_status_string_not_default;
            detailBtnId = R.string.str_main_menu_ap_status_btn_set;
            ActionItemB action = new ActionItemB(1002, detailTextId, detailBtnId, this);
            component.setDetailStatus(this.inflater, action);
            component.setComponentState(disabledByLicense ? 2 : 1);
            // Button 120 stays disabled while the not-default detail is shown.
            component.setButtonEnabled(120, false);
            return;
        }
        // Feature off with a valid license: show the enable detail 1001 and drop 1002.
        component.removeDetail(1002);
        detailTextId = R.string.str_main_menu_ap_status_string_off;
        detailBtnId = R.string.str_main_menu_ap_status_btn_enable;
        component.setDetailStatus(this.inflater, new ActionItemB(1001, detailTextId, detailBtnId, this));
        component.setComponentState(2);
    }

    /**
     * initial is true only from setupViews, where the status rows are first added.
     */
    private void refreshAll(boolean initial) {
        boolean licenseExpired = licenseHolder.getLicense().isExpired();
        updateAvComponent(initial, licenseExpired);
        updateAtComponent(initial, licenseExpired);
        updateApComponent(initial, licenseExpired);
        LicenseStatusViews.updateLicenseViews(activity, activity.getWindow().getDecorView(), licenseHolder.getLicense());
        ComponentControl avComponent = scrollView.getComponent(0);
        // Valid license enables 100 and 101. Expired with feature 15 leaves only 100, and without
        // it neither.
        if (!licenseExpired) {
            avComponent.setButtonEnabled(100, true);
            avComponent.setButtonEnabled(101, true);
        } else if (!licenseHolder.getLicense().hasFeature(15)) {
            avComponent.setButtonEnabled(100, false);
            avComponent.setButtonEnabled(101, false);
        } else {
            avComponent.setButtonEnabled(100, true);
            avComponent.setButtonEnabled(101, false);
        }
    }

    @Override
    public final void onClick(View view) {
        int id = view.getId();
        // views with resource ids carry their action key in the tag
        if (id > 2000) {
            // Such views must carry an Integer tag. Every internal key here is 2000 or below and
            // is used as is, so a new key above 2000 would be read from the tag instead.
            id = ((Integer) view.getTag()).intValue();
        }
        DefaultActionHandler$Action action = (DefaultActionHandler$Action) actionMap.get(id);
        if (action != null) {
            actionHandler.handleAction(action);
            // Only the AP toggle changes what this screen shows, so only that component is redrawn
            // at once.
            switch (action) {
                case ACTION_AP_TOOGLE:
                    updateApComponent(false, licenseHolder.getLicense().isExpired());
                    return;
                default:
                    return;
            }
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        if (refreshPending) {
            refreshAll(false);
        }
    }

    @Override
    public final void onPause() {
        // Forces a refresh on the next resume.
        refreshPending = true;
        super.onPause();
    }

    @Override
    public final void onVisibilityChanged(boolean isVisible) {
        // Refreshes on becoming visible only when no resume refresh is pending. The flag is
        // cleared either way.
        if (isVisible && !refreshPending) {
            refreshAll(false);
        }
        refreshPending = false;
        super.onVisibilityChanged(isVisible);
    }

    @Override
    public final void onConfigurationChanged(Configuration newConfig) {
        // 0 is Configuration.ORIENTATION_UNDEFINED. Each detail row 1000–1003 relays out its
        // button.
        if (newConfig.orientation != 0) {
            ComponentControl apControl = scrollView.getComponent(2);
            apControl.adjustButtonLayout(1001);
            apControl.adjustButtonLayout(1002);
            scrollView.getComponent(1).adjustButtonLayout(1003);
            scrollView.getComponent(0).adjustButtonLayout(1000);
        }
        super.onConfigurationChanged(newConfig);
    }

    /**
     * Must run after menuItems is built. refreshAll(true) adds the status rows that later
     * refreshes update.
     */
    private void setupViews() {
        activity.initLayout(R.layout.main_screen_kts, 0);
        BitmapDrawable headerLayoutBackground = (BitmapDrawable) activity.findViewById(R.id.headerLayout).getBackground();
        Button btnLicenseRenew = (Button) activity.findViewById(R.id.btnRenewLicense);
        // Repeats the header bitmap in both directions instead of stretching it.
        headerLayoutBackground.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
        scrollView = (AnimScrollView) activity.findViewById(R.id.scrollView1);
        scrollView.setActionHandler(actionHandler);
        // "layout_inflater" is the value of Context.LAYOUT_INFLATER_SERVICE.
        this.inflater = (LayoutInflater) activity.getSystemService("layout_inflater");
        int[] helpButtonsInfoHeaders = new int[]{501, 502, 503};
        for (int i = 0; i < menuItems.length; i++) {
            ComponentControl control = scrollView.getComponent(i);
            for (int j = 0; j < menuItems[i].length; j++) {
                control.addButton(this.inflater, menuItems[i][j]);
            }
            control.setHelpButtonListener(helpButtonsInfoHeaders[i], this);
        }
        refreshAll(true);
        // The tag is the button's own id, which onClick maps through the R.id.btnRenewLicense
        // entry.
        btnLicenseRenew.setTag(Integer.valueOf(btnLicenseRenew.getId()));
        btnLicenseRenew.setOnClickListener(this);
        ImageView additionalButton = (ImageView) activity.findViewById(R.id.additionalBtn);
        additionalButton.setTag(Integer.valueOf(1102));
        additionalButton.setOnClickListener(this);
    }

    @Override
    public final Dialog onCreateDialog(int id) {
        switch (id) {
            // Id 3001 opens the option dialog; any other id goes to the base screen.
            case 3001:
                return DialogFactory.createOptionDialog(activity, this);
            default:
                return super.onCreateDialog(id);
        }
    }
}
