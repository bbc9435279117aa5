// Stand-in for EZFilter's sticker AnchorPoint (not served by Maven): a point a sticker is fixed to.
package cn.ezandroid.ezfilter.extra.sticker.model;

public class AnchorPoint {
    /** Which point of the frame it is taken from; x and y are offsets from it. */
    public int method;
    public int x;
    public int y;

    public AnchorPoint(int method, int x, int y) {
        this.method = method;
        this.x = x;
        this.y = y;
    }
}
