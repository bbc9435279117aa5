// Stand-in for EZFilter's GLRender (not served by Maven): one step of the render chain over the camera; no GL runs here.
package cn.ezandroid.ezfilter.core;

public class GLRender {
    /** Size of the frames the step puts out. */
    protected int mWidth;
    protected int mHeight;

    /** Frees the step's GL objects when the chain is torn down. */
    public void destroy() {
    }
}
