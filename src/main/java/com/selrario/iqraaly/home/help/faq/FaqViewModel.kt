/*
 * Fetches FAQ topics with RxJava on an io thread and publishes the outcome to faqs on the main
 * thread. A success is a Right holding the topic list, and a failure is a Left holding an error.
 * Votes are sent without any result being handled. All subscriptions go into one
 * CompositeDisposable, which onCleared clears.
 */
package com.selrario.iqraaly.home.help.faq

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import arrow.core.Either
import com.selrario.iqraaly.base.Errors
import com.selrario.iqraaly.base.Result
import com.selrario.iqraaly.data.remote.newbackend.NewIqraalyWebClient
import com.selrario.iqraaly.model.FAQ
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

/**
 * The FAQ topics with their questions (help-center/faqs), and the votes on answers
 * (help-center/feedback).
 */
class FaqViewModel(app: Application) : AndroidViewModel(app) {
    val faqs = MutableLiveData<Either<Result.Error, List<FAQ>>>()
    private val disposables = CompositeDisposable()

    fun load() {
        // Success needs an HTTP success, a body and a body code of 0. For example, a 200 whose
        // code is 1 becomes Left(UnknownError). A null data list becomes an empty Right.
        disposables.add(NewIqraalyWebClient.CallAPI.getFAQ().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe({ response ->
                faqs.value = response.body()?.takeIf { response.isSuccessful && it.code == 0 }?.let { Either.right(it.data.orEmpty()) }
                    ?: Either.left(Result.Error(Errors.UnknownError))
            }, {
                // Only NoInternetException maps to NoConnectionError, which the fragment shows as
                // no connection; any other failure is unknown.
                val error = if (it is NewIqraalyWebClient.NoInternetException) Errors.NoConnectionError else Errors.UnknownError
                faqs.value = Either.left(Result.Error(error))
            }))
    }

    fun sendFeedback(questionId: Int, isHelpful: Boolean) {
        // Helpful is sent as 1 and not helpful as 0.
        disposables.add(NewIqraalyWebClient.CallAPI.submitFaqFeedBack(questionId, if (isHelpful) 1 else 0)
            .subscribeOn(Schedulers.io()).subscribe({}, { it.printStackTrace() }))
    }

    override fun onCleared() = disposables.clear()
}
