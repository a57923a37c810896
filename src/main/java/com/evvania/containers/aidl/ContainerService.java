/*
 * Binder interface with one call that returns the container settings for the caller.
 */
package com.evvania.containers.aidl;

import android.os.IInterface;

import unnamed.ContainerSettings;

public interface ContainerService extends IInterface
{
	ContainerSettings getContainerSettings();
}
