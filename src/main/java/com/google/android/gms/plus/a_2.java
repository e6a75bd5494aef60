/*
 * Implements com.google.android.gms.common.b by forwarding every call, with its arguments
 * unchanged, to the ej in field a and returning its results. Nothing here assigns a, so it must be
 * set before any call.
 */
package com.google.android.gms.plus;

import android.net.Uri;

import com.google.android.gms.common.c;
import com.google.android.gms.common.d;
import com.google.android.gms.internal.ej;

public class a_2
  implements com.google.android.gms.common.b
{
  ej a;

  public void a(b imageListener, Uri uri, int size)
  {
    this.a.a(imageListener, uri, size);
  }

  public void a(c callbacks)
  {
    this.a.a(callbacks);
  }

  public void a(d listener)
  {
    this.a.a(listener);
  }

  public boolean a()
  {
    return this.a.a();
  }

  public boolean b(c callbacks)
  {
    return this.a.b(callbacks);
  }

  public boolean b(d listener)
  {
    return this.a.b(listener);
  }

  public void c(c callbacks)
  {
    this.a.c(callbacks);
  }

  public void c(d listener)
  {
    this.a.c(listener);
  }
}
