package com.fendefen.formation.interfaces;

import com.fendefen.formation.classes.wheelclasses.AbstractWheel;

/**
 * Told when the user starts and stops scrolling a wheel; at the finish the wheel's current item is
 * the one chosen.
 */
public interface OnWheelScrollListener {
    void onScrollingStarted(AbstractWheel wheel);

    /**
     * Read the wheel's current item here, not in onScrollingStarted.
     */
    void onScrollingFinished(AbstractWheel wheel);
}
