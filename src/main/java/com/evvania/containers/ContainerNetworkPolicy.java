/*
 * Network policy with ordinals AllowAll 0, Ask 1 and Deny 2. valueOf(int) scans the constants for
 * a matching ordinal, so 1 yields Ask and 3 throws IllegalArgumentException.
 */
package com.evvania.containers;

import java.util.EnumSet;
import java.util.Iterator;

import unnamed.ContainerPolicy;

public enum ContainerNetworkPolicy implements ContainerPolicy
{
	AllowAll,
	
	Ask,
	
	Deny;
	
	public static ContainerNetworkPolicy valueOf(int value)
	{
		Iterator iterator = EnumSet.allOf(ContainerNetworkPolicy.class).iterator();
		
		while (iterator.hasNext())
		{
			ContainerNetworkPolicy pol = (ContainerNetworkPolicy) iterator.next();
			if (pol.ordinal() == value)
				return pol;
		}
		throw new IllegalArgumentException("Unknown network container policty " + value);
	}
}
