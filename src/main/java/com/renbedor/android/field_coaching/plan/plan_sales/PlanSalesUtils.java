/*
 * Reads a local SQLite database to compute sales-plan figures: targets, booked, van and invoiced
 * sales, visit counts and per-branch daily targets, each for a chosen time frame ("Today",
 * "Tomorrow", "This week" or "This month"). The context constructor opens the database and caches
 * three settings that later calls read. These are the selling weekdays, the configured views text,
 * and the target setting that picks between value totals and unit-converted volumes. Time-frame
 * methods build SQL date conditions from SQLite's 'now' or from a Java Calendar, then sum or count
 * rows. Branch targets are stored by setBranchTargetForTomorrow and read back by
 * getTargetSetForBranch, and deleteDailyTargetSetTwoDaysAgo prunes old rows from the same table.
 */
package com.renbedor.android.field_coaching.plan.plan_sales;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.renbedor.android.main.RenbedorDatabase;
import com.renbedor.android.util.DateTimeUtils;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

public class PlanSalesUtils {

    /**
     * Kept from the constructor; only the context constructor sets it.
     */
    private Context mContext;
    /**
     * Shared by every query method; it is null when the no-argument constructor is used.
     */
    private SQLiteDatabase mDb;
    /**
     * Calendar weekday constants (Calendar.SUNDAY is 1 through Calendar.SATURDAY is 7) for the
     * configured selling days. getNumberOfSellingDaysBetween tests membership against it.
     */
    private ArrayList<Integer> mDaysList = new ArrayList<Integer>();
    /**
     * Raw function_columns text for the "views" setting, matched by substring in isViewInEms.
     */
    public String emsViews;
    /**
     * One of "By Value", "By Smallest Unit" or "By Biggest Unit", or any unmapped stored text.
     * Every sales-summing method branches on it.
     */
    public String mTargetSetting;

    /**
     * Leaves the database, selling days and settings unset, so only methods that touch none of
     * them, such as roundOffAsString and getMonthNameFromSalesTargetTable, can be used on such an
     * instance.
     */
    public PlanSalesUtils () {}

    public PlanSalesUtils(Context context) {
        mContext = context;
        // The database must be assigned first, because the three calls below each run a query
        // through it.
        mDb = RenbedorDatabase.getInstance(context).getReadableDatabase();
        mDaysList = list_selling_days();
        emsViews = getFunctionColumns("views");
        mTargetSetting = getTargetSetting();
    }

