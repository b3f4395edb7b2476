/*
 * Plain mutable holder for one share-of-shelf category: facing counts, category and overall score
 * percentages, flags for input visibility and per-field errors, and its own list of subcategories,
 * with no logic of its own.
 */
package com.renbedor.android.shelfmanagement.listtype.models;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class SOSCategory
{
    public String mName;
    public int mTotalNoOfFacings = -1;
    public int mActualNoOfFacings = -1;
    public BigDecimal mScorePercentage = BigDecimal.ZERO;

    public BigDecimal mCategoryScorePercentage = BigDecimal.ZERO;

    public boolean mIsInputVisible = false;

    public boolean mTotalEtHasError = false;
    public boolean mActualEtHasError = false;

    public List<SubCategory> mSubCategoryList = new ArrayList<>();

    public boolean hasAddView = false;
}
