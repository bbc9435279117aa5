/*
 * Draws the input unchanged with the simplest shader: there are no uniforms beyond the input
 * texture, so it adds no handles and binds nothing per frame.
 */
package com.jalmerex.india.particle;

import cn.ezandroid.ezfilter.core.FilterRender;

/**
 * Identity filter: every pixel is drawn as it comes in ("Original").
 */
public class NoFilterRender extends FilterRender {
    public NoFilterRender() {
        setFragmentShader(
                "precision mediump float;\n" +
                        "varying vec2 textureCoordinate;\n" +
                        "uniform sampler2D inputImageTexture;\n" +
                        "void main(){\n" +
                        "    gl_FragColor = texture2D(inputImageTexture, textureCoordinate);\n" +
                        "}"
        );
    }
}
