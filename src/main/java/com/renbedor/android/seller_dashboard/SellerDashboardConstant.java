/*
 * Holds shared values for the dashboard: the branch description counted as L4L, the sales source
 * types and the sales target setting names.
 */
package com.renbedor.android.seller_dashboard;

public class SellerDashboardConstant {
    protected static final String L4L_DESCRIPTION = "L4L";

    /**
     * These are passed to the private getSales overload in SellerDashboardDbModel. TYPE_BOTH sums
     * both booking invoices and van transactions.
     */
    public static final int TYPE_BOOKING = 1;
    public static final int TYPE_VAN = 2;
    public static final int TYPE_BOTH = 3;

    public static final String SETTING_USER = "user" ;
    public static String SETTING_BRANCH = "branch" ;
    public static String SETTING_USER_BY_BRANCH = "user_by_branch" ;
}
