/*
 * Lists the sort orders a project listing can use, each with the lower-case string getValue
 * returns.
 */
package com.briverel.models;

public enum SortOrder
{
  DATE_CREATED("date_created"),
  DATE_UPDATED("date_updated"),
  LIKES_COUNT("likes_count"),
  POPULAR("popular"),
  ID("id");

  private String value;



  SortOrder(String value)
  {
    this.value = value;
  }



  public String getValue()
  {
    return value;
  }
}
