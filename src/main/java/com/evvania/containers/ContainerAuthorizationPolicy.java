/*
 * Two-value authorization policy whose valueOf(int) maps 1 to Enabled and 0 to Disabled, matching
 * their ordinals, and throws IllegalArgumentException for any other value.
 */
package com.evvania.containers;

import unnamed.ContainerPolicy;

public enum ContainerAuthorizationPolicy implements ContainerPolicy
{
	Disabled,
	
	Enabled;
	
	public static ContainerAuthorizationPolicy valueOf(int value)
	{
		ContainerAuthorizationPolicy policy;
		switch (value)
		{
			case 1:
			{
				policy = Enabled;
				break;
			}
			case 0:{
				policy = Disabled;
				break;
			}
			default:
				throw new IllegalArgumentException();
		}
		return policy;
	}
}
