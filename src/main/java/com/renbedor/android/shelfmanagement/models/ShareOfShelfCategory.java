/*
 * Plain holder for a share-of-shelf category: its name, two facing counts, a score percentage and
 * a unique field.
 */
package com.renbedor.android.shelfmanagement.models;

import java.math.BigDecimal;

public class ShareOfShelfCategory
{
    public String mName;
    public int mTotalNoOfFacings = -1;
    public int mActualNoOfFacings = -1;
    public BigDecimal mScorePercentage = BigDecimal.ZERO;
    public String mUniqueField;
}
