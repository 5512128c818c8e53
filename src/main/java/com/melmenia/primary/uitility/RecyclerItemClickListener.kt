/*
 * Turns single taps on RecyclerView rows into OnItemClickListener callbacks that carry the tapped
 * child view and its adapter position. Each event reaches onInterceptTouchEvent, which feeds it to
 * the GestureDetector built in init. The detector returns true only when a tap ends, and only then
 * does the listener fire. Events are never intercepted, so rows still receive their own touches.
 */
package com.melmenia.primary.uitility

import android.content.Context
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import androidx.recyclerview.widget.RecyclerView

class RecyclerItemClickListener(
    context: Context,
    private val mListener: OnItemClickListener?
) : RecyclerView.OnItemTouchListener {
    internal var mGestureDetector: GestureDetector

    interface OnItemClickListener {
        fun onItemClick(view: View, position: Int)
    }

    override fun onInterceptTouchEvent(view: RecyclerView, e: MotionEvent): Boolean {
        val childView = view.findChildViewUnder(e.x, e.y)
        if (childView != null && mListener != null && mGestureDetector.onTouchEvent(e)) {
            // The position can be RecyclerView.NO_POSITION (-1) when the row has no current
            // adapter position, such as during a pending layout.
            mListener.onItemClick(childView, view.getChildAdapterPosition(childView))
        }
        return false
    }

    override fun onRequestDisallowInterceptTouchEvent(disallowIntercept: Boolean) {}

    override fun onTouchEvent(view: RecyclerView, motionEvent: MotionEvent) {}

    init {

        // Only single taps are reported as item clicks
        mGestureDetector =
            GestureDetector(context, object : GestureDetector.SimpleOnGestureListener() {

                override fun onSingleTapUp(e: MotionEvent): Boolean {
                    return true
                }

            })
    }
}
