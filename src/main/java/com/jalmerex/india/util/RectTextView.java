/*
 * Narrows a text view to two thirds of its measured height, while the text keeps the layout
 * computed for the width it was first given.
 */
package com.jalmerex.india.util;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class RectTextView extends AppCompatTextView {

    public RectTextView(Context context) {
        super(context);
    }

    public RectTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RectTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onMeasure(int widthMeasureSpec,
                             int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int height = (getMeasuredHeight());
        // Height 45 gives 45 - 15 = 30; the width spec passed in plays no part in this final size.
        int width = height - (height / 3);
        setMeasuredDimension(width, height);
    }
}
