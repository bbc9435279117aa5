// Stand-in for EZFilter's NumberUtil (not served by Maven): lenient number parsing.
package cn.ezandroid.ezfilter.core.util;

public class NumberUtil {

    /** The number written in the text, 0 when it holds none. */
    public static int parseInt(String text) {
        try {
            return Integer.parseInt(text.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
