/*
 * Hosts a five-page ViewPager whose SmartTabLayout appearance comes from a Demo value.
 * startActivity is how callers open it with that value set. onCreate resolves the Demo, inflates
 * its layout into the tab container and lets it configure the tab strip. It then builds the pages
 * with titles from demo.tabs(), and binds the pager to the strip last.
 */
package com.jalmerex.india.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItem;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItemAdapter;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItems;
import com.jalmerex.india.R;
import com.jalmerex.india.frg.HomeFragment;
import com.jalmerex.india.frg.MyProfileFragment;
import com.jalmerex.india.frg.SearchFragment;
import com.jalmerex.india.helper.Demo;

/**
 * Активити получает {@code Demo} из строкового extra {@code demo} своего {@link Intent}.
 */
public class MainActivity extends AppCompatActivity {

    private static final String KEY_DEMO = "demo";

    /**
     * Stores the enum constant's name, which getDemo turns back into the same Demo with valueOf.
     */
    public static void startActivity(Context caller, Demo type) {
        Intent i = new Intent(caller, MainActivity.class);
        i.putExtra(KEY_DEMO, type.name());
        caller.startActivity(i);
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_layout);

        final Demo demo = getDemo();

        ViewGroup rootView = (ViewGroup) findViewById(R.id.tab);
        // attachToRoot is false, so the view gets rootView's layout params and is then added
        // explicitly on the next line.
        View tab = LayoutInflater.from(this).inflate(demo.layoutResId, rootView, false);
        rootView.addView(tab);

        final ViewPager viewPager = (ViewPager) findViewById(R.id.viewpager);
        final SmartTabLayout viewPagerTab = (SmartTabLayout) findViewById(R.id.viewpagertab);

        // The Demo is handed the tab strip before the strip is bound to the pager at the end of
        // onCreate.
        demo.setup(viewPagerTab);

        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset,
                                       int positionOffsetPixels) {
                if (position != 0) {
                    HomeFragment fragment = new HomeFragment();
                }
            }

            @Override
            public void onPageSelected(int position) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        FragmentPagerItems pages = new FragmentPagerItems(this);
        // demo.tabs() must hold at least five string resource ids, because indexes 0 to 4 are
        // read. With four, tabs[4] throws ArrayIndexOutOfBoundsException. Two pages reuse
        // HomeFragment and two reuse MyProfileFragment, each with its own title.
        int[] tabs = demo.tabs();
        pages.add(FragmentPagerItem.of(getString(tabs[0]), HomeFragment.class));
        pages.add(FragmentPagerItem.of(getString(tabs[1]), SearchFragment.class));

        pages.add(FragmentPagerItem.of(getString(tabs[2]), HomeFragment.class));
        pages.add(FragmentPagerItem.of(getString(tabs[3]), MyProfileFragment.class));

        pages.add(FragmentPagerItem.of(getString(tabs[4]), MyProfileFragment.class));

        // The adapter creates the listed fragment classes through the support fragment manager.
        FragmentPagerItemAdapter adapter = new FragmentPagerItemAdapter(getSupportFragmentManager(), pages);
        viewPager.setAdapter(adapter);

        // Bound after the adapter is set, so the tab strip can take its titles from it.
        viewPagerTab.setViewPager(viewPager);
    }

    private Demo getDemo() {
        // Enum.valueOf throws NullPointerException when the extra is missing, and
        // IllegalArgumentException when the text is not a Demo constant name.
        return Demo.valueOf(getIntent().getStringExtra(KEY_DEMO));
    }

}
