/*
 * Carries one step of an operational process as the adapter reads it: identifiers, name,
 * description, step number, section links and a checked flag fixed at construction, plus remarks
 * and a transaction flag that can change later. Every field is a string except the two flags.
 */
package com.renbedor.android.operationalprocess.model;

public class OperationalProcessStepsModel {
    private String mId;
    private String mOperationalProcessId;
    private String mName;
    private String mDescription;
    private String mStepNumber;
    private String mSectionLink;
    private String mDateTimeDone;
    private String mOnlineId;
    /**
     * Remarks start as an empty string, so getRemarks returns "" until setRemarks is called.
     */
    private String remarks = "";
    private boolean mIsChecked;
    private String mMultipleLink;
    private boolean mHasTransaction;

    /**
     * Parameter order matters because id and onlineId are both strings:
     * OperationalProcessesAdapter passes an empty id and the online_id column as onlineId, and an
     * empty dateTimeDone.
     */
    public OperationalProcessStepsModel(
            String id,
            String onlineId,
            String operationalProcessId,
            String name,
            String description,
            String stepNumber,
            String sectionLink,
            String dateTimeDone,
            boolean isChecked,
            String mMultipleLink) {

        mId = id;
        mOnlineId = onlineId;
        mOperationalProcessId = operationalProcessId;
        mName = name;
        mDescription = description;
        mStepNumber = stepNumber;
        mSectionLink = sectionLink;
        mDateTimeDone = dateTimeDone;
        mIsChecked = isChecked;
        this.mMultipleLink = mMultipleLink;
    }

    public String getId() {
        return mId;
    }

    public String getOnlineid() {return mOnlineId;}

    public String getOperationalProcessId() {
        return mOperationalProcessId;
    }

    public String getName() {
        return mName;
    }

    public String getDescription() {
        return mDescription;
    }

    public String getStepNumber() {
        return mStepNumber;
    }

    public String getSectionLink() {
        return mSectionLink;
    }

    public String getDateTimeDone() {
        return mDateTimeDone;
    }

    public boolean isChecked() {
        return mIsChecked;
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    /**
     * Sets the transaction flag that getTransaction reads; the flag is false until this runs.
     */
    public void hasTransaction(boolean mHasTransaction){
        this.mHasTransaction = mHasTransaction;
    }

    /**
     * Returns the flag boxed as Boolean; it is never null since it comes from a primitive field.
     */
    public Boolean getTransaction(){
        return this.mHasTransaction;
    }

    public String getMultipleLink(){
        return this.mMultipleLink;
    }
}
