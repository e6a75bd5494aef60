/*
 * Holds a role's id, name and permission list and carries them through an Android Parcel in that
 * order.
 */
package com.briverel.models;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class Role implements Parcelable
{
  public static final Creator CREATOR = new RoleCreator();

  /**
   * Project writes a Role with id -1 to mean no role, so such a Role read inside a Project becomes
   * null.
   */
  private int id;
  private String name;
  private List permissions;



  public Role()
  {
  }



  public Role(Parcel parcel)
  {
    readFromParcel(parcel);
  }



  public int getId()
  {
    return id;
  }



  public void setId(int id)
  {
    this.id = id;
  }



  public String getName()
  {
    return name;
  }



  public void setName(String name)
  {
    this.name = name;
  }



  public List getPermissions()
  {
    return permissions;
  }



  public void setPermissions(List permissions)
  {
    this.permissions = permissions;
  }



  @Override
  public int describeContents()
  {
    return 0;
  }



  @Override
  public void writeToParcel(Parcel dest, int flags)
  {

    dest.writeInt(getId());
    dest.writeString(getName());
    dest.writeList(permissions);
  }



  private void readFromParcel(Parcel source)
  {
    setId(source.readInt());
    setName(source.readString());
    // A fresh list is made on each read, since readList adds into the list it is given.
    permissions = new ArrayList();
    source.readList(permissions, null);
  }
}
