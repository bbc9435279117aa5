/*
 * Makes a RelativeLayout as wide as two thirds of its measured height, after its children have
 * already been measured against the original width.
 */
package com.jalmerex.india.util;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class RectRelativeLayout extends RelativeLayout {


    public RectRelativeLayout(Context context) {
        super(context);
    }

    public RectRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RectRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int height = (getMeasuredHeight());
        // e.g. height 90 gives 90 - 30 = 60; the children are not measured again for this narrower
        // width.
        int width = height - (height / 3);
        setMeasuredDimension(width, height);
    }
}
