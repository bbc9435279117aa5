package com.jalmerex.india.particle;

import android.opengl.GLES20;

import cn.ezandroid.ezfilter.core.FilterRender;

/**
 * Colour collage 4: the whole frame repeated in a 2x2 grid, each tile its brightness in its own
 * colour. The tile colours walk round the hue circle in tile order.
 */
public class ColorCollageFilter2 extends FilterRender {
    private int mGridHandle;
    private float mGrid;

    public ColorCollageFilter2() {
        this(2);
    }

    /**
     * grid tiles on each side.
     */
    protected ColorCollageFilter2(int grid) {
        setFragmentShader(
                "precision highp float;\n" +
                        "varying vec2 textureCoordinate;\n" +
                        "uniform sampler2D inputImageTexture;\n" +
                        "uniform float grid;\n" +
                        "void main(){\n" +
                        "    vec2 cell = floor(textureCoordinate * grid);\n" +
                        "    vec4 color = texture2D(inputImageTexture, fract(textureCoordinate * grid));\n" +
                        "    float hue = (cell.y * grid + cell.x) / (grid * grid);\n" +
                        "    vec3 tint = 0.5 + 0.5 * cos(6.2832 * (hue + vec3(0.0, 0.33, 0.67)));\n" +
                        "    float gray = dot(color.rgb, vec3(0.299, 0.587, 0.114));\n" +
                        "    gl_FragColor = vec4(mix(color.rgb, tint * gray * 1.5, 0.7), color.a);\n" +
                        "}"
        );
        mGrid = grid;
    }

    @Override
    public void initShaderHandles() {
        super.initShaderHandles();
        mGridHandle = GLES20.glGetUniformLocation(mProgramHandle, "grid");
    }

    @Override
    public void bindShaderValues() {
        super.bindShaderValues();
        GLES20.glUniform1f(mGridHandle, mGrid);
    }
}
