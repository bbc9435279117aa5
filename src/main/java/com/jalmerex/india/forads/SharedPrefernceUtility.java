/*
 * Typed getters and setters over one private SharedPreferences file named after the app's package,
 * holding ad unit ids, ad status, a data string and other settings. Each value sits under a fixed
 * string key. The ad helpers read their ids from here, so the setters must run before those
 * helpers are initialised.
 */
package com.jalmerex.india.forads;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPrefernceUtility {
    SharedPreferences sharedpref;



    public SharedPrefernceUtility(Context c) {
        // Using the package name as the file name gives one preferences file shared by every
        // instance of this class.
        sharedpref = c.getSharedPreferences(c.getPackageName(), Context.MODE_PRIVATE);
    }

    public void setFBbannerid(String values) {
        // apply writes in the background, but the in-memory value is visible to getters straight
        // away.
        sharedpref.edit().putString("fbbannerid", values).apply();

    }

    public String getFBbannerid() {
        // Getters pass an empty string as the default, so a key never written yields a non-null
        // value.
        return sharedpref.getString("fbbannerid", "");
    }

    public void setFBintertialid(String values) {
        sharedpref.edit().putString("fbintertialid", values).apply();

    }

    public String getFBintertialid() {
        return sharedpref.getString("fbintertialid", "");
    }

    public void setAppid(String values) {
        sharedpref.edit().putString("appid", values).apply();

    }

    public String getAppid() {
        return sharedpref.getString("appid", "");
    }


    public void setbannerid(String values) {
        sharedpref.edit().putString("bannerid", values).apply();

    }

    public String getbannerid() {
        return sharedpref.getString("bannerid", "");
    }

    public void setintertialid(String values) {
        sharedpref.edit().putString("intertialid", values).apply();

    }

    public String getintertialid() {
        return sharedpref.getString("intertialid", "");
    }

    public void setData(String s) {
        sharedpref.edit().putString("data", s).apply();
    }

    public String getData() {
        return sharedpref.getString("data", "");
    }

    public void setAdsStaus(String s) {
        sharedpref.edit().putString("AdsStaus", s).apply();
    }

    public String getAdsStaus() {
        return sharedpref.getString("AdsStaus", "");
    }
    public void setFbnative(String s) {
        sharedpref.edit().putString("fbnative", s).apply();
    }

    public String getFbnative() {
        return sharedpref.getString("fbnative", "");
    }

    public void setMoreAppId(String s) {
        sharedpref.edit().putString("moreappid", s).apply();
    }

    public String getMoreAppId() {
        return sharedpref.getString("moreappid", "");
    }

    public void setUserDefaultImage(String s) {
        // Stored under the key firebase_key, not a key named after the method.
        sharedpref.edit().putString("firebase_key", s).apply();
    }

    public String getUserDefaultImage() {
        return sharedpref.getString("firebase_key", "");
    }
}
