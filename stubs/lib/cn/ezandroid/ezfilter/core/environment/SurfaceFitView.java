// Stand-in for EZFilter's SurfaceFitView (not served by Maven): the view showing the camera, gray as an emulator's camera.
package cn.ezandroid.ezfilter.core.environment;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;

public class SurfaceFitView extends View {
    private FitViewHelper.ScaleType mScaleType;
    private int mRotate90Degrees;

    public SurfaceFitView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.GRAY);
    }

    public void setScaleType(FitViewHelper.ScaleType scaleType) {
        mScaleType = scaleType;
    }

    /** How many quarter turns the camera picture is turned by before it is shown. */
    public void setRotate90Degrees(int rotate90Degrees) {
        mRotate90Degrees = rotate90Degrees;
    }
}
