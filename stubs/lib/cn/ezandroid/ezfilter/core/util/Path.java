// Stand-in for EZFilter's Path (not served by Maven): the scheme a resource path starts with.
package cn.ezandroid.ezfilter.core.util;

public enum Path {
    ASSETS("assets://"),
    FILE("file://");

    private final String mScheme;

    Path(String scheme) {
        mScheme = scheme;
    }

    public boolean belongsTo(String uri) {
        return uri.startsWith(mScheme);
    }

    /** The path without its scheme. */
    public String crop(String uri) {
        return uri.substring(mScheme.length());
    }
}
