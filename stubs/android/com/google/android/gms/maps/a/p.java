/*
 * Stand-in for Google Maps' projection interface (com.google.android.gms.maps.a, shrunk name p
 * kept), which no registry serves: a(location) gives the screen point of a location, a() the
 * visible region, a(point) the location at a screen point. maps.a.q receives these calls, r sends
 * them.
 */
package com.google.android.gms.maps.a;

import android.os.IInterface;
import android.os.RemoteException;

import com.google.android.gms.internal.an;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.VisibleRegion;

public interface p extends IInterface {

	an a(LatLng location) throws RemoteException;

	VisibleRegion a() throws RemoteException;

	LatLng a(an point) throws RemoteException;
}
