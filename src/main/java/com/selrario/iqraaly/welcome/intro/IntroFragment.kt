/*
 * Runs the intro screen, which offers login, registration, Facebook, Google and Twitter sign-in,
 * and a way to skip registration as an anonymous user. onCreate builds the model and presenter.
 * onResume attaches the presenter and checks stored campaign data and launch extras, and may jump
 * straight home. skipToHome finds an anonymous user on an IO coroutine: the current one, a cached
 * one or a new one from the server. It then switches to the main thread, where logUserIn starts
 * MainActivity and finishes the host activity. onPause detaches the presenter, clears the
 * confirmation code and cancels the tracked jobs.
 */
package com.selrario.iqraaly.welcome.intro

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.cardview.widget.CardView
import arrow.core.Either
import com.selrario.iqraaly.R
import com.selrario.iqraaly.analytics.remote.EventLogger
import com.selrario.iqraaly.base.Result
import com.selrario.iqraaly.base.callAPI
import com.selrario.iqraaly.base.getAndroidId
import com.selrario.iqraaly.base.isNotNull
import com.selrario.iqraaly.base.notify
import com.selrario.iqraaly.customviews.IqraalyProgressDialog
import com.selrario.iqraaly.customviews.IqraalyTextView
import com.selrario.iqraaly.firebase.Firebase
import com.selrario.iqraaly.interfaces.FinishParent
import com.selrario.iqraaly.main.activities.MainActivity
import com.selrario.iqraaly.managers.UserManager
import com.selrario.iqraaly.model.User
import com.selrario.iqraaly.pref.UserPreference
import com.selrario.iqraaly.welcome.IntroBaseFragment
import com.selrario.iqraaly.welcome.getGoogleClient
import com.selrario.iqraaly.welcome.intro.mvp.IntroMVP
import com.selrario.iqraaly.welcome.intro.mvp.UserIntroModel
import com.selrario.iqraaly.welcome.intro.mvp.UserIntroPresenter
import com.selrario.iqraaly.welcome.login.LoginActivity
import com.selrario.iqraaly.welcome.startSignInActivity
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking

/**
 * Acts as the view of the intro presenter and as the click listener for all five buttons, and
 * receives user status callbacks.
 */
class IntroFragment : IntroBaseFragment(), IntroMVP.IntroView, View.OnClickListener, IntroMVP.UserStatus {

    companion object {
        const val TAG = "IntroFragment"
    }

    /**
     * The presenter and model stay null if the activity or its application was not available in
     * onCreate, so every use goes through a safe call.
     */
    private var presenter: IntroMVP.IntroPresenter? = null
    private var model: IntroMVP.IntroModel? = null
    private lateinit var login: FrameLayout
    private lateinit var register: FrameLayout
    private lateinit var fbLog: CardView
    private lateinit var googleLoginButton: CardView
    private lateinit var twitterLoginButton: CardView
    private lateinit var progressDialog: IqraalyProgressDialog
    /**
     * Filled by checkArgument from the launch intent and copied into the MainActivity intent by
     * logUserIn.
     */
    private var deepLinkData: String? = null
    private var notificationAction: String? = null
    private var logging: IntroBaseFragment.ILogging? = null
    /**
     * Set to the host activity in onViewCreated and cleared in onDetach, so closeParentActivity
     * does nothing once detached.
     */
    private var killable: FinishParent? = null

    /**
     * Only coroutines added to jobs are cancelled in onPause; the scope's own Job is never
     * cancelled.
     */
    val scope = CoroutineScope(Job() + Dispatchers.IO)

    private val jobs = mutableListOf<Job>()

    override fun verUser(token: String) {
        presenter?.presVerifyUser(token)
    }

    private val userManager: UserManager by lazy {
        UserManager.getUserManager(requireActivity().application)
    }

    val userPreference: UserPreference by lazy {
        UserPreference(requireActivity())
    }

    override fun fbCancelOrError() {
        setFacebookLoginClick(true)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        checkDeleteAnonymousData()
        model = activity?.application?.let { UserIntroModel(it) }
        model?.let {
            presenter = UserIntroPresenter(it, this)
        }
    }

    /**
     * Casts the host to LoginActivity, so the "delete_anonymous" extra is read only from that
     * activity; a missing extra defaults to false.
     */
    private fun checkDeleteAnonymousData() {
        activity?.let {
            val value = (activity as LoginActivity).intent.getBooleanExtra("delete_anonymous", false)
            if (value) {
                jobs.add(scope.launch {
                    deleteAnonymousData(it)
                })
            }
        }
    }

