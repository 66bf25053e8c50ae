package com.lormezo.customized.utils;

import android.content.Context;

public class SharedPrefusUtil {

    /**
     * Empties the SharedPreferences file of that name.
     */
    public static void clearData(Context context, String name) {
        // apply writes to disk in the background, but the in-memory preferences are empty at once.
        context.getSharedPreferences(name, Context.MODE_PRIVATE).edit().clear().apply();
    }
}
