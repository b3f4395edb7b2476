/*
 * Turns the time frame held in TIME_FRAME_TYPE into a start and end date pair, as strings with a
 * zero-padded month and day. GET_DATES reads the shared static on each call, so callers set it
 * first; an unrecognized value returns both entries null.
 */
package com.renbedor.android.plan;

import com.renbedor.android.util.DateTimeUtils;

import java.util.Calendar;

public class StaticStrings {
  /**
   * Global and mutable, shared by every caller, and expected to hold one of the PlanConstants
   * TIME_FRAME_* strings.
   */
  public static String TIME_FRAME_TYPE = "";

  public static String[] GET_DATES() {

    // Entries stay null unless a case below fills them.
    String[] returnableDates = new String[2];
    Calendar today = Calendar.getInstance();

    switch (TIME_FRAME_TYPE) {
      case "Today":
        returnableDates[0] = DateTimeUtils.getDate();
        returnableDates[1] = DateTimeUtils.getDate();
        break;
      case "This week":
        // Both ends are resolved within a Sunday-to-Saturday calendar week. Year and month
        // are read after each set, so a week that crosses a month or year boundary gets the right
        // values.
        today.setFirstDayOfWeek(Calendar.SUNDAY);
        today.set(Calendar.DAY_OF_WEEK, Calendar.SUNDAY);
        int startYear = today.get(Calendar.YEAR);
        int startMonth = today.get(Calendar.MONTH) + 1;
        int startDay = today.get(Calendar.DATE);

        // MONTH is zero-based, hence the +1; for example month index 2 and day 5 format as
        // "YYYY-03-05".
        returnableDates[0] = startYear + "-" + String.format("%02d", startMonth) + "-" + String.format("%02d", startDay);

        today.set(Calendar.DAY_OF_WEEK, Calendar.SATURDAY);
        int endYear = today.get(Calendar.YEAR);
        int endMonth = today.get(Calendar.MONTH) + 1;
        int endDay = today.get(Calendar.DATE);
        returnableDates[1] = endYear + "-" + String.format("%02d", endMonth) + "-" + String.format("%02d", endDay);
        break;
      case "This month":
        returnableDates[0] = (today.get(Calendar.YEAR) + "-" + String.format("%02d", today.get(Calendar.MONTH) + 1) + "-01");
        returnableDates[1] = (today.get(Calendar.YEAR) + "-" + String.format("%02d", today.get(Calendar.MONTH) + 1) + "-31");
        break;
      case "Tomorrow":
        // roll over month and year ends correctly
        today.add(Calendar.DAY_OF_MONTH, 1);
        // Start and end are the same day, the one after today.
        returnableDates[0] = (today.get(Calendar.YEAR) + "-" + String.format("%02d", today.get(Calendar.MONTH) + 1) + "-" + String.format("%02d", today.get(Calendar.DAY_OF_MONTH)));
        returnableDates[1] = (today.get(Calendar.YEAR) + "-" + String.format("%02d", today.get(Calendar.MONTH) + 1) + "-" + String.format("%02d", today.get(Calendar.DAY_OF_MONTH)));
        break;
      default:
        break;
    }

    return returnableDates;
  }
}
