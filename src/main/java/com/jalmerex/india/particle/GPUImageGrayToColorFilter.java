package com.jalmerex.india.particle;

import android.opengl.GLES20;

/**
 * Grey to colour: the picture starts grey and the colour spreads over it in three seconds, then
 * it starts again. Style 0 grows the colour as a circle from the centre; any other style sweeps it
 * in from the left edge.
 */
public class GPUImageGrayToColorFilter extends TimedFilterRender {
    private int mStyleHandle;
    private int mStyle;

    public GPUImageGrayToColorFilter(int style) {
        setFragmentShader(
                "precision highp float;\n" +
                        "varying vec2 textureCoordinate;\n" +
                        "uniform sampler2D inputImageTexture;\n" +
                        "uniform float offset;\n" +
                        "uniform int style;\n" +
                        "void main(){\n" +
                        "    vec4 color = texture2D(inputImageTexture, textureCoordinate);\n" +
                        "    float gray = dot(color.rgb, vec3(0.299, 0.587, 0.114));\n" +
                        "    float progress = fract(offset / 3.0);\n" +
                        "    float reach = style == 0 ? length(textureCoordinate - 0.5) / 0.7072 : textureCoordinate.x;\n" +
                        "    float amount = smoothstep(reach - 0.05, reach + 0.05, progress * 1.1);\n" +
                        "    gl_FragColor = vec4(mix(vec3(gray), color.rgb, amount), color.a);\n" +
                        "}"
        );
        mStyle = style;
    }

    @Override
    public void initShaderHandles() {
        super.initShaderHandles();
        mStyleHandle = GLES20.glGetUniformLocation(mProgramHandle, "style");
    }

    @Override
    public void bindShaderValues() {
        super.bindShaderValues();
        GLES20.glUniform1i(mStyleHandle, mStyle);
    }
}
