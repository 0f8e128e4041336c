/*
 * Shows one subscription plan as a card in a pager and routes the user's choice of payment method
 * for it. getInstance packs the region flag, the plan data and a position into arguments,
 * onViewCreated reads them back, and setCardContent fills the card, sets the price text and wires
 * the subscribe button. A click checks the user's info, then showPaymentMethodsDialog lists the
 * plan's payment methods, and checkPayment hands the pick to the billing client, a FawryInfoDialog
 * or a TPayFragment. setCardContent and the dialog store planPrice, planPriceEg, tpayOperator and
 * tpayId, which the child dialogs read later, so setCardContent must run first.
 */
package com.selrario.iqraaly.home.subscription.newSubscription

import android.app.Activity
import android.app.Application
import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.telephony.TelephonyManager
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.ImageView
import android.widget.ListView
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope

import arrow.core.Eval
import arrow.core.Some
import arrow.core.Try

import com.android.billingclient.api.SkuDetails
import com.selrario.iqraaly.R
import com.selrario.iqraaly.analytics.remote.BackendEventLogger
import com.selrario.iqraaly.analytics.remote.EventLogger
import com.selrario.iqraaly.base.isNotNull
import com.selrario.iqraaly.dialogs.AnonymousUserDialog
import com.selrario.iqraaly.extensions.removeFromBackStack
import com.selrario.iqraaly.home.subscription.FawryInfoDialog
import com.selrario.iqraaly.home.subscription.OtherPaymentMethods
import com.selrario.iqraaly.home.subscription.SubscriptionViewModel
import com.selrario.iqraaly.home.subscription.tpay.TPayFragment
import com.selrario.iqraaly.managers.UserManager
import com.selrario.iqraaly.managers.billing.BillingClientLifecycle
import com.selrario.iqraaly.model.Operatorv2
import com.selrario.iqraaly.model.PaymentMethod
import com.selrario.iqraaly.model.PlanPaymentMethod
import com.selrario.iqraaly.model.Planv2

import io.reactivex.disposables.CompositeDisposable

import java.util.Locale

import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * The billing client comes only through the constructor and is not put in the arguments, so an
 * instance built with the no-argument default holds null and the Google Pay branch then launches
 * nothing.
 */
class CardFragment(private val billingClientLifecycle: BillingClientLifecycle? = null) : Fragment() {
    /**
     * Defaults to true until onViewCreated overwrites it from the "isInEG" argument; when false,
     * the payment dialog drops methods with id 3.
     */
    private var isEgy = true
    /**
     * Assigned in setCardContent, which runs before the subscribe button can be tapped; reading it
     * earlier throws UninitializedPropertyAccessException.
     */
    lateinit var tpayOperator: ArrayList<Operatorv2>
    var planPosition: Int? = null
    var cardView: CardView? = null
    /**
     * Holds the display price string that getPrice builds, not a bare number; the "0" default
     * remains only until setCardContent runs.
     */
    private var planPrice: String? = "0"
    private var planPriceEg: String? = "0"
    /**
     * Overwritten each time the payment dialog opens, and set to null when no plan uses the TPAY
     * method; showTPayDialogFragment unwraps it with !!.
     */
    private var tpayId: Int? = 0
    var cardData: SubscriptionViewModel.SubscriptionsData? = null
    /**
     * Both are handed to FawryInfoDialog and are cancelled and disposed in onDestroy, so work tied
     * to them ends with this fragment.
     */
    private val job = Job()
    private val compositeDisposable = CompositeDisposable()
    /**
     * Eval.later defers creating the logger until the first value() call, so requireContext runs
     * only when an event is logged, after the fragment is attached.
     */
    private val logger: Eval<EventLogger> = Eval.later { EventLogger.getInstance(requireContext()) }
    private var billingClient: BillingClientLifecycle? = null
    /**
     * Created lazily on first use, by which time activity is normally attached.
     */
    private val anonymousUserDialog: AnonymousUserDialog by lazy {
        AnonymousUserDialog(activity)
    }

