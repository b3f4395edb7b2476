/*
 * Holds one agenda entry: a scheduled branch visit with its online id, branch, date, time and
 * schedule id. All six values are set once by the constructor and are only exposed through
 * getters, since the class has no setters.
 */
package com.renbedor.android.field_coaching.objects;

public class FCSchedulesAgendaObject extends FCGeneralObject {

    private String mOnlineId;
    private String mBranchId;
    private String mBranchName;
    private String mScheduledDate;
    private String mScheduledTime;
    private String mScheduledId;

    /**
     * Arguments are stored in the order given; nulls are accepted and are returned unchanged by
     * the getters.
     */
    public FCSchedulesAgendaObject(String onlineId,
                                   String branchId,
                                   String branchName,
                                   String scheduledDate,
                                   String scheduledTime,
                                   String scheduledId)
    {
        mOnlineId = onlineId;
        mBranchId = branchId;
        mBranchName = branchName;
        mScheduledDate = scheduledDate;
        mScheduledTime = scheduledTime;
        mScheduledId = scheduledId;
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

}
