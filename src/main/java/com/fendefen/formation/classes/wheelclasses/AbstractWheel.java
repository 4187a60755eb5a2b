package com.fendefen.formation.classes.wheelclasses;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

import com.fendefen.formation.adapters.NumericWheelAdapter;
import com.fendefen.formation.interfaces.OnWheelScrollListener;

import java.util.ArrayList;

/**
 * A wheel picker: it shows the current item between its neighbours, and dragging along the wheel
 * moves the current item by one for each item-width dragged. Scrolling listeners hear when a drag
 * starts and when it ends. Subclasses give the direction of the wheel.
 */
public abstract class AbstractWheel extends LinearLayout {
    /**
     * Previous, current and next item; the middle slot is VISIBLE_ITEMS / 2 = 1.
     */
    private static final int VISIBLE_ITEMS = 3;

    private NumericWheelAdapter viewAdapter;
    private int currentItem = 0;
    private int position;
    private final ArrayList<OnWheelScrollListener> scrollingListeners = new ArrayList<>();

    private final int touchSlop;
    private boolean scrolling;
    private float lastMotion;
    private float distance;

    public AbstractWheel(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /**
     * The coordinate of the event along the wheel.
     */
    protected abstract float getMotion(MotionEvent event);

    /**
     * The size of one item along the wheel, in pixels.
     */
    protected abstract int getItemDimension();

    public void setViewAdapter(NumericWheelAdapter viewAdapter) {
        this.viewAdapter = viewAdapter;
        removeAllViews();
        for (int i = 0; i < VISIBLE_ITEMS; i++) {
            // viewAdapter must not be null. Each slot takes an equal share of the width through
            // weight 1 and width 0, and setCurrentItem fills the slots right after.
            addView(viewAdapter.getItem(0, null, this), new LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
        }
        // Clamps the kept current item to the new adapter's range.
        setCurrentItem(currentItem);
    }

    public int getCurrentItem() {
        return currentItem;
    }

    /**
     * Selects the item at index; an index outside the adapter's items selects the nearest end.
     */
    public void setCurrentItem(int index) {
        if (viewAdapter != null) {
            // With 10 items, 12 becomes 9 and -1 becomes 0. With no items the result is 0. Before
            // an adapter is set, the index is stored as given.
            index = Math.max(0, Math.min(index, viewAdapter.getItemsCount() - 1));
        }
        currentItem = index;
        updateItems();
    }

    /**
     * The position of the list row the wheel belongs to.
     */
    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void addScrollingListener(OnWheelScrollListener listener) {
        scrollingListeners.add(listener);
    }

    private void updateItems() {
        if (viewAdapter == null) {
            return;
        }
        for (int i = 0; i < getChildCount(); i++) {
            // With current item 0, slot 0 maps to -1 and is hidden, and slots 1 and 2 show items 0
            // and 1.
            int index = currentItem - VISIBLE_ITEMS / 2 + i;
            View itemView = getChildAt(i);
            if (index >= 0 && index < viewAdapter.getItemsCount()) {
                viewAdapter.getItem(index, itemView, this);
                itemView.setVisibility(VISIBLE);
                // The current item is shown fully, its neighbours faded.
                itemView.setAlpha(i == VISIBLE_ITEMS / 2 ? 1f : 0.4f);
            } else {
                // INVISIBLE rather than GONE keeps the slot's space, so the current item stays in
                // the middle at either end.
                itemView.setVisibility(INVISIBLE);
            }
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Touches on the items are the wheel's own.
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false leaves a disabled wheel, or one without items, to its parent.
        if (!isEnabled() || viewAdapter == null) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastMotion = getMotion(event);
                distance = 0;
                return true;
            case MotionEvent.ACTION_MOVE:
                float motion = getMotion(event);
                // Dragging towards the start brings the following items in.
                distance += lastMotion - motion;
                lastMotion = motion;
                // Until the drag exceeds touchSlop, no item changes and the parent list may still
                // take the gesture.
                if (!scrolling && Math.abs(distance) > touchSlop) {
                    scrolling = true;
                    // From here on the list holding the wheel must not take the gesture.
                    getParent().requestDisallowInterceptTouchEvent(true);
                    for (OnWheelScrollListener listener : scrollingListeners) {
                        listener.onScrollingStarted(this);
                    }
                }
                int itemDimension = getItemDimension();
                // A size of 0 (before layout or with no children) would make distance / 0
                // infinite, which the int cast turns into Integer.MAX_VALUE.
                if (scrolling && itemDimension > 0) {
                    // The cast truncates towards zero and the rest is kept. With 100 px items, 250
                    // gives 2 steps and leaves 50, and -250 gives -2 and leaves -50.
                    int steps = (int) (distance / itemDimension);
                    if (steps != 0) {
                        distance -= steps * itemDimension;
                        // The consumed distance is dropped even when clamping holds the item at an
                        // end.
                        setCurrentItem(currentItem + steps);
                    }
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Listeners hear of the finish only after a start was reported, so a tap without a
                // drag reports neither.
                if (scrolling) {
                    scrolling = false;
                    for (OnWheelScrollListener listener : scrollingListeners) {
                        listener.onScrollingFinished(this);
                    }
                }
                return true;
        }
        return super.onTouchEvent(event);
    }
}
