/*
 * Animates a rain-ripple effect over the input texture: rings spread from pseudo-random drop
 * points, bend the sampled coordinates and add a highlight on their slopes. The constructor
 * installs the shader and records a start time. initShaderHandles finds the "offset" and
 * "sliderValue" uniforms, and bindShaderValues uploads mOffset and mMix. onDraw recomputes mOffset
 * as seconds since the start time and restarts the clock once twenty seconds have passed; nothing
 * in the class changes mMix from 0.5.
 */
package com.jalmerex.india.particle;

import android.opengl.GLES20;

import cn.ezandroid.ezfilter.core.FilterRender;

public class RainerMoodRender extends FilterRender {
    private final String UNIFORM_MIX = "sliderValue";
    private String UNIFORM_OFFSET = "offset";
    /**
     * Value for sliderValue. The shader sets the cell count to 10 * 2^(-3 * (sliderValue + 0.01)),
     * so 0.5 gives about 3.46 cells across the unit-wide texture, and larger values give fewer,
     * larger cells.
     */
    private float mMix = 0.5f;
    private int mOffsetHandler;
    private int mMixHandle;
    private long mStartTime;
    /**
     * Seconds elapsed since mStartTime, sent as the offset uniform. It stays between 0 and about
     * 20, except on the one frame when the clock restarts.
     */
    private float mOffset;
    public RainerMoodRender(){
        // The shader takes offset modulo 5, splits the scaled coordinate into cells, and hashes a
        // drop position and a phase for each of the 5 by 5 cells around the fragment (MAX_RADIUS
        // 2). Each ring's phase is fract(0.3 * time + hash), so it repeats about every 3.3
        // seconds, and its radius grows to 3 cells. The summed gradients are averaged over the 25
        // cells and used as a surface normal that shifts the texture lookup and adds a specular
        // term.
        setFragmentShader(
                "precision mediump float;\n" +
                        "uniform sampler2D inputImageTexture;\n" +
                        "uniform float offset;\n" +
                        "varying vec2 textureCoordinate;\n" +
                        "uniform lowp float sliderValue;\n" +
                        "\n" +
                        "// Maximum number of cells a ripple can cross.\n" +
                        "const lowp int MAX_RADIUS = 2;   //2\n" +
                        "\n" +
                        "// Set to 1 to hash twice. Slower, but less patterns.\n" +
                        "const lowp int DOUBLE_HASH = 1;\n" +
                        "\n" +
                        "const lowp float HASHSCALE1 = .1031;\n" +
                        "const lowp vec3  HASHSCALE3 = vec3(.0631, .0530, .0473);\n" +
                        "\n" +
                        "\n" +
                        "lowp float hash12(lowp vec2 p)\n" +
                        "{\n" +
                        "    lowp vec3 p3  = fract(vec3(p.xyx) * HASHSCALE1 );\n" +
                        "    p3 += dot(p3, p3.yzx + 19.19);\n" +
                        "    return fract((p3.x + p3.y) * p3.z);\n" +
                        "}\n" +
                        "\n" +
                        "lowp vec2 hash22(lowp vec2 p)\n" +
                        "{\n" +
                        "    lowp vec3 p3 = fract(vec3(p.xyx) * HASHSCALE3);\n" +
                        "    p3 += dot(p3, p3.yzx+19.19);\n" +
                        "    return fract((p3.xx+p3.yz)*p3.zy);\n" +
                        "}\n" +
                        "\n" +
                        "void main()\n" +
                        "{\n" +
                        " lowp vec2 U = textureCoordinate;\n" +
                        "    lowp vec2 iResolution = vec2(1.0,1.0);\n" +
                        "    lowp float tempTime = mod(offset,5.0) ;\n" +
                        "    lowp float resolution = 10. * exp2(-3.*(sliderValue+0.01));\n" +
                        "\n" +
                        "    lowp vec2 uv = textureCoordinate.xy / iResolution.y * resolution;\n" +
                        "    lowp vec2 p0 = floor(uv);\n" +
                        "\n" +
                        "\n" +
                        "    lowp vec2 circles = vec2(0.);\n" +
                        "\n" +
                        "    for (int j = -MAX_RADIUS; j <= MAX_RADIUS; ++j)\n" +
                        "    {\n" +
                        "        for (int i = -MAX_RADIUS; i <= MAX_RADIUS; ++i)\n" +
                        "        {\n" +
                        "            lowp vec2 pi = p0 + vec2(i, j);\n" +
                        "            lowp vec2 hsh;\n" +
                        "\n" +
                        "            if (DOUBLE_HASH == 1)\n" +
                        "            {\n" +
                        "                hsh = hash22(pi);\n" +
                        "            }\n" +
                        "            if (DOUBLE_HASH == 0)\n" +
                        "            {\n" +
                        "                hsh = pi;\n" +
                        "            }\n" +
                        "\n" +
                        "            lowp vec2 p = pi + hash22(hsh);\n" +
                        "\n" +
                        "            lowp float t = fract(0.3*tempTime + hash12(hsh));\n" +
                        "            lowp vec2  v = p - uv;\n" +
                        "            lowp float d = length(v) - (float(MAX_RADIUS) + 1.)*t;\n" +
                        "\n" +
                        "            lowp float h = 1e-3;\n" +
                        "            lowp float d1 = d - h;\n" +
                        "            lowp float d2 = d + h;\n" +
                        "            lowp float p1 = sin(31.*d1) * smoothstep(-0.6, -0.3, d1) * smoothstep(0., -0.3, d1);\n" +
                        "            lowp float p2 = sin(31.*d2) * smoothstep(-0.6, -0.3, d2) * smoothstep(0., -0.3, d2);\n" +
                        "            circles += 0.5 * normalize(v) * ((p2 - p1) / (2. * h) * (1. - t) * (1. - t));\n" +
                        "        }\n" +
                        "    }\n" +
                        "    circles /= float((MAX_RADIUS*2+1)*(MAX_RADIUS*2+1));\n" +
                        "\n" +
                        "    lowp float intensity = mix(0.01, 0.15, smoothstep(0.1, 0.6, abs(fract(0.05*tempTime + 0.5)*2.-1.)));\n" +
                        "    lowp vec3 n = vec3(circles, sqrt(1. - dot(circles, circles)));\n" +
                        "    lowp vec3 color = texture2D(inputImageTexture, uv/resolution - intensity*n.xy).rgb + 5.*pow(clamp(dot(n, normalize(vec3(1., 0.7, 0.5))), 0., 1.), 6.);\n" +
                        "    gl_FragColor = vec4(color, 1.0);\n" +
                        "\n" +
                        "}"
        );
        // Reference point for the elapsed time that onDraw turns into the offset uniform.
        mStartTime  = System.currentTimeMillis();
    }

    @Override
    public void initShaderHandles() {
        super.initShaderHandles();
        // Both locations are looked up by name in the linked program, so each name must match the
        // uniform as spelled in the shader source.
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
        // Converts milliseconds to seconds; for example, 1500 ms elapsed gives 1.5.
        float time  = (nowTime -mStartTime)/1000.0f;
        // After twenty seconds the start time is reset. This frame still stores the pre-reset
        // value (for example 20.02), and the next frame starts again near 0.
        if (time >= 20.0f){
            mStartTime  = System.currentTimeMillis();
        }
        // Written after the base draw has run, so the new value is used the next time
        // bindShaderValues reads it.
        mOffset  = time;
    }
}
