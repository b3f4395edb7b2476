/*
 * Serializable holder for an answered substandard, storing its standard id, element id, name and
 * selection state. Each field has a plain getter and setter, so any of them can change after
 * construction.
 */
package com.renbedor.android.fieldexecutionv2.model;

import java.io.Serializable;

/**
 * Object class for answered substandard.
 */
public class AnsweredSubstandardModel implements Serializable {
    private String mStandardId;
    private String mElementId;
    private String mName;
    /**
     * Selection is stored as an int rather than a boolean. Nothing here limits which values it may
     * hold.
     */
    private int mIsSelected;

    /**
     * Constructor
     *
     * @param standardId Standard Id
     * @param elementId  Element Id
     * @param name       Name
     * @param isSelected Is selected
     */
    public AnsweredSubstandardModel(String standardId, String elementId, String name, int isSelected) {
        this.mStandardId = standardId;
        this.mElementId = elementId;
        this.mName = name;
        this.mIsSelected = isSelected;
    }

    public String getmStandardId() {
        return mStandardId;
    }

    public void setmStandardId(String mStandardId) {
        this.mStandardId = mStandardId;
    }

    public String getmName() {
        return mName;
    }

    public void setmName(String mName) {
        this.mName = mName;
    }

    public int getmIsSelected() {
        return mIsSelected;
    }

    public void setmIsSelected(int mIsSelected) {
        this.mIsSelected = mIsSelected;
    }

    public String getmElementId() {
        return mElementId;
    }

    public void setmElementId(String mElementId) {
        this.mElementId = mElementId;
    }
}
