/*
 * Sends named user events with extra text to the backend, each on its own IO coroutine, through
 * one lazily built shared instance.
 */
package com.selrario.iqraaly.analytics.remote

import com.selrario.iqraaly.base.callAPI
import com.selrario.iqraaly.data.remote.newbackend.NewIqraalyWebClient
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * Reports app events to the backend (v2/log/event) in the background.
 */
class BackendEventLogger private constructor() {

    /**
     * Returns at once. The Job lets a caller wait for the call or cancel it, and GlobalScope ties
     * it to no screen.
     */
    fun sendBackendEvents(userId: String, event: String, extra: String): Job =
        GlobalScope.launch(Dispatchers.IO) {
            callAPI { NewIqraalyWebClient.CallAPI.sendBackendEvents(userId, event, extra) }
        }

    companion object {
        private val backendEventLogger by lazy { BackendEventLogger() }

        @JvmStatic
        fun getInstance(): BackendEventLogger = backendEventLogger
    }
}
