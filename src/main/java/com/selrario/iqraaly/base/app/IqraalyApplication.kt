package com.selrario.iqraaly.base.app

import android.app.Application

class IqraalyApplication : Application() {

    override fun onCreate() {
        app = this
        super.onCreate()
    }

    companion object {
        lateinit var app: Application
    }
}
