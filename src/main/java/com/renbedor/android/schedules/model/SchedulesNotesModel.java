/*
 * An immutable note with a title, content, reminder date and time, and the name of the branch it
 * is tagged to. All five are strings set once by the constructor, and the reminder values are
 * plain text that nothing here parses.
 */
package com.renbedor.android.schedules.model;

public class SchedulesNotesModel {
    private String mNoteTitle;
    private String mNoteContent;
    private String mDateReminder;
    private String mTimeReminder;
    private String mTaggedBranchName;

    /**
     * Keeps the arguments as passed, including nulls; the last one fills mTaggedBranchName.
     */
    public SchedulesNotesModel(String mNoteTitle, String mNoteContent, String mDateReminder, String mTimeReminder, String mTaggedBranchname) {
        this.mNoteTitle = mNoteTitle;
        this.mNoteContent = mNoteContent;
        this.mDateReminder = mDateReminder;
        this.mTimeReminder = mTimeReminder;
        this.mTaggedBranchName = mTaggedBranchname;
    }

    public String getNoteTitle() {
        return mNoteTitle;
    }

    public String getNoteContent() {
        return mNoteContent;
    }

    public String getDateReminder() {
        return mDateReminder;
    }

    public String getTimeReminder() {
        return mTimeReminder;
    }

    public String getTaggedBranchName() {
        return mTaggedBranchName;
    }
}
