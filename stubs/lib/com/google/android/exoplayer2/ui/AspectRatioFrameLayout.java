// Stand-in for ExoPlayer's AspectRatioFrameLayout (ExoPlayer is not served by Maven): a FrameLayout that
// fits itself to the video's aspect ratio, or fills its space in RESIZE_MODE_FILL.
package com.google.android.exoplayer2.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class AspectRatioFrameLayout extends FrameLayout {

    public static final int RESIZE_MODE_FIT = 0;
    public static final int RESIZE_MODE_FILL = 3;

    private int resizeMode = RESIZE_MODE_FIT;
    private float aspectRatio;

    public AspectRatioFrameLayout(Context context) {
        this(context, null);
    }

    public AspectRatioFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setResizeMode(int resizeMode) {
        if (this.resizeMode != resizeMode) {
            this.resizeMode = resizeMode;
            requestLayout();
        }
    }

    public void setAspectRatio(float aspectRatio) {
        if (this.aspectRatio != aspectRatio) {
            this.aspectRatio = aspectRatio;
            requestLayout();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Any mode but FILL is treated as FIT here, unlike ExoPlayer, whose fixed-width,
        // fixed-height and zoom modes size the frame differently.
        if (resizeMode == RESIZE_MODE_FILL || aspectRatio <= 0) return;
        int width = getMeasuredWidth();
        int height = getMeasuredHeight();
        if (width > height * aspectRatio) {
            width = (int) (height * aspectRatio);
        } else {
            height = (int) (width / aspectRatio);
        }
        super.onMeasure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
    }
}
