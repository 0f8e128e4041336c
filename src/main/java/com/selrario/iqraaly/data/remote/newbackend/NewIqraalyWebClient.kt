/*
 * Builds the HTTP client for the app's backend and declares its endpoints as a Retrofit interface,
 * with the CallAPI object as the facade the rest of the app calls. Each CallAPI method goes
 * through endPoints(), which builds a new OkHttpClient and Retrofit instance. Each request then
 * runs through the same interceptor chain: a header interceptor, a logging interceptor and a
 * connectivity interceptor, in that order, under 30-second timeouts. The header interceptor also
 * inspects each response, and on a 401 it asks the registered MainActivity to open login. It does
 * this at most once until an activity is registered again through currentActivity(). Results come
 * back as coroutine Deferred values, RxJava Single, Observable or Completable streams, or plain
 * Retrofit Calls, depending on the adapter that matches each declared return type.
 */
package com.selrario.iqraaly.data.remote.newbackend

import android.app.Activity
import android.app.Application
import android.content.Context
import android.net.ConnectivityManager
import android.util.Log

import com.selrario.iqraaly.BuildConfig
import com.selrario.iqraaly.base.bearerToken
import com.selrario.iqraaly.base.getAndroidId
import com.selrario.iqraaly.base.getUserCountry
import com.selrario.iqraaly.base.isNotNull
import com.selrario.iqraaly.base.app.IqraalyApplication
import com.selrario.iqraaly.bus.events.GoToLogin
import com.selrario.iqraaly.data.remote.APIResponse
import com.selrario.iqraaly.data.remote.NoConnectivityException
import com.selrario.iqraaly.main.activities.MainActivity
import com.selrario.iqraaly.model.AdsResults
import com.selrario.iqraaly.model.BookApiData
import com.selrario.iqraaly.model.BookListByCollectionId
import com.selrario.iqraaly.model.BookReminderConfigurationResponse
import com.selrario.iqraaly.model.BookmarkBase
import com.selrario.iqraaly.model.BookmarkData
import com.selrario.iqraaly.model.Categories
import com.selrario.iqraaly.model.ChapterById
import com.selrario.iqraaly.model.ChapterUrlResponseData
import com.selrario.iqraaly.model.CreateTPayContractResponse
import com.selrario.iqraaly.model.CustomListBooks
import com.selrario.iqraaly.model.CustomLists
import com.selrario.iqraaly.model.DeleteAccountResponse
import com.selrario.iqraaly.model.DownloadEpisodeFinishedBody
import com.selrario.iqraaly.model.EventLoggerResult
import com.selrario.iqraaly.model.FAQResponse
import com.selrario.iqraaly.model.FavoritesBase
import com.selrario.iqraaly.model.FawryData
import com.selrario.iqraaly.model.FawryLastSavedData
import com.selrario.iqraaly.model.FullUser
import com.selrario.iqraaly.model.HelperData
import com.selrario.iqraaly.model.HelperRespnse
import com.selrario.iqraaly.model.HomeHeader
import com.selrario.iqraaly.model.IqraalyResponse
import com.selrario.iqraaly.model.ListenedMinutesResponse
import com.selrario.iqraaly.model.Login
import com.selrario.iqraaly.model.MediaServerCredentialsResponse
import com.selrario.iqraaly.model.MessagesListResponse
import com.selrario.iqraaly.model.MyLibraryModel
import com.selrario.iqraaly.model.NewHome
import com.selrario.iqraaly.model.PaymobApiBody
import com.selrario.iqraaly.model.PaymobPayResponse
import com.selrario.iqraaly.model.PaymobSavedWalletsResponse
import com.selrario.iqraaly.model.Purchases
import com.selrario.iqraaly.model.RateBookResponse
import com.selrario.iqraaly.model.ReceiveVerifyEmailResponse
import com.selrario.iqraaly.model.Register
import com.selrario.iqraaly.model.RegisterFCMResponse
import com.selrario.iqraaly.model.RegistrationCodeResponse
import com.selrario.iqraaly.model.ResendTPayPinCodeResponse
import com.selrario.iqraaly.model.ResponseBase
import com.selrario.iqraaly.model.SavedCardsResponse
import com.selrario.iqraaly.model.SegmentationPopup
import com.selrario.iqraaly.model.SkipRegistrationResponse
import com.selrario.iqraaly.model.TPayContractCancelResponse
import com.selrario.iqraaly.model.TPayContractVerifyResponse
import com.selrario.iqraaly.model.UpdateMobile
import com.selrario.iqraaly.model.UpdatePorfile
import com.selrario.iqraaly.model.VerifyEmailBody
import com.selrario.iqraaly.model.subscriptionDatav2
import com.jakewharton.retrofit2.adapter.kotlin.coroutines.CoroutineCallAdapterFactory

import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single

import java.io.IOException
import java.util.concurrent.TimeUnit

import kotlinx.coroutines.Deferred

import okhttp3.Interceptor
import okhttp3.MultipartBody
import okhttp3.OkHttpClient
import okhttp3.Response
import okhttp3.logging.HttpLoggingInterceptor

import retrofit2.Call
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.HTTP
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * Process-wide singleton. Its only mutable state is the registered activity and the isAuth flag,
 * both read by the 401 handling on whichever thread runs the request.
 */
