/*
 * Builds the shared AppState exchanged during sync and writes incoming values back into the app's
 * settings sections. init fills device and endpoint records, then loadSettingsFromServices reads
 * the serialized Settings file and overlays values from the realtime, scan, update, anti-theft,
 * activation and certificate sections, using small converters between the two encodings.
 * applySettings goes the other way: it may adopt a new license, then compares each incoming value
 * with the stored one and saves a section only when something differed. init must run first, since
 * applySettings reads license and state; settingsHash lets an unchanged Settings object skip the
 * file write.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;

import com.evvania.device.WifiController;
import com.evvania.kmsshared.KMSApplication;
import com.evvania.kmsshared.settings.ContainerSettingsItem;
import com.evvania.libadminkit.Settings;
import com.evvania.libadminkit.Settings$ContainerEntry;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.StreamCorruptedException;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Subclasses drive it through the protected init and applySettings and read or replace the
 * protected state field between those calls.
 */
public class SettingsSynchronizer {
    /**
     * Current license, parsed from the stored string in loadSettingsFromServices and replaced in
     * applySettings only when an incoming activation code is valid and differs from this one.
     */
    private ActivationInfo license;
    /**
     * Built once by fillDeviceInfo and published through state.eventInfo, so later edits to this
     * object are visible through state.
     */
    private DeviceInfo deviceInfo;
    /**
     * Built by fillEndpointInfo and published through state.deviceInfo; the two record fields are
     * stored under crossed names.
     */
    private KeyValueRecord endpointInfo;
    protected AppState state;
    /**
     * Hash of the Settings last loaded or written, compared in saveSettings to skip writing an
     * unchanged object; 0 when hashing threw.
     */
    private int settingsHash = 0;

    /**
     * Order matters: both fill methods must run before loadSettingsFromServices, which copies
     * deviceInfo and endpointInfo into state and sets the device title.
     */
    protected final void init() {
        this.state = new AppState();
        this.state.state = 0;
        this.fillDeviceInfo();
        this.fillEndpointInfo();
        this.loadSettingsFromServices();
    }

    /**
     * Returns only the digit characters of the input, or null for null input; for example "4W"
     * gives "4" and "rc" gives an empty string.
     */
    private static String keepDigits(String number) {
        String res = null;
        if (number != null) {
            int i;
            StringBuffer strbuf = new StringBuffer();
            for(i = 0; i < number.length(); ++i) {
                char c = number.charAt(i);
                if (Character.isDigit(c)) {
                    strbuf.append(c);
                }
            }
            res = strbuf.toString();
        }
        return res;
    }

    /**
     * Describes the handset from Build values, the device id, the stored device name and the size
     * of the data partition.
     */
    private void fillDeviceInfo() {
        this.deviceInfo = new DeviceInfo();
        this.deviceInfo.resetVersion(4);
        // A release string such as "4.0.3" splits into "4", "0" and "3"; only the first two parts
        // are used, and any part beyond them is ignored here.
        String[] osVerInfo = Build.VERSION.RELEASE.split("\\.");
        String osMajor = "";
        String osMinor = "";
        if (osVerInfo.length > 0) {
            osMajor = keepDigits(osVerInfo[0]);
        }
        if (osVerInfo.length > 1) {
            osMinor = keepDigits(osVerInfo[1]);
        }

        // keepDigits never returns null here because split never yields null elements, so an empty
        // result means no digits and the value falls back to 0.
        if (osMajor.length() > 0) {
            // Byte.valueOf parses the digits as a signed byte, so it accepts only values from 0 to
            // 127.
            this.deviceInfo.setPriority(Byte.valueOf(osMajor).byteValue());
        } else {
            this.deviceInfo.setPriority((byte) 0);
        }

        if (osMinor.length() > 0) {
            this.deviceInfo.setCategory(Byte.valueOf(osMinor).byteValue());
        } else {
            this.deviceInfo.setCategory((byte) 0);
        }

        this.deviceInfo.setLocation(Build.VERSION.RELEASE);
        String deviceId = DeviceInfo.getDeviceId(KMSApplication.sAppContext);
        // The stored name is optional; with name N the description becomes "N (MODEL - ID)", and
        // without one just "MODEL - ID".
        String deviceName = (String)((ActivationSettings)SettingsRegistry.getInstance().getSection(11)).getValue(0);
        if (deviceName != null && deviceName.length() > 0) {
            deviceName = deviceName + " (" + Build.MODEL + " - " + deviceId + ")";
        } else {
            deviceName = Build.MODEL + " - " + deviceId;
        }

        this.deviceInfo.setDescription(deviceName);
        // Build.VERSION.SDK is the SDK level as a string; only levels of 4 or more use SystemInfo,
        // otherwise the fixed text "Unknown" is stored.
        if (Integer.valueOf(Build.VERSION.SDK).intValue() >= 4) {
            this.deviceInfo.setSource(SystemInfo.getSystemInfo());
        } else {
            this.deviceInfo.setSource("Unknown");
        }

        this.deviceInfo.setTarget("Android");
        File dataDirectory = Environment.getDataDirectory();
        StatFs objStatFS = new StatFs(dataDirectory.getPath());
        long blockSize = objStatFS.getBlockSize();
        long blocks = objStatFS.getBlockCount();
        // Total partition size in MiB, rounded down: 2,000,000 blocks of 4096 bytes give
        // 8,192,000,000 / 1,048,576 = 7812.
        long size = blocks * blockSize / 1048576L;
        this.deviceInfo.setSequence((int)size);
        this.deviceInfo.setReference("Handset");
        this.deviceInfo.setOwner("ARM");
    }

