// Stand-in for EZFilter's sticker ScreenAnchor (not served by Maven): where on the screen a sticker sits.
package cn.ezandroid.ezfilter.extra.sticker.model;

public class ScreenAnchor {
    public AnchorPoint leftAnchor;
    public AnchorPoint rightAnchor;
}
