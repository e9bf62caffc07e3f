/*
 * Stand-in for the interstitial ad of Google's ad service (not rebuilt here):
 * it keeps its unit id, loads nothing and shows nothing.
 */
package com.google.android.gms.ads;

import android.content.Context;

public final class InterstitialAd
{
	String unitId;

	public InterstitialAd(Context context)
	{
	}

	public void setAdUnitId(String unitId)
	{
		this.unitId = unitId;
	}

	public void loadAd(AdRequest request)
	{
	}

	public boolean isLoaded()
	{
		// Never loaded in this stub, unlike the real ad once a load succeeds.
		return false;
	}

	public void show()
	{
	}
}
