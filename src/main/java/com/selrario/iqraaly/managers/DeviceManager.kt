package com.selrario.iqraaly.managers

import android.app.Application
import android.os.Build
import androidx.preference.PreferenceManager
import com.selrario.iqraaly.base.getAndroidId

object DeviceManager {

    fun getDeviceId(app: Application): String = getAndroidId(app)

    /** True until the install referrer has been reported, which writes "is_first_run" false. */
    fun isFirstRun(app: Application): Boolean =
        PreferenceManager.getDefaultSharedPreferences(app).getBoolean("is_first_run", true)

    /** Huawei devices on Android 5 crash on media-style notifications. */
    fun isBlackListedHuaweiDevice(): Boolean =
        Build.MANUFACTURER.equals("huawei", ignoreCase = true) && Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP_MR1
}
