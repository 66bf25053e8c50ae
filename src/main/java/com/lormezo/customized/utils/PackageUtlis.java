/*
 * Reads the app's own package data: manifest meta-data, the version code and the package name.
 */
package com.lormezo.customized.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

public class PackageUtlis {

    /**
     * Reads a meta-data value of the application from the manifest; null when it is not there.
     */
    public static String getAppMetaData(Context context, String key) {
        try {
            // GET_META_DATA is needed for metaData to be filled; without it metaData is null and
            // every key reads as null.
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            return info.metaData == null ? null : info.metaData.getString(key);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public static int getVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            // Falls back to 1 when the package cannot be found; JfUtility sends this value as the
            // request param "version".
            return 1;
        }
    }

    public static String getPackageName(Context context) {
        return context.getPackageName();
    }
}
