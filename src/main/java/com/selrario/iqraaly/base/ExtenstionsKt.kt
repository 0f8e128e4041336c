/*
 * Gathers app-wide helpers for Android screens, background work, preferences, images, media
 * metadata and formatting. Background work runs on Dispatchers.IO in GlobalScope. asyncTask wraps
 * it in an Arrow IO that returns its result on the main thread, and callAPI maps its result into
 * an Either of Result types. Image loads go through Glide: an optional loading view is shown
 * first, and the request listener or target hides it on success or failure. The fragment helpers
 * share the activity's supportFragmentManager, and addFragment and isFragmentAtTop both match the
 * top back-stack entry by tag. Many helpers read the default SharedPreferences, and the four
 * seek-icon helpers expect getSeekValue to return one of four known values.
 */
@file:JvmName("ExtenstionsKt")

package com.selrario.iqraaly.base

import android.animation.Animator
import android.annotation.SuppressLint
import android.app.Activity
import android.app.ActivityManager
import android.app.Application
import android.app.Service
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.support.v4.media.MediaMetadataCompat
import android.telephony.TelephonyManager
import android.util.Log
import android.view.View
import android.view.animation.TranslateAnimation
import android.view.inputmethod.InputMethodManager
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.preference.PreferenceManager

import arrow.core.Either
import arrow.core.None
import arrow.core.Option
import arrow.core.Some
import arrow.core.Try
import arrow.core.getOrElse
import arrow.effects.IO

import com.bumptech.glide.GenericTransitionOptions
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestBuilder
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.target.Target
import com.bumptech.glide.request.transition.Transition
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.selrario.iqraaly.R
import com.selrario.iqraaly.base.app.IqraalyApplication
import com.selrario.iqraaly.customviews.IqraalyEditText
import com.selrario.iqraaly.customviews.IqraalyTextView
import com.selrario.iqraaly.data.remote.newbackend.NewIqraalyWebClient
import com.selrario.iqraaly.managers.UserManager
import com.selrario.iqraaly.managers.billing.BillingManager
import com.selrario.iqraaly.model.User
import com.selrario.iqraaly.utility.Util
import com.muddzdev.styleabletoastlibrary.StyleableToast
import com.tapadoo.alerter.Alerter

import java.io.ByteArrayOutputStream
import java.net.URI
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import java.util.concurrent.TimeUnit

import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/** The Authorization header value for the signed-in user. */
val bearerToken = { UserManager.getUserManager(IqraalyApplication.app).accessToken.toBearerToken() }

/**
 * The fragment's context is null while it is detached, and it is passed to Util unchanged in that
 * case.
 */
val Fragment.isConnectedToInternet : Boolean get() =  Util.isInternetConnected(context)

fun Context.isConnectedToInternet() : Boolean =  Util.isInternetConnected(this)

fun Application.isSubscribedBlocking():  Boolean  =  BillingManager.isSubscribedBlocking(this)

/**
 * Nothing runs until the returned IO is run. attempt() turns a failure into Left, so the caller
 * receives Either<Throwable, A> instead of an exception.
 */
fun <A> asyncTask(block : () -> A ) : IO<Either<Throwable, A>>{
    return IO.async<A> { _, callback ->
        runAsync(block, callback);
    }.attempt()
}


/**
 * GlobalScope ties the job to no lifecycle, so it keeps running after the caller is gone. Try
 * catches what block throws, and each outcome reaches callback exactly once, from a child launch
 * on Dispatchers.Main.
 */
private fun <A> runAsync(block : () -> A, callback: (Either<Throwable, A>) -> Unit): Job = GlobalScope.launch(Dispatchers.IO) {
    Try {
        block()
    }.fold({ err -> launch(Dispatchers.Main) {
        callback(Either.left(err))
    } }, { res -> launch(Dispatchers.Main) {
        callback(Either.right(res))
    } })

}

/**
 * The getter builds a new list on every read, so a caller that changes the returned list does not
 * affect later reads. These keys survive clearPreferenceExcept.
 */
val keepKeysList: MutableList<String> get() {
    return mutableListOf("is_rated", "later_time", "is_first_run", "recent_anonymous", "sgmentation_map")
}

/**
 * Keys are copied to a list before the loop, so removing entries does not change the collection
 * being iterated. Each removed key gets its own edit, written asynchronously by apply(). An empty
 * keepKeys removes every key.
 */
fun Context.clearPreferenceExcept(keepKeys: List<String>) {
    val preferencesManager = PreferenceManager.getDefaultSharedPreferences(this)
    val keysList = preferencesManager.all.keys.toMutableList()
    keysList.forEach {
        if (!keepKeys.contains(it)) {
            preferencesManager.edit().remove(it).apply()
        }
    }
}

