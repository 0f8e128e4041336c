/*
 * A button in the Cairo font that can be turned on or off with a matching look.
 */
package com.selrario.iqraaly.customviews

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatButton

class IqraalyButton(context: Context, attrs: AttributeSet? = null) : AppCompatButton(context, attrs) {
    init {
        setCairoFont()
    }

    fun activate() {
        isEnabled = true
        alpha = 1f
    }

    /**
     * A disabled button stays visible at 40% opacity.
     */
    fun deactivate() {
        isEnabled = false
        alpha = .4f
    }
}
