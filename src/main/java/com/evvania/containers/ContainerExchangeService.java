/*
 * Bound service that answers a caller with the container settings configured for the caller's
 * package. resolveSettings maps the binder calling uid to a package name through a static cache
 * filled from the running process list. It then looks that package up in settings section 18 and
 * copies the entry into a ContainerSettings, falling back to an empty one. The cache is shared by
 * all instances and guarded by its own monitor.
 */
package com.evvania.containers;

import android.app.ActivityManager;
import android.app.Service;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Binder;
import android.os.IBinder;

import com.evvania.containers.aidl.ContainerService$Stub;
import com.evvania.kmsshared.settings.ContainerSettingsItem;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import unnamed.ContainerServiceStub;
import unnamed.ContainerSettings;
import unnamed.ContainersSettings;
import unnamed.SettingsRegistry;
import unnamed.ContainerPolicy;

public class ContainerExchangeService extends Service
{
	/**
	 * Cache from uid to package name. Each package name appears under at most one uid, because an
	 * older entry for it is dropped before a new one is added.
	 */
	private static final Map uidToPackage = new HashMap();
	private final ContainerService$Stub binder;

	public ContainerExchangeService()
	{
		this.binder = new ContainerServiceStub(this);
	}

	// Accessor used by the binder stub
	public static ContainerSettings getSettings(ContainerExchangeService service)
	{
		return service.resolveSettings();
	}

	@Override
	public IBinder onBind(Intent intent)
	{
		return this.binder;
	}

	private ContainerSettings resolveSettings()
	{
		// Binder.getCallingUid gives the remote caller's uid only while a binder call is being
		// handled; outside one it returns this process's own uid.
		String packageName = getPackageForUid(Binder.getCallingUid());
		ContainerSettingsItem settingsItem = getSettingsItem(packageName);
		return (settingsItem != null) ? toSettings(settingsItem) : new ContainerSettings();
	}

	private String getPackageForUid(int uid)
	{
		String resolvedPackage;
		synchronized (uidToPackage)
		{
		if (uidToPackage.containsKey(uid))
		{
			resolvedPackage = (String) uidToPackage.get(uid);
		}
		else
		{
			ActivityManager manager = (ActivityManager) getSystemService("activity");
			List list = manager.getRunningAppProcesses();
			PackageManager packageManager = getPackageManager();
			// Stays empty when no running process has the uid. That result is not cached, so the
			// next call scans again.
			resolvedPackage = "";
			Iterator iterator = list.iterator();
			while (iterator.hasNext())
			{
				ActivityManager.RunningAppProcessInfo pinfo = (ActivityManager.RunningAppProcessInfo) iterator.next();
				try
				{
					if (pinfo.uid == uid)
					{
						// The process name is treated as a package name. A process whose name is
						// not a package makes this call throw, and the catch below skips it.
						ApplicationInfo info = packageManager.getApplicationInfo(pinfo.processName, 128);
						String packageName = info.packageName;
						resolvedPackage = packageName;
						// If no uid maps to this package, findUidByPackage returns null and the
						// remove changes nothing.
						uidToPackage.remove(findUidByPackage(uidToPackage, packageName));
						uidToPackage.put(uid, packageName);
					}
					
				}
				catch (Exception ex)
				{
				}
			}
		}
		}
		return resolvedPackage;
	}

	private static Integer findUidByPackage(Map map, String packageName)
	{
		Iterator iterator = map.entrySet().iterator();

		while (iterator.hasNext())
		{
			Map.Entry entry = (Map.Entry) iterator.next();
			if (((String) entry.getValue()).equals(packageName))
				return (Integer) entry.getKey();
		}

		return null;
	}

	private static ContainerSettingsItem getSettingsItem(String packageName)
	{
		ContainersSettings containersSettings = (ContainersSettings) SettingsRegistry.getInstance().getSection(18);

		return (ContainerSettingsItem) containersSettings.getContainers().get(packageName);
	}

	private static ContainerSettings toSettings(ContainerSettingsItem settingsItem)
	{
		ContainerSettings settings = new ContainerSettings();
		settings.setAuthInterval(settingsItem.getAuthDelay());
		// Enum policies are sent as ordinals, so a Deny dialing policy becomes 2. The encryption
		// flag goes to setEnabled.
		settings.setRequireAuth(policyOrdinal(settingsItem.getAuthPolicy()));
		settings.setAllowDialNumber(policyOrdinal(settingsItem.getDialingPolicy()));
		settings.setAllowSendSms(policyOrdinal(settingsItem.getSendSmsPolicy()));
		settings.setContainerDataMode(settingsItem.getContainersData().getDataMode());
		settings.setEnabled(settingsItem.getContainersData().isEncrypt());
		settings.setNetworkMode(policyOrdinal(settingsItem.getNetworkPolicy()));
		return settings;
	}

	private static int policyOrdinal(ContainerPolicy ord)
	{
		return ord.ordinal();
	}
}
