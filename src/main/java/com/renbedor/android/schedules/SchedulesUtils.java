/*
 * Static helpers for the schedules screens: building the cells of a month grid, fixed day, month
 * and repeat-type names, reformatting date text, and reading change-request reasons from the
 * database. getCalendarList also records the normalized year and month it last built in static
 * fields, which getYear and getMonth return afterwards.
 */
package com.renbedor.android.schedules;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.renbedor.android.main.RenbedorDatabase;
import com.renbedor.android.schedules.model.SchedulesCalendarModel;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;

public class SchedulesUtils {

    private static final String TAG = "SchedulesUtils";

    /**
     * Shared by every caller; they hold whatever the latest getCalendarList call set, and zero
     * before any call.
     */
    private static int mYear;
    private static int mMonth;

    /**
     * Builds a six-week grid: seven weekday headers, a divider, then rows of seven day cells each
     * followed by a divider. Leading cells from the previous month and trailing cells from the
     * next are marked false, so there are always 42 day cells and 56 items in all.
     */
    public static List<SchedulesCalendarModel> getCalendarList(int month, int year) {

        List<SchedulesCalendarModel> list = new ArrayList<>();

        int previousMonth = month - 1;
        // month is zero-based; GregorianCalendar is lenient, so a previousMonth of -1 is read as
        // December of the year before when sizing that month.
        Calendar calendar = new GregorianCalendar(year, month, 1);
        Calendar calendarPrevious = new GregorianCalendar(year, previousMonth, 1);

        // Reads back normalized values, so month 12 of year Y is stored as month 0 of year Y+1.
        setYear(calendar.get(Calendar.YEAR));
        setMonth(calendar.get(Calendar.MONTH));

        // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, matching the header order, so it
        // is one more than the number of leading cells.
        int dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);
        int daysInMonth = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        int daysInPreviousMonth = calendarPrevious.getActualMaximum(Calendar.DAY_OF_MONTH);

        String[] nameOfDays = getNameOfDays();
        for (String i : nameOfDays) {
            list.add(SchedulesCalendarModel.createNameOfTheDay(i, SchedulesConstants.TYPE_DAY_HEADER));
        }

        list.add(SchedulesCalendarModel.createDivider());

        /*
         * For getting the days of previous month
         */

        int previousDay = daysInPreviousMonth - dayOfWeek + 1;
        int leadingDay = 1;
        int column = 0;
        int rows = 0;

        // Example: a month starting on Wednesday (dayOfWeek 4) after a 31-day month starts
        // previousDay at 28; the inner loop then adds 29, 30 and 31 before day 1. The inner loop
        // only does work on the first pass, since leadingDay then equals dayOfWeek.
        for (int day = 1; day <= daysInMonth; day++) {
            while (leadingDay < dayOfWeek) {
                previousDay++;
                leadingDay++;
                column++;
                list.add(SchedulesCalendarModel.createDay(previousDay, previousMonth, year, false, SchedulesConstants.TYPE_DAY));
            }
            list.add(SchedulesCalendarModel.createDay(day, month, year, true, SchedulesConstants.TYPE_DAY));

            // column also counts the leading cells, so a row closes after every seventh cell of
            // either month.
            if (++column == 7) {
                list.add(SchedulesCalendarModel.createDivider());
                rows++;
                column = 0;
            }
        }

        /*
         * For getting
         * the days of next month, until six weeks are filled
         */

        int nextDay = 1;
        // Fills the partial row, then whole rows, until six exist; at most 6 leading cells plus 31
        // days make 37, fewer than 42, so at least one trailing cell is always added.
        while (rows < 6) {
            for (; column < 7; column++) {
                // Trailing days count up from 1 across rows, so a second trailing row continues
                // where the first stopped.
                list.add(SchedulesCalendarModel.createDay(nextDay, month + 1, year, false, SchedulesConstants.TYPE_DAY));
                nextDay++;
            }
            list.add(SchedulesCalendarModel.createDivider());
            rows++;
            column = 0;
        }
        return list;
    }

    public static String[] getNameOfDays() {

        String[] name = new String[7];
        name[0] = "SUN";
        name[1] = "MON";
        name[2] = "TUE";
        name[3] = "WED";
        name[4] = "THU";
        name[5] = "FRI";
        name[6] = "SAT";
        return name;
    }

    public static List<String> getMonthList() {
        List<String> list = new ArrayList<>();
        list.add("January");
        list.add("February");
        list.add("March");
        list.add("April");
        list.add("May");
        list.add("June");
        list.add("July");
        list.add("August");
        list.add("September");
        list.add("October");
        list.add("November");
        list.add("December");
        return list;
    }

    /**
     * Converts "yyyy-MM-dd" text to "MMM dd, yyyy" in the default locale; returns null when the
     * text cannot be parsed.
     */
    public static String getDateInWords(String _date) {
        SimpleDateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd");
        SimpleDateFormat outputFormat = new SimpleDateFormat("MMM dd, yyyy");
        try {
            return outputFormat.format(inputFormat.parse(_date));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static int getYear() {
        return mYear;
    }

    private static void setYear(int year) {
        mYear = year;
    }

    public static int getMonth() {
        return mMonth;
    }

    private static void setMonth(int month) {
        mMonth = month;
    }

    /**
     * index follows Calendar.DAY_OF_WEEK, 1 for Sunday through 7 for Saturday; values outside 1 to
     * 7 throw ArrayIndexOutOfBoundsException.
     */
    public static String getDayOfWeekAsString(int index) {

        String[] dow = new String[] {
                "Sunday",
                "Monday",
                "Tuesday",
                "Wednesday",
                "Thursday",
                "Friday",
                "Saturday",
        };
        return dow[index - 1];
    }

    /**
     * index runs from 0, one time event, to 4, monthly; any other value throws.
     */
    public static String getRepeatType(int index) {

        String[] repeatType = new String[] {
                "One time event",
                "Daily",
                "Every weekday",
                "Weekly",
                "Monthly",
        };
        return repeatType[index];
    }

    /**
     * Returns the reasons column of every row in schedule_change_request_reasons, in the order the
     * query yields them; an empty table gives an empty array.
     */
    public static String[] getReasons(Context context) {

        SQLiteDatabase db = RenbedorDatabase.getInstance(context).getWritableDatabase();
        Cursor cursor = db.rawQuery("SELECT * FROM schedule_change_request_reasons", null);
        List<String> list = new ArrayList<>();

        while (cursor.moveToNext()) {
            list.add(cursor.getString(cursor.getColumnIndex("reasons")));
        }
        cursor.close();
        return list.toArray(new String[list.size()]);
    }
}
