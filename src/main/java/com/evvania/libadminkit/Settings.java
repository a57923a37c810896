/*
 * Root policy object holding eleven sub-settings fields, plus static constants for defaults,
 * numeric codes and key strings. Each sub-settings object is built with its defaults when a
 * Settings is created. Their constructors read the *_DEFAULT_VALUE constants declared here, so a
 * new Settings already holds a full default tree. serializeForHash puts the eleven sub-objects
 * into a Vector in a fixed order and hands it to HashSerializer; each sub-object defines its own
 * serializeForHash in the same style.
 */
package com.evvania.libadminkit;

import java.io.IOException;
import java.io.Serializable;
import java.util.Vector;

import unnamed.HashSerializable;
import unnamed.HashSerializer;

public final class Settings implements Serializable, HashSerializable {

  /**
   * transient has no effect on static fields, because default Java serialization never writes
   * them; every constant here stays out of the serialized form either way. These are schedule mode
   * codes; an unassigned int field, as in ScheduleSettings, reads as 0, which is ST_MODE_OFF.
   */
  public static final transient int ST_MODE_OFF     = 0;
  public static final transient int ST_MODE_WEEKLY  = 1;
  public static final transient int ST_MODE_DAILY   = 2;

  /**
   * Weekday codes 0 to 6 with Monday first, so Sunday is 6, not 0.
   */
  public static final transient int WDT_MONDAY      = 0;
  public static final transient int WDT_TUESDAY     = 1;
  public static final transient int WDT_WEDNESDAY   = 2;
  public static final transient int WDT_THURSDAY    = 3;
  public static final transient int WDT_FRIDAY      = 4;
  public static final transient int WDT_SATURDAY    = 5;
  public static final transient int WDT_SUNDAY      = 6;

  /**
   * Real-time protection mode codes. SCAN_RTS_MODE_DEFAULT_VALUE below picks RMT_RTS_FULL, so a
   * new MonitorSettings has rtsMode 1.
   */
  public static final transient int RMT_RTS_OFF           = 0;
  public static final transient int RMT_RTS_FULL          = 1;

  /**
   * Defaults copied by the sub-settings constructors. ScanSettings reads SCAN_EXE, SCAN_ARCHIVES,
   * TRY_DESINFECT and VIRUS_FOUND_ACTION; MonitorSettings reads the SCAN_RTS and RTS_ ones;
   * UpdateSettings reads UPDATER_AUTO_ROAMING, SYNC_PERIOD and UPDATER_SRC; SMSGuardSettings reads
   * the five ANTITHEFT ones. All are compile-time constants that javac inlines into those classes,
   * so a changed value only takes effect there after they are recompiled.
   */
  public static final transient boolean SCAN_EXE_DEFAULT_VALUE            = true;
  public static final transient boolean SCAN_ARCHIVES_DEFAULT_VALUE       = true;
  public static final transient boolean TRY_DESINFECT_DEFAULT_VALUE       = true;
  public static final transient int SCAN_RTS_MODE_DEFAULT_VALUE           = RMT_RTS_FULL;
  public static final transient boolean RTS_SCAN_EXE_DEFAULT_VALUE        = true;
  public static final transient int RTS_VIRUS_FOUND_ACTION_DEFAULT_VALUE  = 0;
  public static final transient int VIRUS_FOUND_ACTION_DEFAULT_VALUE      = 0;
  public static final transient int ENCRYPTION_DELAY_DEFAULT_VALUE        = 0;
  public static final transient boolean UPDATER_AUTO_ROAMING_MODE_DEFAULT_VALUE = false;
  public static final transient int SYNC_PERIOD_DEFAULT_VALUE             = 360;
  public static final transient String UPDATER_SRC_DEFAULT_VALUE          = "KLServers";
  public static final transient boolean FIREWALL_NOTIFICATIONS_DEFAULT_VALUE= false;
  public static final transient int FIREWALL_MODE_DEFAULT_VALUE           = 0;
  public static final transient boolean ANTITHEFT_SIMWATCH_MODE_DEFAULT_VALUE       = false;
  /**
   * The only anti-theft default that is true, so SMSGuardSettings.simWatchBlock starts on while
   * the other four flags start off.
   */
  public static final transient boolean ANTITHEFT_SIMWATCH_BLOCKONWRONGSIM_DEFAULT_VALUE  = true;
  public static final transient boolean ANTITHEFT_SMSCLEAN_MODE_DEFAULT_VALUE       = false;
  public static final transient boolean ANTITHEFT_SMSBLOCK_MODE_DEFAULT_VALUE       = false;
  public static final transient boolean ANTITHEFT_GPSFIND_MODE_DEFAULT_VALUE= false;
  public static final transient boolean ANTISPAM_ALLOWED_DEFAULT_VALUE    = true;
  public static final transient boolean PRIVACY_ALLOWED_DEFAULT_VALUE     = true;

