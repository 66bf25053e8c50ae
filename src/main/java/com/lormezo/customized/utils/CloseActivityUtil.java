/*
 * Holds a lazily created shared list of the screens in one flow so that the last step can finish
 * them all at once.
 */
package com.lormezo.customized.utils;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * Screens of one flow (login, password reset) that close together once the flow is done.
 */
public class CloseActivityUtil {

    private static CloseActivityUtil instance;
    private final List<Activity> activities = new ArrayList<>();

    public static CloseActivityUtil getInstance() {
        if (instance == null) {
            instance = new CloseActivityUtil();
        }
        return instance;
    }

    public void addActivity(Activity activity) {
        activities.add(activity);
    }

    public void finishAllActivity() {
        // Iterates a copy of the list and then empties it, so an activity already finished here is
        // not finished again by a later call.
        for (Activity activity : new ArrayList<>(activities)) {
            activity.finish();
        }
        activities.clear();
    }

    public void clear() {
        activities.clear();
    }
}
