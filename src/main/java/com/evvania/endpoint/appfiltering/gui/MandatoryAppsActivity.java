/*
 * Lists the apps that app control reports as uninstalled and lets the user install them all or
 * postpone. The set is read once in onCreate and shown by name. On Install, each entry's url and
 * name start an ApkDownloadTask before the activity finishes.
 */
package com.evvania.endpoint.appfiltering.gui;

import android.app.NotificationManager;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.dorrarex.kts.R;
import com.evvania.gui.KMSBaseActivity;
import com.evvania.kmsshared.KMSApplication;
import com.evvania.libadminkit.Settings$AppControlEntry;

import java.util.Iterator;
import java.util.Set;

import unnamed.ApkDownloadTask;

public class MandatoryAppsActivity extends KMSBaseActivity implements View.OnClickListener {
	private Set uninstalledApps;
	private static int instanceCount = 0;
	public NotificationManager notificationManager;
	
    public static int getMenuResId() {
        // Returns the current count and then increments it, so the first call gives 0 and the next
        // gives 1.
        return MandatoryAppsActivity.instanceCount++;
    }

    @Override
    protected final int getHelpId() {
        return 0;
    }

    @Override
    protected void onCreate(Bundle freezedState) {
        super.onCreate(freezedState);
        initLayout(R.layout.mandatory_apps_screen, 0);

        uninstalledApps = ((KMSApplication)KMSApplication.sAppContext).getDaemon().getAppControl().getUninstalledApps();

        ArrayAdapter adapter = new ArrayAdapter(this, android.R.layout.simple_list_item_1,
        		toStringArray(uninstalledApps));
        
        ((ListView) this.findViewById(R.id.unistalled_apps_list_view)).
        	setAdapter(adapter);

        findViewById(R.id.button_install).setOnClickListener(this);
        findViewById(R.id.button_remind_later).setOnClickListener(this);
        
        notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
    }

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.button_install:
			for (Settings$AppControlEntry e : (Set<Settings$AppControlEntry>)uninstalledApps) {
				// One task per entry, all started before finish, and each task is given this
				// activity.
				new ApkDownloadTask(this).execute(e.url, e.name);
			}
			finish();
			break;
		case R.id.button_remind_later:
			finish();
			break;
		}
	}
	
	private static String[] toStringArray(Set set) {
		// Names are placed in the set's iteration order. An empty set gives an empty array and so
		// an empty list.
		String[] result = new String[set.size()];
		int i = 0;
		Iterator it = set.iterator();
		while (it.hasNext()) {
			Settings$AppControlEntry e = (Settings$AppControlEntry)it.next();
			result[i++] = e.name; 
		}
		return result;
	}
}
