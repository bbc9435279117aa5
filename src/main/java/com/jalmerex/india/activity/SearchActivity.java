/*
 * Provides a search screen with Users, Sounds and Hashtags tabs sharing one query held in the
 * static mQuery. Submitting a query, by button, keyboard or a history tap, goes through
 * AddHistory. That method keeps the last ten queries in TinyDB under "mHistoryList", flags all
 * three tabs for refresh through static booleans and refreshes the visible fragment at once. The
 * history panel appears when the search text is touched. Tab styling is rebuilt on each page
 * change by swapping custom tab views.
 */
package com.jalmerex.india.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.jalmerex.india.Fragment.SearchHashFragment;
import com.jalmerex.india.Fragment.SearchSoundFragment;
import com.jalmerex.india.Fragment.SearchUserFragment;
import com.jalmerex.india.ItemClickSupport.ItemClickSupport;
import com.jalmerex.india.R;
import com.jalmerex.india.adapter.HistoryAdapter;
import com.jalmerex.india.helper.GlobalData;
import com.jalmerex.india.helper.LogUtil;
import com.jalmerex.india.helper.TinyDB;

import java.util.ArrayList;
import java.util.List;

public class SearchActivity extends AppCompatActivity {

    /**
     * Each search sets all three to true; the flag of the tab refreshed straight away is cleared
     * again.
     */
    public static boolean isUserRefresh = false;
    public static boolean isSoundRefresh = false;
    public static boolean isHashRefresh = false;
    /**
     * Index of the selected tab: 0 users, 1 sounds, 2 hashtags, in the order set by
     * setupViewPager.
     */
    public static int currentSelectedType = 0;
    /**
     * Current query, taken first from the launch intent and then replaced on each submit.
     */
    public static String mQuery = "";
    public ViewPager mViewpager;
    public SearchView mSearchView;
    public TinyDB mTinyDb;
    public EditText mSearchEditText;
    public HistoryAdapter mHistoryAdapter;
    public LinearLayout layoutHistory;
    public Activity mActivity;
    private Toolbar toolbar;
    private TabLayout tabLayout;
    private ViewPagerAdapter mViewPagerAdapter;
    private RecyclerView rvListHistory;
    private AppCompatTextView txtClearHistory;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);

        mActivity = SearchActivity.this;
        mTinyDb = new TinyDB(SearchActivity.this);
        // The activity must be started with an extras bundle; without one getExtras() returns null
        // and this line throws.
        mQuery = getIntent().getExtras().getString("mQuery");


        toolbar = (Toolbar) findViewById(R.id.toolbar);

        setSupportActionBar(toolbar);


        mViewpager = (ViewPager) findViewById(R.id.mViewpager);
        // The adapter is set before setupWithViewPager so the tabs get their titles;
        // highLightCurrentTab below needs both the adapter and tabLayout.
        setupViewPager(mViewpager);

        tabLayout = (TabLayout) findViewById(R.id.tabLayout);
        tabLayout.setupWithViewPager(mViewpager);
        // A limit of 3 covers all pages, so none of the three fragments is destroyed while
        // swiping.
        mViewpager.setOffscreenPageLimit(3);

        highLightCurrentTab(0);

        mViewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(final int i, final float v, final int i1) {
            }

            @Override
            public void onPageScrollStateChanged(final int i) {

            }

            @Override
            public void onPageSelected(final int position) {
                currentSelectedType = position;
                highLightCurrentTab(position);


            }
        });
        layoutHistory = (LinearLayout) findViewById(R.id.layoutHistory);
        rvListHistory = (RecyclerView) findViewById(R.id.rvListHistory);
        txtClearHistory = (AppCompatTextView) findViewById(R.id.txtClearHistory);

        InitSearchView();

        txtClearHistory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {

                // Clearing writes an empty list, then rebuilds the history view so the clear
                // button and list hide.
                mTinyDb.putListString("mHistoryList", new ArrayList<String>());
                BindHistoryData();
                mHistoryAdapter.notifyDataSetChanged();


            }
        });


    }

    private void InitSearchView() {

        mSearchView = (SearchView) toolbar.findViewById(R.id.serachtext);
        mSearchView.setQueryHint("Search");
        // Without this the SearchView keeps a narrow default width instead of filling the toolbar.
        mSearchView.setMaxWidth(Integer.MAX_VALUE);

        // search_src_text, search_button and search_close_btn are the inner views of the appcompat
        // SearchView, styled here directly.
        mSearchEditText = (EditText) mSearchView.findViewById(R.id.search_src_text);
        mSearchEditText.setTextColor(ContextCompat.getColor(mActivity, R.color.black));
        mSearchEditText.setHintTextColor(ContextCompat.getColor(mActivity, R.color.gray_2));
        mSearchEditText.setTypeface(ResourcesCompat.getFont(mActivity, R.font.open_sense_regular));
        mSearchEditText.setText(mQuery);
        final ImageView searchButton = (ImageView) mSearchView.findViewById(R.id.search_button);
        final ImageView closeBtn = (ImageView) mSearchView.findViewById(R.id.search_close_btn);
        closeBtn.setColorFilter(ContextCompat.getColor(mActivity, R.color.colorPrimary));
        searchButton.setColorFilter(ContextCompat.getColor(mActivity, R.color.colorPrimaryDark));


        final ImageView imgBack = (ImageView) toolbar.findViewById(R.id.imgBack);
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        final AppCompatTextView btnSearch = (AppCompatTextView) toolbar.findViewById(R.id.btnSearch);
        btnSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                GlobalData.hideKeyboard(mActivity);
                // The query is trimmed; an empty result makes AddHistory do nothing, though the
                // keyboard is still hidden.
                mQuery = mSearchView.getQuery().toString().trim();
                AddHistory();
            }
        });

        mSearchEditText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning false lets the EditText still handle the touch for focus and cursor.
                layoutHistory.setVisibility(View.VISIBLE);
                BindHistoryData();
                return false;
            }
        });

        mSearchView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mSearchView.setIconified(false);
            }
        });

        mSearchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String s) {
                LogUtil.w("SearchView", "onQueryTextSubmit(): " + s);
                mQuery = s.trim();
                AddHistory();

                // Returning false leaves the SearchView to run its default submit handling as
                // well.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String s) {
                LogUtil.d("SearchView", "-------------------------------------onQueryTextChange(): " + s);
                return false;
            }
        });


    }

    /**
     * Keeps the history as most-recent-first with at most ten entries. A repeat is moved to the
     * front: "c" in [a,b,c] becomes [c,a,b]. A new query with a full list drops the last: [a..j]
     * plus "k" becomes [k,a..i]. The visible fragment is then fetched via instantiateItem, which
     * returns the fragment already attached, and cast by type index, so the cast relies on the tab
     * order.
     */
    public void AddHistory() {
        if (mQuery != null && !mQuery.isEmpty()) {

            ArrayList<String> mList = mTinyDb.getListString("mHistoryList");
            if (mList.contains(mQuery)) {
                mList.remove(mQuery);
            } else {
                if (mList.size() == 10) {
                    mList.remove(mList.size() - 1);
                }
            }
            mList.add(0, mQuery);

            mTinyDb.putListString("mHistoryList", mList);
            layoutHistory.setVisibility(View.GONE);
            mViewpager.setCurrentItem(currentSelectedType);
            mSearchView.clearFocus();
            GlobalData.hideKeyboard(mActivity);
            isUserRefresh = true;
            isSoundRefresh = true;
            isHashRefresh = true;

            if (currentSelectedType == 0) {
                ((SearchUserFragment) mViewpager.getAdapter().instantiateItem(mViewpager, mViewpager.getCurrentItem())).onRefreshFragment();
                isUserRefresh = false;
            } else if (currentSelectedType == 1) {
                ((SearchSoundFragment) mViewpager.getAdapter().instantiateItem(mViewpager, mViewpager.getCurrentItem())).onRefreshFragment();
                isSoundRefresh = false;
            } else if (currentSelectedType == 2) {
                ((SearchHashFragment) mViewpager.getAdapter().instantiateItem(mViewpager, mViewpager.getCurrentItem())).onRefreshFragment();
                isHashRefresh = false;
            }

        }


    }

    /**
     * Builds a fresh adapter each call and shows or hides the list and clear button by the stored
     * list's size. A tapped row's position is looked up in the stored list and resubmitted through
     * AddHistory, which moves it to the front.
     */
    public void BindHistoryData() {
        LinearLayoutManager mLinearLayoutManager = new LinearLayoutManager(mActivity, LinearLayoutManager.VERTICAL, false);
        rvListHistory.setLayoutManager(mLinearLayoutManager);
        rvListHistory.setHasFixedSize(true);
        rvListHistory.setItemAnimator(new DefaultItemAnimator());
        rvListHistory.setLayoutManager(mLinearLayoutManager);
        mHistoryAdapter = new HistoryAdapter(mActivity);
        rvListHistory.setAdapter(mHistoryAdapter);
        mHistoryAdapter.notifyDataSetChanged();

        if (mTinyDb.getListString("mHistoryList").size() == 0) {
            txtClearHistory.setVisibility(View.GONE);
            rvListHistory.setVisibility(View.GONE);
        } else {
            txtClearHistory.setVisibility(View.VISIBLE);
            rvListHistory.setVisibility(View.VISIBLE);
        }

        ItemClickSupport.addTo(rvListHistory).setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
            @Override
            public void onItemClicked(RecyclerView recyclerView, int position, View v) {
                mQuery = mTinyDb.getListString("mHistoryList").get(position);
                mSearchEditText.setText(mQuery);
                AddHistory();
                Log.e("Tag", "" + mQuery);

            }
        });
    }

    /**
     * The order here fixes the type indices used by currentSelectedType and the casts in
     * AddHistory.
     */
    private void setupViewPager(ViewPager viewPager) {
        mViewPagerAdapter = new ViewPagerAdapter(getSupportFragmentManager());
        mViewPagerAdapter.addFragment(new SearchUserFragment(), "Users");
        mViewPagerAdapter.addFragment(new SearchSoundFragment(), "Sounds");
        mViewPagerAdapter.addFragment(new SearchHashFragment(), "Hashtags");

        viewPager.setAdapter(mViewPagerAdapter);
    }

    /**
     * Resets every tab to the grey view, then replaces the selected one with the black view;
     * clearing to null first drops the previous custom view.
     */
    public void highLightCurrentTab(final int position) {
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            tab.setCustomView(null);
            tab.setCustomView(mViewPagerAdapter.getTabView(i));
        }
        final TabLayout.Tab tab = tabLayout.getTabAt(position);
        tab.setCustomView(null);
        tab.setCustomView(mViewPagerAdapter.getSelectedTabView(position));
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request codes started from a fragment through the activity carry bits in the upper 16
        // bits, so only codes started by the activity itself pass (e.g. 100 passes, 0x10064 does
        // not) and are forwarded to the visible fragment.
        if ((requestCode & 0xffff0000) == 0) {
            mViewPagerAdapter.getCurrentFragment().onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Keeps the fragment instances and titles created in setupViewPager; getItem hands back those
     * same objects.
     */
    class ViewPagerAdapter extends FragmentPagerAdapter {
        private final List<Fragment> mFragmentList = new ArrayList<>();
        private final List<String> mFragmentTitleList = new ArrayList<>();

        public ViewPagerAdapter(FragmentManager manager) {
            super(manager);
        }

        @Override
        public Fragment getItem(int position) {

            return mFragmentList.get(position);
        }

        @Override
        public int getCount() {
            return mFragmentList.size();
        }

        public void addFragment(Fragment fragment, String title) {
            mFragmentList.add(fragment);
            mFragmentTitleList.add(title);
        }

        /**
         * Uses the outer activity's mViewpager, so it is valid only once that pager exists.
         */
        public Fragment getCurrentFragment() {
            return mFragmentList.get(mViewpager.getCurrentItem());
        }

        @Override
        public int getItemPosition(@NonNull final Object object) {
            // POSITION_NONE makes the pager treat every page as changed on notifyDataSetChanged,
            // so pages are rebuilt.
            return PagerAdapter.POSITION_NONE;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mFragmentTitleList.get(position);
        }

        /**
         * Inflates a new tab view with no parent on each call; grey marks an unselected tab and
         * black the selected one.
         */
        public View getTabView(int position) {
            View v = LayoutInflater.from(mActivity).inflate(R.layout.custom_search_tab, null);
            AppCompatTextView tvTitle = (AppCompatTextView) v.findViewById(R.id.txtTabName);
            tvTitle.setText(mFragmentTitleList.get(position));
            tvTitle.setTextColor(ContextCompat.getColor(mActivity, R.color.gray_2));

            return v;

        }

        public View getSelectedTabView(int position) {
            View v = LayoutInflater.from(mActivity).inflate(R.layout.custom_search_tab, null);
            AppCompatTextView tvTitle = (AppCompatTextView) v.findViewById(R.id.txtTabName);
            tvTitle.setText(mFragmentTitleList.get(position));
            tvTitle.setTextColor(ContextCompat.getColor(mActivity, R.color.black));
            return v;
        }
    }


}
