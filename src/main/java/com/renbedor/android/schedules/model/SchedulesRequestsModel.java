/*
 * Describes a schedule request, with one constructor per kind. The first builds a new schedule
 * with a time, a repeat type and an until date. The second builds a reschedule that carries a
 * reason, and the third builds a request whose type the caller picks. mRequestType records the
 * kind using the three static codes. Fields a constructor does not set keep their defaults, such
 * as a null time or a repeat type of 0.
 */
package com.renbedor.android.schedules.model;

public class SchedulesRequestsModel {
    private String mId;
    private String mBranchName;
    private String mScheduledDate;
    private String mScheduledTime;
    private String mUntilDate;
    private int mRepeatType;
    private boolean mIsSoGenerating;
    private boolean mIsRescheduled;
    private String mReason;
    /**
     * This initializer runs before each constructor body, so the seven-argument constructor keeps
     * 0 while the other two overwrite it.
     */
    private int mRequestType = REQUEST_TYPE_DEFAULT;

    /**
     * The codes stored in mRequestType are 0 for default, 1 for reschedule and 2 for delete.
     */
    public static int REQUEST_TYPE_DEFAULT = 0;
    public static int REQUEST_TYPE_RESCHEDULE = 1;
    public static int REQUEST_TYPE_DELETE_SCHEDULE = 2;

    public SchedulesRequestsModel(String mId, String mBranchName, String mScheduledDate, String mScheduledTime, String mUntilDate, int mRepeatType, boolean mIsSoGenerating) {
        this.mId = mId;
        this.mBranchName = mBranchName;
        this.mScheduledDate = mScheduledDate;
        this.mScheduledTime = mScheduledTime;
        this.mUntilDate = mUntilDate;
        this.mRepeatType = mRepeatType;
        this.mIsSoGenerating = mIsSoGenerating;
    }

    /**
     * Marks the request as a reschedule in two ways, setting mIsRescheduled to true and
     * mRequestType to REQUEST_TYPE_RESCHEDULE. The scheduled time and until date stay null.
     */
    public SchedulesRequestsModel(String mId, String mBranchName, String mScheduledDate, String mReason) {
        this.mId = mId;
        this.mBranchName = mBranchName;
        this.mScheduledDate = mScheduledDate;
        this.mIsRescheduled = true;
        this.mReason = mReason;
        this.mRequestType = REQUEST_TYPE_RESCHEDULE;
    }

    /**
     * Leaves mIsRescheduled false even when passed REQUEST_TYPE_RESCHEDULE. Code that checks for
     * reschedules therefore needs getRequestType to cover instances built here.
     */
    public SchedulesRequestsModel(String mId, String mBranchName, String mScheduledDate, int mRequestType, String reason) {
        this.mId = mId;
        this.mBranchName = mBranchName;
        this.mScheduledDate = mScheduledDate;
        this.mReason = reason;
        this.mRequestType = mRequestType;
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

    public String getUntilDate() {
        return mUntilDate;
    }

    public int getRepeatType() {
        return mRepeatType;
    }

    public boolean isIsSoGenerating() {
        return mIsSoGenerating;
    }

    /**
     * True only for instances made by the four-argument constructor.
     */
    public boolean isRescheduled() {
        return mIsRescheduled;
    }

    public int getRequestType() {
        return mRequestType;
    }

    public String getReason() {
        return mReason;
    }
}
