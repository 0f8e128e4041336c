/*
 * Runs a three-step subscription wizard inside a full-screen dialog. The user picks an operator
 * from the "operator" argument list and enters a mobile number, a contract is created, the user
 * enters a PIN to verify it, and a final step is shown. Each step's layout replaces the previous
 * one inside tpay_root through addWizardStep, so that step's listeners must be attached again
 * after every swap. TPayViewModel returns LiveData results where a is the success flag, b the
 * message and c a result code. The operator picker fills the selection fields that the contract
 * request reads later. When the user is not subscribed, closing or pressing back opens a help
 * dialog instead of dismissing.
 */
package com.selrario.iqraaly.home.subscription

import android.content.Context
import android.text.Editable
import android.text.SpannableStringBuilder
import android.text.TextWatcher
import android.util.TypedValue
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.FrameLayout
import android.widget.TextView
import android.os.Build
import android.os.Bundle

import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider

import arrow.core.Eval
import arrow.core.Option

import com.selrario.iqraaly.R
import com.selrario.iqraaly.analytics.remote.BackendEventLogger
import com.selrario.iqraaly.analytics.remote.EventLogger
import com.selrario.iqraaly.base.getTypeFace
import com.selrario.iqraaly.base.hideSoftKeyboard
import com.selrario.iqraaly.base.toast
import com.selrario.iqraaly.customviews.IqraalyButton
import com.selrario.iqraaly.customviews.IqraalyEditText
import com.selrario.iqraaly.customviews.IqraalyTextView
import com.selrario.iqraaly.extensions.hideView
import com.selrario.iqraaly.extensions.showView
import com.selrario.iqraaly.home.help.HelperFragment
import com.selrario.iqraaly.managers.billing.BillingManager
import com.selrario.iqraaly.model.Operatorv2

class TPayFragment : DialogFragment() {
    private var mobileNumber: String? = null
    private var selectedCountryCode: String? = null
    private var selectedOperatorId: String? = null
    private var selectedShortCode: String? = null
    private var selectedOperatorName: String? = null
    private lateinit var tOperator: ArrayList<Operatorv2>
    /**
     * Starts true so the back key opens the help dialog. showHelpUserDialog sets it to false, so
     * after that the back key falls through to default handling.
     */
    private var isBackClickedTPay: Boolean = true
    private val openedFrom = "Subscriptions_popup"
    /**
     * Resolved on first use, because context is not available while the fragment is being
     * constructed.
     */
    private val logger = Eval.later { EventLogger.getInstance(context) }
    /**
     * Computed once by a blocking call on first read and cached for the fragment's lifetime. It is
     * false if no activity is attached at that moment.
     */
    val isSubscribed by lazy {
        activity?.let { BillingManager.isSubscribedBlocking(it.application) } ?: false
    }
    /**
     * Gives "" when there are no arguments, and "-1" when the arguments lack "plan_id".
     */
    private val planId = Eval.later {
        Option.fromNullable(arguments).fold(
            { "" },
            { args ->
                args.getInt("plan_id", -1).toString()
            }
        )
    }
    private val planPrice = Eval.later {
        Option.fromNullable(arguments).fold(
            { "" },
            { args ->
                args.getString("plan_price", "").toString()
            }
        )
    }
    /**
     * Reads the "plan_name" argument and fills the [product_name] placeholder. It also appears in
     * the subUserHint text.
     */
    private val planFrequency = Eval.later {
        Option.fromNullable(arguments).fold(
            { "" },
            { args ->
                args.getString("plan_name", "")
            }
        )
    }

    private val vm: TPayViewModel by lazy { ViewModelProvider(this).get(TPayViewModel::class.java) }

    /**
     * These templates come from the chosen operator and may contain [price], [code] and
     * [product_name], which are replaced before display.
     */
    private var trailMsg: String? = ""
    private var disclaimer: String? = ""

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_tpay, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Callers must pass a parcelable "operator" list. If it is missing, the null value fails
        // this non-null cast.
        tOperator = arguments?.getParcelableArrayList<Operatorv2>("operator") as ArrayList<Operatorv2>

