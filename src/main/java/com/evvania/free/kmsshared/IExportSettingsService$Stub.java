/*
 * Server side of a Binder interface with four calls. The constructor registers this object under
 * DESCRIPTOR. asInterface turns an IBinder into either that local object or a proxy. onTransact
 * unpacks each incoming call code, checks the interface token, runs the matching method the
 * subclass supplies and writes any result into the reply parcel.
 */
package com.evvania.free.kmsshared;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.List;

import unnamed.ExportSettingsServiceProxy;

public abstract class IExportSettingsService$Stub extends Binder implements IExportSettingsService {
    private static final String DESCRIPTOR = "com.evvania.free.kmsshared.IExportSettingsService";
    
    /**
     * Codes count up from FIRST_CALL_TRANSACTION in this order; a caller must send the same
     * numbers, so renumbering breaks cross-process calls.
     */
    private static final int TRANSACTION_getSettingsText     = FIRST_CALL_TRANSACTION;
    private static final int TRANSACTION_getExportedItems    = FIRST_CALL_TRANSACTION + 1;
    private static final int TRANSACTION_getExportedContacts = FIRST_CALL_TRANSACTION + 2;
    private static final int TRANSACTION_exportSettings      = FIRST_CALL_TRANSACTION + 3;

    public IExportSettingsService$Stub() {
        // Lets queryLocalInterface on this binder return this object, which asInterface relies on
        // for same-process callers.
        attachInterface(this, DESCRIPTOR);
    }
    

    public static IExportSettingsService asInterface(IBinder obj) {
        if (obj == null) {
            return null;
        }
        
        // In the same process the local object is returned directly. Otherwise calls go through a
        // proxy that marshals them over the binder.
        IInterface iface = obj.queryLocalInterface(DESCRIPTOR);
        if ((iface != null) && (iface instanceof IExportSettingsService)) {
            return (IExportSettingsService) iface;
        }
        
        return (IExportSettingsService) new ExportSettingsServiceProxy(obj);
    }

    @Override
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        boolean bRC = true;
        
        switch (code) {
        // Answers descriptor queries without running any service method.
        case INTERFACE_TRANSACTION:
            reply.writeString(DESCRIPTOR);
            break;
            
        case TRANSACTION_getExportedContacts: {
            // Throws before the method runs if the parcel's interface token is not DESCRIPTOR.
            data.enforceInterface(DESCRIPTOR);
            List result = getExportedContacts();
            // The no-exception header goes first so the caller reads the status and then the
            // payload in the right order.
            reply.writeNoException();
            reply.writeList(result);
            break;
        }
        
        case TRANSACTION_getExportedItems: {
            data.enforceInterface(DESCRIPTOR);
            List result = getExportedItems();
            reply.writeNoException();
            reply.writeList(result);
            break;
        }
        
        case TRANSACTION_getSettingsText: {
            data.enforceInterface(DESCRIPTOR);
            String result = getSettingsText();
            reply.writeNoException();
            reply.writeString(result);
            break;
        }
        
        case TRANSACTION_exportSettings: {
            data.enforceInterface(DESCRIPTOR);
            exportSettings();
            reply.writeNoException();
            break;
        }
        
        // Unknown codes fall back to Binder's default handling, which also decides the return
        // value.
        default:
            bRC = super.onTransact(code, data, reply, flags);
            break;
        }
        
        return bRC;
    }
    
}
