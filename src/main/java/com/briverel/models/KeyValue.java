/*
 * Holds one string key with one string value, set and read through plain accessors.
 */
package com.briverel.models;

public class KeyValue
{
  private String key;
  private String value;



  public void setKey(String key)
  {
    this.key = key;
  }



  public String getKey()
  {
    return key;
  }



  public void setValue(String value)
  {
    this.value = value;
  }



  public String getValue()
  {
    return value;
  }
}
