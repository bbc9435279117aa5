/*
 * Draws a pulsing circular ripple centred at (sliderValue, sliderValue) in texture space; mMix is
 * fixed at 0.5, which puts the centre in the middle of the image. onDraw feeds the seconds since
 * start into offset and restarts the clock after twenty seconds.
 */
package com.jalmerex.india.particle;

import android.opengl.GLES20;

import cn.ezandroid.ezfilter.core.FilterRender;

public class RippleRender1 extends FilterRender {

    private final String UNIFORM_MIX = "sliderValue";
    private String UNIFORM_OFFSET = "offset";
    private float mMix = 0.5f;
    private int mOffsetHandler;
    private int mMixHandle;
    private long mStartTime;
    private float mOffset;
    public RippleRender1(){
        // With r all ones, p is the fragment's offset from the centre and l is its distance. t =
        // abs(sin(offset)) repeats every pi seconds, and the two smoothstep factors limit the sine
        // displacement d to a band whose size follows t. The final line samples at a + d and adds
        // pow(12 * d.x + 0.5, 8) as brightening.
        setFragmentShader(
                "precision highp float;\n" +
                        "varying lowp vec2 textureCoordinate;\n" +
                        "uniform sampler2D inputImageTexture;\n" +
                        "uniform float offset;\n" +
                        "uniform lowp float sliderValue;\n" +
                        "void main(){\n" +
                        "lowp vec3 iResolution = vec3(1.0,1.0,1.0);\n" +
                        "vec3  r = iResolution;\n" +
                        "    vec2  a = textureCoordinate/r.y; \n" +
                        "    vec2  p = a - r.xy * sliderValue / r.y;\n" +
                        "    float l = length(p);\n" +
                        "    float t = abs(sin(offset));\n" +
                        "    vec2  d = (p/l * 9.)*sin(l*60.-offset*9.)*.01 * smoothstep(1., .4, l / t) * smoothstep(0.1, 1., l * t);\n" +
                        "    gl_FragColor = texture2D(inputImageTexture, a + d) + pow(d.x * 12. + .5, 8.);\n" +
                        "}"
        );
        mStartTime  = System.currentTimeMillis();
    }

    @Override
    public void initShaderHandles() {
        super.initShaderHandles();
        mOffsetHandler = GLES20.glGetUniformLocation(mProgramHandle,UNIFORM_OFFSET);
        mMixHandle = GLES20.glGetUniformLocation(mProgramHandle,UNIFORM_MIX);
    }

    @Override
    public void bindShaderValues() {
        super.bindShaderValues();
        GLES20.glUniform1f(mOffsetHandler,mOffset);
        GLES20.glUniform1f(mMixHandle,mMix);
    }

    @Override
    public void onDraw() {
        super.onDraw();
        long nowTime  = System.currentTimeMillis();
        float time  = (nowTime -mStartTime)/1000.0f;
        if (time >= 20.0f){
            mStartTime  = System.currentTimeMillis();
        }
        mOffset  = time;
    }
}
