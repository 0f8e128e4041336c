/*
 * Sends the app's analytics events to two backends at once: Facebook App Events through
 * AppEventsLogger, and Firebase Analytics. Callers get the single shared instance from
 * getInstance. Building it creates both loggers and pushes the stored user properties to Firebase
 * once. After that, most public log methods forward to a private Facebook helper and a Firebase
 * helper, and each helper builds its own Bundle under a shared event name. Many pairs differ in
 * parameter keys: the Facebook side often uses spaces ("book name") where Firebase uses
 * underscores. A few methods reach only one backend, such as checkout and purchase (Facebook) and
 * favorites, bookmarks, social login, FAQ and logEvents (Firebase).
 */
package com.selrario.iqraaly.analytics.remote

import android.content.Context
import android.os.Bundle
import com.facebook.appevents.AppEventsLogger
import com.google.firebase.analytics.FirebaseAnalytics
import com.selrario.iqraaly.model.AnalyticsUserProperty
import com.selrario.iqraaly.pref.UserPreference
import java.math.BigDecimal
import java.util.Currency

/**
 * The constructor is private, so instances are built only through getInstance. That keeps at most
 * one instance per process and makes its init block the single place that assigns the companion's
 * fbLogger.
 */
class EventLogger private constructor(context: Context) {
    /**
     * Firebase Analytics handle used by every Firebase-side method. It is created from the context
     * passed to getInstance, not from appContext.
     */
    private var firebaseAnalytics: FirebaseAnalytics
    /**
     * The application context taken from the caller's context. The preference store and the
     * Facebook logger are built from it, so these fields hold the application context rather than
     * the caller's Activity or Service.
     */
    private var appContext: Context
    /**
     * The source of the user properties that setUserProperty copies to Firebase during
     * construction.
     */
    private var userPreference: UserPreference

    init {
        firebaseAnalytics = FirebaseAnalytics.getInstance(context)
        appContext = context.applicationContext
        userPreference = UserPreference(appContext)
        // fbLogger lives in the companion and is lateinit, and this is its only assignment. Every
        // Facebook-side method therefore relies on an instance having been constructed, which
        // getInstance ensures before returning one.
        fbLogger = AppEventsLogger.newLogger(appContext)
        // This runs after all fields are assigned because it reads userPreference and writes
        // through firebaseAnalytics. It is called only here, so it pushes the preference values as
        // they stand when the singleton is first created.
        setUserProperty()
    }



    /**
     * Copies each stored AnalyticsUserProperty to Firebase as a user property, taking the key from
     * component1 and the value from component2. A null list sets nothing and an empty list loops
     * zero times. Duplicate keys are applied in list order, so the last value for a key is the one
     * Firebase keeps.
     */
    private fun setUserProperty() {
        val userProperties: List<AnalyticsUserProperty>? = userPreference.userProperties
        if (userProperties != null) {
            for (userProperty in userProperties) {
                val key = userProperty.component1()
                val value = userProperty.component2()
                firebaseAnalytics.setUserProperty(key, value)
            }
        }
    }

    /**
     * Like most public methods below, this fans one app action out to a Facebook helper and then a
     * Firebase helper. The helpers build separate Bundles, so changing a parameter means editing
     * both.
     */
    fun logUserTypeEvent(isPremium: Boolean) {
        logUserTypeEventFB(isPremium)
        logUserTypeEventFirebase(isPremium)
    }

    fun logOpenBooksListEvent() {
        logOpenBooksListEventFB()
        logOpenBooksListEventFirebase()
    }

    fun logOpenProgramsEvent() {
        logOpenProgramsEventFB()
        logOpenProgramsEventFirebase()
    }

    fun logOpenCategoryEvent(categoryName: String) {
        logOpenCategoryEventFB(categoryName)
        logOpenCategoryEventFirebase(categoryName)
    }

    fun logOpenBookEvent(
        bookName: String,
        isPaid: Boolean,
        from: String,
        collectionName: String
    ) {
        // collectionName reaches only Firebase. The Facebook event carries from, the book name and
        // the paid/free type.
        logOpenBookEventFB(bookName, isPaid, from)
        logOpenBookEventFirebase(bookName, isPaid, from, collectionName)
    }

    fun logOpenAction(itemName: String) {
        logOpenActionFB(itemName)
        logOpenActionFirebase(itemName)
    }

    /**
     * currency, planName and price default to empty strings so callers can report just the gateway
     * result. Explicit nulls are also turned into empty strings below.
     */
    fun logSubscriptionCompletedEvent(
        paymentGatewayName: String,
        success: Boolean,
        cause: String?,
        userId: String?,
        currency: String? = "",
        planName: String? = "",
        price: String? = ""
    ) {
        // The Elvis operators replace null with "", so the Facebook bundle never receives null for
        // currency, plan name or price.
        logSubscriptionCompletedEventFB(currency ?: "", planName ?: "", price ?: "")
        // A null cause becomes "", so a failure without a cause is logged with state "failed cause
        // = ".
        logSubscriptionCompletedEventFirebase(
            paymentGatewayName, success, cause ?: "", userId
        )
    }

    fun logChooseSubscriptionGateway(name: String) {
        logChooseSubscriptionGatewayFB(name)
        logChooseSubscriptionGatewayFirebase(name)
    }

    fun logSignUpCompletedWithUserNameAndPassword(userId: String) {
        logSignUpCompletedUserAndPasswordFB(userId)
        logSignUpUserNameAndPasswordFirebase(userId)
    }

    fun openPayMobIframe(name: String) {
        openPaymobIframeFB(name)
        openPaymobIframeFirebase(name)
    }

    fun payWithPaymobSavedCard() {
        payWithPaymobSavedCardFB()
        payWithPaymobSavedCardFirebase()
    }

    fun payWithPaymobSavedWallet() {
        payWithPaymobSavedWalletFB()
        payWithPaymobSavedWalletFirebase()
    }

    fun openPaymobNewWallet() {
        // Both helpers log one identical event name.
        openPaymobNewCardFB()
        openNewWalletFirebase()
    }

    fun openOrangeCash() {
        openOrangeCashFB()
        openOrangeCashFirebase()
    }

    fun logShareBook(bookName: String) {
        logShareBookFB(bookName)
        logShareBookFirebase(bookName)
    }

