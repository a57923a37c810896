package com.dorrarex.kts.antitheft;

import com.evvania.kmsshared.KMSApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import testing.Phone;

@RunWith(RobolectricTestRunner.class)
public class ProbeTest {
    @Test
    public void probe() throws Exception {
        Phone.start();
        KMSApplication app = (KMSApplication) KMSApplication.sAppContext;
        unnamed.LicenseStatus l = app.getFeatureFlags().getLicense();
        System.out.println("PROBE license " + l + " kind=" + (l == null ? -1 : l.getKind()));
        if (l != null) for (int i = 0; i < 36; i++) System.out.println("PROBE f" + i + "=" + l.hasFeature(i));
        if (l != null) System.out.println("PROBE blocked=" + l.getState().isBlocked());
    }
}
