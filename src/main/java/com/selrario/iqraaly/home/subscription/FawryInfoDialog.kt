/*
 * Shows a full-screen form where the user confirms a plan and enters an e-mail and phone number to
 * start a Fawry subscription order. The plan's name and price come from the fragment arguments,
 * and the e-mail and mobile from the user's last saved order fill any empty fields. The next
 * button is enabled only while both fields are valid. Pressing it loads the signed-in user, saves
 * the phone number on the backend, and then runs the use case, which opens the result screen on
 * success. Leaving by the back button or the back key, while not subscribed, opens a help prompt
 * instead of closing. The isbackClickedFawry flag limits that prompt to one appearance through the
 * back key.
 */
package com.selrario.iqraaly.home.subscription

import android.content.Context
import android.os.Bundle
import android.util.Patterns
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.Button
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.ViewModelProvider
import arrow.core.Eval
import arrow.core.None
import arrow.core.Some
import arrow.core.getOrElse
import arrow.core.toOption
import com.selrario.iqraaly.R
import com.selrario.iqraaly.analytics.remote.BackendEventLogger
import com.selrario.iqraaly.analytics.remote.EventLogger
import com.selrario.iqraaly.base.hideSoftKeyboard
import com.selrario.iqraaly.base.isConnectedToInternet
import com.selrario.iqraaly.base.isSuccess
import com.selrario.iqraaly.base.notify
import com.selrario.iqraaly.customviews.IqraalyTextView
import com.selrario.iqraaly.data.remote.NoConnectivityException
import com.selrario.iqraaly.databinding.FragmentFawryDialogInfoBinding
import com.selrario.iqraaly.data.remote.newbackend.NewIqraalyWebClient
import com.selrario.iqraaly.home.help.HelperFragment
import com.selrario.iqraaly.home.subscription.fawry.FawrySubscribtionUsecase
import com.selrario.iqraaly.home.subscription.fawry.FawryViewModel
import com.selrario.iqraaly.managers.UserManager
import com.selrario.iqraaly.managers.billing.BillingManager
import com.selrario.iqraaly.model.FawryParams
import com.selrario.iqraaly.model.UpdateMobile
import com.jakewharton.rxbinding2.widget.RxTextView
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job

/**
 * The request's coroutine scope is built from the passed-in job, and every Rx subscription goes
 * into the caller's composite, so both outlive this dialog until the caller cancels or disposes
 * them. A dialog the framework recreates gets its own.
 */
class FawryInfoDialog (private val job: Job = Job(), private val compositeDisposable: CompositeDisposable = CompositeDisposable()): DialogFragment() {

    /**
     * Assigned in onCreateView, so any use before the view exists throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var binding: FragmentFawryDialogInfoBinding

    /**
     * Passed to HelperFragment as the screen it was opened from.
     */
    private val opendFrom = "Subscriptions_popup"

    private val useCaseDelegate = lazy { FawrySubscribtionUsecase() }
    /**
     * Evaluated once on first read and blocks the calling thread while it runs. Without an
     * attached activity it yields false, and that false stays cached for the dialog's lifetime.
     */
    private val isSubscribedDelegate = lazy {
        activity?.let {activity ->
            BillingManager.isSubscribedBlocking(activity.application)
        } ?: false
    }
    private fun getUseCase(): FawrySubscribtionUsecase = useCaseDelegate.value

    /**
     * Decides the back button's and back key's behaviour: not subscribed opens the help prompt,
     * subscribed closes the dialog.
     */
    val isSubscribed get() = isSubscribedDelegate.value
    /**
     * Eval.later computes once and memoizes, so None from a missing context stays None, and every
     * logger.value().map call then does nothing.
     */
    private val logger = Eval.later {
        context?.let { EventLogger.getInstance(it) }.toOption()
    }

    /**
     * Cleared the first time the help prompt opens. No shown code sets it back to true, so the
     * back key opens the prompt at most once.
     */
    var isbackClickedFawry = true

    /**
     * A missing plan_id gives "-1", and a missing argument bundle gives "". For example, plan_id 7
     * becomes "7".
     */
    private  val planId = Eval.later {arguments.toOption().map {it.getInt("plan_id", -1).toString()}.getOrElse { "" }}
    private  val planName = Eval.later {arguments.toOption().map {it.getString("plan_name", "").toString()}.getOrElse { "" }}
    private  val planPrice = Eval.later {arguments.toOption().map {it.getString("plan_price", "").toString()}.getOrElse { "" }}