    fun logShareChapter(chapterName: String) {
        logShareChapterFB(chapterName)
        logShareChapterFirebase(chapterName)
    }

    fun logOpenSubscription(from: String) {
        logOpenSubscriptionFB(from)
        logOpenSubscriptionFirebase(from)
    }

    fun logSocialLoginFailed(socialType: String) {
        logSocialLoginFailedFB(socialType)
        logSocialLoginFailedFirebase(socialType)
    }

    fun logChooseSubscriptionPlan(planName: String) {
        logChooseSubscriptionPlanFB(planName)
        logChooseSubscriptionPlanFirebase(planName)
    }

    fun logPurchasesUpdate(state: String) {
        logPurchasesUpdateFB(state)
        logPurchasesUpdateFirebase(state)
    }

    /**
     * Each helper reads the event object field by field and neither changes it, so one instance
     * serves both backends.
     */
    fun logListenedToBookEpisode(event: ListenedToBookEpisodeEvent) {
        logListenedToBookEpisodeFB(event)
        logListenedToBookEpisodeFirebase(event)
    }

    fun logListenedToProgramEpisode(event: ListenedToProgramEpisodeEvent) {
        logListenedToProgramEpisodeFB(event)
        logListenedToProgramEpisodeFirebase(event)
    }

    fun logEpisodeDownloadFailEvent(event: EpisodeDownloadFailEvent) {
        logEpisodeDownloadFailEventFB(event)
        logEpisodeDownloadFailEventFirebase(event)
    }

    fun logDownloadOneEpisode(bookId: String, bookName: String) {
        // Here the Firebase helper runs before the Facebook one, the reverse of most methods. The
        // helpers share no state, so swapping them changes only which SDK is called first.
        downloadEpisodeFirebase(bookId, bookName)
        downloadEpisodeFB(bookId, bookName)
    }

    fun logPlayEpisode(
        bookName: String,
        bookId: String,
        currentPlayingChapterId: String,
        chapterName: String?
    ) {
        // This method takes bookName before bookId, but both helpers take bookId first, so the
        // arguments are swapped at these call sites. Keep that order when adding parameters.
        playEpisodeFirebase(bookId, bookName, currentPlayingChapterId, chapterName)
        playEpisodeFB(bookId, bookName, currentPlayingChapterId, chapterName)
    }

    fun logSearchEvent(searchTerm: String) {
        logSearchEventFB(searchTerm)
        logSearchEventFirebase(searchTerm)
    }

    fun logSkipRegistration() {
        logSkipRegistrationFB()
        logSkipRegistrationFirebase()
    }

    fun logOpenRating(bookName: String, atPercent: String) {
        logOpenRatingFB(bookName, atPercent)
        logOpenRatingFirebase(bookName, atPercent)
    }

    /**
     * averageRating stays a Float on both sides and is stored with putFloat rather than as text.
     */
    fun logRateBook(bookName: String, atPercent: String, averageRating: Float) {
        logRateBookFB(bookName, atPercent, averageRating)
        logRateBookFirebase(bookName, atPercent, averageRating)
    }

    fun logSignUp(type: String) {
        logSignUpFB(type)
        logSignUpFirebase(type)
    }

    fun logDownloadFullBook(bookName: String, bookId: String) {
        // Firebase runs first again. Both helpers take bookName then bookId, the same order as
        // this method.
        downloadFullBookFirebase(bookName, bookId)
        downloadFullBookFB(bookName, bookId)
    }

    fun logAudioBookCompleted(bookName: String, bookId: String) {
        audioBookCompletedFirebase(bookName, bookId)
        audioBookCompletedFB(bookName, bookId)
    }

    fun logSignIn(type: String) {
        logSignInFB(type)
        logSignInFirebase(type)
    }

    fun logOpenRegistrationCodeForm(from: String) {
        logOpenRegistrationCodeFormFB(from)
        logOpenRegistrationCodeFormFirebase(from)
    }

    fun logOpenHowToSubscribeForm() {
        logHowToSubscribeFormFB()
        logHowToSubscribeFormFirebase()
    }

    fun logRegistrationCodeSent() {
        logRegistrationCodeSentFB()
        logRegistrationCodeSentFirebase()
    }

    fun logFawryRegistrationCodeSent() {
        logFawryRegistrationCodeSentFB()
        logFarrRegistrationCodeSentFirebase()
    }

    fun logShowHomeHeaderMessage() {
        logShowHomeHeaderMessageFB()
        logShowHomeHeaderMessageFirebase()
    }

    fun logHomeHeaderMessageClicked() {
        logHeaderMessageClickedFB()
        logHeaderMessageCLickedFirebase()
    }

    fun playFirstEpisodeFree() {
        playFirstEpisodeFreeFB()
        playFirstEpisodeFreeFirebase()
    }

    fun userAtHomeScreen() {
        userAtHomeScreenFB()
        userAtHomeScreenFirebase()
    }

    fun openForgetPassword() {
        forgetPasswordFB()
        forgetPasswordFirebase()
    }

    fun openResetPassword() {
        resetPasswordFB()
        resetPasswordFirebase()
    }

    fun requestForegetPassword() {
        requestForgetPasswordFB()
        requestForgetPasswordFirebase()
    }

    fun dismissSubscription() {
        dismissSubscriptionFB()
        dismissSubscriptionFirebase()
    }

    fun dismissChoosePaymentGateway() {
        dismissChoosePaymentGatewayFB()
        dismissChoosePaymentGatewayFirebase()
    }

    fun dismissFawry() {
        dismissFawryFB()
        dismissFawryFirebase()
    }

    fun dismissTpay() {
        dismissTpayFB()
        dismissTpayFirebase()
    }

    fun dismissStoreManually() {
        dismissStoreManuallyFB()
        dismissStoreManuallyFirebase()
    }

    /**
     * Only the Firebase side receives userId, errorCode and errorName. The Facebook event is sent
     * with no parameters.
     */
    fun dismissStoreStore(userId: String, errorCode: Int, errorName: String) {
        dismissStoreStoreFB()
        dismissStoreStoreFirebase(userId, errorCode, errorName)
    }

    fun openSupportForm(from: String) {
        openSupportFormFB(from)
        openSupportFormFirebase(from)
    }

