/*
 * Holds the shared Cairo font helper and a text view that applies it when built.
 */
package com.selrario.iqraaly.customviews

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import com.selrario.iqraaly.base.FontCache

/**
 * Keeps the current style, such as bold, or NORMAL when no typeface is set, while swapping in
 * Cairo.
 */
internal fun TextView.setCairoFont() =
    setTypeface(FontCache.getTypeface(context, "Cairo-Regular.ttf"), typeface?.style ?: Typeface.NORMAL)

class IqraalyTextView(context: Context, attrs: AttributeSet? = null) : AppCompatTextView(context, attrs) {
    init {
        setCairoFont()
    }
}
