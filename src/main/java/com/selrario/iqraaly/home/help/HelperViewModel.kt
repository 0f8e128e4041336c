/*
 * Loads the help screen's problem list and sends a problem report, publishing results through
 * LiveData. getProblems runs the list call on the IO dispatcher under a mutex, so list loads run
 * one at a time. problemListResult then sends usable data to rightSide and everything else to
 * leftSide, and both post to the LiveData behind problemList. sendProblem runs in its own
 * coroutine without the mutex, toggles loading, and posts a message and sent-flag pair through
 * onProblemGoRight or onProblemGoLeft. Every launched job is recorded so onCleared can cancel
 * those still running.
 */
package com.selrario.iqraaly.home.help

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import arrow.core.Either
import arrow.core.left
import com.selrario.iqraaly.BuildConfig
import com.selrario.iqraaly.R
import com.selrario.iqraaly.base.Errors
import com.selrario.iqraaly.base.Result
import com.selrario.iqraaly.base.callAPI
import com.selrario.iqraaly.base.isSuccess
import com.selrario.iqraaly.data.remote.newbackend.NewIqraalyWebClient
import com.selrario.iqraaly.model.HelperData
import com.selrario.iqraaly.model.HelperRespnse
import com.selrario.iqraaly.model.Problems
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

class HelperViewModel(app: Application) : AndroidViewModel(app) {

    companion object {
        const val TAG = "HelperFragment"
    }

    // checks the build's version name for a dev build
    internal fun isDev() = BuildConfig.VERSION_NAME.contains(other = "dev",ignoreCase = true)
    /**
     * Holds jobs from both launch paths; finished jobs stay in the list, and cancelActiveJobs
     * skips them by checking isActive.
     */
    private val jobs: MutableList<Job> = mutableListOf()
    /**
     * Shared by every getProblems call, so a second call waits until the first block finishes;
     * sendProblem does not take it.
     */
    private val mutex = Mutex()

    /**
     * Only sendProblem sets this: true when its coroutine starts, false when either result handler
     * runs.
     */
    val loading = MutableLiveData<Boolean>()

    private val sendProblemResult = MutableLiveData<Pair<String, Boolean>>()
    private val liveHelper = MutableLiveData<Either<Result.Error, List<Problems>>>()

    private fun problemListResult(result: Either<Result.Error, Result.Success<HelperData>>) {
        when (result) {
            is Either.Right -> {
                // A non-success code or an empty list both become UnknownError, so observers get
                // an empty problem list as a Left, never as an empty Right.
                if (result.b.t.code.isSuccess() && result.b.t.data.isNotEmpty()) {
                    rightSide(result.b)
                } else leftSide(Result.Error(Errors.UnknownError))
            }
            is Either.Left -> leftSide(result.a)
        }
    }

    val problemList : LiveData<Either<Result.Error, List<Problems>>>
        get() = liveHelper

    val problem : LiveData<Pair<String, Boolean>>
        get() = sendProblemResult

    private fun rightSide(success : Result.Success<HelperData>) {
        // Uses postValue because this runs on an IO coroutine, not the main thread.
        liveHelper.postValue(Either.right(success.t.data))
    }

    private fun leftSide(l: Result.Error){
        liveHelper.postValue(l.left())
    }


    fun getProblems() {
        createCoroutine(mutex) {
            val r = callAPI { NewIqraalyWebClient.CallAPI.getHelperList() }
            problemListResult(r)
        }
    }

    /**
     * Returns the same sendProblemResult on each call, so repeated sends share one LiveData and
     * observers see the latest post; the coroutine runs on GlobalScope's default dispatcher.
     */
    fun sendProblem(content: String,email: String,mobile: String, problem_id: Int): LiveData<Pair<String, Boolean>> {
        val job = GlobalScope.launch {
            loading.postValue(true)
            val callResult = callAPI {
                NewIqraalyWebClient.CallAPI.sendProblem(content,email,mobile,problem_id)
            }
            if (callResult is Either.Right) onProblemGoRight(callResult.b)
            else if (callResult is Either.Left) onProblemGoLeft(callResult.a)
        }
        jobs.add(job)
        return sendProblemResult
    }

    internal fun onProblemGoRight(callResultRight:Result.Success<HelperRespnse>){
        loading.postValue(false)
        val data = callResultRight.t
        if( data!= null){
            // Only code 0 counts as sent; the message is the first element of data, else the
            // response's message.
            val isSent = data.code == 0
            // For example, code 0 with data ["ok"] posts ("ok", true), and code 3 with empty data
            // and message "bad" posts ("bad", false).
            sendProblemResult.postValue(Pair(data.data.firstOrNull() ?: data.message, isSent))
        }
        else {
            // A null body posts an empty message with false.
            sendProblemResult.postValue(Pair("", false))
        }
    }

    /**
     * A failed call clears loading and posts the failure's message.
     */
    internal fun onProblemGoLeft(callResultLeft:Result.Error){
        loading.postValue(false)
        // NoConnectionError gets its own string, and any other error maps to unknown_error.
        val message = if (callResultLeft.error is Errors.NoConnectionError) R.string.no_connection_error_message else R.string.unknown_error
        sendProblemResult.postValue(Pair(getApplication<Application>().getString(message), false))
    }

    private fun createCoroutine(
        mutex: Mutex,
        block: suspend CoroutineScope.() -> Unit
    ) {

        // The handler takes uncaught exceptions from the block, prints them only on dev builds,
        // and otherwise drops them, so the coroutine fails without posting anything.
        jobs.add(GlobalScope.launch(Dispatchers.IO + object : AbstractCoroutineContextElement(
            CoroutineExceptionHandler), CoroutineExceptionHandler {
            override fun handleException(context: CoroutineContext, exception: Throwable) {
                if (isDev()) exception.printStackTrace()
            }
        }) {
            // withLock releases the mutex even if the block throws or is cancelled, so later
            // getProblems calls are not blocked.
            mutex.withLock {
                block()
            }
        })

    }

    private fun cancelActiveJobs(){
        for(job in jobs){
            if(job.isActive) job.cancel()
        }
    }

    override fun onCleared() {
        // Cancels in-flight coroutines so no LiveData posts arrive after the ViewModel is cleared.
        cancelActiveJobs()
    }

}
