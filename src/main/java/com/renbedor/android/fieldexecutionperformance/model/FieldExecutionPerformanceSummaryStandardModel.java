/*
 * Carries either one choice of a single-choice standard for the summary or a list of substandards,
 * depending on which constructor is used. The seven-argument constructor fills the display fields
 * and leaves mSubstandards null until setmSubstandards is called. The list constructor leaves
 * every display field null and mIsSelected false.
 */
package com.renbedor.android.fieldexecutionperformance.model;

import android.graphics.Bitmap;

import com.renbedor.android.fieldexecutionperformance.object.SubstandardObject;

import java.util.List;

public class FieldExecutionPerformanceSummaryStandardModel {

    private String mId;
    private String mName;
    private String mNote;
    private String mScore;
    /**
     * May be null, in which case the single-choice adapter shows no image and attaches no click
     * listener.
     */
    private Bitmap mImage;
    private boolean mIsSelected;
    private String mFilename;
    private List<SubstandardObject> mSubstandards;

    public FieldExecutionPerformanceSummaryStandardModel(String id, String name, String note, String score, Bitmap image, boolean isSelected, String filename) {
        mId = id;
        mName = name;
        mNote = note;
        mScore = score;
        mImage = image;
        mIsSelected = isSelected;
        mFilename = filename;
    }

    /**
     * Built this way, getImage returns null, so the adapter skips the image branch.
     */
    public FieldExecutionPerformanceSummaryStandardModel(List<SubstandardObject> substandards) {
        mSubstandards = substandards;
    }

    public String getId() {
        return mId;
    }

    public String getName() {
        return mName;
    }

    public String getNote() {
        return mNote;
    }

    public String getScore() {
        return mScore;
    }

    public Bitmap getImage() {
        return mImage;
    }

    public String getFilename() {
        return mFilename;
    }

    public boolean isSelected() {
        return mIsSelected;
    }

    public List<SubstandardObject> getmSubstandards() {
        return mSubstandards;
    }

    public void setmSubstandards(List<SubstandardObject> mSubstandards) {
        this.mSubstandards = mSubstandards;
    }
}
