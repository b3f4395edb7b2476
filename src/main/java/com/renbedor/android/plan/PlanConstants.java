/*
 * Shared constants for the plan screens: extra keys, display labels for sales views, sales types,
 * time frames, target-setting modes and call filters, plus three arrays built once when the class
 * is initialized. Static fields initialize in textual order, so CURRENT_YEAR and ALL_MONTHS are
 * filled before CURRENT_YEAR_PLUS_ALL_MONTHS combines them.
 */
package com.renbedor.android.plan;

import java.text.DateFormatSymbols;
import java.util.Calendar;

import org.apache.commons.lang3.ArrayUtils;

public class PlanConstants {

  public static final String EXTRA_SALES_TYPE = "extra_sales_type";

  public static final String EXTRA_TIMEFRAME = "extra_timeframe";

  public static final String REMAINING_SELLING_DAYS_LABEL = "Remaining selling days - ";
  public static final String SUBORDINATE_PLAN = "Subordinate Plan";

  public static final String SALES_BY_PRODUCT_GROUP = "Sales by Product Group";
  public static final String SALES_BY_PRODUCT = "Sales by Product";
  public static final String SALES_BY_BRANCH = "Sales by Branch";
  public static final String SALES_BY_BRAND = "Sales by Brand";
  public static final String SALES_BY_PRODUCT_CATEGORY = "Sales by Product Category";
  public static final String SALES_BY_BRANCH_PER_CATEGORY = "Sales by Branch Per Category";

  public static final String SALES_LABEL = "Sales ";
  public static final String SALES_BOOKING = "Sales (Booking)";
  public static final String SALES_VAN = "Sales (Van)";
  public static final String SALES_ACTUAL = "Sales (Actual)";
  public static final String SALES_TYPE_BOOKING = "Booking";
  public static final String SALES_TYPE_VAN = "Van";
  public static final String SALES_TYPE_ACTUAL = "Actual";

  public static final String VIEW_SALES_BY_PRODUCT_GROUP = "Product Group";
  public static final String VIEW_SALES_BY_PRODUCT = "Product";
  public static final String VIEW_SALES_BY_BRANCH = "Branch";
  public static final String VIEW_SALES_BY_BRAND = "Brand";
  public static final String VIEW_SALES_BY_PRODUCT_CATEGORY = "Product Category";
  public static final String VIEW_SALES_BY_BRANCH_PER_CATEGORY = "Branch Per Category";
  public static final String VIEW_SALES_VAN = "Van";
  public static final String VIEW_SALES_BOOKING = "Booking";
  public static final String VIEW_SALES_ACTUAL = "Actual";

  /**
   * These four strings must match the case labels in StaticStrings.GET_DATES exactly; any other
   * TIME_FRAME_TYPE value falls to its default branch and yields two null dates.
   */
  public static final String TIME_FRAME_TODAY = "Today";
  public static final String TIME_FRAME_THIS_WEEK = "This week";
  public static final String TIME_FRAME_THIS_MONTH = "This month";
  public static final String TIME_FRAME_TOMORROW = "Tomorrow";

  public static final String TARGET_SETTING_BY_VOLUME_SMALLEST = "By Smallest Unit";
  public static final String TARGET_SETTING_BY_VOLUME_BIGGEST = "By Biggest Unit";
  public static final String TARGET_SETTING_BY_VALUE = "By Value";
  public static final String TARGET_SETTING_BY_BRANCH = "By Branch";
  public static final String TARGET_SETTING_BY_USER = "By User";
  public static final String TARGET_SETTING_BY_USER_BY_PRODUCT_GROUP = "By User By Product Group";
  public static final String TARGET_SETTING_BY_USER_BY_BRANCH = "By User By Branch";

  public static final String FILTER_BY_SCHEDULED_BRANCHES_FOR_TODAY = "Schedules for today";
  public static final String FILTER_BY_ALL_VISITED_BRANCHES_FOR_TODAY = "All visited branches";
  public static final String FILTER_BY_SCHEDULED = "Schedules";
  public static final String FILTER_BY_PRODUCTIVE_CALLS = "Productive Calls";
  public static final String FILTER_BY_ACTUAL_CALLS = "Actual Calls";

  public static final String SCHEDULE = "Schedule";

  /**
   * Computed once at class initialization from the device clock, so the year stays fixed for as
   * long as the class is loaded.
   */
  public static final String[] CURRENT_YEAR = new String[] {currentYear()};

  private static String[] allMonths() {
    // getMonths() uses the default locale and returns 13 entries; for the Gregorian calendar the
    // thirteenth is empty, so ALL_MONTHS ends with an empty entry.
    String[] months = new DateFormatSymbols().getMonths();
    for (String month : months) {
      // Prints each name to standard output as the array is built; it has no effect on the
      // returned value.
      System.out.println("month = " + month);
    }

    return months;
  }

  private static String currentYear() {
    return String.valueOf(Calendar.getInstance().get(Calendar.YEAR));
  }

  public static final String[] ALL_MONTHS = allMonths();
  /**
   * Order matters: ArrayUtils.addAll copies the other array when one argument is null, so moving
   * this above either source would silently drop that source's entries. The result puts the year
   * string first, then the month names, e.g. {year, "January", ..., "December", ""} in an English
   * locale.
   */
  public static final String[] CURRENT_YEAR_PLUS_ALL_MONTHS = ArrayUtils.addAll(CURRENT_YEAR, ALL_MONTHS);
  public static final String[] ALL_TEAM_MEMBERS = new String[] {"All Team Members"};
}
