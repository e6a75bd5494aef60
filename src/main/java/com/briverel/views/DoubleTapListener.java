/*
 * Turns a double tap on a ScaleImageView into a zoom toggle at the tap point, then pulls the
 * image's translation back inside the view.
 */
package com.briverel.views;

import android.view.GestureDetector;
import android.view.MotionEvent;

class DoubleTapListener extends GestureDetector.SimpleOnGestureListener {

    final ScaleImageView view;

    DoubleTapListener(ScaleImageView view) {
        this.view = view;
    }

    @Override
    public boolean onDoubleTap(MotionEvent e) {
        view.zoomToggle((int) e.getX(), (int) e.getY());
        view.constrainTranslation();
        return super.onDoubleTap(e);
    }
}
