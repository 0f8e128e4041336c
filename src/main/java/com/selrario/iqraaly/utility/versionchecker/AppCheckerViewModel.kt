/*
 * Fetches the online app version and pairs it with the installed version code, then publishes the
 * pair through a LiveData. getPlayStoreAppVersion starts the work on the IO dispatcher and returns
 * the LiveData at once, so callers must observe it to get the result. Each call launches another
 * fetch that posts into the same LiveData.
 */
package com.selrario.iqraaly.utility.versionchecker

import android.app.Application
import android.content.pm.PackageManager
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.selrario.iqraaly.firebase.Firebase
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class AppCheckerViewModel(app: Application) : AndroidViewModel(app) {
    internal val liveOnlineAppVersion = MutableLiveData<Pair<Int, Int>>()

    fun getPlayStoreAppVersion(): MutableLiveData<Pair<Int, Int>> {
        viewModelScope.launch(Dispatchers.IO) {
            try {
                        // Pairs the online version with the installed version code
                        val app = getApplication<Application>()
                        @Suppress("DEPRECATION")
                        val installedVersionCode = app.packageManager.getPackageInfo(app.packageName, 0).versionCode
                        Firebase.currentAppVersion {
                            // postValue is safe to call from any thread. The pair is (online,
                            // installed), for example (42, 40) when the store holds a newer build.
                            liveOnlineAppVersion.postValue(Pair(it, installedVersionCode))
                        }
                    } catch (e: PackageManager.NameNotFoundException) {
                // If the package lookup fails, nothing is posted and observers never get a value
                // from this call.
                e.printStackTrace()
            }
        }

        return liveOnlineAppVersion
    }
}