  /**
   * Key names for container policies: a section key followed by one key per ContainerEntry field.
   * They come in the same order in which ContainerEntry.serializeForHash adds those fields.
   */
  public static final transient String CONTAINER_POLICIES       = "ContainerPolicies";
  public static final transient String CONTAINER_APP_ID         = "ContainerAppId";
  public static final transient String CONTAINER_AUTH_MODE      = "ContainerAuthMode";
  public static final transient String CONTAINER_AUTH_TIMEOUT   = "ContainerAuthTimeout";
  public static final transient String CONTAINER_FILES_MODE     = "ContainerFilesMode";
  public static final transient String CONTAINER_FILES_ENCRYPT  = "ContainerFilesEncrypt";
  public static final transient String CONTAINER_NET_MODE       = "ContainerNetMode";
  public static final transient String CONTAINER_SMS_MODE       = "ContainerSmsMode";
  public static final transient String CONTAINER_PHONE_MODE     = "ContainerPhoneMode";

  public static final transient String KLMOBILE_PRODUCT_NAME    = "KLMOBILE";
  public static final transient String KLMOBILE_PRODUCT_VERSION = "9.1.0.0";
  /**
   * Section and parameter names that go with the ini-style file named by
   * PACKAGE_INSTALLER_SETTINGS_FILE.
   */
  public static final transient String INSTALLER_SETTINGS_MAIN_SECTION        = "Settings";
  public static final transient String INSTALLER_PARAM_SERVER_ADDRESS         = "ServerAddress";
  public static final transient String INSTALLER_PARAM_PRESUMED_GROUP         = "PresumedGroup";
  public static final transient String INSTALLER_PARAM_SSL_PORT               = "Sslport";
  /**
   * Unlike their neighbours these constants lack transient, which makes no difference for static
   * fields. Their names match the three sets of AppControlSettings, with APP_CONTROL as the
   * enclosing name.
   */
  public static final String APP_CONTROL                  = "AppControl";
  public static final String APP_CONTROL_BLACK_LIST       = "AppControlBlackList";
  public static final String APP_CONTROL_WHITE_LIST       = "AppControlWhiteList";
  public static final String APP_CONTROL_MANDATORY_LIST   = "AppControlMandatoryList";

   /**
    * Key names for license fields; creation and expiry dates are each split into separate year,
    * month and day keys.
    */
   public static final transient String LICENSE_PRODUCT_ID="dwLicenseProductId";
  public static final transient String LICENSE_PRODUCT_NAME="LicenseProductName";
  public static final transient String LICENSE_SERIAL_NUMBER="LicenseSerialNumber";
  public static final transient String LICENSE_KEY_TYPE="dwLicenseKeyType";
  public static final transient String LICENSE_APP_ID="dwLicenseAppId";
  public static final transient String LICENSE_LIFE_SPAN="dwLicenseLifeSpan";
  public static final transient String LICENSE_CREATION_YEAR="dwCreationYear";
  public static final transient String LICENSE_CREATION_MONTH="dwCreationMonth";
  public static final transient String LICENSE_CREATION_DAY="dwCreationDay";
  public static final transient String LICENSE_EXP_YEAR="dwExpYear";
  public static final transient String LICENSE_EXP_MONTH="dwExpMonth";
  public static final transient String LICENSE_EXP_DAY="dwExpDay";
  public static final transient String LICENSE_COUNT="dwLicenseCount";

