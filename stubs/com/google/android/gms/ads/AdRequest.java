/*
 * Stand-in for the ad request of Google's ad service (not rebuilt here) and its builder.
 */
package com.google.android.gms.ads;

public final class AdRequest
{
	public static final class Builder
	{
		public AdRequest build()
		{
			return new AdRequest();
		}
	}
}
