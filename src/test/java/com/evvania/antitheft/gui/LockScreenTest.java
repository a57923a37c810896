package com.evvania.antitheft.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dorrarex.kts.R;
import com.evvania.kmsshared.KMSApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import testing.AntiTheft;
import testing.Phone;
import unnamed.AntiTheftSettings;
import unnamed.GeneralSettings;
import unnamed.SettingsRegistry;

/**
 * The device lock screen: it shows the owner's lock text; "reset password" asks for the recovery
 * code of the portal registration and, given the right one, shows the secret code.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LockScreenTest {
    @Test
    public void theRecoveryCodeRevealsTheSecretCodeAndAWrongOneIsRefused() throws Exception {
        Phone.start();
        AntiTheft.adminActive();
        AntiTheft.secretCode("1234");
        GeneralSettings general = (GeneralSettings) SettingsRegistry.getInstance().getSection(6);
        general.setRecoveryCode("1234567890123456");
        general.save();
        AntiTheftSettings settings = (AntiTheftSettings) SettingsRegistry.getInstance().getSection(2);
        settings.setValue(2, "Found me? Call +15550001");
        settings.save();

        KMSApplication.lockDevice();
        Intent open = shadowOf(KMSApplication.getInstance()).getNextStartedActivity();
        assertNotNull("the lock screen is opened", open);
        DeviceAdminLockScreenActivity lock = Robolectric.buildActivity(DeviceAdminLockScreenActivity.class, open).setup().visible().get();
        assertEquals("Found me? Call +15550001", ((TextView) lock.findViewById(R.id.infoText)).getText().toString());
        Phone.save(lock, "lock_screen");

        lock.findViewById(R.id.btnResetPwd).performClick();
        ((EditText) lock.findViewById(R.id.editRecoveryCode)).setText("1111111111111111");
        lock.findViewById(R.id.btnCheckRecoveryCode).performClick();
        TextView answer = (TextView) lock.findViewById(R.id.checkResponse);
        assertEquals(View.VISIBLE, answer.getVisibility());
        assertEquals(lock.getString(R.string.str_recovery_code_incorrect), answer.getText().toString());

        ((EditText) lock.findViewById(R.id.editRecoveryCode)).setText("1234567890123456");
        lock.findViewById(R.id.btnCheckRecoveryCode).performClick();
        assertEquals("1234", ((TextView) lock.findViewById(R.id.secretCode)).getText().toString());

        lock.findViewById(R.id.btnUnlock).performClick();
        assertTrue(lock.isFinishing());
    }
}
