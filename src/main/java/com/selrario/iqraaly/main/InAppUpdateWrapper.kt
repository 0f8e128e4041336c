/*
 * Fetches update info from Play's AppUpdateManager. When an update is available and an immediate
 * update is allowed, it starts an immediate update flow for a result under UPDATE_REQUEST_CODE.
 * handleUpdateResult takes the activity's result code for that flow and checks again after a
 * failure.
 */
package com.selrario.iqraaly.main

import android.app.Activity
import com.google.android.play.core.appupdate.AppUpdateManagerFactory
import com.google.android.play.core.install.model.ActivityResult
import com.google.android.play.core.install.model.AppUpdateType
import com.google.android.play.core.install.model.UpdateAvailability

/**
 * Play in-app updates: an available update is offered as an immediate update; one that failed is
 * offered again.
 */
class InAppUpdateWrapper(private val activity: Activity) {

    private val appUpdateManager by lazy { AppUpdateManagerFactory.create(activity) }

    fun checkForUpdate() {
        // Only success is handled; a failed info request starts nothing.
        appUpdateManager.appUpdateInfo.addOnSuccessListener { info ->
            if (info.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE && info.isUpdateTypeAllowed(AppUpdateType.IMMEDIATE))
                appUpdateManager.startUpdateFlowForResult(info, AppUpdateType.IMMEDIATE, activity, UPDATE_REQUEST_CODE)
        }
    }

    fun handleUpdateResult(resultCode: Int) {
        if (resultCode == ActivityResult.RESULT_IN_APP_UPDATE_FAILED) checkForUpdate()
    }

    companion object {
        const val UPDATE_REQUEST_CODE = 1234
    }
}
