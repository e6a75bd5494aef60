/*
 * Stand-in for Google Play Services' Plus client that plus.a_2 delegates to
 * (com.google.android.gms.internal, shrunk name ej kept), which no registry serves. Only the calls
 * a_2 makes: load an image, register (a), ask whether registered (b) and unregister (c) its
 * callbacks and listeners, and a() whether it is connected.
 */
package com.google.android.gms.internal;

import android.net.Uri;

import com.google.android.gms.common.c;
import com.google.android.gms.common.d;
import com.google.android.gms.plus.b;

public interface ej {

	void a(b imageListener, Uri uri, int size);

	void a(c callbacks);

	void a(d listener);

	boolean a();

	boolean b(c callbacks);

	boolean b(d listener);

	void c(c callbacks);

	void c(d listener);
}
