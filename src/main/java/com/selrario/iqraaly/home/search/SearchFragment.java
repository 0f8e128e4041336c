/*
 * Runs a live book search. After each 500 ms pause in typing it sends a page-1 request and fills a
 * RecyclerView with the results, highlighting the query in each title. Scrolling to the bottom
 * fetches later pages and appends them. The fields searchValue, hasNext and loading carry state
 * between the text-change pipeline, the scroll listener and the two response observers. The search
 * key opens a full BookListFragment for the typed text, and tapping a row posts that Book on the
 * shared bus. The host activity must implement SearchBackListener, which is told when the user
 * goes back and when the fragment is destroyed.
 */
package com.selrario.iqraaly.home.search;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.transition.TransitionInflater;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.Group;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import arrow.core.Option;
import arrow.core.Some;
import arrow.core.Tuple2;

import com.selrario.iqraaly.R;
import com.selrario.iqraaly.analytics.remote.EventLogger;
import com.selrario.iqraaly.base.ExtenstionsKt;
import com.selrario.iqraaly.bus.BusInstance;
import com.selrario.iqraaly.customviews.EmphasisIqraalyTextView;
import com.selrario.iqraaly.customviews.IqraalyEditText;
import com.selrario.iqraaly.customviews.IqraalyTextView;
import com.selrario.iqraaly.home.list.BookListFragment;
import com.selrario.iqraaly.managers.APIManager;
import com.selrario.iqraaly.managers.UserManager;
import com.selrario.iqraaly.model.Book;
import com.selrario.iqraaly.model.Spot;
import com.selrario.iqraaly.pref.UserPreference;
import com.selrario.iqraaly.utility.schedulers.SchedulerProvider;
import com.jakewharton.rxbinding2.widget.RxTextView;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import kotlin.Lazy;

public class SearchFragment extends Fragment {
    public static final String TAG = "SearchFragment";
    public static final String SEARCH_ADS_TAG = "Categories_List";
    public static final String HTTP_PROTOCOL = "http";
    private LinearLayoutManager layoutManager;
    /**
     * Set from the second element of each response. Pagination runs only while it is true.
     */
    private boolean hasNext = false;
    /**
     * Starts true so the scroll listener requests no page before the first response arrives. It is
     * set true before each page request and false when a response or hideLoading arrives, which
     * stops duplicate page requests.
     */
    private boolean loading = true;
    /**
     * Every new query starts from this page; later pages come from getPageNumber.
     */
    private String startPage = "1";
    /**
     * The last trimmed query. The scroll listener reuses it so that appended pages belong to the
     * same search.
     */
    private String searchValue = "";
    private IqraalyEditText searchEditText;
    private BookSearchRecyclerAdapter bookSearchAdapter;
    private RecyclerView searchResultRecycler;
    private Group empty;
    /**
     * Spinner view, separate from the loading flag above.
     */
    private View laoding;
    private APIManager apiManager;
    /**
     * Holds only the text-change subscription, which onDestroy disposes.
     */
    private Disposable disposable;
    private String accTkn;
    private UserPreference userPreference;
    /**
     * The host activity, cast in onAttach.
     */
    private SearchBackListener listener;

