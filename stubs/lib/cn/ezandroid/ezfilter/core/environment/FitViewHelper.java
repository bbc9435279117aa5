// Stand-in for EZFilter's FitViewHelper (not served by Maven): how the picture is fitted into its view.
package cn.ezandroid.ezfilter.core.environment;

public class FitViewHelper {
    public enum ScaleType {
        CENTER_CROP
    }
}
