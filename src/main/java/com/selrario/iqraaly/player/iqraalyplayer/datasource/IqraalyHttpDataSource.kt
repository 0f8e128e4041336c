package com.selrario.iqraaly.player.iqraalyplayer.datasource

import android.util.Base64
import androidx.preference.PreferenceManager
import com.google.android.exoplayer2.upstream.DataSource
import com.google.android.exoplayer2.upstream.DefaultHttpDataSource
import com.selrario.iqraaly.base.logE
import com.selrario.iqraaly.data.remote.newbackend.NewIqraalyWebClient
import com.selrario.iqraaly.extensions.app
import com.selrario.iqraaly.model.MediaServerCredentialsResponseData
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * Streams from the media server: every data source sends its user agent and basic auth.
 */
object IqraalyHttpDataSource {

    private fun create(): DataSource = DefaultHttpDataSource.Factory()
        .setUserAgent(DefaultMediaServerCredentials.agent)
        .setAllowCrossProtocolRedirects(true)
        .setDefaultRequestProperties(mapOf("Authorization" to getBasicAuth(DefaultMediaServerCredentials)))
        .createDataSource()

    /** The books' chapters. */
    class IqraalyHttpDataSourceFactory : DataSource.Factory {
        override fun createDataSource(): DataSource = create()
    }

    /** The programs' episodes. */
    class IqraalyProgramsHttpDataSourceFactory : DataSource.Factory {
        override fun createDataSource(): DataSource = create()
    }
}

/**
 * The media server's credentials, as last fetched from the backend (kept in the default preferences).
 */
object DefaultMediaServerCredentials {
    private const val AGENT = "media_server_agent"
    private const val USERNAME = "media_server_username"
    private const val PASSWORD = "media_server_password"
    private val preferences get() = PreferenceManager.getDefaultSharedPreferences(app())

    val agent: String get() = preferences.getString(AGENT, null) ?: "Dalvik"
    val username: String get() = preferences.getString(USERNAME, null).orEmpty()
    val password: String get() = preferences.getString(PASSWORD, null).orEmpty()

    internal fun save(credentials: MediaServerCredentialsResponseData) = preferences.edit()
        .putString(AGENT, credentials.agent)
        .putString(USERNAME, credentials.username)
        .putString(PASSWORD, credentials.password)
        .apply()
}

fun getBasicAuth(credentials: DefaultMediaServerCredentials): String =
    "Basic " + Base64.encodeToString("${credentials.username}:${credentials.password}".toByteArray(), Base64.NO_WRAP)

/** Fetches the media server's credentials from the backend and keeps them; blocks, so call it off the main thread. */
fun requestCredentials() {
    NewIqraalyWebClient.CallAPI.getMediaServerCredentials().execute().body()?.data
        ?.let { DefaultMediaServerCredentials.save(it) }
}

/** Refreshes the credentials for a signed-in user (one with an access token). */
fun getCredentialsFromBackend(token: String): Job =
    GlobalScope.launch(Dispatchers.IO + CoroutineExceptionHandler { _, t ->
        logE("IqraalyHttpDataSource", "Error while getting the media server credentials", t)
    }) {
        if (token.isNotBlank()) requestCredentials()
    }
