/*
 * Observing starts by posting the current state from Util.isInternetConnected. After that, a
 * gained network posts true and a lost one triggers a fresh check. onActive registers the callback
 * and onInactive unregisters it.
 */
package com.selrario.iqraaly.main

import android.app.Activity
import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import androidx.lifecycle.LiveData
import com.selrario.iqraaly.utility.Util

/** Whether the device is online, followed while observed. */
class ConnectivityListener(activity: Activity) : LiveData<Boolean>() {

    /**
     * Only the application context is kept.
     */
    private val context = activity.applicationContext
    private val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

    private val networkCallback = object : ConnectivityManager.NetworkCallback() {
        override fun onAvailable(network: Network) = postValue(true)
        // Another network may still be up, so the loss is checked again rather than posted as
        // false.
        override fun onLost(network: Network) = postValue(Util.isInternetConnected(context))
    }

    fun registerNetworkCallback() {
        // Uses postValue because the callbacks arrive on a system thread rather than the main one.
        postValue(Util.isInternetConnected(context))
        connectivityManager.registerNetworkCallback(
            NetworkRequest.Builder().addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET).build(), networkCallback
        )
    }

    override fun onActive() = registerNetworkCallback()

    override fun onInactive() = connectivityManager.unregisterNetworkCallback(networkCallback)
}