    fun openHowToSubscribe() {
        openHowToSubscribeFB()
        openHowToSubscribeFirebase()
    }

    fun openSliderClick() {
        openSliderFB()
        openSliderFirebase()
    }

    fun openRewardingAds() {
        watchRewardingAdsFB()
        watchRewardingAdsFirebase()
    }

    fun dismissRewardingAds() {
        closeRewardingAdsFB()
        closeRewardingAdsFirebase()
    }

    fun appRating(rate: String) {
        appRatingFB(rate)
        appRatingFBFirebase(rate)
    }

    fun openGoogleStore() {
        openGoogleStoreFB()
        openGoogleStoreFirebase()
    }

    fun dismissGoogleStore() {
        dismissGoogleStoreFB()
        dismissGoogleStoreFirebase()
    }

    fun logAcceptSubscribePromotion() {
        acceptSubscribePromotionFB()
        acceptSubscribePromotionFirebase()
    }

    fun logDismissSubscribeDialogPromotion() {
        dismissSubscribePromotionFB()
        dismissSubscribePromotionFirebase()
    }

    /**
     * Facebook only: there is no Firebase call for checkout, and both values travel as strings.
     */
    fun logInitiateCheckoutEvent(currency: String, totalPrice: String) {
        logInitiateCheckoutEventFB(currency, totalPrice)
    }

    /**
     * Facebook only. The price and currency keep their typed forms for the SDK's purchase call,
     * for example BigDecimal("49.99") with Currency.getInstance("USD").
     */
    fun logPurchaseEvent(price: BigDecimal, currency: Currency) {
        logPurchaseFB(price, currency)
    }

    /**
     * Builds the Facebook Subscribe event. fb_content_type is fixed to subscription and the price
     * string goes under value. For example, currency "USD" and price "49.99" produce
     * fb_currency=USD, fb_content_type=subscription and value=49.99.
     */
    private fun logSubscriptionCompletedEventFB(currency: String, planName: String, price: String) {
        val bundle = Bundle()
        bundle.putString("fb_currency", currency)
        bundle.putString("fb_content_type", "subscription")
        bundle.putString("value", price)
        fbLogger.logEvent("Subscribe", bundle)
    }

    private fun logChooseSubscriptionGatewayFB(name: String?) {
        val bundle = Bundle()
        bundle.putString("name", name)
        fbLogger.logEvent("choose_payment_gateway", bundle)
    }

    /**
     * Pairs the user id with user_type fixed to new_user. The Firebase twin sends the same two
     * keys and values.
     */
    private fun logSignUpCompletedUserAndPasswordFB(userId: String?) {
        val bundle = Bundle()
        bundle.putString("user_id", userId)
        bundle.putString("user_type", "new_user")
        fbLogger.logEvent("sign_up_completed", bundle)
    }

    private fun openPaymobIframeFB(name: String?) {
        val bundle = Bundle()
        bundle.putString("name", name)
        fbLogger.logEvent("open_paymob_iframe", bundle)
    }

    /**
     * A null Bundle sends the event with no parameters. The other parameterless Facebook helpers
     * use the single-argument logEvent overload instead.
     */
    private fun payWithPaymobSavedCardFB() {
        fbLogger.logEvent("pay_with_paymob_saved_card", null)
    }

    private fun payWithPaymobSavedWalletFB() {
        fbLogger.logEvent("pay_with_paymob_saved_wallet", null)
    }

    private fun openPaymobNewCardFB() {
        fbLogger.logEvent("open_paymob_new_wallet", null)
    }

    private fun openOrangeCashFB() {
        fbLogger.logEvent("open_orange_cash", null)
    }

    private fun logOpenSubscriptionFB(from: String) {
        val bundle = Bundle()
        bundle.putString("from", from)
        fbLogger.logEvent("open_subscription_page", bundle)
    }

    private fun logSocialLoginFailedFB(socialType: String?) {
        val bundle = Bundle()
        bundle.putString("login_type", socialType)
        fbLogger.logEvent("failed_login_attempt", bundle)
    }

    private fun logChooseSubscriptionPlanFB(planName: String?) {
        val bundle = Bundle()
        bundle.putString("name", planName)
        fbLogger.logEvent("choose_subscription_plan", bundle)
    }

    private fun logOpenBooksListEventFB() {
        fbLogger.logEvent("open_books_list")
    }

    /**
     * Keys here contain spaces ("book name", "book type"), unlike the underscore keys of the
     * Firebase twin, so the two backends name the same data differently. isPaid true gives "paid"
     * and false gives "free".
     */
    private fun logOpenBookEventFB(bookName: String, isPaid: Boolean, from: String?) {
        val bundle = Bundle()
        bundle.putString("from", from)
        bundle.putString("book name", bookName)
        bundle.putString("book type", if (isPaid) "paid" else "free")
        fbLogger.logEvent("open_book", bundle)
    }

    private fun logOpenProgramsEventFB() {
        fbLogger.logEvent("open_programs")
    }

    private fun logOpenActionFB(itemName: String) {
        // The event name is built from the argument, so itemName "library" logs open_library.
        // Whatever itemName holds ends up in the event name itself rather than in a parameter.
        fbLogger.logEvent("open_$itemName")
    }

    /**
     * Reports the user's tier as a string parameter under the key "is premium": true gives
     * "premium" and false gives "free".
     */
    private fun logUserTypeEventFB(isPremium: Boolean) {
        val bundle = Bundle()
        bundle.putString("is premium", if (isPremium) "premium" else "free")
        fbLogger.logEvent("user_type", bundle)
    }

    private fun logShareChapterFB(chapterName: String?) {
        val bundle = Bundle()
        bundle.putString("chapter name", chapterName)
        fbLogger.logEvent("share_chapter", bundle)
    }

    private fun logOpenCategoryEventFB(categoryName: String?) {
        val bundle = Bundle()
        bundle.putString("category name", categoryName)
        fbLogger.logEvent("open_category", bundle)
    }

    private fun logShareBookFB(bookName: String?) {
        val bundle = Bundle()
        bundle.putString("book name", bookName)
        fbLogger.logEvent("share_book", bundle)
    }