    /**
     * Records the installed app version and the time stored at index 4 of the ActivationSettings
     * section as the endpoint's date.
     */
    private void fillEndpointInfo() {
        this.endpointInfo = new KeyValueRecord();
        this.endpointInfo.setName("Endpoint 8");
        String version = readAppVersion();
        this.endpointInfo.setValue(version);
        // The stored value is a millisecond timestamp, turned into a Date unchanged.
        long lastScanMs = ((Long)((ActivationSettings)SettingsRegistry.getInstance().getSection(11)).getValue(4)).longValue();
        this.endpointInfo.setDate(new Date(lastScanMs));
    }

    /**
     * Reads every section it needs from SettingsRegistry and overlays their values on the Settings
     * object from disk, so section values win over whatever the file held.
     */
    private void loadSettingsFromServices() {
        ActivationSettings actSettings = (ActivationSettings)SettingsRegistry.getInstance().getSection(11);
        this.deviceInfo.setTitle((String)actSettings.getValue(3));
        this.state.eventInfo = this.deviceInfo;
        this.state.deviceInfo = this.endpointInfo;
        // loadSettings returns null when the file is missing, empty or unreadable, in which case a
        // fresh Settings object is used.
        this.state.settings = loadSettings();
        if (this.state.settings == null) {
            this.state.settings = new Settings();
        }

        // This hash is the baseline for saveSettings: if the applied Settings hash to the same
        // value, the file is not rewritten.
        try {
            this.settingsHash = HashCalculator.hash(this.state.settings.serializeForHash(), 0);
        } catch (IOException e) {
            this.settingsHash = 0;
        }

        MonitorSettings rts = (MonitorSettings)SettingsRegistry.getInstance().getSection(5);
        int rtsMode = 0;
        // The realtime section is read under the same class lock that applyRealtimeScan uses when
        // writing it, so mode, scan flags and clean mode are read as one consistent set.
        synchronized(MonitorSettings.class) {
            // Only zero versus nonzero is kept: any nonzero stored mode becomes 1, and
            // applyRealtimeScan turns 1 back into 2.
            if (rts.getMode() != 0) {
                rtsMode = 1;
            }

            this.state.settings.rtsScan.rtsMode = rtsMode != 0 ? 1 : 0;
            this.state.settings.rtsScan.scanExe = rts.getScanModeFlags() == 1;
            // Stored clean mode 0 becomes action 1, 1 becomes 0 and anything else 3;
            // applyRealtimeScan maps these back, so stored values 0, 1 and 2 round trip.
            switch(rts.getCleanModeValues()) {
                case 0:
                    this.state.settings.rtsScan.virusFoundAction = 1;
                    break;
                case 1:
                    this.state.settings.rtsScan.virusFoundAction = 0;
                    break;
                default:
                    this.state.settings.rtsScan.virusFoundAction = 3;
            }
        }

        AntivirusSettings scan = (AntivirusSettings)SettingsRegistry.getInstance().getSection(0);
        this.state.settings.scan.scanArchives = (Boolean)scan.getValue(3);
        // Only a stored value of exactly 1 counts as enabled.
        this.state.settings.scan.scanExe = 1 == (Integer)scan.getValue(0);
        this.state.settings.scan.scheduledScan.dayOfWeek = toDayOfWeek((Integer)scan.getValue(6));
        this.state.settings.scan.scheduledScan.mode = toScheduleMode((Integer)scan.getValue(4));
        this.state.settings.scan.scheduledScan.timeOfDay = toTimeOfDay((Long)scan.getValue(5));
        this.state.settings.scan.tryDesinfect = (Boolean)scan.getValue(1);
        // Stored 0, 1, 2 and 3 become actions 1, 2, 0 and 3; the reverse switch in applySettings
        // turns them back. Any other stored value leaves the field as it came from the file or the
        // Settings defaults.
        switch((Integer)scan.getValue(2)) {
            case 0:
                this.state.settings.scan.virusFoundAction = 1;
                break;
            case 1:
                this.state.settings.scan.virusFoundAction = 2;
                break;
            case 2:
                this.state.settings.scan.virusFoundAction = 0;
                break;
            case 3:
                this.state.settings.scan.virusFoundAction = 3;
        }

        UpdateSettings updateSett = (UpdateSettings)SettingsRegistry.getInstance().getSection(3);
        this.state.settings.update.allowInRoaming = (Boolean)updateSett.getValue(0);
        this.state.settings.update.scheduledUpdate.dayOfWeek = toDayOfWeek((Integer)updateSett.getValue(2));
        this.state.settings.update.scheduledUpdate.mode = toScheduleMode((Integer)updateSett.getValue(3));
        this.state.settings.update.scheduledUpdate.timeOfDay = toTimeOfDay((Long)updateSett.getValue(1));
        // The updater source, sync period and roaming sync flag come from the ActivationSettings
        // section, not from UpdateSettings, and applySettings writes them back there.
        this.state.settings.update.updaterSrc = (String)actSettings.getValue(13);
        this.state.settings.update.serverSyncPeriod = ((Integer)actSettings.getValue(11)).intValue();
        this.state.settings.update.syncInRoaming = (Boolean)actSettings.getValue(12);
        AntiTheftSettings antiTheft = (AntiTheftSettings)SettingsRegistry.getInstance().getSection(2);
        this.state.settings.smsGuard.smsCleanON = (Boolean)antiTheft.getValue(3);
        this.state.settings.smsGuard.smsBlockON = (Boolean)antiTheft.getValue(0);
        this.state.settings.smsGuard.blockText = (String)antiTheft.getValue(2);
        this.state.settings.smsGuard.simWatchON = (Boolean)antiTheft.getValue(4);
        // Null values are skipped so the Settings object keeps the value it already held from the
        // file or its defaults.
        if (antiTheft.getValue(5) != null) {
            this.state.settings.smsGuard.simWatchPhone = (String)antiTheft.getValue(5);
        }

        if (antiTheft.getValue(29) != null) {
            this.state.settings.smsGuard.simWatchEmail = (String)antiTheft.getValue(29);
        }

        this.state.settings.smsGuard.simWatchBlock = (Boolean)antiTheft.getValue(7);
        this.state.settings.smsGuard.gpsFindON = (Boolean)antiTheft.getValue(8);
        if (antiTheft.getValue(28) != null) {
            this.state.settings.smsGuard.gpsFindEmail = (String)antiTheft.getValue(28);
        }

        this.state.settings.components.antispamAllowed = (Boolean)actSettings.getValue(6);
        this.state.settings.components.privacyAllowed = (Boolean)actSettings.getValue(7);
        this.afterLicenseLoaded();
        String licenseCode = (String)actSettings.getValue(10);
        // The license is rebuilt from the string at index 10, the same index that applySettings
        // fills with license.toString(), so that string must parse back to the same license.
        this.license = new ActivationInfo(licenseCode);
        // Each license value is copied into a differently named profile field; applySettings reads
        // the same profile fields back into an ActivationInfo, so both sides must change together.
        this.state.profile = new HashableRecord();
        this.state.profile.setSkipCount(this.license.getProductMode());
        this.state.profile.setCreatedDate(new Date(this.license.getExpirationTime()));
        this.state.profile.setModifiedDate(new Date(this.license.getStartTime()));
        this.state.profile.setRetryCount(this.license.getExtendedMode());
        this.state.profile.setPriority(this.license.getLicenseType());
        this.state.profile.setErrorCount(this.license.getDurationDays());
        this.state.profile.setWarningCount(this.license.getFeatures());
        this.state.profile.setComment(this.license.getSecondaryCode());
        // Long codes are shown grouped as 4 + 6 + rest characters
        String activationCode = this.license.getActivationCode().replace("-", "");
        // For example "ABCD123456XYZW78" becomes "ABCD-123456-XYZW78"; codes of 10 characters or
        // fewer stay ungrouped, and applySettings removes the dashes again before comparing.
        if (activationCode.length() > 10) {
            activationCode = activationCode.substring(0, 4) + "-" + activationCode.substring(4, 10) + "-" + activationCode.substring(10);
        }

        this.state.profile.setLabel(activationCode);
        this.state.timestamps = new SchedulerSettings();
        this.state.timestamps.activate(1);
        // Retry count is 4 when realtime scanning was found on above and 1 otherwise.
        this.state.timestamps.setRetryCount(rtsMode != 0 ? 4 : 1);
        // Index 5 is the value that applySettings overwrites with the days argument, or with 0 for
        // an expired trial.
        this.state.errorCode = (Integer)actSettings.getValue(5);
        CertificateSettings certSettings = (CertificateSettings)SettingsRegistry.getInstance().getSection(20);
        this.state.credentials = new ConnectionInfo(certSettings.getCertLogin(), certSettings.getCertPassword());
    }

