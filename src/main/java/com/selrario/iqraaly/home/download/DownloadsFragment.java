/*
 * Builds a downloads screen with two pages, finished downloads at position 0 and downloads in
 * progress at position 1, hosted in a NonSwipeViewPaper with a tab strip. onCreateView looks up
 * the views, sets the pager adapter, links the TabLayout to the pager, gives each tab the
 * R.layout.tab_item view, then picks the start page. The tab steps must come after the adapter,
 * because setupWithViewPager builds its tabs from the adapter's titles. Tapping the top menu icon
 * posts a ToggleMenu event on the shared bus.
 */
package com.selrario.iqraaly.home.download;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.google.android.material.tabs.TabLayout;
import com.selrario.iqraaly.R;
import com.selrario.iqraaly.bus.BusInstance;
import com.selrario.iqraaly.bus.events.ToggleMenu;
import com.selrario.iqraaly.customviews.IqraalyTextView;
import com.selrario.iqraaly.customviews.NonSwipeViewPaper;
import com.selrario.iqraaly.home.library.adapters.PagerAdapter;

public class DownloadsFragment extends Fragment implements View.OnClickListener {


    public static final String TAG = "DownloadsFragment";
    private ImageView topMenuIcon;
    private TabLayout tl;
    private NonSwipeViewPaper vp;
    private IqraalyTextView title;

    public DownloadsFragment() {
        // Required empty public constructor
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_downloads, container, false);
        initViews(view);
        prepareViews();
        setupViewPager();
        setupTabLayout();
        customizeTabLayoutFont();
        // Runs after the adapter is set, so setCurrentItem has pages to move to.
        selectTab();
        return view;
    }

    private void selectTab() {
        // Check if the incoming Bundle is provided and contains the expected key
        Bundle bundle = getArguments();
        // A missing bundle or key reads as false and keeps page 0. A value of true jumps without
        // animation to page 1, the downloading page from iniFragments.
        if (bundle != null && bundle.getBoolean("open_downloading_tab", false))
            vp.setCurrentItem(1, false);
    }

    private void prepareViews() {
        topMenuIcon.setOnClickListener(this);
        title.setText(getString(R.string.download));
    }

    private void initViews(View view) {
        tl = view.findViewById(R.id.tl);
        vp = view.findViewById(R.id.vp);
        title = view.findViewById(R.id.home_title);
        topMenuIcon = view.findViewById(R.id.top_menu_img);

    }

    private void setupTabLayout() {
        tl.setupWithViewPager(vp);
    }

    private void customizeTabLayoutFont() {
        // Tabs exist only after setupWithViewPager, so this loop must follow setupTabLayout or the
        // count is zero.
        for (int i = 0; i < tl.getTabCount(); i++) {
            TabLayout.Tab tab = tl.getTabAt(i);
            if (tab != null)
                tab.setCustomView(R.layout.tab_item);
        }
    }

    private void setupViewPager() {
        FragmentManager fm = getChildFragmentManager();
        Fragment[] fragments = iniFragments();
        String[] titles = iniTitles();
        androidx.viewpager.widget.PagerAdapter pagerAdapter = new PagerAdapter(fm, fragments, titles);
        vp.setAdapter(pagerAdapter);
        // With two pages, a limit of 1 keeps the off-screen page alive, so both fragments stay
        // created while the user switches tabs.
        vp.setOffscreenPageLimit(1);
        vp.setPagingDisabled();
    }

    private Fragment[] iniFragments() {
        // The slots must match iniTitles. Index 0 is downloaded and index 1 is downloading, which
        // selectTab relies on.
        Fragment[] fragments = new Fragment[2];
        fragments[1] = new DownloadingFragment();
        fragments[0] = new DownloadedFragment();
        return fragments;
    }

    private String[] iniTitles() {
        String[] titles = new String[2];
        titles[1] = getString(R.string.downloading_books);
        titles[0] = getString(R.string.downloaded_books);
        return titles;

    }
    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.top_menu_img)
            BusInstance.INSTANCE.getBus().post(new ToggleMenu());
    }

}
