package com.jalmerex.india.particle;

import android.opengl.GLES20;

import cn.ezandroid.ezfilter.core.FilterRender;

/**
 * A filter whose shader moves with time: it hands the seconds since its start to the shader's
 * "offset" uniform on every frame.
 */
public class TimedFilterRender extends FilterRender {
    private int mOffsetHandle;
    private long mStartTime = System.currentTimeMillis();
    private float mOffset;

    @Override
    public void initShaderHandles() {
        super.initShaderHandles();
        mOffsetHandle = GLES20.glGetUniformLocation(mProgramHandle, "offset");
    }

    @Override
    public void bindShaderValues() {
        super.bindShaderValues();
        GLES20.glUniform1f(mOffsetHandle, mOffset);
    }

    @Override
    public void onDraw() {
        super.onDraw();
        // Seconds since the start; the clock restarts every 60 s to keep the float precise.
        long runtime = System.currentTimeMillis() - mStartTime;
        if (runtime > 60000L) {
            mStartTime = System.currentTimeMillis();
        }
        mOffset = runtime / 1000.0f;
    }
}