    private void afterLicenseLoaded() {
    }

    /**
     * Falls back to "8.0" when the package lookup throws, for example if the package manager
     * cannot resolve the package.
     */
    private static String readAppVersion() {
        String versionName = "8.0";

        try {
            PackageInfo packageInfo = KMSApplication.sAppContext.getPackageManager().getPackageInfo(KMSApplication.sAppContext.getPackageName(), 0);
            versionName = packageInfo.versionName;
        } catch (Exception ignored) {
            ;
        }

        return versionName;
    }

    /**
     * Applies an incoming Settings object and license record: possibly adopts a new license, then,
     * unless the license is an expired trial, pushes values into each section, saving a section
     * only if one of its values differed. The Settings object is persisted in every case.
     */
    protected final void applySettings(Settings settings, HashableRecord license, int days, FlagSet flags) {
        ActivationSettings actSettings = (ActivationSettings)SettingsRegistry.getInstance().getSection(11);
        // Rebuilds a license from the profile fields, mirroring the copy made in
        // loadSettingsFromServices; a null date leaves that time unset.
        ActivationInfo updatedLicense = new ActivationInfo();
        updatedLicense.setProductMode(license.getSkipCount());
        if (license.getCreatedDate() != null) {
            updatedLicense.setExpirationTime(license.getCreatedDate().getTime());
        }

        if (license.getModifiedDate() != null) {
            updatedLicense.setStartTime(license.getModifiedDate().getTime());
        }

        updatedLicense.setExtendedMode(license.getRetryCount());
        updatedLicense.setLicenseType(license.getPriority());
        updatedLicense.setDurationDays(license.getErrorCount());
        updatedLicense.setFeatures(license.getWarningCount());
        updatedLicense.setSecondaryCode(license.getComment());
        // Dashes from the grouped display form are removed so the code compares equal to the
        // stored ungrouped code.
        String licenseCode = license.getLabel();
        if (licenseCode != null) {
            licenseCode = licenseCode.replace("-", "");
        }

        updatedLicense.setActivationCode(licenseCode);
        updatedLicense.setFormatVersion(license.getKind());
        updatedLicense.setDurationDays(license.getErrorCount());
        boolean hasChanges = false;
        // The new license is adopted only if its code is valid and differs from the current one;
        // resending the same code changes nothing here.
        if (updatedLicense.isActivationCodeValid() && !updatedLicense.getActivationCode().equals(this.license.getActivationCode())) {
            // The start time is reset to the moment of adoption, replacing the value copied from
            // the incoming record.
            updatedLicense.setStartTime(System.currentTimeMillis());
            this.license = updatedLicense;
            // Indexes 19 to 22 are all reset to false whenever a new license is adopted, and the
            // new license string is stored at index 10.
            actSettings.setValue(21, Boolean.valueOf(false));
            actSettings.setValue(20, Boolean.valueOf(false));
            actSettings.setValue(19, Boolean.valueOf(false));
            actSettings.setValue(22, Boolean.valueOf(false));
            actSettings.setValue(10, this.license.toString());
            LicenseActivationTask notExpired = new LicenseActivationTask(updatedLicense);
            ((KMSApplication)KMSApplication.sAppContext).getFeatureFlags().runChecker(notExpired, null);
            hasChanges = true;
        }

        // Computed after the possible adoption, so a newly accepted license decides whether the
        // rest of the settings are applied.
        boolean licenseActive = !this.license.isExpired();
        // Only an expired trial takes this branch; an expired non-trial license still goes through
        // the full apply below, with anti-theft changes restricted by licenseActive.
        if (!licenseActive && this.license.isTrial()) {
            // Forces the stored day count to 0 and saves at once, since this branch has no later
            // save of the activation section.
            if (((Integer)actSettings.getValue(5)).intValue() != 0) {
                actSettings.setValue(5, Integer.valueOf(0));
                hasChanges = true;
                actSettings.save();
            }

            // The event log is flushed only when the license changed or the day count was reset.
            if (hasChanges && KMSApplication.sAppContext != null) {
                ((KMSApplication)KMSApplication.sAppContext).getEventLog().flush();
            }
        } else {
            // The days argument is written to index 5, the value that loadSettingsFromServices
            // exposes as state.errorCode.
            if (((Integer)actSettings.getValue(5)).intValue() != days) {
                actSettings.setValue(5, Integer.valueOf(days));
                hasChanges = true;
            }

            // This flush covers only the license and day changes made so far; later changes in
            // this branch are saved below but not flushed here.
            if (hasChanges && KMSApplication.sAppContext != null) {
                ((KMSApplication)KMSApplication.sAppContext).getEventLog().flush();
            }

            // Component permissions come from the settings argument, unlike the update values
            // below.
            if (((Boolean)actSettings.getValue(6)).booleanValue() != settings.components.antispamAllowed) {
                actSettings.setValue(6, Boolean.valueOf(settings.components.antispamAllowed));
                hasChanges = true;
            }

            if (((Boolean)actSettings.getValue(7)).booleanValue() != settings.components.privacyAllowed) {
                actSettings.setValue(7, Boolean.valueOf(settings.components.privacyAllowed));
                hasChanges = true;
            }

            // The updater source, sync period and roaming sync flag are taken from
            // this.state.settings, not from the settings argument, so they reflect whatever state
            // holds when this method runs.
            if (!((String)actSettings.getValue(13)).equals(this.state.settings.update.updaterSrc)) {
                actSettings.setValue(13, this.state.settings.update.updaterSrc);
                hasChanges = true;
            }

            if (((Integer)actSettings.getValue(11)).intValue() != this.state.settings.update.serverSyncPeriod) {
                actSettings.setValue(11, Integer.valueOf(this.state.settings.update.serverSyncPeriod));
                hasChanges = true;
            }

            if (((Boolean)actSettings.getValue(12)).booleanValue() != this.state.settings.update.syncInRoaming) {
                actSettings.setValue(12, Boolean.valueOf(this.state.settings.update.syncInRoaming));
                hasChanges = true;
            }

            // With null flags the stored value at index 9 is left as is.
            if (flags != null) {
                byte[] fl = flags.getFlags();
                // The whole flag array is Base64 encoded and compared as a string with the stored
                // value.
                String flags2 = Base64Utils.encode(fl, fl.length);
                if (!((String)actSettings.getValue(9)).equals(flags2)) {
                    actSettings.setValue(9, flags2);
                    hasChanges = true;
                }
            }

            // One save covers every activation change in this branch, including the license fields
            // written earlier.
            if (hasChanges) {
                actSettings.save();
            }

            this.afterSettingsApplied();
            // Realtime, update and scan values below are also read from this.state.settings;
            // anti-theft, app control and the final file write use the settings argument.
            this.applyRealtimeScan();
            UpdateSettings updateSett = (UpdateSettings)SettingsRegistry.getInstance().getSection(3);
            boolean hasUpdateChanges = false;
            boolean updateScheduleChanged = false;
            if (this.state.settings.update.allowInRoaming != ((Boolean)updateSett.getValue(0)).booleanValue()) {
                updateSett.setValue(0, Boolean.valueOf(this.state.settings.update.allowInRoaming));
                hasUpdateChanges = true;
            }

            // fromDayOfWeek and toDayOfWeek are inverses on stored values 1 to 7, so an unchanged
            // schedule compares equal and is not rewritten.
            if (fromDayOfWeek(this.state.settings.update.scheduledUpdate.dayOfWeek) != ((Integer)updateSett.getValue(2)).intValue()) {
                updateSett.setValue(2, Integer.valueOf(fromDayOfWeek(this.state.settings.update.scheduledUpdate.dayOfWeek)));
                hasUpdateChanges = true;
                updateScheduleChanged = true;
            }

            if (fromScheduleMode(this.state.settings.update.scheduledUpdate.mode) != ((Integer)updateSett.getValue(3)).intValue()) {
                updateSett.setValue(3, Integer.valueOf(fromScheduleMode(this.state.settings.update.scheduledUpdate.mode)));
                hasUpdateChanges = true;
                updateScheduleChanged = true;
            }

            // Seconds are dropped by the packed time format, so a stored time with seconds never
            // equals the unpacked value and is rewritten on each apply.
            if (fromTimeOfDay(this.state.settings.update.scheduledUpdate.timeOfDay) != ((Long)updateSett.getValue(1)).longValue()) {
                updateSett.setValue(1, Long.valueOf(fromTimeOfDay(this.state.settings.update.scheduledUpdate.timeOfDay)));
                hasUpdateChanges = true;
                updateScheduleChanged = true;
            }

            // The update section is saved only when at least one of its four values differed.
            if (hasUpdateChanges) {
                updateSett.save();
            }

            AntivirusSettings scanSettings = (AntivirusSettings)SettingsRegistry.getInstance().getSection(0);
            boolean hasScanChanges = false;
            if (this.state.settings.scan.scanArchives != ((Boolean)scanSettings.getValue(3)).booleanValue()) {
                scanSettings.setValue(3, Boolean.valueOf(this.state.settings.scan.scanArchives));
                hasScanChanges = true;
            }

            // A stored value other than 0 or 1 counts as off; writing normalizes it to 1 or 0.
            int scanExeValue = ((Integer)scanSettings.getValue(0)).intValue();
            if (this.state.settings.scan.scanExe != (scanExeValue == 1)) {
                scanSettings.setValue(0, Integer.valueOf(this.state.settings.scan.scanExe ? 1 : 0));
                hasScanChanges = true;
            }

            if (this.state.settings.scan.tryDesinfect != ((Boolean)scanSettings.getValue(1)).booleanValue()) {
                scanSettings.setValue(1, Boolean.valueOf(this.state.settings.scan.tryDesinfect));
                hasScanChanges = true;
            }

            // Actions 0, 1, 2 and 3 become stored values 2, 0, 1 and 3, the inverse of the load
            // mapping; any other action falls back to 1. Indexes 2 and 12 always receive the same
            // value.
            int action = 1;
            int special = 1;
            switch(this.state.settings.scan.virusFoundAction) {
                case 0:
                    action = 2;
                    special = 2;
                    break;
                case 1:
                    action = 0;
                    special = 0;
                    break;
                case 2:
                    action = 1;
                    special = 1;
                    break;
                case 3:
                    action = 3;
                    special = 3;
            }

            if (action != ((Integer)scanSettings.getValue(2)).intValue()) {
                scanSettings.setValue(2, Integer.valueOf(action));
                hasScanChanges = true;
            }

            if (special != ((Integer)scanSettings.getValue(12)).intValue()) {
                scanSettings.setValue(12, Integer.valueOf(special));
                hasScanChanges = true;
            }

            // Any scan schedule change, like an update schedule change, triggers refreshState at
            // the end of this branch.
            boolean scanScheduleChanged = false;
            if (fromDayOfWeek(this.state.settings.scan.scheduledScan.dayOfWeek) != ((Integer)scanSettings.getValue(6)).intValue()) {
                scanSettings.setValue(6, Integer.valueOf(fromDayOfWeek(this.state.settings.scan.scheduledScan.dayOfWeek)));
                hasScanChanges = true;
                scanScheduleChanged = true;
            }

            if (fromScheduleMode(this.state.settings.scan.scheduledScan.mode) != ((Integer)scanSettings.getValue(4)).intValue()) {
                scanSettings.setValue(4, Integer.valueOf(fromScheduleMode(this.state.settings.scan.scheduledScan.mode)));
                hasScanChanges = true;
                scanScheduleChanged = true;
            }

            if (fromTimeOfDay(this.state.settings.scan.scheduledScan.timeOfDay) != ((Long)scanSettings.getValue(5)).longValue()) {
                scanSettings.setValue(5, Long.valueOf(fromTimeOfDay(this.state.settings.scan.scheduledScan.timeOfDay)));
                hasScanChanges = true;
                scanScheduleChanged = true;
            }

            if (hasScanChanges) {
                // Index 7 is set to false whenever any scan value changed, before the section is
                // saved.
                scanSettings.setValue(7, Boolean.valueOf(false));
                scanSettings.save();
            }

            AntiTheftSettings antiTheft = (AntiTheftSettings)SettingsRegistry.getInstance().getSection(2);
            boolean hasAntiTheftChanges = false;
            // Text fields, phone numbers and emails are copied only while the license is active;
            // with an expired license the stored values stay as they are.
            if (licenseActive) {
                if (!((String)antiTheft.getValue(2)).equals(settings.smsGuard.blockText)) {
                    antiTheft.setValue(2, settings.smsGuard.blockText);
                    hasAntiTheftChanges = true;
                }

                if (!((String)antiTheft.getValue(5)).equals(settings.smsGuard.simWatchPhone)) {
                    antiTheft.setValue(5, settings.smsGuard.simWatchPhone);
                    hasAntiTheftChanges = true;
                }

                if (!((String)antiTheft.getValue(29)).equals(settings.smsGuard.simWatchEmail)) {
                    antiTheft.setValue(29, settings.smsGuard.simWatchEmail);
                    hasAntiTheftChanges = true;
                }

                if (!((String)antiTheft.getValue(28)).equals(settings.smsGuard.gpsFindEmail)) {
                    antiTheft.setValue(28, settings.smsGuard.gpsFindEmail);
                    hasAntiTheftChanges = true;
                }
            }

            // Without an active license a feature may only be switched off
            if (((Boolean)antiTheft.getValue(3)).booleanValue() != settings.smsGuard.smsCleanON && (licenseActive || !settings.smsGuard.smsCleanON)) {
                antiTheft.setValue(3, Boolean.valueOf(settings.smsGuard.smsCleanON));
                hasAntiTheftChanges = true;
            }

            // Switching SIM watch on also restarts its controller with true; switching it off does
            // not touch the controller here.
            if (((Boolean)antiTheft.getValue(4)).booleanValue() != settings.smsGuard.simWatchON && (licenseActive || !settings.smsGuard.simWatchON)) {
                antiTheft.setValue(4, Boolean.valueOf(settings.smsGuard.simWatchON));
                hasAntiTheftChanges = true;
                if (settings.smsGuard.simWatchON) {
                    SimWatchController.getInstance().restart(true);
                }
            }

            if (((Boolean)antiTheft.getValue(8)).booleanValue() != settings.smsGuard.gpsFindON && (licenseActive || !settings.smsGuard.gpsFindON)) {
                antiTheft.setValue(8, Boolean.valueOf(settings.smsGuard.gpsFindON));
                hasAntiTheftChanges = true;
            }

            // The SIM block flag is changed only with an active license, in either direction.
            if (licenseActive && ((Boolean)antiTheft.getValue(7)).booleanValue() != settings.smsGuard.simWatchBlock) {
                antiTheft.setValue(7, Boolean.valueOf(settings.smsGuard.simWatchBlock));
                hasAntiTheftChanges = true;
            }

            if (((Boolean)antiTheft.getValue(0)).booleanValue() != settings.smsGuard.smsBlockON && (licenseActive || !settings.smsGuard.smsBlockON)) {
                antiTheft.setValue(0, Boolean.valueOf(settings.smsGuard.smsBlockON));
                hasAntiTheftChanges = true;
            }

            // Called on every pass through this branch, before the anti-theft save and whether or
            // not anything changed.
            KMSApplication.reportSettingsChanges();
            if (hasAntiTheftChanges) {
                antiTheft.save();
            }

            // Container policies come from this.state.settings, while app control below uses the
            // settings argument.
            this.syncContainerSettings();
            AppLaunchMonitor appControl = ((KMSApplication)KMSApplication.sAppContext).getDaemon().getAppControl();
            appControl.setAppControl(settings.appControl);
            // Checked after the new app control list is applied, so the notification reflects the
            // incoming list.
            if (!appControl.getUninstalledApps().isEmpty()) {
                NotificationHelper.showMandatoryAppsNotification();
            }
            // Runs on every pass through this branch, not only when something changed.
            applyConnectivitySettings();
            if (scanScheduleChanged || updateScheduleChanged) {
                ((KMSApplication)KMSApplication.sAppContext).refreshState();
            }
        }

        // Records the event log for license or day changes in both branches; later section changes
        // do not set hasChanges.
        if (hasChanges && KMSApplication.sAppContext != null) {
            ((KMSApplication)KMSApplication.sAppContext).getEventLog().record();
        }

        // Runs even for an expired trial; saveSettings itself skips the write if the hash is
        // unchanged.
        this.saveSettings(settings);
    }

