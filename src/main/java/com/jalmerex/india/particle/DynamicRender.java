/*
 * Everything moves on the inherited time uniform: TimedFilterRender feeds the seconds into
 * "offset" on each frame, and this class only supplies the shader, so it keeps no state of its
 * own. Since that clock restarts after about 60 s, the tick count starts over and the same tears
 * come back.
 */
package com.jalmerex.india.particle;

/**
 * Dynamic glitch: ten times a second random horizontal bands are torn sideways, and the red and
 * blue channels split apart by an amount that jumps with them.
 */
public class DynamicRender extends TimedFilterRender {
    public DynamicRender() {
        // Each tick lasts 0.1 s and the frame has 24 bands, and a band is torn only when its hash
        // is above 0.85. The shift is then (n - 0.85) * 0.6 * (r - 0.5), at most 0.045 of the
        // width either way; e.g. n 0.95 and r 0.9 give 0.024, and fract wraps the shifted x back
        // into 0 to 1. The red and blue split is at most 0.02.
        setFragmentShader(
                "precision highp float;\n" +
                        "varying vec2 textureCoordinate;\n" +
                        "uniform sampler2D inputImageTexture;\n" +
                        "uniform float offset;\n" +
                        "float rand(vec2 p){ return fract(sin(dot(p, vec2(12.9898, 78.233))) * 43758.5453); }\n" +
                        "void main(){\n" +
                        "    float tick = floor(offset * 10.0);\n" +
                        "    float band = floor(textureCoordinate.y * 24.0);\n" +
                        "    float n = rand(vec2(band, tick));\n" +
                        "    vec2 uv = textureCoordinate;\n" +
                        "    if (n > 0.85) uv.x = fract(uv.x + (n - 0.85) * 0.6 * (rand(vec2(tick, band)) - 0.5));\n" +
                        "    float split = 0.02 * rand(vec2(tick, 7.0));\n" +
                        "    vec4 color = texture2D(inputImageTexture, uv);\n" +
                        "    color.r = texture2D(inputImageTexture, vec2(uv.x + split, uv.y)).r;\n" +
                        "    color.b = texture2D(inputImageTexture, vec2(uv.x - split, uv.y)).b;\n" +
                        "    gl_FragColor = color;\n" +
                        "}"
        );
    }
}
