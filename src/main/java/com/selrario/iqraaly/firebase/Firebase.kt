package com.selrario.iqraaly.firebase

import com.google.gson.annotations.SerializedName
import com.selrario.iqraaly.analytics.local.db.AfterFreeChapterFirebase
import com.selrario.iqraaly.analytics.local.db.Auth
import com.selrario.iqraaly.base.callAPI
import com.selrario.iqraaly.data.remote.newbackend.NewIqraalyWebClient
import com.selrario.iqraaly.firebase.db.Firestore
import com.selrario.iqraaly.firebase.db.FirestoreResult
import com.selrario.iqraaly.model.EndPointsConfig
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * The app's remote settings, each the first document of a Firestore collection. Callbacks run on
 * the main thread and only when the setting could be read, except afterFreeChapter's (null then).
 */
object Firebase {
    private const val AUTH = "auth"
    private const val APP_SETTINGS = "app_settings"
    private const val AFTER_FREE_CHAPTER = "after_free_chapter"
    private const val END_POINTS_CONFIG = "end_points_config"

    private data class AppSettings(
        @SerializedName("due_date_for_verification")
        val dueDateForVerification: Long,
        @SerializedName("current_app_version")
        val currentAppVersion: Int
    )

    private val firestore by lazy { Firestore() }

    private fun <T> FirestoreResult.first(): T? =
        @Suppress("UNCHECKED_CAST")
        ((this as? FirestoreResult.Success<*>)?.data?.firstOrNull() as T?)

    private inline fun <reified T> document(collection: String, crossinline block: (T?) -> Unit) =
        firestore.getCollection<T>(collection) { block(it.first()) }

    /** Kept up to date from Firestore; empty until read. */
    @Volatile
    var endPointsConfig = EndPointsConfig("", "", "")
        private set

    init {
        document<EndPointsConfig>(END_POINTS_CONFIG) { config -> config?.let { endPointsConfig = it } }
    }

    suspend fun auth(): Auth? = firestore.getCollection<Auth>(AUTH).first()

    fun skipRegistration(block: (Boolean) -> Unit) =
        document<Auth>(AUTH) { it?.let { auth -> block(auth.skpSigninup.active) } }

    fun skipRegistrationText(block: (String) -> Unit) =
        document<Auth>(AUTH) { it?.let { auth -> block(auth.skpSigninup.text) } }

    fun skipRegistrationMsg(block: (String) -> Unit) =
        document<Auth>(AUTH) { it?.let { auth -> block(auth.skpSigninup.msg) } }

    /** The last day to verify the e-mail, in epoch seconds. */
    @get:JvmName("dueDateForVerification")
    val dueDateForVerification: ((Long) -> Unit) -> Unit = { block ->
        document<AppSettings>(APP_SETTINGS) { it?.let { settings -> block(settings.dueDateForVerification) } }
    }

    fun getDueDateForVerification() = dueDateForVerification

    /** The version code of the newest release; older installs are asked to update. */
    fun currentAppVersion(block: (Int) -> Unit) =
        document<AppSettings>(APP_SETTINGS) { it?.let { settings -> block(settings.currentAppVersion) } }

    fun afterFreeChapter(block: (AfterFreeChapterFirebase?) -> Unit) = document(AFTER_FREE_CHAPTER, block)

    /** Registers a new messaging token with the backend. */
    fun saveFCMToken(token: String) {
        GlobalScope.launch(Dispatchers.IO) {
            callAPI { NewIqraalyWebClient.CallAPI.registerFCMToken(token) }
        }
    }
}