    public SearchFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_search, container, false);
        prepareViews(view);
        initBanner(view);

        return view;

    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Throws ClassCastException when the host activity does not implement SearchBackListener.
        listener = (SearchBackListener) context;
    }

    private void prepareViews(final View rootView) {
        empty = rootView.findViewById(R.id.search_empty_mess);
        laoding = rootView.findViewById(R.id.search_loader);
        searchEditText = rootView.findViewById(R.id.search_box2);
        ExtenstionsKt.focusAndOpenKeybord(searchEditText);

        // Registered before searchResultRecycler is assigned below. This works because the
        // callback only fires on a user action, after prepareViews has finished.
        searchEditText.setOnEditorActionListener((textView, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                String str = searchEditText.getText().toString();
                // Opens the full list only for non-blank text that already has quick results. The
                // action is still consumed with true, so the search key does nothing else even
                // when nothing opens.
                if (str.trim().length() > 0 && searchResultRecycler.getAdapter().getItemCount() > 0) {
                    hideSoftKeyboard(rootView);
                    startBookListFragment(str);

                }
                return true;
            }

            // Other IME actions return false and keep their default handling.
            return false;
        });
        searchResultRecycler = rootView.findViewById(R.id.activity_search_result_recycler);
        ImageView backToHome = rootView.findViewById(R.id.toolbar_search_back);
        backToHome.setOnClickListener(this::backtoHome);
        // prepareRecycler attaches the adapter made here, and the scroll listener reads the
        // layoutManager that prepareRecycler creates, so this order is needed.
        prepareAdapter();
        prepareRecycler();
        observeSearchEditText();
        addEndlessScrollListener();
    }

    private void backtoHome(View view) {
        View v = this.getView();
        // hideSoftKeyboard returns on its own when v is null.
        if (view != null) hideSoftKeyboard(v);
        listener.onBackFromSearch();
        // Tells the host first, then lets the activity pop this fragment.
        getActivity().onBackPressed();
    }

    // endless scroll
    private void addEndlessScrollListener() {
        searchResultRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Only downward scrolls can reach the end of the list. Upward scrolls and layout
                // callbacks with dy of 0 are ignored.
                if (dy > 0) //check for scroll down
                {
                    int visibleItemCount = layoutManager.getChildCount();
                    int totalItemCount = layoutManager.getItemCount();
                    int pastVisibleItems = layoutManager.findFirstVisibleItemPosition();

                    // Logged on every downward scroll callback, before the paging checks.
                    EventLogger.getInstance(getActivity()).logEvents("quick_search_result_book_scroll_event", null);
                    if (!loading) {
                        if (hasNext) {
                            // True once the last row is on screen. With 10 rows, the first visible
                            // at position 4 and 6 rows visible, 4 + 6 = 10 meets the total and a
                            // page is requested.
                            if ((visibleItemCount + pastVisibleItems) >= totalItemCount) {
                                loading = true;
                                // Uses searchValue rather than the box text, so the new page
                                // matches the query already shown.
                                getBookList(String.valueOf(getPageNumber(totalItemCount)), searchValue);
                            }
                        }
                    }
                }
            }
        });
    }

    private int getPageNumber(int totalItemCount) {
        // Assumes ten results per page. 10 rows gives ceil(9 / 10) + 1 = 2, and 20 rows gives
        // ceil(19 / 10) + 1 = 3.
        return (int) (Math.ceil((totalItemCount - 1) / 10.0) + 1.0);
    }

    private void observeSearchEditText() {
        // skipInitialValue ignores the box's starting text, and debounce emits only after 500 ms
        // without a change. Because debounce emits on a computation thread, observeOn moves to the
        // main thread before filter and flatMap touch views and the adapter. Text that is empty
        // after the pause clears the list in isNotNullOrEmpty and goes no further; any other text
        // is trimmed and sent as a page-1 request.
        disposable = RxTextView.textChangeEvents(searchEditText)
                .skipInitialValue()
                .debounce(500, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(disposable1 -> {
                    hideSoftKeyboard(searchEditText);
                })
                .observeOn(AndroidSchedulers.mainThread())
                .filter(value -> isNotNullOrEmpty(value.text().toString()))
                .map(value -> value.text().toString().trim())
                .flatMap(value -> {
                    // Saved before the request so that later pages use this query.
                    searchValue = value;

                    showLoading();
                    hideEmpty();
                    // Each emitted result goes to getBookListObserver, which replaces the rows
                    // rather than appending.
                    return getOptionObservable(startPage, value);

                }).subscribeWith(getBookListObserver());

    }

    private Observable<Option<Tuple2<List<Book>, Boolean>>> getOptionObservable(String page, String value) {
        return apiManager.searchForBooks(page, value)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .doOnComplete(() -> {
                    // When the request finishes with no rows in the adapter, clear() still calls
                    // notifyDataSetChanged on the empty list.
                    if (bookSearchAdapter.getItemCount() == 0) {
                        bookSearchAdapter.clear();
                    }
                });
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The same transition resource serves both the entering and the returning shared elements.
        setSharedElementEnterTransition(TransitionInflater.from(getActivity()).inflateTransition(R.transition.simple_fragment_transition));
        setSharedElementReturnTransition(TransitionInflater.from(getActivity()).inflateTransition(R.transition.simple_fragment_transition));
        SchedulerProvider schedulerProvider = SchedulerProvider.getInstance();
        Activity activity = SearchFragment.this.getActivity();
        // Without an activity there is no Application to build the managers from, so setup stops
        // here and apiManager stays null.
        if (activity == null) return;
        Application application = activity.getApplication();
        apiManager = APIManager.getApiManager(application, schedulerProvider);
        UserManager userManager = UserManager.Companion.getUserManager(application);
        accTkn = userManager.getAccessToken();
    }

    private void startBookListFragment(final String key) {
        final BookListFragment bookListFragment = new BookListFragment();
        Bundle args = new Bundle();
        args.putString("type", "search");
        // The query is stored under the key androidId, next to type search, in the new fragment's
        // arguments.
        args.putString("androidId", key);
        bookListFragment.setArguments(args);

        AppCompatActivity activity = (AppCompatActivity) getActivity();
        if (activity == null) return;
        // The fragment already exists, so the Lazy wrapper just returns it and reports itself as
        // initialized.
        ExtenstionsKt.addFragment(activity, new Lazy<Fragment>() {
            @Override
            public Fragment getValue() {
                return bookListFragment;
            }

            @Override
            public boolean isInitialized() {
                return true;
            }
        }, "BookListFragment", false, false, false);

        // The same args bundle, carrying the type and the query, is logged with the click event.
        EventLogger.getInstance(getActivity()).logSearchEvent(key);
        EventLogger.getInstance(getActivity()).logEvents("quick_search_result_book_click_event", args);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The host is told here as well as in backtoHome. The text subscription is disposed so no
        // debounced search runs after the fragment is gone.
        listener.onBackFromSearch();
        if (disposable != null) disposable.dispose();
    }

    private void prepareAdapter() {
        bookSearchAdapter = new BookSearchRecyclerAdapter();
        // Starts with an empty mutable list so that getItemCount and addToBookList work before any
        // response.
        bookSearchAdapter.setBookList(new ArrayList<>());
    }

    public void prepareRecycler() {
        // The layout manager is kept in a field because the scroll listener reads its counts. When
        // there is no context it is never created.
        searchResultRecycler.setAdapter(bookSearchAdapter);
        Context context = getContext();
        if (context == null) return;
        layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        searchResultRecycler.setLayoutManager(layoutManager);

    }

    private void showEmpty() {
        empty.setVisibility(View.VISIBLE);

    }

    private void hideEmpty() {
        empty.setVisibility(View.GONE);
    }

    private void showLoading() {
        // Hides the list while the spinner shows; the loading flag is left unchanged.
        searchResultRecycler.setVisibility(View.GONE);
        laoding.setVisibility(View.VISIBLE);
    }

    private void hideLoading() {
        // Also clears the paging flag. Any end of a request, whether success, error or completion,
        // therefore lets the scroll listener ask for a page again.
        loading = false;
        searchResultRecycler.setVisibility(View.VISIBLE);
        laoding.setVisibility(View.GONE);
    }

    private boolean isNotNullOrEmpty(String value) {
        // Side effect inside the filter: an emptied box clears the shown list before the empty
        // text is dropped.
        if (value.isEmpty()) {
            bookSearchAdapter.setBookList(new ArrayList<>());
        }
        return !isNullOrEmpty(value);
    }

    private boolean isNullOrEmpty(String string) {

        return string == null || string.length() == 0;
    }

    public void hideSoftKeyboard(View view) {
        Context context = getContext();
        if (context == null) return;
        InputMethodManager imm =
                (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm == null || view == null) return;
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    private DisposableObserver<Option<Tuple2<List<Book>, Boolean>>> getBookListObserver() {
        return new DisposableObserver<Option<Tuple2<List<Book>, Boolean>>>() {
            @Override
            public void onNext(Option<Tuple2<List<Book>, Boolean>> value) {
                // An empty Option means no results. The rows are replaced with an empty list and
                // the empty message shows.
                if (value.isEmpty()) {
                    bookSearchAdapter.setBookList(new ArrayList<>());
                    showEmpty();
                    hideLoading();
                } else {
                    hideLoading();
                    hideEmpty();
                    // A non-empty Arrow Option is a Some, so this cast holds in the else branch.
                    Some<Tuple2<List<Book>, Boolean>> some = (Some<Tuple2<List<Book>, Boolean>>) value;
                    hasNext = some.getT().component2();
                    loading = false;

                    bookSearchAdapter.setBookList(some.getT().component1());
                    // Results for a new query are shown from the top.
                    searchResultRecycler.scrollToPosition(0);
                }

            }

            @Override
            public void onError(Throwable e) {
                // The current rows stay; only the spinner is hidden and paging reopened.
                hideLoading();
            }

            @Override
            public void onComplete() {
                hideLoading();
            }
        };
    }

    // endless scroll
    private void getBookList(String page, String search) {
        // Page requests bypass the debounce pipeline and use their own observer, which appends
        // rows instead of replacing them.
        Observable<Option<Tuple2<List<Book>, Boolean>>> observable = apiManager.searchForBooks(page, search)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io());

        observable.subscribeWith(getBookListObserverPagination());

    }

    private DisposableObserver<Option<Tuple2<List<Book>, Boolean>>> getBookListObserverPagination() {
        return new DisposableObserver<Option<Tuple2<List<Book>, Boolean>>>() {
            @Override
            public void onNext(Option<Tuple2<List<Book>, Boolean>> value) {
                try {
                    // When a page comes back as an empty Option, this cast throws
                    // ClassCastException. The catch then hides the spinner and clears loading,
                    // while hasNext keeps its earlier value.
                    Some<Tuple2<List<Book>, Boolean>> some = (Some<Tuple2<List<Book>, Boolean>>) value;
                    hasNext = some.getT().component2();
                    loading = false;

                    // Appends to the rows already shown.
                    bookSearchAdapter.addToBookList(some.getT().component1());
                } catch (Exception e) {
                    hideLoading();
                    e.printStackTrace();


                }

            }

            @Override
            public void onError(Throwable e) {
                hideLoading();
            }

            @Override
            public void onComplete() {
                hideLoading();
            }
        };
    }

    public class BookSearchRecyclerAdapter extends RecyclerView.Adapter<BookViewHolder> {
        private List<Book> bookList;
        private Book book;
        private BookViewHolder viewHolder;

        @NonNull
        @Override
        public BookViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

            final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.search_book_item, parent, false);
            // Each holder keeps its own Book for clicks. The adapter's viewHolder and book fields
            // are simply overwritten on each create and bind.
            viewHolder = new BookViewHolder(parent.getContext(), view);
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(@NonNull BookViewHolder holder, int position) {
            book = bookList.get(position);
            holder.setBook(book);
            // Highlights the current box text, which can run ahead of the query the rows came from
            // while the debounce waits. Matching ignores case.
            holder.bookTitle.setTextToHighlight(searchEditText.getText().toString());
            holder.bookTitle.setTextHighlightColor(R.color.golden);
            holder.bookTitle.setCaseInsensitive(true);
            holder.bookTitle.highlight();
        }

        @Override
        public int getItemCount() {
            return bookList.size();
        }

        void setBookList(List<Book> bookList) {
            // The old list is emptied before the reference is swapped. The layout animation then
            // replays and every row rebinds.
            if (this.bookList != null && !this.bookList.isEmpty()) {
                this.bookList.clear();
            }
            this.bookList = bookList;
            searchResultRecycler.startLayoutAnimation();
            notifyDataSetChanged();
        }

        void addToBookList(List<Book> bookList) {
            // Adds to the current list in place and rebinds every row.
            this.bookList.addAll(bookList);
            notifyDataSetChanged();
        }

        public void clear() {
            this.bookList.clear();
            notifyDataSetChanged();
        }
    }

    public class BookViewHolder extends RecyclerView.ViewHolder implements
            View.OnClickListener {
        private Context context;
        private final ImageView bookPicture;
        private final EmphasisIqraalyTextView bookTitle;
        private final IqraalyTextView bookAuthor;
        private final IqraalyTextView bookNarrator;
        private final IqraalyTextView bookPublisher;
        final ImageView loadingView;
        private Book book;

        BookViewHolder(Context context, final View view) {
            super(view);
            this.context = context;
            bookPicture = view.findViewById(R.id.bm_item_cover);
            bookTitle = view.findViewById(R.id.search_book_name);
            bookAuthor = view.findViewById(R.id.search_author);
            bookNarrator = view.findViewById(R.id.search_narrator);
            bookPublisher = view.findViewById(R.id.search_publisher);
            loadingView = view.findViewById(R.id.search_item_loading_imageView);
            // The whole row is clickable and is handled in onClick below.
            view.setOnClickListener(this);
        }

        public void setBook(Book book) {
            bookTitle.setText(book.getName());
            bookTitle.setContentDescription(book.getName());
            bookAuthor.setText(getString(R.string.search_author, book.getAuthor()));
            bookAuthor.setContentDescription(book.getAuthor());
            bookNarrator.setText(getString(R.string.search_narrator, book.getNarratorName()));
            bookNarrator.setContentDescription(book.getNarratorName());
            bookPublisher.setText(getString(R.string.search_publisher, book.getPublisherName()));
            bookPublisher.setContentDescription(book.getPublisherName());
            bookPicture.setContentDescription(book.getName());
            // Relative paths are joined to the image host.
            String url = ExtenstionsKt.checkCoverUrl(book.getCover());
            // The loading image view is passed along with the cover view and the URL.
            ExtenstionsKt.loadAsyncImage(bookPicture, url, loadingView);
            // Kept for onClick, which posts this exact Book.
            this.book = book;
        }

        @Override
        public void onClick(View view) {
            // getView() is the fragment's root view, since this holder is an inner class. The
            // keyboard and focus are cleared before the Book is posted on the shared bus.
            hideSoftKeyboard(getView());
            searchEditText.clearFocus();
            BusInstance.INSTANCE.getBus().post(book);
        }
    }

    private void initBanner(View view) {
    }

    private void startBannerAds(View view, Spot spot) {
    }
}
