/*
 * Horizontal scroll view that reports itself as the focused view whenever findFocus is asked.
 */
package com.fendefen.formation.classes.customViews;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;

public class CustomScrollViewNoFling extends HorizontalScrollView {
    private Context context;

    public CustomScrollViewNoFling(Context context) {
        super(context);
        this.context = context;
    }

    public CustomScrollViewNoFling(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    @Override
    public View findFocus() {
        // Never returns null or a descendant, so callers treat this view as holding focus even
        // when a child does.
        return this;
    }
}
