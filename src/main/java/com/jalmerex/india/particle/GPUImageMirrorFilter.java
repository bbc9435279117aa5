package com.jalmerex.india.particle;

import android.opengl.GLES20;

import cn.ezandroid.ezfilter.core.FilterRender;

/**
 * True mirror: one half of the frame is flipped onto the other. Styles: 1 the left half is
 * mirrored onto the right, 2 the right half onto the left, 3 the top half onto the bottom, 4 the
 * bottom half onto the top, 5 the top-left quarter onto the other three. Any other style draws
 * the input unchanged.
 */
public class GPUImageMirrorFilter extends FilterRender {
    private int mStyleHandle;
    private int mMirrorStyle;

    public GPUImageMirrorFilter(int mirrorStyle) {
        setFragmentShader(
                "precision highp float;\n" +
                        "varying vec2 textureCoordinate;\n" +
                        "uniform sampler2D inputImageTexture;\n" +
                        "uniform int mirrorStyle;\n" +
                        "void main(){\n" +
                        "    vec2 uv = textureCoordinate;\n" +
                        "    if ((mirrorStyle == 1 || mirrorStyle == 5) && uv.x > 0.5) uv.x = 1.0 - uv.x;\n" +
                        "    if (mirrorStyle == 2 && uv.x < 0.5) uv.x = 1.0 - uv.x;\n" +
                        "    if ((mirrorStyle == 3 || mirrorStyle == 5) && uv.y > 0.5) uv.y = 1.0 - uv.y;\n" +
                        "    if (mirrorStyle == 4 && uv.y < 0.5) uv.y = 1.0 - uv.y;\n" +
                        "    gl_FragColor = texture2D(inputImageTexture, uv);\n" +
                        "}"
        );
        mMirrorStyle = mirrorStyle;
    }

    @Override
    public void initShaderHandles() {
        super.initShaderHandles();
        mStyleHandle = GLES20.glGetUniformLocation(mProgramHandle, "mirrorStyle");
    }

    @Override
    public void bindShaderValues() {
        super.bindShaderValues();
        GLES20.glUniform1i(mStyleHandle, mMirrorStyle);
    }
}
