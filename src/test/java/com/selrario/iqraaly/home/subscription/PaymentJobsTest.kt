/*
 * Robolectric tests of the subscription flows: the plans sheet and its store error, each payment
 * method, the help form and FAQ, and the check that decides whether a user counts as paid. Each
 * test opens a flow from the main activity through the private helpers, which chain: openPlans,
 * then openOtherMethods, then choose. It types into fields, clicks, and lets the main looper run.
 * It then reads what the app sent from the backend's records and outbox, and what it shows from
 * the fragments found by their tags. assertStillUnpaid ends several flows by refreshing purchases
 * and checking that no payment was recorded as made.
 */
package com.selrario.iqraaly.home.subscription

import android.content.Context
import android.os.Looper
import android.telephony.TelephonyManager
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.EditText
import android.widget.ListView
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.Spinner
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView
import com.selrario.iqraaly.Host
import com.selrario.iqraaly.R
import com.selrario.iqraaly.home.help.HelperFragment
import com.selrario.iqraaly.home.help.faq.FaqFragment
import com.selrario.iqraaly.home.subscription.newSubscription.CardFragment
import com.selrario.iqraaly.home.subscription.payment_iframe.PayMobIframeFragment
import com.selrario.iqraaly.home.subscription.paymob_wallets.NewWalletFragment
import com.selrario.iqraaly.home.subscription.paymob_wallets.PaymobWalletsFragment
import com.selrario.iqraaly.home.subscription.subscription_bottom_sheet.SubscriptionBottomSheet
import com.selrario.iqraaly.home.textView
import com.selrario.iqraaly.home.touch
import com.selrario.iqraaly.main.activities.MainActivity
import com.selrario.iqraaly.managers.billing.BillingManager
import com.selrario.iqraaly.managers.billing.BillingManager.Companion.SubscriptionState
import com.selrario.iqraaly.termsofuse.TermsOfUseFragment
import net.cachapa.expandablelayout.ExpandableLayout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.net.URI
import java.net.URL
import java.time.Duration

/** The subscription screen, each way to pay, help and FAQ, and the subscription check they rest on. */
@RunWith(RobolectricTestRunner::class)
class PaymentJobsTest {
    /**
     * JUnit runs this after every test, failed ones included, so each test starts from a fresh
     * Host.
     */
    @After
    fun stop() = Host.end()

    /** Lifecycle keeps the first test's Application in a static factory, which later tests' view models would get. */
    private val app get() = RuntimeEnvironment.getApplication()
    /**
     * A getter, so each read sees the current backend: a map from a record kind, such as "fawry"
     * or "paymob", to the list of field maps the backend stored for it, in arrival order.
     */
    private val records get() = Host.backend().state.records

    /**
     * The !! makes a missing tag fail the test at once with a NullPointerException, not later with
     * a confusing assertion.
     */
    private fun MainActivity.fragment(tag: String): Fragment = supportFragmentManager.findFragmentByTag(tag)!!
    private fun Fragment.text(id: Int) = requireView().findViewById<TextView>(id).text.toString()
    /**
     * Settling after the click lets the fragment transactions and requests it starts finish before
     * the caller asserts.
     */
    private fun Fragment.click(id: Int) = requireView().findViewById<View>(id).performClick().also { Host.settle() }
    /**
     * Only sets the text; nothing is settled, so a following click is what makes the app act on
     * it.
     */
    private fun Fragment.type(id: Int, text: String) = requireView().findViewById<EditText>(id).setText(text)

    /** The bottom bar's history tab opens the plans for an unpaid user. */
    private fun openPlans(activity: MainActivity): SubscriptionBottomSheet {
        // The history tab opens the subscription screen for an unpaid user; the sheet is found
        // only after settling, since it is added as a child of that screen.
        activity.findViewById<View>(R.id.history).performClick()
        Host.settle()
        return activity.fragment("SubscriptionFragment").childFragmentManager.findFragmentByTag("subscriptionBottomSheet") as SubscriptionBottomSheet
    }

    private fun openOtherMethods(activity: MainActivity): OtherPaymentMethods {
        openPlans(activity).click(R.id.otherPaymentButton)
        return activity.fragment("OtherPaymentMethods") as OtherPaymentMethods
    }

