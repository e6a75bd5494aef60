/*
 * Android Parcelable creator for CommentBody. The untyped createFromParcel and newArray delegate
 * to typed helpers, which call CommentBody's Parcel constructor or allocate a CommentBody array.
 */
package com.briverel.models;

import android.os.Parcel;
import android.os.Parcelable;

final class CommentBodyCreator implements Parcelable.Creator
{
    @Override
    public Object createFromParcel(Parcel p_new_parcel)
    {
        return fromParcel(p_new_parcel);
    }

    @Override
    public Object[] newArray(final int p_size)
    {
        return createArray(p_size);
    }

    public CommentBody fromParcel(Parcel p_in)
    {
        return new CommentBody(p_in);
    }

    public CommentBody[] createArray(int p_size)
    {
        // Elements start null; a negative size throws NegativeArraySizeException.
        return new CommentBody[p_size];
    }
}
