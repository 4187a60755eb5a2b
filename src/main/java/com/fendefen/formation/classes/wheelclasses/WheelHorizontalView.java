/*
 * Lays the wheel out horizontally, tracking drags by x and sizing each item as an even share of
 * the view's width.
 */
package com.fendefen.formation.classes.wheelclasses;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * A wheel picker laid out and scrolled horizontally.
 */
public class WheelHorizontalView extends AbstractWheel {

    public WheelHorizontalView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    @Override
    protected float getMotion(MotionEvent event) {
        return event.getX();
    }

    @Override
    protected int getItemDimension() {
        // E.g. 300 px over 3 children gives 100 px per step; with no children the 0 returned stops
        // stepping.
        return getChildCount() > 0 ? getWidth() / getChildCount() : 0;
    }
}