    /** The plan card's subscribe button, then the named method in its payment chooser. */
    private fun choose(activity: MainActivity, method: String): CardFragment {
        // The plan card lives in the plan_card container of the methods screen's child manager,
        // not the activity's.
        val card = openOtherMethods(activity).childFragmentManager.findFragmentById(R.id.plan_card) as CardFragment
        card.click(R.id.sub_now)
        // The payment chooser is taken as the most recent dialog, so nothing else may open a
        // dialog between the click and this line.
        val list = ShadowDialog.getLatestDialog().findViewById<ListView>(R.id.payment_list)
        // The method is matched by comparing each adapter item with its name; first throws when no
        // row matches, so a method the chooser doesn't list fails here.
        shadowOf(list).performItemClick((0 until list.adapter.count).first { list.adapter.getItem(it) == method })
        Host.settle()
        return card
    }

    /** Lets the main looper's clock run on, for what the app posts with a delay. */
    private fun later() {
        // Runs tasks the app posted with delays of up to two seconds, which a plain settle would
        // leave queued.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        Host.settle()
    }

    private fun result(activity: MainActivity) = activity.fragment("SuccessFaliureFragment")

    /**
     * The tests that use this call it before Host.main, so the SIM country is already set when the
     * activity starts.
     */
    private fun inEgypt() = shadowOf(app.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager).setSimCountryIso("eg")

    @Test
    fun subscriptionScreenShowsStoreErrorAndPlansWithOtherMethods() {
        val activity = Host.main()
        val sheet = openPlans(activity)
        // Play billing is unavailable here: the screen tells so after its delay, and only the backend's methods sell.
        later()
        val screen = activity.fragment("SubscriptionFragment")
        assertEquals(app.getString(R.string.cant_open_this_page), screen.text(R.id.errorMsg))
        assertEquals(app.getString(R.string.sign_in_to_google), screen.text(R.id.errorDescription))
        // Only two plan rows appear in the radio group, and the Google payment button stays
        // hidden.
        assertEquals(2, sheet.requireView().findViewById<ViewGroup>(R.id.radioGroup).childCount)
        assertFalse(sheet.requireView().findViewById<View>(R.id.googlePaymentButton).isVisible)

        sheet.click(R.id.otherPaymentButton)
        val methods = activity.fragment("OtherPaymentMethods")
        assertEquals("Monthly", methods.text(R.id.title))
        // Bank cards, wallets and Orange cash all show on the methods screen.
        listOf(R.id.bank_cards_group, R.id.wallets_group, R.id.orange_group).forEach { assertTrue(methods.requireView().findViewById<View>(it).isVisible) }
        val card = methods.childFragmentManager.findFragmentById(R.id.plan_card)!!
        assertEquals("Monthly", card.text(R.id.plan_title))
    }

    @Test
    fun backKeyOnThePlansLeavesTheSubscriptionScreen() {
        val activity = Host.main()
        val sheet = openPlans(activity)
        // The system back key goes to the window on top, the sheet's, at once (before the screen's delayed error).
        listOf(KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP).forEach { sheet.requireDialog().dispatchKeyEvent(KeyEvent(it, KeyEvent.KEYCODE_BACK)) }
        later()
        // The subscription fragment is removed, not only hidden, and the home screen is visible
        // again.
        assertNull(activity.supportFragmentManager.findFragmentByTag("SubscriptionFragment"))
        assertFalse(sheet.isAdded)
        assertTrue(activity.fragment("HomeFragment").isVisible)
    }

    @Test
    fun fawryOrderShowsReferenceNumberAndExpiry() {
        inEgypt()
        val activity = Host.main()
        val dialog = choose(activity, "Fawry").childFragmentManager.findFragmentByTag("FawryInfoDialog") as FawryInfoDialog
        dialog.type(R.id.mail, "sara@example.com")
        dialog.type(R.id.phoneNumber, "01001234567")
        dialog.click(R.id.next)

        // single asserts the backend took exactly one Fawry order; the shown texts must equal the
        // string resources formatted with that order's reference number and expiry.
        val order = records["fawry"]!!.single()
        val shown = result(activity)
        assertEquals(app.getString(R.string.your_ref_num, order["reference_number"]), shown.text(R.id.success_failure_message))
        assertEquals(app.getString(R.string.your_ref_num_expiary, order["reference_number_expiry_time"]), shown.text(R.id.success_extra_message))
        assertStillUnpaid(activity)
    }

