/*
 * Keeps small per-user values in one private SharedPreferences file named after the app's package.
 * Each setter opens its own editor and calls apply(), which updates the in-memory copy at once and
 * writes to disk in the background, so a getter called right after sees the new value. Getters
 * fall back to an empty string, or to false for the login flag, when a key was never set. Each
 * pair of methods shares a key string, and the key is all that links them.
 */
package com.jalmerex.india.model;

import android.content.Context;
import android.content.SharedPreferences;

public class SPUtility {
    /**
     * Shared by every method; set once in the constructor, so the object must be built before any
     * getter or setter is used.
     */
    SharedPreferences sharedpref;

    public SPUtility(Context context) {
        // Every instance built from any Context of the same app opens the same file, so they all
        // see one set of values.
        sharedpref = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
    }

    public void setUserName(String str_user) {
        sharedpref.edit().putString("str_user", str_user).apply();
    }

    public String getUserName() {
        return sharedpref.getString("str_user", "");
    }

    public void setMobileNumber(String strMobileNumber) {
        sharedpref.edit().putString("str_mobile", strMobileNumber).apply();
    }

    public String getMobileNumber() {
        return sharedpref.getString("str_mobile", "");
    }

    /**
     * The key is "str_email_mobile", so a rename here or in getEmail must change both or stored
     * values will no longer be found.
     */
    public void setEmail(String str_email_mobile) {
        sharedpref.edit().putString("str_email_mobile", str_email_mobile).apply();
    }

    public String getEmail() {
        return sharedpref.getString("str_email_mobile", "");
    }

    public void setPassword(String strPassword) {
        sharedpref.edit().putString("strPassword", strPassword).apply();
    }

    public String getPassword() {
        return sharedpref.getString("strPassword", "");
    }

    public void setImei(String imei) {
        sharedpref.edit().putString("strIMEINumber", imei).apply();
    }

    public String getImei() {
        return sharedpref.getString("strIMEINumber", "");
    }

    public void setToken(String str_token) {
        sharedpref.edit().putString("strToken", str_token).apply();
    }

    public String getToken() {
        return sharedpref.getString("strToken", "");
    }

    public void setLoggedIn(boolean loggedIn) {
        sharedpref.edit().putBoolean("loggedIn", loggedIn).apply();
    }

    /**
     * Autoboxed from a primitive with a false default, so the result is never null.
     */
    public Boolean getLoggedIn() {
        return sharedpref.getBoolean("loggedIn", false);
    }

    public void setDOB(String strDate) {
        sharedpref.edit().putString("strbod", strDate).apply();
    }

    public String getDOB() {
        return sharedpref.getString("strbod", "");
    }
}
