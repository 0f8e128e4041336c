/*
 * Builds the library screen with two pages, categories at position 0 and the full book list at
 * position 1, in a NonSwipeViewPaper linked to a TabLayout. onAttach reads the start page from the
 * arguments into num. onCreateView then builds the views, sets the adapter, opens page num, links
 * the tabs and gives each tab the R.layout.tab_item view. Moving to the book list page logs an
 * analytics event, and the top menu icon posts a ToggleMenu event on the shared bus.
 */
package com.selrario.iqraaly.home.library.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.selrario.iqraaly.R;
import com.selrario.iqraaly.analytics.remote.EventLogger;
import com.selrario.iqraaly.bus.BusInstance;
import com.selrario.iqraaly.bus.events.ToggleMenu;
import com.selrario.iqraaly.customviews.IqraalyTextView;
import com.selrario.iqraaly.customviews.NonSwipeViewPaper;
import com.selrario.iqraaly.home.library.adapters.PagerAdapter;
import com.selrario.iqraaly.home.list.BookListFragment;
import com.selrario.iqraaly.model.Spot;
import com.selrario.iqraaly.pref.UserPreference;

public class LibraryFragment extends Fragment implements View.OnClickListener {


    public static final String TAG = "LibraryFragment";
    public static final String LIBRARY_ADS_TAG =  "Library_Page";
    private IqraalyTextView title;
    private NonSwipeViewPaper vp;
    private ImageView topMenuIcon;

    // Tabs views
    private TabLayout tl;

    /**
     * Start page index. It stays 0, the categories page, when there are no arguments, and getInt
     * also returns 0 when the key is absent.
     */
    private int num = 0;
    /**
     * Argument key under which callers pass the start page index read in onAttach.
     */
    public static final String sliderNum = "slider_number";
    private UserPreference userPreference;

    public LibraryFragment() {
        // Required empty public constructor
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // onAttach runs before onCreateView, so num is already set when setupViewPager calls
        // setCurrentItem.
        if (getArguments() != null) {
            num = getArguments().getInt(sliderNum);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_library, container, false);
        initViews(view);
        prepareViews();
        setupViewPager(view);
        setupTabLayout();
        customizeTabLayoutFont();
        initBanner(view);

        return view;
    }

    private void prepareViews() {
        topMenuIcon.setOnClickListener(this);
        title.setText(getString(R.string.library));
    }

    private void initViews(View view) {
        tl = view.findViewById(R.id.tl);
        vp = view.findViewById(R.id.vp);
        title = view.findViewById(R.id.home_title);
        topMenuIcon = view.findViewById(R.id.top_menu_img);
    }

    private void setupTabLayout() {

        // Links tabs and pager both ways: tab titles come from the adapter, and tapping a tab
        // changes the page.
        tl.setupWithViewPager(vp);
    }

    private void customizeTabLayoutFont() {
        for (int i = 0; i < tl.getTabCount(); i++) {
            TabLayout.Tab tab = tl.getTabAt(i);
            if (tab != null)
                tab.setCustomView(R.layout.tab_item);
        }
    }

    private void setupViewPager(View view) {
        FragmentManager fm = getChildFragmentManager();
        Fragment[] fragments = iniFragments();
        String[] titles = iniTitles();
        // The child fragment manager ties the nested pages to this fragment rather than to the
        // activity.
        androidx.viewpager.widget.PagerAdapter pagerAdapter = new PagerAdapter(fm, fragments, titles);
        vp.setAdapter(pagerAdapter);
        vp.setOffscreenPageLimit(1);
        vp.setPagingDisabled();
        // The page listener is added only after this call. Opening straight on the book list page
        // from arguments therefore does not log the event below; only later page changes do.
        vp.setCurrentItem(num);
        vp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Position 1 is the BookListFragment slot built in iniFragments.
                if (position == 1) {
                    EventLogger.getInstance(getContext()).logOpenBooksListEvent();
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

    }

    private Fragment[] iniFragments() {
        // Array order sets the page positions and must match iniTitles. The book list page gets
        // type all_books as its argument.
        Fragment[] fragments = {new FirestoreCategoriesFragment(), new BookListFragment()};
        Bundle args = new Bundle();
        args.putString("type", "all_books");
        fragments[1].setArguments(args);
        return fragments;
    }

    private String[] iniTitles() {
        String[] titles = {getString(R.string.categories), getString(R.string.books)};
        return titles;

    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.top_menu_img)
            BusInstance.INSTANCE.getBus().post(new ToggleMenu());
    }

    private void initBanner(View view) {
    }

    private void startBannerAds(View view, Spot spot) {
    }
}
