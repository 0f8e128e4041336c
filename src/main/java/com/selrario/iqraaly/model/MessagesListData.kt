/*
 * A page of messages plus the backend's next flag, as Gson maps them.
 */
package com.selrario.iqraaly.model

import com.google.gson.annotations.SerializedName

data class MessagesListData(
    @SerializedName("messages") val messages: List<Message>,
    @SerializedName("next") val next: Boolean
)
