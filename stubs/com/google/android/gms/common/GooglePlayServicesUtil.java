/*
 * Stand-in for Google Play services' availability check (an ad service, not rebuilt here).
 * It answers 0, "services present", so that the app's ad code runs.
 */
package com.google.android.gms.common;

import android.content.Context;

public final class GooglePlayServicesUtil
{
	public static int isGooglePlayServicesAvailable(Context context)
	{
		// Always 0, success, unlike the library, which checks the device.
		return 0;
	}
}
