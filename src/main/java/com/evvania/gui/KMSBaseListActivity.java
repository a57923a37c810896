/*
 * List-screen counterpart of the base activity. It sets up the same window and help menu and tells
 * the application about each pause. Only for the privacy contacts screen (tracking id 16) does it
 * register a license-state listener on resume and report status on pause. License changes are
 * pushed to the UI thread as a list refresh.
 */
package com.evvania.gui;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.Window;
import android.view.WindowManager;

import com.google.android.apps.analytics.easytracking.TrackedListActivity;
import com.dorrarex.kts.R;
import com.evvania.kmsshared.KMSApplication;
import com.evvania.privacyprotection.gui.PPContactsActivity;

import unnamed.HelpButtonUtils;
import unnamed.LicenseHost;
import unnamed.LicenseState;
import unnamed.LicenseStateListener;
import unnamed.Readyable;
import unnamed.RefreshListRunnable;

public abstract class KMSBaseListActivity extends TrackedListActivity implements Readyable, LicenseStateListener {
	protected LicenseHost	statsManager;
	private int mode = 0;
	public KMSBaseListActivity() {
		super();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The feature-flag host is fetched once here; onPause and onResume use it, so they rely on
		// onCreate having run.
		statsManager = ((KMSApplication) getApplication()).getFeatureFlags(); 
	}

	protected final void initLayout(int layout, int bkg) {
		Window wnd = getWindow();
		wnd.requestFeature(Window.FEATURE_NO_TITLE);
		wnd.setFormat(PixelFormat.RGBA_8888);
		wnd.addFlags(WindowManager.LayoutParams.FLAG_DITHER);
		setContentView(layout);
		if (bkg != 0) {
			findViewById(bkg).getBackground().setDither(true);
		}
		applyHelpContext();
		// Unlike the activity base, only a zero help id removes the menu key here.
		if (getHelpId() == 0) {
			// Disable menu button if no options menu present
			getWindow().clearFlags(0x08000000); // FLAG_NEEDS_MENU_KEY, not in the current SDK
		}
	}

	protected void onPause() {
        if (isReady()) {
            KMSApplication app = (KMSApplication)getApplication();
            app.decrementActivityCount();
        	
        }
		super.onPause();
        // Status is set after super.onPause; screens with tracking id -1 skip it.
        int trackingId = getTrackingId();
        if (trackingId != -1){
        	statsManager.setStatus(trackingId);
        }

	}

	public final void onStateChanged(LicenseState state) {
		// The callback may arrive off the main thread, so the refresh is posted with
		// runOnUiThread.
		runOnUiThread(new RefreshListRunnable(this, state));
	}

	public void onDataChanged() {
		// Override in subclasses
	}
	/**
	 * Only PPContactsActivity is tracked, with id 16; -1 means untracked.
	 */
	private int getTrackingId(){
        return (this instanceof PPContactsActivity) ? 16 : -1;       
		
	}
	public void onResume() {
		KMSApplication app = (KMSApplication) getApplication();
		// When checkActivityAccess returns true the screen finishes, yet the rest of onResume
		// still runs.
		if (app.checkActivityAccess(this, this)) {
			finish();
		}
		super.onResume();
       
        int trackedId = getTrackingId();
        if (trackedId != -1){
        	statsManager.addListener(this, trackedId);
        }
	}

	public boolean isReady() {
		return true;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		boolean b = false;
		// Always inflates the standard menu. With a zero help id it returns false and shows no
		// menu.
		if (getHelpId() != 0) {
			MenuInflater inflater = getMenuInflater();
			inflater.inflate(R.menu.kms_menu, menu);
			b = true;
		}
		return b;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean done = true;
		switch (item.getItemId()) {
		case R.id.itemHelp:
			Intent intent = new Intent(this, KMSHelpActivity.class);
			intent.putExtra("com.evvania.gui.helpid", this.getHelpId());
			startActivity(intent);
			break;

		default:
			done = false;
			break;
		}
		return done;
	}

	@Override
	public Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		switch (id) {
		// Id 243 yields no dialog here, whereas the activity base builds a hint dialog for it.
		case 243:
			synchronized (this) {
				dialog = null;
			}
			break;

		default:
			dialog = super.onCreateDialog(id);
		}
		return dialog;
	}

	private void applyHelpContext() {
        HelpButtonUtils.setHelpButtonState(this, getHelpId());
	}

	protected abstract int getHelpId();
}
