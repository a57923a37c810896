package unnamed;

import android.content.Context;

import java.util.Date;

/**
 * Values are read by position in DEFAULTS, so every accessor index must move with any insertion or
 * reorder.
 */
public final class AntiTheftSettings extends SettingsSection {

    public static final Date EPOCH = new Date(0L);

    /**
     * Entry types set the getters' casts: plain ints are Integer, 0L and 30000L are Long, EPOCH is
     * a Date.
     */
    private static final SettingEntry[] DEFAULTS = {
            new SettingEntry("at_sms_block_enabled", true),
            new SettingEntry("at_device_blocked", false),
            // sms block custom text
            new SettingEntry("at_block_text", ""),
            new SettingEntry("at_sms_clean_enabled", true),
            new SettingEntry("at_sim_watch_enabled", false),
            new SettingEntry("at_sim_watch_phone_number", ""),
            new SettingEntry("at_common_email_address", ""),
            new SettingEntry("at_sim_watch_block_device", false),
            new SettingEntry("at_sms_find_enabled", true),
            new SettingEntry("at_sim_watch_current_imsi", ""),
            new SettingEntry("sms_find_on_off_available", false),
            new SettingEntry("sms_find_request_counter", 0),
            new SettingEntry("sms_find_wifi_state", false),
            new SettingEntry("sms_find_gps_state", false),
            new SettingEntry("last_preblock_time", 0L),
            new SettingEntry("at_sms_reset_enabled", true),
            new SettingEntry("at_siw_watch_imsi_inited", false),
            new SettingEntry("at_block_enabled", true),
            new SettingEntry("at_clean_enabled", true),
            new SettingEntry("at_reset_enabled", true),
            new SettingEntry("at_find_enabled", true),
            new SettingEntry("mugshot_enabled", true),
            new SettingEntry("web_reg_sync_id", ""),
            new SettingEntry("sync_interval", -1),
            new SettingEntry("last_synch_time", EPOCH),
            new SettingEntry("email_validated", false),
            new SettingEntry("c2dm_registration_id", ""),
            // backoff of 30 sec
            new SettingEntry("c2dm_back_off", 30000L),
            new SettingEntry("at_sms_find_email_address", ""),
            new SettingEntry("at_sim_watch_email_address", ""),
            new SettingEntry("email", ""),
            // base address of the web portal's API (Registration/..., Sync/...)
            new SettingEntry("web_portal_api_url", "https://manage-tablet.vendor.example/")
    };


    public AntiTheftSettings(Context context) {
        super(DEFAULTS);
        // Index 2 is at_block_text. DEFAULTS is static, so this changes the default for every
        // instance, and the string from the most recent Context applies.
        DEFAULTS[2].setDefaultValue( context.getString(com.dorrarex.kts.R.string.str_sms_block_default_text) );
        load();
    }


    public final int getSyncInterval() {
        // Index 23 is sync_interval, with a default of -1.
        return ((Integer)getValue(23)).intValue();
    }

    public final String getWebRegSyncId() {
        // Index 22 is web_reg_sync_id.
        return (String)getValue(22);
    }

    public final void setWebRegSyncId(String value) {
        setValue(22, value);
    }

    public final String getCommonEmailAddress() {
        // Index 6 is at_common_email_address.
        return (String)getValue(6);
    }

    public final String getEmail() {
        // Index 30 is email, the last entry.
        return (String)getValue(30);
    }

    public final void setEmail(String value) {
        setValue(30, value);
    }

    public final boolean isBlockEnabled() {
        // Index 0 is at_sms_block_enabled, not at_block_enabled, which sits at 17.
        return ((Boolean)getValue(0)).booleanValue();
    }

    public final boolean isCleanEnabled() {
        // Index 3 is at_sms_clean_enabled, not at_clean_enabled at 18.
        return ((Boolean)getValue(3)).booleanValue();
    }

    public final boolean isFindEnabled() {
        // Index 8 is at_sms_find_enabled, not at_find_enabled at 20.
        return ((Boolean)getValue(8)).booleanValue();
    }

    public final boolean isMugshotEnabled() {
        return ((Boolean)getValue(21)).booleanValue();
    }

    public final void setMugshotEnabled(boolean value) {
        setValue(21, Boolean.valueOf(value));
    }

    public final boolean isSmsResetEnabled() {
        // Index 15 is at_sms_reset_enabled, not at_reset_enabled at 19.
        return ((Boolean)getValue(15)).booleanValue();
    }

}
