/*
 * Stand-in for the sending end of Google Maps' projection interface p (com.google.android.gms.maps.a,
 * shrunk name r kept), which no registry serves: each call goes to the binder under the code and
 * descriptor that q reads, and the reply is read the way q writes it.
 */
package com.google.android.gms.maps.a;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.internal.an;
import com.google.android.gms.internal.ap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.VisibleRegion;

class r implements p {

	private static final String DESCRIPTOR = "com.google.android.gms.maps.internal.IProjectionDelegate";

	private final IBinder remote;

	r(IBinder remote) {
		this.remote = remote;
	}

	public IBinder asBinder() {
		return remote;
	}

	public an a(LatLng location) throws RemoteException {
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		try {
			data.writeInterfaceToken(DESCRIPTOR);
			if (location != null) {
				data.writeInt(1);
				location.writeToParcel(data, 0);
			} else {
				data.writeInt(0);
			}
			remote.transact(2, data, reply, 0);
			reply.readException();
			return ap.a(reply.readStrongBinder());
		} finally {
			reply.recycle();
			data.recycle();
		}
	}

	public VisibleRegion a() throws RemoteException {
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		try {
			data.writeInterfaceToken(DESCRIPTOR);
			remote.transact(3, data, reply, 0);
			reply.readException();
			return reply.readInt() != 0 ? VisibleRegion.a.a(reply) : null;
		} finally {
			reply.recycle();
			data.recycle();
		}
	}

	public LatLng a(an point) throws RemoteException {
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		try {
			data.writeInterfaceToken(DESCRIPTOR);
			data.writeStrongBinder(point != null ? point.asBinder() : null);
			remote.transact(1, data, reply, 0);
			reply.readException();
			return reply.readInt() != 0 ? LatLng.a.a(reply) : null;
		} finally {
			reply.recycle();
			data.recycle();
		}
	}
}
