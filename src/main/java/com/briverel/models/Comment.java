/*
 * Holds a comment, made of body parts and replies, and carries it through an Android Parcel along
 * with the id, name, dates and user it inherits from Entity. writeToParcel and readFromParcel must
 * keep the same field order, or every later field shifts.
 */
package com.briverel.models;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class Comment extends Entity implements Parcelable
{
  public static final Creator CREATOR = new CommentCreator();

  private List replies;
  private List bodies;
  private boolean edited = false;
  private int parentId;
  private int fileId;



  public Comment()
  {
  }



  public Comment(Parcel parcel)
  {
    readFromParcel(parcel);
  }



  public List getReplies()
  {
    return replies;
  }



  public void setReplies(List replies)
  {
    this.replies = replies;
  }



  public List getBodies()
  {
    return bodies;
  }



  public void setBodies(List bodies)
  {
    this.bodies = bodies;
  }



  /**
   * Joins the text of each body in list order with no separator. bodies must be set and must hold
   * only CommentBody objects, and an empty list gives an empty string. For bodies with texts "Hi "
   * and "there", the result is "Hi there".
   */
  public String getFullText()
  {
    String cumulatedText = "";
    for (Object commentBody : getBodies()) {
      cumulatedText += ((CommentBody) commentBody).getText();
    }
    return cumulatedText;
  }

  public void setParentId(int parentId)
  {
    this.parentId = parentId;
  }



  public int getParentId()
  {
    return parentId;
  }



  public void setFileId(int fileId)
  {
    this.fileId = fileId;
  }



  public int getFileId()
  {
    return fileId;
  }



  @Override
  public int describeContents()
  {
    return 0;
  }



  @Override
  public void writeToParcel(Parcel dest, int flags)
  {
    dest.writeInt(id);
    dest.writeString(name);
    dest.writeSerializable(createdAt);
    dest.writeSerializable(updatedAt);
    dest.writeParcelable(user, flags);
    dest.writeList(bodies);
    dest.writeList(replies);
    // edited goes out as 1 or 2, and readFromParcel treats only 1 as true.
    dest.writeInt(edited ? 1 : 2);
    dest.writeInt(parentId);
    dest.writeInt(fileId);
  }



  public void readFromParcel(Parcel source)
  {
    id = source.readInt();
    name = source.readString();
    createdAt = (Date) source.readSerializable();
    updatedAt = (Date) source.readSerializable();
    user = (User) source.readParcelable(User.class.getClassLoader());
    bodies = new ArrayList();
    source.readList(bodies, CommentBody.class.getClassLoader());
    replies = new ArrayList();
    source.readList(replies, null);
    if(source.readInt() == 1) {
      edited = true;
    } else {
      edited = false;
    }
    parentId = source.readInt();
    fileId = source.readInt();

    // The type is not in the Parcel, so every comment read back is given COMMNENT_ADDED.
    type = NotificationType.COMMNENT_ADDED;
  }
}
