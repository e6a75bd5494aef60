/*
 * Receives IProjectionDelegate binder calls and dispatches them by transaction code to the
 * abstract a overloads. It unpacks arguments from the data parcel and packs results into the
 * reply. The static a(IBinder) gives callers a p for a binder, and reuses the local object when
 * the binder lives in the same process.
 */
package com.google.android.gms.maps.a;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.internal.an;
import com.google.android.gms.internal.ap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.VisibleRegion;

public abstract class q extends Binder
	implements p
{
	@Override
	public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
	throws RemoteException
	{
		switch (code)
		{
		default:
			return super.onTransact(code, data, reply, flags);
		// Answers the descriptor query with the interface name.
		case 1598968902:
			reply.writeString("com.google.android.gms.maps.internal.IProjectionDelegate");
			return true;
		case 2:
			// Each call first checks the caller's interface token.
			data.enforceInterface("com.google.android.gms.maps.internal.IProjectionDelegate");
			// A leading int says whether a LatLng follows; 0 means null.
			LatLng location = data.readInt() != 0 ? LatLng.a.a(data) : null;
			an screenPoint = a(location);
			reply.writeNoException();
			IBinder pointBinder = null;
			if (screenPoint != null)
				pointBinder = screenPoint.asBinder();
			reply.writeStrongBinder(pointBinder);
			return true;
		case 3:
			data.enforceInterface("com.google.android.gms.maps.internal.IProjectionDelegate");
			VisibleRegion visibleRegion = a();
			reply.writeNoException();
			// After writeNoException, a result is written as a 1 followed by the parcelable, or as
			// a lone 0 for null.
			if (visibleRegion != null)
			{
				reply.writeInt(1);
				visibleRegion.writeToParcel(reply, 1);
			}
			else
			{
				reply.writeInt(0);
			}
			return true;
		case 1:
			data.enforceInterface("com.google.android.gms.maps.internal.IProjectionDelegate");
			an point = ap.a(data.readStrongBinder());
			LatLng latLng = a(point);
			reply.writeNoException();
			if (latLng != null)
			{
				reply.writeInt(1);
				latLng.writeToParcel(reply, 1);
			}
			else
			{
				reply.writeInt(0);
			}
			return true;
		}
	}

	public static p a(IBinder binder)
	{
		if (binder == null)
			return null;
		IInterface localInterface = binder.queryLocalInterface("com.google.android.gms.maps.internal.IProjectionDelegate");
		if ((localInterface != null) && ((localInterface instanceof p)))
			return (p)localInterface;
		// Otherwise the binder is wrapped in a new r.
		return new r(binder);
	}
}
