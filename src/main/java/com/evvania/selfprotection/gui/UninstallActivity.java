/*
 * Walks the user through uninstalling with a two-state dialog. In the confirm state the first
 * button checks the stored password: with none it goes straight on, otherwise it opens the
 * code-entry screen, and onRestart continues once the session flag is set. showDisableAdminPrompt
 * relabels the same views and switches to the remove-admin state, or goes straight to
 * completeUninstall when no admin is active. completeUninstall may first open the
 * privacy-protection screen and resume from onActivityResult, then forwards the blocked app's
 * command, unblocks contacts and finishes. The second button and Back cancel through leaveScreen.
 */
package com.evvania.selfprotection.gui;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.dorrarex.kts.R;
import com.evvania.antispam.ContactsBlocker;
import com.evvania.gui.KMSBaseActivity;
import com.evvania.gui.KMSEnterCodeActivity;
import com.evvania.kmsshared.DefaultActionHandler;
import com.evvania.kmsshared.KMSApplication;
import com.evvania.privacyprotection.gui.PrivacyProtectionActivity;

import unnamed.DeviceAdminHelper;
import unnamed.DeviceFeatures;
import unnamed.DeviceInfo;
import unnamed.GeneralSettings;
import unnamed.ProtectionModeSettings;
import unnamed.SettingsRegistry;
import unnamed.StringUtils;

public class UninstallActivity extends KMSBaseActivity implements View.OnClickListener
{
    /**
     * dialogState only moves from STATE_CONFIRM to STATE_REMOVE_ADMIN, in showDisableAdminPrompt,
     * and what Button01 does follows it.
     */
    static final private int STATE_CONFIRM = 1;
    static final private int STATE_REMOVE_ADMIN = 2;
    
    private int    dialogState = STATE_CONFIRM;
    /**
     * Optional extra; when present it is passed to forwardCommand both on cancel and on
     * completion.
     */
    private String blockedApp;
    private boolean launchedFromAd;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // Restricted mode picks the uninstall_kms layout, otherwise uninstall_kts; both are looked
        // up for Button01 and Button02 here and for infoText later.
        if( DeviceFeatures.isRestricted() )
        {
            initLayout( R.layout.uninstall_kms, 0 );
        }
        else
        {
            initLayout( R.layout.uninstall_kts, 0 );
        }
        
        ((Button) findViewById( R.id.Button02 )).setOnClickListener( this );
        ((Button) findViewById( R.id.Button01 )).setOnClickListener( this );

        blockedApp = getIntent().getStringExtra( "com.evvania.uninstall.blockedapp" );