/**
 * commit() writes synchronously and returns true only if the cleared values reached storage.
 */
fun Context.clearPreference(): Boolean {
    val preferencesManager = PreferenceManager.getDefaultSharedPreferences(this)
    return preferencesManager.edit().clear().commit()
}

/**
 * Null and empty lists both give false; only a list with at least one element gives true.
 */
fun List<*>?.isNotNullOrEmpty() : Boolean = !(this == null || this.isEmpty())

/**
 * For example, "abc" becomes "Bearer abc".
 */
fun String.toBearerToken() = "Bearer $this"


/**
 * Makes a round trip through JPEG. The copy to RGB_565 drops alpha, the encode runs at quality (0
 * to 100, default 0 is the lowest), and the bytes are decoded into a new bitmap. The receiver is
 * not changed, and the size stays the same while detail is lost.
 */
fun Bitmap.compress(quality: Int = 0) : Bitmap {
    val byteStream = ByteArrayOutputStream()
    this.copy(Bitmap.Config.RGB_565, false).compress(Bitmap.CompressFormat.JPEG, quality, byteStream)
    val byteArray = byteStream.toByteArray()
    return BitmapFactory.decodeByteArray(byteArray, 0, byteArray.size)
}

/**
 * Awaits the Deferred that f returns. Any thrown error is printed and mapped: NoInternetException
 * becomes NoConnectionError and anything else becomes UnknownError.
 */
suspend fun <T> callAPI(f : suspend () -> Deferred<T>): Either<Result.Error, Result.Success<T>> {
    return Try {
        f().await()
    }.fold({ err ->
        err.printStackTrace()
        when(err) {
        is NewIqraalyWebClient.NoInternetException -> {
            Either.Left(
                Result.Error(
                    Errors.NoConnectionError
                )
            )
        }
        else ->{
            Either.Left(
                Result.Error(
                    Errors.UnknownError
                )
            )
        }
    } }, { res -> when {
        // A null result also becomes UnknownError, so Right only ever carries a non-null value.
        res.isNotNull() -> Either.Right(
            Result.Success(
                res
            )
        )
        else -> Either.Left(Result.Error(Errors.UnknownError))
    }
    })
}

/**
 *  To load image async
 **/
@JvmOverloads
fun ImageView.loadAsyncImage(url: String?, loadingView: View? = null, extras: (RequestBuilder<Drawable>) -> Unit = {}, placeHolder: Int? = null) {
    val builder = Glide.with(context).load(url)
    loadingView?.visibility = View.VISIBLE
    // If loadingView is null, the safe call yields null and no listener is attached. Otherwise the
    // listener hides the loading view when the load succeeds or fails.
    val listenedBuilder = builder.listener(loadingView?.createListener<Drawable>())
    // The value extras returns is ignored, so only changes it makes to the builder itself take
    // effect. It runs before the size override and fade below are added.
    extras(listenedBuilder)
    // Uses the view's width and height at the moment of the call, so the requested size depends on
    // whether the view has already been laid out.
    listenedBuilder.apply(RequestOptions().override(width, height))
        .transition(GenericTransitionOptions.with(android.R.anim.fade_in))
        .into(this)
}

/**
 * The target is not bound to any view. block runs on Dispatchers.IO, away from the main thread, so
 * it must not touch views directly. onFailed runs from the target's failure callback.
 */
fun Context.loadAsyncBitmap(url: String?, loadingView: View? = null, onFailed: () -> Unit = {}, block: (Bitmap) -> Any?) {
    val builder: RequestBuilder<Bitmap> = Glide.with(this).asBitmap().load(url)
    loadingView?.visibility = View.VISIBLE
    builder.into(object : SimpleTarget<Bitmap>(){
        override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
            // Anything block throws goes to this handler and is logged, rather than reaching the
            // default uncaught-exception handler.
            val exceptionHandler = CoroutineExceptionHandler { _, throwable ->
                Log.e("VIEW_EXTENSIONS", throwable.message, throwable)
            }
            GlobalScope.launch(Dispatchers.IO + exceptionHandler) {
                block(resource)
            }
            // The loading view is hidden here when a bitmap arrives, and in onLoadFailed otherwise.
            loadingView?.visibility = View.GONE
        }

        override fun onLoadFailed(errorDrawable: Drawable?) {
            loadingView?.visibility = View.GONE
            onFailed()
        }
    })
}

/**
 * The receiver may be null, in which case hiding does nothing. Each callback returns false, so
 * Glide still does its normal handling of placing the resource or error drawable into the target.
 */
