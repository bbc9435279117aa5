package com.jalmerex.india.Swipe;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

/**
 * Reports a horizontal swipe on the view it listens to: a finger that ends at least 100 dp left
 * of where it went down calls onRightToLeft, one that ends as far right calls onLeftToRight. A
 * move that is more vertical than horizontal is no swipe. The view keeps every touch for its own
 * scrolling and clicks.
 */
public class ActivitySwipeDetector implements View.OnTouchListener {

    private static final int MIN_DISTANCE_DP = 100;

    private final SwipeInterface swipeInterface;
    private final float minDistance;
    private float downX, downY;
    private boolean tracking;

    public ActivitySwipeDetector(Context context, SwipeInterface swipeInterface) {
        this.swipeInterface = swipeInterface;
        this.minDistance = MIN_DISTANCE_DP * context.getResources().getDisplayMetrics().density;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                tracking = true;
                // The view gets the down as usual; claiming it brings the rest of the gesture
                // here even when the view takes no touches of its own.
                v.onTouchEvent(event);
                return true;
            case MotionEvent.ACTION_UP:
                if (tracking) {
                    tracking = false;
                    float dx = event.getX() - downX;
                    float dy = event.getY() - downY;
                    if (Math.abs(dx) >= minDistance && Math.abs(dx) > Math.abs(dy)) {
                        if (dx < 0) {
                            swipeInterface.onRightToLeft(v);
                        } else {
                            swipeInterface.onLeftToRight(v);
                        }
                    }
                }
                return false;
            case MotionEvent.ACTION_CANCEL:
                tracking = false;
                return false;
            default:
                return false;
        }
    }
}
