/*
 * Stand-in for Google Play Services' the connection callbacks type that plus.a_2 takes (com.google.android.gms.common, shrunk name c kept),
 * which no registry serves. It is used only as a type.
 */
package com.google.android.gms.common;

public interface c {
}
