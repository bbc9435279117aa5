package com.jalmerex.india.particle;

/**
 * Double vision: two copies of the frame, drifting apart and back together on a slow sine,
 * blended half and half.
 */
public class DrunkRender2 extends TimedFilterRender {
    public DrunkRender2() {
        setFragmentShader(
                "precision highp float;\n" +
                        "varying vec2 textureCoordinate;\n" +
                        "uniform sampler2D inputImageTexture;\n" +
                        "uniform float offset;\n" +
                        "void main(){\n" +
                        "    vec2 shift = vec2(0.03 * sin(offset * 1.7), 0.01 * cos(offset * 1.1));\n" +
                        "    vec4 a = texture2D(inputImageTexture, textureCoordinate + shift);\n" +
                        "    vec4 b = texture2D(inputImageTexture, textureCoordinate - shift);\n" +
                        "    gl_FragColor = mix(a, b, 0.5);\n" +
                        "}"
        );
    }
}