  /**
   * Each branch is created by a field initialiser, so no branch starts null. The fields are public
   * and non-final, so a caller can replace a whole branch, and the replacement is then what
   * serializeForHash adds.
   */
  public Settings$MonitorSettings rtsScan = new Settings$MonitorSettings();
  public Settings$ScanSettings scan = new Settings$ScanSettings();
  public Settings$UpdateSettings update = new Settings$UpdateSettings();
  public Settings$SMSGuardSettings smsGuard = new Settings$SMSGuardSettings();
  public Settings$FirewallSettings firewall = new Settings$FirewallSettings();
  public Settings$EncryptionSettings encryption = new Settings$EncryptionSettings();
  public Settings$AppControlSettings appControl = new Settings$AppControlSettings();
  public Settings$ComponentFlags components = new Settings$ComponentFlags();
  public Settings$SmsSendSettings smsSettings = new Settings$SmsSendSettings();
  public Settings$TouchDownSettings touchDownSettings = new Settings$TouchDownSettings();
  public Settings$ContainerSettings containerSettings = new Settings$ContainerSettings();

  /**
   * Event severity levels, rising from info at 1 to critical at 4.
   */
  public static final transient int KLEVP_EVENT_SEVERITY_INFO = 1;
  public static final transient int KLEVP_EVENT_SEVERITY_WARNING = 2;
  public static final transient int KLEVP_EVENT_SEVERITY_ERROR = 3;
  public static final transient int KLEVP_EVENT_SEVERITY_CRITICAL = 4;

  /**
   * Localisation ids built as LOCID_PRD_BASE plus a fixed offset. They run from 1000
   * (OBJECT_CURED, offset 0) to 1017 (LIC_W_EXPIRATIONWARNINGSOON, offset 17). A new id needs an
   * offset not yet taken, and changing the base shifts all eighteen.
   */
  public static final transient int LOCID_PRD_BASE = 1000;
  public static final transient int LOCID_PRD_OBJECT_CURED = LOCID_PRD_BASE;
  public static final transient int LOCID_PRD_OBJECT_NOTCURED = LOCID_PRD_BASE + 1;
  public static final transient int LOCID_PRD_OBJECT_DELETED = LOCID_PRD_BASE + 2; // 1002
  public static final transient int LOCID_PRD_OBJECT_QUARANTINED = LOCID_PRD_BASE + 3; // 1003
  public static final transient int LOCID_PRD_VIRUS_FOUND = LOCID_PRD_BASE + 4; // 1004
  public static final transient int LOCID_PRD_SCAN_FILES_RESULT = LOCID_PRD_BASE + 5; //1005
  public static final transient int LOCID_PRD_SCAN_MEMORY_RESULT = LOCID_PRD_BASE + 6; //1006
  public static final transient int LOCID_PRD_CANNOT_DELETE = LOCID_PRD_BASE + 7;
  public static final transient int LOCID_PRD_CANNOT_QUARANTINE = LOCID_PRD_BASE + 8;
  public static final transient int LOCID_PRD_SKIPED = LOCID_PRD_BASE + 9;
  public static final transient int LOCID_PRD_SMS_MESSAGE_BLOCKED = LOCID_PRD_BASE + 10; // 1010
  public static final transient int LOCID_PRD_ANTISPAM_STARTED = LOCID_PRD_BASE + 11; // 1011
  public static final transient int LOCID_PRD_ANTISPAM_STOPPED = LOCID_PRD_BASE + 12; // 1012
  public static final transient int LOCID_PRD_RTP_STARTED = LOCID_PRD_BASE + 13; // 1013
  public static final transient int LOCID_PRD_RTP_STOPPED = LOCID_PRD_BASE + 14;  // 1014
  public static final transient int LOCID_PRD_UPDATE_RESULT = LOCID_PRD_BASE + 15;  // 1015
  public static final transient int LOCID_PRD_LIC_W_EXPIRATIONWARNING = LOCID_PRD_BASE + 16;  //1016
  public static final transient int LOCID_PRD_LIC_W_EXPIRATIONWARNINGSOON = LOCID_PRD_BASE + 17;  //1017

