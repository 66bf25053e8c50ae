/*
 * Tracks the active network type with a connectivity broadcast receiver and reports changes to one
 * listener, keeping the last seen type so that only real changes are reported; startWatch and
 * stopWatch register and unregister that receiver.
 */
package com.lormezo.customized.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Watches the network type and tells the listener when it moves to mobile data, back to WiFi,
 * or is lost.
 */
public class NetWatchdog {

    private static final int NONE = -1;

    private final Context context;
    private NetChangeListener listener;
    private int lastType = NONE;
    private boolean watching;

    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context c, Intent intent) {
            int type = activeType(context);
            // Traced cases: WiFi or no network to mobile calls onWifiTo4G, mobile to WiFi calls
            // on4GToWifi, and no network to WiFi calls nothing. lastType updates even when no
            // listener is set.
            if (listener != null && type != lastType) {
                if (type == NONE) {
                    listener.onNetDisconnected();
                } else if (type == ConnectivityManager.TYPE_MOBILE) {
                    listener.onWifiTo4G();
                } else if (type == ConnectivityManager.TYPE_WIFI && lastType == ConnectivityManager.TYPE_MOBILE) {
                    listener.on4GToWifi();
                }
            }
            lastType = type;
        }
    };

    public NetWatchdog(Context context) {
        // Keeps the application context, because the receiver stays registered with it beyond any
        // one screen.
        this.context = context.getApplicationContext();
    }

    public void setNetChangeListener(NetChangeListener listener) {
        this.listener = listener;
    }

    public void startWatch() {
        // The flag prevents a second registration and prevents unregistering a receiver that is
        // not registered, which Android rejects with an exception.
        if (!watching) {
            // Seeds lastType with the current network, so a connectivity broadcast arriving right
            // after registering matches it and reports nothing.
            lastType = activeType(context);
            context.registerReceiver(receiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
            watching = true;
        }
    }

    public void stopWatch() {
        if (watching) {
            context.unregisterReceiver(receiver);
            watching = false;
        }
    }

    public static boolean is4GConnected(Context context) {
        return activeType(context) == ConnectivityManager.TYPE_MOBILE;
    }

    private static int activeType(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected() ? info.getType() : NONE;
    }

    public interface NetChangeListener {
        void onWifiTo4G();

        void on4GToWifi();

        void onNetDisconnected();
    }
}
