/*
 * Reports whether a network connection is active, returning false for a null context, a missing
 * service or no active network.
 */
package com.selrario.iqraaly.utility

import android.content.Context
import android.net.ConnectivityManager

object Util {

    @JvmStatic
    fun isInternetConnected(context: Context?): Boolean {
        val connectivityManager = context?.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager?
        return connectivityManager?.activeNetworkInfo?.isConnected == true
    }
}
