/*
 * Stand-in for the Play Services helper that turns a binder into an an
 * (com.google.android.gms.internal, shrunk name ap kept), which no registry serves. Only a(binder):
 * null for null, else the binder wrapped as an an.
 */
package com.google.android.gms.internal;

import android.os.IBinder;

public class ap {

	public static an a(final IBinder binder) {
		if (binder == null) {
			return null;
		}
		return new an() {
			public IBinder asBinder() {
				return binder;
			}
		};
	}
}