    /**
     * Decides whether to bypass the intro. A stored campaign id skips unless the anonymous
     * campaign response code is exactly 3. For example, id set with code null or 2 skips, and id
     * set with code 3 does not. A "deeplink_key" or "action" extra always forces a skip and is
     * kept for MainActivity.
     */
    private fun checkArgument() {
        val campaignId = userPreference.getCampaignId()
        val responseCode = userPreference.anonymousCampaignResponseCode
        var skip = false
        if (campaignId != null) {
            if (responseCode == null || responseCode != 3)
                skip = true
        }
        activity?.intent?.getStringExtra("deeplink_key")?.let {
            deepLinkData = it
            skip = true
        }
        activity?.intent?.getStringExtra("action")?.let {
            notificationAction = it
            skip = true
        }
        if (skip)
            skipToHome()
    }

    override fun onDetach() {
        super.onDetach()
        killable = null
    }

    override fun onResume() {
        super.onResume()
        presenter?.attachView(this)
        // Runs on every resume, so returning to this screen with the same intent extras skips
        // again.
        checkArgument()
        val code = userPreference.getConfirmationCode()
        // A stored confirmation code longer than one character sends the user to reset the
        // password. onPause then removes the code.
        if (code?.length!! > 1) {
            goToResetPasswordFragment()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_introduction, container, false)
        login = view.findViewById(R.id.intro_login_btn_container)
        register = view.findViewById(R.id.intro_register_btn_container)
        fbLog = view.findViewById(R.id.facebook_auth_button)
        googleLoginButton = view.findViewById(R.id.google_auth_button)
        twitterLoginButton = view.findViewById(R.id.twitter_auth_button)

        login.setOnClickListener(this)
        register.setOnClickListener(this)
        fbLog.setOnClickListener(this)
        googleLoginButton.setOnClickListener(this)
        twitterLoginButton.setOnClickListener(this)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Must be created before showLoading, hideLoading or the Twitter click; the other users of
        // the dialog check isInitialized first.
        progressDialog = IqraalyProgressDialog(requireContext())

        skipRegistration()
        // The host must implement FinishParent and ILogging; otherwise these casts throw
        // ClassCastException.
        killable = activity as FinishParent?
        logging = activity as IntroBaseFragment.ILogging?
    }

    private var isNew: Boolean = false

    /**
     * Only a true status is stored, so a later false never resets isNew.
     */
    override fun isNewUser(status: Boolean?) {
        if (status!!)
            this.isNew = status
    }

    /**
     * The remote flag controls only the label's text and visibility; the click listener is
     * attached whether or not the label is shown.
     */
    private fun skipRegistration() {
        Firebase.skipRegistration { show ->
            if (show) {
                Firebase.skipRegistrationText { text ->
                    view?.findViewById<IqraalyTextView>(R.id.skip_registration)?.apply {
                        this.text = text
                        visibility = View.VISIBLE
                    }
                }
            }
        }

        requireView().findViewById<IqraalyTextView>(R.id.skip_registration).setOnClickListener {
            skipToHome()
        }

    }

    /**
     * Shows the loading dialog, then resolves an anonymous user off the main thread. Each UI step
     * hops back to Main through runBlocking.
     */
    fun skipToHome() {
        val androidId = activity?.application?.let { getAndroidId(it) }
        showLoading()

        val handler = CoroutineExceptionHandler { _, throwable -> throwable.printStackTrace() }
        CoroutineScope(Dispatchers.IO + handler).launch {

            // blockingFirst blocks this IO thread until the first emission of the anonymous-user
            // check.
            val  o = UserManager.getUserManager(requireActivity().application).isAnonymousUser().blockingFirst()
            if (o) {
                runBlocking(Dispatchers.Main) {
                    hideLoading()
                    // An existing anonymous user is logged in with an empty token, which logUserIn
                    // ignores.
                    logUserIn("")
                }
            } else {
                // Reuse the cached anonymous user before asking the server for a new one
                val cached = userManager.getAnonymousFromSharedPreference(requireActivity())
                if (cached.isNotNull() && cached != null) {
                    setAnonymousUser(cached)
                } else {
                    // callAPI returns Either; Left means the request itself failed, and Right
                    // carries the server response.
                    val response = callAPI { skipRegistrationCall() }
                    when (response) {
                        is Either.Left -> {
                            runBlocking(Dispatchers.Main) {
                                hideLoading()
                                notify(R.string.unknown_error, R.color.red)
                            }
                        }
                        is Either.Right -> {
                            runBlocking(Dispatchers.Main) {
                                hideLoading()
                            }
                            val result = response.b
                            val skipRegistrationResponse = result.t

                            // Code 0 means success. The user is cached first so later skips take
                            // the cached branch without another request.
                            if (skipRegistrationResponse.code == 0) {
                                userManager.saveAnonymousInSharedPreference(requireActivity(), skipRegistrationResponse.data)
                                setAnonymousUser(skipRegistrationResponse.data)
                            } else {
                                runBlocking(Dispatchers.Main) {
                                    notify(R.string.unknown_error, R.color.red)
                                }
                            }
                        }
                    }
                }

            }
        }
    }

