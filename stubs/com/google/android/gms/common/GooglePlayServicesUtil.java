/* Stand-in for Google Play Services (com.google.android.gms), not served here: only what Killer Checkers calls. */
package com.google.android.gms.common;

import android.content.Context;

/** Play Services count as present. */
public class GooglePlayServicesUtil {
	public static int isGooglePlayServicesAvailable(final Context pContext) {
		// Always SUCCESS here; Play Services checks the device.
		return ConnectionResult.SUCCESS;
	}
}
