/*
 * Handles the system download manager's broadcast for one finished request. IqraalyDownloadManager
 * maps the request to a chapter id. On success, the chapter is saved in the local database on the
 * io scheduler. After that save, the analytics download states are refreshed, the backend is told,
 * and the completion broadcast goes out. Any other status logs the reason, notifies the user and
 * sends the same broadcast.
 */
package com.selrario.iqraaly.managers.download

import android.app.Application
import android.app.DownloadManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.selrario.iqraaly.R
import com.selrario.iqraaly.analytics.local.engine.AnalyticsEngine
import com.selrario.iqraaly.base.logE
import com.selrario.iqraaly.data.remote.newbackend.NewIqraalyWebClient
import com.selrario.iqraaly.utility.DOWNLOAD_COMPLETED_ACTION
import io.reactivex.schedulers.Schedulers

/**
 * The system download manager's broadcast for a finished request of a chapter: a chapter that
 * downloaded is marked downloaded and reported to the backend, a failure is told to the user; then the
 * app's screens hear DOWNLOAD_COMPLETED_ACTION.
 */
class DownloadReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        val app = context.applicationContext as Application
        // A missing extra gives -1L, which is passed on to the chapter lookup as it is.
        val requestId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1L)
        val manager = IqraalyDownloadManager(app)
        val chapterId = manager.getChapterIdForRequestId(requestId)
        // A -1 chapter id stops here, with no notice and no broadcast.
        if (chapterId == -1) return
        // setPackage keeps the broadcast inside this app's own package.
        val completed = Intent(DOWNLOAD_COMPLETED_ACTION).setPackage(app.packageName)
        if (manager.getState(requestId) == DownloadManager.STATUS_SUCCESSFUL) {
            // If saving fails, the error is only logged and no completion broadcast goes out. A
            // failed backend report is only logged and does not stop the broadcast.
            manager.insertRequestInDb(chapterId).subscribeOn(Schedulers.io()).subscribe({
                AnalyticsEngine.updateAllBookStateAndItsChaptersStateDownloadState()
                NewIqraalyWebClient.CallAPI.downloadEpisodeFinished(chapterId.toString())
                    .subscribe({}, { logE(TAG, "Error while reporting the finished download", it) })
                app.sendBroadcast(completed)
            }, { logE(TAG, "Error while saving the finished download", it) })
        } else {
            logE(TAG, "Download of chapter $chapterId failed, reason ${manager.getFailedReason(requestId)}")
            DownloadNotifier.notifyUser(app, app.getString(R.string.download_error))
            app.sendBroadcast(completed)
        }
    }

    private companion object {
        const val TAG = "DownloadReceiver"
    }
}