fun <T> View?.createListener(): RequestListener<T> {
    return object : RequestListener<T> {
        override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<T>?, isFirstResource: Boolean): Boolean {
            Log.e("VIEW_EXTENSIONS", e?.message, e)
            this@createListener?.visibility = View.GONE
            return false
        }

        override fun onResourceReady(resource: T, model: Any?, target: Target<T>?, dataSource: DataSource?, isFirstResource: Boolean): Boolean {
            this@createListener?.visibility = View.GONE
            return false
        }
    }
}

/**
 * Stores the bitmap as JPEG bytes (quality 25 by default), so alpha and detail are lost. getBitmap
 * reads the same key back.
 */
fun Bundle.putBitmap(key: String, bitmap: Bitmap, quality :Int = 25){
    val byteStream = ByteArrayOutputStream()
    bitmap.compress(Bitmap.CompressFormat.JPEG, quality, byteStream)
    putByteArray(key, byteStream.toByteArray())
}


/**
 * Returns null when the key is absent or when the bytes cannot be decoded as an image.
 */
fun Bundle.getBitmap(key: String) : Bitmap?{
    return getByteArray(key)?.let {
        BitmapFactory.decodeByteArray(it, 0, it.size)
    }
}

/**
 * Hide view with animation
 *
 * @param hideIn animation duration (default 500 milliseconds).
 * @param delay initial delay in milliseconds (default 0).
 */
fun View.hide(hideIn: Long = 500, delay: Long = 0, onStart: () -> Unit = {}, onEnd: () -> Unit = {}, onCancel: () -> Unit = {}, onRepeat: () -> Unit = {}) = animate().alpha(0f).setDuration(hideIn).setStartDelay(delay).setListener(object : Animator.AnimatorListener {
    // Only alpha animates; visibility is unchanged, so a faded view still takes up space and
    // receives touches. animate() returns the view's single animator, so this listener replaces
    // the one set by any earlier show or hide on the same view.
    override fun onAnimationRepeat(animation: Animator) {
        onRepeat()
    }

    override fun onAnimationEnd(animation: Animator) {
        onEnd()
    }

    override fun onAnimationCancel(animation: Animator) {
        onCancel()
    }

    override fun onAnimationStart(animation: Animator) {
        onStart()
    }
}).also { it.start() }


/**
 * Show view with animation
 *
 * @param showIn animation duration (default 500 milliseconds).
 * @param delay initial delay in milliseconds (default 0).
 */
fun View.show(showIn: Long = 500, delay: Long = 0, onStart: () -> Unit = {}, onEnd: () -> Unit = {}, onCancel: () -> Unit = {}, onRepeat: () -> Unit = {}) = animate().alpha(1f).setDuration(showIn).setStartDelay(delay).setListener(object : Animator.AnimatorListener {
    // Animates alpha to 1 only. A view that is GONE or INVISIBLE stays that way and remains
    // unseen, and the listener replaces any earlier one, as in hide.
    override fun onAnimationRepeat(animation: Animator) {
        onRepeat()
    }

    override fun onAnimationEnd(animation: Animator) {
        onEnd()
    }

    override fun onAnimationCancel(animation: Animator) {
        onCancel()
    }

    override fun onAnimationStart(animation: Animator) {
        onStart()
    }
}).also { it.start() }


/**
 * Sets half alpha at once, with no animation, and returns the view so calls can be chained.
 */
fun View.dim(): View {
    this.alpha = 0.5f
    return this
}

fun View.bright(): View {
    this.alpha = 1f
    return this
}

/**
 * Only a view at exactly alpha 1 gets dimmed. Any other value, such as 0.5 or 0.3, goes back to 1.
 */
fun View.toggleDimBright(): View {
    if (this.alpha == 1f) this.alpha = 0.5f else this.alpha = 1f
    return this
}

/**
 * Returns early when the text is equal. Otherwise it fades out over 150 ms, swaps the text after a
 * 150 ms delay, then fades in over 300 ms, about 450 ms in all. Swaps posted by quick repeated
 * calls run in order, so the last call's text remains.
 */
fun TextView.animateSetText(incomingText: CharSequence) {
    if (incomingText == this.text) return

    this.animate().alpha(0f).setDuration(150).start()

    this.postDelayed({
        this.text = incomingText
        this.animate().alpha(1f).setDuration(300).start()
    }, 150)
}

/**
 * Does nothing when a fragment with the same tag is already visible; a hidden fragment with that
 * tag gets replaced by a new instance. The Lazy is read only after this check, so no fragment is
 * created when the call is skipped.
 */
