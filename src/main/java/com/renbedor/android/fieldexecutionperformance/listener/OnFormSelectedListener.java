/*
 * Callback reporting an id, a visit id and the new selection state.
 */
package com.renbedor.android.fieldexecutionperformance.listener;

public interface OnFormSelectedListener {

    void onFormSelected(String id, String visitId, boolean isSelected);
}
