package com.renbedor.android.fieldexecutionv2.listener;

import com.renbedor.android.fieldexecutionv2.model.AnsweredStandardModel;

import java.util.List;

/**
 * Listener which returns the answered standards inside the element
 */
public interface OnAnsweredElementStandardsResultListener {
    /**
     * Receives one element's answered standards with its score and whether the element is
     * selected.
     */
    void onAnsweredElementStandardsResult(String elementId, double elementScore, List<AnsweredStandardModel> standards, boolean isElementSelected);
}
