package com.selrario.iqraaly.extensions

import android.view.View
import com.selrario.iqraaly.base.hide as fadeOut

/** Shows the view fully opaque, also after a fade-out. */
fun <T : View> T.showView(): T = apply {
    alpha = 1f
    visibility = View.VISIBLE
}

fun <T : View> T.hideView(): T = apply {
    alpha = 0f
    visibility = View.GONE
}

/** Visibility only; the alpha is left as it is. */
fun <T : View> T.showViewWithoutAlpha(): T = apply { visibility = View.VISIBLE }

fun <T : View> T.hideViewWithoutAlpha(): T = apply { visibility = View.GONE }

fun View.gone() {
    visibility = View.GONE
}

fun View.setVisibilityGone(): View = apply { visibility = View.GONE }

/** Fades the view out; base's show fades it back in. */
fun View.hide() = fadeOut()
