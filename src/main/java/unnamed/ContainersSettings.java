/*
 * Keeps a map from application package to ContainerSettingsItem, persisted as one byte-array
 * entry. The constructor loads that entry and deserializes it if present; setContainers stores a
 * new map and reserializes it into the entry. The byte format is a count written with writeInt,
 * followed by that many serialized items in map order.
 */
package unnamed;

import com.evvania.kmsshared.settings.ContainerSettingsItem;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

public final class ContainersSettings extends SettingsSection {
	private static final SettingEntry[] defaults = new SettingEntry[] {
		new SettingEntry("containersData", null)
	};
	/**
	 * Starts empty, so with no stored data getContainers returns an empty map. After
	 * setContainers, the field holds an unmodifiable view instead.
	 */
	private Map containers = new LinkedHashMap();

	public ContainersSettings() {
		super(defaults);
		load();
		byte[] containersData = (byte[]) getValue(0);
		if (containersData != null) {
			// Corrupt bytes make unmarshall throw IllegalArgumentException, which escapes the
			// constructor.
			unmarshall(containersData);
		}
	}

	public final Map getContainers() {
		return this.containers;
	}

	public final void setContainers(Map containers) {
		// unmodifiableMap wraps the map without copying it, so later changes to the caller's map
		// show through getContainers but reach storage only on the next setContainers call.
		// Passing null throws NullPointerException here.
		this.containers = Collections.unmodifiableMap(containers);
		setValue(0, marshall());
	}

	private void unmarshall(byte[] bytes) {
		if (bytes == null) {
			throw new IllegalArgumentException("Failed to unmarshall containers");
		}
		this.containers = new LinkedHashMap();
		ObjectInputStream ois = null;
		try {
			ois = new ObjectInputStream(new ByteArrayInputStream(bytes));
			int itemsCount = ois.readInt();
			for (int i = 0; i < itemsCount; i++) {
				ContainerSettingsItem item = (ContainerSettingsItem) ois.readObject();
				// Items are keyed by package, so a later item with the same package replaces an
				// earlier one; a stored count of 3 with two items sharing a package yields a map
				// of 2.
				containers.put(item.getApplicationPackage(), item);
			}
		}
		catch (IOException ioe) {
			throw new IllegalArgumentException("Failed to unmarshall containers", ioe);
		}
		catch (ClassNotFoundException cnfe) {
			throw new IllegalArgumentException("Failed to unmarshall containers", cnfe);
		}
		finally {
			DeviceInfo.closeQuietly(ois);
		}
	}

	private byte[] marshall() {
		if (containers == null) {
			throw new IllegalStateException("Failed to marshall containers");
		}
		ByteArrayOutputStream bap = new ByteArrayOutputStream();
		try {
			ObjectOutputStream os = new ObjectOutputStream(bap);
			os.writeInt(containers.size());
			Collection itemList = containers.values();
			for (final Object item : itemList) {
				os.writeObject(item);
			}
			// Pushes ObjectOutputStream's buffered data into bap; without this, toByteArray could
			// miss the count and items.
			os.flush();
		}
		catch (IOException ioe) {
			throw new IllegalStateException("Failed to marshall containers", ioe);
		}
		finally	{
			// Closing a ByteArrayOutputStream leaves its contents readable, so toByteArray still
			// works after this.
			DeviceInfo.closeQuietly(bap);
		}
		return bap.toByteArray();
	}

}
