/*
 * Shows the subscription screen: it connects to the billing client held by MainActivity and, once
 * billing setup reports OK, asks SubscriptionViewModel for plans, then shows them in a bottom
 * sheet or shows an error view. Loading state flows from the view model's loading LiveData into
 * the spinner, and plans flow from livePlans through handleObservePlansResult to handleRightSide
 * or handleLeftSide. While the view exists, the menu is locked through a bus event. A back-stack
 * listener, active only between onResume and onPause, reloads plans when this fragment is back on
 * top and dismisses the sheet when another screen covers it.
 */
package com.selrario.iqraaly.home.subscription

import android.app.Application
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.Button
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.ViewModelProvider
import arrow.core.Either
import arrow.core.Eval
import arrow.syntax.function.memoize
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingResult
import com.selrario.iqraaly.BuildConfig
import com.selrario.iqraaly.R
import com.selrario.iqraaly.analytics.remote.BackendEventLogger
import com.selrario.iqraaly.analytics.remote.EventLogger
import com.selrario.iqraaly.base.Errors
import com.selrario.iqraaly.base.Result
import com.selrario.iqraaly.base.getUserId
import com.selrario.iqraaly.base.isConnectedToInternet
import com.selrario.iqraaly.base.isInEgypt
import com.selrario.iqraaly.bus.BusInstance
import com.selrario.iqraaly.bus.events.LockMenu
import com.selrario.iqraaly.customviews.IqraalyButton
import com.selrario.iqraaly.customviews.IqraalyTextView
import com.selrario.iqraaly.databinding.SubscriptionFragmentBinding
import com.selrario.iqraaly.extensions.app
import com.selrario.iqraaly.extensions.showView
import com.selrario.iqraaly.home.help.faq.FaqFragment
import com.selrario.iqraaly.home.subscription.SubscriptionViewModel.SubscriptionsData
import com.selrario.iqraaly.home.subscription.subscription_bottom_sheet.SubscriptionBottomSheet
import com.selrario.iqraaly.main.activities.MainActivity
import com.selrario.iqraaly.managers.UserManager
import com.selrario.iqraaly.managers.billing.BillingClientLifecycle
import com.selrario.iqraaly.managers.billing.BillingManager
import com.selrario.iqraaly.model.PaymentMethod
import io.reactivex.disposables.CompositeDisposable

class SubscriptionFragment : Fragment(), BillingClientStateListener {
    companion object {

        /**
         * Memoized, so the version name is checked once and then cached; logI and logE write only
         * when it contains "dev", ignoring case.
         */
        private val isLoggingEnabled = { BuildConfig.VERSION_NAME.contains("dev", true) }.memoize()
        const val TAG = "SubscriptionFragment"
        private fun logI(msg: String) {
            if (isLoggingEnabled()) {
                Log.i(TAG, msg)
            }
        }

        private fun logE(msg: String) {
            if (isLoggingEnabled()) {
                Log.e(TAG, msg)
            }
        }

        /**
         * Read in handleRightSide and passed to the bottom sheet unchanged.
         */
        const val KEY_OFFER_ID = "offer_id"
        const val KEY_CARD_DATA = "card_data"

        /**
         * Not read within this class.
         */
        const val ACTION_BRANCH_OPEN_SUBSCRIPTION = "openSubscription"
        const val KEY_BRANCH_ACTION = "action"
        const val KEY_BRANCH_OFFER_ID = "offerId"
        const val KEY_PLAN_ID = "plan_id"
        const val KEY_PLAN_NAME = "plan_name"
        const val KEY_TPAY_OPERATOR = "operator"
        const val KEY_PLAN_FREQUENCY = "plan_frequency"
        const val KEY_PLAN_PRICE = "plan_price"
    }

    /**
     * Set from the plans result in handleRightSide; reading it before plans arrive throws, since
     * it is lateinit.
     */
    lateinit var tpayOperator: ArrayList<PaymentMethod>
    /**
     * Stays true until navigate runs; the back-key listener acts only while it is true.
     */
    private var isbackClicked = true

