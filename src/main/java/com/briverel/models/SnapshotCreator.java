/*
 * Android Parcelable creator for Snapshot. createFromParcel delegates to fromParcel, which builds
 * a Snapshot from the Parcel, and newArray delegates to createArray for a typed array.
 */
package com.briverel.models;

import android.os.Parcel;
import android.os.Parcelable;

final class SnapshotCreator implements Parcelable.Creator
{
    @Override
    public Object createFromParcel(final Parcel p_new_parcel)
    {
        return fromParcel(p_new_parcel);
    }

    @Override
    public Object[] newArray(final int p_size)
    {
        return createArray(p_size);
    }

    public Snapshot fromParcel(Parcel in)
    {
        return new Snapshot(in);
    }

    public Snapshot[] createArray(int size)
    {
        return new Snapshot[size];
    }
}