    /**
     * Booleans and streamSource go in as their toString text, so a true paidBook becomes "true",
     * while the three durations stay Floats. The InMin fields are minutes, so a 12.5-minute
     * episode heard for 5 minutes sends 12.5 and 5.0. listenedPercentage is forwarded as given,
     * not computed here.
     */
    private fun logListenedToBookEpisodeFB(event: ListenedToBookEpisodeEvent) {
        val bundle = Bundle()
        bundle.putString("publisher name", event.publisherName)
        bundle.putString("book name", event.bookName)
        bundle.putString("paid book", event.paidBook.toString())
        bundle.putString("author name", event.authorName)
        bundle.putString("narrator name", event.narratorName)
        bundle.putString("paid user", event.paidUser.toString())
        bundle.putString("stream source", event.streamSource.toString())
        bundle.putString("episode name", event.episodeName)
        bundle.putString("paid episode", event.paidEpisode.toString())
        bundle.putFloat("episode duration", event.episodeDurationInMin)
        bundle.putFloat("listened duration", event.listenedDurationInMin)
        bundle.putFloat("listened percentage", event.listenedPercentage)
        bundle.putString("listening time zone", event.listeningTimeZone)
        fbLogger.logEvent("listened_to_book_episode", bundle)
    }

    /**
     * Same shape as the book-episode event, minus the publisher, book, paid-book, paid-episode and
     * stream-source fields.
     */
    private fun logListenedToProgramEpisodeFB(event: ListenedToProgramEpisodeEvent) {
        val bundle = Bundle()
        bundle.putString("author name", event.authorName)
        bundle.putString("narrator name", event.narratorName)
        bundle.putString("paid user", event.paidUser.toString())
        bundle.putString("episode name", event.episodeName)
        bundle.putFloat("episode duration", event.episodeDurationInMin)
        bundle.putFloat("listened duration", event.listenedDurationInMin)
        bundle.putFloat("listened percentage", event.listenedPercentage)
        bundle.putString("listening time zone", event.listeningTimeZone)
        fbLogger.logEvent("listened_to_program_episode", bundle)
    }

    private fun logEpisodeDownloadFailEventFB(event: EpisodeDownloadFailEvent) {
        val bundle = Bundle()
        bundle.putString("episode id", event.episodeId)
        bundle.putString("episode title", event.episodeTitle)
        bundle.putString("book id", event.bookId)
        bundle.putString("book name", event.bookName)
        bundle.putString("episode file", event.episodeFile)
        // responseCode is the only Int parameter and is stored with putInt so it stays numeric
        // instead of text.
        bundle.putInt("response code", event.responseCode)
        fbLogger.logEvent("episode_download_fail", bundle)
    }

    private fun logSearchEventFB(searchTerm: String?) {
        val bundle = Bundle()
        bundle.putString("search term", searchTerm)
        fbLogger.logEvent("app_search", bundle)
    }

    private fun logSkipRegistrationFB() {
        fbLogger.logEvent("skip_sign_up_in")
    }

    /**
     * atPercent is caller-supplied text and is logged under "open percentage" without parsing.
     */
    private fun logOpenRatingFB(bookName: String?, atPercent: String) {
        val bundle = Bundle()
        bundle.putString("book name", bookName)
        bundle.putString("open percentage", atPercent)
        fbLogger.logEvent("open_rating", bundle)
    }

    private fun logRateBookFB(bookName: String?, atPercent: String, averageRating: Float) {
        val bundle = Bundle()
        bundle.putString("book name", bookName)
        bundle.putString("open percentage", atPercent)
        bundle.putFloat("average rating", averageRating)
        fbLogger.logEvent("rate_book", bundle)
    }

    private fun logSignUpFB(type: String?) {
        val bundle = Bundle()
        bundle.putString("sign_type", type)
        fbLogger.logEvent("sign_up", bundle)
    }

    private fun logSignInFB(type: String?) {
        val bundle = Bundle()
        bundle.putString("sign_type", type)
        fbLogger.logEvent("sign_in", bundle)
    }

    /**
     * Both values go in as strings, total_price included. The event name is the Facebook SDK's
     * standard initiated-checkout name, written as a literal.
     */
    private fun logInitiateCheckoutEventFB(currency: String?, totalPrice: String?) {
        val bundle = Bundle()
        bundle.putString("fb_currency", currency)
        bundle.putString("total_price", totalPrice)
        fbLogger.logEvent("fb_mobile_initiated_checkout", bundle)
    }

    /**
     * Uses the SDK's dedicated purchase call instead of logEvent, passing the amount and currency
     * objects unchanged.
     */
    private fun logPurchaseFB(price: BigDecimal, currency: Currency) {
        fbLogger.logPurchase(
            price,
            currency
        )
    }

    private fun logOpenRegistrationCodeFormFB(from: String?) {
        val bundle = Bundle()
        bundle.putString("opened_from", from)
        fbLogger.logEvent("open_registration_code_form", bundle)
    }

    /**
     * Uses the same event name and keys as downloadEpisodeFirebase, so both backends receive
     * matching book_id and book_name values.
     */
    private fun downloadEpisodeFB(bookId: String, bookName: String?) {
        val bundle = Bundle()
        bundle.putString("book_id", bookId)
        bundle.putString("book_name", bookName)
        fbLogger.logEvent("download_one_episode", bundle)
    }

    private fun playEpisodeFB(
        bookId: String,
        bookName: String?,
        currentPlayingChapterId: String,
        chapterName: String?
    ) {
        // The four string parameters mirror playEpisodeFirebase exactly. A null chapterName is
        // stored as a null value and the event is still sent.
        val bundle = Bundle()
        bundle.putString("book_id", bookId)
        bundle.putString("book_name", bookName)
        bundle.putString("episode_id", currentPlayingChapterId)
        bundle.putString("episode_name", chapterName)
        fbLogger.logEvent("play_episode", bundle)
    }

    private fun logHowToSubscribeFormFB() {
        fbLogger.logEvent("open_subscription_help")
    }

    private fun logRegistrationCodeSentFB() {
        fbLogger.logEvent("registration_code_sent")
    }

    private fun logFawryRegistrationCodeSentFB() {
        fbLogger.logEvent("fawry_code_sent")
    }

    private fun logShowHomeHeaderMessageFB() {
        fbLogger.logEvent("show_home_header_message")
    }

