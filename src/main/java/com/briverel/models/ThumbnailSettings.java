/*
 * Holds whether thumbnails are enabled and which ThumbnailSize to use; enabled starts false and
 * size starts null until set.
 */
package com.briverel.models;

public class ThumbnailSettings
{
  private boolean enabled;
  private ThumbnailSize size;



  public void setEnabled(boolean enabled)
  {
    this.enabled = enabled;
  }



  public boolean getEnabled()
  {
    return enabled;
  }



  public void setSize(ThumbnailSize size)
  {
    this.size = size;
  }



  public ThumbnailSize getSize()
  {
    return size;
  }
}
