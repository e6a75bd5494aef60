/*
 * Shows an image through a transformation matrix that the user can pan by dragging, pinch to zoom,
 * and double-tap to toggle between the fit scale and the maximum scale. setFrame recomputes the
 * fit scale on every layout and makes it the minimum scale. zoomAt scales about a point, and
 * constrainTranslation then clamps the translation so the image covers the view, centring any axis
 * that is smaller than the view. The matrix is the shared state: scale and translation are read
 * back from its values rather than kept separately. When an ImageViewPager is attached, zooming in
 * disables paging and zooming out enables it.
 */
package com.briverel.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.FloatMath;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

public class ScaleImageView extends ImageView implements View.OnTouchListener {

    /**
     * Upper bound on the matrix scale; zoomAt enforces it only for factors above 1.
     */
    private final float maxScale = 10f;
    private final int matrixLength = 9;
    /**
     * Scratch buffer refilled on every getMatrixValue call, so reading a value does not allocate.
     */
    private final float[] matrixValues = new float[matrixLength];
    private final float minZoomStep = 0.1f;
    /**
     * Reset to the fit scale on each setFrame. zoomAt refuses any step below it, and zoomToggle
     * treats scales within 0.1 of it as zoomed out.
     */
    public float minScale;
    private Context context;
    private ImageViewPager viewPager;
    private Matrix matrix;
    private int lastX;
    private int lastY;
    private float fitScale;
    /**
     * True while a pinch is in progress; dragging is blocked until it clears on ACTION_UP.
     */
    private boolean scaling;
    private GestureDetector gestureDetector;
    /**
     * Finger spread at the previous pinch step; computeScale overwrites it on every call.
     */
    private float lastDistance;
    private int imageWidth;
    private int imageHeight;
    private int viewWidth;
    private int viewHeight;
    private boolean zoomedOut;

    public ScaleImageView(Context context) {
        super(context);
        init();
    }

