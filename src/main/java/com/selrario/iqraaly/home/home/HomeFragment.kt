/*
 * Runs the home screen: it pages collections of books from HomeViewModel into a vertical list
 * whose rows each hold a horizontal book list, shows a backend header message and banner slider,
 * saves ad and analytics settings from the backend, and routes clicks to other screens through
 * BusInstance. Views are bound in onCreateView, then onViewCreated attaches adapters and the
 * scroll listener and requests the first page. The fields pageCount, hasNext, forceRefresh and
 * loading are shared by the request, result and scroll code. Reaching the bottom appends the next
 * page; pull-to-refresh resets to page 1 and makes the next result replace the list.
 */
package com.selrario.iqraaly.home.home

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Parcelable
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewPropertyAnimator
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.ViewFlipper

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatRatingBar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import arrow.core.Either
import arrow.core.Eval

import com.facebook.shimmer.ShimmerFrameLayout
import com.google.firebase.analytics.FirebaseAnalytics
import com.selrario.iqraaly.R
import com.selrario.iqraaly.analytics.remote.BackendEventLogger
import com.selrario.iqraaly.analytics.remote.EventLogger
import com.selrario.iqraaly.base.Result
import com.selrario.iqraaly.base.checkCoverUrl
import com.selrario.iqraaly.base.getUserId
import com.selrario.iqraaly.base.hide
import com.selrario.iqraaly.base.isNotNull
import com.selrario.iqraaly.base.isNotNullOrEmpty
import com.selrario.iqraaly.base.isNull
import com.selrario.iqraaly.base.loadAsyncImage
import com.selrario.iqraaly.base.logE
import com.selrario.iqraaly.base.show
import com.selrario.iqraaly.bus.BusInstance
import com.selrario.iqraaly.bus.events.CloseMenu
import com.selrario.iqraaly.bus.events.GoToBookList
import com.selrario.iqraaly.bus.events.GoToSearch
import com.selrario.iqraaly.bus.events.ToggleMenu
import com.selrario.iqraaly.customviews.IqraalyEditText
import com.selrario.iqraaly.customviews.IqraalyTextView
import com.selrario.iqraaly.extensions.hideView
import com.selrario.iqraaly.extensions.setVisibilityGone
import com.selrario.iqraaly.extensions.showView
import com.selrario.iqraaly.firebase.ads.BackendAdsSpots
import com.selrario.iqraaly.home.slider.HomeSliderAdapter
import com.selrario.iqraaly.main.activities.MainActivity
import com.selrario.iqraaly.model.Admob
import com.selrario.iqraaly.model.AnalyticsUserProperty
import com.selrario.iqraaly.model.Book
import com.selrario.iqraaly.model.CollectionList
import com.selrario.iqraaly.model.HeaderMessageV2
import com.selrario.iqraaly.model.HomeHeader
import com.selrario.iqraaly.model.NewHome
import com.selrario.iqraaly.model.Slider
import com.selrario.iqraaly.model.Spot
import com.selrario.iqraaly.pref.UserPreference
import com.selrario.iqraaly.profile.verify_email.VerifyEmailBottomSheet
import com.wang.avi.AVLoadingIndicatorView

import java.text.NumberFormat
import java.util.Locale

import kotlin.math.roundToInt

import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

import ss.com.bannerslider.Slider as BannerSlider
import ss.com.bannerslider.event.OnSlideChangeListener

