/*
 * Lets callers obtain RxJava schedulers for I/O, main-thread and CPU work through one interface.
 */
package com.selrario.iqraaly.utility.schedulers

import io.reactivex.Scheduler

interface BaseSchedulerProvider {
    fun io(): Scheduler
    fun ui(): Scheduler
    fun computation(): Scheduler
}
