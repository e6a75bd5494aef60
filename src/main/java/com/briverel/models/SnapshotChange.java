/*
 * Pairs one File with the kind of change made to it and carries both through an Android Parcel:
 * the file as a nested Parcelable, the kind as its constant name.
 */
package com.briverel.models;

import android.os.Parcel;
import android.os.Parcelable;

public class SnapshotChange implements Parcelable
{
  public static final Creator CREATOR = new SnapshotChangeCreator();

  private File file;
  private ChangeType changeType;



  public SnapshotChange(Parcel in)
  {
    readFromParcel(in);
  }



  public SnapshotChange()
  {
  }



  public void setFile(File file)
  {
    this.file = file;
  }



  public File getFile()
  {
    return file;
  }



  public ChangeType getChangeType()
  {
    return changeType;
  }



  public void setChangeType(ChangeType changeType)
  {
    this.changeType = changeType;
  }



  @Override
  public int describeContents()
  {
    return 0;
  }



  @Override
  public void writeToParcel(Parcel dest, int flags)
  {
    dest.writeParcelable(file, flags);

    // The kind is written as the text of its constant name, ADDED, DELETED, UPDATED or MOVED.
    // readFromParcel compares against the same four strings, so both sides must change together.
    if(changeType == ChangeType.ADDED) {
      dest.writeString("ADDED");
    };

    if(changeType == ChangeType.DELETED) {
      dest.writeString("DELETED");
    };

    if(changeType == ChangeType.UPDATED) {
      dest.writeString("UPDATED");
    };

    if(changeType == ChangeType.MOVED) {
      dest.writeString("MOVED");
    };


  }



  public void readFromParcel(Parcel source)
  {
    // The File comes back through File's own Parcel format, children included.
    file = (File) source.readParcelable(File.class.getClassLoader());
    String changeString = source.readString();

    if(changeString.equals("ADDED")) {
      setChangeType(ChangeType.ADDED);
    };

    if(changeString.equals("DELETED")) {
      setChangeType(ChangeType.DELETED);
    };

    if(changeString.equals("UPDATED")) {
      setChangeType(ChangeType.UPDATED);
    };

    if(changeString.equals("MOVED")) {
      setChangeType(ChangeType.MOVED);
    };

  }
}
