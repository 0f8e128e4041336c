/*
 * Serves the category list to the UI. getCategories builds a LiveData that runs the categories
 * request on the IO dispatcher and emits its Either result once. A loading flag is exposed
 * read-only through getLoading. When the view model is cleared, any still-active coroutine jobs it
 * holds are cancelled.
 */
package com.selrario.iqraaly.home.library.viewmodel

import android.app.Application

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.liveData

import arrow.core.Either

import com.selrario.iqraaly.base.Result
import com.selrario.iqraaly.base.callAPI
import com.selrario.iqraaly.data.remote.newbackend.NewIqraalyWebClient
import com.selrario.iqraaly.firebase.db.Firestore
import com.selrario.iqraaly.firebase.db.FirestoreResult
import com.selrario.iqraaly.model.Categories

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.sync.Mutex

class FirestoreCategoriesViewModel(val app: Application) : AndroidViewModel(app) {


    private val jobs: MutableList<Job> = mutableListOf()

    private val db = Firestore()
    private val mutex = Mutex()

    private val liveCategories = MutableLiveData<FirestoreResult>()

    private val liveLoading = MutableLiveData<Boolean>()


    /**
     * Each call returns a new LiveData, so every call starts its own request once that LiveData is
     * observed.
     */
    fun getCategories(): LiveData<Either<Result.Error, Result.Success<Categories>>> = liveData(Dispatchers.IO) {

        val result = callAPI { NewIqraalyWebClient.CallAPI.getCategories() }

        emit(result)
    }


    fun getLoading(): LiveData<Boolean> = liveLoading


    private fun cancelJobs() {

        jobs.forEach {
            // Only active jobs are cancelled; finished or already cancelled jobs are skipped.
            if (it.isActive)
                it.cancel()
        }
    }

    override fun onCleared() {

        cancelJobs()
    }


}
