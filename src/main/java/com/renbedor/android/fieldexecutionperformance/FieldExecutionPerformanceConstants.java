/*
 * Holds the Intent extra keys used to pass a visit id, form code and text-only flag to the summary
 * screen.
 */
package com.renbedor.android.fieldexecutionperformance;

public class FieldExecutionPerformanceConstants {

    public static final String EXTRA_VISIT_ID                   =   "visit_id";
    public static final String EXTRA_FORM_ID                    =   "form_id";
    public static final String EXTRA_TEXT_ELEMENT_ONLY          =   "text_element_ony";
}
