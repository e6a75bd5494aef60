/*
 * Stand-in for Google Play Services' connection result codes (com.google.android.gms.common), beside
 * the availability check's stand-in. Only the code the app compares against.
 */
package com.google.android.gms.common;

public class ConnectionResult {

	/** The services are present and up to date. */
	public static final int SUCCESS = 0;
}
