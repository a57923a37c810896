/*
 * Client side of a binder interface for exporting settings. Each method writes the interface
 * token, sends a transaction with a fixed code over the held IBinder, rethrows any exception the
 * remote side wrote, and reads the reply. Codes 1 to 4 belong to getSettingsText,
 * getExportedItems, getExportedContacts and exportSettings, so they must match the dispatch on the
 * service side. Both parcels are recycled in finally, even when transact or readException throws.
 */
package unnamed;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.evvania.free.kmsshared.IExportSettingsService;

import java.util.List;

public final class ExportSettingsServiceProxy implements IExportSettingsService
{
    private IBinder remote;
    
    public ExportSettingsServiceProxy(final IBinder remote) {
        this.remote = remote;
    }
    
    @Override
    public final IBinder asBinder() {
        return this.remote;
    }
    
    @Override
    public final String getSettingsText() throws RemoteException {
        final Parcel data = Parcel.obtain();
        final Parcel reply = Parcel.obtain();
        try {
            // The token must match the descriptor that the remote stub expects.
            data.writeInterfaceToken("com.evvania.free.kmsshared.IExportSettingsService");
            // Flag 0 makes a blocking two-way call, so the caller waits for the reply parcel.
            this.remote.transact(1, data, reply, 0);
            // readException must run before the payload is read, because the reply begins with the
            // exception header.
            reply.readException();
            return reply.readString();
        }
        finally {
            reply.recycle();
            data.recycle();
        }
    }
    
    @Override
    public final List getExportedItems() throws RemoteException {
        final Parcel data = Parcel.obtain();
        final Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("com.evvania.free.kmsshared.IExportSettingsService");
            this.remote.transact(2, data, reply, 0);
            reply.readException();
            // List elements are unparceled with this class's class loader, so their types must be
            // loadable from it.
            return reply.readArrayList(this.getClass().getClassLoader());
        }
        finally {
            reply.recycle();
            data.recycle();
        }
    }
    
    @Override
    public final List getExportedContacts() throws RemoteException {
        final Parcel data = Parcel.obtain();
        final Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("com.evvania.free.kmsshared.IExportSettingsService");
            this.remote.transact(3, data, reply, 0);
            reply.readException();
            return reply.readArrayList(this.getClass().getClassLoader());
        }
        finally {
            reply.recycle();
            data.recycle();
        }
    }
    
    @Override
    public final void exportSettings() throws RemoteException {
        final Parcel data = Parcel.obtain();
        final Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("com.evvania.free.kmsshared.IExportSettingsService");
            this.remote.transact(4, data, reply, 0);
            reply.readException();
        }
        finally {
            reply.recycle();
            data.recycle();
        }
    }
}
