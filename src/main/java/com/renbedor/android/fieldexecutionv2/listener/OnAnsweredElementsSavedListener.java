package com.renbedor.android.fieldexecutionv2.listener;

import android.app.Activity;

/**
 * Listener fired once the click of answered standard has been saved
 */
public interface OnAnsweredElementsSavedListener {
    /**
     * Called after a standard click is saved, with the clicked standard's id and selection.
     */
    void onAnsweredElementsSaved( Activity activity, String elementId, int selectedStandardRefId, boolean isStandardSelected);
}
