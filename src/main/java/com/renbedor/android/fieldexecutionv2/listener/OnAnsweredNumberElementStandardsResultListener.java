/*
 * Callback that receives one element's answered number standards, together with a math type, a
 * total score and whether the element is selected.
 */
package com.renbedor.android.fieldexecutionv2.listener;

import com.renbedor.android.fieldexecutionv2.model.AnsweredNumberStandardModel;

import java.util.List;

/**
 * Listener which returns the answered standards inside the element
 */
public interface OnAnsweredNumberElementStandardsResultListener {
    void onAnsweredNumberElementStandardsResult(String elementId, List<AnsweredNumberStandardModel> answeredNumberStandards,
                                                double mathType, double totalScore, boolean isElementSelected);
}
