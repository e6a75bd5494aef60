/*
 * Rebuilds Account objects from a Parcel through the Account Parcel constructor and makes typed
 * Account arrays; Account.CREATOR holds an instance.
 */
package com.briverel.models;

import android.os.Parcel;
import android.os.Parcelable;

final class AccountCreator implements Parcelable.Creator
{
  @Override
  public Object createFromParcel(Parcel in)
  {
    return createAccount(in);
  }



  @Override
  public Object[] newArray(int size)
  {
    return newAccountArray(size);
  }



  public Account createAccount(Parcel in)
  {
    return new Account(in);
  }



  public Account[] newAccountArray(int size)
  {
    return new Account[size];
  }
}
