/*
 * An immutable request to delete a schedule, holding an id, branch name, scheduled date and
 * scheduled time. All four are strings set once in the constructor and only read afterwards.
 */
package com.renbedor.android.schedules.model;

public class DeleteSchedulesRequestModel {
    private String mId;
    private String mBranchName;
    private String mScheduledDate;
    private String mScheduledTime;

    /**
     * Stores each argument as given, with no null or format checks.
     */
    public DeleteSchedulesRequestModel(String mId, String mBranchName, String mScheduledDate, String mScheduledTime) {
        this.mId = mId;
        this.mBranchName = mBranchName;
        this.mScheduledDate = mScheduledDate;
        this.mScheduledTime = mScheduledTime;
    }

    public String getId() {
        return mId;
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
}
