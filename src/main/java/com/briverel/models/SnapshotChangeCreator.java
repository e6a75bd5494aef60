/*
 * Android Parcelable creator for SnapshotChange. The untyped overrides delegate to typed helpers,
 * which call SnapshotChange's Parcel constructor or allocate a SnapshotChange array.
 */
package com.briverel.models;

import android.os.Parcel;
import android.os.Parcelable;

final class SnapshotChangeCreator implements Parcelable.Creator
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

    public SnapshotChange fromParcel(Parcel in)
    {
        return new SnapshotChange(in);
    }

    public SnapshotChange[] createArray(int size)
    {
        return new SnapshotChange[size];
    }
}
