/*
 * Overlays drifting white blobs on the input image: a cellular-noise field, moved by the offset
 * uniform, decides how far each pixel's colour is pulled towards white. The constructor installs
 * the shader and records a start time. initShaderHandles finds the uniforms, and bindShaderValues
 * uploads mOffset and mMix. onDraw turns elapsed milliseconds into an angle-like offset that
 * restarts after twenty seconds.
 */
package com.jalmerex.india.particle;

import android.opengl.GLES20;

import cn.ezandroid.ezfilter.core.FilterRender;

public class SnowRender extends FilterRender {

    private final String UNIFORM_MIX = "sliderValue";
    private String UNIFORM_OFFSET = "offset";
    /**
     * Scale applied to the texture coordinate before the noise lookup; 10 places about ten noise
     * cells across the unit-wide image.
     */
    private float mMix = 10;
    private int mOffsetHandler;
    private int mMixHandle;
    private long mStartTime;
    private float mOffset;
    public SnowRender(){
        // simplegridnoise gives the distance from the fragment to the nearest of nine cell points,
        // each of which orbits its cell as T grows. blobnoise maps that distance d through pow(0.5
        // + 0.5 * cos(pi * clamp(2d, 0, 1)), 5), so a distance of 0 gives 1 and any distance of
        // 0.5 or more gives 0. main mixes the texture colour with white by that value.
        setFragmentShader(

                "precision mediump float;\n" +
                        "uniform sampler2D inputImageTexture;\n" +
                        "uniform float offset;\n" +
                        "varying vec2 textureCoordinate;\n" +
                        "uniform lowp float sliderValue;\n" +
                        "#define pi 3.1415926\n" +
                        "float T;\n" +
                        "// iq's hash function from https://www.shadertoy.com/view/MslGD8\n" +
                        "vec2 hash( vec2 p ) { p=vec2(dot(p,vec2(127.1,311.7)),dot(p,vec2(269.5,183.3))); return fract(sin(p)*18.5453); }\n" +
                        "float simplegridnoise(vec2 v)\n" +
                        "{\n" +
                        "    float s = 1. / 256.;\n" +
                        "    vec2 fl = floor(v), fr = fract(v);\n" +
                        "    float mindist = 1e9;\n" +
                        "    for(int y = -1; y <= 1; y++)\n" +
                        "        for(int x = -1; x <= 1; x++)\n" +
                        "        {\n" +
                        "            vec2 offset = vec2(x, y);\n" +
                        "            vec2 pos = .5 + .5 * cos(2. * pi * (T*.1 + hash(fl+offset)) + vec2(0,1.6));\n" +
                        "            mindist = min(mindist, length(pos+offset -fr));\n" +
                        "        }\n" +
                        "    \n" +
                        "    return mindist;\n" +
                        "}\n" +
                        "\n" +
                        "float blobnoise(vec2 v, float s)\n" +
                        "{\n" +
                        "    return pow(.5 + .5 * cos(pi * clamp(simplegridnoise(v)*2., 0., 1.)), s);\n" +
                        "}\n" +
                        "\n" +
                        "float fractalblobnoise(vec2 v, float s)\n" +
                        "{\n" +
                        "    float val = 0.;\n" +
                        "    const float n = 4.;\n" +
                        "    for(float i = 0.; i < n; i++)\n" +
                        "        //val += 1.0 / (i + 1.0) * blobnoise((i + 1.0) * v + vec2(0.0, iTime * 1.0), s);\n" +
                        "    \tval += pow(0.5, i+1.) * blobnoise(exp2(i) * v + vec2(0, T), s);\n" +
                        "\n" +
                        "    return val;\n" +
                        "}\n" +
                        "\n" +
                        "void main()\n" +
                        "{\n" +
                        " T = offset;\n" +
                        "    lowp vec2 iResolution = vec2(1.0,1.0);\n" +
                        "    lowp vec2 uv = textureCoordinate.xy / iResolution.xy;\n" +
                        "    vec2 r = vec2(1.0, iResolution.y / iResolution.x);\n" +
                        "    float val = blobnoise(r * uv * sliderValue, 5.0);\n" +
                        "    gl_FragColor = mix(texture2D(inputImageTexture, uv), vec4(1.0), vec4(val));\n" +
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

        // Elapsed milliseconds since mStartTime. Once this exceeds 20000 the clock restarts, but
        // this frame still uses the larger value.
        long runtime = (System.currentTimeMillis() - mStartTime);
        if (runtime > 20000L ){
            mStartTime  = System.currentTimeMillis();
        }
        // Seconds times 2 pi times 0.75 is about 4.71 per second, so 2000 ms gives about 9.42, and
        // a value just past 20000 ms gives about 94.25.
        mOffset  = (runtime / 1000.0f)*2.0f  * 3.14159f * 0.75f;
    }
}
