/*
 * Declares the update-schedule section, whose defaults are computed from the clock once per class
 * load. The last-update time is now, and the scheduled day and time of day are one hour from now.
 */
package unnamed;

import java.util.Calendar;
import java.util.GregorianCalendar;

public final class UpdateSettings extends SettingsSection {
	

	private static long lastUpdateTime;
	private static int updateDay;	
	private static long updateTime;

	final static private SettingEntry defaults[];
	//Default values	
	static{
		Calendar calendar=new GregorianCalendar();
		lastUpdateTime = calendar.getTimeInMillis();
		updateDay=calendar.get(Calendar.DAY_OF_WEEK);
		//Plus 1 hour.
		calendar.add(Calendar.HOUR_OF_DAY, 1);
		updateDay=calendar.get(Calendar.DAY_OF_WEEK);
		// Time of day in milliseconds since midnight. For example, 14:30 after the added hour
		// gives (14*60+30)*60*1000 = 52200000.
		updateTime=(calendar.get(Calendar.HOUR_OF_DAY) * 60 + calendar.get(Calendar.MINUTE)) * 60 * 1000;

		defaults=new SettingEntry[] {
        	new SettingEntry("upd_update_roaming", false),
        	new SettingEntry("upd_time", updateTime),
        	new SettingEntry("upd_day", updateDay),
        	new SettingEntry("upd_freq", 0),
        	new SettingEntry("upd_last_time", lastUpdateTime),        	
        	new SettingEntry("upd_last_ak_ver_loaded", ""),
        	new SettingEntry("upd_last_ak_ver_canceled", "")
        };
	}
	public UpdateSettings() {
		super(defaults);
		load(); 
	}
		

}
