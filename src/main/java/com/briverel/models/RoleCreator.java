/*
 * Android Parcelable creator for Role. createFromParcel delegates to fromParcel, which calls
 * Role's Parcel constructor, and newArray delegates to createArray, which allocates a Role array.
 */
package com.briverel.models;

import android.os.Parcel;
import android.os.Parcelable;

final class RoleCreator implements Parcelable.Creator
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

    public Role fromParcel(Parcel in)
    {
        return new Role(in);
    }

    public Role[] createArray(int size)
    {
        return new Role[size];
    }
}
