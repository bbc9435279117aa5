// Stand-in for the TastyToast library (not served by Maven): shows the text as an android.widget.Toast.
package com.sdsmdg.tastytoast;

import android.content.Context;
import android.widget.Toast;

public class TastyToast {

    public static final int LENGTH_LONG = 1;

    public static final int SUCCESS = 1;
    public static final int WARNING = 2;
    public static final int ERROR = 3;

    /**
     * Shows the text at once. LENGTH_LONG is Toast.LENGTH_LONG; the type (SUCCESS, WARNING, ERROR)
     * only chose the library's icon, so the plain Toast shows the text alone.
     */
    public static Toast makeText(Context context, String msg, int length, int type) {
        Toast toast = Toast.makeText(context, msg, length == LENGTH_LONG ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
        toast.show();
        return toast;
    }
}
