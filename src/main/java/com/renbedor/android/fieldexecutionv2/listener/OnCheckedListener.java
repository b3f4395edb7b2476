/*
 * Callback for a standard being checked or unchecked, carrying its element, code, score, id, name
 * and mutual-exclusion flag.
 */
package com.renbedor.android.fieldexecutionv2.listener;

public interface OnCheckedListener {
    void onChecked(String elementId, String standardCode, double score, int standardId, boolean isSelected
            , boolean isMutuallyExclusive, String standardName, String elementCode);
}
