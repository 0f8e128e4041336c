/*
 * An edit text that takes the Cairo typeface when built, keeping any bold or italic style.
 */
package com.selrario.iqraaly.customviews

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatEditText

class IqraalyEditText(context: Context, attrs: AttributeSet? = null) : AppCompatEditText(context, attrs) {
    init {
        setCairoFont()
    }
}
