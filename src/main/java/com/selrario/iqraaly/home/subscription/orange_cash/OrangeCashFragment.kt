/*
 * Shows an Orange Cash subscription screen for one plan passed in the fragment arguments. The
 * payment button is enabled only while the typed wallet number passes a character check. On tap,
 * the number is normalized and a payment link is requested from OrangeCashViewModel. A returned
 * link opens PayMobIframeFragment with the plan details, an error event opens a failure screen
 * instead, and the loading flag toggles a progress view. methodPlan, derived from apiPlan,
 * supplies the id, name, currency and price used throughout.
 */
package com.selrario.iqraaly.home.subscription.orange_cash

import android.content.ActivityNotFoundException
import android.graphics.Color
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.selrario.iqraaly.R
import com.selrario.iqraaly.analytics.remote.EventLogger
import com.selrario.iqraaly.base.addFragment
import com.selrario.iqraaly.base.toast
import com.selrario.iqraaly.databinding.FragmentOrangeCashBinding
import com.selrario.iqraaly.home.help.HelperFragment
import com.selrario.iqraaly.home.subscription.OtherPaymentMethods
import com.selrario.iqraaly.home.subscription.SubscriptionViewModel
import com.selrario.iqraaly.home.subscription.SuccessFailureFragment
import com.selrario.iqraaly.home.subscription.launchPrivacyPolicy
import com.selrario.iqraaly.home.subscription.payment_iframe.PayMobIframeFragment
import com.selrario.iqraaly.main.activities.MainActivity
import com.selrario.iqraaly.model.PaymobApiBody
import com.selrario.iqraaly.model.PlanPaymentMethod
import com.selrario.iqraaly.model.Planv2
import com.jakewharton.rxbinding2.widget.RxTextView
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import unnamed.Event

