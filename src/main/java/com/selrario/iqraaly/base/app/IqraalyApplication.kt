package com.selrario.iqraaly.base.app

import android.app.Application
import android.net.Uri
import com.selrario.iqraaly.BuildConfig
import io.branch.referral.Branch

class IqraalyApplication : Application() {

    override fun onCreate() {
        app = this
        super.onCreate()
        // Branch's API is the backend's HTTPS side, on the port after BASE_URL's (the SDK takes HTTPS only).
        Uri.parse(BuildConfig.BASE_URL).let { Branch.setAPIUrl("https://${it.host}:${it.port + 1}/") }
        Branch.getAutoInstance(this)
    }

    companion object {
        lateinit var app: Application
    }
}
