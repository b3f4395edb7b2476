/*
 * Plain holder for one brand's totals in a shelf record: color, category, measurement unit,
 * measurement sum, percentage and line count.
 */
package com.renbedor.android.shelfmanagement.models;

public class ShelfManagementBrandModel
{
    public String mBrand;
    public String mColor;
    public String mCategory;
    public String mUniqueId;

    public String mMeasurement;
    public float mTotalMeasurementSum;

    public float mTotalPercentage;
    public int mTotalLineCount;
}
