package com.selrario.iqraaly.extensions

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.selrario.iqraaly.utility.DOWNLOAD_COMPLETED_ACTION

/**
 * Calls onDownload for each finished download (the download manager's DOWNLOAD_COMPLETED_ACTION
 * broadcast) while the owner is created; it unregisters itself when the owner is destroyed.
 */
class DownloadSuccessReceiver(
    owner: LifecycleOwner,
    private val context: Context,
    private val onDownload: (Intent) -> Unit
) : BroadcastReceiver(), DefaultLifecycleObserver {

    init {
        owner.lifecycle.addObserver(this)
    }

    override fun onReceive(context: Context, intent: Intent) = onDownload(intent)

    override fun onCreate(owner: LifecycleOwner) {
        val filter = IntentFilter(DOWNLOAD_COMPLETED_ACTION)
        if (Build.VERSION.SDK_INT >= 33) context.registerReceiver(this, filter, Context.RECEIVER_NOT_EXPORTED)
        else context.registerReceiver(this, filter)
    }

    override fun onDestroy(owner: LifecycleOwner) = context.unregisterReceiver(this)
}