object NewIqraalyWebClient {
    /**
     * Applied to the connect, read, write and whole-call timeouts alike, so a single request is
     * bounded to about 30 seconds overall.
     */
    private const val TIMEOUT_SEC: Long = 30
    private var currentActivity: Activity? = null
    /**
     * Registers the activity for 401 handling and clears isAuth, so the next 401 can trigger login
     * navigation again even if one was already sent.
     */
    fun currentActivity(activity: Activity) {
        currentActivity = activity
        isAuth = false
    }

    /**
     * Set once a GoToLogin event has been posted. While it is true, later 401 responses post
     * nothing, until currentActivity() resets it.
     */
    private var isAuth = false
    /**
     * Application used for the connectivity check, the local-country header and the device-uniqid
     * header.
     */
    internal val app = IqraalyApplication.app


    /**
     * Builds a new logging interceptor on each invocation. BODY logs request and response headers
     * and bodies, NONE logs nothing, and isDev() chooses between them.
     */
    private val loggingInterceptor = {
        HttpLoggingInterceptor()
            .setLevel(if (isDev()) HttpLoggingInterceptor.Level.BODY else HttpLoggingInterceptor.Level.NONE)
    }

    /**
     * Resolves to the function overload connectivityInterceptor(Application), since this
     * property's own type takes no argument, so each client build gets its own interceptor
     * instance.
     */
    private val connectivityInterceptor: () -> Interceptor = {
        connectivityInterceptor(app)
    }

    /**
     * Invoked by each CallAPI method. Every invocation builds a new OkHttpClient and Retrofit
     * through retrofit() and creates a fresh EndPoints proxy, and nothing built here is cached
     * between calls.
     */
    private val endPoints: () -> EndPoints = {
        retrofit().create(EndPoints::class.java)
    }

    /**
     * Builds the client from httpClient() and points Retrofit at BuildConfig.BASE_URL. Relative
     * endpoint paths such as "v2.2/home" are resolved against it, which Retrofit only accepts when
     * the base URL ends with a slash.
     */
    internal val retrofit: () -> Retrofit = {
        val okHttpClient = httpClient().build()
        getRetrofitBuilder(okHttpClient, BuildConfig.BASE_URL).build()
    }


    /**
     * Prefixes a raw token with the Bearer scheme, e.g. "abc" becomes "Bearer abc".
     */
    private fun toBearerToken(bearerTokenValue: String) = "Bearer $bearerTokenValue"

    /**
     * Lets EndPoints methods return Deferred. Retrofit asks the registered factories in order and
     * uses the first that accepts a return type, so the RxJava factory added earlier handles
     * Single, Observable and Completable, and this one handles Deferred.
     */
    private fun Retrofit.Builder.addCoroutinesAdapter(): Retrofit.Builder {
        return addCallAdapterFactory(CoroutineCallAdapterFactory())
    }

    /**
     * Added in every build. The level chosen in loggingInterceptor is what keeps it silent outside
     * dev builds.
     */
    private fun addLoggingInterceptorDevOnly(builder: OkHttpClient.Builder): OkHttpClient.Builder {
        return builder.addInterceptor(loggingInterceptor())
    }

    /**
     * Added last, which makes it the innermost application interceptor, closest to the network.
     */
    private fun addConnectivityInterceptor(builder: OkHttpClient.Builder): OkHttpClient.Builder {
        return builder.addInterceptor(connectivityInterceptor())
    }

    /**
     * Order matters. OkHttp runs application interceptors in the order they were added, so a
     * request passes the header interceptor first, then logging (which therefore sees the added
     * headers), then the connectivity interceptor. The response travels back the other way and
     * reaches chechAuthCode last. If the network fails, the connectivity interceptor throws
     * instead, and chechAuthCode never runs.
     */
    internal fun httpClient() = addConnectivityInterceptor(
        addLoggingInterceptorDevOnly(
            addBearerTokenInterceptor(
                OkHttpClient.Builder()
            )
        )
    ).setTimeout(TIMEOUT_SEC)

    /**
     * Subclass of the app's connectivity exception, so callers that handle NoConnectivityException
     * also catch it. Its message is fixed.
     */
    class NoInternetException : NoConnectivityException() {
        override val message: String = "No internet connection"
    }

    /**
     * Returns the response unchanged in every case; only the side effects differ. On a 401 with a
     * registered MainActivity and isAuth false, it sets isAuth and posts GoToLogin to that
     * activity's eventReceiver, so later 401s seen after the flag is set post nothing. Any other
     * code, 2xx included, is only logged at debug level, e.g. a 200 logs "200" under the tag
     * "networkError : ".
     */
    private fun chechAuthCode(response: Response): Response {
        when (response.code) {

            401 -> {
                // Without a registered activity there is nowhere to send the login event, so the
                // 401 goes back to the caller as is.
                currentActivity ?: return response
                if (currentActivity is MainActivity && !isAuth) {
                    isAuth = true
                    (currentActivity as MainActivity).eventReceiver.goToLogin(GoToLogin())
                }
            }

            else -> Log.d("networkError : ", response.code.toString())

        }
        return response
    }

    /**
     * Value for the local-country header. It is the country from getUserCountry, or the literal
     * "N/A" when that is null or empty, so the header always carries a non-empty value.
     */
    private fun checkCountryIso(): String {
        val country = getUserCountry(app)
        return if (!country.isNullOrEmpty()) {
            country
        } else {
            "N/A"
        }
    }

    /**
     * Added first, so this interceptor is the outermost one; see httpClient() for the full order.
     */
    private fun addBearerTokenInterceptor(builder: OkHttpClient.Builder): OkHttpClient.Builder {
        return builder.addInterceptor(bearerTokenInterceptor())
    }

