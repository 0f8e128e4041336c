/*
 * Runs a carrier-billing subscription dialog in three wizard steps. In the first step the user
 * picks an operator and enters a phone number, in the second the user confirms a PIN, and the
 * third shows success. addWizardStep swaps each step's layout into one container, and the matching
 * listener method must run right after it, because each one looks up views that only the newly
 * inflated step contains. Choosing an operator copies its fields from the Operatorv2 list in the
 * arguments into mutable fields that later steps read. Contract calls go through TPayViewModel,
 * and each LiveData result carries a success flag a, a message b and a code c.
 */
package com.selrario.iqraaly.home.subscription.tpay

import android.annotation.SuppressLint
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.util.TypedValue
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.Button
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.content.Context

import androidx.annotation.LayoutRes
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.children
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.ViewModelProvider

import arrow.core.Eval
import arrow.core.Option

import com.chaos.view.PinView
import com.selrario.iqraaly.R
import com.selrario.iqraaly.analytics.remote.BackendEventLogger
import com.selrario.iqraaly.analytics.remote.EventLogger
import com.selrario.iqraaly.base.hideSoftKeyboard
import com.selrario.iqraaly.base.toast
import com.selrario.iqraaly.customviews.IqraalyEditText
import com.selrario.iqraaly.customviews.IqraalyTextView
import com.selrario.iqraaly.extensions.hideView
import com.selrario.iqraaly.extensions.showView
import com.selrario.iqraaly.home.help.HelperFragment
import com.selrario.iqraaly.home.subscription.SubscriptionViewModel
import com.selrario.iqraaly.main.activities.MainActivity
import com.selrario.iqraaly.managers.billing.BillingManager
import com.selrario.iqraaly.model.Operatorv2

import uz.jamshid.libarary.NestedRadioGroup

class TPayFragment : DialogFragment() {

    /**
     * These selection fields are filled together whenever an operator is chosen: by the initial
     * default, the radio group or the operator list. next_1 proceeds only when the country code
     * and operator id are non-null.
     */
    private var selectedCountryCode: String? = null
    private var selectedOperatorId: String? = null
    private var selectedOperatorName: String? = null
    private var selectedShortCode: String? = null
    /**
     * Assigned in onViewCreated from the "operator" argument before setupListeners reads it;
     * reading it earlier throws.
     */
    private lateinit var tOperator: ArrayList<Operatorv2>
    /**
     * The chosen operator's code, passed with !! to createTPayContract.
     */
    private var code: String? = null
    /**
     * Updated on every text change in the mobile field. A leading "0" is dropped when the full
     * number is built.
     */
    private var mobileNumber: String? = null
    /**
     * Assigned in setupListeners; the operator list callback also uses it, so setupListeners must
     * run before showOperatorList.
     */
    private lateinit var operatorImage: AppCompatImageView