    override fun onStart() {
        super.onStart()
        // Called in onStart because the dialog's window exists by then, so the layout stretches to
        // full screen.
        dialog?.window?.setLayout(
            WindowManager.LayoutParams.MATCH_PARENT,
            WindowManager.LayoutParams.MATCH_PARENT
        )
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Not attached to the container, since DialogFragment attaches the returned root itself.
        binding = FragmentFawryDialogInfoBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        prepare()
        // Attaches the back-key handling to the root view after the form is set up.
        view.watchBackButton()
    }

    private fun prepare() {
        binding.planName.text = planName.value()
        binding.planPrice.text = planPrice.value()
        // The e-mail and mobile of the user's last order fill the fields the user left empty.
        ViewModelProvider(this)[FawryViewModel::class.java].getFawrLastSavedData().observe(viewLifecycleOwner) { last ->
            last.userData?.let {
                // Only empty fields are filled, so a later emission of the saved data does not
                // overwrite what the user has typed.
                if (binding.mail.text.isNullOrEmpty()) binding.mail.setText(it.email)
                if (binding.phoneNumber.text.isNullOrEmpty()) binding.phoneNumber.setText(it.customerMobile)
            }
        }
        // Not subscribed: the help prompt opens and this dialog stays open. Subscribed: the
        // keyboard hides and the dialog closes. The dismissal event is sent in both cases.
        binding.backButton.setOnClickListener {
            if(!isSubscribed) activity?.run { showHelpUserDialog(this) }
            else {
                view?.run {
                    hideSoftKeyboard(requireActivity())
                }
                dialog?.dismiss()
            }
            BackendEventLogger.getInstance().sendBackendEvents("n/a","dismiss_fawry", "none")

            logger.value().map{it.dismissFawry()}
        }

        // Starts disabled. RxTextView emits each field's current text on subscribe, so
        // combineLatest judges the prefilled values at once.
        binding.next.deactivate()
        binding.next.setOnClickListener { launchFawryFlow() }

        // Enable the next button only while both the e-mail and the phone number are valid
        val disposable = Observable.combineLatest(
            listOf(
                RxTextView.textChanges(binding.mail),
                RxTextView.textChanges(binding.phoneNumber)
            )
        ) { values ->
            if (values.size == 2)
                // Both values are trimmed before matching, and launchFawryFlow trims them the same
                // way, so surrounding spaces neither block the button nor reach the request.
                Patterns.EMAIL_ADDRESS.matcher(values[0].toString().trim()).matches()
                        && Patterns.PHONE.matcher(values[1].toString().trim()).matches()
            else false
        }.subscribe {shouldEnable ->
            if(shouldEnable) binding.next.activate()
            else binding.next.deactivate()
        }

        compositeDisposable.add(disposable)
    }

    private fun showHelpUserDialog(context: Context) {

        // Stops the back-key listener from reopening this prompt.
        isbackClickedFawry = false
        val dialog =  AlertDialog.Builder(context)
            .setView(R.layout.anonymous_user_dialog)
            .create()
        dialog.window?.setBackgroundDrawableResource(R.drawable.rounded_white_background)
        // The AlertDialog inflates its view during show(), so the findViewById lookups below
        // return null if they run before it.
        dialog.show()

        dialog.findViewById<IqraalyTextView>(R.id.msg)?.text = this.getString(R.string.help_dialog_message)
        dialog.findViewById<Button>(R.id.ok)?.text = this.getString(R.string.help_button)

        // OK closes the prompt and opens the helper screen inside this dialog.
        dialog.findViewById<View>(R.id.ok)?.setOnClickListener {
            dialog.cancel()
            startHelperFrgment()
        }
        // Cancel closes both the prompt and the Fawry dialog behind it.
        dialog.findViewById<View>(R.id.cancel)?.setOnClickListener {
            view?.run {
                hideSoftKeyboard(requireActivity())
            }
            dialog.cancel()
            this@FawryInfoDialog.dialog?.dismiss()
        }
    }

    fun startHelperFrgment() {
        // Adds the helper into this dialog's fawry_root container and puts it on the back stack,
        // so back pops it. commitAllowingStateLoss lets the commit go through even after the state
        // has been saved.
        childFragmentManager.beginTransaction().add(R.id.fawry_root, HelperFragment(opendFrom), "HelperDialog")
            .addToBackStack("HelperDialog")
            .commitAllowingStateLoss()
    }

