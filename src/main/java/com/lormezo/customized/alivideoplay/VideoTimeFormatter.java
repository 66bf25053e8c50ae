package com.lormezo.customized.alivideoplay;

import java.util.Locale;

/**
 * Formats a length in seconds as mm:ss, or h:mm:ss from an hour on.
 */
public class VideoTimeFormatter {

    public static String formatTime(int seconds) {
        // 3725 s gives h 1, m 2, s 5, so "1:02:05"; 125 s gives "02:05". Locale.US keeps the
        // digits ASCII.
        int h = seconds / 3600, m = seconds / 60 % 60, s = seconds % 60;
        return h > 0 ? String.format(Locale.US, "%d:%02d:%02d", h, m, s) : String.format(Locale.US, "%02d:%02d", m, s);
    }
}
