package com.jalmerex.india.particle;

/**
 * Drunken: the picture sways in slow waves, rows and columns each pushed by a sine of time, and
 * the whole frame breathes in and out a little.
 */
public class DrunkenRender extends TimedFilterRender {
    public DrunkenRender() {
        setFragmentShader(
                "precision highp float;\n" +
                        "varying vec2 textureCoordinate;\n" +
                        "uniform sampler2D inputImageTexture;\n" +
                        "uniform float offset;\n" +
                        "void main(){\n" +
                        "    vec2 uv = textureCoordinate - 0.5;\n" +
                        "    uv *= 1.0 - 0.04 * (0.5 + 0.5 * sin(offset * 1.3));\n" +
                        "    uv.x += 0.02 * sin(uv.y * 8.0 + offset * 2.5);\n" +
                        "    uv.y += 0.02 * cos(uv.x * 8.0 + offset * 2.0);\n" +
                        "    gl_FragColor = texture2D(inputImageTexture, uv + 0.5);\n" +
                        "}"
        );
    }
}
