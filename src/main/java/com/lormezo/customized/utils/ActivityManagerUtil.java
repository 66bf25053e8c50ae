package com.lormezo.customized.utils;

import android.app.Activity;

import java.util.Stack;

/**
 * Keeps the app's open activities in the order they were created.
 */
public class ActivityManagerUtil {

    private static ActivityManagerUtil instance;
    private final Stack<Activity> activities = new Stack<>();

    public static ActivityManagerUtil getInstance() {
        if (instance == null) {
            instance = new ActivityManagerUtil();
        }
        return instance;
    }

    public void addActivity(Activity activity) {
        activities.add(activity);
    }

    public void removeActivity(Activity activity) {
        activities.remove(activity);
    }

    /**
     * Finishes the activity on top of the stack.
     */
    public void finishActivity() {
        if (!activities.isEmpty()) {
            // Popping before finish() means the activity is already off the stack when it later
            // calls removeActivity, which then does nothing; an empty stack is left alone.
            activities.pop().finish();
        }
    }
}
