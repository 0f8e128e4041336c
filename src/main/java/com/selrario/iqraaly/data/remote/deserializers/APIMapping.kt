package com.selrario.iqraaly.data.remote.deserializers

import android.content.Context
import com.selrario.iqraaly.R

/** Turns the backend's failure codes into messages for the user. */
object APIMapping {
    private const val EMAIL_EXISTS = 7

    fun getMessageForCode(context: Context, code: Int): String =
        context.getString(if (code == EMAIL_EXISTS) R.string.email_exist_problem else R.string.unknown_error)
}