        // The first step must be inflated before setupListeners, because the listeners look up
        // views inside that step's layout.
        addWizardStep(R.layout.tpay_wizard_1)
        setupListeners()
        watchBackButton(view)
        // The close action is logged to both event sinks whether the user is subscribed or not.
        this.view!!.findViewById<IqraalyButton>(R.id.tpay_close).setOnClickListener{
            if (!isSubscribed){
                activity?.let { showHelpUserDialog(it) }
            }else{
                this.view?.let { hideSoftKeyboard(it, requireActivity()) }
                dialog?.dismiss()
            }
            BackendEventLogger.getInstance().sendBackendEvents("n/a","dismiss_tpay","none")
            logger.value().dismissTpay()
        }
    }


    private fun showHelpUserDialog(context: Context){
        isBackClickedTPay = false
        // The views are looked up only after show(), because the content set with setView is not
        // inflated until the dialog is shown.
        val helpDialog = AlertDialog.Builder(context)
            .setView(R.layout.anonymous_user_dialog)
            .create()
        helpDialog.window?.setBackgroundDrawableResource(R.drawable.rounded_white_background)
        helpDialog.show()
        helpDialog.findViewById<IqraalyTextView>(R.id.msg)?.text = getString(R.string.help_dialog_message)
        helpDialog.findViewById<Button>(R.id.ok)?.text = getString(R.string.help_button)

        // OK opens the help screen over the wizard. Cancel closes both the help dialog and this
        // fragment's dialog.
        helpDialog.findViewById<View>(R.id.ok)?.setOnClickListener {
            helpDialog.cancel()
            startHelperFragment()
        }
        helpDialog.findViewById<View>(R.id.cancel)?.setOnClickListener {
            view?.let { hideSoftKeyboard(it, requireActivity()) }
            helpDialog.cancel()
            dialog?.dismiss()
        }
    }

    private fun startHelperFragment(){
        // Adds the help screen as a child fragment inside tpay_root with a back-stack entry, so
        // back pops it off. commitAllowingStateLoss lets the commit go through even after state
        // has been saved.
        childFragmentManager.beginTransaction()
            .add(R.id.tpay_root, HelperFragment(openedFrom),"HelperDialog")
            .addToBackStack("HelperDialog")
            .commitAllowingStateLoss()
    }
    override fun onStart() {
        super.onStart()
        // Stretches the dialog window to full screen. This runs on every start because the window
        // exists only once the dialog is created.
        dialog?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
    }

    private fun setupListeners() {
        view?.findViewById<IqraalyTextView>(R.id.operator)?.setOnClickListener {
            showOperatorList()
        }
        view?.findViewById<IqraalyEditText>(R.id.mobile)?.addTextChangedListener(object :
            TextWatcher {
            override fun afterTextChanged(text: Editable?) {
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Kept in sync on every edit. It stays null until the user types, which the next
                // button treats as missing input.
                mobileNumber = s?.toString()
            }
        })

        view?.findViewById<IqraalyButton>(R.id.next_1)?.setOnClickListener {
            val cc = selectedCountryCode
            val operatorId = selectedOperatorId
            val mn = mobileNumber
            // The country code, operator and a non-empty number are all required. An operator
            // exists only after a pick in showOperatorList.
            if (cc == null || operatorId == null || mn.isNullOrEmpty()) {
                toast(getString(R.string.error_tpay_form), true)
            } else {
                showLoading()
                // The number is sent as country code plus mobile number, so code "20" and number
                // "1234" give "201234".
                vm.createTPayContract(cc + mn, operatorId, planId.value())
                    .observe(viewLifecycleOwner, Observer { contracResult ->

                        contracResult ?: return@Observer
                        hideLoading()
                        if (contracResult.a) {

                            // After the swap, trail2 and subUserHint4 are looked up in the freshly
                            // inflated step-two layout.
                            addWizardStep(R.layout.tpay_wizard_2)

                            //trail msg

                            if (!trailMsg.isNullOrEmpty()){
                                val msg = trailMsg?.replace("[price]", planPrice.value())
                                view!!.findViewById<IqraalyTextView>(R.id.trail2).visibility = View.VISIBLE
                                view!!.findViewById<IqraalyTextView>(R.id.trail2).text = msg

                            }else{
                                view!!.findViewById<IqraalyTextView>(R.id.trail2).visibility = View.GONE

                            }


                            //disclaimer
                            if (!selectedShortCode.isNullOrEmpty() || !selectedOperatorName.isNullOrEmpty()){
                                view!!.findViewById<IqraalyTextView>(R.id.subUserHint4).visibility = View.VISIBLE
                                view!!.findViewById<IqraalyTextView>(R.id.subUserHint4).text =
                                    disclaimer?.replace("[price]", planPrice.value())
                                        ?.replace("[code]",selectedShortCode!!)
                                        ?.replace("[product_name]",planFrequency.value())
                                        .toString()
                            }
                            setWizard2Listeners()
                        }
                        else{
                            // An empty message gets a generic toast plus the help dialog. Any
                            // other message is shown exactly as the backend sent it.
                            if (contracResult.b == ""){
                                toast(getString(R.string.unknown_error), true)
                                if (activity != null){
                                    showHelpUserDialog(activity!!)
                                }
                            }else{
                                toast(contracResult.b, true)
                            }
                        }
                    })
            }
        }
    }

    private fun setWizard2Listeners() {
        view?.let { root ->
            val pinCode = root.findViewById<IqraalyEditText>(R.id.pin_code) ?: return
            root.findViewById<IqraalyButton>(R.id.next_2)?.setOnClickListener {
                val i = pinCode.text
                if (i.isNullOrBlank()) {
                    toast(getString(R.string.enter_pin_code), true)
                } else {
                    showLoading()
                    // Only the PIN is sent. The contract created in the previous step is tracked
                    // by the view model.
                    vm.verifyTPayContract(i.toString())
                        .observe(viewLifecycleOwner, Observer { result ->
                            result ?: return@Observer
                            hideLoading()
                            if (result.a) {
                                addWizardStep(R.layout.tpay_wizard_3)
                                setWizard3Listeners()
                            } else {
                                if (result.b == ""){
                                    toast(getString(R.string.unknown_error), true)
                                    if (activity != null){
                                        showHelpUserDialog(activity!!)
                                    }
                                }else{
                                    toast(result.b, true)
                                }

                                // On result code 51, a new TPayFragment with the same arguments
                                // replaces the content of tpay_root as a child fragment, with a
                                // back-stack entry.
                                when(result.c){
                                    51 ->{
                                        val fragment = TPayFragment()
                                        fragment.arguments = arguments
                                        childFragmentManager.beginTransaction()
                                            .replace(R.id.tpay_root, fragment,"TPayFragment")
                                            .addToBackStack("TPayFragment")
                                            .commitAllowingStateLoss()
                                    }
                                }
                            }
                        })
                }
            }
            root.findViewById<IqraalyButton>(R.id.resendPinCode).setOnClickListener {
                showLoading()
                // Clearing earlier observers keeps repeated taps from stacking duplicate toasts
                // for one message.
                vm.showMessage.removeObservers(viewLifecycleOwner)
                // A message held from before this tap is delivered during observe and skipped.
                var awaitingNew = false
                vm.showMessage.observe(viewLifecycleOwner, Observer {
                    if (!awaitingNew) return@Observer
                    it ?: return@Observer
                    hideLoading()
                    toast(it.b,false)
                })
                // The flag is set only after observe returns, so the replayed old value is skipped
                // but the reply to this resend gets through.
                awaitingNew = true
                vm.resendPinCode()
            }
        }
    }

    private fun setWizard3Listeners() {
        view?.findViewById<View>(R.id.ok)?.setOnClickListener {
            // Leaving the final step is handed to the activity's back handling rather than to the
            // dialog.
            activity?.onBackPressed()
        }
    }

    /**
     * Sets the window width to 200 dp converted to pixels; at density 2.0 that is 400 px. The
     * other attributes are copied unchanged. This only takes effect when called after show(), once
     * the window is laid out.
     */
    private fun forceWrapContent(dialog: AlertDialog?) {
        dialog?.window?.apply {
            val params = WindowManager.LayoutParams()
            params.copyFrom(attributes)
            params.width = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                200F,
                resources.displayMetrics
            ).toInt()
            attributes = params
        }
    }

    /**
     * Both loading helpers assume the view exists and that the current layout contains a loading
     * frame.
     */
    private fun showLoading() = view!!.findViewById<FrameLayout>(R.id.loading).showView()

    private fun hideLoading() = view!!.findViewById<FrameLayout>(R.id.loading).hideView()

    /**
     * Only the child at index 0 is removed before the new step is added, so tpay_root normally
     * holds one step at a time. The price and plan name hint is then refreshed. The function
     * returns silently when there is no view or context.
     */
    private fun addWizardStep(layout: Int) {
        view ?: return
        val root = requireView().findViewById<FrameLayout>(R.id.tpay_root)
        val fragmentRoot = view as FrameLayout
        val context = context ?: return

        root.getChildAt(0)?.let {
            root.removeViewAt(0)
        }
        root.addView(LayoutInflater.from(context).inflate(layout, null))
        view!!.findViewById<IqraalyTextView>(R.id.subUserHint).visibility = View.VISIBLE
        view!!.findViewById<IqraalyTextView>(R.id.subUserHint).text =
            getString(R.string.subUserHint,planPrice.value(),planFrequency.value())
    }

    private fun showOperatorList() {
        // These arrays run parallel to tOperator, so index i in any of them refers to the same
        // operator.
        val items = tOperator.map { it.name }.toTypedArray()
        val countryCodes= tOperator.map { it.countryCode }.toTypedArray()
        val iDs = tOperator.map { it.code }.toTypedArray()
        val shortCode = tOperator.map { it.shortCode }.toTypedArray()
        val placeHolder = tOperator.map { it.placeholder }.toTypedArray()

        context?.let {
            val builder = AlertDialog.Builder(requireContext())
            val adapter = object : ArrayAdapter<String>(
                requireContext(), android.R.layout.simple_list_item_1, items
            ) {

                override fun getView(
                    position: Int,
                    convertView: View?,
                    parent: ViewGroup
                ): View {
                    val item = super.getView(position, convertView, parent) as TextView
                    val width = item.width;
                    item.gravity = Gravity.CENTER;
                    item.typeface = getTypeFace(context, getString(R.string.font_cairo_regular))
                    return item
                }

            }
            // Item 0 is shown checked, but the selection fields are filled only when the user taps
            // an item.
            builder.setSingleChoiceItems(adapter, 0)
            { di, i ->
                view?.findViewById<IqraalyTextView>(R.id.operator)?.text = SpannableStringBuilder(items[i])
                view?.findViewById<IqraalyEditText>(R.id.country_code)?.text = SpannableStringBuilder(countryCodes[i])
                selectedOperatorId = iDs[i]
                selectedCountryCode = countryCodes[i]
                selectedShortCode = shortCode[i]
                selectedOperatorName = items[i]
                trailMsg = tOperator[i].trailMsg
                disclaimer = tOperator[i].disclaimer

                // The step-one trail line is hidden when the operator has no trail message, so a
                // previous operator's text does not remain.
                if (!trailMsg.isNullOrEmpty()){
                    val msg = trailMsg?.replace("[price]", planPrice.value())
                    view!!.findViewById<IqraalyTextView>(R.id.trail).visibility = View.VISIBLE
                    view!!.findViewById<IqraalyTextView>(R.id.trail).text = msg
                }else{
                    view!!.findViewById<IqraalyTextView>(R.id.trail).visibility = View.GONE
                }
                //disclaimer
                val msg = disclaimer?.replace("[price]", planPrice.value())
                    ?.replace("[code]",selectedShortCode!!)
                    ?.replace("[product_name]",planFrequency.value())
                    .toString()

                if (!selectedShortCode.isNullOrEmpty() || !selectedOperatorName.isNullOrEmpty()){
                    view!!.findViewById<IqraalyTextView>(R.id.subUserHint2).visibility = View.VISIBLE
                    view!!.findViewById<IqraalyTextView>(R.id.subUserHint2).text = msg
                    // When the operator disclaimer is visible, the generic plan hint is hidden in
                    // its place.
                    view!!.findViewById<IqraalyTextView>(R.id.subUserHint).visibility = View.GONE
                }

                // An empty placeholder leaves the previous hint in place.
                if (placeHolder[i].isNotEmpty()){
                    view!!.findViewById<IqraalyEditText>(R.id.mobile).setHint(placeHolder[i])
                }
                di.dismiss()
            }

            val dialog = builder.create()
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                dialog.window?.setBackgroundDrawableResource(R.drawable.dialog_background);
            }

            dialog.show()

            // Called after show() so that the window attributes already exist when they are
            // copied.
            forceWrapContent(dialog)

        }
    }
    private fun watchBackButton(view: View) {
        // The view needs focus in touch mode to receive key events at all.
        view.isFocusableInTouchMode = true
        view.requestFocus()
        view.setOnKeyListener { v, keyCode, event ->
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                // Only ACTION_UP is handled. Returning true consumes the back press, and false
                // lets the default handling dismiss or go back.
                when (event.action) {
                    KeyEvent.ACTION_UP -> {
                        if (isBackClickedTPay && !isSubscribed){
                            activity?.let { showHelpUserDialog(it) }
                            return@setOnKeyListener true
                        }

                        return@setOnKeyListener false
                    }
                    else -> return@setOnKeyListener false
                }
            }
            else return@setOnKeyListener false
        }
    }

    companion object {
        /**
         * A constant string identifier for this fragment, exposed on the companion object.
         */
        const val TAG = "TPayFragment"
    }
}
