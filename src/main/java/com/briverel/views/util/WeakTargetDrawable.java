/*
 * A bitmap drawable that also carries a weakly held ImageLoadTask, so showing the drawable does
 * not keep the task reachable; getTarget returns null once the task has been collected.
 */
package com.briverel.views.util;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import com.briverel.tasks.ImageLoadTask;

import java.lang.ref.WeakReference;

public class WeakTargetDrawable extends BitmapDrawable {
    private WeakReference target;

    public WeakTargetDrawable(Resources resources, Bitmap bitmap, ImageLoadTask target) {
        super(resources, bitmap);
        this.target = new WeakReference(target);
    }

    public ImageLoadTask getTarget() {
        return (ImageLoadTask)this.target.get();
    }
}