fun AppCompatActivity.replaceFragment(incomingFragment: Lazy<Fragment>, tag: String, container: Int = R.id.home_fragments_container) {
    this.supportFragmentManager.findFragmentByTag(tag)?.let { fragment ->
        if (fragment.isVisible) {
            return
        }
    }

    val transaction = supportFragmentManager.beginTransaction()
    transaction.setCustomAnimations(R.anim.enter_b, R.anim.exit_a,
            R.anim.enter_a, R.anim.exit_b)
    // The replace is not added to the back stack. commitAllowingStateLoss also commits after state
    // has been saved, and in that case the change can be lost if the activity is recreated.
    transaction.replace(container, incomingFragment.value, tag).commitAllowingStateLoss()
}

/**
 * By default, the call returns without adding anything when the top back-stack entry is named tag,
 * so a repeated request does not stack two copies. A copy lower in the stack does not block the
 * add.
 */
fun AppCompatActivity.addFragment(incomingFragment: Lazy<Fragment>, tag: String
                                  , slide : Boolean = false, allowDuplicates : Boolean = false
                                  , allowOverDraw : Boolean = false) {
    if(!allowDuplicates){
        this.supportFragmentManager.apply {
            // backStackEntryCount - 1 is the index of the top entry; -1 means the stack is empty.
            val stackCount = backStackEntryCount - 1
            if(stackCount >= 0){
                getBackStackEntryAt(stackCount).name.let {
                    if(it == tag){ return }
                }
            }
        }
    }

    val transaction = supportFragmentManager.beginTransaction()
    // When slide is true, the _vertical animation resources are used; otherwise the same set as
    // replaceFragment is used.
    if(!slide){
        transaction.setCustomAnimations(R.anim.enter_b, R.anim.exit_a,
                R.anim.enter_a, R.anim.exit_b)
    }else{
        transaction.setCustomAnimations(R.anim.enter_b_vertical, R.anim.exit_a_vertical,
                R.anim.enter_a_vertical, R.anim.exit_b_vertical)
    }

    // Unless allowOverDraw is true, the fragments found in the three containers are hidden in this
    // same transaction. Popping it with back therefore shows them again.
    if(!allowOverDraw){
        val container = supportFragmentManager.findFragmentById(R.id.container)
        val homeFragment = supportFragmentManager.findFragmentById(R.id.home_fragments_container)
        val bookInfoFragment = supportFragmentManager.findFragmentById(R.id.fragment)
        container?.let {
            transaction.hide(it)
        }

        homeFragment?.let {
            transaction.hide(it)
        }

        bookInfoFragment?.let {
            transaction.hide(it)
        }
    }

    // The entry is named tag, so back removes it and undoes the hides, and the duplicate check and
    // isFragmentAtTop can match it later.
    transaction.add(R.id.container, incomingFragment.value, tag).addToBackStack(tag)
            .commitAllowingStateLoss()
}

/**
 * True only when the back stack is not empty and its top entry is named tag. Fragments shown
 * without the back stack, such as those from replaceFragment, never match.
 */
fun AppCompatActivity.isFragmentAtTop(tag: String) : Boolean {
    supportFragmentManager.apply {
       backStackEntryCount.also { stackCount ->
           if(stackCount-1 >= 0){
               if(getBackStackEntryAt(stackCount-1) != null
                       && getBackStackEntryAt(stackCount-1).name == tag){
                   return true
               }
           }
       }
    }

    return false
}

/**
 * The error toast uses context and the success toast uses activity. Both are null while the
 * fragment is detached.
 */
fun Fragment.toast(msg: String, isError : Boolean = false) {
    if (isError) {
        StyleableToast.makeText(context, msg, Toast.LENGTH_LONG, R.style.error).show()
    } else {
        StyleableToast.makeText(activity, msg, Toast.LENGTH_LONG, R.style.success).show()
    }
}

fun Activity.toast(msg: String, isError: Boolean = false) {
   if (isError) {
         StyleableToast.makeText(this, msg, Toast.LENGTH_LONG, R.style.error).show()
    } else {
         StyleableToast.makeText(this, msg, Toast.LENGTH_LONG, R.style.success).show()
    }
}

/**
 * Shows nothing while the fragment has no activity. The font is loaded from assets on every call.
 */
fun Fragment.notify(msg: Int, color : Int = R.color.color_app_orange_pumpkin){
    activity?.let {
        Alerter.create(it)
                .setText(msg)
                .setBackgroundColorRes(color)
                .setTextTypeface(Typeface.createFromAsset(it.assets, "Cairo-Regular.ttf"))
                .show()
    }
}

fun Activity.notify(msg: Int, color : Int = R.color.color_app_orange_pumpkin){
    Alerter.create(this)
            .setText(msg)
            .setBackgroundColorRes(color)
            .setTextTypeface(Typeface.createFromAsset(assets, "Cairo-Regular.ttf"))
            .show()
}

