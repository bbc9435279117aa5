// Stand-in for EZFilter's sticker Component (not served by Maven): one animated picture sequence of a sticker.
package cn.ezandroid.ezfilter.extra.sticker.model;

import java.util.List;

public class Component {
    /** Milliseconds one pass of the sequence takes. */
    public int duration;
    /** Folder of the pictures. */
    public String src;
    public int width;
    public int height;
    public TextureAnchor textureAnchor;
    /** Number of pictures in resources. */
    public int length;
    public List<String> resources;
}
