/*
 * Declares the four remote calls of the settings-export service; each can fail with
 * RemoteException when it crosses processes.
 */
package com.evvania.free.kmsshared;

import android.os.IInterface;
import android.os.RemoteException;

import java.util.List;

public interface IExportSettingsService extends IInterface {
    
    public String getSettingsText() throws RemoteException;
    
    public List getExportedItems() throws RemoteException;
    
    public List getExportedContacts() throws RemoteException;
    
    public void exportSettings() throws RemoteException;
}
