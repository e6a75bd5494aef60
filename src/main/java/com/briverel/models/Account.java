/*
 * Holds a user account and carries it through an Android Parcel. writeToParcel writes the fields
 * in a fixed order, and the Parcel constructor, reached through CREATOR, reads them back in that
 * same order. Null team and group ids travel as -1, and the tier and level travel as strings.
 */
package com.briverel.models;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;
import java.util.Locale;

public class Account implements Parcelable
{
  public static final String TAG = Account.class.getSimpleName();
  public static final Creator CREATOR = new AccountCreator();



  private Integer accountId;
  private String email;
  private PlanTier type;
  private AccessLevel status;
  private List projects;
  /**
   * active and projects are not written to the Parcel, so a rebuilt Account has active false and
   * projects null.
   */
  private boolean active = false;
  private boolean verified;
  private Integer teamId;
  private Integer groupId;



  public Account()
  {
  }



  public Account(Parcel parcel)
  {
    readFromParcel(parcel);
  }



  public Integer getAccountId()
  {
    return accountId;
  }



  public void setAccountId(Integer accountId)
  {
    this.accountId = accountId;
  }



  public String getEmail()
  {
    return email;
  }



  public void setEmail(String email)
  {
    this.email = email;
  }



  public PlanTier getType()
  {
    return type;
  }



  public void setType(PlanTier type)
  {
    this.type = type;
  }



  public void setGroupId(Integer groupId)
  {
    this.groupId = groupId;
  }



  public Integer getGroupId()
  {
    return groupId;
  }



  public void setTeamId(Integer teamId)
  {
    this.teamId = teamId;
  }



  public Integer getTeamId()
  {
    return teamId;
  }



  public void setProjects(List projects)
  {
    this.projects = projects;
  }



  public void setActive(boolean active)
  {
    this.active = active;
  }



  public void setStatus(AccessLevel status)
  {
    this.status = status;
  }



  public AccessLevel getStatus()
  {
    return status;
  }



  public void setVerified(boolean verified)
  {
    this.verified = verified;
  }



  public boolean getVerified()
  {
    return verified;
  }



  @Override
  public int describeContents()
  {
    return 0;
  }



  @Override
  public void writeToParcel(Parcel out, int flags)
  {
    out.writeInt(accountId);
    out.writeString(email);
    out.writeInt(verified ? 1 : 0);

    // Null is written as -1 and read back as null, so a real team or group id of -1 also comes
    // back as null.
    if (teamId != null) {
     out.writeInt(teamId);
    } else {
      out.writeInt(-1);
    }

    if (groupId != null) {
      out.writeInt(groupId);
    } else {
      out.writeInt(-1);
    }


    // readFromParcel upper-cases these strings with Locale.US and passes them to valueOf, so each
    // must match its constant name apart from case.
    out.writeString(type.getValue());
    out.writeString(status.getValue());
  }



  private void readFromParcel(Parcel source)
  {

    setAccountId(source.readInt());
    setEmail(source.readString());
    setVerified(source.readInt() == 1);

    int storedId = source.readInt();
    if (storedId == -1) {
      setTeamId(null);
    } else {
      setTeamId(storedId);
    }

    storedId = source.readInt();
    if (storedId == -1 ) {
      setGroupId(null);
    } else {
      setGroupId(storedId);
    }

    // If the tier string matches no constant, valueOf throws before the status string is read. The
    // exception is only printed, and both fields stay null.
    try {
      setType(PlanTier.valueOf(source.readString().toUpperCase(Locale.US)));
      setStatus(AccessLevel.valueOf(source.readString().toUpperCase(Locale.US)));
    } catch (IllegalArgumentException ex) {
      ex.printStackTrace();
    }
  }
}
