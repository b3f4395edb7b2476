/*
 * Holds four strings for a tagged branch and account, each a code and a name. They are set once in
 * the constructor and exposed only through getters, because the class has no setters.
 */
package com.renbedor.android.notesandtasksv2.model;

public class TaggedBranchInfoModel {
    private String mTaggedBranchCode, mTaggedBranchName, mTaggedAccountCode, mTaggedAccountName;

    public TaggedBranchInfoModel(String mTaggedBranchCode, String mTaggedBranchName, String mTaggedAccountCode, String mTaggedAccountName) {
        this.mTaggedBranchCode = mTaggedBranchCode;
        this.mTaggedBranchName = mTaggedBranchName;
        this.mTaggedAccountCode = mTaggedAccountCode;
        this.mTaggedAccountName = mTaggedAccountName;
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
}