    /**
     * Returns the days column of the last row read, or an empty string when the table has no rows
     * or the query throws.
     */
    public String get_selling_days() {
        String daysList = "";
        try {
            String query = "SELECT days FROM selling_days_table";
            Cursor cursor = mDb.rawQuery(query, null);
            if (cursor.moveToFirst()) {
                do {
                    // Each row overwrites the previous value, so with several rows only the last
                    // one counts.
                    daysList = cursor.getString(cursor.getColumnIndex("days"));
                } while (cursor.moveToNext());
            }
            cursor.close();
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        return daysList;
    }

    /**
     * Case-insensitive substring test against the cached "views" text; for example "booking"
     * matches a setting containing "Sales (Booking)". Returns false when the cached text is null,
     * which happens when the stored column is NULL.
     */
    public boolean isViewInEms(String hasThisView) {
        if(emsViews != null) {
            if (emsViews.toLowerCase().contains(hasThisView.toLowerCase())) {
                return true;
            } else {
                return false;
            }
        } else {
            return false;
        }
    }

    /**
     * Returns the function_columns text for the given function name; the last matching row wins,
     * and an empty string comes back when nothing matches or the query fails.
     */
    private String getFunctionColumns(String functionName) {
        String functionColumns = "";
        try {
            String query = "SELECT function_columns FROM plan_settings WHERE function_name = ?";
            Cursor cursor = mDb.rawQuery(query, new String[] {String.valueOf(functionName)});
            if (cursor.moveToFirst()) {
                do {
                    functionColumns = cursor.getString(cursor.getColumnIndex("function_columns"));
                } while (cursor.moveToNext());
            }
            cursor.close();
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        return functionColumns;
    }

    /**
     * Translates the stored settings text for one function into display labels, in the fixed order
     * the checks run, not the order of the stored text.
     */
    public String[] getPlanSettings(String whatUItWant) {
        ArrayList<String> theArray = functionColumnsToArray(getFunctionColumns(whatUItWant), whatUItWant);
        return theArray.toArray(new String[theArray.size()]);
    }

    /**
     * An empty settings string or an unknown function name yields an empty list.
     */
    private ArrayList<String> functionColumnsToArray(String functionColumns, String function) {
        ArrayList<String> array = new ArrayList<String>();
        if(!functionColumns.equalsIgnoreCase("")) {
            // Lower-casing once lets every check below be case-insensitive, because each search
            // phrase is lower-cased too.
            String fcLowerCase = functionColumns.toLowerCase();
            // cases fall through: time frames also check categories and views, categories also check views
            switch (function) {
                case "timeframes":
                    if (fcLowerCase.contains("This month".toLowerCase()))
                        array.add("This month");
                    if (fcLowerCase.contains("Today".toLowerCase()))
                        array.add("Today");
                    if (fcLowerCase.contains("Tomorrow".toLowerCase()))
                        array.add("Tomorrow");
                    if (fcLowerCase.contains("This week".toLowerCase()))
                        array.add("This week");
                case "sales_category":
                    // "Sales by Product" is a prefix of "Sales by Product Group", so the group
                    // phrase is removed before testing. For "Sales by Product Group, Sales by
                    // Brand" the remaining text holds no "sales by product", so "Product" is not
                    // added, while "Brand" and "Product Group" are.
                    if (fcLowerCase.replace("Sales by Product Group".toLowerCase(), "").contains("Sales by Product".toLowerCase()))
                        array.add("Product");
                    if (fcLowerCase.contains("Sales by Branch".toLowerCase()))
                        array.add("Branch");
                    if (fcLowerCase.contains("Sales by Brand".toLowerCase()))
                        array.add("Brand");
                    if (fcLowerCase.contains("Sales by Product Group".toLowerCase()))
                        array.add("Product Group");
                case "views":
                    if (fcLowerCase.contains("Sales (Booking)".toLowerCase()))
                        array.add("Booking");
                    if (fcLowerCase.contains("Sales (Actual)".toLowerCase()))
                        array.add("Actual");
                    if (fcLowerCase.contains("Sales (Van)".toLowerCase()))
                        array.add("Van");
                    break;
            }
        }
        return array;
    }

    /**
     * Maps each digit 1 to 7 found anywhere in the stored text to a weekday, with 1 as Monday and
     * 7 as Sunday. For example "1,3,5" gives MONDAY, WEDNESDAY and FRIDAY, and no digits gives an
     * empty list.
     */
    private ArrayList<Integer> list_selling_days() {
        String days = get_selling_days();
        ArrayList<Integer> list = new ArrayList<Integer>();
        if(!days.equalsIgnoreCase(""))
        {
            if (days.contains("1"))
                list.add(Calendar.MONDAY);
            if (days.contains("2"))
                list.add(Calendar.TUESDAY);
            if (days.contains("3"))
                list.add(Calendar.WEDNESDAY);
            if (days.contains("4"))
                list.add(Calendar.THURSDAY);
            if (days.contains("5"))
                list.add(Calendar.FRIDAY);
            if (days.contains("6"))
                list.add(Calendar.SATURDAY);
            if (days.contains("7"))
                list.add(Calendar.SUNDAY);
        }
        return list;
    }

    /**
     * Today and Tomorrow count as one day. The week and month cases count configured selling days
     * from today onward. Any other string falls back to the initial value of 1.
     */
    public int getRemaindingDaysForSelectedTimeFrame(String timeFrame) {
        int sellingDays = 1;

        switch (timeFrame) {
            case "Today":
            case "Tomorrow":
                sellingDays = 1;
                break;
            case "This week":
                sellingDays = remainingSellingDaysOfTheWeek();
                break;
            case "This month":
                sellingDays = getRemainingSellingDaysOfTheMonth();
                break;
        }

        return sellingDays;
    }

    /**
     * The end is the last day of the current month at the current time of day, so today is counted
     * along with every later day of the month.
     */
    private int getRemainingSellingDaysOfTheMonth () {
        Calendar startDate = Calendar.getInstance();
        Calendar endDate = Calendar.getInstance();
        endDate.set(Calendar.DAY_OF_MONTH, startDate.getActualMaximum(Calendar.DAY_OF_MONTH));
        return getNumberOfSellingDaysBetween(startDate, endDate);
    }

    /**
     * The week is taken to start on Sunday, whatever the locale, so Calendar.set(DAY_OF_WEEK,
     * SUNDAY) picks the Sunday that starts the current week; six days are then added and the time
     * reset to midnight. The end is Saturday 00:00, and since startDate keeps the current time,
     * Saturday itself is passed over: on a Wednesday the days checked are Wednesday, Thursday and
     * Friday.
     */
    private int remainingSellingDaysOfTheWeek() {
        Calendar startDate = Calendar.getInstance();
        Calendar endDate = Calendar.getInstance();
        endDate.setFirstDayOfWeek(Calendar.SUNDAY);
        endDate.set(Calendar.DAY_OF_WEEK, Calendar.SUNDAY);
        endDate.set(Calendar.HOUR_OF_DAY, 0);
        endDate.set(Calendar.MINUTE, 0);
        endDate.set(Calendar.SECOND, 0);
        endDate.add(Calendar.DAY_OF_WEEK,6);
        return getNumberOfSellingDaysBetween(startDate, endDate);
    }

    /**
     * Walks a day at a time from startDate and advances that Calendar in place, so callers must
     * not reuse it. The loop is a do-while, so the start day is always tested even if it is
     * already past endDate. With an empty mDaysList the count is 0.
     */
    private int getNumberOfSellingDaysBetween(Calendar startDate, Calendar endDate) {
        boolean notDone = true;
        int countSellingDays = 0;
        do
        {
            if(mDaysList.contains(startDate.get(Calendar.DAY_OF_WEEK)))
            {
                countSellingDays++;
            }
            // Both Calendars keep their time of day, so comparing after each step stops once the
            // walk passes endDate. On the 28th of a 30-day month at 10:00, the days tested are the
            // 28th, 29th and 30th.
            startDate.add(Calendar.DAY_OF_MONTH, 1);
            if(startDate.compareTo(endDate)>0)
                notDone = false;
        } while (notDone);
        return countSellingDays;
    }

    /**
     * Starts from the whole month's target summed over every sales_targets row, then scales it to
     * the time frame. An unrecognised time frame returns 0.
     */
    public float getTargetForSeletedTimeFrame(String timeFrame) {
        float target = 0;
        Calendar today = Calendar.getInstance();
        String month = getMonthNameFromSalesTargetTable(today.get(Calendar.MONTH));
        target = getActualTargetFromSelectedMonth(month);
        int remainingSellingDaysOfMonth = getRemainingSellingDaysOfTheMonth();

        switch (timeFrame) {
            case "Today":
                // Spreads the monthly total over the selling days left, today included. A target
                // of 22000 with 11 days remaining gives 2000. If no selling days remain,
                // safeDivide returns 0.
                target = safeDivide(target, remainingSellingDaysOfMonth);
                break;
            case "Tomorrow":
                target = safeDivide(target, remainingSellingDaysOfMonth);
                break;
            case "This week":
                // A week is taken as a quarter of the monthly target, whatever the number of
                // selling days.
                target = target / 4;
                break;
            case "This month":
                break;
            default:
                target = 0;
                break;
        }
        return target;
    }

    /**
     * Returns 0 when the numerator is NaN or infinite, when the denominator is zero or negative,
     * or when the quotient is not finite. For example safeDivide(100, 4) gives 25 and
     * safeDivide(100, 0) gives 0.
     */
    static float safeDivide(float numerator, int denominator)
    {
        float divisor = 0.0f;
        if (Float.isFinite(numerator) && denominator > 0)
        {
            divisor = numerator / denominator;

            if (!Float.isFinite(divisor))
            {
                divisor = 0.0f;
            }
        }
        return divisor;
    }

    /**
     * Counts scheduled branches flagged so_gen_visit = 1 whose date falls between the first and
     * last day of the current month, as computed by SQLite. SQLite's 'now' is UTC, unlike the Java
     * Calendar used elsewhere in this class.
     */
    public int getOgvForCurrentMonth() {
        String query = "SELECT count(*) FROM scheduled_branches WHERE so_gen_visit = 1 AND date(scheduled_date) BETWEEN date('now','start of month') AND date('now','start of month','+1 month','-1 day')";
        Cursor cursor = mDb.rawQuery(query, null);
        int count = 0;
        if (cursor.moveToFirst()) {
            count = cursor.getInt(0);
        }
        cursor.close();
        return count;
    }

    public int getOgvForCurrentWeek() {
        String day = "";
        // %w gives 0 for Sunday through 6 for Saturday.
        String query = "SELECT STRFTIME('%w',DATE('now'))";
        Cursor cursor = mDb.rawQuery(query, null);
        if (cursor.moveToFirst()) {
            // 'weekday 1' moves to the next Monday, or stays put on a Monday. On a Monday the
            // range is therefore today to the following Sunday. On other days the seven-day step
            // back reaches this week's Monday: on a Wednesday it runs from two days ago to the
            // coming Sunday, and on a Sunday it runs from six days ago to today.
            if(cursor.getInt(0) == 1)
                day = "SELECT count(*) FROM scheduled_branches WHERE so_gen_visit = 1 AND date(scheduled_date) BETWEEN date('now', 'weekday 1') AND date('now','weekday 0')";
            else
                day = "SELECT count(*) FROM scheduled_branches WHERE so_gen_visit = 1 AND date(scheduled_date) BETWEEN date('now', 'weekday 1','-7 days') AND date('now','weekday 0')";
        }
        cursor.close();
        cursor = mDb.rawQuery(day, null);
        int count = 0;
        if (cursor.moveToFirst()) {
            count = cursor.getInt(0);
        }
        cursor.close();
        return count;
    }

    /**
     * year, month and date feed only the Today, Tomorrow and This month filters. The week filter
     * uses SQLite's current date instead. Unknown time frames return 0.
     */
    public float getBookingSalesForSelectedTimeFrame(String timeFrame) {
        float bookingSales = 0;
        Calendar today = Calendar.getInstance();
        int year = today.get(Calendar.YEAR);
        int month = today.get(Calendar.MONTH);
        int date = today.get(Calendar.DAY_OF_MONTH);

        switch (timeFrame) {
            case "Today":
                bookingSales = getBookingSalesFromSelectedDate(timeFrame, year, month, date);
                break;
            case "Tomorrow":
                // Adding one to the day of month relies on Calendar being lenient by default. Day
                // 32 of a 31-day month rolls into the first of the next month when set on the
                // Calendar.
                bookingSales = getBookingSalesFromSelectedDate(timeFrame, year, month, ++date);
                break;
            case "This week":
                bookingSales = getBookingSalesFromSelectedDate(timeFrame, year, month, date);
                break;
            case "This month":
                bookingSales = getBookingSalesFromSelectedDate(timeFrame, year,month,date);
                break;
        }
        return bookingSales;
    }

    /**
     * Same time-frame dispatch as the booking variant, but over van transactions.
     */
    public float getVanSalesForSelectedTimeFrame(String timeFrame) {
        float vanSales = 0;
        Calendar today = Calendar.getInstance();
        int year = today.get(Calendar.YEAR);
        int month = today.get(Calendar.MONTH);
        int date = today.get(Calendar.DAY_OF_MONTH);

        switch (timeFrame) {
            case "Today":
                vanSales = getVanSalesFromSelectedDate(timeFrame, year, month,date);
                break;
            case "Tomorrow":
                vanSales = getVanSalesFromSelectedDate(timeFrame, year, month,++date);
                break;
            case "This week":
                vanSales = getVanSalesFromSelectedDate(timeFrame, year, month, date);
                break;
            case "This month":
                vanSales = getVanSalesFromSelectedDate(timeFrame, year,month,date);
                break;
        }
        return vanSales;
    }

    /**
     * Same time-frame dispatch as the booking variant, but over invoices.
     */
    public float getActualSalesForSelectedTimeFrame(String timeFrame) {
        float actualSales = 0;
        Calendar today = Calendar.getInstance();
        int year = today.get(Calendar.YEAR);
        int month = today.get(Calendar.MONTH);
        int date = today.get(Calendar.DAY_OF_MONTH);

        switch (timeFrame) {
            case "Today":
                actualSales = getActualSalesFromSelectedDate(timeFrame, year, month,date);
                break;
            case "Tomorrow":
                actualSales = getActualSalesFromSelectedDate(timeFrame, year, month,++date);
                break;
            case "This week":
                actualSales = getActualSalesFromSelectedDate(timeFrame, year, month, date);
                break;
            case "This month":
                actualSales = getActualSalesFromSelectedDate(timeFrame, year,month,date);
                break;
        }
        return actualSales;
    }

    /**
     * Returns a single date for Today and Tomorrow, and "start to end" text for the week and
     * month, all formatted by SQLite as YYYY-MM-DD. The week uses the same Monday-to-Sunday rule
     * as getOgvForCurrentWeek.
     */
    public String getDateRangeForSelectedTimeFrame(String timeFrame) {
        String query = "";
        switch (timeFrame) {
            case "Today":
                query = "SELECT DATE('now')";
                break;
            case "Tomorrow":
                query = "SELECT DATE('now', '+1 day')";
                break;
            case "This week":
                String dayQuery = "SELECT STRFTIME('%w',DATE('now'))";
                Cursor cursor = mDb.rawQuery(dayQuery, null);
                if (cursor.moveToFirst()) {
                    if (cursor.getInt(0) == 1)
                        query = "SELECT DATE('now', 'weekday 1') || ' to ' || DATE('now', 'weekday 0')";
                    else
                        query = "SELECT DATE('now', 'weekday 1', '-7 days') || ' to ' || DATE('now', 'weekday 0')";
                }
                cursor.close();
                break;
            case "This month":
                query = "SELECT DATE('now','start of month') || ' to ' || DATE('now','start of month','+1 month','-1 day')";
                break;
        }

        Cursor cursor = mDb.rawQuery(query, null);
        cursor.moveToFirst();
        String range = cursor.getString(0);
        cursor.close();
        return range;
    }

    /**
     * Two fixed decimals with grouping separators, rounded with DecimalFormat's default half-even
     * mode; 1234.5 becomes "1,234.50" and 0.5 becomes "0.50".
     */
    public String roundOffAsString(float number) {
        DecimalFormat decimalFormat = new DecimalFormat("#,##0.00");

        return decimalFormat.format(number);
    }

    /**
     * Takes a 0-based Calendar.MONTH value, so 0 gives "JAN". Values outside 0 to 11 throw
     * ArrayIndexOutOfBoundsException.
     */
    public String getMonthNameFromSalesTargetTable (int i) {
        String[] months = {"JAN", "FEB", "MAR", "APR", "MAY", "JUN", "JUL", "AUG", "SEP", "OCT", "NOV", "DEC"};
        return months[i];
    }

    /**
     * The month abbreviation is used as a column name. The result is that column summed across
     * every sales_targets row.
     */
    private float getActualTargetFromSelectedMonth(String month) {
        float target = 0;
        String query = "SELECT CAST(SUM(" + month + ") AS FLOAT) FROM sales_targets";
        Cursor cursor = mDb.rawQuery(query, null);
        if (cursor.moveToFirst()) {
            target = cursor.getFloat(0);
        }
        cursor.close();
        return target;
    }

    /**
     * Converts an ordered quantity to the target unit. Under "By Smallest Unit" it multiplies by
     * the stored factor for this product and unit, so 3 of a unit with factor 12 gives 36. Under
     * any other setting it divides by the product's largest factor, so 24 with a largest factor of
     * 12 gives 2.0. If no factor row matches, the smallest-unit result is 0. Any exception yields
     * 0.
     */
    private float getUomConversion(String productCode, int quantity, String fromUom) {
        float result = 0;
        try {
            // COLLATE NOCASE applies to the unit comparison, so the unit text matches regardless
            // of case.
            String query = "SELECT value FROM uom_conversions WHERE product_code = ? AND uom_from = ? COLLATE NOCASE";
            int value = 0;
            Cursor cursor = mDb.rawQuery(query, new String[] {String.valueOf(productCode), String.valueOf(fromUom)});
            if (cursor.moveToFirst()) {
                do {
                    value = cursor.getInt(0);
                } while (cursor.moveToNext());
            }
            cursor.close();

            if (mTargetSetting.equals("By Smallest Unit")) {
                result = quantity * value;
            } else {
                // int divided by float is float division, so partial units survive: 5 divided by a
                // factor of 12 gives about 0.4167.
                result = quantity / getFactorToBiggest(productCode);
            }

        } catch (Exception exception) {
            exception.printStackTrace();
        }
        return result;
    }

    /**
     * Returns the largest conversion factor stored for the product. MAX over no rows gives one
     * NULL row, so the default of 1 remains and the quantity passes through unchanged.
     */
    private float getFactorToBiggest(String productCode) {
        float factorToBiggest = 1;
        try {
            String query = "SELECT max(value) FROM uom_conversions WHERE product_code = ?";
            Cursor cursor = mDb.rawQuery(query, new String[] {String.valueOf(productCode)});
            if (cursor.moveToFirst()) {
                do {
                    if (!cursor.isNull(0))
                        factorToBiggest = cursor.getInt(0);
                } while (cursor.moveToNext());
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return factorToBiggest;
    }

    /**
     * Builds a date filter on the booking header timestamp, then sums sales. Under "By Value" it
     * adds the header totals. Otherwise it reads every joined item row and adds each converted
     * quantity in Java, which costs one or two extra queries per row.
     */
    private float getBookingSalesFromSelectedDate(String timeFrame, int year, int month, int date) {
        float sales = 0;
        String query ="";
        Calendar givenDate = Calendar.getInstance();
        givenDate.set(year,month,date);
        String whereClause ="";

        switch (timeFrame) {
            case "Today":
            case "Tomorrow":
                // The exact day is formatted in Java from the given Calendar, so Tomorrow here
                // follows the device date rather than SQLite's UTC date.
                whereClause = " WHERE STRFTIME('%Y-%m-%d', timestamp) = '" + new SimpleDateFormat("yyyy-MM-dd").format(givenDate.getTime()) + "'";
                break;
            case "This week":
                query = "SELECT STRFTIME('%w',DATE('now'))";
                Cursor cursor = mDb.rawQuery(query, null);
                if (cursor.moveToFirst()) {
                    if (cursor.getInt(0) == 1)
                        whereClause = " WHERE DATE(timestamp) BETWEEN DATE('now', 'weekday 1') AND DATE('now','weekday 0')";
                    else
                        whereClause = " WHERE DATE(timestamp) BETWEEN DATE('now', 'weekday 1', '-7 days') AND DATE('now','weekday 0')";
                }
                cursor.close();
                break;
            case "This month":
                whereClause = " WHERE STRFTIME('%Y-%m', timestamp) = '" + new SimpleDateFormat("yyyy-MM").format(givenDate.getTime()) + "'";
                break;
        }


        if (mTargetSetting.equals("By Value")) {
            query = "SELECT SUM(sub_w_tax_total) FROM booking_account_order_informations" + whereClause;
            Cursor cursor = mDb.rawQuery(query, null);
            if (cursor.moveToFirst()) {
                sales = cursor.getFloat(0);
            }
            cursor.close();
        } else {
            query = "SELECT * FROM booking_account_order_items INNER JOIN booking_account_order_informations ON booking_account_order_items.system_id = booking_account_order_informations.system_id" + whereClause;
            Cursor cursor = mDb.rawQuery(query, null);
            // moveToNext on a fresh cursor moves to the first row, so every row is visited and an
            // empty result leaves sales at 0.
            while (cursor.moveToNext()) {
                float uoms = getUomConversion(cursor.getString(cursor.getColumnIndex("item_code")), cursor.getInt(cursor.getColumnIndex("no_of_order")), cursor.getString(cursor.getColumnIndex("unit")));
                sales += uoms;
            }
            cursor.close();
        }
        return sales;
    }

    /**
     * Cancelled and deleted transactions are always excluded; the time-frame condition is appended
     * after them with AND.
     */
    private float getVanSalesFromSelectedDate(String timeFrame, int year, int month, int date) {
        float sales = 0;
        String query = "";
        Calendar givenDate = Calendar.getInstance();
        givenDate.set(year,month,date);
        String whereClause = " WHERE cancelled = 0 AND deleted = 0";

        switch (timeFrame) {
            case "Today":
            case "Tomorrow":
                whereClause += " AND STRFTIME('%Y-%m-%d', transaction_date) = '" + new SimpleDateFormat("yyyy-MM-dd").format(givenDate.getTime()) + "'";
                break;
            case "This week":
                query = "SELECT STRFTIME('%w',DATE('now'))";
                Cursor cursor = mDb.rawQuery(query, null);
                if (cursor.moveToFirst()) {
                    if (cursor.getInt(0) == 1)
                        whereClause += " AND DATE(transaction_date) BETWEEN DATE('now', 'weekday 1') AND DATE('now','weekday 0')";
                    else
                        whereClause += " AND DATE(transaction_date) BETWEEN DATE('now', 'weekday 1', '-7 days') AND DATE('now','weekday 0')";
                }
                cursor.close();
                break;
            case "This month":
                whereClause += " AND STRFTIME('%Y-%m', transaction_date) = '" + new SimpleDateFormat("yyyy-MM").format(givenDate.getTime()) + "'";
                break;
        }


        if (mTargetSetting.equals("By Value")) {
            // Value is each item's quantity times its price with tax, summed in SQL over the
            // filtered transactions.
            query = "SELECT SUM(quantity * price_with_tax) FROM van_account_transaction_items INNER JOIN van_account_transactions ON van_account_transactions.transaction_id = van_account_transaction_items.transaction_id" + whereClause;
            Cursor cursor = mDb.rawQuery(query, null);
            if (cursor.moveToFirst()) {
                sales = cursor.getFloat(0);
            }
            cursor.close();
        } else {
            query = "SELECT * FROM van_account_transaction_items INNER JOIN van_account_transactions ON van_account_transaction_items.transaction_id = van_account_transactions.transaction_id" + whereClause;
            Cursor cursor = mDb.rawQuery(query, null);
            while (cursor.moveToNext()) {
                float uoms = getUomConversion(cursor.getString(cursor.getColumnIndex("product_item_code")), cursor.getInt(cursor.getColumnIndex("quantity")), cursor.getString(cursor.getColumnIndex("uom")));
                sales += uoms;
            }
            cursor.close();
        }
        return sales;
    }

    /**
     * Filters on the invoice date. By value it sums quantity times price per invoice item,
     * otherwise it adds converted item quantities.
     */
    private float getActualSalesFromSelectedDate(String timeFrame, int year, int month, int date) {
        float sales = 0;
        String query ="";
        Calendar givenDate = Calendar.getInstance();
        givenDate.set(year,month,date);
        String whereClause ="";

        switch (timeFrame) {
            case "Today":
            case "Tomorrow":
                whereClause = " WHERE STRFTIME('%Y-%m-%d', invoice_date) = '" + new SimpleDateFormat("yyyy-MM-dd").format(givenDate.getTime()) + "'";
                break;
            case "This week":
                query = "SELECT STRFTIME('%w',DATE('now'))";
                Cursor cursor = mDb.rawQuery(query, null);
                if (cursor.moveToFirst()) {
                    if (cursor.getInt(0) == 1)
                        whereClause = " WHERE DATE(invoice_date) BETWEEN DATE('now', 'weekday 1') AND DATE('now','weekday 0')";
                    else
                        whereClause = " WHERE DATE(invoice_date) BETWEEN DATE('now', 'weekday 1', '-7 days') AND DATE('now','weekday 0')";
                }
                cursor.close();
                break;
            case "This month":
                whereClause = " WHERE STRFTIME('%Y-%m', invoice_date) = '" + new SimpleDateFormat("yyyy-MM").format(givenDate.getTime()) + "'";
                break;
        }


        if (mTargetSetting.equals("By Value")) {
            query = "SELECT SUM(quantity * price) FROM actual_invoice_items INNER JOIN actual_invoices ON actual_invoices.system_invoice_number = actual_invoice_items.system_invoice_number" + whereClause;
            Cursor cursor = mDb.rawQuery(query, null);
            if (cursor.moveToFirst()) {
                sales = cursor.getFloat(0);
            }
            cursor.close();
        } else {
            query = "SELECT * FROM actual_invoice_items INNER JOIN actual_invoices ON actual_invoice_items.system_invoice_number = actual_invoices.system_invoice_number" + whereClause;
            Cursor cursor = mDb.rawQuery(query, null);
            while (cursor.moveToNext()) {
                float uoms = getUomConversion(cursor.getString(cursor.getColumnIndex("product_code")), cursor.getInt(cursor.getColumnIndex("quantity")), cursor.getString(cursor.getColumnIndex("unit_of_measure")));
                sales += uoms;
            }
            cursor.close();
        }
        return sales;
    }

    /**
     * Chooses the tables, join columns, date column and filter column for one sales category and
     * sales type, then delegates. targetParameter is bound to the filter column: an item code for
     * "Sales by Product", a product group id for "Sales by Product Group", a branch code for
     * "Sales by Branch" and a brand for "Sales by Brand".
     */
    public float getSalesBasedOnSalesTypeAndViewType(String salesCategory, String targetParameter, String salesType, String timeFrame) {
        // table and column names for the joins; unknown combinations leave them all empty
        String price = "";
        String quantity = "";
        String table1 = "";
        String transactionItemTable = "";
        String itemCodeTransactionId = "";
        String itemCodeTransactionId2 = "";
        String table2 = "";
        String table2Transaction = "";
        String transactionId = "";
        String transactionDateHeader = "";
        String transactionItemTableFilter = "";

        switch (salesCategory) {
            case "Sales by Product":
                switch(salesType) {
                    case "Van":
                        price = "van_account_transaction_items.price_with_tax";
                        quantity = "van_account_transaction_items.quantity";
                        table1 = "van_account_transactions";
                        transactionItemTable = "van_account_transaction_items";
                        itemCodeTransactionId = "van_account_transactions.transaction_id";
                        itemCodeTransactionId2 = "van_account_transaction_items.transaction_id";
                        transactionDateHeader = "van_account_transactions.transaction_date";
                        transactionItemTableFilter = "van_account_transaction_items.product_item_code";
                        break;
                    case "Booking":
                        price = "booking_account_order_items.w_tax";
                        quantity = "booking_account_order_items.no_of_order";
                        table1 = "booking_account_order_informations";
                        transactionItemTable = "booking_account_order_items";
                        itemCodeTransactionId = "booking_account_order_informations.system_id";
                        itemCodeTransactionId2 = "booking_account_order_items.system_id";
                        transactionDateHeader = "booking_account_order_informations.timestamp";
                        transactionItemTableFilter = "booking_account_order_items.item_code";
                        break;
                    case "Actual":
                        price = "actual_invoice_items.price";
                        quantity = "actual_invoice_items.quantity";
                        table1 = "actual_invoices";
                        transactionItemTable = "actual_invoice_items";
                        itemCodeTransactionId = "actual_invoices.system_invoice_number";
                        itemCodeTransactionId2 = "actual_invoice_items.system_invoice_number";
                        transactionDateHeader = "actual_invoices.invoice_date";
                        transactionItemTableFilter = "actual_invoice_items.product_code";
                        break;
                }
                break;

            case "Sales by Product Group":
                switch(salesType) {
                    case "Van":
                        price = "van_account_transaction_items.price_with_tax";
                        quantity = "van_account_transaction_items.quantity";
                        table1 = "pg_products";
                        transactionItemTable = "van_account_transaction_items";
                        itemCodeTransactionId = "pg_products.item_code";
                        itemCodeTransactionId2 = "van_account_transaction_items.product_item_code";
                        table2 = "van_account_transactions";
                        table2Transaction = "van_account_transaction_items.transaction_id";
                        transactionId = "van_account_transactions.transaction_id";
                        transactionDateHeader = "van_account_transactions.transaction_date";
                        transactionItemTableFilter = "pg_products.product_group_id";
                        break;
                    case "Booking":
                        price = "booking_account_order_items.no_of_order";
                        quantity = "booking_account_order_items.w_tax";
                        table1 = "pg_products";
                        transactionItemTable = "booking_account_order_items";
                        itemCodeTransactionId = "pg_products.item_code";
                        itemCodeTransactionId2 = "booking_account_order_items.item_code";
                        transactionDateHeader = "booking_account_order_items.inserted_datetime";
                        transactionItemTableFilter = "pg_products.product_group_id";
                        break;
                    case "Actual":
                        price = "actual_invoice_items.price";
                        quantity = "actual_invoice_items.quantity";
                        table1 = "pg_products";
                        transactionItemTable = "actual_invoice_items";
                        itemCodeTransactionId = "pg_products.item_code";
                        itemCodeTransactionId2 = "actual_invoice_items.product_code";
                        table2 = "actual_invoices";
                        table2Transaction = "actual_invoice_items.system_invoice_number";
                        transactionId = "actual_invoices.system_invoice_number";
                        transactionDateHeader = "actual_invoices.invoice_date";
                        transactionItemTableFilter = "pg_products.product_group_id";
                        break;
                }
                break;

            case "Sales by Branch":
                switch(salesType) {
                    case "Van":
                        price = "van_account_transaction_items.price_with_tax";
                        quantity = "van_account_transaction_items.quantity";
                        table1 = "van_account_transaction_items";
                        transactionItemTable = "van_account_transactions";
                        itemCodeTransactionId = "van_account_transaction_items.transaction_id";
                        itemCodeTransactionId2 = "van_account_transactions.transaction_id";
                        table2 = "branches";
                        table2Transaction = "van_account_transactions.branch_code";
                        transactionId = "branches.code";
                        transactionDateHeader = "van_account_transactions.transaction_date";
                        transactionItemTableFilter = "van_account_transactions.branch_code";
                        break;
                    // Booking by branch sums the order header's tax-inclusive total directly.
                    // price stays empty and only two tables are joined, matching the builder's
                    // Booking path for this category.
                    case "Booking":
                        quantity = "booking_account_order_informations.sub_w_tax_total";
                        table1 = "booking_account_order_informations";
                        transactionItemTable = "branches";
                        itemCodeTransactionId = "booking_account_order_informations.branch_code";
                        itemCodeTransactionId2 = "branches.code";
                        transactionDateHeader = "booking_account_order_informations.timestamp";
                        transactionItemTableFilter = "branches.code";
                        break;
                    case "Actual":
                        price = "actual_invoice_items.price";
                        quantity = "actual_invoice_items.quantity";
                        table1 = "actual_invoice_items";
                        transactionItemTable = "actual_invoices";
                        itemCodeTransactionId = "actual_invoice_items.system_invoice_number";
                        itemCodeTransactionId2 = "actual_invoices.system_invoice_number";
                        table2 = "branches";
                        table2Transaction = "actual_invoices.branch_code";
                        transactionId = "branches.code";
                        transactionDateHeader = "actual_invoices.invoice_date";
                        transactionItemTableFilter = "actual_invoices.branch_code";
                        break;
                }
                break;

            case "Sales by Brand":
                switch(salesType) {
                    case "Van":
                        price = "van_account_transaction_items.price_with_tax";
                        quantity = "van_account_transaction_items.quantity";
                        table1 = "products";
                        transactionItemTable = "van_account_transaction_items";
                        itemCodeTransactionId = "products.item_code";
                        itemCodeTransactionId2 = "van_account_transaction_items.product_item_code";
                        table2 = "van_account_transactions";
                        table2Transaction = "van_account_transaction_items.transaction_id";
                        transactionId = "van_account_transactions.transaction_id";
                        transactionDateHeader = "van_account_transactions.transaction_date";
                        transactionItemTableFilter = "products.brand";
                        break;
                    // Booking under product group and brand sets no second join. The builder's
                    // Booking path for those categories joins only the product table and the order
                    // items, and dates by the item insertion time.
                    case "Booking":
                        price = "booking_account_order_items.no_of_order";
                        quantity = "booking_account_order_items.w_tax";
                        table1 = "products";
                        transactionItemTable = "booking_account_order_items";
                        itemCodeTransactionId = "products.item_code";
                        itemCodeTransactionId2 = "booking_account_order_items.item_code";
                        transactionDateHeader = "booking_account_order_items.inserted_datetime";
                        transactionItemTableFilter = "products.brand";
                        break;
                    case "Actual":
                        price = "actual_invoice_items.price";
                        quantity = "actual_invoice_items.quantity";
                        table1 = "products";
                        transactionItemTable = "actual_invoice_items";
                        itemCodeTransactionId = "products.item_code";
                        itemCodeTransactionId2 = "actual_invoice_items.product_code";
                        table2 = "actual_invoices";
                        table2Transaction = "actual_invoice_items.system_invoice_number";
                        transactionId = "actual_invoices.system_invoice_number";
                        transactionDateHeader = "actual_invoices.invoice_date";
                        transactionItemTableFilter = "products.brand";
                        break;
                }
                break;
        }

        return buildAndExecuteProductSalesQuery(salesType, salesCategory, timeFrame, targetParameter, price, quantity, table1, transactionItemTable, itemCodeTransactionId, itemCodeTransactionId2, table2, table2Transaction, transactionId, transactionDateHeader, transactionItemTableFilter);
    }

    /**
     * Assembles a SUM query from the column and table names it is given, with the filter value as
     * the only bound parameter. Sales by Product always joins two tables. Other categories join
     * three, except Booking, which joins two.
     */
    private float buildAndExecuteProductSalesQuery(String transactionTypeHeader, String salesCategory, String timeFrame, String targetParameter, String price, String quantity, String table1, String transactionItemTable, String itemCodeTransactionId, String itemCodeTransactionId2, String table2, String table2Transaction, String transactionId, String transactionDateHeader, String transactionItemTableFilter) {

        float sales = 0;
        String query = "";
        String whereClause = "";

        switch (timeFrame) {
            case "Today":
                // Each time-frame clause ends with the filter column compared to a placeholder, so
                // exactly one argument is needed whenever a clause was built.
                whereClause = " WHERE STRFTIME('%Y-%m-%d'," + transactionDateHeader + ")=DATE('now') AND " + transactionItemTableFilter + "=?";
                break;
            case "Tomorrow":
                whereClause = " WHERE STRFTIME('%Y-%m-%d'," + transactionDateHeader + ")=DATE('now', '+1 day') AND " + transactionItemTableFilter + "=?";
                break;
            case "This week":
                query = "SELECT STRFTIME('%w',DATE('now'))";
                Cursor cursor = mDb.rawQuery(query, null);
                if (cursor.moveToFirst()) {
                    if (cursor.getInt(0) == 1)
                        whereClause = " WHERE DATE(" + transactionDateHeader + ") BETWEEN DATE('now', 'weekday 1') AND DATE('now','weekday 0') AND " + transactionItemTableFilter + "=?";
                    else
                        whereClause = " WHERE DATE(" + transactionDateHeader + ") BETWEEN DATE('now', 'weekday 1', '-7 days') AND DATE('now','weekday 0') AND " + transactionItemTableFilter + "=?";
                }
                cursor.close();
                break;
            case "This month":
                // Matching on month and year together keeps the same month of other years out.
                whereClause = " WHERE strftime('%m-%Y'," + transactionDateHeader + ") = strftime('%m-%Y', 'now') AND " + transactionItemTableFilter + "=?";
        }

        if ("Sales by Product".equals(salesCategory)) {
            query = "SELECT CAST(SUM(" + price + " * " + quantity + ") AS FLOAT) FROM " + table1 + " INNER JOIN " + transactionItemTable + " ON " + itemCodeTransactionId + " = " + itemCodeTransactionId2 + whereClause;
        } else if ("Sales by Branch".equals(salesCategory)) {
            // For Booking by branch the sum is of the single header total column, since no price
            // column was chosen.
            if (transactionTypeHeader.equals("Booking")) {
                query = "SELECT CAST(SUM(" + quantity + ") AS FLOAT) FROM " + table1 + " INNER JOIN " + transactionItemTable + " ON " + itemCodeTransactionId + " = " + itemCodeTransactionId2 + whereClause;
            } else {
                query = "SELECT CAST(SUM(" + price + " * " + quantity + ") AS FLOAT) FROM " + table1 + " INNER JOIN " + transactionItemTable + " ON " + itemCodeTransactionId + " = " + itemCodeTransactionId2 + " INNER JOIN " + table2 + " ON " + table2Transaction + " = " + transactionId + whereClause;
            }
        } else {
            if (transactionTypeHeader.equals("Booking")) {
                query = "SELECT CAST(SUM(" + price + " * " + quantity + ") AS FLOAT) FROM " + table1 + " INNER JOIN " + transactionItemTable + " ON " + itemCodeTransactionId + " = " + itemCodeTransactionId2 + whereClause;
            } else {
                query = "SELECT CAST(SUM(" + price + " * " + quantity + ") AS FLOAT) FROM " + table1 + " INNER JOIN " + transactionItemTable + " ON " + itemCodeTransactionId + " = " + itemCodeTransactionId2 + " INNER JOIN " + table2 + " ON " + table2Transaction + " = " + transactionId + whereClause;
            }
        }

        Log.d("SALESQUERY", timeFrame + " " + transactionTypeHeader + " " + salesCategory + " " + query);

        // the filter value is only bound when a time frame condition was added
        String[] args = whereClause.isEmpty() ? null : new String[] {String.valueOf(targetParameter)};
        // An unrecognised time frame leaves the query unfiltered and unparameterised, so it sums
        // all rows.
        Cursor cursor = mDb.rawQuery(query, args);
        if (cursor.moveToNext()) {
            sales = cursor.getFloat(0);
        }
        cursor.close();
        return sales;
    }

    /**
     * Reads the current month's column from the first sales_targets row whose columnName column
     * equals target. columnName is pasted into the SQL, while target is bound. Returns 0 when no
     * row matches.
     */
    public float getTarget(String target, String columnName) {
        float value = 0;
        Calendar now = Calendar.getInstance();
        String month = getMonthNameFromSalesTargetTable(now.get(Calendar.MONTH));
        String query = "SELECT CAST(" + month + " AS FLOAT) FROM sales_targets WHERE " + columnName + "=?";

        Cursor cursor = mDb.rawQuery(query, new String[] {target});
        if(cursor.moveToNext()) {
            value = cursor.getFloat(0);
        }
        cursor.close();
        return value;
    }

    /**
     * Maps the stored code to the label the sales methods compare against. A code with no mapping
     * is returned as stored, and an empty table gives an empty string.
     */
    public String getTargetSetting () {
        String value = "";

        try {
            String query = "SELECT setting_1 FROM sales_target_settings";
            Cursor cursor = mDb.rawQuery(query, null);
            if (cursor.moveToFirst()) {
                value = cursor.getString(0);
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        switch(value) {
            case "value":
                value = "By Value";
                break;
            case "volume smallest":
                value = "By Smallest Unit";
                break;
            case "volume biggest":
                value = "By Biggest Unit";
                break;
        }

        return value;
    }

    /**
     * Keeps at most one row per branch for targets set today, updating it if one exists and
     * inserting otherwise. insertOrThrow raises SQLException if the insert fails. The values row
     * is stamped with DateTimeUtils.getDate().
     */
    public void setBranchTargetForTomorrow(String branchName, float targetAmount, String branchCode) {
        ContentValues values = new ContentValues();
        values.put("branch_code", branchCode);
        values.put("branch_name", branchName);
        values.put("target", targetAmount);
        values.put("datetime_set", DateTimeUtils.getDate());

        if (branchTargetDateExists(branchCode)) {
            mDb.update("plan_branch_target_tomorrow", values, "branch_code = ? AND datetime_set = date('now')", new String[] {branchCode});
            Log.d("EXISTS","EXISTS");
        } else {
            mDb.insertOrThrow("plan_branch_target_tomorrow", null, values);
            Log.d("DOESNTEXIST", "DOESNTEXISTS");
        }
    }

    /**
     * True only when the branch has a row whose datetime_set falls on SQLite's current date.
     */
    public boolean branchTargetDateExists(String branchCode) {
        boolean returnMe = false;
        try {
            String query = "SELECT branch_code FROM plan_branch_target_tomorrow WHERE branch_code = ? AND date(datetime_set) = date('now')";
            Cursor cursor = mDb.rawQuery(query, new String[] {branchCode});

            if (cursor.moveToFirst()) {
                returnMe = true;
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return returnMe;
    }

    /**
     * True when the branch has any stored row, whatever its date.
     */
    public boolean branchTargetExists(String branchCode) {
        boolean returnMe = false;
        try {
            String query = "SELECT branch_code FROM plan_branch_target_tomorrow WHERE branch_code = ?";
            Cursor cursor = mDb.rawQuery(query, new String[] {branchCode});

            if (cursor.moveToFirst()) {
                returnMe = true;
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return returnMe;
    }

    /**
     * Returns the first matching target, or 0 if none. For time frames other than Today and
     * Tomorrow, timeCondition adds no date filter, so any stored row for the branch can be
     * returned.
     */
    public float getTargetSetForBranch(String branchCode, String theTimeFrame) {
        float target = 0;
        String timeCondition = timeCondition(theTimeFrame);

        try {
            String query = "SELECT target FROM plan_branch_target_tomorrow WHERE branch_code = ? " + timeCondition;
            Cursor cursor = mDb.rawQuery(query, new String[] {branchCode});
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
     * Returns an AND clause that is appended straight after the branch condition, or an empty
     * string. For example, Today looks for a row whose datetime_set is yesterday.
     */
    private String timeCondition(String theTimeFrame) {
        String parameterString = "";

        // targets are stored on the day before the day they apply to
        if( theTimeFrame.equalsIgnoreCase("Tomorrow")) {
            parameterString = "AND date(datetime_set) = date('now')";
        } else if (theTimeFrame.equalsIgnoreCase("Today")) {
            parameterString = "AND date(datetime_set) = date('now','-1 day')";
        }

        return parameterString;
    }

    /**
     * Only logs SQLite's current date; it changes nothing and returns nothing.
     */
    public void doThis() {
        try {
            String query = "SELECT date('now')";
            Cursor cursor = mDb.rawQuery(query, null);
            String value = "";

            if (cursor.moveToFirst()) {
                value = cursor.getString(0);
            }
            cursor.close();

            Log.d("DoThis", query + " --> " + value);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Keeps rows whose datetime_set sorts on or after yesterday's date, that is the targets read
     * as Today and Tomorrow. Older rows are deleted. The comparison is textual against a
     * YYYY-MM-DD string, so a value for yesterday with a time part still sorts after it and is
     * kept.
     */
    public void deleteDailyTargetSetTwoDaysAgo() {
        mDb.delete("plan_branch_target_tomorrow", "datetime_set < date('now','-1 day')", null);
    }
}