    private fun Retrofit.Builder.addGsonFactory(): Retrofit.Builder {
        return addConverterFactory(GsonConverterFactory.create())
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
    }

    /**
     * Takes a ready client and base URL and adds the converter and both adapters. retrofit() calls
     * it with BASE_URL.
     */
    internal fun getRetrofitBuilder(client: OkHttpClient, baseUrl: String): Retrofit.Builder {
        return Retrofit.Builder()
            .baseUrl(baseUrl)
            .client(client)
            .addGsonFactory()
            .addCoroutinesAdapter()
    }

    /**
     * The connect, read and write limits each apply to one I/O phase. callTimeout bounds the whole
     * call, including redirects and retries.
     */
    private fun OkHttpClient.Builder.setTimeout(timeoutInSec: Long): OkHttpClient.Builder {
        return connectTimeout(timeoutInSec, TimeUnit.SECONDS)
            .readTimeout(timeoutInSec, TimeUnit.SECONDS)
            .writeTimeout(timeoutInSec, TimeUnit.SECONDS)
            .callTimeout(timeoutInSec, TimeUnit.SECONDS)

    }

    /**
     * Case-insensitive substring match. For example, VERSION_NAME "3.1-DEV" counts as dev and gets
     * BODY logging, while "3.1" does not.
     */
    private fun isDev(): Boolean = BuildConfig.VERSION_NAME.contains("dev", true)

    /**
     * Innermost application interceptor. Any exception from the rest of the chain, timeouts
     * included, is printed and rethrown as NoInternetException. Callers therefore never see the
     * original exception type, and the header interceptor's chechAuthCode does not run for that
     * call.
     */
    internal fun connectivityInterceptor(application: Application): Interceptor {
        return Interceptor { chain ->
            return@Interceptor try {

                application.isNotInternetConnected()

                // Proceeds with a rebuilt copy of the request that carries the same URL, headers
                // and body.
                chain.proceed(chain.request().newBuilder().build())

            } catch (e: Exception) {
                // Any failure while proceeding is reported as missing connectivity
                e.printStackTrace()
                // No cause is attached, so the stack trace printed above is the only record of the
                // original failure.
                throw NoInternetException()
            }
        }
    }

    /**
     * Reads the active network from ConnectivityManager. When there is no active network it
     * returns false; otherwise it returns that network's isConnected state.
     */
    private fun Application.isInternetConnected(): Boolean {
        val connectivityManager = this.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val activeNetwork = connectivityManager.activeNetworkInfo

        return if (activeNetwork.isNotNull()) {
            activeNetwork!!.isConnected
        } else false

    }

    private fun Application.isNotInternetConnected(): Boolean {
        return !isInternetConnected()
    }

    /**
     * Adds five headers to each outgoing request: the token from bearerToken(), the country from
     * checkCountryIso(), the device id from getAndroidId, a fixed app type and the build's version
     * name. These values are computed on each request, so their current values are used every time
     * without rebuilding the client.
     */
    private fun bearerTokenInterceptor(): Interceptor {
        return Interceptor { chain ->
            val builder = chain.request().newBuilder()
                .addHeader("Authorization", bearerToken())
                .addHeader("local-country", checkCountryIso())
                .addHeader("device-uniqid", getAndroidId(app))
                .addHeader("app-type", "android")
                .addHeader("app-version", BuildConfig.VERSION_NAME)

            // The response has already passed back through the connectivity and logging
            // interceptors. chechAuthCode sees it last and hands it to the caller.
            val response = chain.proceed(builder.build())
            return@Interceptor chechAuthCode(response)
        }
    }


    interface EndPoints {
        @GET("packages")
        fun getPlans(): Deferred<subscriptionDatav2>

        @GET("v2.2/home")
        fun getHomeCollections(@Query("page") page: Int): Deferred<NewHome>

        @GET("segmentation-popup")
        fun getSegmentationPopup(): Deferred<SegmentationPopup>

        @GET("v1/home-data")
        fun getHomeHeader(): Deferred<HomeHeader>

        @FormUrlEncoded
        @POST("android/fcmtoken/register")
        fun registerFCMToken(@Field("token") fcmToken: String): Deferred<RegisterFCMResponse>

        /**
         * A null bookId makes the call fail, because Retrofit does not accept null path values.
         */
        @GET("v2/book/{book_id}")
        fun getBookInfo(@Path("book_id") bookId: String?): Deferred<BookApiData>

        @GET("messages")
        fun getMessagesList(@Query("page") pageNumber: Int): Deferred<MessagesListResponse>

        @GET("paymob/saved-cards")
        fun getSavedCards(): Deferred<SavedCardsResponse>

        @GET("last-order-info")
        fun fawryLastUsedData(): Deferred<FawryLastSavedData>

        @GET("paymob/saved-mobile-wallets")
        fun getSavedWallets(): Deferred<PaymobSavedWalletsResponse>

        /**
         * Sends no parameters. The only per-device data the server receives is the interceptor's
         * headers, such as device-uniqid.
         */
        @GET("auth/register-anonymous")
        fun skipRegistration(): Deferred<SkipRegistrationResponse>

        /**
         * Plain Single<Login>, so a non-2xx reply surfaces as a stream error. A 401 here also
         * passes through chechAuthCode, which may post GoToLogin.
         */
        @FormUrlEncoded
        @POST("auth/login")
        fun userLogin(
            @Field("email") userName: String,
            @Field("password") password: String
        ): Single<Login>

