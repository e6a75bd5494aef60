package com.briverel.models;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Project model sent in a Parcel. slug, snapshotCount, updatedDate, rootFolder, members, tags and
 * locked are not written, so a copy read back does not have them.
 */
public class Project implements Parcelable
{
  public static final Creator CREATOR = new ProjectCreator();

  private int id;
  private String name;
  private String slug;
  private String description;
  private User owner;
  private int folderCount;
  private int fileCount;
  private int memberCount;
  private int commentCount;
  private int snapshotCount;
  private String thumbnailUrl;
  private Date createdDate;
  private Date updatedDate;
  private String visibility;
  private Role role;
  private Folder rootFolder;
  private List members;
  private List tags;
  private boolean locked;
  private Integer sortIndex;

  public Project(Parcel parcel)
  {
    readFromParcel(parcel);
  }



  public Project()
  {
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



  public String getDescription()
  {
    return description;
  }



  public void setDescription(String description)
  {
    this.description = description;
  }



  public String getSlug()
  {
    return slug;
  }



  public void setSlug(String slug)
  {
    this.slug = slug;
  }



  public void setFileCount(int fileCount)
  {
    this.fileCount = fileCount;
  }



  public void setFolderCount(int folderCount)
  {
    this.folderCount = folderCount;
  }



  public int getFolderCount()
  {
    return folderCount;
  }



  public int getMemberCount()
  {
    return memberCount;
  }



  public void setMemberCount(int memberCount)
  {
    this.memberCount = memberCount;
  }



  public int getCommentCount()
  {
    return commentCount;
  }



  public void setCommentCount(int commentCount)
  {
    this.commentCount = commentCount;
  }



  public User getOwner()
  {
    return owner;
  }



  public void setOwner(User owner)
  {
    this.owner = owner;
  }



  public String getThumbnailUrl()
  {
    return thumbnailUrl;
  }



  public void setThumbnailUrl(String thumbnailUrl)
  {
    this.thumbnailUrl = thumbnailUrl;
  }



  public void setCreatedDate(Date createdDate)
  {
    this.createdDate = createdDate;
  }



  public Date getCreatedDate()
  {
    return createdDate;
  }



  public void setUpdatedDate(Date updatedDate)
  {
    this.updatedDate = updatedDate;
  }



  public void setVisibility(String visibility)
  {
    this.visibility = visibility;
  }



  public String getVisibility()
  {
    return visibility;
  }



  public Folder getRootFolder()
  {
    return rootFolder;
  }



  public void setRootFolder(Folder rootFolder)
  {
    this.rootFolder = rootFolder;
  }



  public List getTags()
  {
    return tags;
  }



  public void setTags(List tags)
  {
    this.tags = tags;
  }



  public List getMembers()
  {
    return members;
  }



  public void setMembers(List members)
  {
    this.members = members;
  }



  public void setSnapshotCount(int snapshotCount)
  {
    this.snapshotCount = snapshotCount;
  }



  public void setLocked(boolean locked)
  {
    this.locked = locked;
  }



  public boolean getLocked()
  {
    return locked;
  }



  public void setRole(Role role)
  {
    this.role = role;
  }



  public Role getRole()
  {
    return role;
  }



  public void setSortIndex(Integer sortIndex)
  {
    this.sortIndex = sortIndex;
  }



  public Integer getSortIndex()
  {
    return sortIndex;
  }



  /**
   * visibility must be non-null. It is matched against the constant name, so "private" and
   * "Private" both give true.
   */
  public boolean isPrivate()
  {
      return Visibility.PRIVATE.toString().equals(visibility.toUpperCase(Locale.US));
  }


  @Override
  public int describeContents()
  {
    return 0;
  }



  /**
   * Order must match readFromParcel field for field. Each -1 marker below is decoded there.
   */
  @Override
  public void writeToParcel(Parcel out, int flags)
  {
    out.writeInt(id);
    out.writeString(name);
    out.writeString(description);
    out.writeInt(fileCount);
    out.writeInt(folderCount);
    out.writeInt(memberCount);
    out.writeInt(commentCount);
    out.writeParcelable(owner, flags);
   // a role id of -1 stands for a missing role
    if (role == null) {
      Role localRole = new Role();
      localRole.setId(-1);
      out.writeParcelable(localRole, flags);
    } else {
      out.writeParcelable(role, flags);
    }
    out.writeString(thumbnailUrl);
    // -1 marks a missing date, so a date exactly 1 ms before the epoch also reads back as null.
    if (createdDate != null) {
      out.writeLong(createdDate.getTime());
    } else {
      out.writeLong(-1L);
    }
    out.writeString(visibility);
    // A sortIndex of -1 reads back as null, the same as unset.
    if (sortIndex != null) {
      out.writeInt(sortIndex);
    } else {
      out.writeInt(-1);
    }
  }



  private void readFromParcel(Parcel source)
  {
    setId(source.readInt());
    setName(source.readString());
    setDescription(source.readString());
    setFileCount(source.readInt());
    setFolderCount(source.readInt());
    setMemberCount(source.readInt());
    setCommentCount(source.readInt());
    setOwner((User) source.readParcelable(User.class.getClassLoader()));
    // The writer always puts a Role here, so localRole is expected to be non-null. A role whose
    // real id is -1 reads back as null.
    Role localRole = source.readParcelable(Role.class.getClassLoader());
    if (localRole.getId() != -1) {
      setRole(localRole);
    } else {
      setRole(null);
    }
    setThumbnailUrl(source.readString());
    long time = source.readLong();
    if (time != -1L) {
      setCreatedDate(new Date(time));
    } else {
      setCreatedDate(null);
    }
    setVisibility(source.readString());
    int sortIndex = source.readInt();
    if (sortIndex != -1) {
      setSortIndex(sortIndex);
    } else {
      setSortIndex(null);
    }

  }



  /**
   * Walks depth-first: this folder's files first, then each subfolder in order. It collects the
   * uri of every image file, to load each as a thumbnail.
   * rootFolder must be non-null.
   */
  public List collectFileNames(Folder rootFolder) {
      List  fileNames = new ArrayList<String>();

      List files = rootFolder.getFiles();
      for(int i = 0; i < files.size() ; ++i) {
          File file = (File)files.get(i);
          if(file.isImage()) {
            fileNames.add(file.getUri());
          }
      }
      if(rootFolder.getFolders().size() != 0) {
          for(int i = 0; i < rootFolder.getFolders().size(); ++i) {
              fileNames.addAll(collectFileNames((Folder)rootFolder.getFolders().get(i)));
          }
      }
      return fileNames;
  }

}
