/*
 * Stand-in for Google Play Services' image-loaded listener type that plus.a_2 takes
 * (com.google.android.gms.plus, shrunk name b kept), which no registry serves. It is used only as
 * a type.
 */
package com.google.android.gms.plus;

public interface b {
}
