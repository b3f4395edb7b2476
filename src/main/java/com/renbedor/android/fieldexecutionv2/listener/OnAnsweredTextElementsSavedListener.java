package com.renbedor.android.fieldexecutionv2.listener;

import android.app.Activity;

/**
 * Listener fired once the click of answered text standard has been saved
 */
public interface OnAnsweredTextElementsSavedListener {
    /**
     * Called after a text answer is saved, with the element's selection state.
     */
    void onAnsweredTextElementsSaved(Activity activity, String elementId, boolean isElementSelected);
}
