/*
 * Callback for a standard toggled in a multi-choice element. It carries the standard's details
 * plus the element code and a product code.
 */
package com.renbedor.android.fieldexecutionv2.listener;

public interface OnMultiChoiceCheckListener {
    void onMultiChoiceCheckListener(String elementId, String standardCode, double score,
                                    int standardId, boolean isStandardSelected, boolean isStandardMutuallyExclusive,
                                    String standardName, String elementCode, String productCode);
}