        @FormUrlEncoded
        @POST("auth/register")
        fun register(
            @Field("name") userName: String,
            @Field("email") email: String,
            @Field("password") password: String
        ): Single<Register>

        @FormUrlEncoded
        @POST("auth/facebook-login")
        fun userFacebookLogin(@Field("facebook_token") token: String): Single<Register>

        /**
         * Two overloads share this endpoint; this one leaves out the email field entirely.
         * CallAPI.socialAuthentication picks between them.
         */
        @FormUrlEncoded
        @POST("auth/social-login")
        fun googleAuthentication(
            @Field("token") id: String,
            @Field("type") loginType: String,
            @Field("name") userName: String
        ): Single<retrofit2.Response<Register>>

        /**
         * Same request as the overload above, with an email field added.
         */
        @FormUrlEncoded
        @POST("auth/social-login")
        fun googleAuthentication(
            @Field("token") id: String,
            @Field("type") loginType: String,
            @Field("name") userName: String,
            @Field("email") email: String
        ): Single<retrofit2.Response<Register>>


        /**
         * Book and narrator ratings are sent as the indexed form keys rating[1] and rating[2]. A
         * null review is left out of the form.
         */
        @FormUrlEncoded
        @POST("books/review/create")
        fun rateBook(
            @Field("show_id") bookId: Int,
            @Field("rating[1]") bookRate: Int,
            @Field("rating[2]") narratorRate: Int,
            @Field("review") comment: String?
        ): Deferred<RateBookResponse>

        @FormUrlEncoded
        @POST("activate/promocode")
        fun sendRegistrationPromoCode(@Field("code") registrationCode: String): Deferred<RegistrationCodeResponse>

        /**
         * The device id goes in the form as device_unique_key, in addition to the device-uniqid
         * header that the interceptor adds.
         */
        @FormUrlEncoded
        @POST("activate/fawry-order-code")
        fun sendFawryRegistrationCode(
            @Field("registration_code") registrationCode: String,
            @Field("device_unique_key") deviceId: String
        ): Deferred<RegistrationCodeResponse>

        /**
         * Null content, email or mobile values are omitted from the form rather than sent empty.
         */
        @FormUrlEncoded
        @POST("v2/customer_request")
        fun sendPrblem(
            @Field("content") content: String?,
            @Field("email") email: String?,
            @Field("mobile") mobile: String?,
            @Field("problem_id") problem_id: Int
        ): Deferred<HelperRespnse>

        @GET("v2/help")
        fun getHelperList(): Deferred<HelperData>

        @FormUrlEncoded
        @POST("v2/tpay/create")
        fun createTPayContract(
            @Field("mobile_number") mobileNumber: String,
            @Field("mobile_operator_id") mobileOperatorId: String,
            @Field("plan_id") planId: String
        ): Deferred<CreateTPayContractResponse>

        @FormUrlEncoded
        @POST("v2/tpay/verify")
        fun verifyTPayContract(@Field("pin_code") pinCode: String): Deferred<TPayContractVerifyResponse>

        @GET("v2/tpay/cancel")
        fun cancelTPaySubscription(): Deferred<TPayContractCancelResponse>

        @GET("v2/tpay/pincode/resend")
        fun resendPinCode(): Deferred<ResendTPayPinCodeResponse>

        /**
         * The defaults fill user, platform and extra when a caller omits them.
         * CallAPI.sendBackendEvents passes all three explicitly, with platform "2".
         */
        @FormUrlEncoded
        @POST("v2/log/event")
        fun sendBackendEvents(
            @Field("user_id") user_id: String = "dummy",
            @Field("platform_id") platform_id: String = "2",
            @Field("event") event: String,
            @Field("extra") extra: String = "none"
        ): Deferred<EventLoggerResult>


        @GET("v2/init")
        fun getAdsSpots(): Deferred<AdsResults>


        /**
         * The page is a path segment, not a query parameter. For example, page "3" and query "x"
         * request v2/search/3?query=x.
         */
        @GET("v2/search/{page}")
        fun bookSearch(@Path("page") page: String, @Query("query") query: String): Observable<APIResponse>

        /**
         * Same endpoint as getAboutBook. This variant returns a raw Call for the caller to execute
         * or enqueue; the other wraps the full Response in a Single.
         */
        @GET("v3/books/{book_id}")
        fun aboutBookApi(@Path("book_id") bookId: String?): Call<BookApiData>

        @GET("v3/books/{book_id}")
        fun getAboutBook(@Path("book_id") bookId: String?): Single<retrofit2.Response<BookApiData>>

        /**
         * A null episodeId or notes value is omitted from the form. mark is always sent.
         */
        @FormUrlEncoded
        @POST("bookmarks")
        fun addingBookmark(
            @Field("episode_id") episodeId: String?,
            @Field("notes") notes: String?, @Field("mark") mark: String
        ): Deferred<ResponseBase>

        /**
         * The parameter type is nullable, but a null value makes the call fail, because Retrofit
         * rejects null path values.
         */
        @DELETE("bookmarks/{bookmark_id}")
        fun deleteBookmark(@Path("bookmark_id") bookmarkId: Int?): Deferred<ResponseBase>

        @GET("bookmarks/episode/{episode_id}")
        fun getBookmarkList(@Path("episode_id") episodeId: String?): Deferred<BookmarkData>

        @FormUrlEncoded
        @POST("favourites")
        fun addingFavouriteBook(@Field("show_id") showId: String?): Deferred<ResponseBase>

