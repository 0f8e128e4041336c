/*
 * Looks up a stored campaign id and, if there is one, sends it through the main activity's view
 * model. It then opens the subscription screen and updates the stored campaign state based on the
 * reply code. The user manager's anonymous-user check starts the flow, and the campaign request is
 * subscribed inside that callback. Both subscriptions go into one CompositeDisposable that
 * disposeComposite clears.
 */
package com.selrario.iqraaly.main.redirection

import android.app.Activity
import com.selrario.iqraaly.R
import com.selrario.iqraaly.base.notify
import com.selrario.iqraaly.customviews.IqraalyProgressDialog
import com.selrario.iqraaly.extensions.app
import com.selrario.iqraaly.main.activities.MainActivity
import com.selrario.iqraaly.managers.UserManager
import com.selrario.iqraaly.pref.UserPreference
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable

class RedirectCheck(val activity: Activity) {

    /**
     * Holds the outer anonymous-user subscription and the inner campaign subscription. After
     * dispose, RxJava disposes anything added at once, so checkCampaignId has no effect after
     * disposeComposite.
     */
    private val compositeDisposable = CompositeDisposable()
    val userManager by lazy {
        UserManager.getUserManager(app())
    }

    /**
     * Created on first use and bound to the activity passed to the constructor.
     */
    private val progressDialog by lazy {
        IqraalyProgressDialog(activity)
    }
    val userPreference by lazy {
        UserPreference(activity)
    }

    fun checkCampaignId() {
        compositeDisposable.add(userManager.isAnonymousUser()
            .subscribe {
                // The id is read from preferences on every call; when none is stored, nothing else
                // happens.
                if (campaignId() != null) {
                    // an anonymous user whose campaign was already found is not redirected again
                    if (it && userPreference.anonymousCampaignResponseCode == 3)
                        return@subscribe

                    (activity as? MainActivity)?.let { activity ->
                        progressDialog.show()
                        // The campaign reply is handled on the main thread; the dialog is
                        // dismissed on both success and error.
                        compositeDisposable.add(activity.mainViewModel.sendCampaignId(campaignId()!!)
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe({
                                progressDialog.dismiss()
                                // Code 0 opens the subscription screen and clears both the id and
                                // the saved code. Code 3 opens it but keeps the id and saves 3, so
                                // the next anonymous check returns early. Any other code shows the
                                // expired notice, opens the screen and clears both values.
                                when (it.code) {
                                    0 -> {
                                        activity.addSubscriptionFragment(
                                            from = "campaign_Id_target"
                                        )
                                        userPreference.removeCampaignId()
                                        userPreference.removeAnonymousCampaignResponseCode()
                                    }
                                    3 -> {
                                        activity.addSubscriptionFragment(
                                            from = "campaign_Id_target"
                                        )
                                        userPreference.saveAnonymousCampaignResponseCode(it.code)
                                    }
                                    else -> {
                                        activity.notify(
                                            R.string.campaign_Id_expired,
                                            R.color.color_app_orange_pumpkin
                                        )
                                        activity.addSubscriptionFragment(
                                            from = "campaign_Id_target"
                                        )
                                        userPreference.removeCampaignId()
                                        userPreference.removeAnonymousCampaignResponseCode()
                                    }
                                }

                            }, {
                                progressDialog.dismiss()
                                // On error only the trace is printed; the stored id stays, so a
                                // later call sends it again.
                                it.printStackTrace()
                            }))
                    }
                }
            })

    }

    private fun campaignId(): String? {
        return userPreference.campaignId
    }

    fun disposeComposite() {
        compositeDisposable.dispose()
    }
}