    private fun logHeaderMessageClickedFB() {
        fbLogger.logEvent("header_message_clicked")
    }

    private fun playFirstEpisodeFreeFB() {
        fbLogger.logEvent("play_first_episode_free")
    }

    private fun userAtHomeScreenFB() {
        fbLogger.logEvent("open_app_home")
    }

    private fun forgetPasswordFB() {
        fbLogger.logEvent("open_forget_password")
    }

    private fun resetPasswordFB() {
        fbLogger.logEvent("request_reset_password")
    }

    private fun requestForgetPasswordFB() {
        fbLogger.logEvent("request_forget_password")
    }

    private fun dismissSubscriptionFB() {
        fbLogger.logEvent("dismiss_subscription")
    }

    private fun dismissChoosePaymentGatewayFB() {
        fbLogger.logEvent("dismiss_choose_payment_gateway")
    }

    private fun dismissFawryFB() {
        fbLogger.logEvent("dismiss_fawry")
    }

    private fun dismissTpayFB() {
        fbLogger.logEvent("dismiss_tpay")
    }

    private fun dismissStoreManuallyFB() {
        fbLogger.logEvent("dismiss_store_manually")
    }

    private fun dismissStoreStoreFB() {
        fbLogger.logEvent("dismiss_store_store")
    }

    private fun openSupportFormFB(from: String) {
        val bundle = Bundle()
        bundle.putString("opened_from", from)
        fbLogger.logEvent("open_support_form", bundle)
    }

    private fun openHowToSubscribeFB() {
        fbLogger.logEvent("open_how_to_subscribe")
    }

    private fun openSliderFB() {
        fbLogger.logEvent("slide_click")
    }

    private fun watchRewardingAdsFB() {
        fbLogger.logEvent("watch_rewarding_ads")
    }

    private fun closeRewardingAdsFB() {
        fbLogger.logEvent("dismiss_rewarding_ads")
    }

    private fun appRatingFB(rate: String) {
        val bundle = Bundle()
        bundle.putString("rate", rate)
        fbLogger.logEvent("app_rate", bundle)
    }

    private fun openGoogleStoreFB() {
        fbLogger.logEvent("open_google_play_store")
    }

    private fun dismissGoogleStoreFB() {
        fbLogger.logEvent("dismiss_google_play_store")
    }

    private fun acceptSubscribePromotionFB() {
        fbLogger.logEvent("open_subscriptions_after_free_chapter")
    }

    private fun dismissSubscribePromotionFB() {
        fbLogger.logEvent("dismiss_subscriptions_after_free_chapter")
    }

    /**
     * Public, unlike most Facebook helpers, so a caller can log this event to Facebook alone.
     * logDownloadFullBook sends it to both backends.
     */
    fun downloadFullBookFB(bookName: String, bookId: String) {
        val bundle = Bundle()
        bundle.putString("book_name", bookName)
        bundle.putString("book_id", bookId)
        fbLogger.logEvent("download_all_book", bundle)
    }

    /**
     * Also public. logAudioBookCompleted pairs it with audioBookCompletedFirebase.
     */
    fun audioBookCompletedFB(bookName: String, bookId: String) {
        val bundle = Bundle()
        bundle.putString("book_name", bookName)
        bundle.putString("book_id", bookId)
        fbLogger.logEvent("audiobook_completed", bundle)
    }

    private fun logSubscriptionCompletedEventFirebase(
        paymentGatewayName: String,
        success: Boolean,
        cause: String,
        userId: String?
    ) {
        // state packs success and cause into one string. Success true gives "success"; false with
        // cause "timeout" gives "failed cause = timeout".
        val bundle = Bundle()
        bundle.putString("payment_gateway_name", paymentGatewayName)
        bundle.putString("state", if (success) "success" else "failed cause = $cause")
        bundle.putString("user_id", userId)
        firebaseAnalytics.logEvent("subscription_completed", bundle)

        val propertyMap = HashMap<String, Any>()
        propertyMap["payment_gateway_name"] = paymentGatewayName
        propertyMap["state"] = if (success) "success" else "failed cause = $cause"

    }

    private fun logChooseSubscriptionGatewayFirebase(name: String?) {
        val bundle = Bundle()
        bundle.putString("name", name)
        firebaseAnalytics.logEvent("choose_payment_gateway", bundle)

        val propertyMap = HashMap<String, Any>()
        propertyMap["name"] = name!!

    }

    private fun logSignUpUserNameAndPasswordFirebase(userId: String?) {
        val bundle = Bundle()
        bundle.putString("user_id", userId)
        bundle.putString("user_type", "new_user")
        firebaseAnalytics.logEvent("sign_up_completed", bundle)

    }

    private fun openPaymobIframeFirebase(name: String?) {
        val bundle = Bundle()
        bundle.putString("name", name)
        firebaseAnalytics.logEvent("open_paymob_iframe", bundle)

        val propertyMap = HashMap<String, Any>()
        propertyMap["name"] = name!!
    }

    private fun payWithPaymobSavedCardFirebase() {
        firebaseAnalytics.logEvent("pay_with_paymob_saved_card", null)
    }

    private fun payWithPaymobSavedWalletFirebase() {
        firebaseAnalytics.logEvent("pay_with_paymob_saved_wallet", null)
    }

    private fun openNewWalletFirebase() {
        firebaseAnalytics.logEvent("open_paymob_new_wallet", null)
    }

    private fun openOrangeCashFirebase() {
        firebaseAnalytics.logEvent("open_orange_cash", null)
    }

    private fun logOpenSubscriptionFirebase(from: String) {
        val bundle = Bundle()
        bundle.putString("from", from)
        firebaseAnalytics.logEvent("open_subscription_page", bundle)

        val propertyMap = HashMap<String, Any>()

        propertyMap["from"] = from
    }

    private fun logSocialLoginFailedFirebase(socialType: String?) {
        val bundle = Bundle()
        bundle.putString("login_type", socialType)
        firebaseAnalytics.logEvent("failed_login_attempt", bundle)

    }

    private fun logChooseSubscriptionPlanFirebase(planName: String?) {
        val bundle = Bundle()
        bundle.putString("name", planName)
        firebaseAnalytics.logEvent("choose_subscription_plan", bundle)

        val propertyMap = HashMap<String, Any>()
        propertyMap["name"] = planName!!

    }

