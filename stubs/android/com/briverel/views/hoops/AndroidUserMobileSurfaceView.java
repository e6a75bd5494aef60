/*
 * Stand-in for the HOOPS 3D renderer's surface view (com.briverel.views.hoops, a native renderer that
 * no registry serves). A plain view that draws nothing: once laid out it reports the surface ready
 * to its listener, and load(path) answers whether that file can be read.
 */
package com.briverel.views.hoops;

import android.content.Context;
import android.view.View;

import java.io.File;

public class AndroidUserMobileSurfaceView extends View {

	private static int lastSurfacePointer = 0;

	private ModelLoadListener listener;
	private int surfacePointer;
	private boolean surfaceReady = false;

	/**
	 * @param surfacePointer the surface of an earlier view to take over, or 0 for a new one
	 */
	public AndroidUserMobileSurfaceView(Context context, ModelLoadListener listener, int mode, int surfacePointer) {
		super(context);
		this.listener = listener;
		this.surfacePointer = surfacePointer != 0 ? surfacePointer : ++lastSurfacePointer;
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		if (!surfaceReady) {
			surfaceReady = true;
			listener.onModelLoaded(true);
		}
	}

	public int getSurfacePointer() {
		return surfacePointer;
	}

	public void resume() {
		invalidate();
	}

	/**
	 * Whether the model file at the path can be read.
	 */
	public boolean load(String path) {
		return path != null && new File(path).canRead();
	}
}
