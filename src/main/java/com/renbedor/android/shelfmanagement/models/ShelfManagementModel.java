/*
 * Holds one shelf-management record: its brands, categories, average score, visit and account
 * details, upload status and counts. isCm tells whether any of its brands was measured in
 * centimetres.
 */
package com.renbedor.android.shelfmanagement.models;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class ShelfManagementModel
{
    public static final int TYPE_IMAGE = 0;
    public static final int TYPE_LIST = 1;
    /**
     * Defaults to TYPE_LIST (1); TYPE_IMAGE is 0.
     */
    public int mViewType = 1;

    public List<ShelfManagementBrandModel> mBrands = new ArrayList<>();
    public List<ShareOfShelfCategory> mCategories = new ArrayList<>();
    public BigDecimal mTotalAverageScorePercentage = BigDecimal.ZERO;

    public String mUniqueId;
    public String mTimeStamp;
    public String mUserName;
    public String mBranchName;
    public String mBranchCode;
    public String mAccountName;
    public String mAccountCode;
    public String mVisitNumber;
    public String mImageName;
    public String mNotes;
    public int mUploadStat;
    public String mCategory;
    public int mCategoryLineCount;
    public int mTotalCategoryCount;
    public int mTotalBrandLineCount;
    public float mTotalBrandPercentage;


    /**
     * Scans mBrands in order and returns true at the first brand whose unit equals "cm" exactly,
     * which is case-sensitive; an empty brand list gives false.
     */
    public boolean isCm()
    {
        for (ShelfManagementBrandModel brandModel : mBrands)
        {
            if (brandModel.mMeasurement.equals("cm"))
            {
                return true;
            }
        }
        return false;
    }




}
