/*
 * Sealed set of three singleton cache choices: OnlineOnly, OfflineOnly and Any.
 */
package com.selrario.iqraaly.firebase.db

sealed class CachePolicy {
    object OnlineOnly: CachePolicy()
    object OfflineOnly: CachePolicy()
    object Any: CachePolicy()
}
