/*
 * Base class for settings sections. A section is an array of entries addressed by index, read from
 * and written to the shared SettingsStorage by load and save, with value access synchronized on
 * the section.
 */
package unnamed;

public abstract class SettingsSection {
	
	private SettingEntry[] items;
	
	public SettingsSection(SettingEntry[] items){
		this.items=items;
	}
	public final synchronized Object getValue(int index){
		return this.items[index].value;
	}
	public final SettingEntry getItem(int index){
		return this.items[index];
	}
	public final synchronized SettingsSection setValue(int index, Object value){
		this.items[index].value = value;
		return this;
	}	
	public Object get(int index){
		return getValue(index);
	}
	public SettingsSection set(int index, Object value){
		return setValue(index, value);
	}
	public final synchronized void load(){
		SettingsStorage storage=SettingsStorage.getInstance();
		for(SettingEntry i : items){
			i.read(storage);
		}
	}
	public synchronized void save(){
		SettingsStorage storage=SettingsStorage.getInstance();
		for(SettingEntry i : items){
			i.write(storage);
		}
		// Entries go into the in-memory JSON first, then one file write persists the whole store,
		// including keys that belong to other sections.
		storage.save();		
	}
}