fun Fragment.notify(msg: String, color : Int = R.color.color_app_orange_pumpkin){
    activity?.let {
        Alerter.create(it)
                .setText(msg)
                .setBackgroundColorRes(color)
                .setTextTypeface(Typeface.createFromAsset(it.assets, "Cairo-Regular.ttf"))
                .show()
    }
}

/**
 * Zero and negative values are treated as 0. Hours are not capped. For example, 3,725,000 ms is 1
 * h, then 62 − 60 = 2 min, then 3725 − 3720 = 5 s, giving "01:02:05".
 */
fun Long.formatTime(): String {
    val day: Long = if(this <= 0) 0 else this

    return java.lang.String.format(
            Locale.ENGLISH,
            "%02d:%02d:%02d",
            TimeUnit.MILLISECONDS.toHours(day),
            TimeUnit.MILLISECONDS.toMinutes(day) - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(day)),
            TimeUnit.MILLISECONDS.toSeconds(day) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(day))
    )
}

/**
 * Any exception from the package lookup, such as a missing package, becomes None.
 */
fun getAppVersionName(app : Application): Option<String>{
    return Try {
        app.packageManager.getPackageInfo(app.packageName, 0).versionName
    }.toOption()
}

/**
 * Reads the Int versionCode field and gives None on any exception.
 */
fun getAppVersionCode(app : Application): Option<Int> {
    return Try {
        app.packageManager.getPackageInfo(app.packageName, 0).versionCode
    }.toOption()
}

/**
 * Has no hour field, so minutes keep counting past 59; 3,725,000 ms gives "62:05". Negative input
 * is not clamped.
 */
fun Long.formatTommss(): String {
    return java.lang.String.format(Locale.ENGLISH, "%02d:%02d",
            TimeUnit.MILLISECONDS.toMinutes(this),
            (TimeUnit.MILLISECONDS.toSeconds(this) - TimeUnit.MINUTES.toSeconds(
                    (TimeUnit.MILLISECONDS.toMinutes(this))
            ))
    )
}

/**
 * Accepts any string that parses as an Int except "-1", such as "42" or "-5". "abc", "" and
 * numbers outside the Int range are rejected.
 */
fun String.isValidChapterId() : Boolean{
    return this != "-1" && this.toIntOrNull() != null
}

/**
 * Uses the same rule as isValidChapterId.
 */
fun String.isValidBookId() : Boolean{
    return this != "-1" && this.toIntOrNull() != null
}

fun AppCompatActivity.getFragmentByTag(tag : String) : Option<Fragment>{
    return Option.fromNullable(supportFragmentManager.findFragmentByTag(tag))
}

val MediaMetadataCompat.author: String? get() = getString(MediaMetadataCompat.METADATA_KEY_AUTHOR)

val MediaMetadataCompat.artist: String? get() = getString(MediaMetadataCompat.METADATA_KEY_ARTIST)

val MediaMetadataCompat.displayTitle: String? get() = getString(MediaMetadataCompat.METADATA_KEY_DISPLAY_TITLE)

val MediaMetadataCompat.albumArt: Bitmap? get() = getBitmap(MediaMetadataCompat.METADATA_KEY_ALBUM_ART)

/**
 * Reads custom keys holding strings, not booleans. Whatever builds the metadata must write
 * "is_paid", "token" and "is_downloaded" under these exact names.
 */
val MediaMetadataCompat.isPaid: String? get() =  getString("is_paid")

/**
 * Declared non-null, so if the key is missing, reading title, id or uri fails with an exception
 * instead of returning null.
 */
val MediaMetadataCompat.title: String get() = this.getString(MediaMetadataCompat.METADATA_KEY_TITLE)

val MediaMetadataCompat.id: String get() = this.getString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID)

val MediaMetadataCompat.uri : Uri get() = Uri.parse(this.getString(MediaMetadataCompat.METADATA_KEY_MEDIA_URI))

val MediaMetadataCompat.token : String? get() = this.getString("token")

val MediaMetadataCompat.isDownloaded : String? get() = this.getString("is_downloaded")

/**
 * Returns the foreground flag of the first running service whose class name equals this service's
 * class, or false when there is none. On Android 8.0 and later, the system lists only the caller's
 * own services.
 */
fun Service.isForegroundService(): Boolean {
    val manager = this.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
    val runningServices = manager.getRunningServices(Integer.MAX_VALUE)
    if(runningServices == null || runningServices.size == 0) {
        return false
    }


    val services = runningServices
            .filter { it.service.className == javaClass.name }
    if(services.isEmpty())
    {
            return false
    }

    return services[0].foreground
}


