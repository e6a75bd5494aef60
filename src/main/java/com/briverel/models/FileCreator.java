/*
 * Android Parcelable creator for File. createFromParcel delegates to fromParcel, which calls
 * File's Parcel constructor, and newArray delegates to createArray, which allocates the array.
 */
package com.briverel.models;

import android.os.Parcel;
import android.os.Parcelable;

final class FileCreator implements Parcelable.Creator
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

    public File fromParcel(Parcel in)
    {
        return new File(in);
    }

    public File[] createArray(int size)
    {
        return new File[size];
    }
}
