/*
 * Stand-in for the Play Services binder interface that maps.a.q passes screen points as
 * (com.google.android.gms.internal, shrunk name an kept), which no registry serves.
 */
package com.google.android.gms.internal;

import android.os.IInterface;

public interface an extends IInterface {
}
