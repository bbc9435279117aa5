package com.jalmerex.india.helper;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * The media base URLs are set from the server's replies before the file names are added to them.
 */
public class Utility {

    public static String VIDEO_URL;
    public static String MP3_URL;
    public static String IMAGE_URL;

    /**
     * True when the device has a connected network.
     */
    public static boolean isNetwork(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
