package com.jalmerex.india.particle;

import android.opengl.GLES20;

import cn.ezandroid.ezfilter.core.FilterRender;

/**
 * Grey to colour: the picture starts grey and the colour spreads over it in three seconds, then
 * it starts again. Style 0 grows the colour as a circle from the centre; any other style sweeps it
 * in from the left edge.
 */
public class GPUImageGrayToColorFilter extends FilterRender {
    private int mOffsetHandle;
    private int mStyleHandle;
    private int mStyle;
    private long mStartTime;
    private float mOffset;

    public GPUImageGrayToColorFilter(int style) {
        setFragmentShader(
                "precision highp float;\n" +
                        "varying vec2 textureCoordinate;\n" +
                        "uniform sampler2D inputImageTexture;\n" +
                        "uniform float offset;\n" +
                        "uniform int style;\n" +
                        "void main(){\n" +
                        "    vec4 color = texture2D(inputImageTexture, textureCoordinate);\n" +
                        "    float gray = dot(color.rgb, vec3(0.299, 0.587, 0.114));\n" +
                        "    float progress = fract(offset / 3.0);\n" +
                        "    float reach = style == 0 ? length(textureCoordinate - 0.5) / 0.7072 : textureCoordinate.x;\n" +
                        "    float amount = smoothstep(reach - 0.05, reach + 0.05, progress * 1.1);\n" +
                        "    gl_FragColor = vec4(mix(vec3(gray), color.rgb, amount), color.a);\n" +
                        "}"
        );
        mStyle = style;
        mStartTime = System.currentTimeMillis();
    }

    @Override
    public void initShaderHandles() {
        super.initShaderHandles();
        mOffsetHandle = GLES20.glGetUniformLocation(mProgramHandle, "offset");
        mStyleHandle = GLES20.glGetUniformLocation(mProgramHandle, "style");
    }

    @Override
    public void bindShaderValues() {
        super.bindShaderValues();
        GLES20.glUniform1f(mOffsetHandle, mOffset);
        GLES20.glUniform1i(mStyleHandle, mStyle);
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