    /**
     * The steps run one after another: user info, then the phone update, then the use case. Each
     * step starts only inside the previous step's success callback. The loading indicator is
     * shown, hidden and shown again to match.
     */
    private fun launchFawryFlow() {
        binding.loading.visibility = View.VISIBLE
        // Read at click time, so edits made after the button was enabled still count.
        val email  = binding.mail.text.toString().trim()
        val phone = binding.phoneNumber.text.toString().trim()

        activity?.let {activity ->
            UserManager.getUserManager(activity.application).let {
                compositeDisposable.add(
                    it.getUserInfo().subscribe({ maybeUser -> when(maybeUser) {
                            is None -> { binding.loading.visibility = View.INVISIBLE }
                            is Some -> {
                                val user = maybeUser.t
                                val client = NewIqraalyWebClient.CallAPI
                                // The phone update runs on the IO scheduler, and its result comes
                                // back on the main thread, where the views are updated.
                                compositeDisposable.add(client.updateUserPhone(phone).subscribeOn(Schedulers.io())
                                    .observeOn(AndroidSchedulers.mainThread()).subscribe({ updateMobile: UpdateMobile? ->
                                        binding.loading.visibility = View.INVISIBLE
                                        // A null response only hides the loading indicator, with
                                        // no message to the user.
                                        updateMobile?.run {
                                            if (code.isSuccess()) {
                                                user.run {

                                                    val userId = this.userId
                                                    val username = this.username

                                                    // A null userId is sent as "". The order's reference
                                                    // number and expiry go to the result screen, and the
                                                    // error callback falls back to a generic message.
                                                    binding.loading.visibility = View.VISIBLE
                                                    // Dispatchers.Main lets both callbacks touch views
                                                    // directly. Cancelling the constructor's job cancels
                                                    // the order request.
                                                    getUseCase().invoke(FawryParams(userId?:"", username, planId.value(), planName.value(), planPrice.value(), email, phone),
                                                        this@FawryInfoDialog.isConnectedToInternet, CoroutineScope(this@FawryInfoDialog.job + Dispatchers.Main),
                                                        { (referenceNumber, expiry) ->
                                                            logger.value().map{it.logSubscriptionCompletedEvent("fawry", true, null, userId)}
                                                            // Passes the reference number, its expiry and the
                                                            // plan name to the result screen. The dismissal is
                                                            // allowed to lose state in case the callback arrives
                                                            // after the state was saved.
                                                            SuccessFailureFragment.show(activity, "is_success" to "true", "coming_from" to "fawry",
                                                                "reference_number" to referenceNumber, "reference_number_expiry" to expiry, "plan_name" to planName.value())
                                                            dismissAllowingStateLoss()
                                                        },
                                                        { error ->
                                                            binding.loading.visibility = View.INVISIBLE
                                                            logger.value().map{it.logSubscriptionCompletedEvent("fawry", false, error, userId)}
                                                            this@FawryInfoDialog.notify(error?:getString(R.string.error_unkonwn), R.color.red)
                                                        })

                                                }
                                            } else {
                                                // A non-success code opens the help prompt, shows a
                                                // generic error and logs the returned code and
                                                // message.
                                                this@FawryInfoDialog.activity?.run { showHelpUserDialog(this) }
                                                notify(R.string.unknown_error, R.color.red)

                                                logger.value().map { it.logSubscriptionCompletedEvent(
                                                        "fawry",
                                                        false,
                                                        "iqraaly server response code was NOT OK, was $code with message $message",
                                                        user.userId
                                                    )
                                                }
                                            }
                                        }
                                    },
                                { error ->
                                    onError(error)
                                }))
                            }
                        }
                    },
                    { throwable ->
                        onError(throwable)
                    })
                )
            }
        }
    }

    /**
     * Handles failures of both the user-info load and the phone update. Only
     * NoConnectivityException gets the connection message in red. Every other error shows the
     * unknown-error text with the default colour.
     */
    private fun onError(throwable: Throwable) {
        binding.loading.visibility = View.INVISIBLE
        throwable.printStackTrace()
        if (throwable is NoConnectivityException) notify(R.string.no_connection_error_message, R.color.red) else  notify(R.string.unknown_error)
    }

    /**
     * The root is made focusable and focused so that back-key events reach this listener. A
     * consumed back ACTION_UP keeps the dialog from closing. Returning false, once subscribed or
     * after the prompt was shown, lets the dialog handle back as usual.
     */
    private fun View.watchBackButton() {
        this.isFocusableInTouchMode = true

        this.requestFocus()
        this.setOnKeyListener { _, keyCode, keyEvent ->
            if (keyCode == KeyEvent.KEYCODE_BACK && keyEvent.action == KeyEvent.ACTION_UP  && isbackClickedFawry && !isSubscribed) {
                activity?.run { showHelpUserDialog(this) }
                true
            } else false
        }
    }

    companion object {
        const val TAG = "FawryInfoDialog"
    }
}
