/*
 * Rebuilds Project objects from a Parcel through the Project Parcel constructor and makes typed
 * Project arrays; Project.CREATOR holds an instance.
 */
package com.briverel.models;

import android.os.Parcel;
import android.os.Parcelable;

final class ProjectCreator implements Parcelable.Creator
{
  @Override
  public Object createFromParcel(Parcel in)
  {
    return createProject(in);
  }



  @Override
  public Object[] newArray(int size)
  {
    return newProjectArray(size);
  }



  public Project createProject(Parcel in)
  {
    return new Project(in);
  }



  public Project[] newProjectArray(int size)
  {
    return new Project[size];
  }
}
