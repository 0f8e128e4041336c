/*
 * Shows the details page of one book. It reads a book id from the fragment arguments, loads that
 * book with its related-book lists in a coroutine, and then fills the header, rating, listening
 * progress, play label, favourite box and download row from the returned book. Taps on the play
 * areas fetch the chapter list and, when a playable chapter exists, post a player event on the bus
 * that carries the last bookmark. Related books appear as a vertical list of titled horizontal
 * rows, and each row gets its own adapter. Anonymous-user state is refreshed on each resume and
 * gates favourites, custom lists and downloads.
 */
package com.selrario.iqraaly.player.about

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CheckBox
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatRatingBar
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.res.ResourcesCompat
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import arrow.core.Either
import arrow.core.Eval
import arrow.core.None
import arrow.core.Option
import arrow.core.Some
import arrow.core.Try

import com.borjabravo.readmoretextview.ReadMoreTextView
import com.selrario.iqraaly.R
import com.selrario.iqraaly.analytics.remote.EventLogger
import com.selrario.iqraaly.base.FontCache
import com.selrario.iqraaly.base.checkCoverUrl
import com.selrario.iqraaly.base.createUserManager
import com.selrario.iqraaly.base.initBanner
import com.selrario.iqraaly.base.isNotNull
import com.selrario.iqraaly.base.isNotNullOrEmpty
import com.selrario.iqraaly.base.loadAsyncBitmap
import com.selrario.iqraaly.base.loadAsyncImage
import com.selrario.iqraaly.base.notify
import com.selrario.iqraaly.base.show
import com.selrario.iqraaly.base.toArabicNumber
import com.selrario.iqraaly.bus.BusInstance
import com.selrario.iqraaly.bus.events.GoToBookList
import com.selrario.iqraaly.bus.events.GoToPayment
import com.selrario.iqraaly.bus.events.GoToPlayer
import com.selrario.iqraaly.bus.events.ToggleMenu
import com.selrario.iqraaly.customviews.IqraalyButton
import com.selrario.iqraaly.customviews.IqraalyProgressDialog
import com.selrario.iqraaly.customviews.IqraalyTextView
import com.selrario.iqraaly.data.remote.NoConnectivityException
import com.selrario.iqraaly.dialogs.AnonymousUserDialog
import com.selrario.iqraaly.dialogs.CustomListDialog
import com.selrario.iqraaly.extensions.app
import com.selrario.iqraaly.extensions.hide
import com.selrario.iqraaly.extensions.hideViewWithoutAlpha
import com.selrario.iqraaly.extensions.showViewWithoutAlpha
import com.selrario.iqraaly.firebase.ads.BackendAdsSpots
import com.selrario.iqraaly.home.newLibrary.downloadedChapters.DownloadedState
import com.selrario.iqraaly.home.newLibrary.showNotSubscribedDialog
import com.selrario.iqraaly.main.activities.MainActivity
import com.selrario.iqraaly.managers.BookManager
import com.selrario.iqraaly.managers.ShareManager
import com.selrario.iqraaly.managers.billing.BillingManager
import com.selrario.iqraaly.managers.download.IqraalyDownloadManager
import com.selrario.iqraaly.model.AnotherBookList
import com.selrario.iqraaly.model.Book
import com.selrario.iqraaly.model.BookApiData
import com.selrario.iqraaly.player.managers.BookmarkManager
import com.selrario.iqraaly.pref.UserPreference
import com.selrario.iqraaly.rate.RateFragment
import com.selrario.iqraaly.rate.RateSharedViewModel
import com.selrario.iqraaly.utility.schedulers.SchedulerProvider

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

import java.math.BigDecimal
import java.math.RoundingMode
import java.text.NumberFormat
import java.util.Locale

import kotlin.math.roundToInt

import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.launch

import retrofit2.Response

/**
 * The fragment is the single click listener for every view wired in prepareViews, and onClick
 * dispatches on the view id.
 */
class AboutBookFragment : Fragment(), View.OnClickListener {

    companion object {
        /**
         * Also passed as the screen name to the download helper and the not-subscribed dialog.
         */
        const val TAG = "AboutBookFragment"
    }

    /**
     * Scoped to this fragment, so each instance of the page has its own view model and favourite
     * result stream.
     */
    val viewModel by lazy { ViewModelProvider(this).get(AboutViewModel::class.java) }

    /**
     * Scoped to the activity, so the child RateFragment added by handleBookRating can signal back
     * here. initView observes this signal to reload the page.
     */
    private val sharedViewModel: RateSharedViewModel by lazy {
        ViewModelProvider(requireActivity()).get(RateSharedViewModel::class.java)
    }

    /**
     * Evaluated on first read and then cached, so later changes in subscription state do not
     * change this value for this fragment instance. It is false when no activity is attached at
     * first read.
     */
    val isSubscribed: Boolean by lazy {
        activity?.let { BillingManager.isSubscribedBlocking(it.application) } ?: false
    }

    val adsSpotsViewModel by lazy {
        ViewModelProvider(this).get(BackendAdsSpots::class.java)

    }

