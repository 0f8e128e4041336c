/*
 * Logs the user out of MainActivity and sends them to LoginActivity. The steps run in order inside
 * the caller's coroutine: a progress dialog is launched on Main, the server logout is awaited,
 * then playback, downloads, the users table, preferences and ad preferences are cleared, the user
 * manager logs out, and finally the dialog is hidden and the activity is replaced.
 */
package com.selrario.iqraaly.main.activities

import android.content.Intent
import androidx.lifecycle.asFlow
import com.selrario.iqraaly.base.clearPreferenceExcept
import com.selrario.iqraaly.base.keepKeysList
import com.selrario.iqraaly.data.local.DatabaseManager
import com.selrario.iqraaly.managers.UserManager
import com.selrario.iqraaly.managers.download.IqraalyDownloadManager
import com.selrario.iqraaly.utility.schedulers.SchedulerProvider
import com.selrario.iqraaly.welcome.login.LoginActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

internal suspend fun CoroutineScope.logoutJob(activity: MainActivity, isAuthError: Boolean?) {

    // launch returns at once, so the dialog can appear while the remaining steps continue in this
    // coroutine.
    launch(Dispatchers.Main) {
        activity.apply {
            showLogoutProgress()
        }

    }
    // The server logout is sent with the token before it is cleared below.
    activity.mainViewModel.logout().asFlow().first()
    activity.compositeDisposable.clear()
    activity.mediaControllerCompat?.transportControls?.stop()

    val downloadManager = IqraalyDownloadManager(activity.application)
    downloadManager.stopAllDownloads()

    val dbManager = DatabaseManager.getManager(activity.application, SchedulerProvider.getInstance())

    dbManager.delete("users", null)

    activity.clearPreferenceExcept(keepKeysList)
    activity.adsPreference.clear()
            .subscribe()
            .apply {
                activity.compositeDisposable.add(this)
            }

    val userManger = UserManager.getUserManager(activity.application)
    userManger.logUserOut()
    launch(Dispatchers.Main) {
        activity.apply {
            hideLogoutProgress()
        }
    }
    val intent = Intent(activity, LoginActivity::class.java)

    // The error extra is added only when isAuthError is non-null; a null leaves the intent without
    // it.
    isAuthError?.apply {
        intent.putExtra("Logout_Error_message", this)
    }

    activity.startActivity(intent)
    activity.finish()
}