/**
 * Tries the two-letter SIM country first. When that is missing and the phone is not CDMA, it falls
 * back to the network country. Any other case, or any exception, gives false.
 */
fun isInEgypt(context: Context): Boolean = Try{
    val telephonyManager = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager?
    if(telephonyManager == null){
        false
    }else{
        val simCountryIso = telephonyManager.simCountryIso
        if (simCountryIso != null && simCountryIso.length == 2){
            simCountryIso.toLowerCase(Locale.US).equals("eg", ignoreCase = true)
        }
        else if(telephonyManager.phoneType != TelephonyManager.PHONE_TYPE_CDMA){
            val networkCountryIso = telephonyManager.networkCountryIso
            if(networkCountryIso != null && networkCountryIso.length == 2){
                networkCountryIso.toLowerCase(Locale.US).equals("eg", ignoreCase = true)
            }else{
                 false
            }
        }else{
            false
        }
    }
}.getOrElse { false }

/**
 * Defaults to true when the preference was never set, and returns false while the fragment is
 * detached.
 */
fun Fragment.keepScreenOn(): Boolean{
    context?.let {
        val pref = PreferenceManager.getDefaultSharedPreferences(it)
        return  pref.getBoolean("do_not_turn_off_screen", true)
    }
    return false

}

/**
 * Defaults to false when the preference was never set.
 */
fun Context.downloadOverWifiOnly(): Boolean{
    val pref = PreferenceManager.getDefaultSharedPreferences(this)
    return  pref.getBoolean("download_over_wifi_only", false)
}

/**
 * Maps the stored seek value in ms to an icon. Any value other than 10000, 20000, 30000 or 60000
 * throws IllegalStateException, so seek_value must hold one of these four.
 */
fun Context.getForwardDrawableForPlayer(): Int {
    return when(getSeekValue()){
        10000 -> R.drawable._10_forward_white
        20000 -> R.drawable._20_forward_white
        30000 -> R.drawable._30_forward_white
        60000 -> R.drawable._60_forward_white
        else -> throw  IllegalStateException()
    }
}

/**
 * Accepts the same four seek values as the forward icon and throws on any other.
 */
fun Context.getBackwardDrawableForPlayer(): Int {
    return when(getSeekValue()){
        10000 -> R.drawable._10_backward_white
        20000 -> R.drawable._20_backward_white
        30000 -> R.drawable._30_backward_white
        60000 -> R.drawable._60_backward_white
        else -> throw  IllegalStateException()
    }
}


/**
 * Car-player icon set; it accepts the same four seek values and throws on any other.
 */
fun Context.getForwardDrawableForCarPlayer(): Int {
    return when(getSeekValue()){
        10000 -> R.drawable._10_forward
        20000 -> R.drawable._20_forward
        30000 -> R.drawable._30_forward
        60000 -> R.drawable._60_forward
        else -> throw  IllegalStateException()
    }
}

/**
 * Car-player backward icon; it shares the same four-value rule.
 */
fun Context.getBackwardDrawableForCarPlayer(): Int {
    return when(getSeekValue()){
        10000 -> R.drawable._10_backward
        20000 -> R.drawable._20_backward
        30000 -> R.drawable._30_backward
        60000 -> R.drawable._60_backward
        else -> throw  IllegalStateException()
    }
}

/**
 * Returns 30000 ms when seek_value is unset. The value must be stored as an Int, or getInt throws
 * ClassCastException.
 */
fun Context.getSeekValue(): Int {
    return PreferenceManager.getDefaultSharedPreferences(this).getInt("seek_value", 30000)
}

/**
 * Replaces each ASCII digit with its Arabic-Indic form and leaves other characters as they are;
 * "12:05" becomes "١٢:٠٥".
 */
fun String.toArabicNumber(): String{
    return replace("0","٠")
            .replace("1","١")
            .replace("2","٢")
            .replace("3","٣")
            .replace("4","٤")
            .replace("5","٥")
            .replace("6","٦")
            .replace("7","٧")
            .replace("8","٨")
            .replace("9","٩")
}

/**
 * Decodes the drawable resource id without density scaling, so its width is the pixel width of the
 * copy Android picked for this device. That width selects a suffix: 494 turns "cover.png" into
 * "cover_hdpi.png". Every ".png" occurrence is replaced, unmatched widths get "_xxdpi", and a null
 * or empty imageUrl gives null.
 */
