package com.lormezo.customized.utils;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.lang.reflect.Field;

/**
 * Lets a destroyed activity go: the input method manager keeps views of the last focused window.
 */
public class FixMemLeak {

    /**
     * These are hidden framework fields read by reflection. Which of them exist differs between
     * Android versions.
     */
    private static final String[] FIELDS = {"mLastSrvView", "mServedView", "mNextServedView"};

    public static void fixLeak(Context context) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm == null) {
            return;
        }
        for (String name : FIELDS) {
            try {
                Field field = InputMethodManager.class.getDeclaredField(name);
                field.setAccessible(true);
                Object view = field.get(imm);
                // Only views of this context are cleared, so a view of another live window keeps
                // its reference.
                if (view instanceof View && ((View) view).getContext() == context) {
                    field.set(imm, null);
                }
            } catch (Exception ignored) {
                // the field is not there on this Android version
            }
        }
    }
}
