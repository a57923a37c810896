/*
 * Holds all settings as one JSON object in memory, persisted to prefs.dat in the app's private
 * working directory. On first use it loads prefs.dat, falls back to newprefs.dat when prefs.dat is
 * empty, and otherwise migrates Android shared preferences or starts empty; it then runs
 * SettingsMigrator.upgrade. The typed getters write the given default into the JSON on a miss.
 * Only save touches the disk: it writes newprefs.dat first, then renames it over prefs.dat.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.evvania.kmsshared.KMSApplication;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Date;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public final class SettingsStorage {

	private static SettingsStorage instance;

	private JSONObject json = null;

	private SettingsStorage() {
		super();

		File sharedPrefs = null;
		// check if exists
		File mFil = KMSApplication.sAppContext.getDir("", Context.MODE_PRIVATE);// work dir
		File filePrefs = new File(mFil, "prefs.dat");
		// length() is zero both for an empty file and for a missing one, so either case checks for
		// a new file left by an interrupted save.
		if (filePrefs.length() == 0) {
			File newFilePrefs = new File(mFil, "newprefs.dat");
			if (newFilePrefs.exists() && newFilePrefs.length() > 0) {
				// восстановление работы из файла, если не сохранились настройки
				filePrefs = newFilePrefs;
			}
		}

		if (filePrefs.exists()) {
			FileInputStream fis = null;
			try {
				fis = new FileInputStream(filePrefs);
				// The buffer is sized from the file length and filled by a single read call. The
				// bytes are decoded with the platform default charset.
				byte[] x = new byte[(int) filePrefs.length()];
				fis.read(x);

				String messageAsString = new String(x);
				JSONTokener t = new JSONTokener(messageAsString);
				// A top-level value that is not a JSON object throws ClassCastException. Like
				// parse and IO errors, this leaves json null, and the code falls through to the
				// shared-prefs or empty path.
				json = (JSONObject) t.nextValue();
			} catch (FileNotFoundException e1) {
			} catch (JSONException e) {
				Log.e("SettingsStorage log", "Error parsing JSON");
				e.printStackTrace();
			} catch (IOException e1) {
				e1.printStackTrace();
			} catch (ClassCastException e) {
				e.printStackTrace();
			} finally {
				DeviceInfo.closeInputStream(fis);
			}
		}
		if (json == null) {
			// read shared prefs
			File appSettings = mFil.getParentFile();
			// Looks for prefs.xml in the shared_prefs folder under the working directory's parent,
			// which is where Android keeps the SharedPreferences file named "prefs".
			sharedPrefs = new File(appSettings.getAbsoluteFile() + "/shared_prefs", "prefs.xml");
			if (sharedPrefs.exists()) {
				// read prefs
				migrateSharedPrefs();
			} else {
				createEmpty();
			}
		}
		// Runs on every load path, including a freshly created empty object, which upgrade leaves
		// untouched.
		SettingsMigrator.upgrade(json);
	}

	private void createEmpty() {
		// JSON – JavaScript Object Notation
		json = new JSONObject();
		save();
	}

	private void migrateSharedPrefs() {
		json = new JSONObject();

		SharedPreferences sett = KMSApplication.sAppContext.getSharedPreferences("prefs", Context.MODE_PRIVATE);

		Map<String, ?> entries = sett.getAll();
		// Only Boolean, Integer, Long, String and null values are copied; Float and string-set
		// entries are dropped.
		for (String key : entries.keySet()) {
			Object value = entries.get(key);

			if (value instanceof Boolean) {
				putBoolean(key, (Boolean) value);
			} else if (value instanceof Integer) {
				putInteger(key, (Integer) value);
			} else if (value instanceof Long) {
				putLong(key, (Long) value);
			} else if (value instanceof String) {
				putString(key, (String) value);
			} else if (value == null) {
				// In org.json, put with a null value removes the key, so null entries end up
				// absent.
				putString(key, (String) value);
			}
		}
		save();
	}

	public synchronized static SettingsStorage getInstance() {
		if (instance == null) {
			instance = new SettingsStorage();
		}

		return instance;
	}

	/**
	 * A missing key, or a value that cannot be converted, returns defValue and also stores it in
	 * memory, so the default is written by the next save. The lock is the json object itself.
	 * getInteger, getString and getLong follow the same pattern.
	 */
	public final Boolean getBoolean(String key, Boolean defValue) {
		Boolean result = null;
		try {
			synchronized (json) {
				result = json.getBoolean(key);
			}
		} catch (JSONException e) {
			result = defValue;
			putBoolean(key, defValue);
		}
		return result;
	}

	public final Integer getInteger(String key, Integer defValue) {
		Integer result = null;
		try {
			synchronized (json) {
				result = json.getInt(key);
			}
		} catch (JSONException e) {
			result = defValue;
			putInteger(key, defValue);
		}
		return result;
	}

	public final String getString(String key, String defValue) {
		String result = null;
		try {
			synchronized (json) {
				result = json.getString(key);
			}
		} catch (JSONException e) {
			result = defValue;
			putString(key, defValue);
		}
		return result;
	}

	public final Long getLong(String key, Long defValue) {
		Long result = null;
		try {
			synchronized (json) {
				result = json.getLong(key);
			}
		} catch (JSONException e) {
			result = defValue;
			putLong(key, defValue);
		}
		return result;
	}

	public final void putBoolean(String key, Boolean value) {
		try {
			synchronized (json) {
				json.put(key, value);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public final void putInteger(String key, Integer value) {
		try {
			synchronized (json) {
				json.put(key, value);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public final void putString(String key, String value) {
		try {
			synchronized (json) {
				json.put(key, value);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	public final void putLong(String key, Long value) {
		try {
			synchronized (json) {
				json.put(key, value);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * A missing or JSON-null key returns defValue without storing it. Only a read failure, such as
	 * a non-numeric value, writes defValue back.
	 */
	public final Date getDate(String key, Date defValue) {

		Date result = null;
		try {
			result = defValue;
			synchronized (json) {
				if (!json.isNull(key)) {
					result = new Date(json.getLong(key));
				} else {
					result = defValue;
				}
			}

		} catch (JSONException e) {
			// result already holds defValue from the start of the try block, so this branch also
			// returns the default.
			Log.e("SettingsStorage log", "Assume read for \"" + key + "\" failed, then write default setting Date = " + defValue);
			putDate(key, defValue);

		} catch (Exception e) {
			result = defValue;
			putDate(key, defValue);
		}

		return result;
	}

	public final void putDate(String key, Date value) {
		try {
			synchronized (json) {
				// Dates are stored as epoch milliseconds, the form getDate reads back with
				// getLong.
				json.put(key, value.getTime());
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public final void save() {
		File mFil = KMSApplication.sAppContext.getDir("", Context.MODE_PRIVATE);// work dir
		File filePrefs = new File(mFil, "newprefs.dat");
		File oldFilePrefs = new File(mFil, "prefs.dat");

		/*
		 * Writing settings to file prefs.dat.
		 * First of all store to newprefs.dat file
		 * After writing a new file need to check delete old file prefs.dat and
		 * rename new file to prefs.dat.
		 * If it is in a new file is not reached, then read old configuration
		 * data
		 */

		try {
			/**
			 * Writing to new json-config file
			 */
			synchronized (json) {
				// The write happens under the json lock, so the text written is one consistent
				// snapshot. A failure to open the file is only logged, and the method continues to
				// the rename step.
				FileOutputStream fos = new FileOutputStream(filePrefs);
				try {
					fos.write(json.toString().getBytes());
					fos.flush();
				} finally {
					fos.close();
				}
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			Log.e("SettingsStorage log", "error writing file");
			e.printStackTrace();
			/**
			 * Cant save settings, then return
			 */
			return;
		}
		/**
		 * Renaming newprefs.dat to prefs.dat
		 * 
		 * Using original File and if here is a problem, then old data will be
		 * read in the next time
		 */
		if (filePrefs.exists() && (filePrefs.length() > 0)) {
			// prefs.dat is deleted before the rename. If the process stops between the two steps,
			// only newprefs.dat remains, and the constructor picks it up because prefs.dat then
			// has length zero.
			if (!oldFilePrefs.delete()) {
				Log.e("SettingsStorage log", "error deleting old settings file");
			}
			if (!filePrefs.renameTo(oldFilePrefs)) {
				Log.e("SettingsStorage log", "error renaming settings file");
			}
		}
	}

	/**
	 * Replaces the stored settings with the given config, upgrades and saves it.
	 * 
	 * @param jsonConfig
	 *            new configuration in json placed as string
	 */
	public final void replaceJson(String jsonConfig) {
		try {
			JSONObject newJson = new JSONObject(jsonConfig);
			// Upgrading before the swap means readers never see a config that has not been
			// upgraded. Invalid JSON leaves the current settings unchanged.
			SettingsMigrator.upgrade(newJson);// На случай, если нам подсунут
												// конфиг со старыми настройками
			synchronized (json) {
				json = newJson;
			}
			save();
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	public static File getFile() {
		File mFil = KMSApplication.sAppContext.getDir("", Context.MODE_PRIVATE);// work dir
		return new File(mFil, "prefs.dat");
	}

}