  /**
   * Event id strings, each paired with a severity constant of the same stem, as with
   * EVENT_I_RTP_STOPPED and EVENT_SEVERITY_RTP_STOPPED. In the pairs shown, every EVENT_I_ id has
   * info severity and every EVENT_E_ id has error severity.
   */
  public static final transient String EVENT_I_SCAN_MEMORY_RESULT = "KM_EV_SCAN_MEMORY_RESULT";
  public static final transient int EVENT_SEVERITY_SCAN_MEMORY_RESULT = KLEVP_EVENT_SEVERITY_INFO;
  public static final transient String EVENT_I_SCAN_FILES_RESULT = "KM_EV_SCAN_FILES_RESULT";
  public static final transient int EVENT_SEVERITY_SCAN_FILES_RESULT = KLEVP_EVENT_SEVERITY_INFO;
  public static final transient String EVENT_I_UPDATE_RESULT = " KM_EV_UPDATE_RESULT";
  public static final transient int EVENT_SEVERITY_UPDATE_RESULT = KLEVP_EVENT_SEVERITY_INFO;
  public static final transient String EVENT_I_RTP_STOPPED = "KM_EV_RTP_STOPPED";
  public static final transient int EVENT_SEVERITY_RTP_STOPPED = KLEVP_EVENT_SEVERITY_INFO;
  public static final transient String EVENT_I_RTP_STARTED = "KM_EV_RTP_STARTED";
  public static final transient int EVENT_SEVERITY_RTP_STARTED = KLEVP_EVENT_SEVERITY_INFO;
  public static final transient String EVENT_I_ANTISPAM_STARTED = " KM_EV_ANTISPAM_STARTED";
  public static final transient int EVENT_SEVERITY_ANTISPAM_STARTED = KLEVP_EVENT_SEVERITY_INFO;
  public static final transient String EVENT_I_ANTISPAM_STOPPED = " KM_EV_ANTISPAM_STOPPED";
  public static final transient int EVENT_SEVERITY_ANTISPAM_STOPPED = KLEVP_EVENT_SEVERITY_INFO;
  public static final transient String EVENT_I_SMS_MESSAGE_BLOCKED = "KM_EV_SMS_MESSAGE_BLOCKED";
  public static final transient int EVENT_SEVERITY_SMS_MESSAGE_BLOCKED = KLEVP_EVENT_SEVERITY_INFO;
  public static final transient String EVENT_I_SKIPED = "KM_EV_SKIPED";
  public static final transient int EVENT_SEVERITY_SKIPED = KLEVP_EVENT_SEVERITY_INFO;
  /**
   * Warning-level outcomes; EVENT_SEVERITY_VIRUS_FOUND below is the only constant set to critical.
   */
  public static final transient int EVENT_SEVERITY_OBJECT_CURED = KLEVP_EVENT_SEVERITY_WARNING;
  public static final transient int EVENT_SEVERITY_OBJECT_NOTCURED =  KLEVP_EVENT_SEVERITY_WARNING;
  public static final transient int EVENT_SEVERITY_OBJECT_DELETED =  KLEVP_EVENT_SEVERITY_WARNING;
  public static final transient int EVENT_SEVERITY_OBJECT_QUARANTINED =  KLEVP_EVENT_SEVERITY_WARNING;
  public static final transient int EVENT_SEVERITY_VIRUS_FOUND = KLEVP_EVENT_SEVERITY_CRITICAL;
  public static final transient String EVENT_E_CANNOT_DELETE = "KM_EV_CANNOT_DELETE";
  public static final transient int EVENT_SEVERITY_CANNOT_DELETE = KLEVP_EVENT_SEVERITY_ERROR;
  public static final transient String EVENT_E_CANNOT_QUARANTINE = "KM_EV_CANNOT_QUARANTINE";
  public static final transient int EVENT_SEVERITY_CANNOT_QUARANTINE = KLEVP_EVENT_SEVERITY_ERROR;
  public static final transient int EVENT_SEVERITY_LIC_W_WARNTIMEEXP = KLEVP_EVENT_SEVERITY_WARNING;

