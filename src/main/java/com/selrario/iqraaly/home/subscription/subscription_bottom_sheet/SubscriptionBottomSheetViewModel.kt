/*
 * Holds the plan chosen in the subscription bottom sheet and reports whether the current user is
 * anonymous. The plan id is a plain field kept for the life of the ViewModel. The anonymous flag
 * is read from UserManager's user info stream and delivered through LiveData wrapped in Event
 * objects.
 */
package com.selrario.iqraaly.home.subscription.subscription_bottom_sheet

import android.app.Application
import android.util.Log

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData

import arrow.core.Some

import com.selrario.iqraaly.managers.UserManager
import com.selrario.iqraaly.model.User

class SubscriptionBottomSheetViewModel(val app: Application) : AndroidViewModel(app) {

    /**
     * Plain Int rather than LiveData; it stays null until setSelectedPlan is called and survives
     * configuration changes along with the ViewModel.
     */
    private var liveSelectedPlan: Int? = null
    private val liveIsAnonymous = MutableLiveData<unnamed.Event<Boolean?>>()

    fun setSelectedPlan(planId: Int) {
        liveSelectedPlan = planId
    }

    fun getSelectedPlan(): Int? {
        return liveSelectedPlan
    }

    fun getIsAnonymousUser(): MutableLiveData<unnamed.Event<Boolean?>> {
        val mUserManager: UserManager = UserManager.getUserManager(app)

        // Reset to an undecided Event(null) first, so an answer from an earlier call is replaced
        // until the new lookup posts.
        liveIsAnonymous.value = unnamed.Event(null)

        mUserManager.getUserInfo()
            .subscribe({ userObject ->
                if (userObject is Some<*>) {
                    // An empty result posts nothing, which leaves the Event(null) set above in
                    // place.
                    val isAnonymous = (userObject.t as User).isAnonymous
                    // Only a value of 1 counts as anonymous: 1 posts true, while null, 0 or any
                    // other value posts false. postValue is used because this callback is not
                    // guaranteed to run on the main thread.
                    if (isAnonymous == null || isAnonymous != 1) {
                        liveIsAnonymous.postValue(unnamed.Event(false))
                    } else {
                        liveIsAnonymous.postValue(unnamed.Event(true))
                    }
                }
            }, { t ->
                Log.e("CardFragment", t.message, t)
            })

        // Returned at once, before the lookup completes; each call starts a fresh subscription on
        // the same LiveData.
        return liveIsAnonymous
    }

}
