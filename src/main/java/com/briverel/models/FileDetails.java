package com.briverel.models;

import java.util.List;

/**
 * Uses File's parcel format unchanged, so software, revision and comments are not carried through a
 * Parcel.
 */
public class FileDetails extends File
{
  public String software;
  public int revision;
  public List comments;



  public FileDetails()
  {
    super();
  }



  public List getComments()
  {
    return comments;
  }



  public void setComments(List comments)
  {
    this.comments = comments;
  }



  public void setRevision(int revision)
  {
    this.revision = revision;
  }



  public void setSoftware(String software)
  {
    this.software = software;
  }
}
