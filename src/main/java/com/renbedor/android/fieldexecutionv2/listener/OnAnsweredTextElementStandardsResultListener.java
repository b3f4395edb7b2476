package com.renbedor.android.fieldexecutionv2.listener;

import com.renbedor.android.fieldexecutionv2.model.AnsweredTextStandardModel;

import java.util.List;

/**
 * Listener which returns the answered standards inside the element
 */
public interface OnAnsweredTextElementStandardsResultListener {
    /**
     * Receives the text answers of one element and whether that element is selected.
     */
    void onAnsweredTextElementStandardsResult(String elementId, List<AnsweredTextStandardModel> textStandards, boolean isElementSelected);
}
