/*
 * An immutable task with a title, content, due date and time, and a tagged branch name. All five
 * are strings kept exactly as given to the constructor and exposed only through getters. Nothing
 * here parses or checks the due date or time.
 */
package com.renbedor.android.schedules.model;

public class SchedulesTasksModel {
    private String mTaskTitle;
    private String mTasksContent;
    private String mDueDate;
    private String mDueTime;
    private String mTaggedBranchname;

    public SchedulesTasksModel(String mTaskTitle, String mTasksContent, String mDueDate, String mDueTime, String mTaggedBranchname) {
        this.mTaskTitle = mTaskTitle;
        this.mTasksContent = mTasksContent;
        this.mDueDate = mDueDate;
        this.mDueTime = mDueTime;
        this.mTaggedBranchname = mTaggedBranchname;
    }

    public String getTaskTitle() {
        return mTaskTitle;
    }

    public String getTasksContent() {
        return mTasksContent;
    }

    public String getDueDate() {
        return mDueDate;
    }

    public String getDueTime() {
        return mDueTime;
    }

    public String getTaggedBranchname() {
        return mTaggedBranchname;
    }
}
