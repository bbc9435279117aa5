/*
 * A FilterRender whose fragment shader shows the left half of the frame on the left and its mirror
 * image on the right. The two are blended across a narrow band at the centre.
 */
package com.jalmerex.india.model;

import cn.ezandroid.ezfilter.core.FilterRender;

public class MirrorRender extends FilterRender {
    public MirrorRender() {
        // For x below 0.49 the pixel is sampled unchanged, and above 0.51 it is sampled at 1.0 -
        // x, so x = 0.8 shows the pixel from 0.2. Between them, weight = (x + 0.01 - 0.5) / 0.02
        // rises from 0 to 1. For example, x = 0.495 gives weight 0.25, mixing 75% of the pixel
        // with 25% of the one at 0.505.
        setFragmentShader("" +
                "precision highp float;\n" +
                "varying lowp vec2 textureCoordinate;\n" +
                "\n" +
                "uniform sampler2D inputImageTexture;\n" +
                "\n" +
                "void main(){\n" +
                "float gate = 0.01;\n" +
                "if(textureCoordinate.x < 0.5-gate)\n" +
                "{\n" +
                "   gl_FragColor = texture2D(inputImageTexture,textureCoordinate);\n" +
                "}\n" +
                "else if(textureCoordinate.x < 0.5+gate)\n" +
                "{\n" +
                "   float weight = (textureCoordinate.x + gate - 0.5) / (2.0 * gate);\n" +
                "   vec4 color1 = texture2D(inputImageTexture,textureCoordinate);\n" +
                "   vec4 color2 = texture2D(inputImageTexture,vec2(1.0 - textureCoordinate.x,        textureCoordinate.y));\n" +
                "   gl_FragColor = mix(color1, color2, weight);\n" +
                "}\n" +
                "else\n" +
                "{\n" +
                "   gl_FragColor = texture2D(inputImageTexture,vec2(1.0 - textureCoordinate.x,    textureCoordinate.y));\n" +
                "}\n" +
                "\n" +
                "}");
    }
}
