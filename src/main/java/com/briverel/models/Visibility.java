/*
 * Two visibilities with lower-case getValue strings; Project.isPrivate compares by constant name
 * instead.
 */
package com.briverel.models;

public enum Visibility
{
  PUBLIC("public"),
  PRIVATE("private");

  private String value;



  Visibility(String value)
  {
    this.value = value;
  }



  public String getValue()
  {
    return value;
  }
}
