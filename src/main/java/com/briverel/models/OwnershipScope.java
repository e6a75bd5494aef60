/*
 * Names three ownership scopes, each with the lower-case string getValue returns.
 */
package com.briverel.models;

public enum OwnershipScope
{
  OWNED_BY_ME("owned_by_me"),
  SHARED_WITH_ME("shared_with_me"),
  ALL("all");

  private String value;



  OwnershipScope(String value)
  {
    this.value = value;
  }



  public String getValue()
  {
    return value;
  }
}