class OrangeCashFragment : Fragment() {
    private lateinit var binding: FragmentOrangeCashBinding
    /**
     * Read once on first access and cached; null when there are no arguments or no "api_plan"
     * entry.
     */
    internal val apiPlan by lazy {
        arguments?.getParcelable<Planv2>("api_plan")
    }
    private val planOnStore by lazy {
        arguments?.getParcelable<SubscriptionViewModel.Plan>("plan_on_store")
    }
    private val viewModel by lazy { ViewModelProvider(this).get(OrangeCashViewModel::class.java) }
    /**
     * The `!!` throws if getInstance returns null; first used in onCreate, where requireContext
     * already succeeds because the fragment is attached.
     */
    private val logger by lazy { EventLogger.getInstance(requireContext())!! }
    private val compositeDisposable = CompositeDisposable()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        logger.openOrangeCash()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentOrangeCashBinding.inflate(inflater, container, false)
        return binding.root
    }

    /**
     * initViews runs first so the plan name and price are filled before any listener or observer
     * can fire.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        initViews()
        addListenerOnPhoneNumberEditText()
        observeLoading()
        observeError()
        onSubscribeClicked()
        handleContactusClick()
        setFirstInfoItemText()
    }

    private fun setFirstInfoItemText() {
        binding.text.launchPrivacyPolicy(requireActivity())
    }

    override fun onDestroyView() {
        // View-bound subscriptions are cleared here and re-added in onViewCreated.
        compositeDisposable.clear()
        super.onDestroyView()
    }

    override fun onDestroy() {
        // The container itself is disposed at fragment destruction.
        compositeDisposable.dispose()
        super.onDestroy()
    }

    private fun addListenerOnPhoneNumberEditText() {
        // With a one-element list the combiner always receives an array of size 1 holding the
        // latest text; RxTextView emits the current text on subscribe, so the button state is set
        // as soon as the view is created.
        val disposable = Observable.combineLatest(
            listOf(
                RxTextView.textChanges(binding.numberEditText)
            )
        ) {
            // Valid only when non-blank and free of letters and punctuation
            val validPhoneNumber = (it.size == 1
                    && it[0].toString().let { firstName ->
                        firstName.isNotBlank()
                                && firstName.contains("[A-Za-z!\"#\$%&'()*+,-./ :;\\\\<=>?@\\[\\]^_`{|}~]".toRegex()).not()
                    })
            // Examples: "01012345678" gives true; "+2010" gives false because '+' is in the class;
            // "" and "  " give false, and an inner space also fails since space is in the class.
            validPhoneNumber
        }.subscribe(
            { isActiveButton ->
                if (isActiveButton)
                    binding.toPaymentButton.activate()
                else
                    binding.toPaymentButton.deactivate()
            }
        )

        compositeDisposable.add(disposable)
    }

    private fun onSubscribeClicked() {
        binding.toPaymentButton.setOnClickListener {
            // Only emptiness is checked here; the character rules live in the text-change stream
            // above.
            if (binding.numberEditText.text.toString().isNotEmpty()) {
                getPaymentUrl()
            } else {
                val message: String = getString(R.string.enter_wallet_number)
                toast(message)
            }
        }
    }

    private fun getPaymentUrl() {
        val targetString: String = binding.numberEditText.text.toString()
        // Examples: "201012345678" becomes "01012345678" (startsWith guarantees the replaced "20"
        // is the leading one); "01012345678" is kept; "1012345678" becomes "01012345678".
        val convertedString: String? = when {
            targetString.startsWith("20") -> {
                targetString.replaceFirst("20", "0")
            }
            targetString.startsWith("0") -> {
                targetString
            }
            else -> {
                "0$targetString"
            }
        }

        // The amount is sent as 0 with no token; the id is null when methodPlan is null. The
        // result is observed with the view lifecycle, so it stops being delivered once the view is
        // destroyed.
        viewModel.getPaymentUrl(PaymobApiBody(methodPlan?.id, 0, token = null, phone = convertedString))
            .observe(viewLifecycleOwner) {
                // A null response, or one with no payment data or link, does nothing.
                it?.paymentData?.paymentLink?.let { paymentLink ->
                    try {
                        (activity as? MainActivity)?.apply {
                            addFragment(
                                lazy {
                                    // Built inside lazy, so the fragment and its arguments are
                                    // created only when addFragment evaluates it.
                                    val fragment = PayMobIframeFragment()
                                    fragment.arguments = Bundle().apply {
                                        putString("payment_link", paymentLink)
                                        putString("plan_name", apiPlan?.displayName)
                                        putString("currency", methodPlan?.currency)
                                        // If methodPlan is null, `price.toString()` on the
                                        // nullable value yields the string "null" rather than
                                        // throwing.
                                        putString("price", methodPlan?.price.toString())
                                    }
                                    fragment
                                }, "PayMobIframeFragment", false, false, true
                            )

                        }

                    } catch (e: ActivityNotFoundException) {
                        e.printStackTrace()
                    }
                }
            }
    }

    private fun observeError() {
        // The failure screen opens only when the event's content comes back as true; a null event
        // or any other value is ignored.
        viewModel.error.observe(viewLifecycleOwner) { event: Event<Boolean?>? ->
            if (event?.getContentIfNotHandled() == true) {
                (activity as? MainActivity)?.apply {
                    addFragment(
                        lazy {
                            SuccessFailureFragment().apply {
                                arguments = Bundle().apply {
                                    putString("is_success", "false")
                                    putString("coming_from", "orange_cash")
                                    putBoolean("is_orange_cash", true)
                                }
                            }
                        }, "SuccessFaliureFragment", false, false, true)
                }
            }
        }
    }


    private fun observeLoading() {
        viewModel.loading.observe(viewLifecycleOwner) { isVisible ->
            isVisible?.let {
                // A null loading value leaves the visibility as it was.
                when {
                    it -> binding.loading.visibility = View.VISIBLE
                    it.not() -> binding.loading.visibility = View.GONE
                }
            }
        }
    }

    private fun initViews() {
        binding.planName.text = methodPlan?.displayName
        // Example: currency "EGP" and price 50 give "EGP 50"; the span starts at lastIndex 2 + 1 =
        // 3 and colors " 50". With a null currency the text reads "null 50" and coloring starts at
        // index 1.
        val priceString = "${methodPlan?.currency} ${methodPlan?.price}"
        val spannableStringPrice: Spannable = SpannableString(priceString)
        spannableStringPrice.setSpan(
            ForegroundColorSpan(Color.parseColor("#81b658")),
            (methodPlan?.currency?.lastIndex ?: 0) + 1,
            spannableStringPrice.length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        binding.planPrice.text = spannableStringPrice
    }

    private fun handleContactusClick() {
        val spannableString =
            SpannableString(resources.getString(R.string.orange_cash_disclaimer))
        // The clickable and color spans start at a fixed index 32, so the disclaimer string must
        // be at least 32 characters long in every locale, or setSpan throws.
        spannableString.setSpan(object : ClickableSpan() {
            override fun onClick(textView: View) {
                goToHelper()
            }
        }, 32, spannableString.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        spannableString.setSpan(
            ForegroundColorSpan(Color.parseColor("#666666")),
            32,
            spannableString.length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )

        binding.orangeCashDisclaimer.setText(spannableString);
        // Without LinkMovementMethod the ClickableSpan never receives taps.
        binding.orangeCashDisclaimer.movementMethod = LinkMovementMethod.getInstance();

    }

    private fun goToHelper() {
        (activity as? MainActivity)?.apply {
            addFragment(
                lazy {
                    HelperFragment("orange_cash_screen")
                }, "HelperDialog", false, false, true)
        }
    }

    internal val methodPlan: PlanPaymentMethod?
        get() = apiPlan?.planPaymentMethod?.first { it.paymentMethodId == OtherPaymentMethods.ORANGE_CASH }

    companion object {
        const val TAG = "OrangeCashFragment"
    }
}
