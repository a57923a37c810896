package com.evvania.containers;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.IBinder;
import android.os.Parcel;

import com.evvania.kmsshared.KMSApplication;

import java.util.Collections;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowBinder;

import testing.AdminServer;
import testing.Phone;
import unnamed.ParcelableItemList;

/**
 * A container policy pushed by the administration server is what the container app, bound to
 * ContainerExchangeService under its own uid, reads back.
 */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class ContainerPolicyTest {
    private AdminServer admin;

    @After
    public void tearDown() {
        admin.close();
    }

    @Test
    public void pushedContainerPolicyIsWhatTheContainerAppGets() throws Exception {
        admin = new AdminServer();
        Phone.start();
        admin.sync("<hash/><parameters><item><name>ContainerPolicies</name><value><data xsi:type=\"param:arrayvalue\">"
                + "<item><data xsi:type=\"param:params\">" + AdminServer.param("ContainerAppId", "xsd:string", "com.example.box")
                + AdminServer.param("ContainerFilesMode", "xsd:int", "1") + AdminServer.param("ContainerFilesEncrypt", "xsd:boolean", "true")
                + AdminServer.param("ContainerAuthMode", "xsd:int", "1") + AdminServer.param("ContainerAuthTimeout", "xsd:int", "15")
                + AdminServer.param("ContainerNetMode", "xsd:int", "2") + AdminServer.param("ContainerPhoneMode", "xsd:int", "1")
                + AdminServer.param("ContainerSmsMode", "xsd:int", "0") + "</data></item></data></value></item></parameters>");

        Context app = KMSApplication.sAppContext;
        PackageInfo box = new PackageInfo();
        box.packageName = "com.example.box";
        box.applicationInfo = new ApplicationInfo();
        box.applicationInfo.packageName = box.packageName;
        box.applicationInfo.uid = 10077;
        shadowOf(app.getPackageManager()).installPackage(box);
        ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo(box.packageName, 4321, null);
        process.uid = 10077;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(Collections.singletonList(process));
        ShadowBinder.setCallingUid(10077);
        IBinder binder = Robolectric.setupService(ContainerExchangeService.class).onBind(new Intent());
        Parcel request = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        request.writeInterfaceToken("com.evvania.containers.aidl.ContainerService");
        binder.transact(1, request, reply, 0);
        reply.setDataPosition(0);
        reply.readException();

        assertEquals("a policy follows", 1, reply.readInt());
        assertEquals("data mode", 1, reply.readInt());
        assertEquals("encrypted", 1, reply.readByte());
        assertEquals("authorization", 1, reply.readInt());
        assertEquals("authorization interval", 15, reply.readInt());
        assertEquals("network", 2, reply.readInt());
        assertEquals("send SMS", 0, reply.readInt());
        assertEquals("dialing", 1, reply.readInt());

        // Another app, without a policy, gets the defaults and not the first app's policy.
        ShadowBinder.setCallingUid(10078);
        reply = Parcel.obtain();
        request.setDataPosition(0);
        binder.transact(1, request, reply, 0);
        reply.setDataPosition(0);
        reply.readException();
        assertEquals(1, reply.readInt());
        assertEquals("data mode", 0, reply.readInt());
        assertEquals("encrypted", 0, reply.readByte());

        // A list sent with code 3 is read whole, as its writer wrote it.
        request = Parcel.obtain();
        request.writeInterfaceToken("com.evvania.containers.aidl.ContainerService");
        request.writeInt(1);
        new ParcelableItemList().writeToParcel(request, 0);
        request.setDataPosition(0);
        binder.transact(3, request, Parcel.obtain(), 0);
        assertEquals(0, request.dataAvail());
    }
}
