package com.mdm.android.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

import unnamed.TouchDownQuery;

/**
 * Stand-in for the binder stub of the TouchDown email client's MDM interface, whose definition
 * is not available. The queries are the ones TouchDownQuery declares; the binder serves callers
 * in the same process through queryLocalInterface and marshals no transactions.
 */
public abstract class IMDMClientService$Stub extends Binder implements IInterface, TouchDownQuery {

    public IMDMClientService$Stub() {
        this.attachInterface(this, "com.mdm.android.aidl.IMDMClientService");
    }

    @Override
    public IBinder asBinder() {
        return this;
    }
}
