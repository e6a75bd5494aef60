/*
 * Stand-in for Google Maps' LatLng (com.google.android.gms.maps.model), which no registry serves.
 * Only what maps.a.q uses: the parcel reader in field a and writeToParcel.
 */
package com.google.android.gms.maps.model;

import android.os.Parcel;

public class LatLng {

	public static final Reader a = new Reader();

	public final double latitude;
	public final double longitude;

	public LatLng(double latitude, double longitude) {
		this.latitude = latitude;
		this.longitude = longitude;
	}

	public void writeToParcel(Parcel out, int flags) {
		out.writeDouble(latitude);
		out.writeDouble(longitude);
	}

	/**
	 * Reads a LatLng in the order writeToParcel writes it.
	 */
	public static class Reader {

		public LatLng a(Parcel in) {
			return new LatLng(in.readDouble(), in.readDouble());
		}
	}
}
