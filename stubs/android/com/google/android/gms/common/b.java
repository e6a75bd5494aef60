/*
 * Stand-in for Google Play Services' the client interface that plus.a_2 implements (com.google.android.gms.common, shrunk name b kept),
 * which no registry serves. It is used only as a type.
 */
package com.google.android.gms.common;

public interface b {
}
