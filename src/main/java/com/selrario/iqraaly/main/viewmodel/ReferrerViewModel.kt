/*
 * On first run, connects to the Play install referrer service and reads the referrer string and
 * its click and install timestamps. It sends these with the device's Android id to the backend.
 * Only an OK setup result reads the data, ends the connection and stores false under FirstRun.
 * Other result codes are just logged. The send runs in a GlobalScope coroutine, and the Try wraps
 * the blocking call so failures are printed rather than thrown.
 */
package com.selrario.iqraaly.main.viewmodel

import android.app.Application
import android.content.Context
import android.provider.Settings
import android.util.Log
import androidx.lifecycle.AndroidViewModel
import androidx.preference.PreferenceManager
import arrow.core.Try
import com.android.installreferrer.api.InstallReferrerClient
import com.android.installreferrer.api.InstallReferrerStateListener
import com.selrario.iqraaly.managers.APIManager
import com.selrario.iqraaly.managers.DeviceManager
import com.selrario.iqraaly.managers.UserManager
import com.selrario.iqraaly.utility.schedulers.SchedulerProvider
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class ReferrerViewModel(val app: Application) : AndroidViewModel(app) {
    val userManager = UserManager.getUserManager(app)
    private val jobs = mutableListOf<Job>()
    val apiManager: APIManager = APIManager.getApiManager(app, SchedulerProvider.getInstance())
    /**
     * Read once when the view model is created and reused for every referrer send.
     */
    internal val androidId = Settings.Secure.getString(app.getContentResolver(),
        Settings.Secure.ANDROID_ID)

    fun onReferrerResponse(context: Context) {
        try {
            if (DeviceManager.isFirstRun(app)) {
                //requesting Referrer Data
                val referrerClient = InstallReferrerClient.newBuilder(context).build()
                // The listener is called back asynchronously, after onReferrerResponse has already
                // returned.
                referrerClient.startConnection(object : InstallReferrerStateListener {
                    override fun onInstallReferrerServiceDisconnected() {
                        Log.d("xxxx", "Referrer Service Disconnecte")
                    }

                    override fun onInstallReferrerSetupFinished(responseCode: Int) {
                        when (responseCode) {
                            InstallReferrerClient.InstallReferrerResponse.OK -> {

                                val response = referrerClient.installReferrer
                                val referrer = response.installReferrer
                                // Both timestamps are seconds since the epoch, converted to
                                // strings for the request.
                                val clickTime = response.referrerClickTimestampSeconds.toString()
                                val appInstallTime = response.installBeginTimestampSeconds.toString()
                                sendReferrerData(referrer, clickTime, appInstallTime, androidId)
                                referrerClient.endConnection()
                                // Written right after the send is launched, not after it
                                // completes. The flag is stored as false even if the backend
                                // request later fails.
                                PreferenceManager.getDefaultSharedPreferences(app)
                                    .edit()
                                    .putBoolean(FirstRun, false)
                                    .apply()
                            }
                            InstallReferrerClient.InstallReferrerResponse.FEATURE_NOT_SUPPORTED -> {
                                Log.d("xxxx", "FEATURE_NOT_SUPPORTED")
                            }
                            InstallReferrerClient.InstallReferrerResponse.SERVICE_UNAVAILABLE -> {
                                Log.d("xxxx", "SERVICE_UNAVAILABLE")
                            }
                            InstallReferrerClient.InstallReferrerResponse.DEVELOPER_ERROR -> {
                                Log.d("xxxx", "DEVELOPER_ERROR")
                            }

                            InstallReferrerClient.InstallReferrerResponse.SERVICE_DISCONNECTED -> {
                                Log.d("xxxx", "SERVICE_DISCONNECTED")
                            }
                        }

                    }

                })
            }

        } catch (e: Exception) {
            // Only exceptions thrown synchronously here land in this catch, such as from building
            // or starting the client. Errors inside the listener callback are not caught here.
            PreferenceManager.getDefaultSharedPreferences(app)
                .edit()
                .putBoolean(FirstRun, true)
                .apply()
            e.printStackTrace()
            Log.d("xxxx", "Referrer Service throw exception")
        }
    }

    companion object {
        const val FirstRun = "is_first_run"
    }

    fun sendReferrerData(installReferrer: String,
                         referrerClickTimestampSeconds: String,
                         installBeginTimestampSeconds: String,
                         androidId: String) {
        // GlobalScope is not tied to this view model, so the request can outlive it. It runs on
        // the default dispatcher, where the blocking execute call is allowed.
        jobs += GlobalScope.launch {
            val result = Try {
                apiManager.sendReferrer(
                    userManager.getAccessToken(),
                    installReferrer,
                    referrerClickTimestampSeconds,
                    installBeginTimestampSeconds,
                    androidId).execute().body()
            }

            when (result) {
                is Try.Success -> {
                    // A null body, or a reply code other than 0, produces no log.
                    result.value?.run {
                        if (code == 0) {
                            Log.d("xxxx", "Success")
                        }
                    }
                }
                is Try.Failure -> {
                    result.exception.printStackTrace()
                }
            }
        }
    }
}
