/*
 * Serializable value holding a container's data mode and encryption flag, compared and hashed by
 * both fields.
 */
package com.evvania.containers;

import java.io.Serializable;

import unnamed.ContainerPolicy;

public class ContainerDataPolicy implements ContainerPolicy, Serializable
{
	private int mDataMode;
	private boolean mEncrypt;

	public ContainerDataPolicy()
	{
		// Defaults are data mode 0 with encryption on.
		mDataMode = 0;
		mEncrypt = true;
	}

	public ContainerDataPolicy(int dataMode, boolean encrypt)
	{
		mEncrypt = encrypt;
		mDataMode = dataMode;
	}

	public int getDataMode()
	{
		return mDataMode;
	}

	public boolean isEncrypt()
	{
		return mEncrypt;
	}

	@Override
	public int ordinal()
	{
		// Always 0, since this class, unlike the enum policies, has no ordinal to report.
		return 0;
	}

	@Override
	public boolean equals(Object object)
	{
		boolean result = true;
		do
		{
			if (this == object)
				break;
			if ((object == null) || (this.getClass() != object.getClass()))
			{
				result = false;
				break;
			}
			ContainerDataPolicy cdp = (ContainerDataPolicy) object;
			if (this.mDataMode != cdp.mDataMode)
			{
				result = false;
				break;
			}
			if (this.mEncrypt != cdp.mEncrypt)
				result = false;
		} while (false);
		return result;
	}

	@Override
	public int hashCode()
	{
		// Example: mode 2 with encryption on hashes to 2*31+1 = 63. Equal objects have the same
		// mode and flag, so they give equal hashes.
		return mDataMode * 31 + (mEncrypt ? 1 : 0);
	}
}
