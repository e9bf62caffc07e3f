/*
 * Stand-in for the ad request builder of Google's ad service (not rebuilt here).
 */
package com.google.android.gms.ads;

public final class e
{
	public e a()
	{
		return this;
	}
}