class HomeFragment : Fragment(), View.OnClickListener,
    SwipeRefreshLayout.OnRefreshListener {

    /**
     * Page number sent to initializeHome; starts at 1, is raised by the endless-scroll listener
     * and goes back to 1 in onRefresh.
     */
    private var pageCount: Int = 1
    /**
     * Set from each page result when its next field equals "1"; gates loading more pages and keeps
     * the shimmer footer visible.
     */
    private var hasNext: Boolean = false
    /**
     * True for the first load and after a pull-to-refresh; updateHomeData clears the old rows once
     * and then sets it false so later pages append.
     */
    private var forceRefresh: Boolean = true
    /**
     * Chooses the swipe spinner over the centre loader in showLoading and hideLoading; only
     * onRefresh sets it, to true, so later loads keep using the spinner.
     */
    private var isRefreshing = false
    /**
     * Blocks a second page request while one is pending; set true when a request starts and false
     * when any collections result arrives.
     */
    private var loading = true
    private val homeSliderAdapter: HomeSliderAdapter by lazy { HomeSliderAdapter() }
    /**
     * Replaced by initJob whenever the header message or slider is set up; click coroutines run on
     * it and onDestroy cancels the one held at that time.
     */
    private lateinit var job: CompletableJob
    /**
     * Bound to the Looper of the thread that builds the fragment, so construction needs a thread
     * with a Looper or the non-null assertion throws.
     */
    private val handler = Handler(Looper.myLooper()!!)
    private lateinit var viewFlipper: ViewFlipper
    private val firebaseAnalytics: FirebaseAnalytics by lazy {
        FirebaseAnalytics.getInstance(requireActivity().application)
    }
    private val homeViewModel: HomeViewModel by lazy {
        ViewModelProvider(this)[HomeViewModel::class.java]
    }
    private val adsSpotsViewModel: BackendAdsSpots by lazy {
        ViewModelProvider(this)[BackendAdsSpots::class.java]
    }
    /**
     * Eval.later defers getting the ViewModel until value() is first called and reuses that result
     * afterwards.
     */
    private val adsSpotsVM: Eval<BackendAdsSpots> = Eval.later { adsSpotsViewModel }
    private lateinit var nestedScrollView: NestedScrollView
    /**
     * Resolved on first value(), so the fragment must be attached then; the non-null assertion
     * throws if getInstance returns null.
     */
    private val logger: Eval<EventLogger> = Eval.later { EventLogger.getInstance(requireContext())!! }
    private lateinit var rv: RecyclerView
    private lateinit var srl: SwipeRefreshLayout
    private lateinit var empty: LinearLayout
    private lateinit var container: View
    private lateinit var bottomLoading: View
    private lateinit var searchFrame: FrameLayout
    private lateinit var search: IqraalyEditText
    private lateinit var homeMsg: TextView
    private lateinit var homeMsgButton: Button
    private lateinit var frameMessage: FrameLayout
    private lateinit var messageBackground: LinearLayout
    private lateinit var shimmerFrameLayout: ShimmerFrameLayout
    /**
     * Looked up on every access and null once the view is gone, which is why callers use safe
     * calls.
     */
    private val homeLoader: AVLoadingIndicatorView? get() = view?.findViewById(R.id.home_loader)
    val userPreference: UserPreference by lazy { UserPreference(requireContext()) }


    /**
     * After a 3000 ms delay, and only if still attached, asks MainActivity to update the side-menu
     * verify item and observes the verify-email event. onResume schedules this each time, and
     * onPause drops the pending callback, so leaving within three seconds cancels it.
     */
    private fun observeShowVerifyEmail() {
        handler.postDelayed({
            activity?.let {

                (it as MainActivity).shouldShowVerifyInSideMenu()

                homeViewModel.shouldShowVerifyEmail().observe(viewLifecycleOwner) { event ->
                    if (event.contentIfNotHandled == true) {
                        val verifyEmailBottomSheet = VerifyEmailBottomSheet()
                        if (!verifyEmailBottomSheet.isAdded) {
                            verifyEmailBottomSheet.show(parentFragmentManager, "verifyEmailBottomSheet")
                            // The sheet is shown non-cancelable with a no-title dialog style, and
                            // CloseMenu is posted right after it.
                            verifyEmailBottomSheet.isCancelable = false
                            verifyEmailBottomSheet.setStyle(
                                DialogFragment.STYLE_NO_TITLE,
                                R.style.AppTheme_AppCompat_Dialog_Alert
                            )
                            BusInstance.bus.post(CloseMenu())
                        }
                    }
                }
            }
        }, 3000)
    }


    /**
     * Passes the host intent's "deeplink_key" extra, possibly null, to MainActivity; does nothing
     * when the host is not a MainActivity.
     */
    fun handleDLAction() {
        val result = activity?.intent?.getStringExtra("deeplink_key")
        (activity as? MainActivity)?.handleDeepLinkAction(result)
    }

    /**
     * Hands off to MainActivity only when the host intent has an "action" extra.
     */
    fun handleNotification() {
        if (activity?.intent?.getStringExtra("action") != null) {
            (activity as? MainActivity)?.handleNotificationAction()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        // initViews must run first because the flipper setup and the observers below use lateinit
        // views. LiveData delivers to these observers only once the view lifecycle is started,
        // which is after onViewCreated has attached the adapter.
        val root = inflater.inflate(R.layout.fragment_home, container, false)
        initViews(root)
        prepareViewFlipper()
        observeHomeCollections()
        observeHomeHeader()

        // Logs a home-screen visit each time the view is created; skipped when getInstance returns
        // null.
        EventLogger.getInstance(requireContext())?.userAtHomeScreen()
        return root
    }

    /**
     * Each call stores a new Job; coroutines launched earlier stay tied to the Job they were
     * given.
     */
    private fun initJob() {
        job = Job()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // setListener and setFragmentTitle use requireView, so they run here rather than in
        // onCreateView; prepareRv must come before the first result reaches setHomeView, which
        // casts the adapter.
        setListener()
        setFragmentTitle()
        getBackendInit()
        prepareRv()
        addEndlessScrollListener()
        // First request: forceRefresh is still true, pageCount is 1 and isOnCreate marks the
        // initial load.
        getHomeCollection(forceRefresh, isOnCreate = true)

        // isRefreshing is false at this point, so the centre loader shows and swipe-to-refresh is
        // disabled until hideLoading.
        showLoading()

        (activity as? MainActivity)?.mainViewModel?.getSegmentationPopup()

        handleDLAction()
        handleNotification()
        getUserData()

    }

    /**
     * Marks a request as pending and asks the ViewModel for page pageCount. If the host is not a
     * MainActivity only an error is logged and loading stays true, which stops further paging.
     */
    private fun getHomeCollection(forceRefresh: Boolean, isOnCreate: Boolean = false) {
        loading = true
        activity?.let {
            if (it is MainActivity) {
                homeViewModel.initializeHome(forceRefresh, pageCount, isOnCreate)
            } else {
                logE(TAG, "Error host should be an instance of MainActivity")
            }

        }

    }

    /**
     * Starts the backend fetch, then observes its result. A Right with a non-null payload stores
     * analytics user properties, ad spots and the app-rating condition; a Left is only logged.
     */
    private fun getBackendInit() {
        adsSpotsVM.value().getAdsSpotsFromBackend()
        adsSpotsVM.value().adsSpotsList.observe(viewLifecycleOwner) {
            when (it) {
                is Either.Right -> it.apply {
                    if (!b.isNull()) {
                        val userProperties: List<AnalyticsUserProperty>? =
                            b.analyticsUserProperties
                        val admob: Admob? = b.admob
                        val adsSpot: List<Spot>? = admob?.spots

                        saveUserPropertyFB(userProperties)
                        // A null or empty spot list clears any stored ad spots.
                        saveAdsSpot(adsSpot)
                        userPreference.saveAppRatingCondision(b.displayRate)
                    }
                }
                is Either.Left -> Log.d(TAG, "Response LEFT")
            }
        }
    }

    companion object {
        const val TAG = "HomeFragment"
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stored ad spots are released when the fragment is destroyed.
        userPreference.disposeAdmobSpots()
        // job is set only once a header message or slider has been handled, so the check avoids
        // touching an uninitialized lateinit.
        if (::job.isInitialized)
            job.cancel()
    }


    private fun saveAdsSpot(userSpotList: List<Spot>?) {
        if (!userSpotList.isNullOrEmpty()) {
            userPreference.saveAdmobSpots(userSpotList)
        } else
            userPreference.clearAdmobSpots()
    }

    /**
     * A null or empty list leaves the stored properties as they are, unlike ad spots, which are
     * cleared.
     */
    private fun saveUserPropertyFB(userPropertyList: List<AnalyticsUserProperty>?) {
        if (!userPropertyList.isNullOrEmpty()) {
            userPreference.saveUserProperties(userPropertyList)

        }
    }


    private fun observeHomeCollections() {
        // Null emissions are skipped. Each result ends the pending state; for example next "1"
        // sets hasNext true, while "0" or null set it false and stop paging.
        homeViewModel.liveCollections.observe(viewLifecycleOwner) { either ->
            either?.let {
                loading = false
                when (it) {
                    is Either.Right -> {
                        hasNext = it.b.next == "1"
                        handleRightSide(it)
                    }
                    is Either.Left -> handleLeftSide()
                }
            }
        }
    }

    private fun observeHomeHeader() {
        // A Right carries a Result that is cast to Success and its value to HomeHeader; any other
        // Result type makes the cast throw. A Left hides the slider and sends a null message.
        homeViewModel.getliveHomeHeader().observe(viewLifecycleOwner) { either ->
            either?.let {
                when (it) {
                    is Either.Right -> {
                        val homeHeader = (it.b as Result.Success<*>).t as HomeHeader
                        handleHomeMessages(homeHeader.headerMessage)
                        checkHomeSlider(sliderList = homeHeader.slider, autoSlide = true)
                    }
                    is Either.Left -> {
                        // With a null message only a log line is written, so a message frame
                        // already on screen stays visible.
                        handleHomeMessages(headerMessages = null)
                        checkHomeSlider(null, autoSlide = true)
                    }
                }
            }

        }
    }


    private fun handleHomeMessages(headerMessages: HeaderMessageV2?) {
        // A fresh Job is made before the click listener below captures it.
        initJob()
        if (headerMessages.isNotNull()) {
            // Colours come from hex strings without "#", e.g. fontColor "FFFFFF" becomes
            // "#FFFFFF"; Color.parseColor throws IllegalArgumentException for anything it cannot
            // parse, including "#null".
            val textColor = "#" + headerMessages?.fontColor
            val backgroundColor = "#" + headerMessages?.backgroundColor
            // if action is no_action => hide button
            if (headerMessages?.action?.name == "no_action")
                homeMessageButtonVisibility(false)
            else homeMessageButtonVisibility(true)
            // style home msg container and the content in for rendering
            homeMsg.setTextColor(Color.parseColor(textColor))
            // The button swaps the palette: its text uses the message background colour, and its
            // background, set below, uses the font colour.
            homeMsgButton.setTextColor(Color.parseColor(backgroundColor))
            homeMsg.text = headerMessages?.message
            homeMsgButton.text = headerMessages?.callToAction
            // Each click is logged. The action runs in a Main-dispatcher coroutine on the current
            // job; a null action ends the coroutine without doing anything.
            homeMsgButton.setOnClickListener {
                activity?.let { act ->
                    CoroutineScope(Dispatchers.Main + job).launch {
                        val action = headerMessages?.action ?: return@launch
                        // The function that doMessageAction returns for the host MainActivity is
                        // invoked with the message action.
                        doMessageAction(act as MainActivity).invoke(action)
                    }
                }
                logger.value().logHomeHeaderMessageClicked()
            }
            messageBackground.background =
                changeDrawableColor(
                    requireContext(),
                    R.drawable.plan_item_background,
                    Color.parseColor("#" + headerMessages?.backgroundColor)
                )
            homeMsgButton.background =
                changeDrawableColor(
                    requireContext(),
                    R.drawable.plan_item_price_background,
                    Color.parseColor("#" + headerMessages?.fontColor)
                )
            // The frame is made visible only when a message exists; this code has no path that
            // hides it again.
            frameMessage.visibility = View.VISIBLE
            EventLogger.getInstance(requireContext())?.logShowHomeHeaderMessage()
        } else {
            Log.d(
                "xxxx",
                "headerMessage is null"
            )
        }
    }


    private fun homeMessageButtonVisibility(isVisible: Boolean) {
        if (isVisible) homeMsgButton.visibility = View.VISIBLE
        else homeMsgButton.visibility = View.GONE
    }

    /**
     * Returns a tinted copy of a drawable resource; the non-null assertion throws if the resource
     * cannot be loaded.
     */
    private fun changeDrawableColor(context: Context, icon: Int, newColor: Int): Drawable {
        // mutate gives this drawable its own state, so the colour filter does not change other
        // drawables loaded from the same resource.
        val drawable = ContextCompat.getDrawable(context, icon)!!.mutate()
        // SRC_IN keeps the drawable's alpha shape and fills it with newColor.
        drawable.colorFilter = PorterDuffColorFilter(
            newColor,
            PorterDuff.Mode.SRC_IN
        )
        return drawable
    }

    private fun handleRightSide(rightSide: Either.Right<NewHome>) {
        // The parameter is typed Either.Right, so the Right branch runs and passes the page to
        // setHomeView.
        when (val newCollections: Either<Nothing, NewHome> = rightSide) {
            is Either.Right -> setHomeView(newCollections.b)
            is Either.Left -> showNoConnectionError()
        }
    }


    /**
     * Shows the list and hides the error and loaders, then hands the page's collections to the
     * adapter, which replaces or appends them depending on forceRefresh.
     */
    private fun setHomeView(homeCollections: NewHome) {
        hideNoConnectionError()
        showContainer()
        hideLoading()
        // Without a next page the shimmer footer is removed.
        if (!hasNext) {
            shimmerFrameLayout.visibility = View.GONE
        }
        val adapter = rv.adapter as CollectionAdapter
        adapter.updateHomeData(homeCollections.homeCollection.toMutableList())

    }

    private fun prepareRv() {
        activity?.let {
            // Nested scrolling is off so the list scrolls with the outer NestedScrollView, whose
            // listener below drives paging.
            rv.isNestedScrollingEnabled = false
            val manager = LinearLayoutManager(it, LinearLayoutManager.VERTICAL, false)
            rv.layoutManager = manager
            // Starts empty; rows arrive through updateHomeData.
            rv.adapter = CollectionAdapter(mutableListOf())
        }
    }

    private fun addEndlessScrollListener() {
        // Fires only when scrollY is exactly at the end, child height minus viewport height; e.g.
        // content 3000 px in a 1200 px viewport triggers at scrollY 1800.
        nestedScrollView.setOnScrollChangeListener(NestedScrollView.OnScrollChangeListener { v, _,
                                                                                            scrollY, _, _ ->
            // on scroll change we are checking when users scroll as bottom.
            if (scrollY == v.getChildAt(0).measuredHeight - v.measuredHeight) {
                // load the next page when the last items are visible
                val layoutManager = rv.layoutManager as LinearLayoutManager?
                val visibleItemCount = layoutManager!!.childCount
                val totalItemCount = layoutManager.itemCount
                val pastVisiblesItems: Int = layoutManager.findFirstVisibleItemPosition()

                // A page loads only when none is pending, a next page exists and the last item is
                // laid out. For example, 5 laid-out rows from position 0 with 5 items gives 5 >= 5
                // and requests page 2.
                if (!loading) {
                    if (hasNext) {
                        if (visibleItemCount + pastVisiblesItems >= totalItemCount) {
                            // findFirstVisibleItemPosition returns -1 when nothing is laid out,
                            // which this check excludes.
                            if (pastVisiblesItems >= 0) {
                                shimmerFrameLayout.startShimmer()
                                loading = true
                                // The page number rises before the request; forceRefresh is
                                // normally false here, so the result is appended.
                                pageCount++
                                getHomeCollection(forceRefresh, isOnCreate = false)
                            }
                        }
                    }
                }
            }
        })
    }

    private fun hideLoading() {
        // During a pull-to-refresh only the swipe spinner stops; otherwise the centre loader hides
        // and swipe-to-refresh is re-enabled.
        if (isRefreshing) srl.isRefreshing = false

        else {
            homeLoader?.hideView()
            srl.isEnabled = true
        }
    }

    private fun showLoading() {
        // Mirror of hideLoading: the spinner during a refresh, otherwise the centre loader with
        // swiping disabled.
        if (isRefreshing) srl.isRefreshing = true

        else {
            homeLoader?.showView()
            srl.isEnabled = false
        }
    }


    /**
     * A failed page clears every loaded row, including earlier pages, then shows the error view.
     */
    private fun handleLeftSide() {
        val adapter = rv.adapter as CollectionAdapter
        adapter.claerHomeData()
        showNoConnectionError()
        hideLoading()
    }

    /**
     * Holds the list of collections plus a parallel list of inner BookRecyclerAdapter objects with
     * matching indices; onBindViewHolder reads both by the same position, so updateHomeData and
     * claerHomeData always change them together.
     */
    private inner class CollectionAdapter(var collection: MutableList<CollectionList>?) :
        RecyclerView.Adapter<CollectionAdapter.Holder>() {

        inner class Holder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            val collectionHeader: LinearLayout = itemView.findViewById(R.id.collectionHeader)
            val collectionTitle: IqraalyTextView = itemView.findViewById(R.id.collectionTitle)
            val rv: RecyclerView = itemView.findViewById(R.id.rv)

            init {
                // Holders are never recycled, so each row keeps its own holder and inner list.
                setIsRecyclable(false)
            }
        }

        /**
         * Points to the adapter made last in homeInit; each one is also stored in adapters.
         */
        lateinit var bookRecyclerAdapter: BookRecyclerAdapter
        val adapters: MutableList<BookRecyclerAdapter> = mutableListOf()
        /**
         * Index where the next inserted range starts; equals the collection size after each append
         * and 0 after a clear.
         */
        var startPosition = 0
        var mandatoryList: MutableList<CollectionList> = mutableListOf()


        /**
         * Builds one inner adapter per collection, keyed by its type and title and filled with its
         * shows, in the same order as the collection list.
         */
        fun homeInit(newItems: List<CollectionList>) {
            newItems.forEach {
                bookRecyclerAdapter = BookRecyclerAdapter(it.type, it.title)
                bookRecyclerAdapter.setBookList(it.shows)
                adapters.add(bookRecyclerAdapter)

            }
        }

        /**
         * Example: a refresh with 4 collections clears, inserts 0..3 and sets startPosition to 4;
         * a next page of 3 then inserts 4..6 and sets it to 7.
         */
        fun updateHomeData(list: List<CollectionList>?) {
            if (forceRefresh) {
                claerHomeData()
                forceRefresh = false
                // The shimmer footer is shown again after a reset only while a next page exists.
                shimmerFrameLayout.visibility = if (hasNext) View.VISIBLE else View.GONE
            }
            // The footer shimmer stops after every page, whether or not rows arrived.
            shimmerFrameLayout.stopShimmer()
            list?.let {
                collection?.addAll(list)
                homeInit(list.toList())
                notifyItemRangeInserted(startPosition, it.size)
                startPosition = collection?.size ?: 0

            }
            // A list that is still empty after the update shows the no-connection view.
            if (collection.isNotNullOrEmpty())
                hideNoConnectionError()
            else showNoConnectionError()
        }

        /**
         * Clears rows and inner adapters together and resets the insert index; a full dataset
         * change is signalled because every row is gone.
         */
        fun claerHomeData() {
            collection?.clear()
            adapters.clear()
            startPosition = 0
            notifyDataSetChanged()
        }


        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
            val itemView = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_home_collection, parent, false)
            return Holder(itemView)
        }

        override fun getItemCount(): Int {
            return collection?.size ?: 0
        }

        /**
         * Looks up both the collection and its inner adapter by bindingAdapterPosition. Tapping
         * the header logs the title and posts GoToBookList with a "collection" bundle carrying the
         * title and the collection id as a string.
         */
        override fun onBindViewHolder(holder: Holder, position: Int) {
            collection?.let {
                val collection = it[holder.bindingAdapterPosition]
                collection.let {
                    val title = it.title
                    holder.collectionTitle.text = title
                    holder.collectionHeader.setOnClickListener { _ ->
                        logger.value().logEvents("home_collection_more_action_event", Bundle().also { bundle: Bundle ->
                            bundle.putString("collection_title", title)
                        })
                        BusInstance.bus.post(GoToBookList(createBundleForCollection("collection", title, it.id.toString())))
                    }
                    holder.rv.layoutManager = LinearLayoutManager(
                        holder.itemView.context,
                        LinearLayoutManager.HORIZONTAL,
                        false
                    )
                    holder.rv.adapter = adapters[holder.bindingAdapterPosition]

                    // The inner list's layout animation replays on each bind.
                    holder.rv.startLayoutAnimation()

                    holder.rv.addOnScrollListener(object : RecyclerView.OnScrollListener() {})
                }
            }
        }
    }

    /**
     * posi is the collection type; value 2 picks the listening layout, anything else the book
     * card. Books are appended through setBookList.
     */
    private inner class BookRecyclerAdapter(val posi: Int, val collectionName: String) :
        RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        private var bookList: MutableList<Book> = mutableListOf()
        /**
         * Hold the last holder created and the last book bound.
         */
        private lateinit var viewHolder: RecyclerView.ViewHolder
        private lateinit var book: Book

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            // type 2 collections show the listening progress card
            if (posi == 2) {
                viewHolder = ListeningViewHolder(
                    parent.context,
                    LayoutInflater.from(parent.context).inflate(R.layout.home_listening_item, parent, false),
                    collectionName
                )
            } else {
                viewHolder = BookViewHolder(
                    parent.context,
                    LayoutInflater.from(parent.context).inflate(R.layout.new_book_card_item, parent, false),
                    collectionName
                )
            }
            return viewHolder
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            book = bookList[position]
            // The cast matches the holder built in onCreateViewHolder because both branches test
            // the same posi.
            if (posi == 2) {
                (holder as ListeningViewHolder).setBook(book)
            } else {
                (holder as BookViewHolder).setBook(book)
            }
        }

        override fun getItemCount(): Int {
            return bookList.size
        }

        /**
         * Appends to the current list rather than replacing it; homeInit calls it once per new
         * adapter.
         */
        fun setBookList(bookList: List<Book>) {
            this.bookList.addAll(bookList)
            notifyDataSetChanged()
        }
    }

    /**
     * Book card holder: fills title, author, cover, paid icon and rating, and opens the book when
     * its card container is tapped.
     */
    inner class BookViewHolder(context: Context, itemView: View, val collectionName: String) :
        RecyclerView.ViewHolder(itemView), View.OnClickListener {
        private lateinit var book: Book

        fun setBook(book: Book) {
            bookTitle.text = book.name
            author.text = book.author
            bookPicture.contentDescription = book.name
            // The cover loads only when the book has one, through checkCoverUrl, with the card's
            // loading image passed along.
            book.cover?.let { bookPicture.loadAsyncImage(checkCoverUrl(book.cover), loaderImageView) }

            // The paid icon shows when isPaid is "0"; any other value hides it as INVISIBLE, which
            // keeps its space.
            if (book.isPaid == "0") {
                paid.visibility = View.VISIBLE
            } else
                paid.visibility = View.INVISIBLE
            this.book = book
            bookRating.rating = book.rate?.toFloat() ?: 0f
            // The rating is formatted with the Arabic (Egypt) locale's digits and separators; a
            // null rate is shown as 0.
            rateText.text = NumberFormat.getInstance(Locale("ar", "EG")).format(book.rate ?: 0.0)
                .toString()
            // A null or zero rate hides both the stars and the text.
            if ((book.rate ?: 0.0) == 0.0) {
                bookRating.visibility = View.GONE
                rateText.visibility = View.GONE
            } else {
                bookRating.visibility = View.VISIBLE
                rateText.visibility = View.VISIBLE
            }
        }

        override fun onClick(v: View) {
            // Opens the book first, then logs the event, marking it paid only when isPaid is "1",
            // with "home" and the collection name as context.
            goToAbout(book)
            eventLogger.logOpenBookEvent(book.name, book.isPaid == "1", "home", collectionName)

        }

        private val eventLogger: EventLogger
        private var bookPicture: ImageView
        private var bookTitle: IqraalyTextView
        private var paid: ImageView
        private var cardView: ConstraintLayout
        private var author: IqraalyTextView
        private var rateText: IqraalyTextView
        private var bookRating: AppCompatRatingBar
        /**
         * Resolved on first use and null if the layout has no loading view.
         */
        private val loaderImageView: ImageView? by lazy {
            itemView.findViewById(R.id.book_card_loading)
        }

        init {
            author = itemView.findViewById(R.id.author_name)
            bookPicture = itemView.findViewById(R.id.book_cover_round)
            bookTitle = itemView.findViewById(R.id.book_name)
            rateText = itemView.findViewById(R.id.rate_text)
            cardView = itemView.findViewById(R.id.book_item_container)
            paid = itemView.findViewById(R.id.paid_icon)
            bookRating = itemView.findViewById(R.id.book_rating)

            // Only the card container is clickable, not the whole item view.
            cardView.setOnClickListener(this)
            // The non-null assertion throws if no EventLogger is available for this context.
            eventLogger = EventLogger.getInstance(context)!!
        }
    }

    /**
     * Category card holder: shows the category name and cover, and a tap on its container opens
     * that category's book list.
     */
    inner class CategoryViewHolder(context: Context, itemView: View) :
        RecyclerView.ViewHolder(itemView), View.OnClickListener {

        private lateinit var book: Book


        fun setBook(book: Book) {
            categoryTitle.text = book.name
            categoryPicture.contentDescription = book.name
            book.cover?.let { categoryPicture.loadAsyncImage(checkCoverUrl(book.cover), categoryImageView) }
            this.book = book
        }

        override fun onClick(v: View) {
            addFragment(book.id.toInt(), book.name)

        }

        private var categoryPicture: ImageView
        private var categoryTitle: IqraalyTextView
        private var frameView: FrameLayout
        private val eventLogger: EventLogger
        private val categoryImageView: ImageView? by lazy {
            itemView.findViewById(R.id.category_imageView)
        }

        /**
         * Builds the same bundle keys as createBundleForCollection, with type "category" and the
         * id as a string.
         */
        private fun addFragment(categoryId: Int, title: String) {
            val bundle = Bundle()
            bundle.putString("type", "category")
            bundle.putString("androidId", categoryId.toString())
            bundle.putString("title", title)
            BusInstance.bus.post(GoToBookList(bundle))
        }

        init {
            categoryPicture = itemView.findViewById(R.id.category_cover)
            categoryTitle = itemView.findViewById(R.id.category_title)
            frameView = itemView.findViewById(R.id.book_item_container)
            frameView.setOnClickListener(this)
            eventLogger = EventLogger.getInstance(context)!!
        }
    }

    /**
     * Listening card holder: views resolve lazily on first use, and a tap anywhere on the item
     * opens the book.
     */
    inner class ListeningViewHolder(context: Context, itemView: View, val collectionName: String) :
        RecyclerView.ViewHolder(itemView), View.OnClickListener {
        private lateinit var book: Book
        private val bookCover: AppCompatImageView by lazy {
            itemView.findViewById(R.id.book_cover)
        }
        private val bookTitle: IqraalyTextView by lazy {
            itemView.findViewById(R.id.book_title)
        }
        private val bookDescription: IqraalyTextView by lazy {
            itemView.findViewById(R.id.book_description)
        }
        private val textListening: IqraalyTextView by lazy {
            itemView.findViewById(R.id.text_listening)
        }
        private val progressListening: ProgressBar by lazy {
            itemView.findViewById(R.id.progress_listening)
        }
        private val bookCardLoadingImageView: ImageView? by lazy {
            itemView.findViewById(R.id.book_card_loading_imageView)
        }
        private val listeningParentItem: View? by lazy {
            itemView.findViewById(R.id.listening_item_parent)
        }
        private val eventLogger: EventLogger

        init {
            eventLogger = EventLogger.getInstance(context)!!
            itemView.setOnClickListener(this)
        }

        fun setBook(book: Book) {
            bookTitle.text = book.name
            // Without progress data the description, label and bar are left unchanged.
            if (book.progressBar != null) {
                bookDescription.text = getString(
                    R.string.book_listened_chapters,
                    NumberFormat.getInstance(Locale("ar", "EG")).format(book.progressBar!!.playedEpisodes)
                        .toString(),
                    NumberFormat.getInstance(Locale("ar", "EG")).format(book.progressBar!!.totalEpisodes)
                        .toString()
                )
                // The percentage is rounded, e.g. 42.6 becomes 43 and null becomes 0; the progress
                // bar gets the same whole number.
                textListening.text = getString(
                    R.string.listened_to,
                    NumberFormat.getInstance(Locale("ar", "EG"))
                        .format((book.progressBar!!.percentage?.toDouble() ?: 0.0).roundToInt()).toString()
                )
                progressListening.progress = (book.progressBar!!.percentage?.toDouble() ?: 0.0).roundToInt()
            }
            bookCover.contentDescription = book.name
            book.cover?.let { bookCover.loadAsyncImage(checkCoverUrl(book.cover), bookCardLoadingImageView) }
            this.book = book
        }

        override fun onClick(v: View) {
            goToAbout(book)
            eventLogger.logOpenBookEvent(book.name, book.isPaid == "1", "home", collectionName)
        }
    }

    private fun setFragmentTitle() {
        // An empty user name gives the generic welcome line; otherwise the name is placed into the
        // welcome string.
        homeViewModel.userNameLiveData.observe(viewLifecycleOwner) {
            if (it.isEmpty())
                requireView().findViewById<IqraalyTextView>(R.id.top_title)
                    .text = getString(R.string.welcome_home_top_name_empty)
            else
                requireView().findViewById<IqraalyTextView>(R.id.top_title)
                    .text = getString(R.string.welcome_home_top_name, it)
        }
    }

    /**
     * Sets the Firebase user id and three user properties from each user emission; an empty or
     * null birth date or gender becomes "N/A", and isAnonymous 0 maps to "false" with any other
     * value to "true".
     */
    private fun getUserData() {
        homeViewModel.userLiveData.observe(viewLifecycleOwner) {
            firebaseAnalytics.setUserId(it.userId)
            firebaseAnalytics.setUserProperty(
                "usr_Age",
                if (it.birthDate.isNullOrEmpty()) "N/A" else it.birthDate
            )
            firebaseAnalytics.setUserProperty(
                "usr_Gender",
                if (it.gender.isNullOrEmpty()) "N/A" else it.gender
            )
            firebaseAnalytics.setUserProperty(
                "usr_IsAnonymous",
                if (it.isAnonymous == 0) "false" else "true"
            )
        }
    }

    //---------------------------Listener---------------------------//
    private fun setListener() {
        // The fragment is the click listener for search, menu and notifications, and onClick tells
        // them apart by view id.
        srl.setOnRefreshListener(this)
        search.setOnClickListener(this)
        searchFrame.setOnClickListener(this)
        requireView().findViewById<ImageView>(R.id.top_menu_icon).setOnClickListener(this)
        requireView().findViewById<ImageButton>(R.id.notifications).setOnClickListener(this)
        // The notifications button is made visible here.
        requireView().findViewById<ImageButton>(R.id.notifications).showView()

    }

    /**
     * Builds the book-list bundle with keys type, androidId and title.
     */
    private fun createBundleForCollection(type: String, title: String, androidId: String): Bundle {
        val bundle = Bundle()
        bundle.putString("type", type)
        bundle.putString("androidId", androidId)
        bundle.putString("title", title)
        return bundle
    }

    //---------------------------clicks---------------------------//
    override fun onClick(v: View) {
        when (v.id) {
            R.id.search_edittext, R.id.search_box -> {
                // Collections live data is reset before leaving for search, and the search frame
                // view travels with the event.
                homeViewModel.resetLiveCollections()
                BusInstance.bus.post(GoToSearch(searchFrame))
            }

            R.id.top_menu_icon -> {
                BusInstance.bus.post(ToggleMenu())
            }
            R.id.notifications -> {
                // Opens the messages screen only when attached to a host activity.
                activity.let {
                    if (it != null) {
                        (it as MainActivity).addMessagesFragment()
                    }
                }
                // Any animation running on the notifications button is cancelled after the tap.
                v.animation?.cancel()
            }
        }
    }

    /**
     * A non-empty list shows and sets up the slider; null or empty hides it. Setup also requires
     * the activity and its application to be present.
     */
    private fun checkHomeSlider(sliderList: List<Slider>?, autoSlide: Boolean) {
        if (sliderList.isNotNullOrEmpty()) {
            requireView().findViewById<BannerSlider>(R.id.home_slider).visibility = View.VISIBLE
            activity?.let { act ->
                act.application?.let {
                    setupHomeSlider(sliderList = sliderList!!, autoSlide = autoSlide)
                }
            }
        } else hideSlider()
    }

    private fun hideSlider(): BannerSlider =
        requireView().findViewById<BannerSlider>(R.id.home_slider).setVisibilityGone() as BannerSlider

    /**
     * A new Job is made, the slides are loaded into the shared adapter, auto-advance runs every
     * 5000 ms when autoSlide is true and 0 otherwise, and slides loop.
     */
    private fun setupHomeSlider(sliderList: List<Slider>, autoSlide: Boolean) {
        initJob()
        homeSliderAdapter.updateSlider((sliderList.toMutableList()))
        requireView().findViewById<BannerSlider>(R.id.home_slider).setAdapter(homeSliderAdapter)
        requireView().findViewById<BannerSlider>(R.id.home_slider).adapter.notifyDataSetChanged()
        requireView().findViewById<BannerSlider>(R.id.home_slider).setInterval(if (autoSlide) 5000 else 0)
        requireView().findViewById<BannerSlider>(R.id.home_slider).setLoopSlides(true)
        requireView().findViewById<BannerSlider>(R.id.home_slider).onSlideChangeListener = OnSlideChangeListener {

        }
        // Each slide tap is reported first; then the action of the slide at that position runs on
        // the current job, and a slide without an action stops there.
        requireView().findViewById<BannerSlider>(R.id.home_slider)
            .setOnSlideClickListener { position ->
                reportSliderEvent()
                activity?.let {
                    CoroutineScope(Dispatchers.Main + job).launch {
                        val action = sliderList[position].action ?: return@launch
                        doMessageAction(it as MainActivity).invoke(action)
                    }
                }
            }
    }

    /**
     * Each slide tap is logged locally and also sent to the backend as "slide_click" with the
     * current user id.
     */
    private fun reportSliderEvent() {
        logger.value().openSliderClick()
        BackendEventLogger.getInstance()
            .sendBackendEvents(getUserId(activity), "slide_click", "none")
    }

    //---------------------------Actions---------------------------//


    private fun showNoConnectionError(): ViewPropertyAnimator =
        showEmptyView()

    /**
     * The no-connection and empty states share the single empty view.
     */
    private fun showEmptyView(): ViewPropertyAnimator =
        empty.show()

    private fun hideContainer(): ViewPropertyAnimator =
        container.hide()

    private fun hideNoConnectionError(): ViewPropertyAnimator =
        hideEmptyView()

    private fun hideEmptyView(): ViewPropertyAnimator =
        empty.hide()

    /**
     * Shows or hides the main content container, e.g. hidden during a refresh until setHomeView.
     */
    private fun showContainer(): ViewPropertyAnimator =
        container.show()


    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Any request code is accepted; on RESULT_OK with data, the "book" parcelable extra is
        // posted on the bus.
        if (data != null && resultCode == Activity.RESULT_OK) {
            BusInstance.bus.post((data.getParcelableExtra<Parcelable>("book")))
        }
    }

    /**
     * Resets to page 1 and marks the next result as a replacement; isRefreshing switches loaders
     * to the swipe spinner, and the content stays hidden until setHomeView shows it.
     */
    override fun onRefresh() {
        pageCount = 1
        forceRefresh = true
        isRefreshing = true
        hideContainer()
        getHomeCollection(forceRefresh, isOnCreate = false)

    }

    /**
     * Asks MainActivity to update purchases, then posts the Book itself as the bus event.
     */
    fun goToAbout(book: Book) {
        (activity as? MainActivity)?.updatePurchases()
        BusInstance.bus.post(book)

    }

    private fun prepareViewFlipper() {
        // The flipper starts on its own and uses the enter_b and exit_a animations.
        viewFlipper.isAutoStart = true
        viewFlipper.setInAnimation(activity, R.anim.enter_b)
        viewFlipper.setOutAnimation(activity, R.anim.exit_a)
    }

    private fun initViews(rootView: View) {
        homeMsg = rootView.findViewById(R.id.homeMsg)
        homeMsgButton = rootView.findViewById(R.id.homeMsgButton)
        frameMessage = rootView.findViewById(R.id.in_message)
        messageBackground = rootView.findViewById(R.id.message_background)
        viewFlipper = rootView.findViewById(R.id.home_view_flipper)
        rv = rootView.findViewById(R.id.rv)
        nestedScrollView = rootView.findViewById(R.id.nested_scroll_view)
        srl = rootView.findViewById(R.id.srl)
        empty = rootView.findViewById(R.id.empty)
        container = rootView.findViewById(R.id.home_fragments_container)
        bottomLoading = rootView.findViewById(R.id.bottom_loading)
        searchFrame = rootView.findViewById(R.id.search_box)
        search = rootView.findViewById(R.id.search_edittext)
        shimmerFrameLayout = rootView.findViewById(R.id.shimmerFrameLayout)
    }

    override fun onResume() {
        super.onResume()
        // Restarts the flipper, lets MainActivity handle link redirection and show the bottom bar,
        // then schedules the delayed verify-email check.
        startFlipping()
        (activity as? MainActivity)?.chechLinkRedirection()
        (activity as? MainActivity)?.showBottomBar()

        observeShowVerifyEmail()
    }

    private fun startFlipping() {
        // Starting only when stopped leaves an already running flipper alone.
        if (!viewFlipper.isFlipping) {
            viewFlipper.startFlipping()
        }
    }

    override fun onPause() {
        super.onPause()
        stopFlipping()
        // Drops every pending handler callback, including a scheduled verify-email check.
        handler.removeCallbacksAndMessages(null)
    }

    private fun stopFlipping() {
        viewFlipper.stopFlipping()
    }

    /**
     * Looks up the icon inside the activity's library and home views, shows the active library
     * image and the plain home image.
     */
    private fun highlightLibraryIcon() {
        val libraryIcon: ImageView by lazy {
            requireActivity().findViewById<View>(R.id.library).findViewById<ImageView>(R.id.icon)
        }
        val homeIcon: ImageView by lazy {
            requireActivity().findViewById<View>(R.id.home).findViewById<ImageView>(R.id.icon)
        }
        libraryIcon.setImageResource(R.drawable.library_active)
        homeIcon.setImageResource(R.drawable.home)
    }
}
