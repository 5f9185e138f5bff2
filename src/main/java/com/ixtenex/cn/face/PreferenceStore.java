/*
 * Stores and reads string values in one private SharedPreferences file named by prefsName, through
 * the Context given at construction.
 */
package com.ixtenex.cn.face;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferenceStore {
    private String prefsName = "YueSuoPing";
    private static String pushPrefsName="PushSharePreference";
    private Context context;

    public PreferenceStore(Context context) {
        this.context = context;
    }

    public void putString(String key, String value) {
        SharedPreferences settings = context.getSharedPreferences(
                prefsName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString(key, value);
        // commit writes synchronously and blocks the caller until the value is stored; its boolean
        // result is ignored.
        editor.commit();
    }

    public String getString(String key) {
        SharedPreferences settings = context.getSharedPreferences(
                prefsName, Context.MODE_PRIVATE);
        // Returns null for a key that was never stored.
        return settings.getString(key, null);
    }
}
