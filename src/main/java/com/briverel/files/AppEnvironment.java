/*
 * Declares three fixed environment constants, carrying no values or behaviour.
 */
package com.briverel.files;

public enum AppEnvironment {
  PRODUCTION,
  STAGING,
  DEVELOPMENT
}
