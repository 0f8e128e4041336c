/*
 * Gates ViewPager's touch handling behind one flag that can be cleared but never set again.
 */
package com.selrario.iqraaly.customviews

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.viewpager.widget.ViewPager

/** A ViewPager whose swiping can be turned off, leaving page changes to code (tabs). */
class NonSwipeViewPaper(context: Context, attrs: AttributeSet? = null) : ViewPager(context, attrs) {
    private var pagingEnabled = true

    /**
     * One-way: no method turns paging back on.
     */
    fun setPagingDisabled() {
        pagingEnabled = false
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(ev: MotionEvent): Boolean = pagingEnabled && super.onTouchEvent(ev)

    /**
     * Both overrides must check the flag, or a drag could still be intercepted and move pages.
     */
    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean = pagingEnabled && super.onInterceptTouchEvent(ev)
}
