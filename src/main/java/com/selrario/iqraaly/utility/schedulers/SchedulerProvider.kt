/*
 * Backs the scheduler interface with RxJava's shared io and computation pools and the Android main
 * thread. The one instance is created eagerly, and the private constructor keeps it the only one.
 */
package com.selrario.iqraaly.utility.schedulers

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class SchedulerProvider private constructor() : BaseSchedulerProvider {

    override fun io() = Schedulers.io()

    override fun ui() = AndroidSchedulers.mainThread()

    override fun computation() = Schedulers.computation()

    companion object {
        private val INSTANCE = SchedulerProvider()

        @JvmStatic
        fun getInstance(): SchedulerProvider = INSTANCE
    }
}
