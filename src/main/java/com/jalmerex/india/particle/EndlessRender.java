package com.jalmerex.india.particle;

import android.opengl.GLES20;

/**
 * Endless: the frame holds a smaller copy of itself in its middle, and that one another, without
 * end, and the view keeps zooming into the copies. scale is how much smaller each copy is (2 is
 * half size); one copy fills the frame every two seconds and the loop starts again seamlessly.
 */
public class EndlessRender extends TimedFilterRender {
    private int mScaleHandle;
    private float mScale;

    public EndlessRender(int scale) {
        setFragmentShader(
                "precision highp float;\n" +
                        "varying vec2 textureCoordinate;\n" +
                        "uniform sampler2D inputImageTexture;\n" +
                        "uniform float offset;\n" +
                        "uniform float scale;\n" +
                        "void main(){\n" +
                        "    vec2 p = (textureCoordinate - 0.5) / pow(scale, fract(offset * 0.5));\n" +
                        "    float m = max(max(abs(p.x), abs(p.y)) * 2.0, 0.0001);\n" +
                        "    float k = floor(log(1.0 / m) / log(scale));\n" +
                        "    p *= pow(scale, k);\n" +
                        "    gl_FragColor = texture2D(inputImageTexture, p + 0.5);\n" +
                        "}"
        );
        mScale = scale;
    }

    @Override
    public void initShaderHandles() {
        super.initShaderHandles();
        mScaleHandle = GLES20.glGetUniformLocation(mProgramHandle, "scale");
    }

    @Override
    public void bindShaderValues() {
        super.bindShaderValues();
        GLES20.glUniform1f(mScaleHandle, mScale);
    }
}
