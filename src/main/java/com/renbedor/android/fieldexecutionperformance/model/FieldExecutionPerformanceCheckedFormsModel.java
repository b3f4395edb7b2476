/*
 * Immutable record of one checked-form event, holding the same five values in the same order as
 * OnFormCheckedListener.onFormChecked, so each callback can be stored as a single object. Every
 * field is assigned only in the constructor, and the class has no setters.
 */
package com.renbedor.android.fieldexecutionperformance.model;

public class FieldExecutionPerformanceCheckedFormsModel {
    private String mId;
    private String mVisitId;
    private String mFormId;
    private int mPosition;
    private boolean mIsChecked;

    public FieldExecutionPerformanceCheckedFormsModel(String id, String visitId, String formId, int position, boolean isChecked) {
        mId = id;
        mVisitId = visitId;
        mFormId = formId;
        mPosition = position;
        mIsChecked = isChecked;
    }

    public String getId() {
        return mId;
    }

    public String getVisitId() {
        return mVisitId;
    }

    public String getFormId() {
        return mFormId;
    }

    public int getPosition() {
        return mPosition;
    }

    public boolean isChecked() {
        return mIsChecked;
    }
}
