/*
 * An EmphasisTextView that takes the Cairo typeface when built, keeping its style.
 */
package com.selrario.iqraaly.customviews

import android.content.Context
import android.util.AttributeSet
import com.athkalia.emphasis.EmphasisTextView

class EmphasisIqraalyTextView(context: Context, attrs: AttributeSet? = null) : EmphasisTextView(context, attrs) {
    init {
        setCairoFont()
    }
}
