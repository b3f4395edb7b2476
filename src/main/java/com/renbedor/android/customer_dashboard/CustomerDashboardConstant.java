/*
 * Holds setting keys, display labels and integer type codes for the customer dashboard package.
 */
package com.renbedor.android.customer_dashboard;

public class CustomerDashboardConstant {
    /**
     * Unlike the other constants it is not final, so any code can reassign it at runtime.
     */
    public static String SETTING_BRANCH = "branch";
    public static final String SETTING_USER = "user";
    public static final String ACCOUNT_NAME = "Account Name";
    public static final String CLASS_CODE = "Class Code";
    public static final String FREQUENCY = "Frequency";
    public static final String TARGET = "Target";
    public static final String MTD_ACTUAL = "MTD Actual";
    public static final String GROSS_SALES_ACHIEVED = "Gross Sales Achieved";
    public static final String AVE_SALES = "Ave. Sales";
    public static final int TYPE_BOOKING = 1;
    public static final int TYPE_VAN = 2;
    public static final int TYPE_BOTH = 3;

    /**
     * These are protected, so they are visible only within this package and to subclasses.
     */
    protected static final String L4L_DESCRIPTION = "L4L";
    protected static final String TAGGED_BRANCH_FOR_INVENTORY = "Tagged Branch for Inventory";
}
