/*
 * Receives device-admin callbacks and ties them to the lock state kept in settings sections 2 and
 * 6. A disable request first shows the lock screen, disabling clears the stored inactivity time,
 * and enabling applies the camera policy. A correct password restores any stored inactivity time,
 * clears the blocked flag and, if the device had been blocked, relaxes the password policy, resets
 * the password and shows an unlock notice. Failed passwords are counted only while blocked, and
 * every second one calls KMSApplication.unlockDevice(false).
 */
package com.evvania.selfprotection;

import android.app.admin.DeviceAdminReceiver;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.dorrarex.kts.R;
import com.evvania.antitheft.gui.LockInfoActivity;
import com.evvania.kmsshared.KMSApplication;

import unnamed.AntiTheftSettings;
import unnamed.CameraPolicy;
import unnamed.DeviceAdminHelper;
import unnamed.GeneralSettings;
import unnamed.SettingsRegistry;

public class DeviceAdmin extends DeviceAdminReceiver
{
    /**
     * Static so the count survives between broadcasts, which may each reach a new receiver
     * instance; it returns to 0 on success or after reaching 2.
     */
    private static int failedPasswordAttempts = 0;
    
    @Override
    public CharSequence onDisableRequested( Context context, Intent intent )
    {
        //lock device immediately
        KMSApplication.showLockScreen( true, context.getString( R.string.str_block_device_when_disable_device_admin ) );
        // The lock screen is requested before super's text is returned to the system.
        return super.onDisableRequested( context, intent );
    }
    
    @Override
    public void onDisabled( Context context, Intent intent )
    {
        AntiTheftSettings settings = (AntiTheftSettings)SettingsRegistry.getInstance().getSection( 2 );
        // Zero is the value onPasswordSucceeded treats as nothing to restore, so no stale
        // inactivity time is applied after the admin is disabled.
        settings.setValue( 14, Long.valueOf( 0 ) );
        settings.save();
        super.onDisabled( context, intent );
    }

    @Override
    public void onEnabled(Context context, Intent intent) {
        super.onEnabled(context, intent);
        // Runs after super.onEnabled and uses the application context rather than the receiver's.
        CameraPolicy.applyCameraPolicy(KMSApplication.sAppContext);
    }
    
    @Override
    public void onPasswordSucceeded( Context context, Intent intent )
    {
        AntiTheftSettings antiTheftSettings = (AntiTheftSettings)SettingsRegistry.getInstance().getSection( 2 );
        long inactivityTime= ( Long ) antiTheftSettings.getValue( 14 );
        
        // A nonzero stored value is cleared and saved before it is applied, so a later success
        // does not apply it again; a stored 30000, for example, is written back as 0 and then
        // passed to setInactivityTime.
        if( inactivityTime != 0 )
        {
            antiTheftSettings.setValue( 14, Long.valueOf( 0) );
            antiTheftSettings.save();
            DeviceAdminHelper.setInactivityTime(context, inactivityTime );
        }
        
        GeneralSettings settings = (GeneralSettings)SettingsRegistry.getInstance().getSection( 6 );
        boolean wasBlocked;
        
        // Reading and clearing the blocked flag under the class lock makes the test-and-clear one
        // step for any code locking GeneralSettings.class, so only one such caller sees wasBlocked
        // as true.
        synchronized( GeneralSettings.class )
        {
            wasBlocked = settings.isBlocked();
            settings.setBlocked( false );
            settings.save();
        }
        
        if( wasBlocked )
        {
            DevicePolicyManager devicePolicy = (DevicePolicyManager)context.getSystemService( Context.DEVICE_POLICY_SERVICE );
            ComponentName admin = new ComponentName( context, DeviceAdmin.class );
            // Quality and minimum length are lowered first so the reset below meets the active
            // policy; an exception from resetPassword is swallowed and the notice still shows.
            devicePolicy.setPasswordQuality( admin, DevicePolicyManager.PASSWORD_QUALITY_UNSPECIFIED );
            devicePolicy.setPasswordMinimumLength( admin, 0 );
            try
            {
                devicePolicy.resetPassword( "", 0 );
            }
            catch( Exception e )
            {
                // a failed password reset is ignored
            }
            
            // NEW_TASK is required because the receiver's context is not an activity; NO_HISTORY
            // and EXCLUDE_FROM_RECENTS keep the notice out of the back stack and the recents list.
            Intent intentNotify = new Intent( context, LockInfoActivity.class );
            intentNotify.addFlags( Intent.FLAG_ACTIVITY_NEW_TASK ); 
            intentNotify.addFlags( Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS ); 
            intentNotify.addFlags( Intent.FLAG_ACTIVITY_NO_HISTORY ); 
            intentNotify.putExtra( "com.dorrarex.kts.LockInfoActivity.title", context.getString( R.string.str_device_admin_unlocked_dialog_title ) );
            intentNotify.putExtra( "com.dorrarex.kts.LockInfoActivity.info",  context.getString( R.string.str_device_admin_unlocked_dialog_info ) );
            intentNotify.putExtra( "com.dorrarex.kts.LockInfoActivity.ok",    context.getString( R.string.str_device_admin_unlocked_dialog_ok_btn ) );
            context.startActivity( intentNotify );
        }
    
        failedPasswordAttempts = 0;
        super.onPasswordSucceeded( context, intent );
    }
    
    @Override
    public void onPasswordFailed( Context context, Intent intent )
    {
        GeneralSettings settings = (GeneralSettings)SettingsRegistry.getInstance().getSection( 6 );
        
        // Failures while not blocked neither count nor reset the counter.
        if( settings.isBlocked() )
        {
            ++failedPasswordAttempts;
            // Reaching 2 calls unlockDevice(false) and restarts the count, so the call repeats
            // every second failure: failures 1 and 2 trigger it once, 3 and 4 again.
            if( failedPasswordAttempts == 2 )
            {
                KMSApplication.unlockDevice( false );
                failedPasswordAttempts = 0;
            }    
        }

        super.onPasswordFailed( context, intent );
    }
}
