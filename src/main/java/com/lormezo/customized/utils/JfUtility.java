package com.lormezo.customized.utils;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.tencent.mmkv.MMKV;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;

/**
 * Common helpers: the login state, the common request params, number formats and input checks.
 */
public class JfUtility {

    /**
     * Logged in when both the user id and the login token are stored.
     */
    public static boolean isLogin() {
        MMKV mmkv = MMKV.defaultMMKV();
        return !TextUtils.isEmpty(mmkv.decodeString("userid")) && !TextUtils.isEmpty(mmkv.decodeString("apptoken"));
    }

    /**
     * The params every request carries as "comm": who is asking and from which device. The values
     * are strings; the map is typed as the caller needs (String or Object values).
     */
    @SuppressWarnings("unchecked")
    public static <V> HashMap<String, V> getCommMap(Context context) {
        MMKV mmkv = MMKV.defaultMMKV();
        HashMap<String, Object> comm = new HashMap<>();
        comm.put("userid", mmkv.decodeString("userid", ""));
        comm.put("apptoken", mmkv.decodeString("apptoken", ""));
        // The device id comes from a separate MMKV store with ID "APP", not from the default one.
        comm.put("deviceId", MMKV.mmkvWithID("APP").decodeString("DEVICEID", ""));
        comm.put("platform", "android");
        comm.put("version", String.valueOf(PackageUtlis.getVersionCode(context)));
        // The cast holds for String or Object values because every value put above is a String. V
        // is erased at runtime.
        return (HashMap<String, V>) comm;
    }

    /**
     * Gives lowercase hex MD5 of the UTF-8 bytes, padded with zeros to 32 characters, because
     * BigInteger drops leading zero bytes. text must not be null.
     */
    public static String Md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
            return String.format("%032x", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException | java.io.UnsupportedEncodingException e) {
            // Every Java platform must support MD5 and UTF-8, so reaching this means a broken
            // runtime.
            throw new IllegalStateException(e);
        }
    }

    /**
     * Rounds to the nearest pixel. For example, 10 dp at density 2.75 gives 27.5 + 0.5, which is
     * 28 px.
     */
    public static int dip2px(Context context, int dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * Counts of ten thousand and more are shown in units of 万 (w), with one decimal.
     */
    public static String formatNum(long num) {
        if (num < 10000) {
            return String.valueOf(num);
        }
        // For example, 12345 gives "1.2w" and 99999 gives "10.0w". The default locale is used, so
        // the decimal mark may be a comma.
        return String.format("%.1fw", num / 10000.0);
    }

    public static int getStateBarHeight(Activity activity) {
        int id = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        // Gives 0 when the system has no such dimension.
        return id > 0 ? activity.getResources().getDimensionPixelSize(id) : 0;
    }

    /**
     * A mainland mobile number: 11 digits starting with 13 to 19.
     */
    public static boolean isPhoneNumberBegin(String phone) {
        // matches needs the whole string to fit, so spaces or a country prefix make it fail.
        return phone.matches("1[3-9]\\d{9}");
    }

    /**
     * Letters and digits only, with at least one of each.
     */
    public static boolean isLetterDigit(String text) {
        // Both lookaheads scan the whole string before the class limits it. "abc123" passes, while
        // "abc" and "abc_1" fail.
        return text.matches("(?=.*[a-zA-Z])(?=.*\\d)[a-zA-Z\\d]+");
    }
}
