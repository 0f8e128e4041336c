/*
 * Rewraps each menu item's title in a span with the Cairo typeface right before the popup appears.
 */
package com.selrario.iqraaly.customviews

import android.content.Context
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.style.MetricAffectingSpan
import android.view.View
import androidx.appcompat.widget.PopupMenu
import androidx.core.view.forEach
import com.selrario.iqraaly.base.FontCache

/** A PopupMenu whose items show in the Cairo font. */
class IqraalyPopupMenu(private val context: Context, anchor: View) : PopupMenu(context, anchor) {
    override fun show() {
        val cairo = FontCache.getTypeface(context, "Cairo-Regular.ttf")
        menu.forEach { item ->
            item.title = SpannableString(item.title).apply {
                // A MetricAffectingSpan sets the typeface for both measuring and drawing, so each
                // item's width fits the Cairo text.
                setSpan(object : MetricAffectingSpan() {
                    override fun updateDrawState(paint: TextPaint) = updateMeasureState(paint)
                    override fun updateMeasureState(paint: TextPaint) {
                        paint.typeface = cairo
                    }
                }, 0, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
        }
        // Titles are wrapped only here, so items added after a show keep the default font until
        // the next show.
        super.show()
    }
}