    /**
     * Receives the anonymous-user subscription and is also handed to the view model and the custom
     * list dialog. It is cleared only in onDestroy, not in onDestroyView.
     */
    private val compositeDisposable = CompositeDisposable()

    /**
     * Kept separately so onAnonymousUser can remove the previous subscription before it adds a new
     * one on each resume.
     */
    private var anonymousUserDisposable: Disposable? = null

    /**
     * Updated asynchronously by the anonymous-user subscription. Until that subscription emits,
     * the page treats the user as not anonymous.
     */
    private var isAnonymous: Boolean = false

    val userManager by lazy {
        createUserManager()
    }

    private val adsSpotsVM = Eval.later { adsSpotsViewModel }


    /**
     * One dialog instance is reused by the favourite, custom-list and download paths.
     */
    private val anonymousUserDialog by lazy { AnonymousUserDialog(activity) }

    /**
     * Built on first use. It captures the book id at that moment, taking the loaded book's id
     * before the argument id, and it keeps that id even if a later refresh loads different data.
     * It reads viewLifecycleOwner, so it must first be touched while the view exists.
     */
    private val customListDialog by lazy {
        CustomListDialog(
            requireActivity(),
            viewLifecycleOwner,
            book?.id ?: bookId,
            compositeDisposable
        )
    }

    /**
     * Null when no activity is attached at first access, and the lazy keeps that null for the rest
     * of the instance.
     */
    private val bookManager: BookManager? by lazy {
        activity?.let { BookManager.getManager(it.application, SchedulerProvider.getInstance()) }
    }

    /**
     * Spot name compared with the admob spots stored in preferences to pick this page's banner
     * unit.
     */
    private val ABOUTBOOK_ADS_TAG = "Book_Page"


    /**
     * Each read looks the view up through requireView. The getter throws before the view is
     * created or after it is destroyed.
     */
    private val aboutLoadingView: ImageView
        get() = requireView().findViewById(R.id.about_loading_imageView)

    private val progressListening: ProgressBar get() = requireView().findViewById(R.id.progress_listening)
    private val textListening: IqraalyTextView get() = requireView().findViewById(R.id.text_listening)

    /**
     * Holds the launched coroutine and its async child so onDestroyView can cancel whatever is
     * still active.
     */
    private val jobs: MutableList<Job> = mutableListOf()

    val userPreference by lazy {
        UserPreference(requireContext())
    }


