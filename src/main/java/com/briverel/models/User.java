/*
 * Carries a member's fields, filled from JSON by CommentParser.parseUser, and travels between
 * components as a Parcel through writeToParcel and the Parcel constructor. RestClient reads the
 * session user's username and password to get an OAuth token when none is held, and
 * AccountListLoadTask stores the loaded accounts on that user.
 */
package com.briverel.models;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * A member. The session user also carries the sign-in username and password, and its accounts
 * once they are loaded. Password and accounts are not written to the Parcel.
 */
public class User implements Parcelable
{
  public static final Creator CREATOR = new UserCreator();

  private int id;
  private String name;
  private String url;
  private String username;
  private String password;
  private String avatarUrl;
  private List accounts;



  public User()
  {
  }



  /**
   * Fields are read in the order writeToParcel wrote them; password and accounts keep their null
   * defaults here.
   */
  public User(Parcel parcel)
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



  public String getUrl()
  {
    return url;
  }



  public void setUrl(String url)
  {
    this.url = url;
  }



  public String getUsername()
  {
    return username;
  }



  public void setUsername(String username)
  {
    this.username = username;
  }



  public String getPassword()
  {
    return password;
  }



  public void setPassword(String password)
  {
    this.password = password;
  }



  public String getAvatarUrl()
  {
    return avatarUrl;
  }



  public void setAvatarUrl(String avatarUrl)
  {
    this.avatarUrl = avatarUrl;
  }



  /**
   * Null until setAccounts is called; AccountListLoadTask sets the same list it delivers.
   */
  public List getAccounts()
  {
    return accounts;
  }



  public void setAccounts(List accounts)
  {
    this.accounts = accounts;
  }



  @Override
  public int describeContents()
  {
    return 0;
  }



  @Override
  public void writeToParcel(Parcel dest, int flags)
  {
    // A new field must be written here and read in readFromParcel at the same position, or every
    // later field reads shifted data.
    dest.writeInt(id);
    dest.writeString(name);
    dest.writeString(url);
    dest.writeString(username);
    dest.writeString(avatarUrl);
  }



  /**
   * Order matches writeToParcel: id, name, url, username, avatarUrl.
   */
  private void readFromParcel(Parcel source)
  {
    id = source.readInt();
    name = source.readString();
    url = source.readString();
    username = source.readString();
    avatarUrl = source.readString();
  }
}
