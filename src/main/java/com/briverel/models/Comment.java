package com.briverel.models;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Comment entity. Its parcel form includes the inherited id, name, dates and user.
 */
public class Comment extends Entity implements Parcelable
{
  public static final Creator CREATOR = new CommentCreator();

  private List attachments;
  private List bodies;
  private boolean edited = false;
  private int likeCount;
  private int replyCount;



  public Comment()
  {
  }



  public Comment(Parcel parcel)
  {
    readFromParcel(parcel);
  }



  public List getAttachments()
  {
    return attachments;
  }



  public void setAttachments(List attachments)
  {
    this.attachments = attachments;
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
   * Joins the body texts in list order with no separator. An empty list gives "", a null text
   * appends "null", and null bodies throws NullPointerException.
   */
  public String getFullText()
  {
    String cumulatedText = "";
    for (Object commentBody : getBodies()) {
      cumulatedText += ((CommentBody) commentBody).getText();
    }
    return cumulatedText;
  }

  public void setLikeCount(int likeCount)
  {
    this.likeCount = likeCount;
  }



  public int getLikeCount()
  {
    return likeCount;
  }



  public void setReplyCount(int replyCount)
  {
    this.replyCount = replyCount;
  }



  public int getReplyCount()
  {
    return replyCount;
  }



  @Override
  public int describeContents()
  {
    return 0;
  }



  /**
   * Order must match readFromParcel. edited is written as 1 or 2, and the reader treats only 1 as
   * true.
   */
  @Override
  public void writeToParcel(Parcel dest, int flags)
  {
    dest.writeInt(id);
    dest.writeString(name);
    dest.writeSerializable(createdAt);
    dest.writeSerializable(updatedAt);
    dest.writeParcelable(user, flags);
    dest.writeList(bodies);
    dest.writeList(attachments);
    dest.writeInt(edited ? 1 : 2);
    dest.writeInt(likeCount);
    dest.writeInt(replyCount);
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
    attachments = new ArrayList();
    source.readList(attachments, null);
    if(source.readInt() == 1) {
      edited = true;
    } else {
      edited = false;
    }
    likeCount = source.readInt();
    replyCount = source.readInt();

    // type is not in the parcel, so every comment read back gets this value.
    type = NotificationType.COMMNENT_ADDED;
  }
}
