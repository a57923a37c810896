/*
 * Dialing policy with ordinals Allow 0, PromptUser 1 and Deny 2. valueOf(int) scans the constants
 * for a matching ordinal, so 1 yields PromptUser and 3 throws IllegalArgumentException.
 */
package com.evvania.containers;

import java.util.EnumSet;
import java.util.Iterator;

import unnamed.ContainerPolicy;

public enum ContainerDialingPolicy implements ContainerPolicy
{
	Allow,
	
	PromptUser,
	
	Deny;
	
	public static ContainerDialingPolicy valueOf(int value)
	{
		Iterator iterator = EnumSet.allOf(ContainerDialingPolicy.class).iterator();
		
		while (iterator.hasNext())
		{
			ContainerDialingPolicy pol = (ContainerDialingPolicy) iterator.next();
			if (pol.ordinal() == value)
				return pol;
		}
		throw new IllegalArgumentException("Unknown dialing policy " + value);
	}
}
