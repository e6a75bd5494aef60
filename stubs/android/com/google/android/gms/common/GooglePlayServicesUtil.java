/*
 * Stand-in for Google Play Services' availability check (com.google.android.gms.common), a service that
 * runs on the device: isGooglePlayServicesAvailable(context)
 * answers ConnectionResult.SUCCESS, as the services are taken to be present.
 */
package com.google.android.gms.common;

import android.content.Context;

public class GooglePlayServicesUtil {

	public static int isGooglePlayServicesAvailable(Context context) {
		return ConnectionResult.SUCCESS;
	}
}
