/*
 * Keeps settings in one private SharedPreferences file, named by the app's "config" string
 * resource, behind a lazily created singleton. Reads return defaults for missing keys, and every
 * write commits at once.
 */
package com.belvenor.jqgamesdk.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class ConfigPrefs {

    private SharedPreferences prefs;
    private SharedPreferences.Editor editor;

    private ConfigPrefs() {
        // This runs on the first getInstance call, so AppUtils must already hold the application
        // context by then.
        prefs = AppUtils.getAppContext().getSharedPreferences(AppUtils.getString(AppUtils.getResourceId("config", "string")), Context.MODE_PRIVATE);
        editor = prefs.edit();
    }

    /**
     * The holder class is loaded only on the first getInstance call. Class initialization then
     * builds the instance exactly once, even when several threads call at the same time.
     */
    private static class SingletonHolder {
        private static final ConfigPrefs INSTANCE = new ConfigPrefs();
    }

    public static ConfigPrefs getInstance() {
        return ConfigPrefs.SingletonHolder.INSTANCE;
    }

    public String getString(String key) {
        // A missing key gives an empty string, not null.
        return prefs.getString(key, "");
    }

    public void putBoolean(String key, boolean value){
        // commit() writes synchronously on the calling thread. The single editor is shared by
        // every put method.
        editor.putBoolean(key, value).commit();
    }

    public void putString(String key, String value){
        editor.putString(key, value).commit();
    }

    public boolean getBoolean(String key, boolean defaultValue){
        return prefs.getBoolean(key, defaultValue);
    }
}