        @DELETE("favourites/{book_id}")
        fun deleteFavouriteBook(@Path("book_id") bookId: String?): Deferred<ResponseBase>

        /**
         * A null page sends the request without a page parameter.
         */
        @GET("v2/favourites")
        fun getFavouriteBooks(@Query("page") page: Int?): Deferred<FavoritesBase>

        @GET("v2/bookmarks")
        fun getBookmarks(@Query("page") page: Int?): Deferred<BookmarkBase>

        @GET("v2/my-library")
        fun getMyLibraryData(): Deferred<MyLibraryModel>

        @GET("v2/episodes/{episode_id}/book")
        fun getChaperById(@Path("episode_id") episodeId: String?): Call<ChapterById>

        /**
         * Four methods post to v2/auth/update-profile with different field sets: the full profile,
         * the phone only, the email only, and a multipart picture.
         */
        @FormUrlEncoded
        @POST("v2/auth/update-profile")
        fun updateUserData(
            @Field("mobile") phoneNumber: String,
            @Field("gender") gender: String,
            @Field("email") email: String,
            @Field("birth_date") dataOfBirth: String,
            @Field("username") name: String
        ): Single<UpdatePorfile>

        @FormUrlEncoded
        @POST("v2/auth/update-profile")
        fun updateUserPhone(@Field("mobile") phoneNumber: String): Single<UpdateMobile>

        @FormUrlEncoded
        @POST("v2/auth/update-profile")
        fun updateUserEmail(@Field("email") email: String): Deferred<UpdateMobile>

        @Multipart
        @POST("v2/auth/update-profile")
        fun updateProfilePicture(@Part picture: MultipartBody.Part): Single<APIResponse>

        @GET("auth/user-profile")
        fun getUserProfile(): Call<FullUser>

        @GET("generate_delete_account_otp")
        fun generateDeleteOTP(): Deferred<DeleteAccountResponse>

        @FormUrlEncoded
        @POST("delete_account")
        fun deleteAccount(@Field("otp") otp: Int): Deferred<DeleteAccountResponse>

        @FormUrlEncoded
        @POST("campaigns/subscribe")
        fun subscribeOncampaigns(@Field("campaign_id") campaignId: String): Single<ResponseBase>

        @FormUrlEncoded
        @POST("auth/forgot-password")
        fun resetPassword(@Field("email") email: String): Single<APIResponse>

        @FormUrlEncoded
        @POST("auth/reset-password")
        fun sendNewPassword(
            @Field("code") code: String,
            @Field("password") newPassword: String,
            @Field("password_confirmation") confirmPassword: String
        ): Single<ResponseBase>

        @FormUrlEncoded
        @POST("auth/update-password")
        fun updatePassword(
            @Field("old_password") oldPassword: String,
            @Field("password") newPassword: String,
            @Field("password_confirmation") confirmPassword: String
        ): Single<ResponseBase>

        @GET("book-reminder/configuration")
        fun getBookReminderConfiguration(): Deferred<BookReminderConfigurationResponse>

        /**
         * Duration is always sent, while a null episodeId or country is left out of the form.
         */
        @FormUrlEncoded
        @POST("reports/listening-session")
        fun reportListening(
            @Field("episode_id") episodeId: String?,
            @Field("duration") duration: Int,
            @Field("country") country: String?
        ): Observable<APIResponse>


        /**
         * Data and signature are posted unchanged as form fields. The restore endpoint below takes
         * the same pair.
         */
        @FormUrlEncoded
        @POST("google/verify-subscription")
        fun verifySubscription(
            @Field("data") data: String,
            @Field("signature") signature: String
        ): Single<APIResponse>

        @FormUrlEncoded
        @POST("google/restore-subscription")
        fun restorSubscription(
            @Field("data") data: String,
            @Field("signature") signature: String
        ): Single<APIResponse>

        @GET("user/subscriptions")
        fun userSubscription(): Single<Purchases>

        @FormUrlEncoded
        @POST("custom-lists")
        fun createCustomList(@Field("name") listName: String, @Field("show_id") bookId: String?): Deferred<ResponseBase>

        @GET("custom-lists")
        fun getCustomList(): Deferred<CustomLists>

        @DELETE("custom-lists/{id}")
        fun deleteCustomList(@Path("id") listId: Int?): Deferred<CustomLists>

        @GET("custom-lists/books/{id}")
        fun getCustomListBooks(@Path("id") listId: String): Deferred<CustomListBooks>

        @FormUrlEncoded
        @POST("custom-lists/books")
        fun addBookCustomList(@Field("list_id") listId: String, @Field("show_id") bookId: String): Deferred<ResponseBase>

        @FormUrlEncoded
        @HTTP(method = "DELETE", path = "custom-lists/books", hasBody = true)
        fun deleteBookCustomList(
            @Field("list_id") listId: String,
            @Field("show_id") bookId: String
        ): Deferred<ResponseBase>

        @FormUrlEncoded
        @HTTP(method = "PUT", path = "custom-lists", hasBody = true)
        fun changeCustomListName(@Field("list_id") listId: String, @Field("name") name: String): Deferred<ResponseBase>

        @GET("categories")
        fun getCategories(): Deferred<Categories>

        /**
         * Returns the full Response, so non-2xx replies arrive as values carrying their status and
         * error body rather than as stream errors.
         */
        @GET("help-center/faqs")
        fun getFAQ(): Single<retrofit2.Response<FAQResponse>>

