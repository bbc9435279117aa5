/*
 * Keeps the login flag and the user's id, unique id, name and email in the app's default shared
 * preferences. setLoggedIn writes all five in one synchronous commit. The getters read them back
 * and return false or an empty string when nothing was saved. clearSharePre erases the whole
 * default preferences file.
 */
package com.jalmerex.india.SharedPref;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class SaveSharedPreference {

    /**
     * The stored key strings differ from the constant names. Changing a string leaves values saved
     * under the old key unreadable.
     */
    public static final String LOGGED_IN_PREF = "logged_in_status";
    public static final String user_id = "user_ids";
    public static final String unique_id = "unique_ids";
    public static final String username = "usernames";
    public static final String email = "emails";




    static SharedPreferences getPreferences(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    public static void setLoggedIn(Context context,boolean loggedIn,String UserId,String Uniqueids,String usernames,String emails) {
        SharedPreferences.Editor editor = getPreferences(context).edit();
        editor.putBoolean(LOGGED_IN_PREF, loggedIn);
        editor.putString(user_id,UserId);
        editor.putString(unique_id,Uniqueids);
        editor.putString(username,usernames);
        editor.putString(email,emails);
        editor.commit();
    }

    public static boolean getLoggedStatus(Context context) {
        return getPreferences(context).getBoolean(LOGGED_IN_PREF, false);
    }

    public static String getUserid(Context context) {
        return getPreferences(context).getString(user_id, "");
    }

    public static String getUniqueid(Context context) {
        return getPreferences(context).getString(unique_id, "");
    }

    public static String getUsername(Context context) {
        return getPreferences(context).getString(username, "");
    }

    /**
     * Removes every key in the default preferences file, not only the ones written by this class.
     */
    public static void clearSharePre(Context context) {
        SharedPreferences.Editor editor = getPreferences(context).edit();
        editor.clear();
        editor.commit();
    }

}
