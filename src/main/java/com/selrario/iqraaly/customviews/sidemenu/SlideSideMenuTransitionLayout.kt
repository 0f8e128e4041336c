package com.selrario.iqraaly.customviews.sidemenu

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout

/**
 * Holds the side menu (first child) under the content (last child); opening slides the content
 * toward the end edge to show the menu at the start edge. A tap on the content closes it.
 */
class SlideSideMenuTransitionLayout(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {
    private var opened = false
    private var locked = false
    private val sideMenu: View? get() = if (childCount > 1) getChildAt(0) else null
    private val content: View? get() = if (childCount > 0) getChildAt(childCount - 1) else null

    /** @return whether the menu was closed and is now opening; false when open already or locked */
    fun openSideMenu(): Boolean = (!opened && !locked).also { if (it) slide(true) }

    /** @return whether the menu was open and is now closing */
    fun closeSideMenu(): Boolean = opened.also { if (it) slide(false) }

    fun toggle() {
        if (!closeSideMenu()) openSideMenu()
    }

    fun setLocked(locked: Boolean) {
        this.locked = locked
    }

    override fun onViewAdded(child: View) {
        super.onViewAdded(child)
        sideMenu?.visibility = if (opened) View.VISIBLE else View.INVISIBLE
    }

    private fun slide(open: Boolean) {
        opened = open
        val direction = if (layoutDirection == View.LAYOUT_DIRECTION_RTL) -1 else 1
        if (open) sideMenu?.visibility = View.VISIBLE
        content?.animate()?.translationX(if (open) direction * width * 0.7f else 0f)?.withEndAction {
            if (!opened) sideMenu?.visibility = View.INVISIBLE
        }?.start()
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        val content = content
        if (opened && content != null && ev.actionMasked == MotionEvent.ACTION_DOWN &&
            ev.x >= content.left + content.translationX && ev.x < content.right + content.translationX
        ) return closeSideMenu()
        return super.onInterceptTouchEvent(ev)
    }
}