        /**
         * Completable, so only completion or an error reaches the caller. isPositive is sent as an
         * integer form field.
         */
        @FormUrlEncoded
        @POST("help-center/feedback")
        fun submitFaqFeedBack(@Field("question_id") questionId: Int, @Field("is_positive") isPositive: Int): Completable

        /**
         * Wrapped in Response, so the Deferred completes normally on non-2xx codes and the caller
         * checks the status itself.
         */
        @GET("user/listened-minutes")
        fun getListenedMinutes(): Deferred<retrofit2.Response<ListenedMinutesResponse>>

        /**
         * Every value, the price included, is sent as a string form field. The result nests
         * FawryData in IqraalyResponse inside a full Response.
         */
        @FormUrlEncoded
        @POST("v2/fawry/orders")
        fun subscribeToFawry(
            @Field("user_id") userId: String,
            @Field("customer_name") userName: String,
            @Field("product_id") planId: String,
            @Field("product_name") planName: String,
            @Field("price_egp") price: String,
            @Field("email") email: String,
            @Field("mobile") mobile: String
        ): Deferred<retrofit2.Response<IqraalyResponse<FawryData>>>

        /**
         * Here the path id is bound to a parameter named chapterId. The result is a Response
         * around a list of ChapterUrlResponseData.
         */
        @GET("v2/books/{id}/download")
        fun getChapterUrls(@Path("id") chapterId: String): Deferred<retrofit2.Response<IqraalyResponse<List<ChapterUrlResponseData>>>>

        /**
         * collectionId and myListens are nullable queries that drop out of the URL when null. For
         * example, passing only page "1" requests collection-shows?page=1.
         */
        @GET("collection-shows")
        fun getBookListByCollectionId(
            @Query("collection_id") collectionId: String?,
            @Query("page") page: String,
            @Query("mylistens") myListens: Int?
        ): Call<BookListByCollectionId>

        @GET("books/category")
        fun getBookListByCategoryId(
            @Query("category_id") collectionId: String,
            @Query("page") page: String
        ): Single<APIResponse>

        @GET("books")
        fun getBookListAlphabetically(@Query("page") page: String): Single<APIResponse>

        @GET("books/author")
        fun getBookListByAuthorId(
            @Query("author_id") authorId: String,
            @Query("page") page: String
        ): Single<APIResponse>

        @GET("books/narrator")
        fun getBookListByNarratorId(
            @Query("narrator_id") narratorId: String,
            @Query("page") page: String
        ): Single<APIResponse>

        /**
         * POST with no declared body, for which Retrofit sends an empty request body. It returns a
         * raw Call that starts only when executed or enqueued.
         */
        @POST("auth/logout")
        fun logout(): Call<APIResponse>

        @POST("email/verify/resend")
        fun resendOtp(): Deferred<ReceiveVerifyEmailResponse>


        /**
         * VerifyEmailBody is serialised to JSON by the Gson converter.
         */
        @POST("email/verify")
        fun verifyOtp(@Body otp: VerifyEmailBody): Deferred<DeleteAccountResponse>

        /**
         * A null chapterId leaves the episode_id query out of the URL.
         */
        @GET("book/download_episode")
        fun getEpisodeDownloadUrl(@Query("episode_id") chapterId: String?): Single<APIResponse>

        /**
         * JSON body, built by CallAPI.downloadEpisodeFinished from the chapter id.
         */
        @POST("book/download_episode_finished")
        fun downloadEpisodeFinished(@Body downloadEpisodeFinished: DownloadEpisodeFinishedBody): Single<APIResponse>

        /**
         * PaymobApiBody is sent as a JSON body through Gson.
         */
        @POST("paymob/pay")
        fun getPaymentUrl(@Body paymobApiBody: PaymobApiBody): Deferred<PaymobPayResponse>

        @GET("media-server/credentials")
        fun getMediaServerCredentials(): Call<MediaServerCredentialsResponse>

    }

    /**
     * Facade the app calls. Each method gets a freshly built EndPoints from endPoints() and
     * returns the adapter's result unchanged. Deferred results from the coroutine adapter start
     * the request at once. Single, Observable and Completable wait for a subscriber, and Call
     * waits for execute or enqueue.
     */
    object CallAPI {

        fun getPlans(): Deferred<subscriptionDatav2> =
            endPoints().getPlans()

        fun getHomeCollections(page: Int): Deferred<NewHome> =
            endPoints().getHomeCollections(page)

        fun getHomeHeader(): Deferred<HomeHeader> =
            endPoints().getHomeHeader()

        fun getSegmentationPopup(): Deferred<SegmentationPopup> =
            endPoints().getSegmentationPopup()

        fun registerFCMToken(fcmToken: String): Deferred<RegisterFCMResponse> =
            endPoints().registerFCMToken(fcmToken)

        fun getBookInfo(bookId: String?): Deferred<BookApiData> =
            endPoints().getBookInfo(bookId)

        fun getMessagesList(pageNumber: Int): Deferred<MessagesListResponse> =
            endPoints().getMessagesList(pageNumber)

        fun getSavedCards(): Deferred<SavedCardsResponse> =
            endPoints().getSavedCards()

        fun getFawryLastSavedData(): Deferred<FawryLastSavedData> =
            endPoints().fawryLastUsedData()

        fun getSavedWallets(): Deferred<PaymobSavedWalletsResponse> =
            endPoints().getSavedWallets()

        fun skipRegistration(): Deferred<SkipRegistrationResponse> =
            endPoints().skipRegistration()