    /**
     * The broadcast is delivered only to receivers that hold the named permission.
     */
    private static void notifyContainers() {
        Intent intent = new Intent("com.evvania.containers.NOTIFY");
        KMSApplication.sAppContext.sendBroadcast(intent, "com.evvania.containers.RECEIVE_NOTIFY");
    }

    /**
     * Sets the policy's camera and WiFi allow flags to true and the minimum password length to 6,
     * saving only if one of them differed, then calls the WiFi, camera and device-admin helpers.
     */
    private static void applyConnectivitySettings() {
        PolicySettings policy = (PolicySettings)SettingsRegistry.getInstance().getSection(15);
        boolean hasPolicyChanges = false;
        // The policy is read and changed under the PolicySettings class lock; the helper calls
        // after it run outside the lock.
        synchronized(PolicySettings.class) {
            if (!policy.getSystemAllowCamera()) {
                policy.setSystemAllowCamera(true);
                hasPolicyChanges = true;
            }

            if (!policy.getSystemAllowWiFi()) {
                policy.setSystemAllowWiFi(true);
                hasPolicyChanges = true;
            }

            if (policy.getPasswordMinLength().intValue() != 6) {
                policy.setPasswordMinLength(6);
                hasPolicyChanges = true;
            }

            if (hasPolicyChanges) {
                policy.save();
            }
        }

        WifiController.disableWifi(KMSApplication.sAppContext);
        CameraPolicy.applyCameraPolicy(KMSApplication.sAppContext);
        // Password steps run only while device admin is active; when the current password fails
        // the check the application is marked through markCodeInsufficient.
        if (DeviceAdminHelper.isDeviceAdminActive(KMSApplication.sAppContext)) {
            DeviceAdminHelper.applyPasswordMinLength(KMSApplication.sAppContext);
            if (!DeviceAdminHelper.isPasswordSufficient(KMSApplication.sAppContext)) {
                ((KMSApplication)KMSApplication.sAppContext).markCodeInsufficient();
            }
        }
    }