    /**
     * A null Bundle sends the event with no parameters, matching the parameterless Facebook twin.
     */
    private fun logOpenBooksListEventFirebase() {
        firebaseAnalytics.logEvent("open_books_list", null)
    }

    private fun logOpenBookEventFirebase(
        bookName: String,
        isPaid: Boolean,
        from: String,
        collectionName: String
    ) {
        val bundle = Bundle()
        bundle.putString("from", from)
        bundle.putString("book_name", bookName)
        bundle.putString("collection_name", collectionName)
        bundle.putString("book_type", if (isPaid) "paid" else "free")
        firebaseAnalytics.logEvent("open_book", bundle)

        val propertyMap = HashMap<String, Any>()
        propertyMap["from"] = from
        propertyMap["book_name"] = bookName
        propertyMap["collection_name"] = collectionName
        propertyMap["book_type"] = if (isPaid) "paid" else "free"
    }

    private fun logOpenProgramsEventFirebase() {
        firebaseAnalytics.logEvent("open_programs", null)
    }

    /**
     * Builds the same dynamic name as the Facebook side. Firebase event names allow only letters,
     * digits and underscores, so an itemName outside those rules yields a name Firebase does not
     * accept.
     */
    private fun logOpenActionFirebase(itemName: String) {
        firebaseAnalytics.logEvent("open_$itemName", null)
    }

    private fun logUserTypeEventFirebase(isPremium: Boolean) {
        val bundle = Bundle()
        // The key is_premium uses an underscore where the Facebook twin uses a space. The
        // premium/free values are the same.
        bundle.putString("is_premium", if (isPremium) "premium" else "free")
        firebaseAnalytics.logEvent("user_type", bundle)

        val propertyMap = HashMap<String, Any>()
        propertyMap["is_premium"] = if (isPremium) "premium" else "free"

    }

    private fun logShareChapterFirebase(chapterName: String?) {
        val bundle = Bundle()
        bundle.putString("chapter_name", chapterName)
        firebaseAnalytics.logEvent("share_chapter", bundle)

        val propertyMap = HashMap<String, Any>()
        propertyMap["chapter_name"] = chapterName!!

    }

    private fun logOpenCategoryEventFirebase(categoryName: String?) {
        val bundle = Bundle()
        bundle.putString("category_name", categoryName)
        firebaseAnalytics.logEvent("open_category", bundle)

        val propertyMap = HashMap<String, Any>()
        propertyMap["category_name"] = categoryName!!

    }

    private fun logShareBookFirebase(bookName: String?) {
        val bundle = Bundle()
        bundle.putString("book_name", bookName)
        firebaseAnalytics.logEvent("share_book", bundle)

        val propertyMap = HashMap<String, Any>()
        propertyMap["book_name"] = bookName!!

    }

    private fun logPurchasesUpdateFB(state: String?) {
        // Sends through fbLogger even though it sits among the Firebase helpers. The state is
        // logged as given.
        val bundle = Bundle()
        bundle.putString("state", state)
        fbLogger.logEvent("purchases_update", bundle)
    }

    private fun logPurchasesUpdateFirebase(state: String?) {
        val bundle = Bundle()
        bundle.putString("state", state)
        firebaseAnalytics.logEvent("purchases_update", bundle)

        val propertyMap = HashMap<String, Any>()
        propertyMap["state"] = state!!

    }

    /**
     * Carries the same thirteen fields as the Facebook twin, with underscore keys and the same
     * types. Booleans and stream source are text; durations and percentage are Floats.
     */
    private fun logListenedToBookEpisodeFirebase(event: ListenedToBookEpisodeEvent) {
        val bundle = Bundle()
        bundle.putString("publisher_name", event.publisherName)
        bundle.putString("book_name", event.bookName)
        bundle.putString("paid_book", event.paidBook.toString())
        bundle.putString("author_name", event.authorName)
        bundle.putString("narrator_name", event.narratorName)
        bundle.putString("paid_user", event.paidUser.toString())
        bundle.putString("stream_source", event.streamSource.toString())
        bundle.putString("episode_name", event.episodeName)
        bundle.putString("paid_episode", event.paidEpisode.toString())
        bundle.putFloat("episode_duration", event.episodeDurationInMin)
        bundle.putFloat("listened_duration", event.listenedDurationInMin)
        bundle.putFloat("listened_percentage", event.listenedPercentage)
        bundle.putString("listening_time_zone", event.listeningTimeZone)
        firebaseAnalytics.logEvent("listened_to_book_episode", bundle)

        val propertyMap = HashMap<String, Any>()
        propertyMap["publisher_name"] = event.publisherName
        propertyMap["book_name"] = event.bookName
        propertyMap["paid_book"] = event.paidBook.toString()
        propertyMap["author_name"] = event.authorName
        propertyMap["narrator_name"] = event.narratorName
        propertyMap["paid_user"] = event.paidUser.toString()
        propertyMap["stream_source"] = event.streamSource.toString()
        propertyMap["episode_name"] = event.episodeName
        propertyMap["paid_episode"] = event.paidEpisode.toString()
        propertyMap["episode_duration"] = event.episodeDurationInMin
        propertyMap["listened_duration"] = event.listenedDurationInMin
        propertyMap["listened_percentage"] = event.listenedPercentage
        propertyMap["listening_time_zone"] = event.listeningTimeZone
    }

    private fun logListenedToProgramEpisodeFirebase(event: ListenedToProgramEpisodeEvent) {
        // Eight fields, matching the Facebook program-episode event but with underscore keys.
        val bundle = Bundle()
        bundle.putString("author_name", event.authorName)
        bundle.putString("narrator_name", event.narratorName)
        bundle.putString("paid_user", event.paidUser.toString())
        bundle.putString("episode_name", event.episodeName)
        bundle.putFloat("episode_duration", event.episodeDurationInMin)
        bundle.putFloat("listened_duration", event.listenedDurationInMin)
        bundle.putFloat("listened_percentage", event.listenedPercentage)
        bundle.putString("listening_time_zone", event.listeningTimeZone)
        firebaseAnalytics.logEvent("listened_to_program_episode", bundle)

        val propertyMap = HashMap<String, Any>()
        propertyMap["author_name"] = event.authorName
        propertyMap["narrator_name"] = event.narratorName
        propertyMap["paid_user"] = event.paidUser.toString()
        propertyMap["episode_name"] = event.episodeName
        propertyMap["episode_duration"] = event.episodeDurationInMin
        propertyMap["listened_duration"] = event.listenedDurationInMin
        propertyMap["listened_percentage"] = event.listenedPercentage
        propertyMap["listening_time_zone"] = event.listeningTimeZone
    }