  /**
   * Firewall levels: 0 is off, then 1 to 3 run from low to high. FirewallSettings.level starts at
   * 0, which is FMT_OFF.
   */
  public static final transient int FMT_OFF = 0;

  public static final transient int FMT_LVL_LOW = 1;
  public static final transient int FMT_LVL_MED = 2;
  public static final transient int FMT_LVL_HI = 3;

  /**
   * Action codes 0 to 3; both default virus-found actions are 0, the value of
   * VFAT_ACTION_AUTO_DELETE.
   */
  public static final transient int VFAT_ACTION_AUTO_DELETE = 0;
  public static final transient int VFAT_ACTION_AUTO_QUARANTINE = 1;
  public static final transient int VFAT_NO_AUTO_ACTION = 2;
  public static final transient int VFAT_ACTION_AUTO_SKIP = 3;

  /**
   * Platform codes 0 to 3, followed by key names for platform and schedule values. DAY_OF_WEEK and
   * TIME_OF_DAY match ScheduleSettings.dayOfWeek and timeOfDay by name.
   */
  public static final transient int MBP_WINMOBILE = 0;
  public static final transient int MBP_SYMBIAN = 1;
  public static final transient int MBP_BLACKBERRY = 2;
  public static final transient int MBP_ANDROID = 3;

  public static final transient String PLATFORM = "dwPlatform";
  public static final transient String DAY_OF_WEEK = "dwDayOfWeek";
  public static final transient String TIME_OF_DAY = "dwTimeOfDay";
  public static final transient String SCHEDULER_TYPE = "dwSchedulerType";

  /**
   * Names for the two schedules, paralleling ScanSettings.scheduledScan and
   * UpdateSettings.scheduledUpdate.
   */
  public static final transient String SCAN_SCHEDULER = "ScanScheduler";
  public static final transient String UPDATE_SCHEDULER = "UpdateScheduler";

  /**
   * Key names matching the ScanSettings fields, listed in the order its serializeForHash adds
   * those fields.
   */
  public static final transient String SCAN_EXE = "dwScanExe";
  public static final transient String VIRUS_FOUND_ACTION = "dwVirusFoundAction";
  public static final transient String SCAN_ARCHIVES = "dwScanArchives";
  public static final transient String TRY_DESINFECT = "dwTryDesinfect";

  /**
   * Sync keys whose names parallel UpdateSettings.syncInRoaming and serverSyncPeriod.
   */
  public static final transient String SYNC_ROAMING_MODE = "dwAKSyncRoamingMode";
  public static final transient String SYNC_PERIOD = "dwAKSyncPeriod";

  public static final transient String UPDATER_SRC = "UpdaterSource";

  public static final transient String UPDATER_AUTO_ROAMING_MODE = "dwUpdaterRoamingMode";

  public static final transient String ENCRYPTION_DELAY = "dwEncryptionDelay";

  /**
   * Keys whose names match the two ComponentFlags fields.
   */
  public static final transient String PRIVACY_ALLOWED = "dwPrivacyAllowed";
  public static final transient String ANTISPAM_ALLOWED = "dwAntispamAllowed";

  public static final transient String FIREWALL_NOTIFICATIONS = "dwFirewallNotifications";
  public static final transient String ENCRYPTION_FOLDERS = "CryptoFolders";
  public static final transient String FIREWALL_MODE = "dwFirewallMode";

