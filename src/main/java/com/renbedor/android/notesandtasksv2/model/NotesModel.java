/*
 * Serializable note that serves either as a section header or as a data row, told apart by
 * mIsHeader. Only the static factories fill the fields, and the getters just read them back. The
 * two data factories differ in how they treat the reminder strings. addSectionData always splits
 * them on "T". addSectionDataV2 tolerates nulls and strings without "T", and it also stores a
 * department and a creation date.
 */
package com.renbedor.android.notesandtasksv2.model;

import java.io.Serializable;

public class NotesModel implements Serializable {
    private String mHeaderTitle;
    private String mId;
    private String mOnlineId;
    /**
     * Only addSectionDataV2 sets this. Notes from the other factories return null for it.
     */
    private String mNoteDepartment;
    private String mNoteTitle;
    private String mNoteContent;
    private String mNoteDateReminder;
    private String mNoteTimeReminder;
    private String mTaggedBranchCode;
    private String mTaggedBranchName;
    private String mTaggedAccountCode;
    private String mTaggedAccountName;
    private String mNoteDateSeen;
    private boolean mIsDownloaded;
    private boolean mIsPinned;
    /**
     * Distinguishes a header row from a data row. The header factory sets it to true and both data
     * factories set it to false.
     */
    private boolean mIsHeader;
    private boolean editable;
    private String dateCreated;

    /**
     * A header built here carries only its title. Every data field stays null, and the boolean
     * flags other than mIsHeader stay false.
     */
    public static NotesModel addSectionHeader(String headerTitle) {
        NotesModel sh = new NotesModel();
        sh.mHeaderTitle = headerTitle;
        sh.mIsHeader = true;
        return sh;
    }

    public static NotesModel addSectionData(String id, String onlineId, String noteTitle, String noteContent, String noteDateReminder, String noteTimeReminder, String taggedBranchCode, String taggedBranchName, String taggedAccountCode, String taggedAccountName, String noteDateSeen, boolean isDownloaded, boolean isPinned, boolean editable) {
        NotesModel sd = new NotesModel();
        sd.mId = id;
        sd.mOnlineId = onlineId;
        sd.mNoteTitle = noteTitle;
        sd.mNoteContent = noteContent;
        sd.mTaggedBranchCode = taggedBranchCode;
        sd.mTaggedBranchName = taggedBranchName;
        sd.mTaggedAccountCode = taggedAccountCode;
        sd.mTaggedAccountName = taggedAccountName;
        sd.mNoteDateSeen = noteDateSeen;
        sd.mIsDownloaded = isDownloaded;
        sd.mIsPinned = isPinned;
        sd.mIsHeader = false;
        sd.editable = editable;
        // Keeps the part before the first "T", so "abcTxyz" gives "abc". A null argument throws
        // NullPointerException.
        sd.mNoteDateReminder = noteDateReminder.split("T")[0];
        // Keeps the part between the first and second "T", so "abcTxyz" gives "xyz". A string with
        // no "T" leaves a single-element array, and index 1 then throws
        // ArrayIndexOutOfBoundsException.
        sd.mNoteTimeReminder = noteTimeReminder.split("T")[1];
        return sd;
    }

    /**
     * Also records department and dateCreated. Unlike addSectionData, it does not throw on null or
     * "T"-less reminder strings.
     */
    public static NotesModel addSectionDataV2(String id, String onlineId, String mDepartment, String noteTitle, String noteContent, String noteDateReminder, String noteTimeReminder, String taggedBranchCode, String taggedBranchName, String taggedAccountCode, String taggedAccountName, String noteDateSeen, boolean isDownloaded, boolean isPinned, boolean editable, String dateCreated) {
        NotesModel sd = new NotesModel();
        sd.mId = id;
        sd.mOnlineId = onlineId;
        // Maps a null department to an empty string, so notes built here never return null from
        // getNoteDepartment.
        sd.mNoteDepartment = mDepartment != null ? mDepartment : "";
        sd.mNoteTitle = noteTitle;
        sd.mNoteContent = noteContent;
        sd.mTaggedBranchCode = taggedBranchCode;
        sd.mTaggedBranchName = taggedBranchName;
        sd.mTaggedAccountCode = taggedAccountCode;
        sd.mTaggedAccountName = taggedAccountName;
        sd.mNoteDateSeen = noteDateSeen;
        sd.mIsDownloaded = isDownloaded;
        sd.mIsPinned = isPinned;
        sd.mIsHeader = false;
        sd.editable = editable;
        sd.dateCreated = dateCreated;
        // If either reminder string is null, both reminder fields are left null rather than only
        // one of them.
        if (noteDateReminder != null && noteTimeReminder != null) {
            // The split happens only when both strings contain "T". If just one does, both are
            // stored unchanged. For example, a date of "abcTxyz" with a time of "xyz" keeps
            // "abcTxyz" as the date.
            if (noteDateReminder.contains("T") && noteTimeReminder.contains("T")) {
                sd.mNoteDateReminder = noteDateReminder.split("T")[0];
                sd.mNoteTimeReminder = noteTimeReminder.split("T")[1];
            } else {
                // Strings without "T" are taken to be already separated into a date and a time,
                // and are stored as given.
                sd.mNoteDateReminder = noteDateReminder;
                sd.mNoteTimeReminder = noteTimeReminder;
            }
        }
        return sd;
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

    public String getNoteDepartment() {
        return mNoteDepartment;
    }

    public String getNoteTitle() {
        return mNoteTitle;
    }

    public String getNoteContent() {
        return mNoteContent;
    }

    public String getNoteDateReminder() {
        return mNoteDateReminder;
    }

    public String getNoteTimeReminder() {
        return mNoteTimeReminder;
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

    public String getNoteDateSeen() {
        return mNoteDateSeen;
    }

    public boolean isDownloaded() {
        return mIsDownloaded;
    }

    public boolean isPinned() {
        return mIsPinned;
    }

    public boolean isHeader() {
        return mIsHeader;
    }

    public boolean isEditable() {
        return editable;
    }

    public String getDateCreated() {
        return dateCreated;
    }
}
