/*
 * Stand-in for Google Maps' VisibleRegion (com.google.android.gms.maps.model), which no registry
 * serves: the four corners of the map's visible area. Only what maps.a.q and its proxy maps.a.r
 * use: writeToParcel, and the reader in field a.
 */
package com.google.android.gms.maps.model;

import android.os.Parcel;

public class VisibleRegion {

	public static final Reader a = new Reader();

	public final LatLng nearLeft;
	public final LatLng nearRight;
	public final LatLng farLeft;
	public final LatLng farRight;

	public VisibleRegion(LatLng nearLeft, LatLng nearRight, LatLng farLeft, LatLng farRight) {
		this.nearLeft = nearLeft;
		this.nearRight = nearRight;
		this.farLeft = farLeft;
		this.farRight = farRight;
	}

	public void writeToParcel(Parcel out, int flags) {
		nearLeft.writeToParcel(out, flags);
		nearRight.writeToParcel(out, flags);
		farLeft.writeToParcel(out, flags);
		farRight.writeToParcel(out, flags);
	}

	/**
	 * Reads a VisibleRegion in the order writeToParcel writes it.
	 */
	public static class Reader {

		public VisibleRegion a(Parcel in) {
			return new VisibleRegion(LatLng.a.a(in), LatLng.a.a(in), LatLng.a.a(in), LatLng.a.a(in));
		}
	}
}