    @Test
    fun tpayAsksThePinAndTheBillingStandInRefusesIt() {
        inEgypt()
        val activity = Host.main()
        val tpay = choose(activity, "Mobile balance").childFragmentManager.findFragmentByTag("TPayFragment")!!
        tpay.type(R.id.mobile, "01001234567")
        tpay.click(R.id.next_1)

        // The request is only recorded as pending until a PIN is verified.
        assertEquals("pending", records["tpay"]!!.single()["status"])
        val sms = Host.backend().state.outbox.last()
        // The typed 01001234567 reaches the SMS as +201001234567: the leading zero is dropped and
        // the country code added.
        assertTrue(sms.startsWith("sms to +201001234567: PIN "))
        assertEquals("+201001234567", tpay.text(R.id.phone_number))
        // The resend control, by its word, sends the PIN again.
        assertEquals(app.getString(R.string.tpay_resend_pin), tpay.text(R.id.resendPinCode))
        // The outbox size is kept so the resend can be shown to add exactly one message.
        val sent = Host.backend().state.outbox.size
        tpay.click(R.id.resendPinCode)
        assertEquals("PIN sent again", (ShadowToast.getLatestToast().view as TextView).text)
        val resent = Host.backend().state.outbox.last()
        assertTrue(resent.startsWith("sms to +201001234567: PIN ") && Host.backend().state.outbox.size == sent + 1)

        // The PIN that came by SMS: the stand-in refuses it as it refuses every payment.
        tpay.type(R.id.pin_code, resent.substringAfter("PIN "))
        // The PIN is taken from the resent SMS, so the failure comes from the backend's
        // verification, not from a mistyped code.
        tpay.click(R.id.next_2)
        assertEquals("PIN verification failed", (ShadowToast.getLatestToast().view as TextView).text)
        assertStillUnpaid(activity)
    }

    /** Typed without its leading zero, the number keeps the zeros inside it. */
    @Test
    fun tpayKeepsTheInnerZerosOfANumberTypedWithoutItsLeadingZero() {
        inEgypt()
        val tpay = choose(Host.main(), "Mobile balance").childFragmentManager.findFragmentByTag("TPayFragment")!!
        // Here the leading zero is already absent, so only +20 is added: 1001234567 becomes
        // +201001234567, and the zeros after the first 1 stay.
        tpay.type(R.id.mobile, "1001234567")
        tpay.click(R.id.next_1)
        assertTrue(Host.backend().state.outbox.last().startsWith("sms to +201001234567: PIN "))
        assertEquals("+201001234567", tpay.text(R.id.phone_number))
    }

    @Test
    fun orangeCashOpensThePaymentPageAndItsFailureReachesTheResult() {
        val activity = Host.main()
        openOtherMethods(activity).click(R.id.orange_cash_offer)
        val orange = activity.fragment(com.selrario.iqraaly.home.subscription.orange_cash.OrangeCashFragment.TAG)
        // Typed with the country prefix, 201001234567 reaches the backend as 01001234567.
        orange.type(R.id.number_edit_text, "201001234567")
        orange.click(R.id.toPaymentButton)

        val payment = records["paymob"]!!.single()
        assertEquals("01001234567", payment["phone"])
        val page = activity.fragment("PayMobIframeFragment") as PayMobIframeFragment
        val web = page.requireView().findViewById<WebView>(R.id.payMobIframe)
        val link = shadowOf(web).lastLoadedUrl
        // The page loaded in the WebView is addressed by the payment key the backend returned for
        // this payment.
        assertTrue(link.endsWith(payment["payment_key"]!!))
        // The person taps the page's button; the browser follows its link, as the WebView would.
        val next = URI(link).resolve(Regex("href=\"([^\"]*)\"").find(URL(link).readText())!!.groupValues[1]).toString()
        // Calling the app's WebViewClient with the followed link is how the app learns where the
        // page went; from that link it builds the result screen.
        shadowOf(web).webViewClient.onPageStarted(web, next, null)
        Host.settle()

        // The result screen reports the failure, and assertStillUnpaid confirms nothing was paid.
        assertEquals(app.getString(R.string.payment_failed), result(activity).text(R.id.success_failure_text))
        assertStillUnpaid(activity)
        // The result's contact-us control, by its word, opens the help form.
        val contact = result(activity).requireView().findViewById<ViewGroup>(R.id.contact_us_btn)
        assertEquals(app.getString(R.string.faq_contact_us), (contact.getChildAt(0) as TextView).text)
        contact.performClick()
        Host.settle()
        assertTrue(activity.fragment("HelperDialog").isVisible)
    }

