/*
 * Generic envelope pairing a status code and message with a typed data payload.
 */
package com.selrario.iqraaly.model

data class IqraalyResponse<T>(
    val code:Int?=-1,
    val message:String?="",
    val data:T= Any() as T
)