    /*  -------- ------------------------------- -------- Initialization -------- ------------------------------- -------*/
    private lateinit var binding: SubscriptionFragmentBinding

    //subscription bottom sheet
    private val subscriptionBottomSheet by lazy { SubscriptionBottomSheet() }

    //google
    private lateinit var billingClient: BillingClientLifecycle

    //help dialog
    private val anonymousUserDialog by lazy {
        // Built lazily on first use, so requireContext runs only once the fragment is attached.
        AlertDialog.Builder(this.requireContext())
                .setView(R.layout.anonymous_user_dialog).create()
    }
    private var isAnonymous = false

    /**
     * Cleared rather than disposed in onPause, so the same container can take a new subscription
     * on the next onResume.
     */
    private val compositeDisposable = CompositeDisposable()

    /*  -------- ------------------------------- -------- Subscription Fragment Life Cycle -------- ------------------------------- -------*/
    override fun onCreate(savedInstanceState: Bundle?) {
        // The open event is logged only on first creation, not when restored from saved state, and
        // only for a non-blank "from" argument.
        super.onCreate(savedInstanceState)
        // The screen that opened this one, when it said so.
        arguments?.getString("from")?.takeIf { savedInstanceState == null && it.isNotBlank() }?.let { logger.value().logOpenSubscription(it) }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflate the layout for this fragment
        binding = SubscriptionFragmentBinding.inflate(inflater, container, false)
        // The fullscreen flag goes on the host activity's window, so it outlasts this fragment;
        // nothing in this class clears it.
        val window = activity?.window
        window?.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN)
        return binding.root
    }

    /**
     * Evaluated once, on first access from the back-key handler, and cached; false if no activity
     * is attached at that moment.
     */
    val isSubscribed: Boolean by lazy {
        activity?.let { BillingManager.isSubscribedBlocking(it.application) } ?: false
    }
    /**
     * Scoped to this fragment, so plans and loading state survive configuration changes but not
     * removal of the fragment.
     */
    private val vm: SubscriptionViewModel by lazy {
        ViewModelProvider(this)[SubscriptionViewModel::class.java]
    }
    /**
     * Reading this creates the view model if needed; logger depends on it.
     */
    private val application: Application get() = vm.getApplication()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        observeLoading()

        // The cast needs the host to be MainActivity; billingClient must be set before
        // connectBillingManager, the reload button or the back-stack listener use it.
        billingClient = (activity as MainActivity).billingClientLifecycle
        connectBillingManager()
        watchBackButton(view)
        setupPrivacyPolicy()

        initView()

        // Built here but registered only in onResume, which runs after onViewCreated, so the
        // lateinit is set before use. With this fragment on top and no sheet found, plans are
        // fetched again with the spinner on; otherwise a found sheet turns the spinner off and the
        // sheet is dismissed.
        backStackListener = FragmentManager.OnBackStackChangedListener {
            // The last fragment in the parent manager's list is taken as the one on top.
            val currentFragment =
                    parentFragmentManager.fragments.takeIf { it.isNotEmpty() }?.get(parentFragmentManager.fragments.size - 1)
            if (currentFragment != null && currentFragment is SubscriptionFragment) {
                if (childFragmentManager.findFragmentByTag("subscriptionBottomSheet") == null) {
                    vm.getPlans(billingClient)
                    vm.postLoading(true)
                }
            } else {
                childFragmentManager.fragments.takeIf { it.isNotEmpty() }
                        ?.find { it.tag == "subscriptionBottomSheet" }?.let {
                    vm.postLoading(false)
                }
                if (subscriptionBottomSheet.isAdded) subscriptionBottomSheet.dismiss()
            }
        }
        lockMenu()
        // Re-checks the connection and shows the matching error, then requests plans whatever the
        // check found.
        binding.subscriptionReloadTextView.setOnClickListener {
            drawStartErrorMessage()
            vm.getPlans(billingClient)
        }
        goToStoreClick()
    }

    /**
     * Main-thread handler whose only delayed task is the sign-in error; onDestroyView removes its
     * messages.
     */
    private val handler = Handler(Looper.getMainLooper())

    /**
     * Picks one state in order: no internet, then billing not connected, else both error groups
     * hidden. isBillingManagerConnected posts loading true, and the postLoading(false) at the end
     * comes after it, so loading ends false; with no context only that false is posted.
     */
    private fun drawStartErrorMessage() {
        context?.let {
            when {
                !it.isConnectedToInternet() -> {
                    showNoConnectionError()
                }
                !isBillingManagerConnected() -> {
                    handler.postDelayed({ showNotGoogleLoggedInError() }, 2000)
                }
                else -> {
                    with(binding) {
                        errorGroupNoInternet.visibility = View.GONE
                        errorGroupNoGoogleAccount.visibility = View.GONE
                    }
                }
            }
        }
        vm.postLoading(false)
    }

    private fun showNotGoogleLoggedInError() {
        binding.errorMessageImage.setImageResource(R.drawable.information_icon)
        binding.errorMsg.text = getString(R.string.cant_open_this_page)
        binding.errorDescription.text = getString(R.string.sign_in_to_google)
        binding.errorGroupNoGoogleAccount.visibility = View.VISIBLE
    }

    /**
     * Evaluated on the first value() call and kept; the !! throws if getInstance returns null.
     */
    private val logger = Eval.later {
        EventLogger.getInstance(application)!!
    }

    /**
     * Each call adds a new subscription; clearing in onPause keeps calls from repeated onResume
     * from piling up.
     */
    private fun onAnonymousUser() {
        compositeDisposable.add(userManager.isAnonymousUser().subscribe {
            isAnonymous = it
        })
    }

    val userManager: UserManager by lazy {
        UserManager.getUserManager(app())
    }

    private fun initView() {
        vm.livePlans.observe(viewLifecycleOwner) { handleObservePlansResult(it) }
    }

    /**
     * Returns null with no activity, and Unit otherwise, even when nothing runs because the
     * fragment is not added. Both pops and the add are queued in that order, so entries named tag
     * and TAG, inclusive, are gone before the new fragment goes on the back stack under tag.
     */
    fun navigate(fragment: Fragment, tag: String): Unit? = activity?.supportFragmentManager?.run {
        if (isAdded) {
            isbackClicked = false
            unLockMenu()
            popBackStack(tag, FragmentManager.POP_BACK_STACK_INCLUSIVE)
            popBackStack(TAG, FragmentManager.POP_BACK_STACK_INCLUSIVE)
            beginTransaction()
                    .add(R.id.container, fragment, tag)
                    .addToBackStack(tag)
                    .commit()
        }
    }

    /**
     * Pairs with onPause: the listener and the anonymous-user subscription live only while the
     * fragment is resumed.
     */
    override fun onResume() {
        super.onResume()

        onAnonymousUser()

        parentFragmentManager.addOnBackStackChangedListener(backStackListener)
    }

    override fun onPause() {
        super.onPause()
        unLockMenu()

        // Reading isShowing builds the dialog through the lazy delegate if it was never shown.
        if (anonymousUserDialog.isShowing) {
            anonymousUserDialog.dismiss()
        }

        parentFragmentManager.removeOnBackStackChangedListener(backStackListener)
        compositeDisposable.clear()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The delayed sign-in error needs the screen: it goes with the view.
        handler.removeCallbacksAndMessages(null)
        Log.d(TAG, "onDestroyView")
    }

    /**
     * Billing is disconnected only here, not in onDestroyView, so the connection lasts across view
     * recreation.
     */
    override fun onDestroy() {
        super.onDestroy()
        unLockMenu()
        disConnectBillingManager()
        Log.d(TAG, "onDestroy")
    }

    /*  -------- ------------------------------- -------- LockMenu & UnLockMenu -------- ------------------------------- -------*/
    private fun unLockMenu() {
        BusInstance.bus.post(LockMenu(false))
    }

    private fun lockMenu() {
        BusInstance.bus.post(LockMenu(true))
    }

    /*  -------- ------------------------------- -------- Google -------- ------------------------------- -------*/
    private lateinit var backStackListener: FragmentManager.OnBackStackChangedListener

    /**
     * Reconnects at once with this same listener; an IllegalStateException is swallowed and logged
     * only in dev builds.
     */
    override fun onBillingServiceDisconnected() {
        try {
            billingClient.connect(this)
            logI("onBillingServiceDisconnected")
        } catch (e: IllegalStateException) {
            logI(e.message.toString())
        }
    }

    /**
     * Only OK fetches plans and only BILLING_UNAVAILABLE shows an error; any other response code
     * does nothing here.
     */
    override fun onBillingSetupFinished(billingResult: BillingResult) {
        when (billingResult.responseCode) {
            BillingClient.BillingResponseCode.OK -> observeSubscriptionData()
        }
        when (billingResult.responseCode) {
            BillingClient.BillingResponseCode.BILLING_UNAVAILABLE -> drawStartErrorMessage()
        }
    }

    /*  -------- ------------------------------- -------- Privacy policy -------- ------------------------------- -------*/
    private fun setupPrivacyPolicy() {
    }

    /**
     * Null values are skipped; true shows the spinner and false hides it.
     */
    private fun observeLoading() {
        vm.loading.observe(viewLifecycleOwner) {
            it?.also {
                if (it) {
                    showRefreshing()
                } else {
                    stopRefreshing()
                }
            }
        }
    }

    private fun showRefreshing() {
        binding.subloading.visibility = View.VISIBLE
    }

    private fun connectBillingManager() {
        billingClient.connect(this)
    }

    private fun disConnectBillingManager() {
        billingClient.disConnect()
    }

    /**
     * Has a side effect: posts loading true before reporting the client's state, so a caller
     * wanting the spinner off must post false afterwards.
     */
    private fun isBillingManagerConnected(): Boolean {
        vm.postLoading(true)
        return billingClient.isConnected
    }

    /*  -------- ------------------------------- -------- Subscription Data Observer -------- ------------------------------- -------*/
    private fun observeSubscriptionData() {
        // If either check fails nothing is fetched, and the loading value posted by the check is
        // left as it is.
        if (isBillingManagerConnected() && isAdded) {
            Log.d("isBilling", "test Success")
            vm.getPlans(billingClient)
        } else {
            Log.d("isBilling", "test error")
            logE("observeSubscriptionData -> BillingManager is NOT connected, can NOT observeSubscriptionData :(")
        }
    }

    /**
     * Right carries the plans and Left the error; the two branches cover every Either.
     */
    private fun handleObservePlansResult(result: Either<Result.Error, SubscriptionsData>) {
        Log.d("observe", "handleObservePlansResult")
        when (result) {
            is Either.Right -> handleRightSide(result.b)
            is Either.Left -> handleLeftSide(result.a)
        }
    }

    /**
     * The same lazily built sheet instance is reused: each result replaces its arguments with the
     * plans and this fragment's offer id. It is shown only when the parent manager's list is
     * non-empty and holds no fragment tagged subscriptionBottomSheet, and an already-added sheet
     * is dismissed first.
     */
    private fun handleRightSide(r: SubscriptionsData) {
        Log.d("observe", "handleRightSide")

        val bundle = Bundle()
        val activeFragment = parentFragmentManager.fragments

        bundle.putParcelable("plans", r)
        bundle.putString(KEY_OFFER_ID, arguments?.getString(KEY_OFFER_ID))
        subscriptionBottomSheet.arguments = bundle
        subscriptionBottomSheet.isCancelable = false
        subscriptionBottomSheet.setStyle(DialogFragment.STYLE_NO_TITLE, R.style.AppTheme_AppCompat_Dialog_Alert)

        if (activeFragment.isNotEmpty() && activeFragment.find { it.tag == "subscriptionBottomSheet" } == null) {
            if (subscriptionBottomSheet.isAdded) subscriptionBottomSheet.dismiss()
            subscriptionBottomSheet.show(childFragmentManager, "subscriptionBottomSheet")
        }

        showContent()

        // The cast needs paymentMethod to be an ArrayList at runtime.
        tpayOperator = r.paymentMethod as ArrayList<PaymentMethod>
    }

    private fun stopRefreshing() {
        binding.subloading.visibility = View.GONE
    }

    private fun showNoConnectionError() {
        with(binding) {
            errorGroupNoInternet.visibility = View.VISIBLE
            errorMsg.text = getString(R.string.no_internet_connection)
            errorDescription.text = getString(R.string.check_network)
            errorMessageImage.setImageResource(R.drawable.no_wifi)
        }
    }

    /**
     * When no app can open the store page, ActivityNotFoundException is caught and the tap does
     * nothing.
     */
    private fun goToStoreClick() {
        binding.goToStoreButton.setOnClickListener {
            try {
                startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store")))
            } catch (e: ActivityNotFoundException) {
            }
        }
    }

    private fun hideContent() {

    }

    private fun showContent() {

    }

    private fun enableContent() {

    }

    private fun disableContent() {

    }

    private val isInEG = Eval.later {
        application.isInEgypt()
    }

    /**
     * Shows the message text and the reload button, whose click runs the connection check and
     * fetches again.
     */
    private fun showGeneralError() {
        binding.errorMsg.showView()
        binding.subscriptionReloadTextView.showView<IqraalyButton>()
    }

    /**
     * Only UnknownError and NoConnectionError change the visible error; any other error only stops
     * the spinner.
     */
    private fun handleLeftSide(l: Result.Error) {
        Log.d("observe", "handleLeftSide")
        stopRefreshing()
        hideContent()

        when (l.error) {
            is Errors.UnknownError -> showGeneralError()
            is Errors.NoConnectionError -> showNoConnectionError()
        }
    }