    /**
     * Converts every container entry from this.state.settings into a ContainerSettingsItem keyed
     * by app id, and replaces the stored map only when it differs.
     */
    private void syncContainerSettings() {
        ContainersSettings settings = (ContainersSettings)SettingsRegistry.getInstance().getSection(18);
        Map newContainers = new HashMap();
        // If two entries share an app id, the one iterated last wins in the map.
        Iterator availableContainers = this.state.settings.containerSettings.containerEntries.values().iterator();

        while(availableContainers.hasNext()) {
            Settings$ContainerEntry contaienrSettings = (Settings$ContainerEntry)availableContainers.next();
            ContainerSettingsItem item = new ContainerSettingsItem();
            item.setApplicationPackage(contaienrSettings.appId);
            item.setAuthPolicy(contaienrSettings.authMode);
            item.setAuthDelay(contaienrSettings.authTimeout);
            item.setNetworkPolicy(contaienrSettings.netMode);
            item.setSendSmsPolicy(contaienrSettings.smsMode);
            item.setDialingPolicy(contaienrSettings.phoneMode);
            item.setContainersData(contaienrSettings.filesMode, contaienrSettings.filesEncrypt);
            newContainers.put(contaienrSettings.appId, item);
        }

        // The comparison relies on the map and item equals methods; when equal, nothing is saved
        // and no broadcast is sent.
        if (!settings.getContainers().equals(newContainers)) {
            settings.setContainers(newContainers);
            settings.save();
            notifyContainers();
        }

    }

