/*
 * Describes a project with its owner, role, counters, dates and folders, and carries part of it
 * through an Android Parcel. writeToParcel and readFromParcel share a fixed field order and use -1
 * as the marker for a missing role, creation date and account id. collectFileNames walks a folder
 * tree and gathers the uris of its image files.
 */
package com.briverel.models;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Project model sent in a Parcel. description, renderingCount, updatedDate, rootFolder, tags,
 * categories and liked are not written, so a copy read back does not have them.
 */
public class Project implements Parcelable
{
  /**
   * CREATOR is the ProjectCreator that Android finds by this field name; it builds a Project
   * through the Parcel constructor.
   */
  public static final Creator CREATOR = new ProjectCreator();

  private int id;
  private String name;
  private String description;
  private String url;
  private User owner;
  private int commentCount;
  private int downloadCount;
  private int projectCommentCount;
  private int likeCount;
  private int renderingCount;
  private String thumbnailUrl;
  private Date createdDate;
  private Date updatedDate;
  private String visibility;
  private Role role;
  private Folder rootFolder;
  private List tags;
  private List categories;
  private boolean liked;
  private Integer accountId;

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



  public String getUrl()
  {
    return url;
  }



  public void setUrl(String url)
  {
    this.url = url;
  }



  public String getDescription()
  {
    return description;
  }



  public void setDescription(String description)
  {
    this.description = description;
  }



  public void setDownloadCount(int downloadCount)
  {
    this.downloadCount = downloadCount;
  }



  public void setCommentCount(int commentCount)
  {
    this.commentCount = commentCount;
  }



  public int getCommentCount()
  {
    return commentCount;
  }



  public int getProjectCommentCount()
  {
    return projectCommentCount;
  }



  public void setProjectCommentCount(int projectCommentCount)
  {
    this.projectCommentCount = projectCommentCount;
  }



  public int getLikeCount()
  {
    return likeCount;
  }



  public void setLikeCount(int likeCount)
  {
    this.likeCount = likeCount;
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



  public List getCategories()
  {
    return categories;
  }



  public void setCategories(List categories)
  {
    this.categories = categories;
  }



  public List getTags()
  {
    return tags;
  }



  public void setTags(List tags)
  {
    this.tags = tags;
  }



  public void setRenderingCount(int renderingCount)
  {
    this.renderingCount = renderingCount;
  }



  public void setLiked(boolean liked)
  {
    this.liked = liked;
  }



  public boolean isLiked()
  {
    return liked;
  }



  public void setRole(Role role)
  {
    this.role = role;
  }



  public Role getRole()
  {
    return role;
  }



  public void setAccountId(Integer accountId)
  {
    this.accountId = accountId;
  }



  public Integer getAccountId()
  {
    return accountId;
  }



  public boolean isPrivate()
  {
      // Compares the upper-cased visibility with the PRIVATE constant's name, so "private" in any
      // case counts and any other string gives false. visibility must be non-null.
      return Visibility.PRIVATE.toString().equals(visibility.toUpperCase(Locale.US));
  }


  @Override
  public int describeContents()
  {
    return 0;
  }



  @Override
  public void writeToParcel(Parcel out, int flags)
  {
    out.writeInt(id);
    out.writeString(name);
    out.writeString(url);
    out.writeInt(downloadCount);
    out.writeInt(commentCount);
    out.writeInt(projectCommentCount);
    out.writeInt(likeCount);
    // owner is read back with the User class loader and cast to User, so it must be a User or
    // null.
    out.writeParcelable(owner, flags);
   // a role id of -1 stands for a missing role
    if (role == null) {
      // A placeholder Role with id -1 is written in place of null, because readFromParcel calls
      // getId on whatever it reads. A real role whose id is -1 therefore also comes back as null.
      Role localRole = new Role();
      localRole.setId(-1);
      out.writeParcelable(localRole, flags);
    } else {
      out.writeParcelable(role, flags);
    }
    out.writeString(thumbnailUrl);
    // The date goes out as epoch milliseconds, with -1 meaning none, so a date exactly one
    // millisecond before the epoch would read back as null.
    if (createdDate != null) {
      out.writeLong(createdDate.getTime());
    } else {
      out.writeLong(-1L);
    }
    out.writeString(visibility);
    // An accountId of -1 reads back as null, the same as unset.
    if (accountId != null) {
      out.writeInt(accountId);
    } else {
      out.writeInt(-1);
    }
  }



  private void readFromParcel(Parcel source)
  {
    // Reads must follow writeToParcel's order; changing one side without the other shifts every
    // later field.
    setId(source.readInt());
    setName(source.readString());
    setUrl(source.readString());
    setDownloadCount(source.readInt());
    setCommentCount(source.readInt());
    setProjectCommentCount(source.readInt());
    setLikeCount(source.readInt());
    setOwner((User) source.readParcelable(User.class.getClassLoader()));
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
    int accountId = source.readInt();
    if (accountId != -1) {
      setAccountId(accountId);
    } else {
      setAccountId(null);
    }

  }



  /**
   * Walks depth-first: this folder's files first, then each subfolder in order. It collects the
   * uri of every image file, to load each as a thumbnail.
   * rootFolder must be non-null.
   */
  public List collectFileNames(Folder rootFolder) {
      // Results from this folder come first, then each subfolder's results are appended in order.
      // For a root with image a.png and a subfolder holding b.jpg, the list is the uri of a.png,
      // then the uri of b.jpg.
      List  fileNames = new ArrayList<String>();

      // getFiles and getFolders must return non-null lists, since size is called on both.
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
