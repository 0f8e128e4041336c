package com.selrario.iqraaly.managers

import android.app.Application
import android.content.Context
import androidx.preference.PreferenceManager
import arrow.core.Option
import com.google.gson.Gson
import com.selrario.iqraaly.analytics.local.db.Auth
import com.selrario.iqraaly.data.local.DatabaseManager
import com.selrario.iqraaly.data.local.repositories.UserRepository
import com.selrario.iqraaly.data.local.repositories.specification.SQLStatement
import com.selrario.iqraaly.data.remote.newbackend.NewIqraalyWebClient
import com.selrario.iqraaly.firebase.Firebase
import com.selrario.iqraaly.model.Login
import com.selrario.iqraaly.model.Register
import com.selrario.iqraaly.model.User
import com.selrario.iqraaly.utility.RECENT_ANONYMOUS
import com.selrario.iqraaly.utility.schedulers.SchedulerProvider
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers

/**
 * The signed-in user: one row of the users table, holding the access token every request sends.
 * Whether the e-mail is verified lives in the default preferences ("is_verified"). The last
 * anonymous user is also kept in the preferences ("recent_anonymous"), so skipping registration
 * again reuses it after a logout.
 */
class UserManager private constructor(private val app: Application) {

    private val dbManager = DatabaseManager.getManager(app, SchedulerProvider.getInstance())
    private val repository = UserRepository(dbManager)
    private val preferences get() = PreferenceManager.getDefaultSharedPreferences(app)

    /** Read at once, on the calling thread. */
    private fun storedUser(): User? =
        dbManager.query(USERS, CurrentUser.sqlStatement()).blockingFirst().run()
            ?.use { if (it.moveToFirst()) UserRepository.CursorToUser().map(it) else null }
            ?.copy(isVerified = preferences.getBoolean(IS_VERIFIED, false))

    /** "" when nobody is signed in. */
    fun getAccessToken(): String = storedUser()?.accessToken ?: ""

    @get:JvmName("accessTokenValue")
    val accessToken: String
        get() = getAccessToken()

    /** Emits the stored user (or None) on the thread that subscribes. */
    fun getUserInfo(): Observable<Option<User>> = Observable.fromCallable { Option.fromNullable(storedUser()) }

    @get:JvmName("userInfoObservable")
    val userInfo: Observable<Option<User>>
        get() = getUserInfo()

    /** Read on the io thread, answered on the main thread. */
    fun isAnonymousUser(): Observable<Boolean> =
        repository.singleItemQuery2(CurrentUser).map { user -> user.exists { it.isAnonymous == 1 } }

    /** Replaces the signed-in user; a user without a token keeps the current one. */
    fun saveUser(user: User) {
        val token = user.accessToken?.takeIf { it.isNotEmpty() } ?: getAccessToken()
        repository.remove()
        repository.add(user.copy(accessToken = token))
    }

    fun saveAnonymousUser(user: User) = saveUser(user.copy(isAnonymous = 1))

    fun saveAnonymousInSharedPreference(context: Context, user: User) {
        PreferenceManager.getDefaultSharedPreferences(context).edit()
            .putString(RECENT_ANONYMOUS, Gson().toJson(user)).apply()
    }

    fun getAnonymousFromSharedPreference(context: Context): User? =
        PreferenceManager.getDefaultSharedPreferences(context).getString(RECENT_ANONYMOUS, null)
            ?.let { Gson().fromJson(it, User::class.java) }

    fun removeAnonymousFromSharedPreference(context: Context) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().remove(RECENT_ANONYMOUS).apply()
    }

    /** Refreshes the signed-in user and its verified flag from the server's profile; blocking. */
    fun invalidateUserId() {
        val stored = storedUser() ?: return
        val profile = try {
            NewIqraalyWebClient.CallAPI.getUserProfile().execute().body()?.data
        } catch (e: Exception) {
            null
        } ?: return
        saveUser(profile.copy(accessToken = stored.accessToken, isAnonymous = profile.isAnonymous ?: stored.isAnonymous))
        profile.isVerified?.let { preferences.edit().putBoolean(IS_VERIFIED, it).apply() }
    }

    /** The registration-code settings. */
    suspend fun getAuth(): Auth = Firebase.auth() ?: error("No registration-code settings")

    /** The device is known to the server by the device-uniqid header every request carries. */
    fun iqrSignIn(userName: String, password: String, deviceId: String, app: Application): Single<Login> =
        NewIqraalyWebClient.CallAPI.userLogin(userName, password)
            .subscribeOn(Schedulers.io())
            .doOnSuccess { login ->
                login.data?.let { user ->
                    PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean(IS_VERIFIED, login.isVerified).apply()
                    saveUser(user)
                }
            }

    fun iqrRegister(name: String, email: String, password: String): Single<Register> =
        NewIqraalyWebClient.CallAPI.register(name, email, password).signsIn()

    /** Signs in with a Facebook access token. */
    fun checkUserToken(token: String, deviceId: String): Single<Register> =
        NewIqraalyWebClient.CallAPI.userFacebookLogin(token).signsIn()

    private fun Single<Register>.signsIn(): Single<Register> =
        subscribeOn(Schedulers.io()).doOnSuccess { if (it.code == 0) it.data?.let(::saveUser) }

    fun logUserOut() {
        repository.remove()
        preferences.edit().remove(IS_VERIFIED).apply()
    }

    interface UserCallbacks {
        fun fbApiSuccess(accessToken: String)
        fun fbApiFailed(message: String)
        fun fbApiError()
    }

    interface UserLoginCallbacks : UserCallbacks {
        fun iqrLoginSuccess(accessToken: String)
        fun iqrLoginFailed(message: String)
        fun iqrLoginError()
    }

    interface UserRegisterCallbacks : UserCallbacks {
        fun showRegistrationCode()
        fun iqrRegisterSuccess(accessToken: String)
        fun iqrRegisterFailed(message: String)
        fun iqrRegisterError()
    }

    private object CurrentUser : SQLStatement {
        override fun sqlStatement() = "SELECT * FROM users LIMIT 1"
    }

    companion object {
        private const val USERS = "users"
        private const val IS_VERIFIED = "is_verified"
        private var instance: UserManager? = null

        @JvmStatic
        @Synchronized
        fun getUserManager(app: Application): UserManager =
            instance?.takeIf { it.app === app } ?: UserManager(app).also { instance = it }
    }
}
