/*
 * Caches settings sections for the whole process, keyed by integer id. getSection builds a section
 * on its first request and returns that same object afterwards. reset swaps the stored JSON and
 * empties the cache, so later requests rebuild sections from the new data.
 */
package unnamed;

import com.evvania.kmsshared.KMSApplication;

import java.util.HashMap;
import java.util.Map;

public class SettingsRegistry {
	/**
	 * volatile lets the unsynchronized first check in getInstance see a fully built instance.
	 */
	private static volatile SettingsRegistry instance = null;
	
	private Map sections;
	private SettingsRegistry(){
		sections=new HashMap();
	}
	public static SettingsRegistry getInstance(){
		if(instance==null){
			synchronized(SettingsRegistry.class){
				if(instance ==null){//DCL protection
					instance=new SettingsRegistry();
				}
			}
			
		}
		return instance;
	}
	/**
	 * Synchronized so that two threads asking for the same id get one shared section. An id
	 * outside 0 to 21 gets null; that null is stored, and it is rebuilt as null on each call.
	 */
	public final synchronized SettingsSection getSection(int section_id){
		SettingsSection out=null;
		out=(SettingsSection)sections.get(section_id);
		if(out==null){
			out=createSection(section_id);
			sections.put(section_id, out);
		}
		return out;
	}
	public final synchronized void reset(String json_config){
		SettingsStorage.getInstance().replaceJson(json_config);
		// Sections already handed out keep their old values. Only sections created after this
		// clear re-read the replaced storage.
		sections.clear();
	}
	private static SettingsSection createSection(int section_id){
		SettingsSection out=null;
		switch(section_id){
		case 0:
			out=new AntivirusSettings();
			break;
		case 1:
			out=new AntiSpamComponent();
			break;
		case 2:
			out=new AntiTheftSettings(KMSApplication.sAppContext);
			break;
		case 3:
			out=new UpdateSettings();
			break;
		case 4:
			out=new ProtectionModeSettings();
			break;
		case 5:
			out=new MonitorSettings();
			break;
		case 6:
			out=new GeneralSettings();
			break;
		case 7:
			out=new BackupSettings();
			break;
		case 8:
			out=new RateSettings();
			break;
		case 9:
			out=new AppProtectionComponent();
			break;
		case 10:
			out=new WizardSettings();
			break;
		case 11:
			out=new ActivationSettings();
			break;
		case 12:
			out=new ReportedSettings();
			break;
		case 13:
			out=new AppControlSettings();
			break;
		// Ids 13 and 14 both build an AppControlSettings, but each is a separate cached object.
		case 14:
			out=new AppControlSettings();
			break;
		case 15:
			out=new PolicySettings();
			break;
		case 16:
			out=new LicenseHistorySettings();
			break;
		case 17:
			out=new AccountSettings();
			break;
		case 18:
			out=new ContainersSettings();
			break;
		case 19:
			out=new QuizSettings();
			break;
		case 20:
			out=new CertificateSettings();
			break;
		case 21:
			out=new MarketLicenseSettings();
			break;
			
		}
		return out;
	}
	

}