    /**
     * Starts true and only showHelpUserDialog sets it, to false. After the help dialog has
     * appeared once, watchBackButton stops consuming the back key.
     */
    private var isBackClickedTPay = true
    /**
     * Passed to HelperFragment when the help screen is opened.
     */
    private val openedFrom = "Subscriptions_popup"

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_tpay, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The !! throws if the arguments lack an "operator" list.
        tOperator = arguments?.getParcelableArrayList("operator")!!
        // Wizard 1 must be in the container before setupListeners looks up its views.
        addWizardStep(R.layout.tpay_wizard_1)
        setupListeners()
        watchBackButton(view)
    }

    /**
     * Eval.later computes the logger on the first value() call and caches it; the !! throws if the
     * fragment has no context then.
     */
    private val logger: Eval<EventLogger> = Eval.later {
        context?.let { EventLogger.getInstance(it) }!!
    }

    /**
     * Computed once, on the first read by the close button or back key, and kept for this
     * instance; it is false when there is no activity.
     */
    val isSubscribed by lazy {
        activity?.let {
            BillingManager.isSubscribedBlocking(it.application)
        } ?: false
    }

    @SuppressLint("SetTextI18n")
    private fun setupListeners() {
        // With no view, nothing is wired.
        view?.run {
            operatorImage = findViewById(R.id.country_code)
            findViewById<IqraalyTextView>(R.id.title).text = viewPlanName
            val discountedPriceTV = findViewById<IqraalyTextView>(R.id.plan_price)
            val close_back_btn = findViewById<AppCompatImageView>(R.id.backButton)
            nonButtonClick(close_back_btn)

            discountedPriceTV.text = formattedPrice()
            val egyptLayout = findViewById<LinearLayout>(R.id.egyptItem)
            // Egypt starts highlighted, matching the default operator chosen below.
            egyptLayout.background =
                resources.getDrawable(R.drawable.tpay_radio_selected_item_background, null)

            // Picking egyptItem selects the first operator whose name contains "Egypt - Vodafone",
            // ignoring case; any other item selects the first containing "Uae". With no match,
            // vm.selectedCountry still changes but the operator fields keep their previous values.
            findViewById<NestedRadioGroup>(R.id.radioGroup)?.let { v ->
                v.setRadioGroupListener({ item ->

                    if (item.id == R.id.egyptItem) {
                        vm.selectedCountry = "Egypt"
                        tOperator.firstOrNull {
                            it.name.contains("Egypt - Vodafone", true)
                        }?.apply {
                            selectedOperatorId = id.toString()
                            this@TPayFragment.code = this.code
                            selectedCountryCode = this.countryCode
                            selectedShortCode = this.shortCode
                            selectedOperatorName = this.name
                            this@TPayFragment.trailMsg = this.trailMsg
                            this@TPayFragment.disclaimer = this.disclaimer
                            operatorImage.setImageResource(R.drawable.vodafone_ic)
                            addInfoList(disclaimer?.split(","))
                        }

                    } else {
                        vm.selectedCountry = "uae"
                        tOperator.firstOrNull {
                            it.name.contains("Uae", true)
                        }?.apply {
                            selectedOperatorId = this.id.toString()
                            this@TPayFragment.code = this.code
                            selectedCountryCode = this.countryCode
                            selectedShortCode = this.shortCode
                            selectedOperatorName = this.name
                            this@TPayFragment.trailMsg = this.trailMsg
                            this@TPayFragment.disclaimer = this.disclaimer
                            operatorImage.setImageResource(R.drawable.du_ic)
                            addInfoList(disclaimer?.split(","))
                        }
                    }
                    // The tapped item gets the selected background and every other child of the
                    // group is reset to the unselected one.
                    item.background = resources.getDrawable(
                        R.drawable.tpay_radio_selected_item_background, null
                    )
                    v.children.forEach {
                        if (it.id != item.id) {
                            it.background = resources.getDrawable(
                                R.drawable.tpay_radio_un_selected_item_background, null
                            )
                        }
                    }
                })
            }

            // The initial selection is Egypt - Vodafone, matching the egyptItem background set
            // above; with no such operator, none is selected.
            tOperator.firstOrNull {
                it.name.contains("Egypt - Vodafone", true)
            }?.apply {
                selectedOperatorId = id.toString()
                this@TPayFragment.code = this.code
                selectedCountryCode = this.countryCode
                selectedShortCode = this.shortCode
                selectedOperatorName = this.name
                this@TPayFragment.trailMsg = this.trailMsg
                this@TPayFragment.disclaimer = this.disclaimer
                // Unlike the radio listener, this default selection leaves operatorImage
                // unchanged.
                addInfoList(disclaimer?.split(","))
            }

            findViewById<LinearLayout?>(R.id.operatorLayout)?.apply {
                // A chosen operator in that list overwrites the same selection fields.
                setOnClickListener { showOperatorList() }
            }

            findViewById<IqraalyEditText?>(R.id.mobile)?.apply {
                addTextChangedListener(object : TextWatcher {
                    override fun beforeTextChanged(
                        s: CharSequence?,
                        start: Int,
                        count: Int,
                        after: Int
                    ) {
                    }

                    override fun onTextChanged(
                        s: CharSequence?,
                        start: Int,
                        before: Int,
                        count: Int
                    ) {
                        // A null sequence stores null, which next_1 treats like an empty number.
                        mobileNumber = s?.toString()
                    }

                    override fun afterTextChanged(s: Editable?) {}
                })
            }
            // Requires a country code, an operator id and a non-empty number; otherwise it shows
            // the form error toast.
            findViewById<FrameLayout?>(R.id.next_1)?.setOnClickListener {
                if (
                    selectedCountryCode != null
                    && selectedOperatorId != null
                    && !mobileNumber.isNullOrEmpty()
                ) {
                    showLoading()
                    // removePrefix drops only a leading "0" from the input. For example, a country
                    // code C and input "0101" give C + "101".
                    val fullPhoneNumber = selectedCountryCode!! + mobileNumber!!.removePrefix("0")
                    // planId gives "-1" when plan_id is missing and "" when there are no
                    // arguments.
                    vm.createTPayContract(fullPhoneNumber,
                        code!!, planId.value()).observe(viewLifecycleOwner) { result ->
                        result ?: return@observe

                        hideLoading()
                        if (result.a) {
                            // On success wizard 2 replaces wizard 1; its texts are filled in, then
                            // setWizard2Listeners wires it.
                            addWizardStep(R.layout.tpay_wizard_2)
                            view?.run {
                                (findViewById<IqraalyTextView>(R.id.subUserHint3))?.text =
                                    getString(
                                        R.string.subUserHint,
                                        planPrice.value(),
                                        planFrequency.value()
                                    )

                                if (!trailMsg.isNullOrEmpty()) {
                                    // "[price]" is replaced by the plan price; for example, "Free,
                                    // then [price]" with price "5" shows "Free, then 5".
                                    trailMsg?.replace("[price]", planPrice.value()).toString().apply {
                                        findViewById<IqraalyTextView>(R.id.trail2)?.run {
                                            visibility = View.VISIBLE
                                            text = this@apply
                                        }
                                    }
                                } else {
                                    findViewById<IqraalyTextView>(R.id.trail2)?.run {
                                        visibility = View.GONE
                                    }
                                }

                                // When a short code or operator name is present, subUserHint4 is
                                // hidden and its text is set from the disclaimer with "[price]",
                                // "[code]" and "[product_name]" replaced by the plan price, short
                                // code and plan_name value.
                                if (
                                    !selectedShortCode.isNullOrEmpty()
                                    || !selectedOperatorName.isNullOrEmpty()
                                )
                                    findViewById<IqraalyTextView>(R.id.subUserHint4)?.run {
                                        visibility = View.GONE
                                    }.also {
                                        findViewById<IqraalyTextView>(R.id.subUserHint4).text =
                                            disclaimer?.replace(
                                                "[price]",
                                                planPrice.value()
                                            )?.replace(
                                                "[code]",
                                                selectedShortCode!!
                                            )?.replace(
                                                "[product_name]",
                                                planFrequency.value()
                                            ).toString()
                                    }
                            }
                            setWizard2Listeners()
                        } else {
                            val error = result.b
                            // An empty message shows a generic error and the help dialog; any
                            // other message is shown as is.
                            if (error == "") {
                                toast(getString(R.string.unknown_error), true)
                                activity?.let { showHelpUserDialog(it) }
                            } else {
                                toast(error, true)
                            }
                        }
                    }

                } else toast(getString(R.string.error_tpay_form), true)
            }
        }
    }

    /**
     * Also turns off back-key interception through isBackClickedTPay. The dialog's views are
     * looked up after show(), because an AlertDialog installs its setView content only once it is
     * created.
     */
    private fun showHelpUserDialog(context: Context) {
        isBackClickedTPay = false
        val helpDialog = AlertDialog.Builder(context).apply {
            setView(R.layout.anonymous_user_dialog)
        }.create().apply {
            window?.run {
                setBackgroundDrawableResource(R.drawable.rounded_white_background)
            }
            show()
        }

        helpDialog.findViewById<IqraalyTextView>(R.id.msg)?.text =
            getString(R.string.help_dialog_message)
        helpDialog.findViewById<Button>(R.id.ok)?.text = getString(R.string.help_button)

        helpDialog.findViewById<View>(R.id.ok)?.setOnClickListener {
            helpDialog.cancel()
            // Ok closes this dialog and opens the help screen inside the TPay dialog.
            startHelperFragment()
        }

        helpDialog.findViewById<View>(R.id.cancel)?.setOnClickListener {
            view?.let { it.hideSoftKeyboard(requireActivity()) }
            helpDialog.cancel()
            // Cancel closes both the help dialog and the TPay dialog.
            dialog?.dismiss()
        }
    }

    private fun startHelperFragment() {
        // Adds the help screen over tpay_root on the back stack so back pops it.
        // commitAllowingStateLoss avoids the exception that commit throws after state has been
        // saved.
        childFragmentManager.beginTransaction()
            .add(R.id.tpay_root, HelperFragment(openedFrom), "HelperDialog")
            .addToBackStack("HelperDialog")
            .commitAllowingStateLoss()
    }

    /**
     * The callback gets the chosen operator id as a string. toInt() throws on a non-numeric id and
     * first throws if no operator has it. The name checks here are case-sensitive, unlike the
     * radio group's, and an operator matching none of them keeps the current image.
     */
    private fun showOperatorList() {
        TpayOperatorsFragment {
            tOperator.first { operator -> operator.id == it.toInt() }.apply {
                selectedOperatorId = id.toString()
                this@TPayFragment.code = this.code
                selectedCountryCode = this.countryCode
                selectedShortCode = this.shortCode
                selectedOperatorName = this.name
                this@TPayFragment.trailMsg = this.trailMsg
                this@TPayFragment.disclaimer = this.disclaimer
                addInfoList(disclaimer?.split(","))
                if (this.name.contains("Egypt - Vodafone"))
                    operatorImage.setImageResource(R.drawable.vodafone_ic)
                if (this.name.contains("Egypt - Orange"))
                    operatorImage.setImageResource(R.drawable.orange_ic)
                if (this.name.contains("Egypt - Etisalat"))
                    operatorImage.setImageResource(R.drawable.etisalat_ic)
                if (this.name.contains("Egypt - WE"))
                    operatorImage.setImageResource(R.drawable.we_ic)
                if (this.name.contains("DU - UAE"))
                    operatorImage.setImageResource(R.drawable.du_ic)
                if (this.name.contains("Etisalat - UAE"))
                    operatorImage.setImageResource(R.drawable.etisalat_ic)
            }
        }.newInstance(
            tOperator,
            vm.selectedCountry, selectedOperatorId
        ).show(childFragmentManager, "operators")

    }

    /**
     * Scoped to this fragment through ViewModelProvider(this) and created on first use.
     */
    private val vm: TPayViewModel by lazy {
        ViewModelProvider(this)[TPayViewModel::class.java]
    }

    /**
     * Requires wizard 2 to be inflated already; it wires that step's own back button, PIN field,
     * next and resend actions.
     */
    private fun setWizard2Listeners() {
        view?.run {
            val pinCode = findViewById<PinView>(R.id.pin_code)
            findViewById<IqraalyTextView>(R.id.plan_name_2).text = viewPlanName
            findViewById<IqraalyTextView>(R.id.plan_price_2).text = formattedPrice()
            val close_back_btn = findViewById<AppCompatImageView>(R.id.backButton)
            nonButtonClick(close_back_btn)

            findViewById<IqraalyTextView>(R.id.phone_number).apply {
                // Shows the same number that was sent with the contract request.
                text = selectedCountryCode + mobileNumber?.removePrefix("0")
            }
            pinCode.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

                override fun afterTextChanged(s: Editable?) {
                    // Reaching 6 characters only hides the keyboard; submitting still needs
                    // next_2.
                    if (pinCode.text.toString().count() == 6) {
                        this@TPayFragment.view?.let { it.hideSoftKeyboard(requireActivity()) }
                    }
                }
            })
            findViewById<ConstraintLayout?>(R.id.next_2)?.setOnClickListener {
                // A blank PIN shows a toast and sends nothing.
                if (!pinCode.text.isNullOrBlank()) {
                    showLoading()
                    vm.verifyTPayContract(pinCode.text.toString()).observe(viewLifecycleOwner) {
                        val result = it ?: return@observe
                        hideLoading()
                        // On success wizard 3 replaces wizard 2 and is wired right after.
                        if (result.a) addWizardStep(R.layout.tpay_wizard_3).also {
                            setWizard3Listeners()
                        }
                        else {
                            if (result.b == "") {
                                toast(getString(R.string.unknown_error), true)
                                activity?.let { it1 -> showHelpUserDialog(it1) }
                            } else {
                                toast(result.b, true)
                            }
                            // Error code 51 restarts the wizard at wizard 1, with the same plan
                            // and operator list.
                            if (result.c == 51) {
                                // Wizard 1 is inflated again, so setupListeners must rewire it;
                                // that also reselects the Egypt - Vodafone default.
                                addWizardStep(R.layout.tpay_wizard_1)
                                setupListeners()
                            }
                        }
                    }
                } else toast(getString(R.string.enter_pin_code), true)
            }
            findViewById<IqraalyTextView>(R.id.resendPinCode).setOnClickListener {
                showLoading()
                // Removing earlier observers keeps repeated taps from stacking toasts.
                vm.showMessage.removeObservers(viewLifecycleOwner)
                // A message held from before this tap is delivered during observe and skipped.
                var awaitingNew = false
                vm.showMessage.observe(viewLifecycleOwner) { result ->
                    if (!awaitingNew) return@observe
                    result ?: return@observe

                    hideLoading()
                    toast(result.b, false)
                }
                // The flag is set only after observe has delivered any held value, so just the
                // reply to this resend is toasted.
                awaitingNew = true
                vm.resendPinCode()
            }
        }
    }

    /**
     * Requires wizard 3 to be inflated; planName is null when there are no arguments.
     */
    private fun setWizard3Listeners() {
        view?.run {
            findViewById<View?>(R.id.ok)?.setOnClickListener {
                // The subscription is refreshed from the backend before the wizard closes.
                (activity as? MainActivity)?.updatePurchases()
                // Closes the whole dialog.
                dismiss()
            }
            findViewById<IqraalyTextView?>(R.id.success_failure_text_1)?.text =
                getString(R.string.sub_on_plan, planName)
        }
    }

    // The plan's price as the store sells it, else the price the plan was opened with
    private fun formattedPrice(): String = planOnStore?.price ?: planPrice.value()

    /**
     * Inflated without a parent, so the item's root layout params from XML are not applied.
     */
    private fun inflateInfoItem(text: String): View = layoutInflater.inflate(
        R.layout.payment_info_item, null, false
    ).also {
        it.findViewById<IqraalyTextView>(R.id.text).text = text
    }

    /**
     * Clears the container and adds one item per entry; null leaves it empty. Entries are not
     * trimmed, so "A, B" gives the items "A" and " B". requireView throws if the view is gone.
     */
    private fun addInfoList(disclaimerList: List<String>?) {
        requireView().findViewById<LinearLayout>(R.id.infoContainer).removeAllViews()
        if (disclaimerList != null) {
            for (disclaimer in disclaimerList) {
                requireView().findViewById<LinearLayout>(R.id.infoContainer)
                    .addView(inflateInfoItem(disclaimer))
            }
        }
    }

    /**
     * An unsubscribed user gets the help dialog and the TPay dialog stays open; a subscribed
     * user's dialog is dismissed. Both cases send the dismiss events.
     */
    private fun nonButtonClick(close_back_btn: AppCompatImageView) {
        close_back_btn.setOnClickListener {
            if (!isSubscribed) {
                activity?.let { it1 -> showHelpUserDialog(it1) }
            } else {
                view?.let { it.hideSoftKeyboard(requireActivity()) }
                dialog?.dismiss()
            }
            BackendEventLogger.getInstance().sendBackendEvents("n/a", "dismiss_tpay", "none")
            logger.value().dismissTpay()

        }
    }

    /**
     * Keeps the window's other attributes and sets only the width to 200dp; at a density of 2.0
     * that is 400 pixels.
     */
    private fun forceWrapContent(dialog: AlertDialog?) {
        dialog?.window?.run {
            val params = WindowManager.LayoutParams()
            params.copyFrom(attributes)

            params.width = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 200F, resources.displayMetrics
            ).toInt()

            attributes = params
        }
    }

    /**
     * The dialog window exists by onStart, so the full-screen size is applied here.
     */
    override fun onStart() {
        super.onStart()
        dialog?.window?.setLayout(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
    }

    /**
     * Each Eval.later here reads the arguments once and caches the result.
     */
    private val planId: Eval<String> = Eval.later {
        Option.fromNullable(arguments)
            .fold({ "" }) {
                it.getInt("plan_id", -1).toString()
            }
    }

    /**
     * "" when there are no arguments or no plan_price.
     */
    private val planPrice: Eval<String> = Eval.later {
        Option.fromNullable(arguments)
            .fold({ "" }) {
                it.getString("plan_price", "").toString()
            }
    }

    private val planOnStore by lazy {
        arguments?.getParcelable<SubscriptionViewModel.Plan?>("plan_on_store")
    }
    private val viewPlanName by lazy {
        arguments?.getString("view_plan_name")
    }

    /**
     * Reads the same "plan_name" key as planName, but defaults to "" instead of null when there
     * are no arguments.
     */
    private val planFrequency: Eval<String> = Eval.later {
        Option.fromNullable(arguments)
            .fold({ "" }) {
                it.getString("plan_name", "")
            }
    }
    private val planName by lazy {
        arguments?.getString("plan_name", "")
    }

    /**
     * Both helpers throw through requireView if the view no longer exists.
     */
    private fun showLoading() = requireView().findViewById<FrameLayout>(R.id.loading).showView()

    private fun hideLoading() = requireView().findViewById<FrameLayout>(R.id.loading).hideView()

    /**
     * Removes the child at index 0 before adding, so the container holds at most one step. Nothing
     * happens when the view or context is null.
     */
    private fun addWizardStep(@LayoutRes layoutId: Int) {
        view?.let {
            val container = it.findViewById<FrameLayout>(R.id.root)
            val root = view as FrameLayout
            context?.let { it1 ->
                if (container.childCount > 0) container.removeViewAt(0)
                container.addView(
                    LayoutInflater.from(it1).inflate(layoutId, null)
                )
            }
        }
    }

    /**
     * The view must be focusable and focused so its key listener receives the back key.
     */
    private fun watchBackButton(view: View) {
        view.apply {
            isFocusableInTouchMode = true
            requestFocus()
        }
        view.setOnKeyListener { _, keyCode, event ->
            if (keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_UP) {
                if (isBackClickedTPay) {
                    if (!isSubscribed) {
                        activity?.let { it1 -> showHelpUserDialog(it1) }
                        true
                    } else {
                        false
                    }
                } else {
                    false
                }

            } else {
                false
            }
        }
    }

    /**
     * Both are set on each operator selection. The disclaimer is split on commas into info items
     * and also serves as the wizard 2 template.
     */
    private var trailMsg: String? = ""
    private var disclaimer: String? = ""

    companion object {
        const val TAG = "TPayFragment"
    }
}
