package com.selrario.iqraaly.base

import android.content.Context
import android.graphics.Typeface

/** Typefaces loaded once from assets, by file name. */
object FontCache {
    private val cache = HashMap<String, Typeface>()

    @JvmStatic
    fun getTypeface(context: Context, name: String): Typeface = synchronized(cache) {
        cache.getOrPut(name) { Typeface.createFromAsset(context.assets, name) }
    }
}
