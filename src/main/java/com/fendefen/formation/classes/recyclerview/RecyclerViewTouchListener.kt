package com.fendefen.formation.classes.recyclerview

import android.content.Context
import android.graphics.Rect
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.fendefen.formation.interfaces.IRecyclerViewClickListener

/**
 * Turns taps and long presses on a RecyclerView's rows into the listener's onClick and
 * onLongClick, with the row's view, its adapter position and the touch event.
 */
class RecyclerViewTouchListener(context: Context?, recyclerView: RecyclerView,
                                private val listener: IRecyclerViewClickListener) : RecyclerView.OnItemTouchListener {

    private val gestureDetector = GestureDetector(context, object : GestureDetector.SimpleOnGestureListener() {
        override fun onSingleTapUp(e: MotionEvent): Boolean {
            // Returning true makes the detector's onTouchEvent report true on a tap's up event,
            // which is how onInterceptTouchEvent spots a tap.
            return true
        }

        override fun onLongPress(e: MotionEvent) {
            // The long press fires later from the detector, so the row is looked up again at the
            // press point. With no row there, nothing is reported.
            val child = recyclerView.findChildViewUnder(e.x, e.y)
            if (child != null) {
                listener.onLongClick(child, recyclerView.getChildAdapterPosition(child), e)
            }
        }
    })

    override fun onInterceptTouchEvent(rv: RecyclerView, e: MotionEvent): Boolean {
        val child = rv.findChildViewUnder(e.x, e.y)
        // The event is only watched, never taken, so the rows' own buttons still get their clicks.
        if (child != null && gestureDetector.onTouchEvent(e)) {
            // The position can be RecyclerView.NO_POSITION (-1) while the adapter's data is
            // changing.
            listener.onClick(child, rv.getChildAdapterPosition(child), e)
        }
        return false
    }

    override fun onTouchEvent(rv: RecyclerView, e: MotionEvent) {}

    override fun onRequestDisallowInterceptTouchEvent(disallowIntercept: Boolean) {}

    companion object {
        /**
         * Whether the touch of e lies on the view's area on screen.
         */
        @JvmStatic
        fun isViewClicked(view: View?, e: MotionEvent?): Boolean {
            if (view == null || e == null) {
                return false
            }
            val location = IntArray(2)
            view.getLocationOnScreen(location)
            // rawX and rawY are screen coordinates, like getLocationOnScreen. Rect.contains
            // excludes the right and bottom edges.
            val rect = Rect(location[0], location[1], location[0] + view.width, location[1] + view.height)
            return rect.contains(e.rawX.toInt(), e.rawY.toInt())
        }
    }
}
