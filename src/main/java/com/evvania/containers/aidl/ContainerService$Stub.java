/*
 * Binder-side dispatcher for the ContainerService interface. onTransact checks the caller's
 * interface token and answers by transaction code, and only code 1 calls getContainerSettings.
 */
package com.evvania.containers.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import unnamed.ContainerSettings;
import unnamed.ParcelableItemList;

public abstract class ContainerService$Stub extends Binder implements ContainerService
{
	public ContainerService$Stub()
	{
		this.attachInterface(this, "com.evvania.containers.aidl.ContainerService");
	}

	@Override
	public IBinder asBinder()
	{
		return this;
	}

	@Override
	public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException
	{
		boolean result;
		switch (code)
		{
			case 1:
			{
				data.enforceInterface("com.evvania.containers.aidl.ContainerService");
				ContainerSettings settings = this.getContainerSettings();
				reply.writeNoException();
				// The reply for code 1 is int 1 followed by the parcelled settings, or a lone int
				// 0 when there are none.
				if (settings != null)
				{
					reply.writeInt(1);
					settings.writeToParcel(reply, 1);
				}
				else
					reply.writeInt(0);
				result = true;
				break;
			}
			case 2:
			{
				data.enforceInterface("com.evvania.containers.aidl.ContainerService");
				reply.writeNoException();
				// Code 2 always replies with 0 and calls nothing.
				reply.writeInt(0);
				result = true;
				break;
			}
			case 3:
			{
				data.enforceInterface("com.evvania.containers.aidl.ContainerService");
				if (data.readInt() != 0)
					ParcelableItemList.CREATOR.createFromParcel(data);
				reply.writeNoException();
				result = true;
				break;
			}
			// IBinder.INTERFACE_TRANSACTION answers a descriptor query with the interface name and
			// checks no token.
			case 1598968902:
			{
				reply.writeString("com.evvania.containers.aidl.ContainerService");
				result = true;
				break;
			}
			default:
				result = super.onTransact(code, data, reply, flags);
				break;
		}

		return result;
	}
}
