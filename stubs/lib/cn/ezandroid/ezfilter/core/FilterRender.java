// Stand-in for EZFilter's FilterRender (not served by Maven): a shader filter step; the shader is kept, no GL context runs it.
package cn.ezandroid.ezfilter.core;

/** Without a filter shader of its own it passes the picture through unchanged. */
public class FilterRender extends GLRender {
    /** The linked GL program; 0 here, as no GL context compiles the shader. */
    protected int mProgramHandle;
    private String mFragmentShader;

    public FilterRender() {
    }

    public void setFragmentShader(String fragmentShader) {
        mFragmentShader = fragmentShader;
    }

    /** Called once the program is linked, to look up the uniforms' handles. */
    protected void initShaderHandles() {
    }

    /** Called before each frame is drawn, to set the uniforms. */
    protected void bindShaderValues() {
    }

    /** Called as each frame is drawn. */
    protected void onDraw() {
    }
}
