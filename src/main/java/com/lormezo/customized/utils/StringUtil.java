/*
 * Builds coloured spans over case-insensitive keyword matches in a text, for display.
 */
package com.lormezo.customized.utils;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

import java.util.Locale;

public class StringUtil {

    /**
     * The text with each occurrence of the keyword (ignoring case) in the given colour.
     */
    public static CharSequence getHighLightKeyWord(int color, String text, String keyword) {
        if (text == null) {
            return "";
        }
        SpannableString span = new SpannableString(text);
        // Besides returning plain text, this guard keeps the loop below from running forever,
        // since an empty key would match at the same index each time.
        if (TextUtils.isEmpty(keyword)) {
            return span;
        }
        String lower = text.toLowerCase(Locale.ROOT);
        String key = keyword.toLowerCase(Locale.ROOT);
        // Each search resumes after the previous match, so matches never overlap: the text "Java
        // java" with keyword "JAVA" colours 0-4 and 5-9.
        for (int i = lower.indexOf(key); i >= 0; i = lower.indexOf(key, i + key.length())) {
            span.setSpan(new ForegroundColorSpan(color), i, i + key.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return span;
    }
}