    public ScaleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        super.setImageBitmap(bm);
        init();
    }

    /**
     * Runs from both constructors and after each new bitmap. It replaces the matrix with identity,
     * reads the drawable's intrinsic size and builds a fresh gesture detector. The touch listener
     * is installed only when a drawable exists.
     */
    public void init() {
        ensureContext();
        setScaleType(ScaleType.MATRIX);
        // Stays identity until setFrame or a gesture applies it with setImageMatrix.
        matrix = new Matrix();

        Drawable drawable = getDrawable();
        if (drawable != null) {
            imageWidth = drawable.getIntrinsicWidth();
            imageHeight = drawable.getIntrinsicHeight();
            setOnTouchListener(this);
        }

        resetBounds();
        gestureDetector = new GestureDetector(context,
                new DoubleTapListener(this));
    }

    /**
     * Called with the new bounds on layout; rebuilds the matrix from scratch so the whole image
     * fits inside the view.
     */
    @Override
    protected boolean setFrame(int l, int t, int r, int b) {
        viewWidth = r - l;
        viewHeight = b - t;
        int transX = 0, transY = 0;

        matrix.reset();

        // Width fit is tried first. For example, a 1000x500 image in a 500x500 view gives 0.5, and
        // 0.5 * 500 = 250 fits the height, so width fit is kept.
        fitScale = (float) viewWidth / (float) imageWidth;

        // The image would be too tall at width fit, so fit the height instead.
        if (fitScale * imageHeight > viewHeight) {
            fitScale = (float) viewHeight / (float) imageHeight;
            matrix.postScale(fitScale, fitScale);
            transX = (r - viewWidth) / 2;
        } else {

            matrix.postScale(fitScale, fitScale);
            transY = (b - viewHeight) / 2;
        }

        matrix.postTranslate(transX, transY);
        setImageMatrix(matrix);
        // The fit scale becomes the floor, so zooming out never shrinks the image below showing it
        // whole.
        minScale = fitScale;
        // A factor of 1 at the exact centre adds no translation; this only reapplies the matrix
        // before the bounds are clamped.
        zoomAt(1.0f, viewWidth / 2, viewHeight / 2);
        constrainTranslation();

        return super.setFrame(l, t, r, b);
    }

    /**
     * Copies all nine matrix values into the shared buffer and returns the one at index, for
     * example Matrix.MSCALE_X.
     */
    protected float getMatrixValue(Matrix matrix, int index) {
        matrix.getValues(matrixValues);
        return matrixValues[index];
    }

    /**
     * Reads only the x scale; x and y stay equal because every postScale here is uniform.
     */
    public float getScale() {
        return this.getMatrixValue(matrix, Matrix.MSCALE_X);
    }

    public float getTranslateX() {
        return this.getMatrixValue(matrix, Matrix.MTRANS_X);
    }

    protected float getTranslateY() {
        return this.getMatrixValue(matrix, Matrix.MTRANS_Y);
    }

    /**
     * Chooses the factor that takes the current scale to the target. At or within 0.1 of minScale
     * it goes to maxScale; otherwise it goes back to minScale. For example, minScale 0.5 and scale
     * 0.55 give 10 / 0.55 ≈ 18.2. Paging is updated before zoomAt, even if zoomAt then rejects the
     * step.
     */
    public void zoomToggle(int x, int y) {
        if (minScale == getScale()
                || getScale() - minScale <= 0.1f) {
            float factor = maxScale / getScale();
            updatePaging(factor);
            zoomAt(factor, x, y);
        } else {
            float factor = minScale / getScale();
            updatePaging(factor);
            zoomAt(factor, x, y);
        }
    }

    public void resetBounds() {
    }

    public boolean getZoomedOut() {
        return zoomedOut;
    }

    /**
     * Multiplies the current scale by scale, keeps the view centre fixed and then shifts so the
     * point (x, y) lands at the centre. The step is dropped, leaving the matrix unchanged, if the
     * result would fall below minScale or, when growing, exceed maxScale.
     */
    public void zoomAt(float scale, int x, int y) {
        if ((this.getScale() * scale) < minScale) {
            return;
        }
        if ((scale > 1f) && ((this.getScale() * scale) > maxScale)) {
            return;
        }
        matrix.postScale(scale, scale);
        // postScale works about the origin, so this shift keeps the view centre in place. For
        // example, width 400 and scale 2 shift by -200, so x=200 maps to 400 - 200 = 200.
        matrix.postTranslate(-(viewWidth * scale - viewWidth) / 2,
                -(viewHeight * scale - viewHeight) / 2);
        final int center = viewWidth / 2;
        // After scaling, point x sits (x - center) * scale from the centre, so shifting by that
        // amount centres it; x=300 in a 400-wide view at scale 2 shifts by -200.
        matrix.postTranslate(-(x - center) * scale, 0);
        matrix.postTranslate(0, -(y - viewHeight / 2) * scale);

        setImageMatrix(matrix);
    }

    /**
     * Clamps each axis so the scaled image leaves no gap: the offset must lie between -(size -
     * viewSize) and 0. For example, width 1000 in a 400-wide view allows translateX from -600 to
     * 0.
     */
    public void constrainTranslation() {
        int width = (int) (imageWidth * this.getScale());
        int height = (int) (imageHeight * this.getScale());

        if (this.getTranslateX() < -(width - viewWidth)) {
            // Moves the offset back to the limit; translateX -700 with width 1000 and view 400
            // shifts by 100, giving -600.
            matrix.postTranslate(-(this.getTranslateX() + width - viewWidth),
                    0);
        }
        if (this.getTranslateX() > 0) {
            matrix.postTranslate(-this.getTranslateX(), 0);
        }

        if (this.getTranslateY() < -(height - viewHeight)) {
            matrix.postTranslate(0, -(this.getTranslateY() + height
                    - viewHeight));
        }
        if (this.getTranslateY() > 0) {
            matrix.postTranslate(0, -this.getTranslateY());
        }

        // An axis smaller than the view has been pulled to 0 by the steps above, so adding half
        // the leftover space centres it; width 300 in a 400-wide view ends at 50.
        if (width < viewWidth) {
            matrix.postTranslate((viewWidth - width) / 2, 0);
        }
        if (height < viewHeight) {
            matrix.postTranslate(0, (viewHeight - height) / 2);
        }

        setImageMatrix(matrix);
    }

    public void setImageViewPager(ImageViewPager pager) {
        this.viewPager = pager;
    }

    public ImageViewPager getImageViewPager() {
        return this.viewPager;
    }

    /**
     * Euclidean distance between two points; note the parameter order is both x values, then both
     * y values.
     */
    private float distance(float x0, float x1, float y0, float y1) {
        final float dx = x0 - x1;
        final float dy = y0 - y1;
        return FloatMath.sqrt(dx * dx + dy * dy);
    }

    /**
     * View diagonal, used by computeScale to normalise changes in finger spread.
     */
    private float getDiagonal() {
        return FloatMath.sqrt(viewWidth * viewWidth + viewHeight * viewHeight);
    }

    /**
     * The gesture detector sees every event first, so double taps are handled there. DOWN events
     * record the drag anchor or start a pinch, then fall through to the update below, as MOVE
     * does. UP events return before it. Every event is reported as consumed.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {

        if (gestureDetector.onTouchEvent(event)) {
            return true;
        }

        int pointerCount = event.getPointerCount();
        float scale;
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_MOVE: {
                break;
            }
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_POINTER_DOWN: {
                if (pointerCount >= 2) {
                    float distance = distance(event.getX(0), event.getX(1),
                            event.getY(0), event.getY(1));
                    scale = computeScale(distance);
                    // Resets the reference spread so the first pinch step measures change from
                    // this point.
                    lastDistance = distance;
                    scaling = true;
                    break;
                } else {

                    lastX = (int) event.getX();
                    lastY = (int) event.getY();
                    break;
                }
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_POINTER_UP: {
                // On ACTION_POINTER_UP the count still includes the lifting pointer, so the count
                // is at most 1 only at the final ACTION_UP, which is where the pinch ends.
                if (event.getPointerCount() <= 1) {
                    scaling = false;
                }
                return true;
            }
            default:
                return true;
        }
        // A pinch zooms about the view centre, not about the point between the fingers, and each
        // move applies only the change since the previous move.
        if (pointerCount >= 2 && scaling) {
            float distance = distance(event.getX(0), event.getX(1),
                    event.getY(0), event.getY(1));
            scale = computeScale(distance);
            zoomAt(scale, viewWidth / 2, viewHeight / 2);
            constrainTranslation();
        } else if (!scaling) {
            int x = (int) event.getX();
            int y = (int) event.getY();
            int deltaX = lastX - x;
            int deltaY = lastY - y;

            lastX = (int) event.getX();
            lastY = (int) event.getY();
            matrix.postTranslate(-deltaX, -deltaY);
            constrainTranslation();
        }
        return true;
    }


    /**
     * Calls the inherited View handling rather than the override above; when that returns false,
     * the framework goes on to deliver the event to onTouchEvent.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return super.onTouchEvent(event);
    }

    /**
     * Caches the view's context the first time; the constructors call init, so it is set before
     * the gesture detector is built.
     */
    private void ensureContext() {
        if (context == null) {
            context = getContext();
        }
    }

    /**
     * A factor below 1 means zooming out and enables paging; 1 or more disables it, so a pinch
     * step of exactly 1.0 also locks paging.
     */
    private void updatePaging(float scale) {
        if (viewPager != null) {
            if (scale < 1.0f) {
                viewPager.setPagingEnabled(true);
            } else {
                viewPager.setPagingEnabled(false);
            }
        }
    }

    /**
     * Converts the change in spread into a factor relative to the diagonal, then squares it. For
     * example, diagonal 500 and spread 100 to 150 give 1 + 50/500 = 1.1, squared to 1.21. It also
     * stores the new spread and updates paging.
     */
    private float computeScale(float distance) {
        final float scale = (1 + ((distance - lastDistance) / getDiagonal()));
        lastDistance = distance;
        final float newScale = scale * scale;
        updatePaging(newScale);
        return newScale;
    }
}
