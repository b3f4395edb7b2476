/*
 * One agenda entry for a scheduled branch visit, holding ids, branch details, scheduled date and
 * time, the assigned call type and whether the visit took place. Every field except the branch
 * code and the checkbox is fixed at construction. The entry can also hold a reference to an
 * Android CheckBox, attached through setCheckBox and read back through getSelectedRequest.
 */
package com.renbedor.android.schedules.model;

import android.widget.CheckBox;

import java.io.Serializable;

public class SchedulesAgendaModel implements Serializable {
    private String mOnlineId;
    private String mBranchCode;
    private String mBranchId;
    private String mBranchName;
    private String mScheduledDate;
    private String mScheduledTime;
    private String mScheduledId;
    private String mAssignedCallType;
    private boolean mIsVisited;
    /**
     * Null until setCheckBox is called, because neither constructor sets it.
     */
    private CheckBox mSelectedRequest;

    /**
     * Leaves mBranchCode null, so getBranchCode returns null unless setBranchCode is called later
     * or the nine-argument constructor is used instead.
     */
    public SchedulesAgendaModel(String mOnlineId, String mBranchId, String mBranchName, String mScheduledDate, String mScheduledTime, String mScheduledId, String mAssignedCallType, boolean mIsVisited) {
        this.mOnlineId = mOnlineId;
        this.mBranchId = mBranchId;
        this.mBranchName = mBranchName;
        this.mScheduledDate = mScheduledDate;
        this.mScheduledTime = mScheduledTime;
        this.mScheduledId = mScheduledId;
        this.mAssignedCallType = mAssignedCallType;
        this.mIsVisited = mIsVisited;
    }

    /**
     * Takes the same arguments as the eight-argument form plus the branch code, which comes third,
     * right after the branch id. Mixing up the two adjacent string ids would swap them silently.
     */
    public SchedulesAgendaModel(String mOnlineId, String mBranchId, String mBranchCode, String mBranchName, String mScheduledDate, String mScheduledTime, String mScheduledId, String mAssignedCallType, boolean mIsVisited) {
        this.mOnlineId = mOnlineId;
        this.mBranchId = mBranchId;
        this.mBranchName = mBranchName;
        this.mScheduledDate = mScheduledDate;
        this.mScheduledTime = mScheduledTime;
        this.mScheduledId = mScheduledId;
        this.mAssignedCallType = mAssignedCallType;
        this.mIsVisited = mIsVisited;
        this.mBranchCode = mBranchCode;
    }

    public String getBranchCode() {
        return mBranchCode;
    }

    /**
     * Together with setCheckBox, one of only two mutators in the class.
     */
    public void setBranchCode(String mBranchCode) {
        this.mBranchCode = mBranchCode;
    }

    public String getOnlineId() {
        return mOnlineId;
    }

    public String getBranchId() {
        return mBranchId;
    }

    public String getBranchName() {
        return mBranchName;
    }

    public String getScheduledDate() {
        return mScheduledDate;
    }

    public String getScheduledTime() {
        return mScheduledTime;
    }

    public String getScheduledId() {
        return mScheduledId;
    }

    public String getAssignedCallType() {
        return mAssignedCallType;
    }

    public CheckBox getSelectedRequest() {
        return mSelectedRequest;
    }

    /**
     * The name differs from the getter, but getSelectedRequest returns this same reference.
     */
    public void setCheckBox(CheckBox mSelectedRequest) {
        this.mSelectedRequest = mSelectedRequest;
    }

    public boolean getIsVisited() {
        return mIsVisited;
    }
}