    @Test
    fun termsOfUseLinkShowsTheTermsFromTheAssets() {
        val activity = Host.main()
        openOtherMethods(activity).click(R.id.orange_cash_offer)
        activity.fragment(com.selrario.iqraaly.home.subscription.orange_cash.OrangeCashFragment.TAG).click(R.id.text)
        val terms = activity.fragment(TermsOfUseFragment.TAG)
        assertEquals(app.getString(R.string.terms_of_use_tag), terms.text(R.id.top_title))
        // The text before the first "br" in the asset must equal the first shown line, so the
        // screen breaks lines where the file has its first br.
        val file = app.assets.open("terms.txt").reader().readText()
        assertEquals(file.substringBefore("br"), terms.text(R.id.use_terms).lines().first())
    }

    /** The side menu's how-to-subscribe entry, after the menu's closing delay. */
    @Test
    fun howToSubscribeOpensAMethodsStepsByItsHeader() {
        val activity = Host.main()
        activity.findViewById<View>(R.id.steps).performClick()
        // 600 ms covers the menu's closing delay before the steps screen is added.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600))
        Host.settle()
        val steps = activity.fragment("SubscriptionSteps").requireView()
        val header = steps.findViewById<ViewGroup>(R.id.fawry_linear)
        val section = steps.findViewById<ExpandableLayout>(R.id.fawry_expandable_layout)
        assertEquals(app.getString(R.string.steps_fawry_title), (header.getChildAt(0) as TextView).text)
        assertFalse(section.isShown)
        header.performClick()
        // The ExpandableLayout grows over time, so the clock runs on until its height is above
        // zero.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
        Host.settle()
        assertTrue(section.isShown && section.height > 0)
        assertEquals(app.getString(R.string.steps_fawry), (section.getChildAt(0) as TextView).text)
        // Opening the Fawry section leaves the Google section collapsed.
        assertFalse(steps.findViewById<View>(R.id.google_expandable_layout).isShown)
    }

    @Test
    fun savedWalletIsChosenAndPaidWith() {
        val activity = Host.main()
        // A first payment from a new wallet, kept for next time.
        openOtherMethods(activity).click(R.id.wallets_empty_view)
        activity.fragment(PaymobWalletsFragment.TAG).click(R.id.paymentButton)
        val newWallet = activity.fragment(NewWalletFragment.TAG)
        newWallet.type(R.id.number_edit_text, "01001234567")
        newWallet.click(R.id.save_wallet_check_box)
        // The checked save box makes this first payment's record carry save "1".
        newWallet.click(R.id.toPaymentButton)
        // Popping inclusively by the wallets tag removes it and every screen above it, so the
        // methods screen is on top again.
        activity.supportFragmentManager.popBackStackImmediate(PaymobWalletsFragment.TAG, FragmentManager.POP_BACK_STACK_INCLUSIVE)

        // The wallets screen lists it; chosen, it is paid with.
        val methods = activity.fragment("OtherPaymentMethods")
        methods.click(R.id.wallets_empty_view)
        val wallets = activity.fragment(PaymobWalletsFragment.TAG)
        // The saved wallet is the first child of the radio group, labelled by its number.
        val saved = wallets.requireView().findViewById<RadioGroup>(R.id.saved_wallets_radio_group).getChildAt(0) as RadioButton
        assertEquals("01001234567", saved.text)
        saved.performClick()
        assertTrue(saved.isChecked)
        assertFalse(wallets.requireView().findViewById<RadioButton>(R.id.new_wallet_radio_button).isChecked)
        wallets.click(R.id.paymentButton)

        // Two Paymob records, both for the same number: the first saved it ("1"), and the second,
        // paid with the saved wallet, has save "0".
        assertEquals(listOf("01001234567" to "1", "01001234567" to "0"), records["paymob"]!!.map { it["phone"] to it["save"] })
        assertTrue(activity.fragment("PayMobIframeFragment").isVisible)
    }

    /** The side menu's question entry opens the FAQ. */
    private fun openFaq(activity: MainActivity): FaqFragment {
        // The has_code entry opens the FAQ after the menu's delay, which later() covers.
        activity.findViewById<View>(R.id.has_code).performClick()
        later()
        return activity.fragment("FaqFragment") as FaqFragment
    }

