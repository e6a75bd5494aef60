package com.briverel.views;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ListView;

/**
 * ListView that sizes itself to show every row at once, so a parent can scroll it without the list
 * scrolling inside.
 */
public class ExpandedListView extends ListView {
    private ViewGroup.LayoutParams layoutParams;
    private int lastCount = 0;

    public ExpandedListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Runs only when the item count changes. Height is first row height times count, plus the
        // dividers between rows and the padding, e.g. 5 rows of 80px and no dividers or padding give
        // 400px, so all rows are assumed equally tall.
        if (getCount() != lastCount) {
            lastCount = getCount();
            layoutParams = getLayoutParams();
            // An empty list gets height 0.
            int childHeight = lastCount > 0 ? getChildAt(0).getHeight() : 0;
            layoutParams.height = childHeight * getCount();
            if (lastCount > 0)
                layoutParams.height += getDividerHeight() * (lastCount - 1) + getPaddingTop() + getPaddingBottom();

            setLayoutParams(layoutParams);
        }
        super.onDraw(canvas);
    }
}
