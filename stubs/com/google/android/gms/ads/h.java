/*
 * Stand-in for the interstitial ad of Google's ad service (not rebuilt here):
 * it keeps its unit id, loads nothing and shows nothing.
 */
package com.google.android.gms.ads;

import android.content.Context;

public final class h
{
	String unitId;

	public h(Context context)
	{
	}

	public void a(String unitId)
	{
		this.unitId = unitId;
	}

	public void a(e request)
	{
	}

	public boolean a()
	{
		return false;
	}

	public void b()
	{
	}
}