    /**
     * Copies the constructor argument into a mutable field that checkPayment reads.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        billingClient = billingClientLifecycle
    }


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val vg = inflater.inflate(R.layout.subscription_viewpager_item, container, false)
        cardView = vg.findViewById<View>(R.id.cardView) as CardView
        return vg
    }

    /**
     * Requires the arguments that getInstance writes: arguments!! throws without them, a missing
     * "position" reads as 0, and a missing "subscriptionsData" fails at cardData!!.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        planPosition = arguments!!.getInt("position")
        isEgy = arguments!!.getBoolean("isInEG")
        cardData = arguments!!.getParcelable("subscriptionsData")
        // Called here, not in onCreateView, because setCardContent looks up its widgets through
        // view, which is only set once onCreateView has returned.
        setCardContent(cardData!!, planPosition!!)
    }

    /**
     * Keeps every payment method whose id is not 3, in the original order.
     */
    private fun removeFawry(data: List<PaymentMethod>): List<PaymentMethod> {
        return data.filter { it.id != 3 }
    }

    /**
     * Shows a custom dialog listing the given payment methods and forwards a tapped row to
     * checkPayment. planId is passed through untouched and is later used as the Fawry plan id.
     */
    private fun showPaymentMethodsDialog(
        data: List<PaymentMethod>,
        plan: List<SubscriptionViewModel.Plan>,
        planId: Int
    ) {
        var lPaymentMethod: List<PaymentMethod>
        if (isEgy) {
            lPaymentMethod = data
        } else {
            lPaymentMethod = removeFawry(data)
        }
        // These three arrays share one order, so the adapter can read title, description and id at
        // the same row index.
        val dialogTitles = lPaymentMethod.map { it.displayName }.toTypedArray()
        val dialogDescription = lPaymentMethod.map { it.description }.toTypedArray()
        val dialogId = lPaymentMethod.map { it.id }.toTypedArray()



        // Any exception while building or showing the dialog is printed and swallowed, so the user
        // sees no dialog and no error.
        try {
            // A detached fragment has no context, and then nothing is shown.
            context?.let {
                val inflater = LayoutInflater.from(context)
                val convertView = inflater.inflate(R.layout.payment_container, null)
                val dialog = Dialog(requireActivity())
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
                dialog.window!!.setBackgroundDrawableResource(R.drawable.rounded_white_background)

                dialog.setContentView(convertView)
                val list = dialog.findViewById<View>(R.id.payment_list) as ListView
                val adapter =
                    MyPaymentAdapter(requireActivity(), dialogTitles, dialogDescription, dialogId)
                list.adapter = adapter

                // Records the planId of the first plan whose payment method is TPAY;
                // showTPayDialogFragment sends this id instead of its own planId argument.
                tpayId = plan.firstOrNull { it.planPaymentMethod.paymentMethodId == OtherPaymentMethods.TPAY }?.planId
                // ArrayAdapter reports a row's position as its item id, so the branches below
                // match rows 0, 1 and 2, and each one makes the same checkPayment call with the
                // tapped row's method id.
                list.setOnItemClickListener { parent, _, position, _ ->
                    when (parent.getItemIdAtPosition(position).toInt()) {
                        0 -> {
                            checkPayment(
                                lPaymentMethod[position].id,
                                getSelectedPlan(lPaymentMethod, plan),
                                planId
                            )
                        }
                        1 -> {
                            checkPayment(
                                lPaymentMethod[position].id,
                                getSelectedPlan(lPaymentMethod, plan),
                                planId
                            )
                        }
                        2 -> {
                            checkPayment(
                                lPaymentMethod[position].id,
                                getSelectedPlan(lPaymentMethod, plan),
                                planId
                            )
                        }
                    }
                    dialog.dismiss()
                }
                // Only back press or an outside tap lands here; dismiss() after a row tap does not
                // trigger the cancel listener.
                dialog.setOnCancelListener {
                    BackendEventLogger.getInstance().sendBackendEvents(
                        "n/a",
                        "dismiss_choose_payment_gateway",
                        "none"
                    )
                    logger.value().dismissChoosePaymentGateway()
                }
                dialog.show()
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    /**
     * Picks one plan whose payment method id appears in data, preferring a plan with a non-empty
     * androidId. Example: ids [2, 3] with plans A(method 3, androidId null) and B(method 2,
     * androidId "x") gives B; if B's androidId were empty, A. When no plan matches, first() throws
     * NoSuchElementException.
     */
    fun getSelectedPlan(
        data: List<PaymentMethod>,
        plan: List<SubscriptionViewModel.Plan>
    ): SubscriptionViewModel.Plan? {
        val filterPaymentIds = data.map { it.id }


        return plan.firstOrNull {
            filterPaymentIds.contains(
                it.planPaymentMethod.paymentMethodId
            ) && !it.androidId.isNullOrEmpty()
        }
            ?: plan.first { filterPaymentIds.contains(it.planPaymentMethod.paymentMethodId) }
    }

    /**
     * Routes a chosen payment method id to its flow. Any id other than the three constants does
     * nothing. The Fawry and TPay branches unwrap plan with !!, so a null plan throws there.
     */
    fun checkPayment(id: Int, plan: SubscriptionViewModel.Plan?, planId: Int) {
        when (id) {
            OtherPaymentMethods.GOOGLE_PAY -> {
                // details stays null when plan or its skuDetails string is null, and setBillParams
                // then receives null.
                val details = plan?.skuDetails?.let {
                    convertToSkuDetails(it)
                }
                logChooseSubscriptionGateway("google_pay")
                // The launch is tied to this fragment's lifecycle and runs on the main thread.
                lifecycleScope.launch {
                    billingClient?.setBillParams(details, requireActivity())
                }
            }
            OtherPaymentMethods.FAWRY -> {
                logChooseSubscriptionGateway("fawry")
                showFawryDialogFragment(plan!!, planId)
            }
            OtherPaymentMethods.TPAY -> {
                logChooseSubscriptionGateway("tpay")
                showTPayDialogFragment(plan!!, planId)
            }
        }
    }

    /**
     * SkuDetails parses the string as the JSON of a store product and throws JSONException when it
     * is malformed.
     */
    private fun convertToSkuDetails(skuDetails: String): SkuDetails {
        return SkuDetails(skuDetails)
    }

    private fun <E> List<E>?.isValidPurchasesList() = isNotNull() && this?.isNotEmpty() == true

    /**
     * Does nothing once the fragment is detached or its view is gone. It clears any earlier
     * "FawryInfoDialog" back-stack entry, then adds the dialog with the EGP price from
     * planPriceEg.
     */
    private fun showFawryDialogFragment(plan: SubscriptionViewModel.Plan, planId: Int) {
        if (isAdded && view != null) {
            val newFragment = FawryInfoDialog(
                job,
                compositeDisposable
            )
            val fragmentManager = childFragmentManager
            fragmentManager.removeFromBackStack("FawryInfoDialog")

            val bundle = Bundle()
            bundle.putInt("plan_id", planId)
            bundle.putString("plan_name", plan.displayName)
            bundle.putString("plan_price", planPriceEg)
            newFragment.arguments = bundle
            newFragment.setStyle(DialogFragment.STYLE_NO_TITLE, R.style.Dialog_NoTitle)
            // commitAllowingStateLoss lets the add go through even after the activity has saved
            // its state, but the transaction is then not restored if the activity is re-created.
            fragmentManager.beginTransaction()
                .add(newFragment, "FawryInfoDialog")
                .addToBackStack("FawryInfoDialog")
                .commitAllowingStateLoss()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        job.cancel()
        compositeDisposable.dispose()
    }

    /**
     * Uses the same guard as the Fawry dialog. It sends tpayId, which the payment dialog set,
     * together with the formatted planPrice and the operator list that setCardContent stored.
     */
    private fun showTPayDialogFragment(plan: SubscriptionViewModel.Plan, planId: Int) {

        if (isAdded && view != null) {
            val newFragment = TPayFragment()

            val bundle = Bundle()
            bundle.putInt("plan_id", tpayId!!)
            bundle.putString("plan_name", plan.displayName)
            bundle.putString("plan_price", planPrice)
            bundle.putParcelableArrayList("operator", tpayOperator)
            bundle.putParcelable("plan_on_store", plan)
            bundle.putString("view_plan_name", plan.displayName)
            newFragment.arguments = bundle
            newFragment.setStyle(DialogFragment.STYLE_NO_TITLE, R.style.Dialog_NoTitle)
            val fragmentManager = childFragmentManager
            fragmentManager.beginTransaction()
                .add(newFragment, "TPayFragment")
                .addToBackStack("TPayFragment")
                .commitAllowingStateLoss()
        }
    }

    private fun logChooseSubscriptionGateway(paymentMethod: String) {
        logger.value().logChooseSubscriptionGateway(paymentMethod)
    }

    private fun logChooseSubscriptionPlan(planName: String) {
        logger.value().logChooseSubscriptionPlan(planName)
    }


    /**
     * Fills the card for the plan at position in apiPlans. It sorts that plan's payment methods
     * with PlanPaymentMethodComparator, keeps only the matching entries of data.paymentMethod in
     * that order, and selects the store plans with the same payment-method names. Both lists feed
     * the subscribe button and the price. apiPlans, paymentMethod and plans must be non-null, and
     * position must be within apiPlans.
     */
    fun setCardContent(data: SubscriptionViewModel.SubscriptionsData, position: Int) {
        val plan = data.apiPlans!![position]
        val filterPayment = plan.planPaymentMethod.sortedWith(PlanPaymentMethodComparator())
        val filterPaymentIds = filterPayment.map { it.paymentMethodId }

        val pm = data.paymentMethod

        // This sets tpayOperator before any TPay dialog can open; it is empty when no payment
        // method has id 4.
        val operator = pm?.filter { it.id == OtherPaymentMethods.TPAY }?.firstOrNull()?.operators?.map { it }
        tpayOperator = ArrayList(operator.orEmpty())

        val paymentMethod = findPlanDetails(filterPaymentIds, data.paymentMethod!!)
        val dataPlans = data.plans!!

        val singlePlanData = filterPlans(plan.planPaymentMethod, dataPlans)

        // The casts throw if view is null or an id is missing from the inflated layout.
        val planTitle: TextView = view?.findViewById<TextView>(R.id.plan_title) as TextView
        val planPrice: TextView = view?.findViewById<TextView>(R.id.sub_price) as TextView
        val introductoryPrice: TextView = view?.findViewById<TextView>(R.id.introductoryPrice) as TextView
        val planBody: ListView = view?.findViewById<ListView>(R.id.benefit_list) as ListView
        val subNow: Button = view?.findViewById<Button>(R.id.sub_now) as Button
        // checkColor returns 0, which equals Color.TRANSPARENT, when parsing fails, so the title
        // keeps its layout color in that case.
        val mainColor = checkColor(plan.mainColor)
        if (mainColor != Color.TRANSPARENT && mainColor.isNotNull()) {
            planTitle.setTextColor(mainColor)
        }
        // changeDrawableColor returns null for color 0, so the button keeps its layout background.
        val btn = changeDrawableColor(
            context!!, R.drawable.subscription_button_background,
            mainColor
        )
        if (btn.isNotNull()) {
            subNow.background = btn
        }

        subNow.setOnClickListener {
            // Each tap subscribes anew to the user info. Only a Some value continues; anonymous
            // users (isAnonymous == 1) get the sign-in dialog, and everyone else gets the payment
            // dialog when the plan has at least one payment method. Errors are logged only.
            UserManager.getUserManager(it.context.applicationContext as Application).userInfo.subscribe(
                { value ->
                    when (value) {
                        is Some -> {
                            val isAnonymous = value.t.isAnonymous
                            if (isAnonymous == 1) {
                                anonymousUserDialog.showAnonymousUserDialog()
                            } else {
                                logChooseSubscriptionPlan(plan.displayName)
                                if (paymentMethod.isNotEmpty()) {
                                    // Uses the id of the plan's Fawry payment entry, or 0 when it
                                    // has none.
                                    val planId = getFawryId(plan)
                                    showPaymentMethodsDialog(paymentMethod, singlePlanData, planId ?: 0)
                                }
                            }
                        }
                        else -> {}
                    }
                },
                {
                    Log.e("CardFragment", it.message, it)

                }
            )
        }

        // This never returns null, because getSelectedPlan throws when no plan matches, so the !!
        // below cannot fail.
        val selectedPlan = getSelectedPlan(paymentMethod, singlePlanData)


        this.planPriceEg = plan.priceEgp
        this.planPrice = getPrice(selectedPlan!!, plan)


        planTitle.text = plan.displayName
        planPrice.text = this.planPrice
        // With no introductory price, that label is hidden and the regular price is centered.
        // Otherwise the intro price is shown and the regular price is struck through; assigning
        // paintFlags replaces any other paint flags.
        if (selectedPlan.introPrice.isNullOrEmpty()) {
            introductoryPrice.visibility = View.GONE
            planPrice.gravity = Gravity.CENTER
        } else {
            introductoryPrice.text = selectedPlan.introPrice
            planPrice.paintFlags = Paint.STRIKE_THRU_TEXT_FLAG
        }
        val myListAdapter = MyListAdapter(requireActivity(), plan.benefits.toTypedArray())
        planBody.adapter = myListAdapter
    }

    /**
     * Returns the id of the plan's own payment-method entry, not the payment method id, for the
     * first entry whose method is FAWRY, or null when there is none.
     */
    private fun getFawryId(plan: Planv2): Int? {
        val listOfPlanDetailsData = plan.planPaymentMethod
        val fawry = listOfPlanDetailsData.filter { it.paymentMethodId == OtherPaymentMethods.FAWRY }
        if (fawry.isNotEmpty()) {
            return fawry.first().id
        }
        return null
    }

    /**
     * Accepts only 7-character strings such as "#FF0000"; null, empty or other lengths (for
     * example "#F00") fall back to "#fafafa". A 7-character string that still fails to parse, such
     * as "#GGGGGG", yields 0.
     */
    private fun checkColor(apiColorMain: String?): Int {
        var color = apiColorMain
        if (color == null || color.isEmpty() || color.length != 7) {
            color = "#fafafa"
        }
        try {
            return Color.parseColor(color)
        } catch (e: Exception) {
            Log.e("ERROR", "parcing card error")
            e.printStackTrace()
            return 0
        }
    }


    /**
     * Store-backed plans (non-empty androidId) show the store's price string, and !! throws if it
     * is null. Otherwise the price is built from the API plan: "EGP " + priceEgp when the device
     * country is "eg", and "$ " + priceUsd for any other country or a null one.
     */
    private fun getPrice(
        singlePlan: SubscriptionViewModel.Plan,
        plan: Planv2
    ): String {
        return if (singlePlan.androidId.isNullOrEmpty()) {
            if (getUserCountry(requireContext()) == "eg") {
                "EGP " + plan.priceEgp
            } else {
                "$ " + plan.priceUsd
            }
        } else {
            singlePlan.price!!
        }
    }

    /**
     * Returns a lowercase two-letter country code, or null. The SIM's country is tried first; the
     * network's country is used only on non-CDMA phones. Try turns any exception, such as a
     * missing telephony service, into null.
     */
    private fun getUserCountry(context: Context): String? {
        return Try {
            val tm = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager

            val simCountry = tm.simCountryIso
            if (simCountry != null && simCountry.length == 2) { // SIM country code is available
                simCountry.lowercase(Locale.US)
            } else if (tm.phoneType != TelephonyManager.PHONE_TYPE_CDMA) {
                val networkCountry = tm.networkCountryIso
                if (networkCountry != null && networkCountry.length == 2) { // network country code is available
                    networkCountry.lowercase(Locale.US)
                } else null
            } else null
        }.toOption().orNull()
    }

    /**
     * Returns the payment methods in the order of idList, with every method that shares each id.
     * Example: ids [4, 2] with methods [2, 3, 4] gives [4, 2]. Ids without a match add nothing,
     * and a repeated id repeats its methods.
     */
    fun findPlanDetails(
        idList: List<Int>,
        planMethod: List<PaymentMethod>
    ): List<PaymentMethod> {
        val l = planMethod.groupBy { it.id }
        return idList.flatMap {
            l[it] ?: emptyList()
        }
    }

    /**
     * Works like findPlanDetails but matches store plans by payment-method name, following the
     * order of payList.
     */
    fun filterPlans(payList: List<PlanPaymentMethod>, plan: List<SubscriptionViewModel.Plan>):
            List<SubscriptionViewModel.Plan> {
        val filterList = payList.map { it.name }
        val l = plan.groupBy { it.planPaymentMethod.name }
        return filterList.flatMap { l[it] ?: emptyList() }
    }

    /**
     * Returns null for a null or zero color. mutate() gives this drawable its own state, so the
     * tint does not spread to other users of the same resource. SRC_IN paints the new color over
     * the drawable's opaque pixels and keeps its shape.
     */
    fun changeDrawableColor(context: Context, icon: Int, newColor: Int?): Drawable? {
        return if (!newColor.isNotNull() || newColor == 0) null else {
            val mDrawable = ContextCompat.getDrawable(
                context,
                icon
            )!!.mutate()
            mDrawable.setColorFilter(
                PorterDuffColorFilter(
                    newColor!!,
                    PorterDuff.Mode.SRC_IN
                )
            )
            mDrawable
        }
    }


    /**
     * Inflates a new benefits row on every call without reusing the recycled view, and reads the
     * text from maintitle at the row's index.
     */
    inner class MyListAdapter(
        private val activity: Activity,
        private val maintitle: Array<String>
    ) : ArrayAdapter<String?>(activity, R.layout.benefits_item, maintitle as Array<String?>) {

        override fun getView(position: Int, view: View?, parent: ViewGroup): View {
            val layoutInflater: LayoutInflater = activity.layoutInflater
            val rowView = layoutInflater.inflate(R.layout.benefits_item, null, true)
            val txtTitle =
                rowView.findViewById<View>(R.id.benefit_text) as TextView
            txtTitle.text = maintitle[position]
            return rowView
        }
    }

    /**
     * Takes three parallel arrays that must be the same length and in the same order, as
     * showPaymentMethodsDialog builds them.
     */
    inner class MyPaymentAdapter(
        private val activity: Activity,
        private val title: Array<String>,
        private val description: Array<String>,
        private val id: Array<Int>
    ) :
        ArrayAdapter<String?>(activity, R.layout.payment_item, title as Array<String?>) {
        override fun getView(
            position: Int,
            view: View?,
            parent: ViewGroup
        ): View {
            val layoutInflater: LayoutInflater = activity.layoutInflater
            val rowView: View = layoutInflater.inflate(R.layout.payment_item, null, true)
            val payTitle: TextView = rowView.findViewById<View>(R.id.pay_Title) as TextView
            val payDescription: TextView = rowView.findViewById<View>(R.id.pay_Description) as TextView
            val icon: ImageView = rowView.findViewById<View>(R.id.alertDialogItemImageView) as ImageView

            payTitle.text = title[position]
            payDescription.text = description[position]
            // Payment method ids: 2 = Google Pay, 3 = Fawry, 4 = TPay
            when (id[position]) {
                OtherPaymentMethods.TPAY -> {
                    icon.setImageResource(R.drawable.tpay)
                }
                OtherPaymentMethods.GOOGLE_PAY -> {
                    icon.setImageResource(R.drawable.gpay)
                }
                OtherPaymentMethods.FAWRY -> {
                    icon.setImageResource(R.drawable.fawry)
                }

            }
            return rowView
        }
    }

    companion object {
        /**
         * Writes the arguments that onViewCreated reads, under the same keys.
         */
        fun getInstance(
            isEgy: Boolean,
            billingClientLifecycle: BillingClientLifecycle,
            data: SubscriptionViewModel.SubscriptionsData,
            position: Int
        ): Fragment {
            val fragment = CardFragment(billingClientLifecycle)
            val args = Bundle()
            args.putBoolean("isInEG", isEgy)
            args.putParcelable("subscriptionsData", data)
            args.putInt("position", position)
            fragment.arguments = args
            return fragment
        }
    }
}