    private void afterSettingsApplied() {
    }

    /**
     * Translates the rtsScan values into realtime section values, updates the section and the
     * running monitor for each difference, and saves once at the end.
     */
    private void applyRealtimeScan() {
        int mode;
        // Mode 1 becomes stored mode 2; 0 and any other value become 0, which stops the monitor
        // when it differs from the stored mode.
        switch(this.state.settings.rtsScan.rtsMode) {
            case 0:
                mode = 0;
                break;
            case 1:
                mode = 2;
                break;
            default:
                mode = 0;
        }

        int scanMode = this.state.settings.rtsScan.scanExe?1:0;
        int cleanMode = 1;
        int realCleanMode = 1;
        // Actions 0 and 2 both become clean mode 1, 1 becomes 0 and 3 becomes 2; other values
        // default to 1.
        switch(this.state.settings.rtsScan.virusFoundAction) {
            case 0:
                cleanMode = 1;
                realCleanMode = 1;
                break;
            case 1:
                cleanMode = 0;
                realCleanMode = 0;
                break;
            case 2:
                cleanMode = 1;
                realCleanMode = 1;
                break;
            case 3:
                cleanMode = 2;
                realCleanMode = 2;
                break;
            default:
                cleanMode = 1;
                realCleanMode = 1;
        }

        boolean hasRtsChanges = false;
        MonitorSettings rts = (MonitorSettings)SettingsRegistry.getInstance().getSection(5);
        // Holds the same class lock as loadSettingsFromServices, so a reader never sees a
        // half-applied set of values.
        synchronized(MonitorSettings.class) {
            if (rts.getMode() != mode) {
                rts.setMode(mode);
                if (mode == 0) {
                    AntivirusController.stopMonitor();
                } else {
                    AntivirusController.startMonitor();
                }

                hasRtsChanges = true;
            }

            if (rts.getScanModeFlags() != scanMode) {
                rts.setScanModeFlags(scanMode);
                AntivirusController.controlMonitor(0, scanMode);
                hasRtsChanges = true;
            }

            // Both clean values are written and the monitor is told when either one differs.
            if (rts.getCleanModeValues() != cleanMode || rts.getRealCleanModeValues() != realCleanMode) {
                rts.setCleanModeValues(cleanMode);
                rts.setRealCleanModeValues(realCleanMode);
                AntivirusController.controlMonitor(1, cleanMode);
                hasRtsChanges = true;
            }

            // The notification and widget refresh only after a change has been saved.
            if (hasRtsChanges) {
                rts.save();
                NotificationHelper.refreshNotification();
                WidgetUpdater.updateWidget(KMSApplication.sAppContext);
            }

        }
    }

