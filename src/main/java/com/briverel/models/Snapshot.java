/*
 * Records one snapshot, with who made it, a description, its list of changes and counts of changes
 * by kind, and carries it through an Android Parcel. Only the user's name, avatar url and id
 * travel, and readFromParcel builds a new User from them. Of the other Entity fields, only
 * updatedAt is carried, as epoch milliseconds.
 */
package com.briverel.models;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class Snapshot extends Entity implements Parcelable
{
  public static final Creator CREATOR = new SnapshotCreator();

  private String description;
  private int changesCount;
  private int addedCount;
  private int updatedCount;
  private int movedCount;
  private int deletedCount;
  private List changes;




  public Snapshot(Parcel parcel)
  {
    readFromParcel(parcel);
  }



  public Snapshot()
  {
  }



  public void setChangesCount(int changesCount)
  {
    this.changesCount = changesCount;
  }



  public int getChangesCount()
  {
    return changesCount;
  }



  public int getAddedCount()
  {
    return addedCount;
  }



  public void setAddedCount(int addedCount)
  {
    this.addedCount = addedCount;
  }



  public int getUpdatedCount()
  {
    return updatedCount;
  }



  public void setUpdatedCount(int updatedCount)
  {
    this.updatedCount = updatedCount;
  }



  public int getMovedCount()
  {
    return movedCount;
  }



  public void setMovedCount(int movedCount)
  {
    this.movedCount = movedCount;
  }



  public int getDeletedCount()
  {
    return deletedCount;
  }



  public void setDeletedCount(int deletedCount)
  {
    this.deletedCount = deletedCount;
  }



  public void setDescription(String description)
  {
    this.description = description;
  }



  public String getDescription()
  {
    return description;
  }



  public void setChanges(List changes)
  {
    this.changes = changes;
  }



  public List getChanges()
  {
    return changes;
  }



  @Override
  public int describeContents()
  {
    return 0;
  }



  @Override
  public void writeToParcel(Parcel dest, int flags)
  {
    // user and updatedAt must be set before writing, since both are dereferenced here.
    dest.writeString(user.getName());
    dest.writeString(user.getAvatarUrl());
    dest.writeInt(user.getId());
    dest.writeString(description);
    dest.writeList(getChanges());
    dest.writeLong(getUpdatedAt().getTime());
    dest.writeInt(getChangesCount());
    dest.writeInt(getAddedCount());
    dest.writeInt(getUpdatedCount());
    dest.writeInt(getMovedCount());
    dest.writeInt(getDeletedCount());
  }



  public void readFromParcel(Parcel source)
  {
    // The rebuilt user holds only these three values; other User fields keep their defaults.
    user = new User();
    user.setName(source.readString());
    user.setAvatarUrl(source.readString());
    user.setId(source.readInt());
    setDescription(source.readString());
    changes = new ArrayList();
    // changes are read with the SnapshotChange class loader, so the list is expected to hold
    // SnapshotChange objects.
    source.readList(changes, SnapshotChange.class.getClassLoader());
    setUpdatedAt(new Date(source.readLong()));
    // The counts are stored as given and are not derived from the changes list, so changesCount
    // need not equal the size of changes.
    setChangesCount(source.readInt());
    setAddedCount(source.readInt());
    setUpdatedCount(source.readInt());
    setMovedCount(source.readInt());
    setDeletedCount(source.readInt());
  }
}
