package com.jalmerex.india.particle;

import android.content.Context;

import cn.ezandroid.ezfilter.core.FilterRender;

/**
 * Black and white: each pixel becomes its luminance (Rec. 601 weights), with the contrast raised
 * by a quarter around mid grey.
 */
public class BWRender extends FilterRender {
    public BWRender(Context context) {
        setFragmentShader(
                "precision mediump float;\n" +
                        "varying vec2 textureCoordinate;\n" +
                        "uniform sampler2D inputImageTexture;\n" +
                        "void main(){\n" +
                        "    vec4 color = texture2D(inputImageTexture, textureCoordinate);\n" +
                        "    float gray = dot(color.rgb, vec3(0.299, 0.587, 0.114));\n" +
                        "    gray = clamp((gray - 0.5) * 1.25 + 0.5, 0.0, 1.0);\n" +
                        "    gl_FragColor = vec4(vec3(gray), color.a);\n" +
                        "}"
        );
    }
}