    public void onRefresh() {
    }

    /**
     * Reads the Settings object from aksettings.dat in the app's private directory, returning null
     * on any failure.
     */
    private static Settings loadSettings() {
        File dir = KMSApplication.sAppContext.getDir("", Context.MODE_PRIVATE);
        File file = new File(dir, "aksettings.dat");
        Settings settings = null;
        FileInputStream fileStream = null;

        try {
            fileStream = new FileInputStream(file);
            ObjectInputStream is = new ObjectInputStream(fileStream);
            settings = (Settings)is.readObject();
            is.close();
        } catch (FileNotFoundException notFound) {
            try {
                file.createNewFile();
            } catch (IOException ignored) {
                ;
            }
        } catch (StreamCorruptedException ignored) {
            ;
        } catch (IOException | ClassNotFoundException ignored) {
            ;
        } finally {
            DeviceInfo.closeInputStream(fileStream);
        }

        return settings;
    }

    /**
     * Writes the Settings object to the same file that loadSettings reads, but only if its hash
     * differs from settingsHash.
     */
    private void saveSettings(Settings settings) {
        int hash;
        // If hashing throws, the hash becomes 0; when the baseline was also 0, the write is
        // skipped.
        try {
            hash = HashCalculator.hash(settings.serializeForHash(), 0);
        } catch (IOException ignored) {
            hash = 0;
        }

        // settingsHash is updated before the write, so if the write fails, the same content is not
        // written again on the next call.
        if (hash != this.settingsHash) {
            this.settingsHash = hash;
            File dir = KMSApplication.sAppContext.getDir("", Context.MODE_PRIVATE);
            File file = new File(dir, "aksettings.dat");

            FileOutputStream fileStream = null;
            try {
                fileStream = new FileOutputStream(file);
                ObjectOutputStream os = new ObjectOutputStream(fileStream);
                os.writeObject(settings);
                os.close();
            } catch (FileNotFoundException ignored) {
                ;
            } catch (IOException ignored) {
                ;
            } finally {
                DeviceInfo.closeOutputStream(fileStream);
            }

        }
    }

