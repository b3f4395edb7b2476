/*
 * Plain mutable holder for one subcategory's name, its two facing counts and its score percentage.
 */
package com.renbedor.android.shelfmanagement.listtype.models;

import java.math.BigDecimal;

public class SubCategory
{
    public String mSubName;
    public int mTotalNoOfFacings = -1;
    public int mActualNoOfFacings = -1;

    public BigDecimal mSubScorePercentage = BigDecimal.ZERO;
}
