/*
 * Base screen for the app's activities. It picks an options menu by subclass and sets up a
 * title-less, dithered window with a help button. It tells the application's activity counter
 * about each pause and lets the application check access on every resume. Subclasses supply the
 * help id; a zero help id or zero menu id inflates no menu.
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

import com.google.android.apps.analytics.easytracking.TrackedActivity;
import com.dorrarex.kts.R;
import com.evvania.kmsshared.KMSApplication;

import unnamed.HelpButtonUtils;
import unnamed.HintDialog;
import unnamed.Readyable;

public abstract class KMSBaseActivity extends TrackedActivity implements Readyable {

	private int menuMode;

    public KMSBaseActivity() {
        super();
        this.menuMode = 0;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The enter-code screen gets the block menu (mode 2); every other subclass gets the
		// standard menu (mode 1).
		if (this instanceof KMSEnterCodeActivity) {
			menuMode = 2;
		} else {
			menuMode = 1;
		}
		super.onCreate(savedInstanceState);
	}

	/**
	 * Must run before any content is added, since requestFeature fails once a content view exists.
	 * bkg is the id of a view whose background gets dithering, or 0 for none.
	 */
	public final void initLayout(int layout, int bkg) {
		Window wnd = getWindow();
		wnd.requestFeature(Window.FEATURE_NO_TITLE);
		wnd.setFormat(PixelFormat.RGBA_8888);
		wnd.addFlags(WindowManager.LayoutParams.FLAG_DITHER);
		setContentView(layout);
		if (bkg != 0) {
			findViewById(bkg).getBackground().setDither(true);
		}
		applyHelpContext();
		if ((getMenuResId() == 0) || (getHelpId() == 0)) {
			// Disable menu button if no options menu present
			getWindow().clearFlags(0x08000000); // FLAG_NEEDS_MENU_KEY, not in the current SDK
		}
	}

	@Override
	public void onPause() {
		// The decrement happens only when isReady is true, so a subclass returning false is not
		// counted here.
		if (isReady()) {
			KMSApplication app = (KMSApplication) getApplication();
			app.decrementActivityCount();
		}
		super.onPause();
	}

	@Override
	protected void onResume() {
		KMSApplication app = (KMSApplication) getApplication();
		// The application checks access on every resume, before the superclass resume runs.
		app.enforceActivityAccess(this, this);
		super.onResume();
	}

	public boolean isReady() {
		return true;
	}

	protected final void applyHelpContext() {
        HelpButtonUtils.setHelpButtonState(this, getHelpId());
	}

	protected abstract int getHelpId();

	private int getMenuResId() {
		int menuId = 0;
		// Maps menuMode to a menu resource. Any value outside 1 to 3 gives 0, which means no menu.
		switch (menuMode) {
            case 1:
                menuId = R.menu.kms_menu;
                break;

            case 2:
                menuId = R.menu.kms_menu_block;
                break;

            case 3:
                menuId = R.menu.kms_menu_recover;
                break;
		}
		return menuId;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
        int menuId = getMenuResId();
		if ((getHelpId() != 0) && (menuId != 0)) {
			MenuInflater inflater = getMenuInflater();
            inflater.inflate(menuId, menu);
		}
		return menuId != 0;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean done = true;
		switch (item.getItemId()) {
            case R.id.itemHelp:
                Intent intent = new Intent(this, KMSHelpActivity.class);
                // The help screen receives the help id under this extra key.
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
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		switch (id) {
            // Hint dialog for the anti-spam settings
            case 243:
                dialog = new HintDialog(this, R.array.hint_as_settings);
                break;

            default:
                dialog = super.onCreateDialog(id);
		}
		return dialog;
	}

}
