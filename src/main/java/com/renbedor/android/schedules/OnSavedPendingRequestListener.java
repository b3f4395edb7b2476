/*
 * Callbacks reporting a saved request batch or an emptied request list.
 */
package com.renbedor.android.schedules;

public interface OnSavedPendingRequestListener {
    void onSuccessSavedPendingRequest(int requestMode);

    void onSaveEmptyRequest();
}
