/*
 * Serializable task that serves either as a section header or as a data row, told apart by
 * mIsHeader. Only the static factories fill the fields, and the getters just read them back. The
 * two data factories differ in how they treat the due date and time. addSectionData always splits
 * them on "T". addSectionDataV2 tolerates nulls and strings without "T", and it also stores a
 * creation date.
 */
package com.renbedor.android.notesandtasksv2.model;

import java.io.Serializable;

public class TasksModel implements Serializable {
    /**
     * Neither data factory assigns this, so data rows rely on this false initializer, and only
     * addSectionHeader sets it to true.
     */
    private boolean mIsHeader =  false;
    private String mHeaderTitle;
    private String mId;
    private String mOnlineId;
    private String mTaskTitle;
    private String mTaskContent;
    private String mDoneOnDate;
    private String mDueDate;
    private String mDueTime;
    private String mTaggedBranchCode;
    private String mTaggedBranchName;
    private String mTaggedAccountCode;
    private String mTaggedAccountName;
    private String mTaskDateSeen;
    private boolean mIsDownloaded;
    private boolean mIsPinned;
    private boolean mIsDone;
    private boolean editable;
    private String dateCreated;

    /**
     * A header built here carries only its title. Every data field stays null, and the boolean
     * flags other than mIsHeader stay false.
     */
    public static TasksModel addSectionHeader(String headerTitle) {
        TasksModel sh = new TasksModel();
        sh.mHeaderTitle = headerTitle;
        sh.mIsHeader = true;
        return sh;
    }

    /**
     * dateCreated is not set here, so tasks from this factory return null from getDateCreated.
     */
    public static TasksModel addSectionData(String id, String onlineId, String taskTitle, String taskContent, String doneOnDate, String dueDate, String dueTime, String taggedBranchCode, String taggedBranchName, String taggedAccountCode, String taggedAccountName, String taskDateSeen, boolean isDownloaded, boolean isPinned, boolean isDone, boolean editable) {
        TasksModel sd = new TasksModel();
        sd.mId = id;
        sd.mOnlineId = onlineId;
        sd.mTaskTitle = taskTitle;
        sd.mTaskContent = taskContent;
        // Stored exactly as given, with no "T" splitting, unlike the due date and time.
        sd.mDoneOnDate = doneOnDate;
        sd.mTaggedBranchCode = taggedBranchCode;
        sd.mTaggedBranchName = taggedBranchName;
        sd.mTaggedAccountCode = taggedAccountCode;
        sd.mTaggedAccountName = taggedAccountName;
        sd.mTaskDateSeen = taskDateSeen;
        sd.mIsDownloaded = isDownloaded;
        sd.mIsPinned = isPinned;
        sd.mIsDone = isDone;
        sd.editable = editable;
        // Keeps the part before the first "T", so "abcTxyz" gives "abc". A null dueDate throws
        // NullPointerException.
        sd.mDueDate = dueDate.split("T")[0];
        // Keeps the part between the first and second "T", so "abcTxyz" gives "xyz". A dueTime
        // with no "T" makes index 1 throw ArrayIndexOutOfBoundsException.
        sd.mDueTime = dueTime.split("T")[1];
        return sd;
    }

    /**
     * Same fields as addSectionData plus dateCreated. The due date and time are handled so that
     * null or "T"-less strings do not throw.
     */
    public static TasksModel addSectionDataV2(String id, String onlineId, String taskTitle, String taskContent, String doneOnDate, String dueDate, String dueTime, String taggedBranchCode, String taggedBranchName, String taggedAccountCode, String taggedAccountName, String taskDateSeen, boolean isDownloaded, boolean isPinned, boolean isDone, boolean editable, String dateCreated) {
        TasksModel sd = new TasksModel();
        sd.mId = id;
        sd.mOnlineId = onlineId;
        sd.mTaskTitle = taskTitle;
        sd.mTaskContent = taskContent;
        sd.mDoneOnDate = doneOnDate;
        sd.mTaggedBranchCode = taggedBranchCode;
        sd.mTaggedBranchName = taggedBranchName;
        sd.mTaggedAccountCode = taggedAccountCode;
        sd.mTaggedAccountName = taggedAccountName;
        sd.mTaskDateSeen = taskDateSeen;
        sd.mIsDownloaded = isDownloaded;
        sd.mIsPinned = isPinned;
        sd.mIsDone = isDone;
        sd.editable = editable;
        sd.dateCreated = dateCreated;
        // If either string is null, mDueDate and mDueTime both stay null.
        if (dueTime != null && dueDate != null) {
            // The split happens only when both strings contain "T". If just one does, both are
            // stored unchanged. For example, a dueDate of "abcTxyz" with a dueTime of "xyz" keeps
            // "abcTxyz".
            if (dueTime.contains("T") && dueDate.contains("T")){
                sd.mDueDate = dueDate.split("T")[0];
                sd.mDueTime = dueTime.split("T")[1];
            } else {
                // Strings without "T" are taken to be already separated into a date and a time,
                // and are stored as given.
                sd.mDueDate = dueDate;
                sd.mDueTime = dueTime;
            }
        }
        return sd;
    }

    public boolean isHeader() {
        return mIsHeader;
    }

    public String getHeaderTitle() {
        return mHeaderTitle;
    }

    public String getId() {
        return mId;
    }

    public String getOnlineId() {
        return mOnlineId;
    }

    public String getTaskTitle() {
        return mTaskTitle;
    }

    public String getTaskContent() {
        return mTaskContent;
    }

    public String getDoneOnDate() {
        return mDoneOnDate;
    }

    public String getDueDate() {
        return mDueDate;
    }

    public String getDueTime() {
        return mDueTime;
    }

    public String getTaggedBranchCode() {
        return mTaggedBranchCode;
    }

    public String getTaggedBranchName() {
        return mTaggedBranchName;
    }

    public String getTaggedAccountCode() {
        return mTaggedAccountCode;
    }

    public String getTaggedAccountName() {
        return mTaggedAccountName;
    }

    public String getTaskDateSeen() {
        return mTaskDateSeen;
    }

    public boolean isDownloaded() {
        return mIsDownloaded;
    }

    public boolean isPinned() {
        return mIsPinned;
    }

    public boolean isDone() {
        return mIsDone;
    }

    public boolean isEditable() {
        return editable;
    }

    public String getDateCreated() {
        return dateCreated;
    }
}