        fun userLogin(userName: String, password: String): Single<Login> =
            endPoints().userLogin(userName, password)

        fun register(
            userName: String,
            email: String,
            password: String
        ): Single<Register> =
            endPoints().register(userName, email, password)

        fun userFacebookLogin(token: String): Single<Register> =
            endPoints().userFacebookLogin(token)

        fun socialAuthentication(
            id: String,
            loginType: String,
            userName: String,
            email: String?
        ): Single<retrofit2.Response<Register>> =
            if (email.isNullOrBlank())
                endPoints().googleAuthentication(id, loginType, userName)
            else endPoints().googleAuthentication(id, loginType, userName, email)

        fun rateBook(
            bookId: Int,
            bookRate: Int,
            narratorRate: Int,
            comment: String?
        ): Deferred<RateBookResponse> =
            endPoints().rateBook(bookId, bookRate, narratorRate, comment)

        fun sendRegistrationCode(
            registrationCode: String,
            deviceId: String
        ): Deferred<RegistrationCodeResponse> =
            endPoints().sendRegistrationPromoCode(registrationCode)

        fun sendFawryRegistrationCode(
            registrationCode: String,
            deviceId: String
        ): Deferred<RegistrationCodeResponse> =
            endPoints().sendFawryRegistrationCode(registrationCode, deviceId)

        fun sendProblem(
            content: String?,
            email: String?,
            mobile: String?,
            problem_id: Int
        ): Deferred<HelperRespnse> =
            endPoints().sendPrblem(content, email, mobile, problem_id)

        fun getHelperList(): Deferred<HelperData> =
            endPoints().getHelperList()

        fun createTPayContract(
            mobileNumber: String,
            mobileOperatorId: String,
            planId: String
        ): Deferred<CreateTPayContractResponse> =
            endPoints().createTPayContract(mobileNumber, mobileOperatorId, planId)

        fun verifyTPayContract(pinCode: String): Deferred<TPayContractVerifyResponse> =
            endPoints().verifyTPayContract(pinCode)

        fun cancelTPaySubscription(): Deferred<TPayContractCancelResponse> =
            endPoints().cancelTPaySubscription()

        fun resendPinCode(): Deferred<ResendTPayPinCodeResponse> =
            endPoints().resendPinCode()

        /**
         * Platform is passed as "2", the same value as the interface default. userId and extra
         * come from the caller, so the "dummy" and "none" defaults never apply through this
         * method.
         */
        fun sendBackendEvents(
            userId: String,
            eventName: String,
            extra: String
        ): Deferred<EventLoggerResult> =
            endPoints().sendBackendEvents(userId, "2", eventName, extra)

        fun getAdsSpots(): Deferred<AdsResults> =
            endPoints().getAdsSpots()

        fun getSearchedBook(page: String, bookName: String): Observable<APIResponse> =
            endPoints().bookSearch(page, bookName)

        fun getAboutBookApi(bookId: String?): Call<BookApiData> =
            endPoints().aboutBookApi(bookId)

        fun getAboutBook(bookId: String?): Single<retrofit2.Response<BookApiData>> =
            endPoints().getAboutBook(bookId)

        fun addingBookmark(
            episodeId: String?,
            note: String?,
            mark: String
        ): Deferred<ResponseBase> =
            endPoints().addingBookmark(episodeId, note, mark)

        fun deleteBookmark(bookmarkId: Int?): Deferred<ResponseBase> =
            endPoints().deleteBookmark(bookmarkId)

        fun getBookmarkList(episodeId: String?): Deferred<BookmarkData> =
            endPoints().getBookmarkList(episodeId)

        fun addingFavouriteBook(bookId: String?): Deferred<ResponseBase> =
            endPoints().addingFavouriteBook(bookId)

        fun deleteFavouriteBook(bookId: String?): Deferred<ResponseBase> =
            endPoints().deleteFavouriteBook(bookId)

        fun getMyLibraryData(): Deferred<MyLibraryModel> =
            endPoints().getMyLibraryData()

        fun getFavouriteBook(page: Int?): Deferred<FavoritesBase> =
            endPoints().getFavouriteBooks(page)

        /**
         * Takes a non-null page, unlike getFavouriteBook, so the page parameter is always sent.
         */
        fun getAllBookmarks(page: Int): Deferred<BookmarkBase> =
            endPoints().getBookmarks(page)

        fun getChaperById(episodeId: String?): Call<ChapterById> =
            endPoints().getChaperById(episodeId)

        fun updateUserData(
            phoneNumber: String,
            gender: String,
            email: String,
            dataOfBirth: String,
            name: String
        ): Single<UpdatePorfile> =
            endPoints().updateUserData(phoneNumber, gender, email, dataOfBirth, name)

        fun updateUserPhone(phoneNumber: String): Single<UpdateMobile> =
            endPoints().updateUserPhone(phoneNumber)

        fun updateUserEmail(email: String): Deferred<UpdateMobile> =
            endPoints().updateUserEmail(email)

        fun updateProfilePic(picture: MultipartBody.Part): Single<APIResponse> =
            endPoints().updateProfilePicture(picture)

        fun getUserProfile(): Call<FullUser> =
            endPoints().getUserProfile()

        fun subscribeOncampaigns(campaignId: String): Single<ResponseBase> =
            endPoints().subscribeOncampaigns(campaignId)

        fun resetPassword(email: String): Single<APIResponse> =
            endPoints().resetPassword(email)

