/*
 * Holds one form result: ids, date-time text, form and branch codes and names, total and perfect
 * scores, a sync flag and whether the form contains only text elements. The constructor supplies
 * every value except checked. The perfect score and checked are the only fields with setters, so
 * they are the only state that can change after construction.
 */
package com.renbedor.android.fieldexecutionperformance.model;

public class FieldExecutionPerformanceModel {
    private String mId;
    private String mVisitId;
    private String mDateTime;
    private String mFormId;
    private String mFormCode;
    private String mFormName;
    private String mBranchCode;
    private String mBranchName;
    private int mFormTotalScore;
    private boolean mIsSync;
    /**
     * The constructor does not set this, so it starts as false, and setChecked is the only way to
     * change it.
     */
    private boolean checked;
    private int mFormPerfectScore;
    private boolean textElementOnly;

    public int getmFormPerfectScore() {
        return mFormPerfectScore;
    }

    public void setmFormPerfectScore(int mFormPerfectScore) {
        this.mFormPerfectScore = mFormPerfectScore;
    }

    public FieldExecutionPerformanceModel(String id, String visitId, String dateTime, String formId, String formCode, String formName, String branchCode, String branchName, int formTotalScore, boolean isSync, int formPerfectScore, boolean textElementOnly) {
        mId = id;
        mVisitId = visitId;
        mDateTime = dateTime;
        mFormId = formId;
        mFormCode = formCode;
        mFormName = formName;
        mBranchCode = branchCode;
        mBranchName = branchName;
        mFormTotalScore = formTotalScore;
        mIsSync = isSync;
        // This goes through the setter, which only assigns the value, so the result is the same as
        // a direct assignment.
        setmFormPerfectScore(formPerfectScore);
        this.textElementOnly = textElementOnly;
    }

    public String getId() {
        return mId;
    }

    public String getVisitId() {
        return mVisitId;
    }

    public String getDateTime() {
        return mDateTime;
    }

    public String getFormId() {
        return mFormId;
    }

    public String getFormCode() {
        return mFormCode;
    }

    public String getFormName() {
        return mFormName;
    }

    public String getBranchCode() {
        return mBranchCode;
    }

    public String getBranchName() {
        return mBranchName;
    }

    public int getFormTotalScore() {
        return mFormTotalScore;
    }

    public boolean isSync() {
        return mIsSync;
    }

    public boolean isChecked() {
        return checked;
    }

    /**
     * Returns the flag passed to the constructor, which never changes afterwards.
     */
    public boolean getTextElementOnly() { return textElementOnly; }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
