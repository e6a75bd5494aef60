/*
 * Five thumbnail sizes, each paired with the lower-case name getValue returns.
 */
package com.briverel.models;

public enum ThumbnailSize
{
  TINY("tiny"),
  SQUARE("square"),
  SMALL("small"),
  MEDIUM("medium"),
  LARGE("large");

  private String value;



  ThumbnailSize(String value)
  {
    this.value = value;
  }



  public String getValue()
  {
    return value;
  }
}
