/*
 * Reads the system display metrics to give the screen width in pixels and to convert dp to pixels.
 */
package com.jalmerex.india.util;

import android.content.res.Resources;

public class DisplayMetricsHandler {
    public static int getScreenWidth() {
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }

    public static int dp2Px(int px) {
        final float scale = Resources.getSystem().getDisplayMetrics().density;
        // Adding 0.5 rounds to the nearest pixel, e.g. 10 at density 2.75 gives 27.5 + 0.5 = 28.
        return (int) (px * scale + 0.5f);
    }
}
