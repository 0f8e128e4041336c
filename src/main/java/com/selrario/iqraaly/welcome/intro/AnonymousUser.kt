package com.selrario.iqraaly.welcome.intro

import android.app.Activity
import com.selrario.iqraaly.base.clearPreferenceExcept
import com.selrario.iqraaly.base.keepKeysList
import com.selrario.iqraaly.data.remote.newbackend.NewIqraalyWebClient
import com.selrario.iqraaly.managers.UserManager
import com.selrario.iqraaly.model.SkipRegistrationResponse
import com.selrario.iqraaly.pref.SharedPreferencesNameRepository
import kotlinx.coroutines.Deferred

/** A new anonymous user from the server (auth/register-anonymous). */
fun skipRegistrationCall(): Deferred<SkipRegistrationResponse> = NewIqraalyWebClient.CallAPI.skipRegistration()

/**
 * Clears what an anonymous session left when its user goes to sign in: the stored user, the
 * preferences (the kept keys aside) and the rewarding-ads state. Blocking.
 */
fun deleteAnonymousData(activity: Activity) {
    UserManager.getUserManager(activity.application).logUserOut()
    activity.clearPreferenceExcept(keepKeysList)
    SharedPreferencesNameRepository.create(activity).clear().blockingAwait()
}
