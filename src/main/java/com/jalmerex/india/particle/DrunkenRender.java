package com.jalmerex.india.particle;

import android.opengl.GLES20;

import cn.ezandroid.ezfilter.core.FilterRender;

/**
 * Drunken: the picture sways in slow waves, rows and columns each pushed by a sine of time, and
 * the whole frame breathes in and out a little.
 */
public class DrunkenRender extends FilterRender {
    private int mOffsetHandle;
    private long mStartTime;
    private float mOffset;

    public DrunkenRender() {
        setFragmentShader(
                "precision highp float;\n" +
                        "varying vec2 textureCoordinate;\n" +
                        "uniform sampler2D inputImageTexture;\n" +
                        "uniform float offset;\n" +
                        "void main(){\n" +
                        "    vec2 uv = textureCoordinate - 0.5;\n" +
                        "    uv *= 1.0 - 0.04 * (0.5 + 0.5 * sin(offset * 1.3));\n" +
                        "    uv.x += 0.02 * sin(uv.y * 8.0 + offset * 2.5);\n" +
                        "    uv.y += 0.02 * cos(uv.x * 8.0 + offset * 2.0);\n" +
                        "    gl_FragColor = texture2D(inputImageTexture, uv + 0.5);\n" +
                        "}"
        );
        mStartTime = System.currentTimeMillis();
    }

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
