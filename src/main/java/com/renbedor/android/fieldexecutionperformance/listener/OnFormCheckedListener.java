/*
 * Callback reporting a form's ids, list position and new checked state.
 */
package com.renbedor.android.fieldexecutionperformance.listener;

public interface OnFormCheckedListener {

    void onFormChecked(String id, String visitId, String formId, int position, boolean isChecked);
}
