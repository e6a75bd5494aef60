/*
 * Android Parcelable creator for Comment. The untyped overrides delegate to fromParcel, which
 * builds a Comment from the Parcel, and to createArray, which allocates a typed array.
 */
package com.briverel.models;

import android.os.Parcel;
import android.os.Parcelable;

final class CommentCreator implements Parcelable.Creator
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

    public Comment fromParcel(Parcel in)
    {
        return new Comment(in);
    }

    public Comment[] createArray(int size)
    {
        return new Comment[size];
    }
}
