/*
 * A GridView that carries a loading flag for callers and catches IndexOutOfBoundsException thrown
 * while drawing children, logging it instead of letting it propagate.
 */
package com.briverel.views;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.GridView;

public class NeverEndingGridView extends GridView {
    private static final String TAG = NeverEndingGridView.class.getSimpleName();
    /**
     * Only stored and returned here; nothing in this class reads it to change drawing or
     * scrolling.
     */
    private boolean loading;

    public NeverEndingGridView(Context context) {
        super(context);
    }

    public NeverEndingGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // If child drawing throws, only the exception message is logged, and the rest of that draw
        // pass for the children is skipped.
        try {
            super.dispatchDraw(canvas);
        } catch (IndexOutOfBoundsException e) {
            Log.e(TAG, e.getMessage());
        }
    }

    public boolean isLoading() {
        return loading;
    }

    public void setLoading(boolean loading) {
        this.loading = loading;
    }
}
