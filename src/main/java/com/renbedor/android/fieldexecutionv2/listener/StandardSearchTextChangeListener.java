package com.renbedor.android.fieldexecutionv2.listener;

/**
 * Listener fired once the value inside search edittext has been changed.
 */
public interface StandardSearchTextChangeListener {
    /**
     * Called with the current search text each time it changes.
     */
    void onTextChange(String searchQuery);
}
