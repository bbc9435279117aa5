/*
 * Callback for a swipe on a view, with one method for each horizontal direction.
 */
package com.jalmerex.india.Swipe;

import android.view.View;

public interface SwipeInterface {

    void onLeftToRight(View v);
    void onRightToLeft(View v);

}
