/*
 * Holds one detail entry under a plan row: a product target line, a scheduled date, or a captured
 * image with its bytes and time taken, depending on the constructor used.
 */
package com.renbedor.android.field_coaching.objects;

public class FCPlanSubListObject extends FCGeneralObject{

    public String mBranchId, mBranchName, mBranchCode, mTimeTaken, mImageName;
    public String mItemCode, mProductName;
    public String scheduledDate;
    public float mTarget;
    public float mSales;
    public float mAdjustedTarget;
    public byte[] imageByteArray;

    public FCPlanSubListObject(String productName, String itemCode, float target, float sales, float adjustedTarget) {
        mProductName = productName;
        mItemCode = itemCode;
        mTarget = target;
        mSales = sales;
        mAdjustedTarget = adjustedTarget;
    }

    public FCPlanSubListObject(String scheduledDate)
    {
        this.scheduledDate = scheduledDate;
    }

    /**
     * Keeps the given byte array reference without copying it; the fields used by the other two
     * kinds stay null or zero.
     */
    public FCPlanSubListObject(String mImageName, byte[] imageByteArray, String timeTaken)
    {
        this.mImageName = mImageName;
        this.imageByteArray = imageByteArray;
        mTimeTaken = timeTaken;
    }
}
