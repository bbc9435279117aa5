/*
 * Wraps android.util.Log so that every call is dropped unless isEnableLog is true. The short-named
 * methods forward to the long-named ones, so the flag is checked in one place per level.
 */
package com.jalmerex.india.helper;

import android.util.Log;

public class LogUtil {

    /**
     * Off by default; being public and static, one assignment turns logging on or off for the
     * whole process.
     */
    public static boolean isEnableLog = false;

    public static void error(String tag, String message) {
        if (isEnableLog)
            Log.e(tag, message);
    }

    public static void info(String tag, String message) {
        if (isEnableLog)
            Log.i(tag, message);
    }

    public static void debug(String tag, String message) {
        if (isEnableLog)
            Log.d(tag, message);

    }

    public static void warn(String tag, String message) {
        if (isEnableLog)
            Log.w(tag, message);
    }

    public static void d(String tag, String message) {
        debug(tag, message);
    }

    public static void e(String tag, String message) {
        error(tag, message);
    }

    public static void i(String tag, String message) {
        info(tag, message);
    }

    public static void w(String tag, String message) {
        warn(tag, message);
    }
}
