package com.jalmerex.india.helper;

import com.jalmerex.india.R;
import com.ogaclejapan.smarttablayout.SmartTabLayout;

/**
 * Tab strip styles for MainActivity. layoutResId is the strip's layout, holding the SmartTabLayout
 * R.id.viewpagertab; tabs() are the titles of MainActivity's five pages.
 */
public enum Demo {
    BASIC(R.layout.demo_basic);

    public final int layoutResId;

    Demo(int layoutResId) {
        this.layoutResId = layoutResId;
    }

    public void setup(SmartTabLayout layout) {
        layout.setDistributeEvenly(true);
    }

    public int[] tabs() {
        return new int[]{R.string.home, R.string.tab_search, R.string.tab_video, R.string.tab_inbox, R.string.tab_profile};
    }
}
