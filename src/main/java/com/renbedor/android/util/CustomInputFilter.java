package com.renbedor.android.util;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * Text field filter that drops emoji and other pictographic symbols (surrogate pairs, "other
 * symbol" characters) and control characters other than line breaks and tabs. Letters, digits,
 * spaces and punctuation pass.
 */
public class CustomInputFilter implements InputFilter {

    public CustomInputFilter() {
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        StringBuilder kept = null;
        for (int i = start; i < end; i++) {
            char c = source.charAt(i);
            if (isBlocked(c)) {
                if (kept == null) {
                    kept = new StringBuilder(source.subSequence(start, i));
                }
            } else if (kept != null) {
                kept.append(c);
            }
        }
        // null keeps the source as typed
        return kept == null ? null : kept.toString();
    }

    private static boolean isBlocked(char c) {
        int type = Character.getType(c);
        if (type == Character.SURROGATE || type == Character.OTHER_SYMBOL) {
            return true;
        }
        return type == Character.CONTROL && c != '\n' && c != '\t';
    }
}
