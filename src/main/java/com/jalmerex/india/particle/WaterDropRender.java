/*
 * Bends the input image with concentric waves spreading from the texture coordinate (1, 1): each
 * fragment is displaced along the line to that point by a height computed from its distance. The
 * handles are looked up by name, and mOffset and the fixed mMix of 0.5 are uploaded on bind.
 * onDraw advances the offset from wall-clock time and restarts it after twenty seconds.
 */
package com.jalmerex.india.particle;

import android.opengl.GLES20;

import cn.ezandroid.ezfilter.core.FilterRender;

public class WaterDropRender extends FilterRender {
private final String UNIFORM_MIX = "sliderValue";
private String UNIFORM_OFFSET = "offset";
private float mMix = 0.5f;
private int mOffsetHandler;
private int mMixHandle;
private long mStartTime;
private float mOffset;
public  WaterDropRender(){
        // The shader's time is -offset * 5, about -23.56 per second. With the 8 pi spatial
        // frequency in genWave1, the crests are 0.25 apart and move outward at about 0.94 texture
        // units per second. With sliderValue at 0.5 the sine maps to 0 to 1; subtracting 0.3 gives
        // -0.3 to 0.7, and cubing gives -0.027 to 0.343. The displacement is then divided by 1 + 5
        // * distance, so it fades away from the origin.
        setFragmentShader(
                "precision mediump float;\n" +
                        "uniform sampler2D inputImageTexture;\n" +
                        "varying vec2 textureCoordinate;\n" +
                        "uniform float offset;\n" +
                        "const float PI = 3.14159265359;\n" +
                        "#define time (-offset*5.0)\n" +
                        "const vec3 eps = vec3(0.01, 0.0, 0.0);\n" +
                        "vec2 iMouse = vec2(1.0,1.0);\n" +
                        "uniform lowp float sliderValue;\n" +
                        "float genWave1(float len)\n" +
                        "{\n" +
                        "float wave = sin(8.0 * PI * len + time);\n" +
                        "wave = (wave + 1.0) * sliderValue; // <0 ; 1>\n" +
                        "wave -= 0.3;\n" +
                        "wave *= wave * wave;\n" +
                        "return wave;\n" +
                        "}\n" +
                        "\n" +
                        "float genWave2(float len)\n" +
                        "{\n" +
                        "float wave = sin(7.0 * PI * len + time);\n" +
                        "float wavePow = 1.0 - pow(abs(wave*1.1), 0.8);\n" +
                        "wave = wavePow * wave; \n" +
                        "return wave;\n" +
                        "}\n" +
                        "\n" +
                        "float scene(float len)\n" +
                        "{\n" +
                        "// you can select type of waves\n" +
                        "return genWave1(len);\n" +
                        "}\n" +
                        "\n" +
                        "vec2 normal(float len) \n" +
                        "{\n" +
                        "float tg = (scene(len + eps.x) - scene(len)) / eps.x;\n" +
                        "return normalize(vec2(-tg, 1.0));\n" +
                        "}\n" +
                        "void main()\n" +
                        "{\n" +
                        "lowp vec2 iResolution = vec2( 1.0,1.0);\n" +
                        "vec2 uv = textureCoordinate.xy / iResolution.xy;\n" +
                        "vec2 so = iMouse.xy / iResolution.xy;\n" +
                        "vec2 pos2 = vec2(uv - so);   //wave origin\n" +
                        "vec2 pos2n = normalize(pos2);\n" +
                        "float len = length(pos2);\n" +
                        "float wave = scene(len); \n" +
                        "vec2 uv2 = -pos2n * wave/(1.0 + 5.0 * len);\n" +
                        "gl_FragColor = vec4(texture2D(inputImageTexture, uv + uv2));\n" +
                        "}"
        );
        mStartTime  = System.currentTimeMillis();
        }

@Override
public void initShaderHandles(){
        super.initShaderHandles();
        mOffsetHandler = GLES20.glGetUniformLocation(mProgramHandle,UNIFORM_OFFSET);
        mMixHandle = GLES20.glGetUniformLocation(mProgramHandle,UNIFORM_MIX);
        }

@Override
public void bindShaderValues(){
        super.bindShaderValues();
        GLES20.glUniform1f(mOffsetHandler,mOffset);
        GLES20.glUniform1f(mMixHandle,mMix);
        }

@Override
public void onDraw(){
        super.onDraw();

        long runtime = (System.currentTimeMillis() - mStartTime);
        if (runtime > 20000L ){
            mStartTime  = System.currentTimeMillis();
        }
        // Gives about 4.71 per second of elapsed time, so 1000 ms yields about 4.71. The frame on
        // which the clock resets still uses the value from past 20 seconds.
        mOffset  = (runtime / 1000.0f)*2.0f  * 3.14159f * 0.75f;
        }
}
