/*
 * Computes sales-plan figures for an Android client from a local SQLite database: targets,
 * booking, van and invoiced sales, and remaining selling days for four time frames named by the
 * strings "Today", "Tomorrow", "This week" and "This month". The constructor loads the selling-day
 * list, the configured views and two target settings once, and later queries read these cached
 * values rather than the tables, so changes to those tables are not seen until a new instance is
 * built. Most public methods build SQL by concatenation, choosing tables, columns and WHERE
 * clauses from the time frame, and bind branch or grouping codes as arguments. Sales are summed as
 * money or as quantities depending on mTargetSetting, with quantities converted through unit
 * conversions or multiplied by a product size when size conversion is on. A small table of
 * per-branch daily targets is written, read back by date offset and pruned.
 */
package com.renbedor.android.plan.plan_sales;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;
import android.util.Pair;

import com.renbedor.android.main.RenbedorDatabase;
import com.renbedor.android.plan.plan_sales.repository.ViewSalesByBranchPerCategoryRepository;
import com.renbedor.android.util.DateTimeUtils;
import com.renbedor.android.util.UomUtils;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class PlanSalesUtils {
    /**
     * Returned by safeDivide whenever the input or the quotient is not a usable finite number.
     */
    private static final float SAFE_ZERO_FLOAT = 0f;
    /**
     * Display label of setting_1 from getTargetSetting, read once in the constructor; "By Value"
     * switches the sales methods to money totals, "By Smallest Unit" keeps converted quantities
     * unscaled, and any other value divides quantities by the product's largest conversion factor.
     */
    public String mTargetSetting;
    /**
     * Display label of setting_2 from getTargetSetting2; only "By Branch" and "By User By Branch"
     * let a branch code filter the target queries.
     */
    public String mTargetSetting2;
    /**
     * Shared by every query and by the writes to plan_branch_target_tomorrow; it must be assigned
     * before the constructor's loaders run because each of them queries it.
     */
    private SQLiteDatabase mDb;
    private Context mContext;
    /**
     * Calendar day-of-week constants on which selling happens; the day counters count only dates
     * whose weekday is in this list, so an empty list makes every count zero.
     */
    private ArrayList<Integer> mDaysList = new ArrayList<>();
    /**
     * Read for the "sub_without_tax" flag that picks the tax-exclusive or tax-inclusive price
     * columns in the value totals.
     */
    public SharedPreferences mSharedPreferences;

    /**
     * Raw function_columns text for the "views" setting, kept unsplit so isViewInEms can run
     * substring checks on it.
     */
    public String emsViews;

    /**
     * Loads state in dependency order: the database first, then selling days, views and the two
     * target settings, all of which query mDb; the preferences are only read by later sales
     * queries, so assigning them last is enough.
     */
    public PlanSalesUtils(Context context) {
        mContext = context;
        RenbedorDatabase renbedorDatabase = RenbedorDatabase.getInstance(context);
        mDb = renbedorDatabase.getReadableDatabase();
        mDaysList = list_selling_days();
        emsViews = getFunctionColumns("views");
        mTargetSetting = getTargetSetting();
        mTargetSetting2 = getTargetSetting2();
        mSharedPreferences = mContext.getSharedPreferences("renbedor", Context.MODE_PRIVATE);
    }

    /**
     * Reads the days column of selling_days_table; with several rows the loop leaves the value of
     * the last row read, and an empty table or any exception yields "".
     */
    public String get_selling_days() {
        String days = "";
        try {
            String query = "SELECT days FROM selling_days_table";
            Cursor cursor = mDb.rawQuery(query, null);
            if (cursor.moveToFirst()) {
                do {
                    days = cursor.getString(cursor.getColumnIndex("days"));
                } while (cursor.moveToNext());
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return days;
    }

    /**
     * Case-insensitive substring match on the raw views text, so with views "Sales
     * (Booking)::Sales (Van)" the argument "van" or "booking" gives true; planSetting must be
     * non-null.
     */
    public boolean isViewInEms(String planSetting) {
        return emsViews != null && emsViews.toLowerCase().contains(planSetting.toLowerCase());
    }

    /**
     * True only when the views text has at least one non-whitespace character.
     */
    public boolean hasConfiguredEmsViews() {
        return emsViews != null && !emsViews.trim().isEmpty();
    }

    /**
     * Returns function_columns of the last matching plan_settings row; the SQL already drops NULL
     * and empty values, and no match or an exception gives "".
     */
    private String getFunctionColumns(String functionName) {
        String functionColumns = "";
        try {
            String getColumns = "SELECT function_columns FROM plan_settings WHERE function_name = ? AND function_columns NOT NULL  AND function_columns <> ''";
            Cursor cursor = mDb.rawQuery(getColumns, new String[]{functionName});
            if (cursor.moveToFirst()) {
                do {
                    functionColumns = cursor.getString(cursor.getColumnIndex("function_columns"));
                } while (cursor.moveToNext());
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return functionColumns;
    }

    /**
     * Turns the stored "::"-separated setting into the short labels the screens use, such as
     * "Booking" or "Product"; an unknown function name or a missing setting gives an empty array.
     */
    public String[] getPlanSettings(String functionName) {
        String functionColumns = getFunctionColumns(functionName);
        ArrayList<String> functionColumnsAsArray = functionColumnsToArray(functionColumns, functionName);
        return functionColumnsAsArray.toArray(new String[functionColumnsAsArray.size()]);
    }

    /**
     * For "views" the whole lowercased text is searched for each known phrase, so labels always
     * come out in the order Booking, Actual, Van whatever the stored order; the other two settings
     * are split on "::" and each token is matched exactly, ignoring case, so their order and any
     * duplicates follow the stored text.
     */
    private ArrayList<String> functionColumnsToArray(String functionColumns, String functionName) {
        ArrayList<String> arrayList = new ArrayList<>();
        if (functionColumns != null && !functionColumns.equalsIgnoreCase("")) {
            // Example: "Today::This week" splits into "Today" and "This week", producing those two
            // labels in that order.
            String[] columns = functionColumns.split("::");
            String funcionColumnLowerCase = functionColumns.toLowerCase();

            switch (functionName) {
                case "views":
                    if (funcionColumnLowerCase.contains("Sales (Booking)".toLowerCase()))
                        arrayList.add("Booking");
                    if (funcionColumnLowerCase.contains("Sales (Actual)".toLowerCase()))
                        arrayList.add("Actual");
                    if (funcionColumnLowerCase.contains("Sales (Van)".toLowerCase()))
                        arrayList.add("Van");
                    break;
                case "sales_category":
                    for (String column : columns) {
                        if (column.equalsIgnoreCase("Sales by Product"))
                            arrayList.add("Product");
                        // equalsIgnoreCase ignores case on both sides, so lowercasing the literal
                        // does not change what matches.
                        if (column.equalsIgnoreCase("Sales by Branch".toLowerCase()))
                            arrayList.add("Branch");
                        if (column.equalsIgnoreCase("Sales by Brand".toLowerCase()))
                            arrayList.add("Brand");
                        if (column.equalsIgnoreCase("Sales by Product Group".toLowerCase()))
                            arrayList.add("Product Group");
                        if (column.equalsIgnoreCase("Sales by Product Category".toLowerCase()))
                            arrayList.add("Product Category");
                        if (column.equalsIgnoreCase("Sales by Branch Per Category".toLowerCase()))
                            arrayList.add("Branch Per Category");
                    }
                    break;
                case "timeframes":
                    for (String column : columns) {
                        if (column.equalsIgnoreCase("This month"))
                            arrayList.add("This month");
                        if (column.equalsIgnoreCase("Today"))
                            arrayList.add("Today");
                        if (column.equalsIgnoreCase("Tomorrow"))
                            arrayList.add("Tomorrow");
                        if (column.equalsIgnoreCase("This week"))
                            arrayList.add("This week");
                    }
                    break;
            }
        }
        return arrayList;
    }

    /**
     * Maps digits in the stored text to weekdays, 1 for Monday through 7 for Sunday; each digit is
     * tested once, so a weekday is added at most once and the list is in Monday-to-Sunday order.
     * Example: "135" gives MONDAY, WEDNESDAY, FRIDAY.
     */
    private ArrayList<Integer> list_selling_days() {
        ArrayList<Integer> weekDays = new ArrayList<>();
        String sellingDays = get_selling_days();
        // An empty string, including the one returned after a read failure, leaves the list empty.
        if (!sellingDays.equalsIgnoreCase("")) {
            if (sellingDays.contains("1")) //Mon
            {
                weekDays.add(Calendar.MONDAY);

            }
            if (sellingDays.contains("2")) //Tue
            {
                weekDays.add(Calendar.TUESDAY);

            }
            if (sellingDays.contains("3")) //Wed
            {
                weekDays.add(Calendar.WEDNESDAY);

            }
            if (sellingDays.contains("4")) //Thu
            {
                weekDays.add(Calendar.THURSDAY);

            }
            if (sellingDays.contains("5")) //Fri
            {
                weekDays.add(Calendar.FRIDAY);

            }
            if (sellingDays.contains("6")) //Sat
            {
                weekDays.add(Calendar.SATURDAY);

            }
            if (sellingDays.contains("7")) //Sun
            {
                weekDays.add(Calendar.SUNDAY);
            }
        }
        return weekDays;
    }

    /**
     * Number of selling days a target is spread over: month and week count the remaining selling
     * days including today, and every other time frame, "Today" and "Tomorrow" included, returns
     * 1.
     */
    public int getRemaindingDaysForSelectedTimeFrame(String timeFrame) {
        switch (timeFrame) {
            case "This month":
                return getRemainingSellingDaysOfTheMonth();
            case "This week":
                return remainingSellingDaysOfTheWeek();
            default:
                return 1;
        }
    }

    /**
     * Returns 0 instead of infinity or NaN. Example: 300f / 3 gives 100f, while 300f / 0, a
     * negative divisor or a NaN numerator all give 0f.
     */
    static float safeDivide(float num, int denom) {
        if (!Float.isFinite(num) || denom <= 0) return SAFE_ZERO_FLOAT;
        float out = num / denom;
        return Float.isFinite(out) ? out : SAFE_ZERO_FLOAT;
    }


    /**
     * Counts selling days from now up to the same time on the last day of the month, both ends
     * included. Example: on the 29th of a 30-day month where both remaining days are in mDaysList,
     * the result is 2.
     */
    private int getRemainingSellingDaysOfTheMonth() {
        Calendar startCal;
        Calendar endCal;

        startCal = Calendar.getInstance();
        endCal = Calendar.getInstance();
        // endCal is created after startCal, so its time of day is equal or a few milliseconds
        // later, which lets the month's last day be counted.
        endCal.set(Calendar.DAY_OF_MONTH, startCal.getActualMaximum(Calendar.DAY_OF_MONTH));

        return getNumberOfSellingDaysBetween(startCal, endCal);
    }

    /**
     * Example: on a Thursday with Monday to Saturday as selling days, Thursday, Friday and
     * Saturday are counted, giving 3.
     */
    private int remainingSellingDaysOfTheWeek() {
        int i = 0;
        Calendar weekStart = Calendar.getInstance();
        Calendar weekEnd = Calendar.getInstance();
        // The week runs Monday to Sunday whatever the default locale, so the end is the start of
        // the following Monday and Sunday is still counted.
        weekEnd.setFirstDayOfWeek(Calendar.MONDAY);
        weekEnd.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
        weekEnd.set(Calendar.HOUR_OF_DAY, 0);
        weekEnd.set(Calendar.MINUTE, 0);
        weekEnd.set(Calendar.SECOND, 0);
        // Calendar.add on DAY_OF_WEEK moves the date by whole days, rolling into the next month or
        // year when needed.
        weekEnd.add(Calendar.DAY_OF_WEEK, 7);

        i = getNumberOfSellingDaysBetween(weekStart, weekEnd);
        return i;
    }

    /**
     * Counts the weekday of start, then steps one day, stopping once start passes end; the body
     * runs before the test, so the start date is always examined even when it already lies after
     * end. start is changed in place, so callers must pass a Calendar they no longer need.
     */
    private int getNumberOfSellingDaysBetween(Calendar start, Calendar end) {
        int selligDaysCounter = 0;
        int isDateEqual = 1;

        // The flag changes only once start has moved past end.
        while (isDateEqual != 0) {
            int day = start.get(Calendar.DAY_OF_WEEK);

            // Calendar.DAY_OF_WEEK returns the same constants stored in mDaysList, so no mapping
            // is needed here.
            if (mDaysList.contains(day)) {
                selligDaysCounter++;
            }
            start.add(Calendar.DATE, 1);
            // Both calendars keep their time of day, so a step lands past end only when its
            // instant is later; an end set to midnight therefore drops its own day once start
            // carries a later time of day.
            if (start.compareTo(end) > 0) {
                isDateEqual = 0;
            }
        }
        return selligDaysCounter;
    }

    /**
     * Sums per-category targets for the time frame, limited to branches that exist in branches and
     * are scheduled in scheduled_branches for the same frame; the branch code narrows both parts
     * only under a branch-based setting2.
     */
    public float getTargetWithCategory(ViewSalesByBranchPerCategoryRepository mRepository,
                                       String timeFrame, String branchCode, boolean is8OzEnable) {
        float mTarget = 0f;

        String query = "SELECT CAST(SUM(target) AS FLOAT) FROM sales_target_per_product_per_categories";

        List<String> args = new ArrayList<>();

        boolean hasBranchFilter = false;
        // A branch filter is added only when the code is non-empty and setting2 targets branches;
        // under "By User" the code is ignored and targets of all scheduled branches are summed.
        if (branchCode != null && branchCode.length() > 0) {
            if (mTargetSetting2.equals("By Branch") || mTargetSetting2.equals("By User By Branch")) {
                hasBranchFilter = true;
                args.add(branchCode);
                query = query + " WHERE branch_code = ?";
            }
        }

        // The connector depends on whether a WHERE already exists, so the repository clause either
        // opens the WHERE or extends it with AND.
        query += mRepository.timeFrameQuery(hasBranchFilter ? "AND" : "WHERE", timeFrame, "scheduled_date");

        query = query + " AND branch_code IN " + "(SELECT code FROM branches)";

        // Passing args lets getBranchSchedule add a second branch placeholder only when the first
        // one was added, keeping placeholders and arguments equal in number: two copies of the
        // code with a branch filter, none without.
        query = query + " AND branch_code IN " + "(" + getBranchSchedule(mRepository.timeFrameQuery("WHERE", timeFrame, "scheduled_date"), branchCode, args) + ")";

        String[] arguments = args.toArray(new String[0]);

        Cursor cursor = mDb.rawQuery(query, arguments);

        // An aggregate always returns one row, so this reads the sum; when no targets match, the
        // sum is NULL rather than the row being absent.
        if (cursor.moveToFirst()) {
            mTarget = cursor.getFloat(0);
        }
        cursor.close();

        return mTarget;
    }

    /**
     * A non-empty args list signals that the outer query already binds a branch code, so the same
     * code is bound again for this subquery.
     */
    private String getBranchSchedule(String condition, String branchCode, List<String> args) {
        String query = " SELECT branch_code FROM scheduled_branches " + condition;

        if (!args.isEmpty()) {
            query += " AND branch_code =? ";
            args.add(branchCode);
        }

        return query;
    }


    /**
     * For "This month" and "This week" the full monthly target from sales_targets is added to the
     * category target; for "Today" and "Tomorrow" the monthly target is first spread over the
     * remaining selling days of the month. Any other time frame returns 0.
     */
    public float getTargetForSelectedTimeFrame(String timeFrame, String branchCode, boolean is8OzEnable) {
        float averageDailyTargetForBranchWithCategory = 0f;
        float targetWithCategory = 0f;
        float higherTarget = 0f;
        Calendar calendar = Calendar.getInstance();
        ViewSalesByBranchPerCategoryRepository mRepository = new ViewSalesByBranchPerCategoryRepository(mContext);
        // Calendar.MONTH is 0-based, matching the array index, and yields the month column name
        // used in sales_targets.
        String month = getMonthNameFromSalesTargetTable(calendar.get(Calendar.MONTH));
        float actualTarget = getActualTargetFromSelectedMonth(month, branchCode, is8OzEnable);

        targetWithCategory = getTargetWithCategory(mRepository, timeFrame, branchCode, is8OzEnable);

        switch (timeFrame) {
            case "This month":
                averageDailyTargetForBranchWithCategory = actualTarget + targetWithCategory;
                break;
            case "This week":
                averageDailyTargetForBranchWithCategory = actualTarget + targetWithCategory;
                break;
            case "Today":
                higherTarget = (float) getRemainingSellingDaysOfTheMonth();
                // Example: a monthly target of 2000 with 20 remaining selling days gives 100 plus
                // the category target; with no selling days configured the divisor is 0 and
                // safeDivide contributes 0.
                averageDailyTargetForBranchWithCategory = safeDivide(actualTarget, (int) higherTarget) + targetWithCategory;
                break;
            case "Tomorrow":
                higherTarget = (float) getRemainingSellingDaysOfTheMonth();
                // Uses the same month-based daily share as "Today", so both one-day frames get the
                // same value from this part.
                averageDailyTargetForBranchWithCategory = safeDivide(actualTarget, (int) higherTarget) + targetWithCategory;
                break;
            default:
                break;
        }

        return averageDailyTargetForBranchWithCategory;
    }

    /**
     * Read fresh from the database on each call; true only when convert_oz_settings has value 1
     * and sales_target_settings has a sales row whose setting_1 is "volume biggest".
     */
    public boolean is8OzEnable() {
        boolean is8Oz = false;
        boolean isSalesAndVolBiggest = false;
        String query = "SELECT * FROM general_settings WHERE settings =?";
        Cursor cursor = mDb.rawQuery(query, new String[]{"convert_oz_settings"});

        if (cursor.moveToFirst()) {
            is8Oz = cursor.getInt(cursor.getColumnIndex("value")) == 1;
        }
        cursor.close();

        String query2 = "SELECT * FROM sales_target_settings WHERE kpi =? AND setting_1 =?";
        Cursor cursor2 = mDb.rawQuery(query2, new String[]{"sales", "volume biggest"});
        // Only the presence of such a row matters, so several matching rows count the same as one.
        isSalesAndVolBiggest = cursor2.getCount() > 0;

        cursor2.close();

        return is8Oz && isSalesAndVolBiggest;
    }

    /**
     * Sums sales_target from scheduled_branches over the frame's dates, optionally for one branch.
     * "Today" binds today's date held in startDate, "Tomorrow" binds tomorrow's date held in
     * endDate, and the two ranges bind a start and end pair.
     */
    public float getSalesTargetForSelectedTimeFrame(String timeFrame, String branchCode) {
        float salesTarget = 0f;

        String startDate = DateTimeUtils.getDate();
        String endDate = "";

        String getTarget = "SELECT CAST(SUM(sales_target) AS FLOAT) FROM scheduled_branches";
        String getTargetCriteria = "";

        switch (timeFrame) {
            case "This month":
                // The date pair comes from DateTimeUtils and is bound to the BETWEEN placeholders
                // as start then end.
                Pair<String, String> dates = DateTimeUtils.getBetweenDates(5);
                startDate = dates.first;
                endDate = dates.second;
                getTargetCriteria = " WHERE scheduled_date BETWEEN ? AND ?";
                break;
            case "This week":
                Pair<String, String> dates1 = DateTimeUtils.getDatesOfTheCurrentWeek();
                startDate = dates1.first;
                endDate = dates1.second;
                getTargetCriteria = " WHERE scheduled_date BETWEEN ? AND ?";
                Log.v("ETETETET", startDate + " " + endDate);
                break;
            case "Today":
                getTargetCriteria = " WHERE scheduled_date = ?";
                Log.v("ETETETET", DateTimeUtils.getDate());
                break;
            case "Tomorrow":
                endDate = DateTimeUtils.getDateTomorrow();
                getTargetCriteria = " WHERE scheduled_date = ?";
                break;
        }

        // The branch clause needs an existing WHERE, so it is added only after a known time frame
        // produced one.
        if (!getTargetCriteria.isEmpty() && branchCode != null && branchCode.length() > 0) {
            getTargetCriteria += " AND branch_code = ?";
        }

        Cursor cursor = null;
        String query = getTarget.concat(getTargetCriteria);

        // The argument arrays mirror the placeholders built above: one date for the one-day
        // frames, two for the ranges, with the branch code last when given.
        if (branchCode != null && branchCode.length() > 0) {
            if (timeFrame.equals("Today") || "Tomorrow".equals(timeFrame)) {
                // Only in the "Tomorrow" case does endDate hold a single date, so it is bound
                // instead of startDate.
                if (timeFrame.equals("Tomorrow")) {
                    cursor = mDb.rawQuery(query, new String[]{endDate, branchCode});
                } else {
                    cursor = mDb.rawQuery(query, new String[]{startDate, branchCode});
                }
            } else {
                cursor = mDb.rawQuery(query, new String[]{startDate, endDate, branchCode});
            }
        } else {
            if (timeFrame.equals("Today") || "Tomorrow".equals(timeFrame)) {
                if (timeFrame.equals("Tomorrow")) {
                    cursor = mDb.rawQuery(query, new String[]{endDate});
                } else {
                    cursor = mDb.rawQuery(query, new String[]{startDate});
                }
            } else {
                cursor = mDb.rawQuery(query, new String[]{startDate, endDate});
            }
        }

        if (cursor.moveToFirst()) {
            Float result = cursor.getFloat(0);
            salesTarget = result != null ? result.floatValue() : 0;
        }
        cursor.close();

        return salesTarget;
    }

    /**
     * Counts scheduled visits flagged so_gen_visit = 1 from the first to the last day of the
     * current month. SQLite's 'now' is UTC, so near midnight this month can differ from the
     * device's local month.
     */
    public int getOgvForCurrentMonth() {
        int ogv = 0;
        String query = "SELECT count(*) FROM scheduled_branches WHERE so_gen_visit = 1 " +
                "AND date(scheduled_date) BETWEEN date('now','start of month') " +
                "AND date('now','start of month','+1 month','-1 day')";

        Cursor cursor = mDb.rawQuery(query, null);

        if (cursor.moveToFirst()) {
            ogv = cursor.getInt(0);
        }

        cursor.close();

        return ogv;
    }

    /**
     * strftime('%w') gives 0 for Sunday through 6 for Saturday. 'weekday 1' keeps a Monday and
     * otherwise jumps to the next Monday, so on other days 7 days are taken back to reach this
     * week's Monday; 'weekday 0' gives the coming Sunday, or today on a Sunday. The range is thus
     * Monday to Sunday of the current week.
     */
    public int getOgvForCurrentWeek() {
        int ogv = 0;
        String query = "";
        String getStringDay = "SELECT STRFTIME('%w',DATE('now'))";

        Cursor cursor1 = mDb.rawQuery(getStringDay, null);

        if (cursor1.moveToFirst()) {
            // Example: on a Wednesday, 'weekday 1' lands on next Monday, minus 7 days gives this
            // Monday, and 'weekday 0' gives this Sunday.
            if (cursor1.getInt(0) == 1) {
                query = "SELECT count(*) FROM scheduled_branches WHERE so_gen_visit = 1 " +
                        "AND date(scheduled_date) BETWEEN date('now', 'weekday 1')" +
                        " AND date('now','weekday 0')";
            } else {
                query = "SELECT count(*) FROM scheduled_branches WHERE so_gen_visit = 1 " +
                        "AND date(scheduled_date) BETWEEN date('now', 'weekday 1','-7 days')" +
                        " AND date('now','weekday 0')";
            }
        }

        cursor1.close();

        // Runs the range query chosen above to count the visits.
        Cursor cursor = mDb.rawQuery(query, null);

        if (cursor.moveToFirst()) {
            ogv = cursor.getInt(0);
        }

        cursor.close();

        return ogv;
    }

    /**
     * Passes today's date from the device calendar, or the next day for "Tomorrow"; the week and
     * month frames pass today and let the worker choose the range.
     */
    public float getBookingSalesForSelectedTimeFrame(String timeFrame, String branchCode,
                                                     boolean mIs8OzEnable) {
        float bookingSales = 0f;
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);

        switch (timeFrame) {
            case "Today":
                bookingSales = getBookingSalesFromSelectedDate(timeFrame, year, month, day, branchCode, mIs8OzEnable);
                break;
            case "Tomorrow":
                // Calendar is lenient by default, so day + 1 past the month's end rolls over; for
                // example 31 January becomes 1 February in the worker's calendar.set.
                bookingSales = getBookingSalesFromSelectedDate(timeFrame, year, month, day + 1, branchCode, mIs8OzEnable);
                break;
            case "This week":
                bookingSales = getBookingSalesFromSelectedDate(timeFrame, year, month, day, branchCode, mIs8OzEnable);
                break;
            case "This month":
                bookingSales = getBookingSalesFromSelectedDate(timeFrame, year, month, day, branchCode, mIs8OzEnable);
                break;
        }
        return bookingSales;
    }

    /**
     * Same date choice as the booking version, feeding the van transaction totals.
     */
    public float getVanSalesForSelectedTimeFrame(String timeFrame, String branchCode,
                                                 boolean mIs8OzEnable) {
        float vanSales = 0f;
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);

        switch (timeFrame) {
            case "Today":
                vanSales = getVanSalesFromSelectedDate(timeFrame, year, month, day, branchCode, mIs8OzEnable);
                break;
            case "Tomorrow":
                vanSales = getVanSalesFromSelectedDate(timeFrame, year, month, day + 1, branchCode, mIs8OzEnable);
                break;
            case "This week":
                vanSales = getVanSalesFromSelectedDate(timeFrame, year, month, day, branchCode, mIs8OzEnable);
                break;
            case "This month":
                vanSales = getVanSalesFromSelectedDate(timeFrame, year, month, day, branchCode, mIs8OzEnable);
                break;
        }
        return vanSales;
    }


    /**
     * Same date choice as the booking version, feeding the invoiced totals; the week and month
     * frames share one call.
     */
    public float getActualSalesForSelectedTimeFrame(String timeFrame, String branchCode,
                                                    boolean mIs8OzEnable) {
        float actualSales = 0f;
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);

        switch (timeFrame) {
            case "Today":
                actualSales = getActualSalesFromSelectedDate(timeFrame, year, month, day, branchCode, mIs8OzEnable);
                break;
            case "Tomorrow":
                actualSales = getActualSalesFromSelectedDate(timeFrame, year, month, day + 1, branchCode, mIs8OzEnable);
                break;
            case "This week":
            case "This month":
                actualSales = getActualSalesFromSelectedDate(timeFrame, year, month, day, branchCode, mIs8OzEnable);
                break;
        }
        return actualSales;
    }

    /**
     * Returns a single YYYY-MM-DD date for the one-day frames, or "start to end" for the week and
     * month, computed by SQLite from its UTC 'now'. Example: for a 30-day month the month frame
     * has the form YYYY-MM-01 to YYYY-MM-30.
     */
    public String getDateRangeForSelectedTimeFrame(String timeFrame) {
        String getDate = "";

        switch (timeFrame) {
            case "Today":
                getDate = "SELECT DATE('now')";
                break;
            case "Tomorrow":
                getDate = "SELECT DATE('now', '+1 day')";
                break;
            case "This week":
                String getStringDay = "SELECT STRFTIME('%w',DATE('now'))";

                Cursor cursor1 = mDb.rawQuery(getStringDay, null);

                if (cursor1.moveToFirst()) {
                    if (cursor1.getInt(0) == 1) {
                        getDate = "SELECT DATE('now', 'weekday 1') || ' to ' || DATE('now', 'weekday 0')";
                    } else {
                        getDate = "SELECT DATE('now', 'weekday 1', '-7 days') || ' to ' || DATE('now', 'weekday 0')";
                    }
                }

                cursor1.close();
                break;
            case "This month":
                // Start of month plus one month minus one day gives the month's last day whatever
                // its length.
                getDate = "SELECT DATE('now','start of month') || ' to ' || DATE('now','start of month','+1 month','-1 day')";
                break;
        }

        Cursor cursor = mDb.rawQuery(getDate, null);
        // Each known frame's SELECT yields exactly one row, so the first row holds the answer.
        cursor.moveToFirst();
        String date = cursor.getString(0);
        cursor.close();

        return date;
    }

    /**
     * Groups thousands and always shows two decimals, so 1234.5f becomes "1,234.50"; separators
     * follow the default locale and DecimalFormat rounds half-even.
     */
    public String roundOffAsString(float numberToRoundOff) {
        DecimalFormat formatter = new DecimalFormat("#,##0.00");
        return formatter.format(numberToRoundOff);
    }

    /**
     * Takes an index from 0 to 11 as given by Calendar.MONTH; these upper-case abbreviations are
     * used as column names of sales_targets, and an index outside that range throws
     * ArrayIndexOutOfBoundsException.
     */
    public String getMonthNameFromSalesTargetTable(int month) {
        String[] months = {"JAN", "FEB", "MAR", "APR", "MAY", "JUN", "JUL",
                "AUG", "SEP", "OCT", "NOV", "DEC"};

        return months[month];
    }

    /**
     * Sums the month column of sales_targets; with size conversion on, each value is multiplied by
     * the joined product size and only rows with a numeric-looking size and a month value other
     * than '0.00' are summed. A branch filter is bound only under a branch-based setting2,
     * otherwise arg stays null because the SQL has no placeholder.
     */
    private float getActualTargetFromSelectedMonth(String month, String branchCode,
                                                   boolean is8OzEnable) {
        float actualTarget = 0f;

        String getTarget;

        if (is8OzEnable) {
            // The month name is spliced into the SQL as a column name, so it must be one of the
            // names getMonthNameFromSalesTargetTable returns.
            getTarget = "SELECT CAST(SUM(" + month + " * size) AS FLOAT) FROM sales_targets " +
                    "JOIN products ON product_code = item_code";
        } else {
            getTarget = "SELECT CAST(SUM(" + month + ") AS FLOAT) FROM sales_targets";
        }

        String[] arg = null;
        if (branchCode != null && branchCode.length() > 0) {
            if (mTargetSetting2.equals("By Branch") || mTargetSetting2.equals("By User By Branch")) {
                if (is8OzEnable) {
                    // The pattern accepts a size that starts with a digit followed by digits or
                    // dots and an optional comma group, such as "8" or "12.5".
                    getTarget += " WHERE branch_code =? AND size REGEXP '^[0-9][\\.\\d]*(,\\d+)?$' AND " + month + " != '0.00'";
                } else {
                    getTarget += " WHERE branch_code = ?";
                }
                arg = new String[]{branchCode};
            } else {
                if (is8OzEnable) {
                    getTarget += " WHERE size regexp '^[0-9][\\.\\d]*(,\\d+)?$' AND " + month + " != '0.00'";
                }
            }
        } else if (is8OzEnable) {
            getTarget += " WHERE size regexp '^[0-9][\\.\\d]*(,\\d+)?$' AND " + month + " != '0.00'";
        }

        Cursor cursor = mDb.rawQuery(getTarget, arg);

        if (cursor.moveToFirst()) {
            actualTarget = cursor.getFloat(0);
        }

        cursor.close();

        return actualTarget;
    }

    /**
     * Looks up the conversion value for the product and unit, the unit matched ignoring case,
     * multiplies it by the order count and, unless the setting is "By Smallest Unit", divides by
     * the product's largest conversion factor. Example: 3 orders of a unit worth 24 with a largest
     * factor of 24 give 72 / 24 = 3. No conversion row or any exception gives 0.
     */
    private float getUomConversion(String itemCode, int noOfOrder, String uom) {
        try {
            String uomQuery = "SELECT value FROM uom_conversions WHERE product_code = ? AND uom_from = ? COLLATE NOCASE";

            Cursor cursor = mDb.rawQuery(uomQuery, new String[]{itemCode, uom});
            int uomValue = 0;

            if (cursor.moveToFirst()) {
                do {
                    // When several rows match, the value of the last one read is used.
                    uomValue = cursor.getInt(0);
                } while (cursor.moveToNext());
            }

            cursor.close();

            if (mTargetSetting.equals("By Smallest Unit")) {
                return noOfOrder * uomValue;
            } else {
                float totalQty = noOfOrder * uomValue;
                float factorToBiggest = getFactorToBiggest(itemCode);
                // The factor is truncated to int before division; a factor below 1 becomes 0 and
                // safeDivide then returns 0.
                return safeDivide(totalQty, (int) factorToBiggest);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0f;
    }

    /**
     * MAX is an aggregate and always returns one row, so the default of 1 remains only when the
     * query throws; with no conversions the factor is read from a NULL MAX.
     */
    private float getFactorToBiggest(String product_code) {
        float factor = 1;

        try {
            String query = "SELECT max(value) FROM uom_conversions WHERE product_code = ?";

            Cursor cursor = mDb.rawQuery(query, new String[]{product_code});

            if (cursor.moveToFirst()) {
                do {
                    factor = cursor.getInt(0);
                } while (cursor.moveToNext());
            }

            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return factor;
    }

    /**
     * Totals bookings for the frame: under "By Value" it sums a header total with or without tax,
     * otherwise it walks each order item and adds its converted quantity, either size-weighted or
     * through getUomConversion.
     */
    private float getBookingSalesFromSelectedDate(String timeFrame, int year, int month, int day, String branchCode, boolean mIs8OzEnable) {
        Calendar calendar = Calendar.getInstance();
        // set keeps the current time of day; only the date part is formatted below.
        calendar.set(year, month, day);
        String timeCriteria = "";

        switch (timeFrame) {
            case "Today":
            case "Tomorrow":
                // The date is formatted from the device calendar in local time and inserted as a
                // literal, while the week frame below uses SQLite's UTC 'now'.
                timeCriteria = " WHERE STRFTIME('%Y-%m-%d', timestamp) = '" +
                        new SimpleDateFormat("yyyy-MM-dd").format(calendar.getTime()) + "'";
                break;
            case "This week":
                String getStringDay = "SELECT STRFTIME('%w',DATE('now'))";

                Cursor cursor1 = mDb.rawQuery(getStringDay, null);

                if (cursor1.moveToFirst()) {
                    if (cursor1.getInt(0) == 1) {
                        timeCriteria = " WHERE DATE(timestamp) BETWEEN DATE('now', 'weekday 1') AND DATE('now','weekday 0')";
                    } else {
                        timeCriteria = " WHERE DATE(timestamp) BETWEEN DATE('now', 'weekday 1', '-7 days') AND DATE('now','weekday 0')";
                    }
                }

                cursor1.close();
                break;
            case "This month":
                timeCriteria = " WHERE STRFTIME('%Y-%m', timestamp) = '" +
                        new SimpleDateFormat("yyyy-MM").format(calendar.getTime()) + "'";
                break;
        }
        // The branch code is bound as an argument; args stays null when there is no branch so the
        // argument count matches the placeholders.
        String[] args = null;
        if (branchCode != null && !branchCode.isEmpty()) {
            timeCriteria += " AND branch_code = ?";
            args = new String[]{branchCode};
        }

        // Under "By Value" the size conversion flag plays no part; only the quantity path below
        // reads it.
        Cursor cursor;
        if (mTargetSetting.equals("By Value")) {
            float totalSalesInPrice = 0f;

            String getTotal = "SELECT SUM(" +
                    (mSharedPreferences.getBoolean("sub_without_tax", false) ? "sub_w_out_tax_total" : "sub_w_tax_total") +
                    ") FROM booking_account_order_informations" + timeCriteria;

            cursor = mDb.rawQuery(getTotal, args);

            if (cursor.moveToFirst()) {
                totalSalesInPrice = cursor.getFloat(0);
                cursor.close();
            } else {
                cursor.close();
                return 0f;
            }

            return totalSalesInPrice;
        } else {
            float totalQty = 0f;

            String getTotal = "SELECT * FROM booking_account_order_items " +
                    "INNER JOIN booking_account_order_informations ON " +
                    "booking_account_order_items.system_id = " +
                    "booking_account_order_informations.system_id" + timeCriteria;

            cursor = mDb.rawQuery(getTotal, args);

            // moveToNext on a fresh cursor starts at the first row, so every joined item is
            // visited once.
            while (cursor.moveToNext()) {
                String code = cursor.getString(cursor.getColumnIndex("item_code"));
                int noOfOrder = cursor.getInt(cursor.getColumnIndex("no_of_order"));
                String uom = cursor.getString(cursor.getColumnIndex("unit"));

                if (mIs8OzEnable) {
                    // The second value of the pair from UomUtils.getSmallestConversion3 is
                    // multiplied by the product size from get8Oz, so products without a numeric
                    // size contribute 0.
                    double quantity = UomUtils.getSmallestConversion3(code,
                            noOfOrder, uom, mDb).second;
                    float target = get8Oz(code);
                    totalQty = (float) (totalQty + quantity * target);
                } else {
                    totalQty += getUomConversion(code, noOfOrder, uom);
                }
            }

            cursor.close();

            return totalQty;
        }
    }

    /**
     * Same structure as the booking total but over van transactions; the base clause excludes
     * cancelled transactions and every time frame keeps that filter, so an unrecognised frame sums
     * all non-cancelled ones.
     */
    private float getVanSalesFromSelectedDate(String timeFrame, int year, int month, int day, String branchCode, boolean mIs8OzEnable) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(year, month, day);
        String timeCriteria = " WHERE cancelled = 0";

        switch (timeFrame) {
            case "Today":
            case "Tomorrow":
                timeCriteria = " WHERE cancelled = 0 AND STRFTIME('%Y-%m-%d', transaction_date) = '" +
                        new SimpleDateFormat("yyyy-MM-dd").format(calendar.getTime()) + "'";
                break;
            case "This week":
                String getStringDay = "SELECT STRFTIME('%w',DATE('now'))";

                Cursor cursor1 = mDb.rawQuery(getStringDay, null);

                if (cursor1.moveToFirst()) {
                    if (cursor1.getInt(0) == 1) {
                        timeCriteria = " WHERE cancelled = 0 AND DATE(transaction_date) BETWEEN DATE('now', 'weekday 1') AND DATE('now','weekday 0')";
                    } else {
                        timeCriteria = " WHERE cancelled = 0 AND DATE(transaction_date) BETWEEN DATE('now', 'weekday 1', '-7 days') AND DATE('now','weekday 0')";
                    }
                }

                cursor1.close();
                break;
            case "This month":
                timeCriteria = " WHERE cancelled = 0 AND STRFTIME('%Y-%m', transaction_date) = '" +
                        new SimpleDateFormat("yyyy-MM").format(calendar.getTime()) + "'";
                break;
        }
        String[] args = null;
        if (branchCode != null && !branchCode.isEmpty()) {
            timeCriteria += " AND branch_code = ?";
            args = new String[]{branchCode};
        }


        Cursor cursor;
        if (mTargetSetting.equals("By Value")) {
            float totalSalesInPrice = 0f;
            // Value here is computed per item, quantity times the chosen price column, then summed
            // across the join.
            String getTotal = "SELECT SUM(quantity * " +
                    (mSharedPreferences.getBoolean("sub_without_tax", false) ? "price_without_tax" : "price_with_tax") +
                    ") FROM van_account_transaction_items " +
                    "INNER JOIN van_account_transactions ON " +
                    "van_account_transactions.transaction_id = van_account_transaction_items.transaction_id"
                    + timeCriteria;

            cursor = mDb.rawQuery(getTotal, args);

            if (cursor.moveToFirst()) {
                totalSalesInPrice = cursor.getFloat(0);
                cursor.close();
            } else {
                cursor.close();

                return 0f;
            }

            return totalSalesInPrice;
        } else {
            float totalQty = 0f;

            String getTotal = "SELECT * FROM van_account_transaction_items INNER JOIN van_account_transactions ON van_account_transaction_items.transaction_id = van_account_transactions.transaction_id" + timeCriteria;
            cursor = mDb.rawQuery(getTotal, args);

            while (cursor.moveToNext()) {
                String code = cursor.getString(cursor.getColumnIndex("product_item_code"));
                int quantity = cursor.getInt(cursor.getColumnIndex("quantity"));
                String uom = cursor.getString(cursor.getColumnIndex("uom"));

                if (mIs8OzEnable) {
                    double quantityConverted = UomUtils.getSmallestConversion3(code,
                            quantity, uom, mDb).second;
                    float target = get8Oz(code);
                    totalQty = (float) (totalQty + quantityConverted * target);
                } else {
                    totalQty += getUomConversion(code, quantity, uom);
                }
            }

            cursor.close();

            return totalQty;
        }
    }

    /**
     * Same structure as the booking total but over invoices dated by invoice_date; the value query
     * sums quantity_received times price and joins on invoice_number, while the quantity walk
     * reads quantity and joins on system_invoice_number.
     */
    private float getActualSalesFromSelectedDate(String timeFrame, int year, int month, int day,
                                                 String branchCode, boolean mIs8OzEnable) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(year, month, day);
        String timeCriteria = "";
        switch (timeFrame) {
            case "Today":
            case "Tomorrow":
                timeCriteria = " WHERE STRFTIME('%Y-%m-%d', invoice_date) = '" +
                        new SimpleDateFormat("yyyy-MM-dd").format(calendar.getTime()) + "'";
                break;
            case "This week":

                String getStringDay = "SELECT STRFTIME('%w',DATE('now'))";

                Cursor cursor1 = mDb.rawQuery(getStringDay, null);

                if (cursor1.moveToFirst()) {
                    if (cursor1.getInt(0) == 1) {
                        timeCriteria = " WHERE DATE(invoice_date) BETWEEN DATE('now', 'weekday 1') AND DATE('now','weekday 0')";
                    } else {
                        timeCriteria = " WHERE DATE(invoice_date) BETWEEN DATE('now', 'weekday 1', '-7 days') AND DATE('now','weekday 0')";
                    }
                }

                cursor1.close();
                break;
            case "This month":
                timeCriteria = " WHERE STRFTIME('%Y-%m', invoice_date) = '" +
                        new SimpleDateFormat("yyyy-MM").format(calendar.getTime()) + "'";
                break;
        }

        String[] args = null;
        if (branchCode != null && !branchCode.isEmpty()) {
            timeCriteria += " AND branch_code = ?";
            args = new String[]{branchCode};
        }

        Cursor cursor;
        if (mTargetSetting.equals("By Value")) {
            float totalSalesInPrice = 0f;

            String getTotal = "SELECT SUM(quantity_received * price) FROM actual_invoice_items " +
                    "INNER JOIN actual_invoices ON " +
                    "actual_invoices.invoice_number = actual_invoice_items.invoice_number" + timeCriteria;

            cursor = mDb.rawQuery(getTotal, args);

            if (cursor.moveToFirst()) {
                totalSalesInPrice = cursor.getFloat(0);
                cursor.close();
            } else {
                cursor.close();

                return 0f;
            }

            return totalSalesInPrice;
        } else {
            float totalQty = 0f;

            String getTotal = "SELECT * FROM actual_invoice_items " +
                    "INNER JOIN actual_invoices ON " +
                    "actual_invoice_items.system_invoice_number = " +
                    "actual_invoices.system_invoice_number" + timeCriteria;

            cursor = mDb.rawQuery(getTotal, args);

            while (cursor.moveToNext()) {
                String code = cursor.getString(cursor.getColumnIndex("product_code"));
                int quantity = cursor.getInt(cursor.getColumnIndex("quantity"));
                String uom = cursor.getString(cursor.getColumnIndex("unit_of_measure"));

                if (mIs8OzEnable) {
                    double quantityConverted = UomUtils.getSmallestConversion3(code,
                            quantity, uom, mDb).second;
                    float target = get8Oz(code);
                    totalQty = (float) (totalQty + quantityConverted * target);
                } else {
                    totalQty += getUomConversion(code, quantity, uom);
                }
            }

            cursor.close();

            return totalQty;
        }
    }

    /**
     * Picks table and column names for the category and sales type and hands them to
     * buildAndExecuteProductSalesQuery, which splices them into SQL. Each join pairs an item table
     * with its header or lookup table, and productItemCode is the grouping column compared with
     * the bound code.
     */
    public float getSalesBasedOnSalesTypeAndViewType(String salesCategory, String branchCode,
                                                     String salesType, String timeFrame) {
        float target = 0f;

        String
                ivPrice = "",
                ivQtyFrom = "",
                productTable = "",
                table = "",
                productItemProdName = "",
                ivProductCode = "",
                transTable = "",
                ivTransId = "",
                vaTransId = "",
                vaTransDate = "",
                productItemCode = "";

        if (salesCategory == "Sales by Product") {
            switch (salesType) {
                case "Booking":
                    ivPrice = "booking_account_order_items.w_tax";
                    ivQtyFrom = "booking_account_order_items.no_of_order";
                    productTable = "booking_account_order_informations";
                    table = "booking_account_order_items";
                    productItemProdName = "booking_account_order_informations.system_id";
                    ivProductCode = "booking_account_order_items.system_id";
                    vaTransDate = "booking_account_order_informations.timestamp";
                    productItemCode = "booking_account_order_items.item_code";
                    break;
                case "Actual":
                    ivPrice = "actual_invoice_items.price";
                    ivQtyFrom = "actual_invoice_items.quantity";
                    productTable = "actual_invoices";
                    table = "actual_invoice_items";
                    productItemProdName = "actual_invoices.system_invoice_number";
                    ivProductCode = "actual_invoice_items.system_invoice_number";
                    vaTransDate = "actual_invoices.invoice_date";
                    productItemCode = "actual_invoice_items.product_code";
                    break;
                case "Van":
                    ivPrice = "van_account_transaction_items.price_with_tax";
                    ivQtyFrom = "van_account_transaction_items.quantity";
                    productTable = "van_account_transactions";
                    table = "van_account_transaction_items";
                    productItemProdName = "van_account_transactions.transaction_id";
                    ivProductCode = "van_account_transaction_items.transaction_id";
                    vaTransDate = "van_account_transactions.transaction_date";
                    productItemCode = "van_account_transaction_items.product_item_code";
                    break;
            }
        } else if (salesCategory == "Sales by Product Group") {
            switch (salesType) {
                case "Actual":
                    ivPrice = "actual_invoice_items.price";
                    ivQtyFrom = "actual_invoice_items.quantity";
                    productTable = "pg_products";
                    table = "actual_invoice_items";
                    productItemProdName = "pg_products.item_code";
                    ivProductCode = "actual_invoice_items.product_code";
                    transTable = "actual_invoices";
                    ivTransId = "actual_invoice_items.system_invoice_number";
                    vaTransId = "actual_invoices.system_invoice_number";
                    vaTransDate = "actual_invoices.invoice_date";
                    productItemCode = "pg_products.product_group_id";
                    break;
                case "Van":
                    ivPrice = "van_account_transaction_items.price_with_tax";
                    ivQtyFrom = "van_account_transaction_items.quantity";
                    productTable = "pg_products";
                    table = "van_account_transaction_items";
                    productItemProdName = "pg_products.item_code";
                    ivProductCode = "van_account_transaction_items.product_item_code";
                    transTable = "van_account_transactions";
                    ivTransId = "van_account_transaction_items.transaction_id";
                    vaTransId = "van_account_transactions.transaction_id";
                    vaTransDate = "van_account_transactions.transaction_date";
                    productItemCode = "pg_products.product_group_id";
                    break;
                case "Booking":
                    ivPrice = "booking_account_order_items.no_of_order";
                    ivQtyFrom = "booking_account_order_items.w_tax";
                    productTable = "pg_products";
                    table = "booking_account_order_items";
                    productItemProdName = "pg_products.item_code";
                    ivProductCode = "booking_account_order_items.item_code";
                    vaTransDate = "booking_account_order_items.inserted_datetime";
                    productItemCode = "pg_products.product_group_id";
                    break;
            }
        } else if (salesCategory == "Sales by Brand") {
            switch (salesType) {
                case "Actual":
                    ivPrice = "actual_invoice_items.price";
                    ivQtyFrom = "actual_invoice_items.quantity";
                    productTable = "products";
                    table = "actual_invoice_items";
                    productItemProdName = "products.item_code";
                    ivProductCode = "actual_invoice_items.product_code";
                    transTable = "actual_invoices";
                    ivTransId = "actual_invoice_items.system_invoice_number";
                    vaTransId = "actual_invoices.system_invoice_number";
                    vaTransDate = "actual_invoices.invoice_date";
                    productItemCode = "products.brand";
                    break;
                case "Van":
                    ivPrice = "van_account_transaction_items.price_with_tax";
                    ivQtyFrom = "van_account_transaction_items.quantity";
                    productTable = "products";
                    table = "van_account_transaction_items";
                    productItemProdName = "products.item_code";
                    ivProductCode = "van_account_transaction_items.product_item_code";
                    transTable = "van_account_transactions";
                    ivTransId = "van_account_transaction_items.transaction_id";
                    vaTransId = "van_account_transactions.transaction_id";
                    vaTransDate = "van_account_transactions.transaction_date";
                    productItemCode = "products.brand";
                    break;
                case "Booking":
                    ivPrice = "booking_account_order_items.no_of_order";
                    ivQtyFrom = "booking_account_order_items.w_tax";
                    productTable = "products";
                    table = "booking_account_order_items";
                    productItemProdName = "products.item_code";
                    ivProductCode = "booking_account_order_items.item_code";
                    vaTransDate = "booking_account_order_items.inserted_datetime";
                    productItemCode = "products.brand";
                    break;
            }
        } else if (salesCategory == "Sales by Branch") {
            // For branches the join runs through the invoice or transaction header to branches,
            // and the grouping column is the header's branch_code.
            switch (salesType) {
                case "Actual":
                    ivPrice = "actual_invoice_items.price";
                    ivQtyFrom = "actual_invoice_items.quantity";
                    productTable = "actual_invoice_items";
                    table = "actual_invoices";
                    productItemProdName = "actual_invoice_items.system_invoice_number";
                    ivProductCode = "actual_invoices.system_invoice_number";
                    transTable = "branches";
                    ivTransId = "actual_invoices.branch_code";
                    vaTransId = "branches.code";
                    vaTransDate = "actual_invoices.invoice_date";
                    productItemCode = "actual_invoices.branch_code";
                    break;
                case "Van":
                    ivPrice = "van_account_transaction_items.price_with_tax";
                    ivQtyFrom = "van_account_transaction_items.quantity";
                    productTable = "van_account_transaction_items";
                    table = "van_account_transactions";
                    productItemProdName = "van_account_transaction_items.transaction_id";
                    ivProductCode = "van_account_transactions.transaction_id";
                    transTable = "branches";
                    ivTransId = "van_account_transactions.branch_code";
                    vaTransId = "branches.code";
                    vaTransDate = "van_account_transactions.transaction_date";
                    productItemCode = "van_account_transactions.branch_code";
                    break;
                case "Booking":
                    // Booking by branch sums the header total directly, so no price column is set
                    // and the builder's booking-by-branch query uses ivQtyFrom alone.
                    ivQtyFrom = "booking_account_order_informations.sub_w_tax_total";
                    productTable = "booking_account_order_informations";
                    table = "branches";
                    productItemProdName = "booking_account_order_informations.branch_code";
                    ivProductCode = "branches.code";
                    vaTransDate = "booking_account_order_informations.timestamp";
                    productItemCode = "branches.code";
                    break;
            }
        } else if (salesCategory == "Sales by Product Category") {
            switch (salesType) {
                case "Actual":
                    ivPrice = "actual_invoice_items.price";
                    ivQtyFrom = "actual_invoice_items.quantity";
                    productTable = "products";
                    table = "actual_invoice_items";
                    productItemProdName = "products.item_code";
                    ivProductCode = "actual_invoice_items.product_code";
                    transTable = "actual_invoices";
                    ivTransId = "actual_invoice_items.system_invoice_number";
                    vaTransId = "actual_invoices.system_invoice_number";
                    vaTransDate = "actual_invoices.invoice_date";
                    productItemCode = "products.category";
                    break;
                case "Van":
                    ivPrice = "van_account_transaction_items.price_with_tax";
                    ivQtyFrom = "van_account_transaction_items.quantity";
                    productTable = "products";
                    table = "van_account_transaction_items";
                    productItemProdName = "products.item_code";
                    ivProductCode = "van_account_transaction_items.product_item_code";
                    transTable = "van_account_transactions";
                    ivTransId = "van_account_transaction_items.transaction_id";
                    vaTransId = "van_account_transactions.transaction_id";
                    vaTransDate = "van_account_transactions.transaction_date";
                    productItemCode = "products.category";
                    break;
                case "Booking":
                    ivPrice = "booking_account_order_items.no_of_order";
                    ivQtyFrom = "booking_account_order_items.w_tax";
                    productTable = "products";
                    table = "booking_account_order_items";
                    productItemProdName = "products.item_code";
                    ivProductCode = "booking_account_order_items.item_code";
                    vaTransDate = "booking_account_order_items.inserted_datetime";
                    productItemCode = "products.category";
                    break;
            }
        }

        target = buildAndExecuteProductSalesQuery(salesType, salesCategory, timeFrame, branchCode,
                ivPrice, ivQtyFrom, productTable, table, productItemProdName, ivProductCode,
                transTable, ivTransId, vaTransId, vaTransDate, productItemCode);

        return target;
    }


    /**
     * Same mapping idea for a single product category: items are joined to products by item code
     * and filtered on products.category, with Booking summing the item's sub_w_tax column without
     * a header join.
     */
    public float getProductCategorySalesBasedOnSalesType(String productCategory,
                                                         String salesType,
                                                         String timeFrame) {
        float target = 0f;

        String
                ivPrice = "",
                ivQtyFrom = "",
                productTable = "",
                table = "",
                productItemProdName = "",
                ivProductCode = "",
                transTable = "",
                ivTransId = "",
                vaTransId = "",
                vaTransDate = "",
                productItemCode = "";

        switch (salesType) {
            case "Van":
                table = "van_account_transaction_items";
                ivProductCode = "van_account_transaction_items.product_item_code";
                ivTransId = "van_account_transaction_items.transaction_id";
                ivQtyFrom = "van_account_transaction_items.quantity";
                ivPrice = "van_account_transaction_items.price_with_tax";
                transTable = "van_account_transactions";
                vaTransId = "van_account_transactions.transaction_id";
                vaTransDate = "van_account_transactions.transaction_date";
                productItemCode = "products.category";
                productTable = "products";
                productItemProdName = "products.item_code";
                break;
            case "Actual":
                table = "actual_invoice_items";
                ivProductCode = "actual_invoice_items.product_code";
                ivTransId = "actual_invoice_items.system_invoice_number";
                ivQtyFrom = "actual_invoice_items.quantity";
                ivPrice = "actual_invoice_items.price";
                transTable = "actual_invoices";
                vaTransId = "actual_invoices.system_invoice_number";
                vaTransDate = "actual_invoices.invoice_date";
                productItemCode = "products.category";
                productTable = "products";
                productItemProdName = "products.item_code";
                break;
            case "Booking":
                table = "booking_account_order_items";
                ivProductCode = "booking_account_order_items.item_code";
                ivQtyFrom = "booking_account_order_items.sub_w_tax";
                vaTransDate = "booking_account_order_items.inserted_datetime";
                productItemCode = "products.category";
                productTable = "products";
                productItemProdName = "products.item_code";
                break;
        }

        target = buildAndExecuteProductSalesQueryForProductCategory(
                salesType, timeFrame, productCategory, ivPrice, ivQtyFrom,
                productTable, table, productItemProdName, ivProductCode,
                transTable, ivTransId, vaTransId, vaTransDate, productItemCode);

        return target;
    }

    /**
     * Builds the time clause on the date column and binds productCategory to the category
     * placeholder; Booking sums one column over two tables, the other types sum price times
     * quantity over three.
     */
    private float buildAndExecuteProductSalesQueryForProductCategory
            (String salesType,
             String timeFrame,
             String productCategory,
             String ivPrice,
             String ivQtyFrom,
             String productTable,
             String table,
             String productItemProdName,
             String ivProductCode,
             String transTable,
             String ivTransId,
             String vaTransId,
             String vaTransDate,
             String category) {
        String timeCriteria = "";
        switch (timeFrame) {
            case "Today":
                // 'now' is UTC in SQLite, so "Today" and "Tomorrow" here follow the UTC date.
                timeCriteria = " WHERE STRFTIME('%Y-%m-%d'," + vaTransDate +
                        ")=DATE('now')" + " AND " + category + "=?";
                break;
            case "Tomorrow":
                timeCriteria = " WHERE STRFTIME('%Y-%m-%d'," + vaTransDate +
                        ")=DATE('now', '+1 day')" + " AND " + category + "=?";
                break;
            case "This week":
                String getStringDay = "SELECT STRFTIME('%w',DATE('now'))";

                Cursor cursor1 = mDb.rawQuery(getStringDay, null);

                if (cursor1.moveToFirst()) {
                    if (cursor1.getInt(0) == 1) {
                        timeCriteria = " WHERE DATE("
                                + vaTransDate
                                + ") BETWEEN DATE('now', 'weekday 1') AND DATE('now','weekday 0')"
                                + " AND " + category + "=?";
                    } else {
                        timeCriteria = " WHERE DATE("
                                + vaTransDate
                                + ") BETWEEN DATE('now', 'weekday 1', '-7 days') AND DATE('now','weekday 0')"
                                + " AND " + category + "=?";
                    }
                }

                cursor1.close();
                break;
            case "This month":
                // Comparing month-year strings restricts rows to the current month of the current
                // year.
                timeCriteria = " WHERE strftime('%m-%Y'," + vaTransDate +
                        ") = strftime('%m-%Y', 'now')" + " AND " + category + "=?";
                break;
        }
        // With an unrecognised time frame there is no placeholder, so no argument is bound.
        String[] categoryArgs = timeCriteria.isEmpty() ? null : new String[]{String.valueOf(productCategory)};

        Cursor cursor;
        String query;
        // For Booking only the item table is joined to products, and ivQtyFrom alone is summed.
        if (salesType.equals("Booking")) {
            query = "SELECT CAST(SUM(" + ivQtyFrom + ") AS FLOAT)" +
                    " FROM " + productTable + " INNER JOIN " + table + " ON " +
                    productItemProdName + " = " + ivProductCode + timeCriteria;
        } else {
            query = "SELECT CAST(SUM(" + ivPrice + " * " + ivQtyFrom + ") AS FLOAT)" +
                    " FROM " + productTable + " INNER JOIN " + table + " ON " +
                    productItemProdName + " = " +
                    ivProductCode + " INNER JOIN " +
                    transTable + " ON " + ivTransId + " = " + vaTransId +
                    timeCriteria;
        }

        Log.d("SALESQUERY", timeFrame + " " + salesType + " " + query);

        cursor = mDb.rawQuery(query, categoryArgs);

        // An aggregate returns one row, so the 0 branch is reached only when the cursor returns
        // nothing.
        if (cursor.moveToNext()) {
            float sales = cursor.getFloat(0);
            cursor.close();
            return sales;
        } else {
            cursor.close();

            return 0f;
        }
    }


    /**
     * Shared builder for getSalesBasedOnSalesTypeAndViewType: the time clause ends by comparing
     * the grouping column to a placeholder bound to branchCode, which holds whatever code the
     * category groups by. Product sales join two tables; branch sales add a join to branches
     * except for Booking; other categories add a transaction join except for Booking.
     */
    private float buildAndExecuteProductSalesQuery(
            String salesType, String salesCategory, String timeFrame, String branchCode,
            String ivPrice, String ivQtyFrom, String productTable, String table,
            String productItemProdName, String ivProductCode, String transTable,
            String ivTransId, String vaTransId, String vaTransDate, String productItemCode) {
        float mTarget = 0f;

        String timeCriteria = "";

        switch (timeFrame) {
            case "Today":
                timeCriteria = " WHERE STRFTIME('%Y-%m-%d'," + vaTransDate +
                        ")=DATE('now')" + " AND " + productItemCode + "=?";
                break;
            case "Tomorrow":
                timeCriteria = " WHERE STRFTIME('%Y-%m-%d'," + vaTransDate +
                        ")=DATE('now', '+1 day')" + " AND " + productItemCode + "=?";
                break;
            case "This week":
                String getStringDay = "SELECT STRFTIME('%w',DATE('now'))";

                Cursor cursor1 = mDb.rawQuery(getStringDay, null);

                if (cursor1.moveToFirst()) {
                    if (cursor1.getInt(0) == 1) {
                        timeCriteria = " WHERE DATE("
                                + vaTransDate
                                + ") BETWEEN DATE('now', 'weekday 1') AND DATE('now','weekday 0')"
                                + " AND " + productItemCode + "=?";
                    } else {
                        timeCriteria = " WHERE DATE("
                                + vaTransDate
                                + ") BETWEEN DATE('now', 'weekday 1', '-7 days') AND DATE('now','weekday 0')"
                                + " AND " + productItemCode + "=?";
                    }
                }

                cursor1.close();
                break;
            case "This month":
                timeCriteria = " WHERE strftime('%m-%Y'," + vaTransDate +
                        ") = strftime('%m-%Y', 'now')" + " AND " + productItemCode + "=?";
                break;
        }
        String[] codeArgs = timeCriteria.isEmpty() ? null : new String[]{String.valueOf(branchCode)};

        Cursor cursor;
        String query;
        if (salesCategory == "Sales by Product") {
            query = "SELECT CAST(SUM(" + ivPrice + " * " + ivQtyFrom + ") AS FLOAT)" +
                    " FROM " + productTable + " INNER JOIN " + table + " ON " +
                    productItemProdName + " = " + ivProductCode + timeCriteria;

            // With size conversion on, quantity is multiplied by the size get8Oz finds for the
            // bound code, inserted into the SQL as a number; is8OzEnable reads the settings tables
            // again on each call.
            if (is8OzEnable()) {
                query = "SELECT CAST(SUM(" + ivQtyFrom + " * " + get8Oz(branchCode) + ") AS FLOAT)" +
                        " FROM " + productTable + " INNER JOIN " + table + " ON " +
                        productItemProdName + " = " + ivProductCode + timeCriteria;
            }
        } else if (salesCategory == "Sales by Branch") {
            // Booking by branch sums the header total column alone, without a price factor or
            // third join.
            if (salesType.equals("Booking")) {
                query = "SELECT CAST(SUM(" + ivQtyFrom + ") AS FLOAT)" +
                        " FROM " + productTable + " INNER JOIN " + table + " ON " +
                        productItemProdName + " = " + ivProductCode +
                        timeCriteria;
            } else {
                query = "SELECT CAST(SUM(" + ivPrice + " * " + ivQtyFrom + ") AS FLOAT)" +
                        " FROM " + productTable + " INNER JOIN " + table + " ON " +
                        productItemProdName + " = " + ivProductCode + " INNER JOIN " +
                        transTable + " ON " + ivTransId + " = " + vaTransId +
                        timeCriteria;
            }
        } else {
            if (salesType.equals("Booking")) {
                query = "SELECT CAST(SUM(" + ivQtyFrom + " * " + ivPrice + ") AS FLOAT)" +
                        " FROM " + productTable + " INNER JOIN " + table + " ON " +
                        productItemProdName + " = " + ivProductCode +
                        timeCriteria;
            } else {
                query = "SELECT CAST(SUM(" + ivPrice + " * " + ivQtyFrom + ") AS FLOAT)" +
                        " FROM " + productTable + " INNER JOIN " + table + " ON " +
                        productItemProdName + " = " +
                        ivProductCode + " INNER JOIN " +
                        transTable + " ON " + ivTransId + " = " + vaTransId +
                        timeCriteria;
            }
        }

        cursor = mDb.rawQuery(query, codeArgs);

        if (cursor.moveToNext()) {
            mTarget = cursor.getFloat(0);
        }

        cursor.close();

        return mTarget;
    }

    /**
     * Reads the current month's target from sales_targets for the first row whose given column
     * equals targetCode; the column name is spliced into the SQL. With size conversion on, the
     * target is scaled by the size of the product whose item_code equals targetCode, so a code
     * with no numeric size gives 0.
     */
    public float getTarget(String targetCode, String productOrBranchColumn,
                           boolean is8OzEnable) {
        float target = 0f;

        Calendar calendar = Calendar.getInstance();

        String month = getMonthNameFromSalesTargetTable(calendar.get(Calendar.MONTH));

        String getTarget = "SELECT CAST(" + month +
                " AS FLOAT) FROM sales_targets WHERE " + productOrBranchColumn + "=?";

        // Only the first matching row is read; later rows for the same code do not add to the
        // target.
        Cursor cursor = mDb.rawQuery(getTarget, new String[]{targetCode});

        if (cursor.moveToNext()) {
            target = cursor.getFloat(0);
        }

        cursor.close();

        if (is8OzEnable) {
            target = target * get8Oz(targetCode);
        }

        return target;
    }

    /**
     * Returns the size of the product when it matches the numeric pattern used in the target
     * queries, else 0; for example a size "8" gives 8f.
     */
    public float get8Oz(String product_code) {
        float size = 0f;

        Cursor cursor = mDb.rawQuery("SELECT size FROM products WHERE item_code =?" +
                " AND size REGEXP " + "'^[0-9][\\.\\d]*(,\\d+)?$'", new String[]{product_code});

        if (cursor.moveToNext()) {
            size = cursor.getFloat(0);
        }

        cursor.close();

        Log.v("PAO", product_code + "::" + size);

        return size;
    }

    /**
     * Reads setting_1 of the first sales_target_settings row and maps the stored codes to labels,
     * such as "value" to "By Value"; an unknown code is returned unchanged, and no row or an
     * exception gives "".
     */
    public String getTargetSetting() {
        String targetSetting = "";
        try {
            String query = "SELECT setting_1 FROM sales_target_settings";

            Cursor cursor = mDb.rawQuery(query, null);

            if (cursor.moveToFirst()) {
                targetSetting = cursor.getString(0);
            }

            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        switch (targetSetting) {
            case "volume smallest":
                targetSetting = "By Smallest Unit";
                break;
            case "volume biggest":
                targetSetting = "By Biggest Unit";
                break;
            case "value":
                targetSetting = "By Value";
                break;
        }

        return targetSetting;
    }

    /**
     * Same mapping for setting_2, for example "branch" to "By Branch"; the labels are compared
     * literally by getTargetWithCategory and getActualTargetFromSelectedMonth.
     */
    public String getTargetSetting2() {
        String targetSetting = "";
        try {
            String query = "SELECT setting_2 FROM sales_target_settings";

            Cursor cursor = mDb.rawQuery(query, null);

            if (cursor.moveToFirst()) {
                targetSetting = cursor.getString(0);
            }

            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        switch (targetSetting) {
            case "user_by_branch":
                targetSetting = "By User By Branch";
                break;
            case "branch":
                targetSetting = "By Branch";
                break;
            case "user":
                targetSetting = "By User";
                break;
            case "user_by_product_group":
                targetSetting = "By User By Product Group";
                break;
        }

        return targetSetting;
    }


    /**
     * Stores the target a branch set today for the next day, one row per branch per day: today's
     * row is updated when it exists and a new one is inserted otherwise. insertOrThrow throws
     * SQLException when the insert fails.
     */
    public void setBranchTargetForTomorrow(String branch_name, float target, String branchCode) {
        ContentValues cv = new ContentValues();
        cv.put("branch_code", branchCode);
        cv.put("branch_name", branch_name);
        cv.put("target", target);
        cv.put("datetime_set", DateTimeUtils.getDate());

        if (branchTargetDateExists(branchCode)) {
            // The update matches datetime_set exactly against SQLite's date('now'), while the
            // existence check compares date(datetime_set), so the row is updated only when the
            // stored text equals that date.
            mDb.update("plan_branch_target_tomorrow", cv,
                    "branch_code = ? AND datetime_set = date('now')", new String[]{branchCode});

            Log.d("EXISTS", "EXISTS");
        } else {
            mDb.insertOrThrow("plan_branch_target_tomorrow", null, cv);

            Log.d("DOESNTEXIST", "DOESNTEXISTS");
        }

    }

    /**
     * True when the branch has a row whose date part equals today's date as SQLite computes it in
     * UTC; any exception gives false.
     */
    public boolean branchTargetDateExists(String branchCode) {
        boolean exists = false;

        try {
            String query = "SELECT branch_code FROM plan_branch_target_tomorrow" +
                    " WHERE branch_code = ? AND date(datetime_set) = date('now')";

            Cursor cursor = mDb.rawQuery(query, new String[]{branchCode});

            exists = cursor.moveToFirst();

            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return exists;
    }

    /**
     * Like branchTargetDateExists but ignores the date, so a row saved on any day counts.
     */
    public boolean branchTargetExists(String branchCode) {
        boolean exists = false;

        try {
            String query = "SELECT branch_code FROM plan_branch_target_tomorrow" +
                    " WHERE branch_code = ?";

            Cursor cursor = mDb.rawQuery(query, new String[]{branchCode});

            exists = cursor.moveToFirst();

            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return exists;
    }

    /**
     * A target saved today is the one for "Tomorrow", and one saved yesterday is the one for
     * "Today"; for example a target saved on the 10th is read back on the 11th as that day's
     * target. Other frames add no date filter and read the first row returned; no row or an
     * exception gives 0.
     */
    public float getTargetSetForBranch(String branchCode, String timeFrame) {
        float target = 0f;

        String timeCondition = timeCondition(timeFrame);

        try {
            String query = "SELECT target FROM plan_branch_target_tomorrow" +
                    " WHERE branch_code = ? " + timeCondition;

            Cursor cursor = mDb.rawQuery(query, new String[]{branchCode});

            Log.d("12345", query);

            if (cursor.moveToFirst()) {
                target = cursor.getFloat(0);
            }

            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return target;
    }

    /**
     * The clause starts with AND because it is appended after the branch_code condition.
     */
    private String timeCondition(String timeFrame) {
        String timeCondition = "";
        // Both checks run, but a frame can equal only one of the two names, so at most one clause
        // is set.
        if (timeFrame.equalsIgnoreCase("Tomorrow")) {
            timeCondition = "AND date(datetime_set) = date('now')";
        }

        if (timeFrame.equalsIgnoreCase("Today")) {
            timeCondition = "AND date(datetime_set) = date('now','-1 day')";
        }
        return timeCondition;
    }


    /**
     * Only logs SQLite's date('now'); nothing is returned or stored.
     */
    public void doThis() {
        try {
            String query = "SELECT date('now')";
            Cursor cursor = mDb.rawQuery(query, null);
            String todayDate = "";

            if (cursor.moveToFirst()) {
                todayDate = cursor.getString(0);
            }

            Log.d("DoThis", "SELECT date('now') --> " + todayDate);

            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Removes rows dated before yesterday, keeping today's and yesterday's, which are the only
     * rows timeCondition can still select. Example: on the 12th, rows from the 10th and earlier go
     * and the 11th stays. The comparison is textual on datetime_set.
     */
    public void deleteDailyTargetSetTwoDaysAgo() {
        mDb.delete("plan_branch_target_tomorrow", "datetime_set < date('now','-1 day')", null);
    }
}