    private fun logEpisodeDownloadFailEventFirebase(event: EpisodeDownloadFailEvent) {
        val bundle = Bundle()
        bundle.putString("episode_id", event.episodeId)
        bundle.putString("episode_title", event.episodeTitle)
        bundle.putString("book_id", event.bookId)
        bundle.putString("book_name", event.bookName)
        bundle.putString("episode_file", event.episodeFile)
        // response_code stays an Int via putInt, the same as on the Facebook side.
        bundle.putInt("response_code", event.responseCode)
        firebaseAnalytics.logEvent("episode_download_fail", bundle)

        val propertyMap = HashMap<String, Any>()
        propertyMap["episode_id"] = event.episodeId
        propertyMap["episode_title"] = event.episodeTitle
        propertyMap["book_id"] = event.bookId
        propertyMap["book_name"] = event.bookName
        propertyMap["episode_file"] = event.episodeFile
        propertyMap["response_code"] = event.responseCode
    }

    private fun logSearchEventFirebase(searchTerm: String?) {
        val bundle = Bundle()
        bundle.putString("search_term", searchTerm)
        firebaseAnalytics.logEvent("app_search", bundle)

        val propertyMap = HashMap<String, Any>()
        propertyMap["search_term"] = searchTerm!!

    }

    private fun logSkipRegistrationFirebase() {
        firebaseAnalytics.logEvent("skip_sign_up_in", null)
    }

    private fun logOpenRatingFirebase(bookName: String?, atPercent: String) {
        val bundle = Bundle()
        bundle.putString("book_name", bookName)
        bundle.putString("open_percentage", atPercent)
        firebaseAnalytics.logEvent("open_rating", bundle)

        val propertyMap = HashMap<String, Any>()
        propertyMap["book_name"] = bookName!!
        propertyMap["open_percentage"] = atPercent
    }

    private fun logRateBookFirebase(bookName: String?, atPercent: String, averageRating: Float) {
        val bundle = Bundle()
        bundle.putString("book_name", bookName)
        bundle.putString("open_percentage", atPercent)
        bundle.putFloat("average_rating", averageRating)
        firebaseAnalytics.logEvent("rate_book", bundle)

        val propertyMap = HashMap<String, Any>()
        propertyMap["book_name"] = bookName!!
        propertyMap["open_percentage"] = atPercent
        propertyMap["average_rating"] = averageRating
    }

    private fun logSignUpFirebase(type: String?) {
        val bundle = Bundle()
        bundle.putString("sign_type", type)
        firebaseAnalytics.logEvent("sign_up", bundle)

        val propertyMap = HashMap<String, Any>()
        propertyMap["sign_type"] = type!!

    }

    private fun logSignInFirebase(type: String?) {
        val bundle = Bundle()
        bundle.putString("sign_type", type)
        firebaseAnalytics.logEvent("sign_in", bundle)

        val propertyMap = HashMap<String, Any>()
        propertyMap["sign_type"] = type!!

    }

    private fun logOpenRegistrationCodeFormFirebase(from: String?) {
        val bundle = Bundle()
        bundle.putString("opened_from", from)
        firebaseAnalytics.logEvent("open_registration_code_form", bundle)
    }

    private fun logHowToSubscribeFormFirebase() {
        firebaseAnalytics.logEvent("open_subscription_help", null)
    }

    private fun logRegistrationCodeSentFirebase() {
        firebaseAnalytics.logEvent("registration_code_sent", null)
    }

    private fun logFarrRegistrationCodeSentFirebase() {
        firebaseAnalytics.logEvent("fawry_code_sent", null)
    }

    private fun logShowHomeHeaderMessageFirebase() {
        firebaseAnalytics.logEvent("show_home_header_message", null)
    }

    private fun logHeaderMessageCLickedFirebase() {
        firebaseAnalytics.logEvent("header_message_clicked", null)
    }

    private fun playFirstEpisodeFreeFirebase() {
        firebaseAnalytics.logEvent("play_first_episode_free", null)
    }

    private fun userAtHomeScreenFirebase() {
        firebaseAnalytics.logEvent("open_app_home", null)
    }

    private fun forgetPasswordFirebase() {
        firebaseAnalytics.logEvent("open_forget_password", null)
    }

    private fun resetPasswordFirebase() {
        firebaseAnalytics.logEvent("request_reset_password", null)
    }

    private fun requestForgetPasswordFirebase() {
        firebaseAnalytics.logEvent("request_forget_password", null)
    }

    private fun dismissSubscriptionFirebase() {
        firebaseAnalytics.logEvent("dismiss_subscription", null)
    }

    private fun dismissChoosePaymentGatewayFirebase() {
        firebaseAnalytics.logEvent("dismiss_choose_payment_gateway", null)
    }

    private fun dismissFawryFirebase() {
        firebaseAnalytics.logEvent("dismiss_fawry", null)
    }

    private fun dismissTpayFirebase() {
        firebaseAnalytics.logEvent("dismiss_tpay", null)
    }

    private fun dismissStoreManuallyFirebase() {
        firebaseAnalytics.logEvent("dismiss_store_manually", null)
    }

    private fun dismissStoreStoreFirebase(userId: String?, errorCode: Int, errorName: String) {
        // from_android is a constant true added on every call. The Facebook twin sends none of
        // these fields.
        val bundle = Bundle()
        bundle.putString("user_id", userId)
        bundle.putInt("error_code", errorCode)
        bundle.putBoolean("from_android", true)
        bundle.putString("error_name", errorName)
        firebaseAnalytics.logEvent("dismiss_store_store", bundle)
    }

