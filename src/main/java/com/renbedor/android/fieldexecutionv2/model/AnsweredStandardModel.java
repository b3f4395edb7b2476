package com.renbedor.android.fieldexecutionv2.model;

import com.renbedor.android.fieldexecutionv2.SubstandardObject;

import java.io.Serializable;
import java.util.List;

/**
 * Object class for answered standard.
 */
public class AnsweredStandardModel implements Serializable {
    private String mStandardId;
    private String mStandardCode;
    private String mStandardName;
    private String mElementId;
    private String mElementCode;
    private String mElementName;
    /**
     * Left null by the eight-argument constructor; it is set only by the nine-argument constructor
     * or by setProductCode.
     */
    private String mProductCode;
    private double mScore;
    private boolean mIsSelected;
    /**
     * Stays 0 until setmSubStandardId is called, because neither constructor sets it.
     */
    private int mSubStandardId;
    /**
     * Stays null until setmSubStandardList is called. The reference is stored as given, so later
     * changes to that list show up here.
     */
    private List<SubstandardObject> mSubStandardList;

    /**
     * Constructor
     *
     * @param standardId   Standard id
     * @param standardName Standard name
     * @param elementId    Element id
     * @param elementName  Element name
     * @param score        Score
     * @param isSelected   Is selected
     * @param elementCode  Element code
     * @param standardCode Standard code
     */
    public AnsweredStandardModel(String standardId, String standardName, String elementId, String elementName,
                                 double score, boolean isSelected, String elementCode, String standardCode) {
        this.mStandardId = standardId;
        this.mStandardName = standardName;
        this.mElementId = elementId;
        this.mElementName = elementName;
        this.mScore = score;
        this.mIsSelected = isSelected;
        this.mElementCode = elementCode;
        this.mStandardCode = standardCode;
    }

    /**
     * Constructor
     *
     * @param standardId   Standard id
     * @param standardName Standard name
     * @param elementId    Element id
     * @param elementName  Element name
     * @param score        Score
     * @param isSelected   Is selected
     * @param elementCode  Element code
     * @param standardCode Standard code
     * @param productCode  Product code
     */
    public AnsweredStandardModel(String standardId, String standardName, String elementId, String elementName,
                                 double score, boolean isSelected, String elementCode, String standardCode, String productCode) {
        this.mStandardId = standardId;
        this.mStandardName = standardName;
        this.mElementId = elementId;
        this.mElementName = elementName;
        this.mScore = score;
        this.mIsSelected = isSelected;
        this.mElementCode = elementCode;
        this.mStandardCode = standardCode;
        this.mProductCode = productCode;
    }

    public String getStandardId() {
        return mStandardId;
    }

    public String getStandardCode() {
        return mStandardCode;
    }

    public String getStandardName() {
        return mStandardName;
    }

    public String getElementId() {
        return mElementId;
    }

    public String getElementCode() {
        return mElementCode;
    }

    public String getElementName() {
        return mElementName;
    }

    /**
     * The score stays as given at construction; setSelected does not change it.
     */
    public double getScore() {
        return mScore;
    }

    public boolean isSelected() {
        return mIsSelected;
    }

    /**
     * Selection is changed in place on this object, so every holder of the same instance sees the
     * new value.
     */
    public void setSelected(boolean mIsSelected) {
        this.mIsSelected = mIsSelected;
    }

    public int getmSubStandardId() {
        return mSubStandardId;
    }

    /**
     * Only the id is stored; it is not checked against mSubStandardList.
     */
    public void setmSubStandardId(int mSubStandardId) {
        this.mSubStandardId = mSubStandardId;
    }

    public List<SubstandardObject> getmSubStandardList() {
        return mSubStandardList;
    }

    public void setmSubStandardList(List<SubstandardObject> mSubStandardList) {
        this.mSubStandardList = mSubStandardList;
    }

    public String getProductCode() {
        return mProductCode;
    }

    /**
     * Overwrites any product code given to the nine-argument constructor.
     */
    public void setProductCode(String mProductCode) {
        this.mProductCode = mProductCode;
    }
}