    /**
     * Assigned at the end of setupView. Because the field is lateinit, reading it earlier throws.
     */
    lateinit var progressDialog: IqraalyProgressDialog

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_about_book, container, false)
        setupView(view)
        return view
    }

    /**
     * The order matters. initView binds the lateinit fields that prepareViews and fillViews use,
     * and fillViews starts the load whose results write into those fields.
     */
    private fun setupView(view: View) {
        initView(view)
        prepareViews()
        fillViews()
        prepareBanner(view)
        progressDialog = IqraalyProgressDialog(requireContext())

    }


    /**
     * Pull-to-refresh reruns fillViews, which rereads the arguments and starts a new load.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        observeFavorite()
        requireView().findViewById<SwipeRefreshLayout>(R.id.swipe_refresh_about).setOnRefreshListener {
            fillViews()
        }
    }

    /**
     * Resubscribing on every resume refreshes isAnonymous, for example after the user signs in
     * elsewhere and comes back.
     */
    override fun onResume() {
        super.onResume()
        onAnonymousUser()
    }

    /**
     * A banner is shown only when the stored spot list has an entry whose name equals the page
     * tag. A null list, an empty list or no match leaves the ad frame untouched.
     */
    private fun prepareBanner(rootView: View) {
        userPreference.getAdmobSpots()?.let { admobSpots ->
            if (admobSpots.isNotEmpty()) {
                val spot = admobSpots.firstOrNull { it.spotName == ABOUTBOOK_ADS_TAG }
                val layout = rootView.findViewById<FrameLayout>(R.id.about_book_adView)
                if (spot.isNotNull()) {
                    context?.let {
                        initBanner(it, layout, spot!!.spotUnitId)
                    }
                }
            }
        }
    }

    /**
     * The count label appears only above 100 ratings. A count of 150 shows the label, while 100 or
     * 37 hides it, and a null count leaves the label as it was. The rating bar shows the book
     * rate, or 0 when there is no book or rate.
     */
    private fun handleBookRating() {
        book?.let {
            it.rateCount?.let { rate ->
                if (rate > 100) {
                    userRate.text = "($rate تقييم )"
                    userRate.visibility = View.VISIBLE
                } else {
                    userRate.visibility = View.GONE
                }
            }
        }
        requireView().findViewById<AppCompatRatingBar>(R.id.book_rating)
            .setRating(book?.rate?.toFloat() ?: 0.0f)

        // With no book loaded, the click does nothing.
        requireView().findViewById<FrameLayout>(R.id.frameLayout3).setOnClickListener {
            if (book.isNotNull()) {
                // RateFragment reads the book under this key.
                val arg = bundleOf("BOOK_KEY" to book)
                val fragment = RateFragment()
                fragment.arguments = arg
                // Added as a child fragment on the back stack over the main view, so back closes
                // the rating screen and returns here. commitAllowingStateLoss lets the click go
                // through even after the state is saved.
                childFragmentManager
                    .beginTransaction()
                    .add(R.id.about_book_mainView, fragment, fragment.tag)
                    .addToBackStack(fragment.tag)
                    .commitAllowingStateLoss()
            }
        }

    }

    /**
     * The request runs on Dispatchers.Default and the result is handled on the main thread. The
     * result is a Try around an Option around a Retrofit response. A failure, None or an
     * unsuccessful response only hides the loading state. Some with a successful body that has at
     * least one list updates the download row, the stored book, the related lists, the details and
     * the rating, in that order. A successful body whose lists are empty also leaves the page
     * unchanged.
     */
    private fun getRelatedBooks(id: String?) {
        // GlobalScope is not tied to the fragment, so the job goes into jobs for onDestroyView to
        // cancel. The handler only prints uncaught errors from the block.
        jobs.add(GlobalScope.launch(Dispatchers.Main + CoroutineExceptionHandler { _, throwable -> throwable.printStackTrace() }) {
            showLoading()
            val deferred = async(Dispatchers.Default) { viewModel.getRelatedBooks(id) }
            jobs.add(deferred)
            when (val response = deferred.await()) {
                is Try.Failure -> {
                    response.exception.printStackTrace()
                    hideLoading()
                }
                is Try.Success -> {
                    when (val either = response.value) {
                        is None -> {
                            hideLoading()
                        }
                        is Some<*> -> {
                            val r = either.t as Response<BookApiData>
                            hideRelatedBooksLoading()
                            // The book inside the body is used only when lists is non-empty.
                            if (r.isSuccessful && r.body()?.lists?.isNotEmpty() == true) {
                                r.body()?.let { bookApiData ->
                                    hideRelatedBooksLoading()
                                    drawDownloadFullBook(bookApiData.book)
                                    // The book manager passed here is null when no activity was
                                    // attached at its first access.
                                    viewModel.updateBook(bookApiData.book, bookManager)
                                    showRelatedBooks()
                                    // Lists whose books are null or empty are dropped, so no empty
                                    // horizontal row is drawn.
                                    prepareRv(bookApiData.lists.filter { it.books.isNotNullOrEmpty() })
                                    // The field must be set before showBookInformation and
                                    // handleBookRating, because handleBookRating and the click
                                    // handlers read this field rather than a parameter.
                                    book = bookApiData.book
                                    showBookInformation(bookApiData.book)
                                    handleBookRating()
                                    hideLoading()
                                }
                            } else {
                                hideLoading()
                            }
                        }
                    }
                }
            }
        })
    }

    /**
     * Asks the download helper for the book's current download state, wires the download row's
     * click and writes the size label.
     */
    private fun drawDownloadFullBook(book: Book) {
        downloadFullBookHelper?.getDownloadedValue(book, isSubscribed, TAG)

        requireView().findViewById<ConstraintLayout>(R.id.include).setOnClickListener {

            // The analytics event gets the argument id, or an empty string when that id is null.
            EventLogger.getInstance(requireContext())?.logDownloadFullBook(book.name, bookId ?: "")

            // Disabling the row for 500 ms swallows repeated taps, so a burst of taps leads to a
            // single onDownloadClicked call.
            it.isEnabled = false

            Handler(Looper.getMainLooper()).postDelayed(
                    {
                        it.isEnabled = true
                        onDownloadClicked(book)
                    },
                    500L
            )

        }
        // Uses the remaining size converted to megabytes when it is present, and otherwise the
        // book's sizeInBytes value. The digits are converted to Arabic-Indic before display.
        requireView().findViewById<IqraalyTextView>(R.id.download_size_text_view).text =
                "${(book.getRemainingSizeInBytes()?.toMegaBytes() ?: book.sizeInBytes).toString().toArabicNumber()} ميجابايت "
    }

    /**
     * Saves the book and its chapters first, and decides only inside the completion callback,
     * reading isAnonymous at that moment. Anonymous users get the sign-in dialog, unsubscribed
     * users get the not-subscribed dialog, and subscribers start the download through the helper.
     */
    private fun onDownloadClicked(book: Book) {
        viewModel.saveBookWithChapters(book, compositeDisposable) {
            if (isAnonymous) {
                anonymousUserDialog.showAnonymousUserDialog()
            } else if (!isSubscribed) {
                showNotSubscribedDialog(TAG, requireContext())
            } else {
                downloadFullBookHelper?.invoke(book, isSubscribed, TAG)
            }
        }
    }

    /**
     * Anonymous users see the dialog and nothing is downloaded, and a null book is ignored. Unlike
     * onDownloadClicked, this does not check subscription or save the book first.
     */
    private fun downloadFullBook(
            book: Book?,
            anonymousUser: Boolean,
            anonymousUserDialog: AnonymousUserDialog,
            subscriber: Boolean
    ) {
        if (anonymousUser) {
            anonymousUserDialog.showAnonymousUserDialog()
            return
        }
        book?.let { downloadFullBookHelper?.invoke(it, subscriber, TAG) }
    }

    private fun showRelatedBooks() {
        rv.show { }
    }


    private fun showRelatedBooksLoading() {
        relatedBookLoading.show()
    }

    private fun hideRelatedBooksLoading() {
        relatedBookLoading.hide()
    }

    /**
     * Cancelling before the view goes away keeps a late result from calling requireView on a
     * destroyed view. Jobs that have already finished are skipped.
     */
    override fun onDestroyView() {
        jobs.forEach {
            if (it.isActive) {
                it.cancel()
            }
        }
        super.onDestroyView()
    }

    /**
     * Disposables live until onDestroy, so subscriptions added to this container keep running
     * while the fragment sits on the back stack without a view.
     */
    override fun onDestroy() {
        compositeDisposable.clear()
        super.onDestroy()
    }

    /**
     * Rereads bookID from the arguments on each call. Without arguments, nothing is loaded.
     */
    private fun fillViews() {
        arguments?.let {
            bookId = it.getString("bookID")
            it.getString("bookTitle")
            getRelatedBooks(bookId)
        }
    }

    /**
     * The click flips the checkbox before the server answers. When the view model reports false,
     * the observer flips it back so the box matches the failed request. A true or null result
     * leaves the box as it is.
     */
    private fun observeFavorite() {
        viewModel.favouriteResult.observe(viewLifecycleOwner) {
            if (it == false) {
                favorites.isChecked = !favorites.isChecked

            }
        }
    }


    /**
     * Null until the first successful load. The click handlers and the rating frame do nothing
     * while it is null.
     */
    private var book: Book? = null
    private lateinit var bookCover: ImageView
    private lateinit var topTitle: IqraalyTextView
    private lateinit var authorName: IqraalyTextView
    private lateinit var narratorName: IqraalyTextView
    private lateinit var publisherName: IqraalyTextView
    private lateinit var about: ReadMoreTextView
    private lateinit var loading: View
    private lateinit var topMenuIcon: ImageView
    private lateinit var layer: FrameLayout
    /**
     * Starts as an empty string and is replaced from the arguments by every fillViews call. It
     * becomes null if the bookID argument is missing.
     */
    var bookId: String? = ""

    private lateinit var share: ImageView
    private lateinit var aboutPlayBook: CardView
    private lateinit var playbookfram: ConstraintLayout
    private lateinit var createCustomList: FrameLayout
    private lateinit var favorites: CheckBox
    private lateinit var root: LinearLayout
    private lateinit var userRate: IqraalyTextView
    private lateinit var bookDuration: IqraalyTextView
    private lateinit var playButton: ImageView
    private lateinit var playbook: Button
    private lateinit var rv: RecyclerView
    private lateinit var relatedBookLoading: ProgressBar
    private lateinit var containerFrame: FrameLayout

    /**
     * Null when no context is attached at first access, and cached that way afterwards. It
     * captures viewLifecycleOwner, so it must first be touched while the view exists.
     */
    private val downloadFullBookHelper by lazy {
        context?.let {
            DownloadFullBookHelper(
                    it,
                    viewLifecycleOwner
            )
        }
    }

    /**
     * Set to true once the helper reports a downloaded state, and passed to the player under the
     * downloaded key. Nothing in this class sets it back to false.
     */
    var downloaded = false
    /**
     * Switches the download row to its finished look: the downloaded icon, the already-downloaded
     * title, the size hidden and the row disabled so it cannot start another download.
     */
    private fun setDownloadedBook() {
        downloaded = true
        showDownloadingStatus()
        requireView().findViewById<ImageView>(R.id.imageView3).setImageDrawable(
                ResourcesCompat.getDrawable(
                        resources,
                        R.drawable.ic_downloaded_book,
                        null
                )
        )
        requireView().findViewById<IqraalyTextView>(R.id.download_title_text_view).text =
                getString(R.string.already_downloaded_book)
        requireView().findViewById<IqraalyTextView>(R.id.download_size_text_view).visibility = View.GONE
        requireView().findViewById<ConstraintLayout>(R.id.include).isEnabled = false
    }

    /**
     * Hides the spinner and shows the icon and title. Used for both the downloaded state and the
     * other states.
     */
    private fun showDownloadingStatus() {
        requireView().findViewById<ProgressBar>(R.id.downloading_progress).hideViewWithoutAlpha()
        requireView().findViewById<ImageView>(R.id.imageView3).showViewWithoutAlpha()
        requireView().findViewById<IqraalyTextView>(R.id.download_title_text_view).showViewWithoutAlpha()
    }


    /**
     * The listening row is visible only when progress exists and its percentage truncates to a
     * non-zero whole number, while the label and bar use the rounded value. For example, 42.6
     * shows the row with 43 in Egyptian Arabic digits, and 0.7 hides the row because toInt gives
     * 0.
     */
    private fun showBookInformation(book: Book) {
        topTitle.text = book.name
        authorName.text = book.author

        narratorName.text = book.narratorName
        publisherName.text = book.publisherName
        bookDuration.text = book.bookDuration?.let { checkBookDuration(it) }
        publisherName.contentDescription = book.publisherName
        // The cover loads only when the host is MainActivity. Posting to the view applies the
        // bitmap on the UI thread, whichever thread the callback runs on.
        activity?.let {
            if (it is MainActivity) {
                it.loadAsyncBitmap(
                        checkCoverUrl(book.cover ?: ""),
                        aboutLoadingView
                ) { bitmap -> bookCover.post { bookCover.setImageBitmap(bitmap) } }
            }
        }
        bookCover.contentDescription = getString(R.string.book_cover_desc)
        root.visibility = View.VISIBLE
        aboutPlayBook.visibility = View.VISIBLE
        // The Cairo font and the about text are set only while a context is attached. The content
        // description is set in every case.
        context?.let {
            about.typeface = FontCache.getTypeface(it, "Cairo-Regular.ttf")
            about.text = book.about
        }
        about.contentDescription = book.about
        if (book.progressBar != null) {
            if (book.progressBar?.percentage?.toInt() == 0) {
                requireView().findViewById<ConstraintLayout>(R.id.listening_layout).visibility =
                        View.GONE
            } else {
                requireView().findViewById<ConstraintLayout>(R.id.listening_layout).visibility =
                        View.VISIBLE
            }
        } else {
            requireView().findViewById<ConstraintLayout>(R.id.listening_layout).visibility =
                    View.GONE
        }
        textListening.text = getString(
                R.string.listened_to,
                NumberFormat.getInstance(Locale("ar", "EG")).format(
                        book.progressBar?.percentage?.roundToInt() ?: 0
                )
                        .toString()
        )
        progressListening.progress = book.progressBar?.percentage?.roundToInt() ?: 0

        // Briefs get the brief label whatever the subscription. Otherwise subscribers get the
        // subscribed label. Non-subscribers get the unsubscribed label when isPaid is "1" and the
        // subscribed label when it is "0". Any other isPaid value keeps the previous text.
        if (book.isBrief == "1") {
            playbook.text = getString(R.string.brief_label)
        } else {
            if (isSubscribed) {
                playbook.text = getString(R.string.sub_user_label)
            } else {
                if (!isSubscribed && book.isPaid == "1") {
                    playbook.text = getString(R.string.unsub_user_label)
                } else if (!isSubscribed && book.isPaid == "0") {
                    playbook.text = getString(R.string.sub_user_label)
                }
            }
        }

        // Only the string "1" counts as favoured. Null or any other value unchecks the box.
        favorites.isChecked = book.isFavoured == "1"
    }

    /**
     * Splits seconds into whole hours and minutes and drops the leftover seconds. For example,
     * 5430 gives 1 hour and 30 minutes, shown with both units in Arabic-Indic digits. 3600 gives
     * hours only, 90 gives one minute, and 59 or 0 give the dash placeholder.
     */
    private fun checkBookDuration(bookDuration: Int): String {
        val hours: Int = (bookDuration / 3600)
        val minute: Int = (bookDuration % 3600) / 60
        val arabicHours = changeToArabic(hours.toString())
        val arabicMinutes = changeToArabic(minute.toString())
        return when {
            (arabicHours.isNullOrEmpty() && arabicMinutes.isNullOrEmpty()) -> " - - "
            hours > 0 -> {
                if (minute > 0) {
                    "$arabicHours س  $arabicMinutes د "
                } else {
                    "$arabicHours س  "
                }
            }
            minute > 0 -> {
                "$arabicMinutes د "
            }
            else -> {
                " - - "
            }
        }
    }

    /**
     * Maps each digit through the table by subtracting 48, the code of '0', from its char code,
     * and passes other characters through unchanged. For example, "17" becomes "١٧", and null or
     * empty input returns null.
     */
    private fun changeToArabic(durationInEnglish: String?): String? {
        val arabicNumbers: ArrayList<Char> = arrayListOf('٠', '١', '٢', '٣', '٤', '٥', '٦', '٧', '٨', '٩')
        var arabicNumber = StringBuilder()
        if (!durationInEnglish.isNullOrEmpty()) {
            for (i in durationInEnglish.indices) {
                if (durationInEnglish[i].isDigit()) {
                    arabicNumber.append(arabicNumbers[durationInEnglish[i].code - 48])
                } else arabicNumber.append(durationInEnglish[i])
            }
        } else return null
        return arabicNumber.toString()
    }

    /**
     * The five play areas share one path. Every other id opens a list, menu, share sheet,
     * favourite toggle or custom list.
     */
    override fun onClick(v: View) {
        when (v.id) {
            R.id.about_play_book, R.id.about_play_episode, R.id.layer, R.id.playbookfram, R.id.about_book_cover -> {
                book?.let {
                    // The result nests two Eithers: the outer one for the call itself and the
                    // inner one for the chapter fetch. A Left at either level goes to
                    // handleLeftSide.
                    viewModel.getBookChapterList(it.id, it)
                            .unsafeRunAsync { result ->
                                when (result) {
                                    // failures of the outer call are reported like those of the inner one
                                    is Either.Left -> handleLeftSide(result.a)
                                    is Either.Right -> {
                                        when (val chapters = result.b) {
                                            is Either.Left -> handleLeftSide(chapters.a)
                                            is Either.Right -> {
                                                handleRightSide(chapters.b)

                                                // Only the play-book frame logs the
                                                // free-first-episode event, and only when an
                                                // unsubscribed user opens a paid book.
                                                if (v.id == R.id.playbookfram && !isSubscribed) {
                                                    if (this.book?.isPaid == "1") {
                                                        context?.let {
                                                            EventLogger.getInstance(it)?.playFirstEpisodeFree()
                                                        }
                                                    }
                                                }

                                            }
                                        }
                                    }
                                }
                            }
                }
            }
            // Opens a list by posting a bundle on the bus. The type key picks the list kind, and
            // androidId carries the author or narrator id.
            R.id.about_author_name -> {
                book?.let {
                    val bundle = Bundle()
                    bundle.putString("type", "author")
                    bundle.putString("androidId", it.authorId)
                    bundle.putString("title", it.author)
                    BusInstance.bus.post(GoToBookList(bundle))
                }
            }
            R.id.about_narrator_name -> {
                book?.let {
                    val bundle = Bundle()
                    bundle.putString("type", "narrator")
                    bundle.putString("androidId", it.narratorId)
                    bundle.putString("title", it.narratorName)
                    BusInstance.bus.post(GoToBookList(bundle))
                }
            }
            R.id.top_menu_icon -> {
                BusInstance.bus.post(ToggleMenu())
            }
            R.id.share -> {
                activity?.let {
                    book?.let { bookToShare ->
                        ShareManager.shareBook(bookToShare, it)
                    }
                }
            }
            // The CheckBox toggles itself before the click listener runs, so favoriteCheck reads
            // the new checked state.
            R.id.favorite -> {
                favoriteCheck()
            }
            R.id.create_list_fram -> {
                // The event is logged before the anonymity check, so taps by anonymous users are
                // counted too.
                EventLogger.getInstance(requireContext())?.addToGroupFirebase()

                if (isAnonymous){
                    anonymousUserDialog.showAnonymousUserDialog()
                }else{
                    customListDialog.preparePopupView()
                }

            }
        }
    }

    private fun onAnonymousUser() {
        anonymousUserDisposable?.let { compositeDisposable.remove(it) }
        // Each emitted value overwrites isAnonymous.
        anonymousUserDisposable = userManager.isAnonymousUser().subscribe { isAnonymous = it }
        compositeDisposable.add(anonymousUserDisposable!!)
    }

    /**
     * Returns early when the fragment is not added, so requireContext does not throw. Anonymous
     * users get the box reset to unchecked and the sign-in dialog. Otherwise the new checked state
     * decides between add and delete, each with its own analytics event. A null book id skips the
     * server call but still logs the event.
     */
    private fun favoriteCheck() {
        if (!isAdded) return
        if (isAnonymous) {
            favorites.isChecked = false
            anonymousUserDialog.showAnonymousUserDialog()
            return
        } else {
            if (favorites.isChecked) {
                book?.id?.let {
                    viewModel.addFavouriteBook(it, this)
                }
                EventLogger.getInstance(requireContext())?.addToFavoriteFirebase()
            } else {

                EventLogger.getInstance(requireContext())?.removeFromFavoriteFirebase()
                book?.id?.let {
                    viewModel.deleteFavouriteBook(it, this)
                }
            }
        }
    }

    /**
     * Connectivity errors only show the no-connection message. Any other error also sends its
     * stack trace to the server through the view model.
     */
    private fun handleLeftSide(it: Throwable) {
        it.printStackTrace()
        when (it) {
            is NoConnectivityException -> {
                hideLoading()
                notify(R.string.no_connection_home, R.color.red)
            }

            else -> {
                hideLoading()
                notify(R.string.unknown_error, R.color.red)
                viewModel.sendLogToServer(Log.getStackTraceString(it))
            }
        }
    }

    /**
     * The chapter check uses the chapter list of this.book, the book last drawn by
     * getRelatedBooks, not the book inside the Option. A chapter with a non-blank file counts as
     * playable. In that case the player event carries the book, the downloaded flag and, when
     * bookmarks exist, the chapter id of the last bookmark. Without a playable chapter, the
     * subscribe promotion dialog is shown instead.
     */
    private fun handleRightSide(book: Option<Book>) {
        when (book) {
            is None -> notify(R.string.unknown_error, R.color.red)
            is Some -> {

                val book = book.t
                val firstNormalChapter = this.book?.chapterList?.firstOrNull {
                    !it.file.isNullOrBlank()
                }

                if (firstNormalChapter != null) {

                    val bundle = bundleOf(
                            Pair("book", this.book),
                            Pair("downloaded",downloaded)
                    )

                    activity?.let {
                        if (it is MainActivity) {
                            val lastBookMark = (BookmarkManager(it.application).getBookmarks(
                                    this.book?.id,
                                    this.book?.isPaid == "1"
                            ))
                            // The elvis operator binds tighter than the comparison, so this reads
                            // as (size ?: 0) > 0, and a null bookmark list counts as empty.
                            if (lastBookMark?.size ?: 0 > 0) {
                                bundle.putString("skip_to_chapter", lastBookMark?.last()?.chapterId)
                            }
                            BusInstance.bus.post(GoToPlayer(bundle))
                        }
                    }
                } else {
                    (activity as? MainActivity)?.showSubscribeDialogPromotion(
                        this.book?.name,
                        this.book?.cover
                    )
                }
            }
        }
    }

    /**
     * Posts the tapped related book itself on the bus, for a subscriber to Book events to open.
     */
    fun goToAbout(book: Book) {
        BusInstance.bus.post(book)
    }


    /**
     * Binds the lateinit view fields; any method that reads them before this runs throws. It also
     * observes the shared rating signal, so a new rating reloads the page through fillViews.
     */
    private fun initView(view: View) {
        authorName = view.findViewById(R.id.about_author_name)
        narratorName = view.findViewById(R.id.about_narrator_name)
        publisherName = view.findViewById(R.id.about_puplisher_name)
        bookCover = view.findViewById(R.id.about_book_cover)
        root = view.findViewById(R.id.root)
        aboutPlayBook = view.findViewById(R.id.about_play_book)
        playbookfram = view.findViewById(R.id.playbookfram)
        userRate = view.findViewById(R.id.user_rate)
        bookDuration = view.findViewById(R.id.about_book_duration)


        about = view.findViewById(R.id.about)
        playButton = view.findViewById(R.id.about_play_episode)
        topTitle = view.findViewById(R.id.top_title)
        topMenuIcon = view.findViewById(R.id.top_menu_icon)
        layer = view.findViewById(R.id.layer)
        loading = view.findViewById(R.id.loading)
        share = view.findViewById<ImageView>(R.id.share).apply { setImageResource(R.drawable.ic_player_share); contentDescription = getString(R.string.share) }
        view.findViewById<TextView>(R.id.share_label).setText(R.string.share)
        createCustomList = view.findViewById(R.id.create_list_fram)
        favorites = view.findViewById(R.id.favorite)
        playbook = view.findViewById(R.id.playbook)
        rv = view.findViewById(R.id.rv)
        relatedBookLoading = view.findViewById(R.id.related_books_loading)
        containerFrame = view.findViewById(R.id.home_fragments_container)
        sharedViewModel.getUpdateRate().observe(viewLifecycleOwner) {
            fillViews()
        }
    }

    /**
     * Holds one related-book card. A tap opens the book from the latest setBook call and logs an
     * open-book event.
     */
    inner class BookViewHolder(context: Context, itemView: View) : RecyclerView.ViewHolder(itemView),
            View.OnClickListener {

        private lateinit var bookTitle: IqraalyTextView
        private lateinit var author: IqraalyTextView
        private lateinit var bookRating: AppCompatRatingBar
        private lateinit var rateText: IqraalyTextView
        private lateinit var bookPicture: ImageView
        private lateinit var cardView: ConstraintLayout
        private lateinit var paid: ImageView
        private lateinit var book: Book
        private val loaderImageView by lazy {
            val loadingImageView = ImageView(itemView.context)
            loadingImageView.scaleType = ImageView.ScaleType.CENTER_CROP
            loadingImageView.setImageResource(R.drawable.planet2)
            loadingImageView
        }
        /**
         * Fetched once per holder. The non-null assertion throws if getInstance returns null.
         */
        private val eventLogger: EventLogger = EventLogger.getInstance(context)!!
        init {
            author = itemView.findViewById(R.id.author_name)
            bookPicture = itemView.findViewById(R.id.book_cover_round)
            bookTitle = itemView.findViewById(R.id.book_name)
            cardView = itemView.findViewById(R.id.book_item_container)
            paid = itemView.findViewById(R.id.paid_icon)
            rateText = itemView.findViewById(R.id.rate_text)
            bookRating = itemView.findViewById(R.id.book_rating)
            cardView.setOnClickListener(this)
        }

        fun setBook(book: Book) {

            bookTitle.text = book.name
            author.text = book.author
            bookPicture.contentDescription = book.name
            bookPicture.loadAsyncImage(book.cover, loaderImageView)

            // INVISIBLE keeps the icon's space, so cards stay aligned whether or not the icon
            // shows.
            if (book.isPaid == "0") paid.visibility = View.VISIBLE else paid.visibility =
                View.INVISIBLE

            // A rate of exactly 0.0 hides both the bar and the text. A null rate is not equal to
            // 0.0, so both stay visible, with an empty text and an empty bar.
            if (book.rate == 0.0) {
                bookRating.visibility = View.GONE
                rateText.visibility = View.GONE
            } else {
                bookRating.visibility = View.VISIBLE
                rateText.visibility = View.VISIBLE
            }

            bookRating.rating = book.rate?.toFloat() ?: 0.0f
            // Building the BigDecimal from the string form rounds up to one decimal away from
            // zero. For example, 3.42 becomes 3.5 and 4.0 stays 4.0.
            rateText.text = book.rate?.let {
                BigDecimal(
                        it.toString()
                ).setScale(1, RoundingMode.UP).toDouble()
            }?.toString() ?: ""
            this.book = book
        }

        override fun onClick(v: View) {
            val book = this.book
            goToAbout(book)
            eventLogger.logOpenBookEvent(book.name, book.isPaid == "1", "about book", "")
        }
    }

    /**
     * One adapter serves each related row. The viewHolder and book fields only remember the last
     * created holder and the last bound book.
     */
    private inner class BookRecyclerAdapter : RecyclerView.Adapter<BookViewHolder>() {
        private var viewHolder: BookViewHolder? = null
        private var bookList: List<Book> = mutableListOf()
        private var book: Book? = null


        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BookViewHolder {
            val v = LayoutInflater.from(parent.context).inflate(R.layout.book_card_item, parent, false)
            viewHolder = BookViewHolder(parent.context, v)
            return viewHolder!!
        }


        override fun onBindViewHolder(holder: BookViewHolder, @SuppressLint("RecyclerView") position: Int) {
            book = bookList[position]
            holder.setBook(book!!)
        }

        override fun getItemCount(): Int {
            return bookList.size
        }

        fun setBookList(bookList: List<Book>) {
            // List equality compares elements, so an equal list skips both the reload and the
            // animation.
            if (this.bookList == bookList) return
            this.bookList = bookList
            this.notifyDataSetChanged()
            // The animation runs on the fragment's outer list, not on this adapter's own row.
            rv.startLayoutAnimation()
        }
    }

    /**
     * Creates every inner adapter when the outer adapter is built, so each row index maps to a
     * fixed adapter and keeps its data across binds.
     */
    private inner class BookListAdapter(val bookList: List<AnotherBookList>) :
            RecyclerView.Adapter<BookListAdapter.Holder>() {

        val adapters: MutableList<BookRecyclerAdapter> = mutableListOf()

        init {
            bookList.forEach {
                val bookAdapter = BookRecyclerAdapter()
                bookAdapter.setBookList(it.books)
                adapters.add(bookAdapter)
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
            val v = LayoutInflater.from(parent.context).inflate(R.layout.related_book_list, parent, false)
            return Holder(v)
        }

        override fun getItemCount(): Int {
            return bookList.size
        }

        override fun onBindViewHolder(holder: Holder, @SuppressLint("RecyclerView") position: Int) {
            // The holder's absolute position indexes both bookList and adapters, which have the
            // same length.
            holder.collectionTitle.text = bookList[holder.absoluteAdapterPosition].title
            // A new horizontal layout manager is created on every bind.
            holder.rv.layoutManager = LinearLayoutManager(holder.itemView.context, LinearLayoutManager.HORIZONTAL, false)
            holder.rv.adapter = adapters[holder.absoluteAdapterPosition]
            holder.rv.startLayoutAnimation()
        }

        inner class Holder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            val collectionTitle: IqraalyTextView
            val rv: RecyclerView

            init {
                collectionTitle = itemView.findViewById(R.id.list_title)
                rv = itemView.findViewById(R.id.recycler_view)
                // Holders are never recycled, so each row keeps its own inner RecyclerView.
                setIsRecyclable(false)
            }
        }
    }


    /**
     * The outer list is installed only when the list is non-empty and a context is attached. The
     * download-state observer is registered on every call, whatever the list holds.
     * DownloadedState switches the row to its finished look, and any other state shows the size
     * label and the status views.
     */
    private fun prepareRv(bookList: List<AnotherBookList>) {
        context?.let {
            if (bookList.isNotNullOrEmpty()) {
                rv.layoutManager = LinearLayoutManager(it, LinearLayoutManager.VERTICAL, false)
                rv.adapter = BookListAdapter(bookList)
                rv.startLayoutAnimation()
            }
        }

        downloadFullBookHelper?.states?.observe(viewLifecycleOwner) {
            if (it is DownloadedState) {
                setDownloadedBook()
            } else {
                requireView().findViewById<IqraalyTextView>(R.id.download_size_text_view)
                        .showViewWithoutAlpha()
                showDownloadingStatus()
            }
        }
    }

    private fun showLoading() {
        loading.show()
        requireView().findViewById<SwipeRefreshLayout>(R.id.swipe_refresh_about).isRefreshing = true
    }

    /**
     * Also reveals the container frame, which is the step that makes it visible.
     */
    private fun hideLoading() {
        loading.hide()
        requireView().findViewById<SwipeRefreshLayout>(R.id.swipe_refresh_about).isRefreshing = false
        containerFrame.visibility = View.VISIBLE
    }

    /**
     * Every listener is this fragment, so onClick must handle each of these ids.
     */
    private fun prepareViews() {
        playButton.setOnClickListener(this)
        authorName.setOnClickListener(this)
        narratorName.setOnClickListener(this)
        topMenuIcon.setOnClickListener(this)
        aboutPlayBook.setOnClickListener(this)
        playbookfram.setOnClickListener(this)
        layer.setOnClickListener(this)
        favorites.setOnClickListener(this)
        share.setOnClickListener(this)
        createCustomList.setOnClickListener(this)
        bookCover.setOnClickListener(this)
    }
}