fun String.combinImageUrl(context: Context, id: Int, imageUrl: String?): String? {
    val options = BitmapFactory.Options()
    options.inScaled = false
    val image = BitmapFactory.decodeResource(context.resources, id, options)

    val width: Int = image.width

    return if(imageUrl.isNullOrEmpty()){
        null
    }else{
        when (width) {
            247 -> imageUrl.replace(".png", "_ldpi.png")
            329 -> imageUrl.replace(".png", "_mdpi.png")
            494 -> imageUrl.replace(".png", "_hdpi.png")
            658 -> imageUrl.replace(".png", "_xhdpi.png")
            987 -> imageUrl.replace(".png", "_xxhdpi.png")
            1316 -> imageUrl.replace(".png", "_xxxhdpi.png")
            else -> imageUrl.replace(".png", "_xxdpi.png")
        }
    }
}

/**
 * Adds the fixed host prefix only when cover contains no "http" anywhere; otherwise cover is
 * returned unchanged.
 */
fun checkCoverUrl(cover: String) = if(!cover.contains("http")) "https://images.media.app.example:444/$cover" else cover


/**
 * Returns userId right after subscribing, so only a value delivered during subscribe() is seen. A
 * later emission leaves the result as "", and a null activity also gives "". A missing or empty
 * user id becomes "n/a".
 */
fun getUserId (activity: FragmentActivity?): String{
    var userId = ""
    activity?.let { act  ->
        UserManager.getUserManager(act.application)
                .userInfo.subscribe({option ->
                    when(option){
                        is None -> userId = "n/a"
                        is Some<User> -> {
                            userId = if(option.t.userId.isNullOrEmpty()) "n/a" else option.t.userId!!
                        }
                    }
                }, { err ->
                    Log.e("Extensions.kd", err.message, err)
                })
    }
    return userId
}


/**
 * Checks every element against the reified T and returns the same list cast, or null if any
 * element fails. An empty list passes and is returned as is, and a null element fails for a
 * non-null T.
 */
inline fun<reified T> List<*>.asListOfType(): List<T>? =
        if (all { it is T }) @Suppress("UNCHECKED_CAST") {this as List<T>} else null


/**
 * Uses the same SIM, then network, lookup order as isInEgypt, but returns the code in upper case,
 * for example "eg" becomes "EG". It gives "N/A" when no code is found or when anything throws.
 */
fun getUserCountry(context: Context): String {
    return try {
        val tm = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
        val simCountry = tm.simCountryIso
        if (simCountry != null && simCountry.length == 2) { // SIM country code is available
            simCountry.toUpperCase(Locale.ROOT)
        } else if (tm.phoneType != TelephonyManager.PHONE_TYPE_CDMA) { // device is not CDMA
            val networkCountry = tm.networkCountryIso
            if (networkCountry != null && networkCountry.length == 2) { // network country code is available
                networkCountry.toUpperCase(Locale.US)
            } else "N/A"
        } else "N/A"
    } catch (e: Throwable) {
        "N/A"
    }

}


fun getAndroidId(app: Application): String {
    return Settings.Secure.getString(app.contentResolver,
            Settings.Secure.ANDROID_ID);
}

/**
 * Formats the current time in the device time zone, 24-hour "yyyy-MM-dd HH:mm:ss". The US locale
 * keeps the digits ASCII whatever the device language.
 */
fun getCurrentDate(): String {
    val instance = Calendar.getInstance().getTime()
    @SuppressLint("SimpleDateFormat")
    val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US)

    return sdf.format(instance)
}

/**
 * Tells textField whether the field has text. For null or empty text it passes false and returns
 * null; otherwise it passes true and returns the text. Whitespace-only text counts as text.
 */
fun IqraalyEditText.getViewText(textField: (Boolean) -> Unit): String? {
    val text = text
    return if (text.isNullOrEmpty()) {
        textField(false)
        null
    } else {
        textField(true)
        text.toString()
    }
}


/**
 * Uses this view's window token, so the view must be attached to a window for the keyboard to be
 * hidden.
 */
fun View.hideSoftKeyboard(activity: Activity){
    val imm = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    imm.hideSoftInputFromWindow(this.getWindowToken() ,0);
}


/**
 * Color.parseColor accepts forms such as "#RRGGBB" or "#AARRGGBB" and throws
 * IllegalArgumentException for text it cannot parse.
 */
fun IqraalyTextView.changeTextColor(color: String){
    this.setTextColor(Color.parseColor(color));
}

fun View.changeColor(context: Context, color: String, shape: Int){
    this.background = changeDrawableColor(context, shape, Color.parseColor(color))
}

/**
 * mutate() gives this drawable its own state, so the filter does not recolour other drawables
 * loaded from the same resource. SRC_IN keeps the shape's alpha and replaces its colour.
 */
