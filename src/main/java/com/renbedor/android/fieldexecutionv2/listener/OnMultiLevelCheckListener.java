/*
 * Callback for a standard toggled in a multi-level element. Besides the standard's code, score,
 * id, name and flags, it passes the substandard list, the chosen substandard's id and name, and a
 * product code.
 */
package com.renbedor.android.fieldexecutionv2.listener;

import com.renbedor.android.fieldexecutionv2.SubstandardObject;

import java.util.List;

public interface OnMultiLevelCheckListener {
    void onMultiLevelCheckListener(String elementId, String standardCode, double score,
                                   int standardId, boolean isStandardSelected, boolean isStandardMutuallyExclusive, String standardName,
                                   List<SubstandardObject> subStandardList, int subStandardId, String subStandardName, String productCode);
}
