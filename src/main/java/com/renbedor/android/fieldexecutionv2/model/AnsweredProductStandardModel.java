/*
 * Public-field holder for one answered standard on a product: item, element and standard details,
 * score and selection. Unlike its siblings, it is not Serializable.
 */
package com.renbedor.android.fieldexecutionv2.model;

public class AnsweredProductStandardModel {
    public String mItemCode, mItemCodeTag, mProductName, mElementId,
            mElementName, mStandardName;
    public String mStandardId;
    public double mScore;
    public boolean mIsSelected;
}