        fun sendNewPassword(
            code: String,
            newPassword: String,
            confirmPassword: String
        ): Single<ResponseBase> =
            endPoints().sendNewPassword(code, newPassword, confirmPassword)

        fun updatePassword(oldPassword: String, newPassword: String, confirmPassword: String): Single<ResponseBase> =
            endPoints().updatePassword(oldPassword, newPassword, confirmPassword)

        fun getBookReminderConfiguration(): Deferred<BookReminderConfigurationResponse> =
            endPoints().getBookReminderConfiguration()

        fun reportListening(
            episodeId: String?,
            duration: Int,
            country: String?
        ): Observable<APIResponse> =
            endPoints().reportListening(episodeId, duration, country)

        fun verifySubscription(data: String, signature: String): Single<APIResponse> =
            endPoints().verifySubscription(data, signature)

        fun restorSubscription(data: String, signature: String): Single<APIResponse> =
            endPoints().restorSubscription(data, signature)

        fun userSubscription(): Single<Purchases> =
            endPoints().userSubscription()

        fun createCustomList(listName: String, bookId: String?): Deferred<ResponseBase> =
            endPoints().createCustomList(listName, bookId)

        fun addBookcustomList(listId: String, bookId: String): Deferred<ResponseBase> =
            endPoints().addBookCustomList(listId, bookId)

        fun deleteBookcustomList(listId: String, bookId: String): Deferred<ResponseBase> =
            endPoints().deleteBookCustomList(listId, bookId)


        fun getCustomList(): Deferred<CustomLists> =
            endPoints().getCustomList()

        /**
         * The Int is passed to the interface's Int? parameter, so a value is always present here.
         */
        fun deleteCustomList(listId: Int): Deferred<CustomLists> =
            endPoints().deleteCustomList(listId)

        fun getCustomListBooks(listId: String): Deferred<CustomListBooks> =
            endPoints().getCustomListBooks(listId)

        fun getCategories(): Deferred<Categories> =
            endPoints().getCategories()

        fun changeCustomListName(listId: String, name: String): Deferred<ResponseBase> =
            endPoints().changeCustomListName(listId, name)

        fun getFAQ(): Single<retrofit2.Response<FAQResponse>> =
            endPoints().getFAQ()

        fun submitFaqFeedBack(questionId: Int, isPositive: Int): Completable =
            endPoints().submitFaqFeedBack(questionId, isPositive)

        fun getListenedMinutes(): Deferred<retrofit2.Response<ListenedMinutesResponse>> =
            endPoints().getListenedMinutes()

        fun subscribeToFawry(
            userId: String,
            userName: String,
            planId: String,
            planName: String,
            price: String,
            email: String,
            mobile: String
        ): Deferred<retrofit2.Response<IqraalyResponse<FawryData>>> =
            endPoints().subscribeToFawry(userId, userName, planId, planName, price, email, mobile)

        fun getChapterUrls(id: String): Deferred<retrofit2.Response<IqraalyResponse<List<ChapterUrlResponseData>>>> =
            endPoints().getChapterUrls(id)

        fun generateDeleteAccOTP(): Deferred<DeleteAccountResponse> =
            endPoints().generateDeleteOTP()

        fun deleteAccount(otp: Int): Deferred<DeleteAccountResponse> =
            endPoints().deleteAccount(otp)

        /**
         * myListens defaults to null, which leaves it out of the query.
         */
        fun getBookListByCollectionId(
            collectionId: String?,
            page: String,
            myListens: Int? = null
        ): Call<BookListByCollectionId> =
            endPoints().getBookListByCollectionId(collectionId, page, myListens)

        fun getBookListByCategoryId(
            categoryId: String,
            page: String
        ): Single<APIResponse> =
            endPoints().getBookListByCategoryId(categoryId, page)

        fun getBookListAlphabetically(page: String): Single<APIResponse> =
            endPoints().getBookListAlphabetically(page)

        fun getBookListByAuthorId(
            authorId: String,
            page: String
        ): Single<APIResponse> =
            endPoints().getBookListByAuthorId(authorId, page)

        fun getBookListByNarratorId(
            narratorId: String,
            page: String
        ): Single<APIResponse> =
            endPoints().getBookListByNarratorId(narratorId, page)

        fun logout(): Call<APIResponse> =
            endPoints().logout()

        fun sendVerifyEmailOtp(): Deferred<ReceiveVerifyEmailResponse> =
            endPoints().resendOtp()


        fun verifyEmail(otp: VerifyEmailBody): Deferred<DeleteAccountResponse> =
            endPoints().verifyOtp(otp)

        fun getEpisodeDownloadUrl(chapterId: String?): Single<APIResponse> =
            endPoints().getEpisodeDownloadUrl(chapterId)

        /**
         * Wraps the id in DownloadEpisodeFinishedBody and sends it as JSON. With a null id a body
         * is still sent, and Gson by default leaves null fields out of the JSON.
         */
        fun downloadEpisodeFinished(chapterId: String?): Single<APIResponse> =
            endPoints().downloadEpisodeFinished(DownloadEpisodeFinishedBody(chapterId))

        fun getPaymobPaymentUrl(paymobApiBody: PaymobApiBody): Deferred<PaymobPayResponse> =
            endPoints().getPaymentUrl(paymobApiBody)

        /**
         * Raw Call: nothing is sent until the caller executes or enqueues it.
         */
        fun getMediaServerCredentials(): Call<MediaServerCredentialsResponse> =
            endPoints().getMediaServerCredentials()
    }
}
