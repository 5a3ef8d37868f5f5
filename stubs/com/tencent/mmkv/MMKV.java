/*
 * Stand-in for Tencent's MMKV, whose native library runs only on Android devices: the same calls,
 * kept in SharedPreferences. Only the members the app calls.
 */
package com.tencent.mmkv;

import android.content.Context;
import android.content.SharedPreferences;

public class MMKV {

    private static Context context;

    private final SharedPreferences preferences;

    private MMKV(SharedPreferences preferences) {
        this.preferences = preferences;
    }

    public static String initialize(Context context) {
        MMKV.context = context.getApplicationContext();
        return MMKV.context.getFilesDir().getAbsolutePath() + "/mmkv";
    }

    public static MMKV defaultMMKV() {
        return new MMKV(context.getSharedPreferences("mmkv.default", Context.MODE_PRIVATE));
    }

    public boolean getBoolean(String key, boolean defValue) {
        return preferences.getBoolean(key, defValue);
    }

    public MMKV putBoolean(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
        return this;
    }

    public boolean encode(String key, String value) {
        preferences.edit().putString(key, value).apply();
        // This is always true because apply() writes in the background, unlike MMKV's encode,
        // which returns whether its write succeeded.
        return true;
    }

    public String decodeString(String key) {
        return preferences.getString(key, null);
    }

    public void removeValueForKey(String key) {
        preferences.edit().remove(key).apply();
    }
}
