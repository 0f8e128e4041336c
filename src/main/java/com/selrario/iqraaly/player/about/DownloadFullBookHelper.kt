/*
 * Lets a subscribed user queue every chapter of a book in the system DownloadManager, or check
 * which of its chapters are already downloaded or pending. invoke gates each request: a
 * non-subscriber gets a payment dialog, no network or a request already running stops it silently,
 * and a disabled download provider sends the user to its settings. startDownload then works on the
 * IO dispatcher under one shared Job: it checks storage and the queue limiter, fetches pending and
 * downloaded chapter ids in parallel, and hands them to the use case, which enqueues requests and
 * posts states. The states LiveData drives the progress dialog, the user notices and the loading
 * flag, and an ON_STOP event cancels the shared Job.
 */
package com.selrario.iqraaly.player.about

import android.app.DownloadManager
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.provider.Settings
import android.util.Log
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import com.selrario.iqraaly.R
import com.selrario.iqraaly.base.downloadOverWifiOnly
import com.selrario.iqraaly.bus.BusInstance
import com.selrario.iqraaly.bus.events.GoToPayment
import com.selrario.iqraaly.customviews.IqraalyButton
import com.selrario.iqraaly.customviews.IqraalyProgressDialog
import com.selrario.iqraaly.customviews.IqraalyTextView
import com.selrario.iqraaly.extensions.app
import com.selrario.iqraaly.home.newLibrary.downloadedChapters.DownloadFullBookParams
import com.selrario.iqraaly.home.newLibrary.downloadedChapters.DownloadFullBookState
import com.selrario.iqraaly.home.newLibrary.downloadedChapters.DownloadFullBookUseCase
import com.selrario.iqraaly.home.newLibrary.downloadedChapters.DownloadRequestParams
import com.selrario.iqraaly.home.newLibrary.downloadedChapters.ErrorState
import com.selrario.iqraaly.home.newLibrary.downloadedChapters.Finish
import com.selrario.iqraaly.home.newLibrary.downloadedChapters.Loading
import com.selrario.iqraaly.home.newLibrary.downloadedChapters.PendingState
import com.selrario.iqraaly.managers.download.DownloadNotifier
import com.selrario.iqraaly.model.Book
import com.selrario.iqraaly.player.iqraalyplayer.datasource.DefaultMediaServerCredentials
import com.selrario.iqraaly.player.iqraalyplayer.datasource.getBasicAuth
import com.selrario.iqraaly.utility.Util
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * The context is used for dialogs, notices and settings intents, so it has to be one that can show
 * UI; the lifecycle owner only scopes the state observer.
 */
class DownloadFullBookHelper(val context: Context, lifecycleOwner: LifecycleOwner) : LifecycleEventObserver {

    private val useCase by lazy {
        DownloadFullBookUseCase()
    }
    private val progressDialog by lazy {
        IqraalyProgressDialog(context)
    }
    /**
     * Parent of every coroutine launched here; cancelling it stops both startDownload and
     * checkIfDownloaded work.
     */
    private val job by lazy {
        Job()
    }
    val downloadManager: DownloadManager by lazy {
        app().applicationContext.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
    }
    /**
     * Passed into every DownloadFullBookParams, so the use case posts its states here and the
     * observer registered in init reacts to them.
     */
    val states: MutableLiveData<DownloadFullBookState> by lazy {
        MutableLiveData<DownloadFullBookState>()
    }

    /**
     * Guards against starting a second download while one is in flight; invoke claims it before
     * launching, and every terminal state or early exit clears it.
     */
    private var loading = false

    init {
        observeOnDownloadStates(lifecycleOwner)
    }

    private fun observeOnDownloadStates(lifecycleOwner: LifecycleOwner) {
        // Delivered on the main thread only while the owner is at least started, so postValue
        // calls from IO reach these handlers safely on the UI thread.
        states.observe(lifecycleOwner, Observer {
            when (it) {
                is Loading -> onLoading()
                is Finish -> onFinish()
                is ErrorState -> onError()
                is PendingState -> onPending()
            }
        })
    }

    private fun onLoading() {
        progressDialog.show()
        loading = true
    }

    private fun onFinish() {
        DownloadNotifier.notifyUser(context, context.getString(R.string.downloading), true)
        progressDialog.dismiss()
        loading = false
    }

    private fun onError() {
        DownloadNotifier.notifyUser(context, context.getString(R.string.unknown_error), false)
        progressDialog.dismiss()
        loading = false
    }

    private fun onPending() {
        DownloadNotifier.notifyUser(context, context.getString(R.string.already_in_downloading), true)
        progressDialog.dismiss()
        loading = false
    }


