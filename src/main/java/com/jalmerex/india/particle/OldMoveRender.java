package com.jalmerex.india.particle;

/**
 * Old movie: sepia tones, film grain that changes every frame, a flickering brightness, a dark
 * vignette and a thin vertical scratch that jumps to a new place a few times a second.
 */
public class OldMoveRender extends TimedFilterRender {
    public OldMoveRender() {
        setFragmentShader(
                "precision highp float;\n" +
                        "varying vec2 textureCoordinate;\n" +
                        "uniform sampler2D inputImageTexture;\n" +
                        "uniform float offset;\n" +
                        "float rand(vec2 p){ return fract(sin(dot(p, vec2(12.9898, 78.233))) * 43758.5453); }\n" +
                        "void main(){\n" +
                        "    vec4 color = texture2D(inputImageTexture, textureCoordinate);\n" +
                        "    float gray = dot(color.rgb, vec3(0.299, 0.587, 0.114));\n" +
                        "    vec3 sepia = vec3(gray) * vec3(1.07, 0.74, 0.43);\n" +
                        "    sepia += 0.12 * (rand(textureCoordinate + fract(offset)) - 0.5);\n" +
                        "    sepia *= 0.92 + 0.08 * rand(vec2(floor(offset * 12.0), 1.0));\n" +
                        "    vec2 d = textureCoordinate - 0.5;\n" +
                        "    sepia *= 1.0 - dot(d, d) * 1.2;\n" +
                        "    float line = rand(vec2(floor(offset * 4.0), 3.0));\n" +
                        "    if (abs(textureCoordinate.x - line) < 0.002) sepia = mix(sepia, vec3(0.9), 0.6);\n" +
                        "    gl_FragColor = vec4(clamp(sepia, 0.0, 1.0), color.a);\n" +
                        "}"
        );
    }
}