fun changeDrawableColor(context: Context, icon: Int, newColor: Int): Drawable {
    val drawable = ContextCompat.getDrawable(context, icon)!!
    val mutatedDrawable = drawable.mutate()
    mutatedDrawable.colorFilter = PorterDuffColorFilter(newColor, PorterDuff.Mode.SRC_IN)
    return mutatedDrawable
}

fun Any?.isNotNull() = this != null

fun Any?.isNull() = this == null

// View Animaton

fun View.slideUp() {
    // The view becomes visible first, then moves up from one view-height below to its layout
    // position. fillAfter keeps the final position. A view with height 0 shows no motion.
    visibility = View.VISIBLE
    val animate = TranslateAnimation(
        0f,  // fromXDelta
        0f,  // toXDelta
        height.toFloat(),  // fromYDelta
        0f
    ) // toYDelta
    animate.duration = 500
    animate.fillAfter = true
    startAnimation(animate)
}

fun View.slideDown() {
    visibility = View.GONE
    // Translates from the layout position down by one view-height. Without fillAfter, the view
    // returns to its layout position once the animation ends.
    val animate = TranslateAnimation(
        0f,  // fromXDelta
        0f,  // toXDelta
        0f,  // fromYDelta
        height.toFloat()
    ) // toYDelta
    animate.duration = 500
    startAnimation(animate)
}

/**
 * Only 0 counts as success.
 */
fun Int.isSuccess(): Boolean = this == 0

/**
 * toggleSoftInput hides the keyboard if it is already shown. SHOW_FORCED keeps it open until it is
 * hidden explicitly.
 */
fun IqraalyEditText.focusAndOpenKeybord() {
    requestFocus()
    (context.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager)?.apply {
        toggleSoftInput(InputMethodManager.SHOW_FORCED, 0)
    }
}

fun String.getHostAction(): String? = Try{ URI(this).host }.getOrElse { null }

/**
 * Removes every slash from the path, so "/42" becomes "42" and "/a/b" becomes "ab". A URI with no
 * path makes filter throw, which Try turns into null.
 */
fun String.getActionParams(): String? = Try{ URI(this).path.filter { it != '/' } }.getOrElse { null }

fun String.isValidUrl(): Boolean {
   contains("iqraaly://").let {
       if(it == true) return true
   }

    contains("Iqraaly://")?.let {
        if(it == true) return true
    }
    return false
}

fun enableStrictMode(){
}

/**
 * Compares floats exactly; any value not listed is shown as "1x".
 */
fun Float.getNarrationSpeedText() : String{
    return when(this){
        1f -> "1x"
        0.75f -> ".75x"
        1.25f -> "1.25x"
        1.5f -> "1.5x"
        1.75f -> "1.75x"
        2f -> "2x"
        else -> "1x"
    }
}

//1 - 1.25 - 1.5 - 1.75 - 2
fun Float.getNextNarrationSpeed() : Float{
    // Cycles 1 → 1.25 → 1.5 → 1.75 → 2 → 0.75, and 0.75 falls to else and returns to 1.
    return when(this){
        1f -> 1.25f
        1.25f -> 1.50f
        1.50f -> 1.75f
        1.75f -> 2f
        2f -> .75f
        else -> 1f
    }
}

fun initBanner(context: Context, frameAds: FrameLayout, AD_UNIT_ID: String) {

}

fun Int.isAccessTokenInvalid(): Boolean = this == 7

/**
 * Only 1 gives true; 0, 2 and -1 all give false.
 */
fun Int.toBoolean(): Boolean = this == 1

fun log(tag: String, msg: String){
    Log.d(tag, msg)
}

fun logE(tag: String, msg: String, error: Throwable? = null){
    Log.e(tag, msg, error)
}

/** Reports a caught error, with the recent log lines and where it happened, to Crashlytics. */
fun phAnalyticsCapture(message: String, logs: String, where: String) = FirebaseCrashlytics.getInstance().run {
    // The context is logged before the exception is recorded, so it goes with this non-fatal
    // report. The Throwable is created here, so its stack trace points to this function, not to
    // where the error first occurred.
    log("$where\n$logs")
    recordException(Throwable(message))
}

fun getTypeFace(context: Context, font: String): Typeface = FontCache.getTypeface(context, font)

/**
 * requireActivity throws IllegalStateException if the fragment is not attached.
 */
fun Fragment.createUserManager(): UserManager = UserManager.getUserManager(requireActivity().application)

/**
 * The call inside takes an argument, so it resolves to the top-level isInEgypt(Context) and does
 * not recurse into this extension.
 */
fun Application.isInEgypt(): Boolean = isInEgypt(this)