        launchedFromAd = getIntent().getBooleanExtra("com.evvania.UninstallActivity.launchedFromAd", false);
    }

    /**
     * When opened from an ad the activity simply finishes; otherwise it does not finish here and
     * DeviceInfo.setLockEnabled(this, false) is called instead.
     */
    private void leaveScreen()
    {
        if( launchedFromAd )
        {
            finish();
        }
        else
        {
            DeviceInfo.setLockEnabled(this, false);
        }
    }
    
    @Override
    public boolean onKeyDown( int keyCode, KeyEvent event )
    {
        boolean result = false;
        // Back clears the session flag and leaves, and the event is reported as handled instead of
        // being passed to super.
        if( keyCode == KeyEvent.KEYCODE_BACK )
        {
            KMSApplication.setSessionFlag(false);
            
            leaveScreen();
            result = true;
        }
        else
        {
            result = super.onKeyDown( keyCode, event );
        }

        return result;
    }

    @Override
    public final boolean isReady()
    {
        return false;
    }

    @Override
    protected final int getHelpId()
    {
        return 0;
    }

    @Override
    protected void onRestart()
    {
        super.onRestart();
        
        // The code-entry screen is started with startActivity, not for a result, so its outcome is
        // picked up here through the session flag when this activity restarts; in the remove-admin
        // state nothing is redone.
        if( dialogState == STATE_CONFIRM && KMSApplication.isSessionFlagSet() )
        {
            showDisableAdminPrompt();
        }
    }

    @Override
    public void onClick( View v )
    {
        if( v.getId() == R.id.Button01 )
        {
            if( dialogState == STATE_CONFIRM )
            {
                GeneralSettings settings = (GeneralSettings)SettingsRegistry.getInstance().getSection( 6 );

                String hash     = settings.getPasswordHash();
                String password = settings.getPassword();

                // The code step is skipped only when both the hash and the plain password are
                // empty.
                if( StringUtils.isEmpty(hash) && StringUtils.isEmpty(password) )
                {
                    showDisableAdminPrompt();
                }
                else
                {
                    boolean expiration = false;
                    Intent intentEnterCode = new Intent( this, KMSEnterCodeActivity.class );
                    // Mode 3 and the unblockuninstall and entercodenonext extras go to the
                    // code-entry screen, which NEW_TASK with MULTIPLE_TASK opens in a separate
                    // task kept out of recents.
                    intentEnterCode.putExtra( "com.evvania.gui.entercodemode", 3 );
                    intentEnterCode.putExtra( "com.evvania.gui.codeexpiration", expiration );
                    intentEnterCode.putExtra( "com.evvania.gui.unblockuninstall", true );
                    intentEnterCode.putExtra( "com.evvania.gui.entercodenonext", true );
                    intentEnterCode.addFlags( Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS );
                    intentEnterCode.addFlags( Intent.FLAG_ACTIVITY_MULTIPLE_TASK ); // FLAG_ACTIVITY_MULTIPLE_TASK
                    intentEnterCode.addFlags( Intent.FLAG_ACTIVITY_NEW_TASK );
                    intentEnterCode.addFlags( Intent.FLAG_ACTIVITY_CLEAR_TOP );
                    startActivity( intentEnterCode );
                }
            }
            else //STATE_REMOVE_ADMIN
            {
                // Reached only after showDisableAdminPrompt found admin support and an active
                // admin, which is removed before the uninstall completes.
                DeviceAdminHelper.removeDeviceAdmin(getApplicationContext());
                completeUninstall();
            }
        }
        else if( v.getId() == R.id.Button02 )
        {
            KMSApplication application = (KMSApplication)getApplication();
            // Cancel clears the session flag just as Back does, forwards any blocked app's
            // command, then leaves.
            KMSApplication.setSessionFlag(false);
            
            if( !StringUtils.isEmpty(blockedApp) )
            {
                application.forwardCommand(blockedApp);
            }
            leaveScreen();
        }
    }

    private void showDisableAdminPrompt()
    {
        // Without device-admin support or an active admin there is nothing to disable, so uninstall
        // completes directly.
        if( !DeviceInfo.isDeviceAdminSupported() || !DeviceAdminHelper.isDeviceAdminActive(getApplicationContext()) )
        {
            completeUninstall();
            return;
        }

        // The dialog is reused: only its texts and the state change, so the next Button01 press
        // removes the admin.
        TextView infoText = (TextView)findViewById( R.id.infoText );

        infoText.setText( DeviceFeatures.isRestricted() ? R.string.str_disable_deviceadmin_text : R.string.str_kts_disable_deviceadmin_text );
        ((Button) findViewById( R.id.Button01 )).setText( R.string.str_disable_deviceadmin_continue );
        ((Button) findViewById( R.id.Button02 )).setText( R.string.str_disable_deviceadmin_cancel );
        dialogState = STATE_REMOVE_ADMIN;
    }

    @Override
    protected void onActivityResult( int requestCode, int resultCode, Intent data )
    {
        // Any result code for request 100 reruns completeUninstall, which checks section 4 again;
        // if it still reports the current mode, the privacy screen opens once more, so the
        // uninstall goes on only after it no longer does.
        if( requestCode == 100 )
        {
            completeUninstall();
        }

        super.onActivityResult( requestCode, resultCode, data );
    }

    /**
     * Launches Privacy Protection activity if needed
     * @return true if Privacy Protection activity is needed and all further actions
     *  with uninstall should be interrupted
     */
    private boolean launchPrivacyProtectionIfNeeded()
    {
        boolean result = false;

        ProtectionModeSettings settings = (ProtectionModeSettings) SettingsRegistry.getInstance().getSection( 4 );
        if( settings.isCurrentMode() )
        {
            startActivityForResult( new Intent( this, PrivacyProtectionActivity.class ), 100 );
            result = true;
        }
        return result;
    }

    /**
     * Completes uninstall unless Privacy Protection activity is launched first;
     * in that case it is called again from {@link #onActivityResult}.
     */
    private void completeUninstall()
    {
        if( !launchPrivacyProtectionIfNeeded() )
        {
            // Tracking runs only on the pass that actually completes, not when privacy protection
            // interrupts.
            DefaultActionHandler.trackUninstall();

            KMSApplication application = (KMSApplication)getApplication();
            if( !StringUtils.isEmpty(blockedApp) )
            {
                application.forwardCommand(blockedApp);
            }
            
            // When opened from an ad the session flag is left as it is.
            if (!launchedFromAd)
            {
                KMSApplication.setSessionFlag(false);
            }

            // Contacts are unblocked, then the screen closes.
            ContactsBlocker.unblockContacts(this);
            finish();
        }
    }
}
