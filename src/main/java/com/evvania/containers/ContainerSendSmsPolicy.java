/*
 * SMS policy with ordinals Allow 0, PromptUser 1 and Deny 2. valueOf(int) scans the constants for
 * a matching ordinal, so 2 yields Deny and -1 throws IllegalArgumentException.
 */
package com.evvania.containers;

import java.util.EnumSet;
import java.util.Iterator;

import unnamed.ContainerPolicy;

public enum ContainerSendSmsPolicy implements ContainerPolicy
{
	Allow,
	
	PromptUser,
	
	Deny;
	
	public static ContainerSendSmsPolicy valueOf(int value)
	{
		Iterator iterator = EnumSet.allOf(ContainerSendSmsPolicy.class).iterator();
		
		while (iterator.hasNext())
		{
			ContainerSendSmsPolicy pol = (ContainerSendSmsPolicy) iterator.next();
			if (pol.ordinal() == value)
				return pol;
		}
		throw new IllegalArgumentException("Unknown sms policy " + value);
	}
}
