package com.jalmerex.india.particle;

import android.opengl.GLES20;

import cn.ezandroid.ezfilter.core.FilterRender;

/**
 * Double vision: two copies of the frame, drifting apart and back together on a slow sine,
 * blended half and half.
 */
public class DrunkRender2 extends FilterRender {
    private int mOffsetHandle;
    private long mStartTime;
    private float mOffset;

    public DrunkRender2() {
        setFragmentShader(
                "precision highp float;\n" +
                        "varying vec2 textureCoordinate;\n" +
                        "uniform sampler2D inputImageTexture;\n" +
                        "uniform float offset;\n" +
                        "void main(){\n" +
                        "    vec2 shift = vec2(0.03 * sin(offset * 1.7), 0.01 * cos(offset * 1.1));\n" +
                        "    vec4 a = texture2D(inputImageTexture, textureCoordinate + shift);\n" +
                        "    vec4 b = texture2D(inputImageTexture, textureCoordinate - shift);\n" +
                        "    gl_FragColor = mix(a, b, 0.5);\n" +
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
