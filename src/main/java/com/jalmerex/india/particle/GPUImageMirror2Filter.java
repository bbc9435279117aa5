/*
 * Tiles the input image by remapping each fragment's texture coordinate according to an integer
 * style, so several regions of the output sample the same central part of the source. The
 * constructor installs the fragment shader and keeps the style. initShaderHandles looks up the
 * style uniform in the linked program, and bindShaderValues uploads the stored style on each bind.
 * The handle means something only after initShaderHandles has run against mProgramHandle, so
 * bindShaderValues depends on that lookup having happened first.
 */
package com.jalmerex.india.particle;

import android.opengl.GLES20;

import cn.ezandroid.ezfilter.core.FilterRender;

public class GPUImageMirror2Filter extends FilterRender {
    /**
     * Location of the shader's int style uniform, filled in by initShaderHandles.
     */
    private int mMixHandle;
    /**
     * Style number read by the shader. Values 1 to 6 select a layout; any other value falls
     * through every branch and samples the coordinate unchanged.
     */
    private int mMirrorStyle;

    public GPUImageMirror2Filter(int MirrorStyle) {
        // Each style folds the screen onto a central band. Style 1 moves x down by 0.25 above 0.5
        // and up by 0.25 otherwise, so x=0.1 and x=0.6 both sample 0.35, and each half shows
        // source x from 0.25 to 0.75; style 2 does the same on y. Style 3 moves the outer thirds
        // of y by 0.33 onto the middle third, style 4 maps each quadrant onto the central square,
        // and style 5 maps a 3 by 3 grid onto its centre cell. Style 6 folds x like style 5 but
        // moves y by 0.25.
        setFragmentShader(
                "precision highp float;\n" +
                        "uniform sampler2D inputImageTexture;\n"+
                        "varying vec2 textureCoordinate;\n" +
                        "uniform int mirrorsyle;\n" +
                        "void main()\n"+
                        "{\n"+
                        "vec2 texture = textureCoordinate;\n" +
                        "lowp float half_change_X = 0.5;\n" +
                        "if (mirrorsyle == 1)\n" +
                        "{\n" +
                        "if (texture.x > 0.5)\n" +
                        "{\n" +
                        "texture.x = texture.x - 0.25;\n" +
                        "}\n" +
                        "else\n" +
                        "{\n" +
                        "texture.x = texture.x + 0.25;\n" +
                        "}\n" +

                        "} \n" +
                        "else if (mirrorsyle == 2)\n" +
                        "{\n" +
                        "if (texture.y > 0.5)\n" +
                        "{\n" +
                        "texture.y = texture.y - 0.25;\n" +
                        "}\n" +
                        "else{\n" +
                        "texture.y = texture.y + 0.25;\n" +
                        "}\n" +
                        "}\n" +
                        " else if (mirrorsyle == 3){\n" +
                        "if (texture.y > 0.66){\n" +
                        "texture.y = texture.y - 0.33;\n" +
                        "}else if (texture.y >0.33){}else{\n" +
                        "texture.y = texture.y + 0.33;\n" +
                        "}\n" +
                        "} " +
                        "else if (mirrorsyle == 4){\n" +
                        "if (texture.x <= 0.5 && texture.y <= 0.5){\n" +
                        "texture.x = texture.x + 0.25 ;\n" +
                        "texture.y = texture.y + 0.25 ;\n" +
                        "}else if (texture.y > 0.5 && texture.x <= 0.5 ){\n" +
                        "texture.x = texture.x + 0.25 ;\n" +
                        "texture.y = texture.y - 0.25 ;\n" +
                        "}else if (texture.y > 0.5 && texture.x > 0.5){\n" +
                        "texture.x = texture.x - 0.25 ;\n" +
                        "texture.y = texture.y - 0.25 ;\n" +
                        "}" +
                        "else{" +
                        "texture.x = texture.x - 0.25 ;\n" +
                        "texture.y = texture.y + 0.25 ;\n" +
                        "}\n" +
                        "} " +
                        "else if (mirrorsyle == 5) {\n" +
                        "if (texture.x > 0.66) {\n" +
                        "texture.x = texture.x - 0.33;\n" +
                        "if(texture.y > 0.66){" +
                        "texture.y = texture.y - 0.33;\n" +
                        "}else if(texture.y<=0.33){\n" +
                        "texture.y = texture.y + 0.33;\n" +
                        "}" +
                        "}else if (texture.x > 0.33) {\n" +
                        "if(texture.y > 0.66){\n" +
                        "texture.y = texture.y - 0.33;\n" +
                        "}else if(texture.y<=0.33){\n" +
                        "texture.y = texture.y + 0.33;\n" +
                        "}\n" +
                        "}else{\n" +
                        "texture.x = texture.x + 0.33;\n" +
                        "if(texture.y > 0.66){\n" +
                        "texture.y = texture.y - 0.33;\n" +
                        "}else if(texture.y<=0.33){\n" +
                        "texture.y = texture.y + 0.33;\n" +
                        "}" +
                        "}" +
                        "}" +
                        "else if (mirrorsyle == 6) {\n" +
                        "if (texture.x > 0.66) {\n" +
                        "texture.x = texture.x - 0.33;\n" +
                        "if(texture.y > 0.5){" +
                        "texture.y = texture.y - 0.25;\n" +
                        "}else if(texture.y<=0.25){\n" +
                        "texture.y = texture.y + 0.25;\n" +
                        "}" +
                        "}else if (texture.x > 0.33) {\n" +
                        "if(texture.y > 0.5){\n" +
                        "texture.y = texture.y - 0.25;\n" +
                        "}else if(texture.y<=0.25){\n" +
                        "texture.y = texture.y + 0.25;\n" +
                        "}\n" +
                        "}else{\n" +
                        "texture.x = texture.x + 0.33;\n" +
                        "if(texture.y > 0.5){\n" +
                        "texture.y = texture.y - 0.25;\n" +
                        "}else if(texture.y<=0.25){\n" +
                        "texture.y = texture.y + 0.25;\n" +
                        "}" +
                        "}" +
                        "}" +
                        "gl_FragColor = texture2D(inputImageTexture, texture);\n"+
                        "}"
        );
        // Only stored here; the value reaches the GPU through glUniform1i in bindShaderValues,
        // after the uniform location has been looked up.
        mMirrorStyle = MirrorStyle;
    }



    @Override
    public void initShaderHandles() {
        super.initShaderHandles();
        // The name must match the uniform spelled "mirrorsyle" in the shader source.
        // glGetUniformLocation returns -1 for a name it cannot find, and glUniform1i on location
        // -1 is silently ignored.
        mMixHandle = GLES20.glGetUniformLocation(mProgramHandle, "mirrorsyle");
    }

    @Override
    public void bindShaderValues() {
        super.bindShaderValues();
        // glUniform1i is required because the uniform is declared int, and the shader compares it
        // with the integer literals 1 to 6.
        GLES20.glUniform1i(mMixHandle,mMirrorStyle);
    }
}
