package com.jalmerex.india.helper;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

/**
 * Values by key in the app's default SharedPreferences. A list is stored as one JSON array, so
 * its order and any text in it are kept. A missing key gives "", 0 or an empty list.
 */
public class TinyDB {

    private final SharedPreferences preferences;

    public TinyDB(Context context) {
        preferences = PreferenceManager.getDefaultSharedPreferences(context);
    }

    public String getString(String key) {
        return preferences.getString(key, "");
    }

    public int getInt(String key) {
        return preferences.getInt(key, 0);
    }

    public void putInt(String key, int value) {
        preferences.edit().putInt(key, value).apply();
    }

    public ArrayList<String> getListString(String key) {
        String json = preferences.getString(key, null);
        if (json == null) {
            return new ArrayList<>();
        }
        return new Gson().fromJson(json, new TypeToken<ArrayList<String>>() {
        }.getType());
    }

    public void putListString(String key, ArrayList<String> list) {
        preferences.edit().putString(key, new Gson().toJson(list)).apply();
    }
}
