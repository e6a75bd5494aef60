/*
 * Maps each render filter to its getValue string, e.g. THREEDVIEW to "3dview".
 */
package com.briverel.models;

public enum RenderFilter {
  RENDERING("rendering"),
  THREEDVIEW("3dview"),
  ALL("all");

  private String value;


  RenderFilter(String value) {
    this.value = value;
  }


  public String getValue() {
    return value;
  }

}
