/*
 * Describes a file node, with its storage details and child files, and carries it through an
 * Android Parcel, writing the inherited id, name and position ahead of its own fields. isImage
 * classifies a file by its fileType string or, when that is empty, by the extension of its name.
 * findMainFile scans the children for one with an HSF extension. Both rely on extractExtension,
 * which keeps the dot.
 */
package com.briverel.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.briverel.files.FileExtension;
import com.briverel.files.FileType;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class File extends FileNode implements Parcelable
{
  public static final Creator CREATOR = new FileCreator();


  private String fileType;
  private String path;
  private String uri;
  private String authentication;
  private int folderId;
  private int size;
  private boolean viewable3d;
  /**
   * children holds File objects: findMainFile casts each one, and readFromParcel reads them with
   * the File class loader.
   */
  private List children;




  public File()
  {
  }



  public File(Parcel parcel)
  {
    readFromParcel(parcel);
  }


  public String getFileType()
  {
    return fileType;
  }



  public void setFileType(String fileType)
  {
    this.fileType = fileType;
  }



  public String getPath()
  {
    return path;
  }



  public void setPath(String path)
  {
    this.path = path;
  }



  public String getUri()
  {
    return uri;
  }



  public void setUri(String uri)
  {
    this.uri = uri;
  }



  public String getAuthentication()
  {
    return authentication;
  }



  public void setAuthentication(String authentication)
  {
    this.authentication = authentication;
  }



  public int getFolderId()
  {
    return folderId;
  }



  public void setFolderId(int folderId)
  {
    this.folderId = folderId;
  }



  public int getSize()
  {
    return size;
  }



  public void setSize(int size)
  {
    this.size = size;
  }



  public List getChildren()
  {
    return children;
  }



  public void setChildren(List children)
  {
    this.children = children;
  }



  public boolean isViewable3d()
  {
    return viewable3d;
  }



  public void setViewable3d(boolean viewable3d)
  {
    this.viewable3d = viewable3d;
  }

  /**
   * Decides by fileType when it has content, and otherwise by the extension of getName(). The literal
   * "null" counts as empty.
   */
  public boolean isImage() {

    boolean result = false;

    if (getFileType() == null || (getFileType().equals("null") || (getFileType().equals("")))) {

      List<String> fileExtensions = new ArrayList<String>();

      fileExtensions.add(FileExtension.JPEG1.getValue());
      fileExtensions.add(FileExtension.JPEG2.getValue());
      fileExtensions.add(FileExtension.JPEG3.getValue());
      fileExtensions.add(FileExtension.JPEG4.getValue());

      fileExtensions.add(FileExtension.PNG1.getValue());
      fileExtensions.add(FileExtension.PNG2.getValue());

      fileExtensions.add(FileExtension.GIF1.getValue());
      fileExtensions.add(FileExtension.GIF2.getValue());
      fileExtensions.add(FileExtension.GIF3.getValue());
      fileExtensions.add(FileExtension.GIF4.getValue());


      fileExtensions.add(FileExtension.TIFF1.getValue());
      fileExtensions.add(FileExtension.TIFF2.getValue());

      // The extension keeps its leading dot, e.g. "photo.JPG" gives ".JPG", lower-cased to ".jpg"
      // before lookup, so FileExtension values only match in that dotted form. A name with no dot
      // after its first character gives null, and the result stays false.
      String extension  = extractExtension(getName());

      if(extension != null) {
        result = fileExtensions.contains(extension.toLowerCase(Locale.US));
      }
    } else {
      List<String> fileNames = new ArrayList<String>();
      fileNames.add(FileType.JPEG.getValue());
      fileNames.add(FileType.PNG.getValue());
      fileNames.add(FileType.TIFF.getValue());
      fileNames.add(FileType.GIF.getValue());
      // The type string is lower-cased with Locale.US, so it only matches FileType values written
      // in lower case.
      result   = fileNames.contains(getFileType().toLowerCase(Locale.US));

    }


    return result;
  }

  public boolean hasMainFile()
  {
    File mainFile = findMainFile();
    return mainFile == null ? false : true;
  }



  /**
   * Returns the last child with an HSF extension, or null when children is null, empty or has
   * none. With children "a.hsf" and "b.hsf", it returns b.hsf.
   */
  public File findMainFile()
  {
    File mainFile = null;
    if(children != null && children.size() > 0) {
      for (Object child : children) {
        File childFile = (File) child;
        String extension = extractExtension(childFile.getName());
        if (isHsfFile(extension)) {
          mainFile = childFile;
        }
      }
    }
    return mainFile;
  }



  private boolean isHsfFile(String extension)
  {
    // extractExtension gives null for names without a dot
    return extension != null && (extension.equals(FileExtension.HSF2.getValue()) || extension.equals(FileExtension.HSF.getValue()));
  }



  public String extractExtension(String fileName)
  {
    // idx > 0 rejects both a missing dot (-1) and a dot at index 0, so "notes" and ".hidden" give
    // null while "model.hsf" gives ".hsf".
    int idx = fileName.lastIndexOf(".");
    if (idx > 0) {
      return fileName.substring(idx, fileName.length());
    }
    return null;
  }



  @Override
  public NodeType getNodeType()
  {
    return NodeType.FILE;
  }



  @Override
  public int describeContents()
  {
    return 0;
  }



  @Override
  public void writeToParcel(Parcel dest, int flags)
  {
    // Field order here must match readFromParcel exactly. children go out with writeList, so each
    // child File is written through this same method.
    dest.writeInt(getId());
    dest.writeString(getName());

    dest.writeInt(getPosition());
    dest.writeString(getFileType());
    dest.writeString(getPath());
    dest.writeString(getUri());
    dest.writeString(getAuthentication());
    dest.writeInt(getFolderId());
    dest.writeInt(getSize());
    dest.writeList(getChildren());
    dest.writeInt(isViewable3d() ? 1 : 0);
  }



  public void readFromParcel(Parcel source)
  {


    setId(source.readInt());
    setName(source.readString());
    setPosition(source.readInt());

    setFileType(source.readString());
    setPath(source.readString());
    setUri(source.readString());
    setAuthentication(source.readString());
    setFolderId(source.readInt());
    setSize(source.readInt());
    children = new ArrayList();
    source.readList(children, File.class.getClassLoader());
    setViewable3d(source.readInt() == 1);
  }
}
