package com.renbedor.android.util;

import android.view.View;

/**
 * Guards a view against double taps.
 */
public class ViewActionUtils {

    private ViewActionUtils() {
    }

    /**
     * Disables the view now and enables it again after the given number of seconds.
     */
    public static void disableViewTemporarily(final View view, int seconds) {
        view.setEnabled(false);
        view.postDelayed(new Runnable() {
            @Override
            public void run() {
                view.setEnabled(true);
            }
        }, seconds * 1000L);
    }
}
