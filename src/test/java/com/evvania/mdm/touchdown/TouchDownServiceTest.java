package com.evvania.mdm.touchdown;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.os.IBinder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import testing.Phone;
import unnamed.AccountSettings;
import unnamed.QueryRequest;
import unnamed.SettingsRegistry;
import unnamed.TouchDownQuery;

/**
 * The TouchDown email client binds TouchDownService and reads the provisioned account from the
 * account settings, by name and by request.
 */
@RunWith(RobolectricTestRunner.class)
public class TouchDownServiceTest {
    @Test
    public void boundClientReadsTheAccountSettings() throws Exception {
        Phone.start();
        AccountSettings account = (AccountSettings) SettingsRegistry.getInstance().getSection(17);
        account.setValue(2, "user@example.com");
        account.setValue(4, "mail.example.com");
        account.setValue(7, Boolean.TRUE);
        account.save();

        IBinder binder = Robolectric.setupService(TouchDownService.class).onBind(new Intent());
        TouchDownQuery client = (TouchDownQuery) binder.queryLocalInterface("com.mdm.android.aidl.IMDMClientService");

        assertEquals("user@example.com", client.findByName("email").getValues().get("email"));
        assertNull("an unknown name has no answer", client.findByName("color"));
        assertEquals("{server=mail.example.com, allow_any_server_cert=true}",
                client.findByRequest(new QueryRequest(new String[] {"server", "color", "allow_any_server_cert"})).getValues().toString());
    }
}
