/** Stand-in for JPush's JPushInterface: there is no push service here; the alias is kept in memory. */
package cn.jpush.android.api;

import android.content.Context;

public class JPushInterface {

    /** Broadcast of a custom message pushed to this app, and its extra holding the message's JSON extras. */
    public static final String ACTION_MESSAGE_RECEIVED = "cn.jpush.android.intent.MESSAGE_RECEIVED";
    public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";

    /** The alias this device is bound to, null when none. */
    public static String alias;

    /** No service, so no service log to switch. */
    public static void setDebugMode(boolean debug) {
    }

    /** No service to connect to. */
    public static void init(Context context) {
    }

    /** Binds this device to the alias (the app's login token); sequence identifies the request. */
    public static void setAlias(Context context, int sequence, String newAlias) {
        alias = newAlias;
    }

    public static void deleteAlias(Context context, int sequence) {
        alias = null;
    }
}