/*  -------- ------------------------------- -------- Help Popup -------- ------------------------------- -------*/

    private fun showHelpUserDialog(context: Context) {
        logger.value().dismissSubscription()
        BackendEventLogger.getInstance().sendBackendEvents(getUserId(activity), "dismiss_subscription", "none")
        anonymousUserDialog.window?.setBackgroundDrawableResource(R.drawable.rounded_white_background)
        anonymousUserDialog.show()
        anonymousUserDialog.findViewById<IqraalyTextView>(R.id.msg)
                ?.setText(getString(R.string.help_dialog_message))

        anonymousUserDialog.findViewById<Button>(R.id.ok)
                ?.setText(getString(R.string.help_button))
        anonymousUserDialog.findViewById<View>(R.id.ok)
                ?.setOnClickListener {
                    anonymousUserDialog.cancel()

                    navigate(FaqFragment("Subscriptions_popup"), "FaqFragment")

                }
        anonymousUserDialog.findViewById<View>(R.id.cancel)
                ?.setOnClickListener {
                    it.contentDescription = getString(R.string.cancel_content)
                    anonymousUserDialog.cancel()

                    val backCount = fragmentManager?.backStackEntryCount
                    backCount?.let {
                        if (backCount > 0) {
                            fragmentManager?.popBackStack()
                        } else {
                            activity?.onBackPressed()
                        }
                    }
                }
    }

    /**
     * Focus is requested so the root view receives key events.
     */
    fun watchBackButton(view: View) {
        view.apply {
            isFocusableInTouchMode = true
            requestFocus()

            setOnKeyListener { _, keyCode, event ->
                if (keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_UP) {
                    // Acts only on back-key release, for a user who is not subscribed before
                    // navigate has run. For example, with isSubscribed false and isbackClicked
                    // true, the sheet is dismissed, the activity handles back and the event is
                    // consumed. In any other case the listener returns false, so the event goes
                    // on.
                    if (!isSubscribed && isbackClicked) {
                        if (subscriptionBottomSheet.isAdded) {
                            subscriptionBottomSheet.dismiss()
                        }
                        activity?.onBackPressed()
                        return@setOnKeyListener true
                    }
                }
                return@setOnKeyListener false
            }
        }
    }
}
