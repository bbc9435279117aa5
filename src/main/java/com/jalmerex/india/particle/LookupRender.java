package com.jalmerex.india.particle;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.GLES20;
import android.opengl.GLUtils;

import cn.ezandroid.ezfilter.core.FilterRender;

/**
 * Colour lookup filter. The lookup image is a square of t x t tiles: tile number b (row by row)
 * holds blue level b, and in it x is red and y is green, so a W px wide image holds a
 * (W / t)^3 table with W = t^3 (64 px: 4 tiles of 16, 512 px: 8 tiles of 64). The tile count is
 * read from the image's width. Each pixel takes the colour at its place in the table, blended
 * between the two nearest blue tiles. The image is decoded when the GL program is set up, from a
 * file path or from a drawable.
 */
public class LookupRender extends FilterRender {
    private final Context mContext;
    private final String mPath;
    private final int mDrawableRes;
    private int mLookupHandle, mTilesHandle;
    private int mTexture;
    private float mTiles = 8;

    public LookupRender(Context context, String path) {
        this(context, path, 0);
    }

    protected LookupRender(Context context, int drawableRes) {
        this(context, null, drawableRes);
    }

    private LookupRender(Context context, String path, int drawableRes) {
        setFragmentShader(
                "precision highp float;\n" +
                        "varying vec2 textureCoordinate;\n" +
                        "uniform sampler2D inputImageTexture;\n" +
                        "uniform sampler2D lookupTexture;\n" +
                        "uniform float tiles;\n" +
                        "void main(){\n" +
                        "    vec4 color = texture2D(inputImageTexture, textureCoordinate);\n" +
                        "    float n = tiles * tiles;\n" +
                        "    float blue = color.b * (n - 1.0);\n" +
                        "    float b0 = floor(blue);\n" +
                        "    float b1 = min(b0 + 1.0, n - 1.0);\n" +
                        "    vec2 rg = (color.rg * (n - 1.0) + 0.5) / (n * tiles);\n" +
                        "    vec2 t0 = vec2(mod(b0, tiles), floor(b0 / tiles)) / tiles + rg;\n" +
                        "    vec2 t1 = vec2(mod(b1, tiles), floor(b1 / tiles)) / tiles + rg;\n" +
                        "    vec4 looked = mix(texture2D(lookupTexture, t0), texture2D(lookupTexture, t1), blue - b0);\n" +
                        "    gl_FragColor = vec4(looked.rgb, color.a);\n" +
                        "}"
        );
        mContext = context.getApplicationContext();
        mPath = path;
        mDrawableRes = drawableRes;
    }

    @Override
    public void initShaderHandles() {
        super.initShaderHandles();
        mLookupHandle = GLES20.glGetUniformLocation(mProgramHandle, "lookupTexture");
        mTilesHandle = GLES20.glGetUniformLocation(mProgramHandle, "tiles");
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inScaled = false;
        Bitmap lookup = mPath != null ? BitmapFactory.decodeFile(mPath, options)
                : BitmapFactory.decodeResource(mContext.getResources(), mDrawableRes, options);
        if (lookup == null) {
            return;
        }
        mTiles = Math.round(Math.cbrt(lookup.getWidth()));
        int[] textures = new int[1];
        GLES20.glGenTextures(1, textures, 0);
        mTexture = textures[0];
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, mTexture);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
        GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, lookup, 0);
        lookup.recycle();
    }

    @Override
    public void bindShaderValues() {
        super.bindShaderValues();
        // The input picture stays on texture unit 0; the lookup image goes on unit 3.
        GLES20.glActiveTexture(GLES20.GL_TEXTURE3);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, mTexture);
        GLES20.glUniform1i(mLookupHandle, 3);
        GLES20.glUniform1f(mTilesHandle, mTiles);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
    }

    @Override
    public void destroy() {
        super.destroy();
        if (mTexture != 0) {
            GLES20.glDeleteTextures(1, new int[]{mTexture}, 0);
            mTexture = 0;
        }
    }
}