  /**
   * Anti-theft keys whose names parallel the flags and strings of SMSGuardSettings.
   */
  public static final transient String ANTITHEFT_GPSFIND_MODE = "dwAntiTheftGPSFindMode";
  public static final transient String ANTITHEFT_GPSFIND_EMAIL = "AntiTheftGPSFindEmail";

  public static final transient String ANTITHEFT_SIMWATCH_MODE = "dwAntiTheftSIMWatchMode";
  public static final transient String ANTITHEFT_SIMWATCH_EMAIL = "AntiTheftSIMWatchEmail";
  public static final transient String ANTITHEFT_SIMWATCH_PRIMARYPHONE = "AntiTheftSIMWatchPhonePrimary";
  public static final transient String ANTITHEFT_SIMWATCH_BLOCKONWRONGSIM = "dwAntiTheftSIMWatchBlockOnWrongSIM";

  public static final transient String ANTITHEFT_SMSCLEAN_MODE = "dwAntiTheftSMSCleanMode";
  public static final transient String ANTITHEFT_SMSBLOCK_MODE = "dwAntiTheftSMSBlockMode";

  public static final transient String ANTITHEFT_SMSBLOCK_TEXT = "AntiTheftSMSBlockText";
  public static final transient String ANTITHEFT_BLOCK_TEXT = "AntiTheftBlockText";

  /**
   * Keys whose names match the three MonitorSettings fields.
   */
  public static final transient String RTS_SCAN_EXE = "dwRTSScanExe";
  public static final transient String RTS_VIRUS_FOUND_ACTION = "dwRTSVirusFoundAction";
  public static final transient String SCAN_RTS_MODE = "dwScanOASMode";

  /**
   * App-control mode key plus three per-entry keys that match the package, name and URL fields of
   * AppControlEntry.
   */
  public static final String APP_CONTROL_MODE = "dwAppControlMode";
  public static final String APP_CONTROL_ITEM_PACKAGE = "AppControlItemPackage";
  public static final String APP_CONTROL_ITEM_NAME = "AppControlItemName";
  public static final String APP_CONTROL_ITEM_URL = "AppControlItemURL";

  /**
   * Delay choices whose values equal the minute count in their names, so ENC_DELAY_15MINS is 15.
   * EncryptionSettings.delay starts at ENC_DELAY_OFF, which is 0.
   */
  public static final transient int ENC_DELAY_OFF = 0;
  public static final transient int ENC_DELAY_1MIN = 1;
  public static final transient int ENC_DELAY_5MINS = 5;
  public static final transient int ENC_DELAY_15MINS = 15;
  public static final transient int ENC_DELAY_60MINS = 60;

  /**
   * Upper lengths of 500, 128 and 32 for the block text, e-mail and phone strings of
   * SMSGuardSettings.
   */
  public static final transient int ANTITHEFT_BLOCK_TEXT_MAX_LEN = 500;
  public static final transient int ANTITHEFT_EMAIL_MAX_LEN = 128;
  public static final transient int ANTITHEFT_PHONE_MAX_LEN = 32;

  public static final transient String PACKAGE_INSTALLER_SETTINGS_FILE = "Installer.ini";

  /**
   * Adds the eleven branches in field order, rtsScan first and containerSettings last. Each goes
   * in as an object, not as the bytes from its own serializeForHash, so reordering these lines
   * changes the vector given to HashSerializer. A branch set to null goes in as a null element,
   * since Vector accepts nulls.
   */
  @Override
  public final byte[] serializeForHash() throws IOException {
    Vector items = new Vector();
    items.addElement(rtsScan);
    items.addElement(scan);
    items.addElement(update);
    items.addElement(smsGuard);
    items.addElement(firewall);
    items.addElement(encryption);
    items.addElement(appControl);
    items.addElement(components);
    items.addElement(smsSettings);
    items.addElement(touchDownSettings);
    items.addElement(containerSettings);
    return HashSerializer.serialize(items);
  }
}
