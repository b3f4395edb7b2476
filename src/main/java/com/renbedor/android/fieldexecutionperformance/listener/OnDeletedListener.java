/*
 * Callback with no arguments, invoked after a deletion has happened.
 */
package com.renbedor.android.fieldexecutionperformance.listener;

public interface OnDeletedListener {

    void onDeleted();
}