    /**
     * Maps stored days 1 and 3 to 7 onto 6 and 1 to 5; 2 and any other value become 0.
     * fromDayOfWeek reverses this for all seven values.
     */
    private static int toDayOfWeek(int day) {
        int res = 0;
        switch(day) {
            case 1:
                res = 6;
                break;
            case 2:
            default:
                break;
            case 3:
                res = 1;
                break;
            case 4:
                res = 2;
                break;
            case 5:
                res = 3;
                break;
            case 6:
                res = 4;
                break;
            case 7:
                res = 5;
        }

        return res;
    }

    /**
     * Stored 0 becomes 1, 1 becomes 2 and anything else 0; fromScheduleMode turns these back into
     * 0, 1 and 2.
     */
    private static int toScheduleMode(int mode) {
        int res = 0;
        switch(mode) {
            case 0:
                res = 1;
                break;
            case 1:
                res = 2;
        }

        return res;
    }

    // Packs a time of day in milliseconds as hours * 256 + minutes
    private static int toTimeOfDay(long timeInMs) {
        // For 9:30, 34,200,000 ms gives 9 hours, 570 - 540 = 30 minutes and a packed value of 9 *
        // 256 + 30 = 2334; seconds are truncated.
        int hours = (int)(timeInMs / 3600000L);
        int minutes = (int)(timeInMs / 60000L - hours * 60);
        return hours * 256 + minutes;
    }

    /**
     * Inverse of toDayOfWeek: 0 to 5 become 2 to 7 and 6 becomes 1; any other value also gives 2.
     */
    private static int fromDayOfWeek(int day) {
        int res = 2;
        switch(day) {
            case 1:
                res = 3;
                break;
            case 2:
                res = 4;
                break;
            case 3:
                res = 5;
                break;
            case 4:
                res = 6;
                break;
            case 5:
                res = 7;
                break;
            case 6:
                res = 1;
        }

        return res;
    }

    /**
     * Inverse of toScheduleMode: 1 becomes 0, 2 becomes 1 and anything else, including 0, becomes
     * 2.
     */
    private static int fromScheduleMode(int mode) {
        int res = 2;
        switch(mode) {
            case 1:
                res = 0;
                break;
            case 2:
                res = 1;
        }

        return res;
    }

    // Unpacks hours * 256 + minutes into milliseconds
    private static long fromTimeOfDay(int time) {
        // For 2334: 2334 / 256 = 9 hours, 9 * 60 + 30 = 570 minutes, and 570 * 60,000 = 34,200,000
        // ms.
        int minutes = time / 256 * 60 + time % 256;
        return minutes * 60000L;
    }
}
