package com.briverel.models;

import java.util.List;

/**
 * Uses File's parcel format unchanged, so label, revision and thumbnails are not carried through a
 * Parcel.
 */
public class FileDetails extends File
{
  public String label;
  public int revision;
  public List thumbnails;



  public FileDetails()
  {
    super();
  }



  public List getThumbnails()
  {
    return thumbnails;
  }



  public void setThumbnails(List thumbnails)
  {
    this.thumbnails = thumbnails;
  }



  public void setRevision(int revision)
  {
    this.revision = revision;
  }



  public void setLabel(String label)
  {
    this.label = label;
  }
}