    @Test
    fun faqShowsQuestionsAndRecordsAVote() {
        val activity = Host.main()
        val faq = openFaq(activity)
        val questions = faq.requireView().findViewById<RecyclerView>(R.id.faq_question_recyclerView)
        // The view holder exists only once the RecyclerView has laid out its rows, which settling
        // has already done.
        val first = questions.findViewHolderForAdapterPosition(0)!!.itemView
        assertEquals("How do I verify my email?", first.findViewById<TextView>(R.id.faq_question_textView).text)
        first.performClick()
        // The like control is in the answer dialog opened by the question's row.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.like_frame).performClick()
        Host.settle()

        val vote = records["faq_feedback"]!!.single()
        // The liked question is stored with id "11" and is_positive "1".
        assertEquals("11" to "1", vote["question_id"] to vote["is_positive"])
    }

    @Test
    fun helpFormIsSentAndRecorded() {
        val activity = Host.main()
        openFaq(activity).click(R.id.help_button)
        val help = activity.fragment(HelperFragment.TAG)
        // Spinner position 1 is recorded as problem_id "2".
        help.requireView().findViewById<Spinner>(R.id.helperSpinner).setSelection(1)
        Host.settle()
        help.type(R.id.problemContent, "I paid and it still asks me to pay")
        help.type(R.id.emailContent, "sara@example.com")
        help.type(R.id.phoneContent, "01001234567")
        help.click(R.id.send_problem_btn)

        val request = records["customer_request"]!!.single()
        assertEquals("2", request["problem_id"])
        assertEquals("I paid and it still asks me to pay", request["content"])
        // Once the sent banner has gone, a finger on the top bar's word "Back", beside its arrow, leaves the form.
        repeat(2) { later() }
        // touch() is given the word "Back" rather than the arrow's view, and leaving the form is
        // checked by its fragment being removed.
        help.requireView().textView("Back").touch()
        assertNull(activity.supportFragmentManager.findFragmentByTag(HelperFragment.TAG))
    }

    /** After a payment flow, the backend's answer refreshed through the app leaves the user unpaid. */
    private fun assertStillUnpaid(activity: MainActivity) {
        // The refresh goes through the activity, then the test checks both what the backend holds
        // and what the app derived from it.
        activity.updatePurchases()
        Host.settle()
        // single requires exactly one user on the backend.
        assertFalse(Host.backend().state.users.values.single().isPaid())
        assertEquals(SubscriptionState.UnSubscribed, BillingManager.getSubscriptionState(app))
    }

    @Test
    fun subscriptionCheckFollowsTheBackendAndOnlyTestCodePays() {
        val activity = Host.main()
        assertEquals(SubscriptionState.UnSubscribed, BillingManager.getSubscriptionState(app))
        // The blocking check agrees with the state read just before.
        assertFalse(BillingManager.isSubscribedBlocking(app))
        val history = activity.findViewById<View>(R.id.history)
        history.performClick()
        Host.settle()
        assertTrue(activity.fragment("SubscriptionFragment").isVisible)
        // Leaving at once: the screen's delayed store error goes with it.
        activity.supportFragmentManager.popBackStackImmediate()
        // The clock runs on after leaving, so the screen's delayed error is also run.
        later()

        Host.pay()
        // Host.pay changes only the backend; the app's state stays unsubscribed until
        // updatePurchases asks again.
        assertEquals(SubscriptionState.UnSubscribed, BillingManager.getSubscriptionState(app))
        activity.updatePurchases()
        Host.settle()
        val state = BillingManager.getSubscriptionState(app) as SubscriptionState.Subscribed
        // The subscribed state carries the plan's product id and the method paid with.
        assertEquals("com.selrario.iqraaly.monthly" to "card", state.plan to state.paymentMethod)
        history.performClick()
        Host.settle()
        assertTrue(activity.fragment("BookListFragment").isVisible)
        activity.supportFragmentManager.popBackStackImmediate()

        // Once the purchase has expired it no longer counts: the plans show again.
        Host.backend().state.users.values.single().purchases.single().expiryTime = System.currentTimeMillis() - 1000
        // With the only purchase's expiry set in the past, the refresh makes the app count the
        // user as unsubscribed again.
        activity.updatePurchases()
        Host.settle()
        assertEquals(SubscriptionState.UnSubscribed, BillingManager.getSubscriptionState(app))
        history.performClick()
        Host.settle()
        // The history tab once more opens the subscription screen rather than the history list.
        assertTrue(activity.fragment("SubscriptionFragment").isVisible)
    }
}
