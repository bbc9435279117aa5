// Stand-in for EZFilter's sticker TextureAnchor (not served by Maven): which part of a sticker picture is placed.
package cn.ezandroid.ezfilter.extra.sticker.model;

public class TextureAnchor {
    public AnchorPoint leftAnchor;
    public AnchorPoint rightAnchor;
    public int width;
    public int height;
}
