/*
 * Android Parcelable creator for User. createFromParcel delegates to fromParcel, which calls
 * User's Parcel constructor, and newArray delegates to createArray, which allocates a User array.
 */
package com.briverel.models;

import android.os.Parcel;
import android.os.Parcelable;

final class UserCreator implements Parcelable.Creator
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

    public User fromParcel(Parcel in)
    {
        return new User(in);
    }

    public User[] createArray(int size)
    {
        return new User[size];
    }
}
