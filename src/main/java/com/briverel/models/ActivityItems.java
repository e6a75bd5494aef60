/*
 * An Entity carrying an items list that has a setter but no getter.
 */
package com.briverel.models;

import java.util.List;

public class ActivityItems extends Entity
{
  private List items;



  public void setItems(List items)
  {
    this.items = items;
  }
}
