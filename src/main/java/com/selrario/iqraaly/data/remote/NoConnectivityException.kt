package com.selrario.iqraaly.data.remote

import java.io.IOException

/** A request that could not reach the server because the device is offline. */
open class NoConnectivityException : IOException("No internet connection")
