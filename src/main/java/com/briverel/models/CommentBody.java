/*
 * Holds one piece of a comment, a FieldKey type, a value and a display text, and carries it
 * through an Android Parcel with the type written as its string value.
 */
package com.briverel.models;

import android.os.Parcel;
import android.os.Parcelable;

public class CommentBody implements Parcelable
{
  public static final Creator CREATOR = new CommentBodyCreator();

  private FieldKey type;
  private String value;
  private String text;



  public CommentBody()
  {
  }



  public CommentBody(Parcel parcel)
  {
    readFromParcel(parcel);
  }



  public FieldKey getType()
  {
    return type;
  }



  public void setType(FieldKey type)
  {
    this.type = type;
  }



  public String getValue()
  {
    return value;
  }



  public void setValue(String value)
  {
    this.value = value;
  }



  public String getText()
  {
    return text;
  }



  public void setText(String text)
  {
    this.text = text;
  }



  @Override
  public int describeContents()
  {
    return 0;
  }



  @Override
  public void writeToParcel(Parcel dest, int flags)
  {
    dest.writeString(type.getValue());
    dest.writeString(value);
    dest.writeString(text);
  }



  public void readFromParcel(Parcel source)
  {
    // Any type string other than TEXT's value reads back as MEMBER_ID, so a FieldKey constant
    // other than these two would not survive the trip.
    if(source.readString().equals(FieldKey.TEXT.getValue())) {
      type = FieldKey.TEXT;
    } else {
      type = FieldKey.MEMBER_ID;
    }
    value = source.readString();
    text = source.readString();
  }
}
