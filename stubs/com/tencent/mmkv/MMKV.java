/** Stand-in for Tencent MMKV: a key-value store kept in one SharedPreferences file per MMKV id. */
package com.tencent.mmkv;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.File;

public class MMKV {

    private static final String DEFAULT_ID = "mmkv.default";
    private static Context appContext;

    private final SharedPreferences prefs;

    private MMKV(String id) {
        if (appContext == null) {
            throw new IllegalStateException("You should Call MMKV.initialize() first.");
        }
        prefs = appContext.getSharedPreferences(id, Context.MODE_PRIVATE);
    }

    /** Saves the application context; returns the folder the stores are written to. */
    public static String initialize(Context context) {
        appContext = context.getApplicationContext();
        // This returns the app's shared_prefs folder. MMKV instead returns the mmkv folder under
        // the files directory, where it keeps its own memory-mapped files.
        return new File(appContext.getFilesDir().getParentFile(), "shared_prefs").getAbsolutePath();
    }

    public static MMKV defaultMMKV() {
        return new MMKV(DEFAULT_ID);
    }

    public static MMKV mmkvWithID(String mmapID) {
        return new MMKV(mmapID);
    }

    /** A null value removes the key. */
    public boolean encode(String key, String value) {
        return prefs.edit().putString(key, value).commit();
    }

    public boolean encode(String key, boolean value) {
        return prefs.edit().putBoolean(key, value).commit();
    }

    public String decodeString(String key) {
        return prefs.getString(key, null);
    }

    public String decodeString(String key, String defaultValue) {
        return prefs.getString(key, defaultValue);
    }

    public boolean decodeBool(String key, boolean defaultValue) {
        return prefs.getBoolean(key, defaultValue);
    }

    public SharedPreferences.Editor remove(String key) {
        SharedPreferences.Editor editor = prefs.edit().remove(key);
        editor.commit();
        return editor;
    }

    public SharedPreferences.Editor clear() {
        SharedPreferences.Editor editor = prefs.edit().clear();
        editor.commit();
        return editor;
    }
}