    private fun openSupportFormFirebase(from: String?) {
        val bundle = Bundle()
        bundle.putString("opened_from", from)
        firebaseAnalytics.logEvent("open_support_form", bundle)
        val propertyMap = HashMap<String, Any>()
        propertyMap["opened_from"] = from!!

    }

    private fun openHowToSubscribeFirebase() {
        firebaseAnalytics.logEvent("open_how_to_subscribe", null)
    }

    private fun openSliderFirebase() {
        firebaseAnalytics.logEvent("slide_click", null)
    }

    private fun watchRewardingAdsFirebase() {
        firebaseAnalytics.logEvent("watch_rewarding_ads", null)
    }

    private fun closeRewardingAdsFirebase() {
        firebaseAnalytics.logEvent("dismiss_rewarding_ads", null)
    }

    private fun appRatingFBFirebase(rate: String?) {
        val bundle = Bundle()
        bundle.putString("rate", rate)
        firebaseAnalytics.logEvent("app_rate", bundle)

        val propertyMap = HashMap<String, Any>()
        propertyMap["rate"] = rate!!
    }

    private fun openGoogleStoreFirebase() {
        firebaseAnalytics.logEvent("open_google_play_store", null)
    }

    private fun dismissGoogleStoreFirebase() {
        firebaseAnalytics.logEvent("dismiss_google_play_store", null)
    }

    private fun acceptSubscribePromotionFirebase() {
        firebaseAnalytics.logEvent("open_subscriptions_after_free_chapter", null)
    }

    private fun dismissSubscribePromotionFirebase() {
        firebaseAnalytics.logEvent("dismiss_subscriptions_after_free_chapter", null)
    }

    /**
     * Firebase only and public, with no Facebook twin. A null question is stored as a null string
     * value and the event is still logged.
     */
    fun logQuestion(question: String?) {
        val bundle = Bundle()
        bundle.putString("question", question)
        firebaseAnalytics.logEvent("faq_answer_viewed", bundle)

        val propertyMap = HashMap<String, Any?>()
        propertyMap["question"] = question
    }

    /**
     * Called before downloadEpisodeFB from logDownloadOneEpisode, and both send book_id and
     * book_name.
     */
    private fun downloadEpisodeFirebase(bookId: String, bookName: String?) {
        val bundle = Bundle()
        bundle.putString("book_id", bookId)
        bundle.putString("book_name", bookName)
        firebaseAnalytics.logEvent("download_one_episode", bundle)
    }

    private fun playEpisodeFirebase(
        bookId: String,
        bookName: String?,
        currentPlayingChapterId: String,
        chapterName: String?
    ) {
        // Receives bookId first; logPlayEpisode reorders its own bookName-first arguments into
        // this order.
        val bundle = Bundle()
        bundle.putString("book_id", bookId)
        bundle.putString("book_name", bookName)
        bundle.putString("episode_id", currentPlayingChapterId)
        bundle.putString("episode_name", chapterName)
        firebaseAnalytics.logEvent("play_episode", bundle)

    }

    private fun downloadFullBookFirebase(bookName: String?, bookId: String?) {
        val bundle = Bundle()
        bundle.putString("book_name", bookName)
        bundle.putString("book_id", bookId)
        firebaseAnalytics.logEvent("download_all_book", bundle)

    }

    /**
     * Public like its Facebook twin, so it can be called on its own to reach Firebase only.
     */
    fun audioBookCompletedFirebase(bookName: String, bookId: String) {
        val bundle = Bundle()
        bundle.putString("book_name", bookName)
        bundle.putString("book_id", bookId)
        firebaseAnalytics.logEvent("audiobook_completed", bundle)

    }

    /**
     * These Firebase-only helpers log a bare event name with no parameters, and nothing here sends
     * them to Facebook.
     */
    fun addToFavoriteFirebase() {
        firebaseAnalytics.logEvent("add_to_favorite", null)
    }

    fun removeFromFavoriteFirebase() {
        firebaseAnalytics.logEvent("remove_from_favorite", null)
    }

    fun addToBookmarkFirebase() {
        firebaseAnalytics.logEvent("add_to_bookmark", null)
    }

    fun addToGroupFirebase() {
        firebaseAnalytics.logEvent("add_to_group", null)
    }

    /**
     * There is one fixed event name per social provider. The provider is carried in the name
     * rather than in a parameter, unlike sign_in, which carries sign_type.
     */
    fun logInWithGoogleFirebase() {
        firebaseAnalytics.logEvent("login_by_google", null)
    }

    fun logInWithTwitterFirebase() {
        firebaseAnalytics.logEvent("login_by_twitter", null)
    }

    fun logInWithFacebookFirebase() {
        firebaseAnalytics.logEvent("login_by_facebook", null)
    }

    /**
     * Pass-through for callers that build their own Bundle. event must be non-null or the !!
     * throws NullPointerException before anything is logged. A null bundle sends the event without
     * parameters, and nothing goes to Facebook.
     */
    fun logEvents(event: String?, bundle: Bundle?) {
        firebaseAnalytics.logEvent(event!!, bundle)
    }

    private fun bundleToMap(extras: Bundle): Map<String, Any> {
        val map: MutableMap<String, Any> = LinkedHashMap()
        val ks = extras.keySet()
        val iterator = ks.iterator()
        while (iterator.hasNext()) {
            val key = iterator.next()
            if (key != "average_rating") {
                map[key] = extras.getString(key)!!
            } else
                map[key] = extras.getFloat(key)
        }
        return map
    }

    /**
     * Holds the process-wide singleton and the Facebook logger it uses.
     */
    companion object {
        /**
         * The cached instance, which stays null until the first getInstance call.
         */
        private var eventLogger: EventLogger? = null
        /**
         * lateinit because creating it needs a Context. The constructor's init block assigns it,
         * so it is ready once getInstance has returned.
         */
        private lateinit var fbLogger: AppEventsLogger
        /**
         * Synchronized so that concurrent first calls build only one instance. The first call's
         * context is the one used, and contexts passed later are ignored. JvmStatic lets Java
         * callers write EventLogger.getInstance(context).
         */
        @JvmStatic
        @Synchronized
        fun getInstance(context: Context): EventLogger {
            if (eventLogger == null) {
                eventLogger = EventLogger(context)
            }
            // Non-null here because the branch above filled it while holding the lock.
            return eventLogger!!
        }
    }
}
