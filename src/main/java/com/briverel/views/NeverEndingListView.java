/*
 * A ListView with a loading flag that callers set and read; the class stores the flag, but none of
 * its own code acts on it.
 */
package com.briverel.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class NeverEndingListView extends ListView {
    private boolean loading;

    public NeverEndingListView(Context context) {
        super(context);
    }

    public NeverEndingListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public boolean isLoading() {
        return loading;
    }

    public void setLoading(boolean loading) {
        this.loading = loading;
    }
}
