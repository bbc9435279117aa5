package com.jalmerex.india.particle;

import android.opengl.GLES20;

import cn.ezandroid.ezfilter.core.FilterRender;

/**
 * All mirror: the frame is repeated in a grid of count x count tiles, and every other column and
 * row is flipped, so each tile mirrors its neighbours across every shared edge.
 */
public class AllMirrorsRender extends FilterRender {
    private int mCountHandle;
    private float mCount;

    public AllMirrorsRender(int count) {
        setFragmentShader(
                "precision highp float;\n" +
                        "varying vec2 textureCoordinate;\n" +
                        "uniform sampler2D inputImageTexture;\n" +
                        "uniform float count;\n" +
                        "void main(){\n" +
                        "    vec2 cell = floor(textureCoordinate * count);\n" +
                        "    vec2 uv = fract(textureCoordinate * count);\n" +
                        "    if (mod(cell.x, 2.0) > 0.5) uv.x = 1.0 - uv.x;\n" +
                        "    if (mod(cell.y, 2.0) > 0.5) uv.y = 1.0 - uv.y;\n" +
                        "    gl_FragColor = texture2D(inputImageTexture, uv);\n" +
                        "}"
        );
        mCount = count;
    }

    @Override
    public void initShaderHandles() {
        super.initShaderHandles();
        mCountHandle = GLES20.glGetUniformLocation(mProgramHandle, "count");
    }

    @Override
    public void bindShaderValues() {
        super.bindShaderValues();
        GLES20.glUniform1f(mCountHandle, mCount);
    }
}
