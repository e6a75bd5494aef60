/*
 * Stand-in for Google Play Services' availability check (com.google.android.gms.common, shrunk
 * name f kept), which no registry serves: a(context) answers 0, the success code, as the services
 * are taken to be present.
 */
package com.google.android.gms.common;

import android.content.Context;

public class f {

	public static int a(Context context) {
		return 0;
	}
}