    /**
     * Called from the IO coroutine. It saves the user and logs the skip event there, then logs in
     * on Main with an empty token if accessToken is null.
     */
    private fun setAnonymousUser(data: User) {
        userManager.saveAnonymousUser(data)
        activity?.let {
            EventLogger.getInstance(it)?.logSkipRegistration()
        }
        runBlocking(Dispatchers.Main) {
            logUserIn(data.accessToken ?: "")
        }
    }

    override fun onPause() {
        super.onPause()
        presenter?.detachView()
        userPreference.removeConfirmationCode()
        cancelJobs()
    }

    /**
     * Cancelled jobs stay in the list; only active ones are cancelled.
     */
    private fun cancelJobs() {
        for (job in jobs) {
            if (job.isActive)
                job.cancel()
        }
    }

    override fun onDestroy() {
        // The presenter is cleared before the dialog is dismissed.
        presenter?.clear()
        hideLoading()
        super.onDestroy()
    }

    private fun closeParentActivity() {
        killable?.finishActivity()
    }

    /**
     * Each social button first disables all three social buttons and dismisses the dialog through
     * setFacebookLoginClick(false).
     */
    override fun onClick(v: View) {
        when (v.id) {
            R.id.intro_login_btn_container -> goToLogin()
            R.id.intro_register_btn_container -> goToRegister()
            R.id.facebook_auth_button -> {
                setFacebookLoginClick(false)
                fbInit()
            }
            R.id.google_auth_button -> {
                setFacebookLoginClick(false)
                context?.let {
                    val googleSignInClient = getGoogleClient(it)
                    googleSignInClient?.let { client ->
                        startSignInActivity(this@IntroFragment, client)
                    }
                }

            }
            R.id.twitter_auth_button -> {
                setFacebookLoginClick(false)
                // Shown after the disable call, because setFacebookLoginClick dismisses the
                // dialog.
                if (::progressDialog.isInitialized) {
                    progressDialog.show()
                }
                onTwitterButtonClicked()
            }
        }
    }

    override fun showLoading() {
        progressDialog.show()
    }

    override fun hideLoading() {
        progressDialog.dismiss()
    }

    /**
     * Puts the is-new flag and any deep link or action into the MainActivity intent. The
     * accessToken argument is not used here.
     */
    override fun logUserIn(accessToken: String) {
        Intent(requireActivity(), MainActivity::class.java).let {
            it.putExtra("is_new_user", isNew)
            deepLinkData?.let { data -> it.putExtra("deeplink_key", data) }
            notificationAction?.let { action -> it.putExtra("action", action) }
            startActivity(it)
        }
        // The host finishes only while still attached, since onDetach nulls killable. The social
        // buttons are then re-enabled.
        closeParentActivity()
        setFacebookLoginClick(true)
    }

    override fun fbVerFailed(message: String) {
        setFacebookLoginClick(true)
        notify(R.string.facebook_login_failed, R.color.red)
    }

    override fun fbVerError() {
        setFacebookLoginClick(true)
        notify(R.string.unknown_error, R.color.red)
    }

    override fun goToResetPasswordFragment() {
        logging?.goToResetPassword()
    }

    override fun goToLogin() {
        logging?.goToLogin()
    }

    override fun goToRegister() {
        logging?.goToRegister()
    }

    override fun getLayout(): Int {
        return R.layout.fragment_introduction
    }

    override fun isLoading(): Boolean {
        return false
    }

    /**
     * Enables or disables the Facebook, Google and Twitter buttons together, and dismisses a
     * showing progress dialog either way.
     */
    private fun setFacebookLoginClick(value: Boolean) {
        fbLog.isEnabled = value
        googleLoginButton.isEnabled = value
        twitterLoginButton.isEnabled = value
        if (::progressDialog.isInitialized) {
            if (progressDialog.isShowing) {
                progressDialog.dismiss()
            }
        }
    }

    override fun startSocialAuth(token: String?, userName: String?, email: String?, authType: String) {
        // A null token or user name becomes an empty string, while email is passed on as it is,
        // possibly null.
        presenter?.presStartSocialAuth(token ?: "", userName ?: "", email, authType)
    }
}
