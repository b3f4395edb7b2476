/*
 * Holds the fixed strings that the target screens compare against and pass around: target-setting
 * kinds, principal types, time frames, visit types, argument keys, a schedule label, sales labels
 * and a subordinate-target label.
 */
package com.renbedor.android.target;

public class TargetConstants {
    public static final String TARGET_SETTING_2_BY_USER = "By User";
    public static final String TARGET_SETTING_2_BY_BRANCH = "By Branch";
    public static final String TARGET_SETTING_2_BY_USER_BY_BRANCH = "By User By Branch";
    public static final String TARGET_SETTING_2_BY_USER_BY_PRODUCT_GROUP = "By User By Product Group";

    public static final String TARGET_SETTING_BY_VALUE = "By Value";
    public static final String TARGET_SETTING_BY_VOLUME_BIGGEST = "Biggest Unit";
    public static final String TARGET_SETTING_BY_VOLUME_SMALLEST = "Smallest Unit";

    public static final String BOOKING_PRINCIPALS = "Booking";
    public static final String VAN_PRINCIPALS = "Van";

    /**
     * BreakDownAdapter maps QUARTER, SEMESTER and YEAR to periods of 3, 6 and 12 months, while
     * MONTH and any other value fall back to one month. Its switch matches the exact text, so
     * callers must pass these same strings.
     */
    public static final String MONTH = "Month";
    public static final String QUARTER = "Quarter";
    public static final String SEMESTER = "Semester";
    public static final String YEAR = "Year";

    public static final String VISIT_TYPE_SCHEDULED = "Scheduled Visit";
    public static final String VISIT_TYPE_UNSCHEDULED = "Unscheduled Visit";

    public static final String ARG_VISIT = "Visit";
    public static final String ARG_VIEW = "View";
    public static final String ARG_TIMEFRAME = "Time Frame";

    public static final String SCHEDULE = "Schedule";

    public static final String SALES_BOOKING = "Sales (Booking)";
    public static final String SALES_VAN = "Sales (Van)";
    public static final String SALES_ACTUAL = "Sales (Actual)";
    public static final String SALES_PRINCIPAL = "Sales (Principal)";

    public static final String SUBORDINATE_TARGET = "Subordinate Target";

}