    /**
     * A stop event cancels the shared Job, so any running size check, queue check or use case call
     * is abandoned.
     */
    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        if (event == Lifecycle.Event.ON_STOP) {
            job.cancel()
        }
    }

    fun invoke(book: Book, isSubscribed: Boolean, from: String) {
        val params = DownloadFullBookParams(
            book.id, book.name, Util.isInternetConnected(context), states
        )

        // A book whose chapter list is null returns here, before the subscription check, so the
        // user sees nothing at all.
        val isPaidAccessType = book.chapterList?.map { it.isPaid() ?: "1" } ?: return

        if (!isSubscribed) {
            showNotSubscribedDialog(from)
            loading = false
            return
        }

        // Offline or already loading returns without feedback; otherwise the flag is claimed
        // before any further check.
        if (!Util.isInternetConnected(context) || loading) {
            return
        } else {
            loading = true
        }

        // The download provider is a separate system app that the user can disable; enqueueing
        // would fail then, so the user is sent to enable it and the flag is released for a retry.
        if (isSubscribed && !isDownloadManagerEnabled()) {
            startDownloadManagerSettings()
            loading = false
            return
        }

        if (isSubscribed)
            startDownload(book, params)
    }

    fun getDownloadedValue(book: Book, isSubscribed: Boolean, from: String) {
        val params = DownloadFullBookParams(
            book.id, book.name, Util.isInternetConnected(context), states
        )
        checkIfDownloaded(book, params)
    }

    private fun isDownloadManagerEnabled(): Boolean {
        val applicationEnabledSetting =
            context.packageManager.getApplicationEnabledSetting("com.android.providers.downloads")
        // Any of these three states counts as disabled, while the default and enabled states both
        // pass.
        val disabledSettings = listOf(
            PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
            PackageManager.COMPONENT_ENABLED_STATE_DISABLED_USER,
            PackageManager.COMPONENT_ENABLED_STATE_DISABLED_UNTIL_USED
        )
        val isPackageDisabled =
            disabledSettings.contains(applicationEnabledSetting)
        return !isPackageDisabled
    }

    private fun startDownloadManagerSettings() {
        try {
            // Opens the provider's own app details page, where it can be re-enabled.
            val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS).apply {
                data = Uri.parse("package:com.android.providers.downloads")
            }
            context.startActivity(intent)
        } catch (activityNotFound: ActivityNotFoundException) {
            activityNotFound.printStackTrace()
            // Falls back to the general app list when no activity handles the details page.
            context.startActivity(Intent(Settings.ACTION_MANAGE_APPLICATIONS_SETTINGS))
        }

        DownloadNotifier.notifyUser(context, context.getString(R.string.activate_download_manager), false)

    }

    /**
     * Steps run in order: storage check, queue limit check, recording the current book, then the
     * parallel fetch of pending and downloaded ids before the use case runs.
     */
    private fun startDownload(book: Book, params: DownloadFullBookParams): Job {
        return CoroutineScope(job + Dispatchers.IO).launch {
            try {
                // For example, if the book still needs 500 MB and less is free, setHasNoEnoughSize
                // shows its dialog and throws, so nothing after this is reached.
                val availableSpaceAvailable = hasEnoughSizeAsync(this, book).await()
                if (!availableSpaceAvailable) {
                    setHasNoEnoughSize()
                }
                val hasBookInQueuedAsync =
                    DownloadFullBookLimiter.hasBookInQueueAsync(this, downloadManager).await()
                if (hasBookInQueuedAsync) {
                    setExceededLimits()
                }

                // Recorded only after both checks have passed, so a rejected book is never marked
                // as current.
                DownloadFullBookLimiter.setCurrentBook(book)

                val pendingDeferred = async {
                    filterBending(downloadManager)
                }
                val downloadedDeferred = async {
                    getDownloadedChapters(book.id).map { it.id }
                }
                // Both awaits finish here; the later awaits in invokeDownloadsUseCase return the
                // same cached results without running the work again.
                Log.d(
                    "DownloadedChapters2",
                    "${pendingDeferred.await().size} ,${downloadedDeferred.await().size}"
                )
                invokeDownloadsUseCase(params, pendingDeferred, downloadedDeferred)
            } catch (e: Exception) {
                // IllegalStateException is thrown on purpose once the user has already been told why
                if (e !is IllegalStateException) {
                    // Coroutine cancellation also extends IllegalStateException, so a cancel on
                    // ON_STOP skips the error state as well.
                    params.state.postValue(ErrorState)
                }
            }
        }
    }

    /**
     * Runs the same parallel fetch without the storage or limit checks, and leaves the use case to
     * post the outcome to params.state.
     */
    fun checkIfDownloaded(book: Book, params: DownloadFullBookParams): Job {
        return CoroutineScope(job + Dispatchers.IO).launch {
            val pendingDeferred = async {
                filterBending(downloadManager)
            }
            val downloadedDeferred = async {
                getDownloadedChapters(book.id).map { it.id }
            }

            useCase.checkIfDownloaded(
                params,
                pendingDeferred.await(),
                downloadedDeferred.await()
            )
        }
    }

    private fun hasEnoughSizeAsync(
        scope: CoroutineScope,
        book: Book
    ): Deferred<Boolean> {
        // The remaining size is read on the calling thread; only the storage query runs inside the
        // async block.
        val remainingSizeInBytes = book.getRemainingSizeInBytes()
        return scope.async {
            context.isAvailableStorageToDownlaod(remainingSizeInBytes)
        }
    }

    /**
     * Switches to Main because it touches the dialog; the Nothing return type tells the compiler
     * that execution stops here through the throw.
     */
    private suspend fun setHasNoEnoughSize():Nothing = withContext(Dispatchers.Main) {
        progressDialog.dismiss()
        context.createNoAvailableStorageDialog()
        loading = false
        // Caught in startDownload, where it ends the coroutine without posting ErrorState, since
        // the user has already been told.
        throw IllegalStateException()
    }

    private suspend fun setExceededLimits():Nothing = withContext(Dispatchers.Main) {
        progressDialog.dismiss()
        DownloadNotifier.notifyUser(context, context.getString(R.string.book_limit_exceeded))
        loading = false
        throw IllegalStateException()
    }

    private suspend fun invokeDownloadsUseCase(
        params: DownloadFullBookParams,
        pendingDeferred: Deferred<List<String>>,
        downloadedDeferred: Deferred<List<String>>,
    ) {
        // The trailing lambda runs for each request the use case builds; requests that can't be
        // created are logged and skipped, not enqueued.
        useCase.invoke(
            params,
            pendingDeferred.await(),
            downloadedDeferred.await()
        ) {
            val request = createInternalRequest(context, it)
            if (request != null) {
                downloadManager.enqueue(request)
            } else {
                Log.d("DownloadReceiver", "null request")
            }
        }
    }

    /**
     * Returns null when the destination or other setup throws IllegalStateException, which
     * DownloadManager raises for example when external storage is unavailable.
     */
    internal fun createInternalRequest(
        context: Context,
        params: DownloadRequestParams
    ): DownloadManager.Request? {
        return DownloadManager.Request(params.uri).apply {
            setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
            setTitle(params.title)
            setDescription(params.description)
        }.run {
            try {
                setDestinationInExternalFilesDir(
                    context,
                    null,
                    "${params.id}.men"
                )
                setMimeType("com.selrario.iqraaly/audio/${params.id}")
                // With the Wi-Fi-only preference on, the download waits until a Wi-Fi network is
                // available.
                if (context.downloadOverWifiOnly()) {
                    setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI)
                }
                addRequestHeader("User-Agent", "Dalvik")
                // The media server needs basic auth on each chapter request, so the header is
                // built from the default credentials.
                addRequestHeader("Authorization", getBasicAuth(DefaultMediaServerCredentials))
            } catch (e: IllegalStateException) {
                Log.d("DownloadReceiver", e.message.toString())
                e.printStackTrace()
                return@run null
            }
        }
    }

    /**
     * The layout is only inflated once the dialog is shown, so every findViewById call comes after
     * show and returns null before it.
     */
    private fun showNotSubscribedDialog(from: String) {
        val builder = AlertDialog.Builder(context)
            .setView(R.layout.anonymous_user_dialog)
        val dialog = builder.create()
        dialog.window?.setBackgroundDrawableResource(R.drawable.rounded_white_background)
        dialog.show()

        // Update the text
        val text = dialog.findViewById<IqraalyTextView>(R.id.msg)
        text?.text = "قم بالاشتراك لتحميل الكتاب كامل"

        // Update the ok Button
        val ok = dialog.findViewById<IqraalyButton>(R.id.ok)
        ok?.text = context.getString(R.string.do_sub)

        // Update the cancel Button
        val cancel = dialog.findViewById<IqraalyButton>(R.id.cancel)
        cancel?.text = context.getString(R.string.not_now)


        // listener
        dialog.findViewById<IqraalyButton>(R.id.ok)?.setOnClickListener {
            // Posts a payment event carrying the screen name passed in as from, then closes the
            // dialog.
            BusInstance.bus.post(GoToPayment(from = from))
            dialog.cancel()
        }
        dialog.findViewById<IqraalyButton>(R.id.cancel)?.setOnClickListener {
            dialog.cancel()
        }
    }

}
