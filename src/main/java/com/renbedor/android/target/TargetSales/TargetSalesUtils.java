/*
 * Computes sales targets, actual sales and selling-day counts for a target-versus-sales view,
 * reading everything from the app's local SQLite database. Targets come from the JAN–DEC columns
 * of sales_targets for the current month, quarter, semester or year, optionally multiplied by
 * product size. Actual sales come from one of three channels (actual invoices, van transactions or
 * booking orders), filtered by period and, when the scope setting is branch-based, by branch.
 * getTargetSetting turns stored settings into the measure and scope labels that callers pass back
 * in as amountOrVolume and setting. All periods follow the calendar and are keyed off the
 * zero-based current month from the device clock.
 */
package com.renbedor.android.target.TargetSales;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.renbedor.android.main.RenbedorDatabase;
import com.renbedor.android.plan.plan_sales.PlanSalesUtils;
import com.renbedor.android.target.model.TargetSalesCategoriesModel;
import com.renbedor.android.target.model.TargetSalesPrincipalModel;
import com.renbedor.android.util.AesHelper;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class TargetSalesUtils {

    /**
     * Readable handle from the RenbedorDatabase singleton; every query in the class runs through
     * it, and each method closes the cursors it opens.
     */
    private final SQLiteDatabase mDb;
    /**
     * Calendar.DAY_OF_WEEK constants for the configured selling days. The constructor fills it
     * once, so later edits to selling_days_table are seen only by a new instance; the initial
     * empty list is replaced.
     */
    private ArrayList<Integer> mDaysList = new ArrayList<>();

    /**
     * Supplies the per-item factor used when incBy8Oz is set in getSales, and the shared
     * preferences that hold the encrypted username read by getSalesTargetsByProductGroup.
     */
    private final PlanSalesUtils mPlanSalesUtils;

    public TargetSalesUtils(Context context) {
        mDb = RenbedorDatabase.getInstance(context).getReadableDatabase();
        // mDb must already be assigned here, because listSellingDaysSet queries it.
        mDaysList = listSellingDaysSet();

        mPlanSalesUtils = new PlanSalesUtils(context);
    }

    /**
     * DecimalFormat built from a pattern uses the default locale's symbols and half-even rounding;
     * for example, 1234.5 becomes "1,234.50" where the comma is the grouping separator, and zero
     * becomes "0.00".
     */
    public String roundOffAsString(BigDecimal input) {
        DecimalFormat df = new DecimalFormat("#,##0.00");
        return df.format(input);
    }

    /**
     * Calendar.MONTH is zero-based, 0 for January through 11 for December; the quarter and
     * semester helpers branch on this value and index the month-name arrays with it directly.
     */
    public int getCurrentMonth() {
        Calendar calendar = Calendar.getInstance();

        return calendar.get(Calendar.MONTH);
    }

    /**
     * Sums the current month's column over sales_targets. When isDividedByUom is true, each target
     * is multiplied by the product's size and only rows whose size matches the numeric pattern (a
     * digit, then digits or dots, with an optional comma part) count. The CAST to FLOAT lets the
     * cursor read the sum as a number.
     */
    private BigDecimal getTargetForTheMonth(String defaultBranchCode, String setting, boolean isDividedByUom) {
        BigDecimal bigDecimal = BigDecimal.ZERO;

        String[] selectionArgs = null;

        int month = getCurrentMonth();

        // Columns are unqualified, so in the joined form product_code, item_code and size must
        // each resolve to exactly one of sales_targets and products.
        String rawQuery = !isDividedByUom ? "SELECT CAST(SUM(" + getMonthNameFromSalesTargetTable(month) + ") AS FLOAT) " +
                "FROM sales_targets" :
                "SELECT CAST(SUM(" + getMonthNameFromSalesTargetTable(month) + " * size) AS FLOAT) " +
                        "FROM sales_targets JOIN products ON product_code = item_code " +
                        "WHERE size REGEXP '^[0-9][\\.\\d]*(,\\d+)?$'";

        // The branch filter applies only when a default branch exists and the scope is one of the
        // two branch-based labels produced by getTargetSetting; otherwise the total covers all
        // branches.
        if (!defaultBranchCode.isEmpty() &&
                (setting.equals("By Branch") || setting.equals("By User By Branch"))
                ) {

            rawQuery = !isDividedByUom ? "SELECT CAST(SUM(" + getMonthNameFromSalesTargetTable(month) + ") AS FLOAT) " +
                    "FROM sales_targets WHERE branch_code = ?" :
                    "SELECT CAST(SUM(" + getMonthNameFromSalesTargetTable(month) + " * size) AS FLOAT) " +
                            "FROM sales_targets " +
                            "JOIN products ON product_code = item_code " +
                            "WHERE branch_code = ? AND size REGEXP '^[0-9][\\.\\d]*(,\\d+)?$'";

            selectionArgs = new String[]{defaultBranchCode};
        }

        // selectionArgs is null when the query has no placeholder and holds the branch code when
        // it has one, so the query text and the arguments must change together.
        Cursor cursor = mDb.rawQuery(rawQuery, selectionArgs);
        if (cursor.moveToFirst()) {
            // new BigDecimal(float) keeps the float's exact binary value, e.g. 0.1f becomes
            // 0.100000001490116119384765625; roundOffAsString is what trims this for display.
            bigDecimal = new BigDecimal(cursor.getFloat(0));
        }
        cursor.close();

        return bigDecimal;
    }

    /**
     * Same flow as the monthly target, but the SELECT expression is six SUM terms for the
     * half-year that holds the current month, built by sumColumnMonthsForSemester.
     */
    private BigDecimal getTargetForTheSemester(String defaultBranchCode, String setting, boolean isDividedByUom) {
        BigDecimal bigDecimal = BigDecimal.ZERO;

        String[] selectionArgs = null;

        String rawQuery = !isDividedByUom ? "SELECT CAST(" + sumColumnMonthsForSemester(isDividedByUom) + " AS FLOAT) " +
                "FROM sales_targets" :
                "SELECT CAST(" + sumColumnMonthsForSemester(isDividedByUom) + " AS FLOAT) " +
                        "FROM sales_targets JOIN products ON product_code = item_code " +
                        "WHERE size REGEXP '^[0-9][\\.\\d]*(,\\d+)?$'";

        if (!defaultBranchCode.isEmpty() &&
                (setting.equals("By Branch") || setting.equals("By User By Branch"))
                ) {

            rawQuery = !isDividedByUom ? "SELECT CAST(" + sumColumnMonthsForSemester(isDividedByUom) + " AS FLOAT) " +
                    "FROM sales_targets WHERE branch_code = ?" :
                    "SELECT CAST(" + sumColumnMonthsForSemester(isDividedByUom) + " AS FLOAT) " +
                            "FROM sales_targets " +
                            "JOIN products ON product_code = item_code " +
                            "WHERE branch_code = ? AND size REGEXP '^[0-9][\\.\\d]*(,\\d+)?$'";

            selectionArgs = new String[]{defaultBranchCode};
        }

        Cursor cursor = mDb.rawQuery(rawQuery, selectionArgs);
        if (cursor.moveToFirst()) {
            bigDecimal = new BigDecimal(cursor.getFloat(0));
        }
        cursor.close();

        return bigDecimal;
    }

    /**
     * Quarter form: three SUM terms covering the three-month block that contains the current
     * month.
     */
    private BigDecimal getTargetForTheQuarter(String defaultBranchCode, String setting, boolean isDividedByUom) {
        BigDecimal bigDecimal = BigDecimal.ZERO;

        String[] selectionArgs = null;

        String rawQuery = !isDividedByUom ? "SELECT CAST(" + sumColumnMonthsForQuarter(isDividedByUom) + " AS FLOAT) " +
                "FROM sales_targets" :
                "SELECT CAST(" + sumColumnMonthsForQuarter(isDividedByUom) + " AS FLOAT) " +
                        "FROM sales_targets JOIN products ON product_code = item_code " +
                        "WHERE size REGEXP '^[0-9][\\.\\d]*(,\\d+)?$'";

        if (!defaultBranchCode.isEmpty() && (setting.equals("By Branch") || setting.equals("By User By Branch"))) {

            rawQuery = !isDividedByUom ? "SELECT CAST(" + sumColumnMonthsForQuarter(isDividedByUom) + " AS FLOAT) " +
                    "FROM sales_targets WHERE branch_code = ?" :
                    "SELECT CAST(" + sumColumnMonthsForQuarter(isDividedByUom) + " AS FLOAT) " +
                            "FROM sales_targets JOIN products ON product_code = item_code " +
                            "WHERE branch_code = ? AND size REGEXP '^[0-9][\\.\\d]*(,\\d+)?$'";

            selectionArgs = new String[]{defaultBranchCode};
        }

        Cursor cursor = mDb.rawQuery(rawQuery, selectionArgs);
        if (cursor.moveToFirst()) {
            bigDecimal = new BigDecimal(cursor.getFloat(0));
        }
        cursor.close();

        return bigDecimal;
    }

    /**
     * Year form: the sum of all twelve month columns, built by sumAllMonths.
     */
    private BigDecimal getTargetForTheYear(String defaultBranchCode, String setting, boolean isDividedByUom) {
        BigDecimal bigDecimal = BigDecimal.ZERO;

        String[] selectionArgs = null;

        String rawQuery = !isDividedByUom ? "SELECT CAST(" + sumAllMonths(isDividedByUom) + " AS FLOAT) " +
                "FROM sales_targets" :
                "SELECT CAST(" + sumAllMonths(isDividedByUom) + " AS FLOAT) " +
                        "FROM sales_targets JOIN products ON product_code = item_code " +
                        "WHERE size REGEXP '^[0-9][\\.\\d]*(,\\d+)?$'";

        if (!defaultBranchCode.isEmpty() &&
                (setting.equals("By Branch") || setting.equals("By User By Branch"))
                ) {

            rawQuery = !isDividedByUom ? "SELECT CAST(" + sumAllMonths(isDividedByUom) + " AS FLOAT) " +
                    "FROM sales_targets WHERE branch_code = ?" :
                    "SELECT CAST(" + sumAllMonths(isDividedByUom) + " AS FLOAT) " +
                            "FROM sales_targets JOIN products ON product_code = item_code " +
                            "WHERE branch_code = ? AND size REGEXP '^[0-9][\\.\\d]*(,\\d+)?$'";

            selectionArgs = new String[]{defaultBranchCode};
        }

        Cursor cursor = mDb.rawQuery(rawQuery, selectionArgs);
        if (cursor.moveToFirst()) {
            bigDecimal = new BigDecimal(cursor.getFloat(0));
        }
        cursor.close();

        return bigDecimal;
    }

    /**
     * Maps the current month to the first month of its quarter: 0–2 → 0, 3–5 → 3, 6–8 → 6, 9–11 →
     * 9. In May (month 4) the expression is SUM(APR) + SUM(MAY) + SUM(JUN).
     */
    private String sumColumnMonthsForQuarter(boolean isDividedByUom) {
        int month = getCurrentMonth();

        if (month < 3)
            return sumMonthsForQuarter(0, isDividedByUom);

        if (month < 6)
            return sumMonthsForQuarter(3, isDividedByUom);

        if (month < 9)
            return sumMonthsForQuarter(6, isDividedByUom);

        return sumMonthsForQuarter(9, isDividedByUom);
    }

    /**
     * index must be 0, 3, 6 or 9 so that index + 2 stays within the twelve names; with
     * isDividedByUom each term becomes SUM(month * size), matching the size-scaled queries.
     */
    private String sumMonthsForQuarter(int index, boolean isDividedByUom) {
        String[] months = new String[]{"JAN", "FEB", "MAR", "APR", "MAY", "JUN",
                "JUL", "AUG", "SEP", "OCT", "NOV", "DEC"};

        return !isDividedByUom ?
                "SUM(" + months[index] + ") + SUM(" + months[index + 1] + ") + SUM(" + months[index + 2] + ")"
                :
                "SUM(" + months[index] + " * size) + SUM(" + months[index + 1] + " * size) + SUM(" + months[index + 2] + " * size)";
    }

    /**
     * The returned name is spliced into SQL as a column identifier; only 0–11 are valid, and any
     * other value throws ArrayIndexOutOfBoundsException.
     */
    public String getMonthNameFromSalesTargetTable(int month) {
        String[] months = new String[]{"JAN", "FEB", "MAR", "APR", "MAY", "JUN",
                "JUL", "AUG", "SEP", "OCT", "NOV", "DEC"};

        return months[month];
    }

    /**
     * Months 0–5 select the January–June block and all later months select July–December; index 0
     * or 6 keeps index + 5 within range.
     */
    private String sumColumnMonthsForSemester(boolean isDividedByUom) {
        int month = getCurrentMonth();

        if (month < 6)
            return sumMonthsForSemester(0, isDividedByUom);

        return sumMonthsForSemester(6, isDividedByUom);
    }

    /**
     * Builds six SUM terms starting at index, with the same plain or size-scaled choice as the
     * quarter builder.
     */
    private String sumMonthsForSemester(int index, boolean isDividedByUom) {
        String[] months = new String[]{"JAN", "FEB", "MAR", "APR", "MAY", "JUN",
                "JUL", "AUG", "SEP", "OCT", "NOV", "DEC"};

        return !isDividedByUom ?
                "SUM(" + months[index] + ") + SUM(" + months[index + 1] + ") + SUM(" + months[index + 2] + ") + SUM(" + months[index + 3] + ") + SUM(" + months[index + 4] + ") + SUM(" + months[index + 5] + ")"
                :
                "SUM(" + months[index] + " * size) + SUM(" + months[index + 1] + " * size) + SUM(" + months[index + 2] + " * size) + SUM(" + months[index + 3] + " * size) + SUM(" + months[index + 4] + " * size) + SUM(" + months[index + 5] + " * size)";
    }

    /**
     * Each month is summed separately and the twelve sums are added, so the query still returns a
     * single row.
     */
    private String sumAllMonths(boolean isDividedByUom) {

        return !isDividedByUom ?
                "SUM(JAN) + SUM(FEB) + SUM(MAR) + SUM(APR) + SUM(MAY) + SUM(JUN) + SUM(JUL) + SUM(AUG) + SUM(SEP) + SUM(OCT) + SUM(NOV) + SUM(DEC)"
                :
                "SUM(JAN * size) + SUM(FEB * size) + SUM(MAR * size) + SUM(APR * size) + SUM(MAY * size) + SUM(JUN * size) + SUM(JUL * size) + SUM(AUG * size) + SUM(SEP * size) + SUM(OCT * size) + SUM(NOV * size) + SUM(DEC * size)";
    }

    /**
     * Any timeFrame other than Month, Quarter or Semester, Year included, yields the full-year
     * target. incBy8Oz is passed on as the size-scaling flag, so true switches every target query
     * to the products join and the size multiplication.
     */
    public BigDecimal getTarget(String timeFrame, String defaultBranchCode, String settingValue, boolean incBy8Oz) {
        BigDecimal bigDecimal = BigDecimal.ZERO;

        switch (timeFrame) {

            case "Month":

                bigDecimal = getTargetForTheMonth(defaultBranchCode, settingValue, incBy8Oz);
                break;

            case "Quarter":

                bigDecimal = getTargetForTheQuarter(defaultBranchCode, settingValue, incBy8Oz);
                break;

            case "Semester":

                bigDecimal = getTargetForTheSemester(defaultBranchCode, settingValue, incBy8Oz);
                break;

            case "Year":
            default:

                bigDecimal = getTargetForTheYear(defaultBranchCode, settingValue, incBy8Oz);
                break;
        }

        return bigDecimal;
    }

    /**
     * Returns quoted two-digit month numbers for an SQL IN list, because STRFTIME('%m') yields
     * zero-padded text; in May the list is '04','05','06'.
     */
    private String getMonthsOfCurrentQuarter() {
        int month = getCurrentMonth();

        if (month < 3)
            return "'01','02','03'";

        if (month < 6)
            return "'04','05','06'";

        if (month < 9)
            return "'07','08','09'";

        return "'10','11','12'";
    }

    /**
     * Half-year version of the quarter list, chosen from the current month.
     */
    private String getMonthsOfCurrentSemester() {
        int month = getCurrentMonth();

        if (month < 6)
            return "'01','02','03','04','05','06'";

        return "'07','08','09','10','11','12'";
    }

    /**
     * Returns a WHERE clause that limits tableField to the current month, quarter, semester or
     * year. 'now' is taken in local time, as getCurrentMonth uses the device's time zone. No
     * space is needed before BETWEEN or IN because the closing parenthesis ends the token.
     */
    private String timeConditionBuilder(String timeFrame, String tableField) {

        switch (timeFrame) {
            case "Month":

                // DATE() drops the time part, so both ends are whole, inclusive days: day 1
                // through the last day, which is found by moving to the next month's start and
                // stepping back one day.
                return " WHERE DATE(" + tableField + ")" + "BETWEEN DATE('now','localtime','start of month') " +
                        "AND DATE('now','localtime','start of month','+1 month','-1 day')";

            case "Quarter":

                // Compares both the month number and the current local year, so rows from the same
                // quarter of an earlier year are left out.
                return " WHERE STRFTIME('%m'," + tableField + ")" + "IN (" + getMonthsOfCurrentQuarter() + ") " +
                        "AND STRFTIME('%Y'," + tableField + ") = " + "STRFTIME('%Y','now','localtime')";

            case "Semester":

                return " WHERE STRFTIME('%m'," + tableField + ")" + "IN (" + getMonthsOfCurrentSemester() + ") " +
                        "AND STRFTIME('%Y'," + tableField + ") = " + "STRFTIME('%Y','now','localtime')";

            case "Year":

                // Only the year is compared, so every row dated in the current local year matches.
                return " WHERE STRFTIME('%Y'," + tableField + ") = STRFTIME('%Y','now','localtime')";

        }

        // Any time frame other than the four handled above returns null.
        return null;
    }

    /**
     * month must be a two-digit string such as '03' to match STRFTIME('%m'). It is spliced in
     * quoted, not bound. The year comes from DATE('now') without 'localtime', which SQLite
     * evaluates in UTC.
     */
    private String timeConditionBuilderV2(String month, String tableField) {
        return " WHERE STRFTIME('%m',DATE(" + tableField + ")) = '" + month + "' " +
                "AND STRFTIME('%Y',DATE(" + tableField + ")) = STRFTIME('%Y',DATE('now')) ";
    }

    /**
     * Returns actual sales for one channel. "By Value" runs a single SUM query. Any other measure
     * reads every line row and converts each quantity in Java. With isByMonth, selectedMonth
     * limits rows to that month of the current year in place of the timeFrame period; the monthly
     * breakdown relies on this.
     */
    public BigDecimal getSales(String salesChannel,
                               String timeFrame, String amountOrVolume,
                               boolean isByMonth, String selectedMonth,
                               String defaultBranchCode, String setting, boolean incBy8Oz) {

        String condition = "";
        String[] selectionArgs = null;
        String firstTableName = "";
        String secondTableName = "";
        String firstTableKey = "";
        String secondTableKey = "";
        String itemCodeKey = "";
        String quantityKey = "";
        String quantityColumn = "";
        String unitKey = "";
        String itemPrice = "";

        // Each channel sets the line table, header table, their join keys and the column names for
        // item code, quantity, unit and price, so the query builders below stay channel-neutral.
        // The time condition begins with WHERE, which is why the branch filter is appended with
        // AND.
        switch (salesChannel) {
            case "Sales (Actual)":

                unitKey = "unit_of_measure";
                quantityKey = "quantity_received";
                quantityColumn = "actual_invoice_items.quantity_received";
                itemPrice = "actual_invoice_items.price";
                firstTableName = "actual_invoice_items";
                firstTableKey = "actual_invoice_items.invoice_number";
                secondTableName = "actual_invoices";
                secondTableKey = "actual_invoices.invoice_number";
                itemCodeKey = "product_code";

                if (isByMonth) {
                    condition = timeConditionBuilderV2(selectedMonth, "actual_invoices.invoice_date");
                } else {
                    condition = timeConditionBuilder(timeFrame, "actual_invoices.invoice_date");
                }

                if (!defaultBranchCode.isEmpty() &&
                        (setting.equals("By Branch") || setting.equals("By User By Branch"))
                        ) {

                    condition += " AND actual_invoices.branch_code = ?";
                    selectionArgs = new String[]{defaultBranchCode};
                }

                break;

            case "Sales (Van)":

                unitKey = "uom";
                quantityKey = "quantity";
                quantityColumn = "van_account_transaction_items.quantity";
                itemPrice = "van_account_transaction_items.price_with_tax";
                firstTableName = "van_account_transaction_items";
                firstTableKey = "van_account_transaction_items.transaction_id";
                secondTableName = "van_account_transactions";
                secondTableKey = "van_account_transactions.transaction_id";
                itemCodeKey = "product_item_code";

                if (isByMonth) {
                    condition = timeConditionBuilderV2(selectedMonth, "van_account_transactions.transaction_date");
                } else {
                    condition = timeConditionBuilder(timeFrame, "van_account_transactions.transaction_date");
                }

                if (!defaultBranchCode.isEmpty() &&
                        (setting.equals("By Branch") || setting.equals("By User By Branch"))
                        ) {

                    condition += " AND van_account_transactions.branch_code = ?";
                    selectionArgs = new String[]{defaultBranchCode};
                }

                break;

            case "Sales (Booking)":

                if (isByMonth) {
                    condition = timeConditionBuilderV2(selectedMonth, "booking_account_order_informations.timestamp");
                } else {
                    condition = timeConditionBuilder(timeFrame, "booking_account_order_informations.timestamp");
                }

                if (!defaultBranchCode.isEmpty() &&
                        (setting.equals("By Branch") || setting.equals("By User By Branch"))
                        ) {

                    condition += " AND booking_account_order_informations.branch_code = ?";
                    selectionArgs = new String[]{defaultBranchCode};
                }

                // Value reports for booking read only the header's taxed subtotal. Volume reports
                // join order items to headers on system_id, like the other channels.
                if (amountOrVolume.equals("By Value")) {
                    firstTableName = "booking_account_order_informations";
                    itemPrice = "booking_account_order_informations.sub_w_tax_total";
                } else {
                    firstTableName = "booking_account_order_items";
                    firstTableKey = "booking_account_order_items.system_id";
                    secondTableName = "booking_account_order_informations";
                    secondTableKey = "booking_account_order_informations.system_id";
                    itemCodeKey = "item_code";
                    unitKey = "unit";
                    quantityKey = "no_of_order";
                    itemPrice = "booking_account_order_items.w_tax";
                }

                break;
        }

        Cursor cursor;
        // "By Value" is aggregated in SQL; every other measure, including Smallest Unit and
        // Biggest Unit, goes through the row loop below.
        if (amountOrVolume.equals("By Value")) {

            String rawQuery;

            if (salesChannel.equals("Sales (Booking)")) { // booking sums the order totals directly

                rawQuery = "SELECT CAST(SUM(" + itemPrice + ") AS FLOAT) " +
                        "FROM " + firstTableName +
                        condition;
            } else {

                // Example: two joined lines of 3 × 10.00 and 1 × 5.50 give 35.50.
                rawQuery = "SELECT CAST(SUM(" + quantityColumn + " * " + itemPrice + ") AS FLOAT) " +
                        "FROM " + firstTableName +
                        " INNER JOIN " + secondTableName + " ON " +
                        firstTableKey + " = " + secondTableKey +
                        condition;
            }

            cursor = mDb.rawQuery(rawQuery, selectionArgs);
            if (cursor.moveToFirst()) {

                BigDecimal bigDecimal = new BigDecimal(cursor.getDouble(0));
                cursor.close();
                return bigDecimal;
            }

            cursor.close();
            return new BigDecimal(0);

        } else {

            BigDecimal total = BigDecimal.ZERO;
            // SELECT * over the join returns columns from both tables; the lookups by name below
            // rely on itemCodeKey, quantityKey and unitKey being present in that result.
            cursor = mDb.rawQuery("SELECT * FROM " + firstTableName +
                    " INNER JOIN " + secondTableName + " ON " +
                    firstTableKey + " = " + secondTableKey + condition, selectionArgs);

            while (cursor.moveToNext()) {
                String itemCode = cursor.getString(cursor.getColumnIndex(itemCodeKey));
                int qty = cursor.getInt(cursor.getColumnIndex(quantityKey));
                String uom = cursor.getString(cursor.getColumnIndex(unitKey));

                // With incBy8Oz, each line adds qty times the product's factor from
                // mPlanSalesUtils.get8Oz. Otherwise getUomConversion expresses the line in the
                // smallest or the biggest unit, depending on amountOrVolume.
                if (incBy8Oz) {
                    total = total.add(BigDecimal.valueOf(qty * mPlanSalesUtils.get8Oz(itemCode)));
                } else {
                    total = total.add(getUomConversion(itemCode, qty, uom, amountOrVolume));
                }
            }
            cursor.close();
            return total;
        }
    }

    /**
     * Fetches the conversion value stored for this product and unit, matching the unit
     * case-insensitively. If several rows match, the last one read wins; with no match the value
     * stays 0 and the line counts as zero. "Smallest Unit" returns qty × value; any other measure
     * divides that by the product's largest value. Example: qty 3, value 12, largest 24 gives 36 /
     * 24 = 1.5.
     */
    public BigDecimal getUomConversion(String itemCode, int qty, String uomFrom, String amountOrVolume) {
        try {

            String uomQuery = "SELECT value " +
                    "FROM uom_conversions " +
                    "WHERE product_code = ? " +
                    "AND uom_from = ?" + " COLLATE NOCASE";

            int uomValue = 0;
            Cursor cursor = mDb.rawQuery(uomQuery, new String[]{itemCode, uomFrom});
            if (cursor.moveToFirst()) {
                do {
                    uomValue = cursor.getInt(0);
                } while (cursor.moveToNext());
            }
            cursor.close();

            // if smallest unit, return smallest convertion value
            if (amountOrVolume.equals("Smallest Unit"))
                return new BigDecimal(qty * uomValue);

            // An int divided by a float is float division, so fractions survive. A divisor of 0
            // gives infinity or NaN, which makes new BigDecimal throw NumberFormatException; the
            // catch then returns zero.
            return new BigDecimal((qty * uomValue)/getFactorToBiggest(itemCode));

        } catch (Exception e) {
            e.printStackTrace();
            return BigDecimal.ZERO;
        }
    }

    /**
     * Returns MAX(value) over the product's conversion rows as the divisor for biggest-unit
     * quantities. The default of 1 is kept only when no row comes back or the query throws.
     */
    private float getFactorToBiggest(String itemCode) {
        try {
            String getLargestUOMQuery = "SELECT max(value) FROM " +
                    "uom_conversions WHERE product_code = ?";

            Cursor cursor = mDb.rawQuery(getLargestUOMQuery, new String[]{itemCode});
            int largestUOMConversion = 1;
            if (cursor.moveToFirst()) {
                do {
                    largestUOMConversion = cursor.getInt(0);
                } while (cursor.moveToNext());
            }
            cursor.close();

            return largestUOMConversion;

        } catch (Exception e) {
            e.printStackTrace();
            return 1;
        }
    }

    /**
     * Maps digits in the stored string to Calendar constants, 1 → Monday through 7 → Sunday.
     * Because matching uses contains, separators do not matter: "1,3,5" gives Monday, Wednesday
     * and Friday. An empty setting gives an empty list, and every selling-day count is then zero.
     */
    private ArrayList<Integer> listSellingDaysSet() {

        String daysStringSet = getSellingDaysSettings();
        ArrayList<Integer> daysArrayList = new ArrayList<>();
        if (!daysStringSet.equalsIgnoreCase("")) {
            if (daysStringSet.contains("1"))
                daysArrayList.add(Calendar.MONDAY);
            if (daysStringSet.contains("2"))
                daysArrayList.add(Calendar.TUESDAY);
            if (daysStringSet.contains("3"))
                daysArrayList.add(Calendar.WEDNESDAY);
            if (daysStringSet.contains("4"))
                daysArrayList.add(Calendar.THURSDAY);
            if (daysStringSet.contains("5"))
                daysArrayList.add(Calendar.FRIDAY);
            if (daysStringSet.contains("6"))
                daysArrayList.add(Calendar.SATURDAY);
            if (daysStringSet.contains("7"))
                daysArrayList.add(Calendar.SUNDAY);
        }

        return daysArrayList;
    }

    /**
     * Reads days from every row and keeps the last one. An empty table or a query error returns
     * "".
     */
    private String getSellingDaysSettings() {

        String daysOfWeek = "";
        try {
            Cursor cursor = mDb.rawQuery("SELECT days FROM selling_days_table", null);

            if (cursor.moveToFirst()) {

                do {
                    daysOfWeek = cursor.getString(cursor.getColumnIndex("days"));
                } while (cursor.moveToNext());
            }

            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return daysOfWeek;
    }

    /**
     * Walks day by day from startMonth to endOfMonth inclusive and counts days whose weekday is in
     * mDaysList; days on or after today also count as remaining. Returns {total, remaining}.
     * startMonth is advanced in place, and the body runs at least once even if start is already
     * past the end.
     */
    private int[] getNumberOfSellingDaysBetween(Calendar startMonth, Calendar today,
                                                Calendar endOfMonth) {

        int nextDay;
        int remainingDays = 0;
        int totalDays = 0;

        boolean hasNextDay = true;
        while (hasNextDay) {

            // DAY_OF_WEEK yields the same Calendar constants that mDaysList stores, so contains
            // compares like with like.
            if (mDaysList.contains(startMonth.get(Calendar.DAY_OF_WEEK))) {
                totalDays += 1;
                // equals is reliable here because both calendars come from
                // getZeroTimeCalendarInstance, with the same zone and settings and both set to
                // midnight.
                if (startMonth.equals(today) || startMonth.after(today))
                    remainingDays += 1;
            }

            nextDay = Calendar.DATE;
            // Adding to DATE rolls the month and year as needed, so a range can span several
            // months.
            startMonth.add(nextDay, 1);

            int startDateVsEndOfMonth = startMonth.compareTo(endOfMonth);

            // The loop stops only once start passes end, so the last day itself is counted. If
            // today is the last day and it is a selling day, remaining is 1.
            if (startDateVsEndOfMonth > 0)
                hasNextDay = false;
        }

        return new int[]{totalDays, remainingDays};
    }

    /**
     * Today at midnight in the default time zone. Zeroing every time field lets equals, after and
     * compareTo in the walk compare whole days.
     */
    private Calendar getZeroTimeCalendarInstance() {
        Calendar startCalendar = Calendar.getInstance();
        startCalendar.set(Calendar.HOUR_OF_DAY, 0);
        startCalendar.set(Calendar.MINUTE, 0);
        startCalendar.set(Calendar.SECOND, 0);
        startCalendar.set(Calendar.MILLISECOND, 0);

        return startCalendar;
    }

    /**
     * Covers day 1 through the last day of the current month. In a 31-day month with Monday–Friday
     * selling days, total is 21, 22 or 23, depending on the weekday of day 1.
     */
    private int[] getSellingDaysOfTheMonth() {

        Calendar startMonth = getZeroTimeCalendarInstance();
        Calendar today = getZeroTimeCalendarInstance();
        Calendar endOfMonth = getZeroTimeCalendarInstance();

        startMonth.set(Calendar.DAY_OF_MONTH, startMonth.getActualMinimum(Calendar.DAY_OF_MONTH));
        endOfMonth.set(Calendar.DAY_OF_MONTH, endOfMonth.getActualMaximum(Calendar.DAY_OF_MONTH));

        return getNumberOfSellingDaysBetween(startMonth, today, endOfMonth);
    }

    /**
     * startMonth moves to day 1 of the quarter's first month. endOfMonth moves to the quarter's
     * last month, and only then is its day set to that month's last day.
     */
    private int[] getSellingDaysOfTheQuarter() {

        Calendar startMonth = getZeroTimeCalendarInstance();
        Calendar today = getZeroTimeCalendarInstance();
        Calendar endOfMonth = getZeroTimeCalendarInstance();
        int month = today.get(Calendar.MONTH);

        startMonth.set(Calendar.DAY_OF_MONTH, startMonth.getActualMinimum(Calendar.DAY_OF_MONTH));
        // start from day 1 so that changing the month cannot roll over into the next month
        endOfMonth.set(Calendar.DAY_OF_MONTH, 1);
        if (month < 3) {

            startMonth.set(Calendar.MONTH, Calendar.JANUARY);
            endOfMonth.set(Calendar.MONTH, Calendar.MARCH);
        } else if (month < 6) {

            startMonth.set(Calendar.MONTH, Calendar.APRIL);
            endOfMonth.set(Calendar.MONTH, Calendar.JUNE);
        } else if (month < 9) {

            startMonth.set(Calendar.MONTH, Calendar.JULY);
            endOfMonth.set(Calendar.MONTH, Calendar.SEPTEMBER);
        } else {

            startMonth.set(Calendar.MONTH, Calendar.OCTOBER);
            endOfMonth.set(Calendar.MONTH, Calendar.DECEMBER);
        }

        endOfMonth.set(Calendar.DAY_OF_MONTH, endOfMonth.getActualMaximum(Calendar.DAY_OF_MONTH));

        return getNumberOfSellingDaysBetween(startMonth, today, endOfMonth);
    }

    /**
     * Same as the quarter calculation, over January–June or July–December.
     */
    private int[] getSellingDaysOfTheSemester() {

        Calendar startMonth = getZeroTimeCalendarInstance();
        Calendar today = getZeroTimeCalendarInstance();
        Calendar endOfMonth = getZeroTimeCalendarInstance();
        int month = today.get(Calendar.MONTH);

        startMonth.set(Calendar.DAY_OF_MONTH, startMonth.getActualMinimum(Calendar.DAY_OF_MONTH));
        // start from day 1 so that changing the month cannot roll over into the next month
        endOfMonth.set(Calendar.DAY_OF_MONTH, 1);
        if (month < 6) {

            startMonth.set(Calendar.MONTH, Calendar.JANUARY);
            endOfMonth.set(Calendar.MONTH, Calendar.JUNE);
        } else {

            startMonth.set(Calendar.MONTH, Calendar.JULY);
            endOfMonth.set(Calendar.MONTH, Calendar.DECEMBER);
        }

        endOfMonth.set(Calendar.DAY_OF_MONTH, endOfMonth.getActualMaximum(Calendar.DAY_OF_MONTH));

        return getNumberOfSellingDaysBetween(startMonth, today, endOfMonth);
    }

    /**
     * Counts selling days from day 1 of January to the end of December of the current year.
     */
    private int[] getSellingDaysOfTheYear() {

        Calendar startMonth = getZeroTimeCalendarInstance();
        Calendar today = getZeroTimeCalendarInstance();
        Calendar endOfMonth = getZeroTimeCalendarInstance();

        startMonth.set(Calendar.DAY_OF_MONTH, startMonth.getActualMinimum(Calendar.DAY_OF_MONTH));
        startMonth.set(Calendar.MONTH, Calendar.JANUARY);

        // The day is not reset before this change because December has 31 days, so the change
        // cannot roll into the next month from any day.
        endOfMonth.set(Calendar.MONTH, Calendar.DECEMBER);
        endOfMonth.set(Calendar.DAY_OF_MONTH, endOfMonth.getActualMaximum(Calendar.DAY_OF_MONTH));

        return getNumberOfSellingDaysBetween(startMonth, today, endOfMonth);
    }

    /**
     * Returns {total selling days, remaining selling days including today} for the period, or null
     * for any other time frame.
     */
    public int[] getSellingDays(String timeframe) {

        switch (timeframe) {

            case "Month":

                return getSellingDaysOfTheMonth();

            case "Quarter":

                return getSellingDaysOfTheQuarter();

            case "Semester":

                return getSellingDaysOfTheSemester();

            case "Year":

                return getSellingDaysOfTheYear();
        }

        return null;
    }

    /**
     * Reads the first row of sales_target_settings and turns it into labels. Index 0 is the
     * measure (By Value, Smallest Unit, Biggest Unit) and index 1 is the scope (By User, By
     * Branch, By User By Branch, By User By Product Group). Unrecognised values pass through
     * trimmed; null, no row or a query error give "".
     */
    public String[] getTargetSetting() {

        String[] setting = {"", ""};
        try {
            Cursor cursor = mDb.rawQuery("" +
                    "SELECT setting_1,setting_2 " +
                    "FROM sales_target_settings", null);

            if (cursor.moveToFirst()) { // get records

                setting[0] = cursor.getString(0);
                setting[1] = cursor.getString(1);
            }

            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Matching ignores case and surrounding spaces, so " Volume Biggest " maps to Biggest
        // Unit. Locale.US keeps the lower-casing independent of the device language.
        String firstSetting = setting[0] == null ? "" : setting[0].trim().toLowerCase(Locale.US);
        String secondSetting = setting[1] == null ? "" : setting[1].trim().toLowerCase(Locale.US);

        switch (firstSetting) {

            case "value": // refer to Value

                setting[0] = "By Value";
                break;

            case "volume smallest": // refer to Smallest Unit

                setting[0] = "Smallest Unit";
                break;

            case "volume biggest": // refer to Biggest Unit

                setting[0] = "Biggest Unit";

                break;

            default:

                setting[0] = setting[0] == null ? "" : setting[0].trim();
        }

        switch (secondSetting) {

            case "user_by_branch": // refer to user by branch

                setting[1] = "By User By Branch";
                break;

            case "branch": // refer to branch

                setting[1] = "By Branch";
                break;

            case "user_by_product_group": // refer to product group

                setting[1] = "By User By Product Group";
                break;

            case "user": // refer to user

                setting[1] = "By User";
                break;

            default:

                setting[1] = setting[1] == null ? "" : setting[1].trim();
        }

        return setting;
    }

    /* Breakdown by month: each row is target | sales | gap */

    public BigDecimal[][] getBreakDown(String salesChannel, String timeFrame, String amountOrVolume, String defaultBranchCode, String setting, boolean incBy8Oz) {

        // Builds one row per month of the period: [0] target, [1] sales, [2] target minus sales,
        // where a negative gap means sales beat the target. Year gives 12 rows, Semester 6 and
        // Quarter 3; Month or any other value returns null. Targets come from the month overload,
        // which has no branch condition.
        BigDecimal[][] output;

        switch (timeFrame) {

            case "Year":

                String[] inclusiveMonthsOfYear = new String[]{"01", "02", "03", "04", "05", "06", "07", "08", "09", "10", "11", "12"};
                output = new BigDecimal[12][3];

                for (int i = 0; i < output.length; i++) {
                    // The two-digit string becomes a zero-based column index, e.g. "03" → 2 → MAR.
                    // The unchanged string goes to getSales, where isByMonth = true makes
                    // timeConditionBuilderV2 select that month.
                    output[i][0] = getTargetForTheMonth(Integer.parseInt(inclusiveMonthsOfYear[i]) - 1, incBy8Oz);
                    output[i][1] = getSales(salesChannel, timeFrame, amountOrVolume, true, inclusiveMonthsOfYear[i], defaultBranchCode, setting, incBy8Oz);
                    output[i][2] = output[i][0].subtract(output[i][1]); // target - sales
                }

                break;
            case "Semester":

                String[] inclusiveMonthsOfSemester = getInclusiveMonthsArrayOfSemester();

                output = new BigDecimal[inclusiveMonthsOfSemester.length][3];

                for (int i = 0; i < output.length; i++) {
                    output[i][0] = getTargetForTheMonth(Integer.parseInt(inclusiveMonthsOfSemester[i]) - 1, incBy8Oz);
                    output[i][1] = getSales(salesChannel, timeFrame, amountOrVolume, true, inclusiveMonthsOfSemester[i], defaultBranchCode, setting, incBy8Oz);
                    output[i][2] = output[i][0].subtract(output[i][1]); // target - sales
                }

                break;

            case "Quarter":

                String[] inclusiveMonthsOfQuarter = getInclusiveMonthsArrayOfQuarter();

                output = new BigDecimal[inclusiveMonthsOfQuarter.length][3];

                for (int i = 0; i < output.length; i++) {
                    output[i][0] = getTargetForTheMonth(Integer.parseInt(inclusiveMonthsOfQuarter[i]) - 1, incBy8Oz);
                    output[i][1] = getSales(salesChannel, timeFrame, amountOrVolume, true, inclusiveMonthsOfQuarter[i], defaultBranchCode, setting, incBy8Oz);
                    output[i][2] = output[i][0].subtract(output[i][1]); // target - sales
                }

                break;

            default:

                output = null;
                break;
        }

        return output;
    }

    /**
     * Quarter months as two-digit strings, used as month keys for getSales and, minus one, as
     * column indexes.
     */
    private String[] getInclusiveMonthsArrayOfQuarter() {

        int month = getCurrentMonth();

        if (month < 3)
            return new String[]{"01", "02", "03"};

        if (month < 6)
            return new String[]{"04", "05", "06"};

        if (month < 9)
            return new String[]{"07", "08", "09"};

        return new String[]{"10", "11", "12"};
    }

    /**
     * Half-year months as two-digit strings: January–June for months 0–5, otherwise July–December.
     */
    private String[] getInclusiveMonthsArrayOfSemester() {
        int month = getCurrentMonth();

        if (month < 6)
            return new String[]{"01", "02", "03", "04", "05", "06"};

        return new String[]{"07", "08", "09", "10", "11", "12"};
    }

    /**
     * Takes an explicit zero-based month and accepts no branch or setting, so it always sums over
     * every sales_targets row. Its size-scaled form also skips rows whose month column equals
     * '0.00'.
     */
    private BigDecimal getTargetForTheMonth(int month, boolean isDividedByUom) {
        BigDecimal bigDecimal = BigDecimal.ZERO;

        String rawQuery = !isDividedByUom ? "SELECT CAST(SUM(" + getMonthNameFromSalesTargetTable(month) + ") AS FLOAT) " +
                "FROM sales_targets" :
                "SELECT CAST(SUM(" + getMonthNameFromSalesTargetTable(month) + " * size) AS FLOAT) " +
                        "FROM sales_targets " +
                        "JOIN products ON product_code = item_code " +
                        "WHERE size regexp '^[0-9][\\.\\d]*(,\\d+)?$' " +
                        "AND " + getMonthNameFromSalesTargetTable(month) + " != '0.00'"; // only targets with a non-zero value

        Cursor cursor = mDb.rawQuery(rawQuery, null);
        if (cursor.moveToFirst()) {

            bigDecimal = new BigDecimal(cursor.getFloat(0));
            cursor.close();
            return bigDecimal;
        }

        cursor.close();
        return new BigDecimal(0);
    }

    public List<TargetSalesCategoriesModel> getSalesTargets(String salesChannel, String defaultBranchCode, String timeframe) {
        // Under the product-group scope the whole result comes from the product-group query, and
        // the category path below is skipped.
        if (isTargetSettingByProductGroup())
            return getSalesTargetsByProductGroup(salesChannel, defaultBranchCode, timeframe);

        List<TargetSalesCategoriesModel> salesTargets = new ArrayList<>();
        String totalActual = "";

        // total_actual is a correlated subquery per category, built by getTotalActual from the
        // channel's table and column names.
        switch (salesChannel) {
            case "Sales (Actual)":
                totalActual = getTotalActual("invoice_number","actual_invoices","invoice_number",
                        "actual_invoice_items","branch_code",defaultBranchCode,timeframe,"invoice_date","product_code",
                        "quantity_received","price");
                break;
            case "Sales (Van)":
                totalActual = getTotalActual("auto_generated_invoice","van_account_transactions",
                        "auto_invoice_number","van_account_transaction_items",
                        "branch_code",defaultBranchCode,timeframe,"transaction_date",
                        "product_item_code","quantity","price_with_tax");
                break;
            case "Sales (Booking)":
                totalActual = getTotalActual("system_id","booking_account_order_informations",
                        "system_id","booking_account_order_items","branch_code",
                        defaultBranchCode,timeframe,"timestamp","item_code","",
                        "sub_w_tax");
                break;
        }

        // A null branch code limits rows to codes listed in branches; otherwise the code is bound
        // to the placeholder. Only categories carried by some product are included.
        String query = defaultBranchCode == null ?
                " SELECT sales_target_per_product_per_categories.category, SUM(target) AS total_target, "
                + totalActual +
                        " FROM sales_target_per_product_per_categories " + timeConditionBuilder(timeframe, "scheduled_date") + " AND branch_code IN (SELECT code FROM branches) " +
                " AND category IN " + categoryCondition() + " GROUP BY sales_target_per_product_per_categories.category" :
                " SELECT sales_target_per_product_per_categories.category, SUM(target) AS total_target, "
                + totalActual +
                        " FROM sales_target_per_product_per_categories " + timeConditionBuilder(timeframe, "scheduled_date") + " AND branch_code = ? " +
                " AND category IN " + categoryCondition() + " GROUP BY sales_target_per_product_per_categories.category";

        final Cursor cursor = mDb.rawQuery(query, defaultBranchCode != null ? new String[] {defaultBranchCode} : null);

        if (cursor.moveToFirst()) {
            do {
                String category = cursor.getString(cursor.getColumnIndexOrThrow("category"));
                double totalActualCol = cursor.getDouble(cursor.getColumnIndexOrThrow("total_actual"));
                // String.format without a Locale uses the default locale, so the target text may
                // use a comma as the decimal separator; the actual value stays a double.
                String totalTarget = String.format("%.2f", cursor.getDouble(cursor.getColumnIndexOrThrow("total_target")));
                salesTargets.add(new TargetSalesCategoriesModel(category, totalActualCol, totalTarget));
            } while (cursor.moveToNext());
        }

        cursor.close();

        return salesTargets;
    }

    /**
     * Reads the value stored under "username" in mPlanSalesUtils' shared preferences and decrypts
     * it with AesHelper; a null or blank result returns an empty list. Targets are the time
     * frame's month columns summed over that user's sales_targets rows for the current year,
     * grouped by product group and labelled with the group name when one exists.
     */
    private List<TargetSalesCategoriesModel> getSalesTargetsByProductGroup(String salesChannel, String defaultBranchCode, String timeframe) {
        List<TargetSalesCategoriesModel> salesTargets = new ArrayList<>();
        String decryptedUsername = AesHelper.decrypt(mPlanSalesUtils.mSharedPreferences.getString("username", null));
        if (decryptedUsername == null || decryptedUsername.trim().isEmpty())
            return salesTargets;

        String totalActual = getTotalActualByProductGroup(salesChannel, defaultBranchCode, timeframe);
        String targetExpr = getTargetExpressionForTimeframe(timeframe, "sales_targets");
        // Actuals come from a derived table joined on group code and default to 0. With a branch
        // code, rows for that branch and rows with no branch are both included. The year filter
        // uses STRFTIME('%Y','now'), which is the UTC year.
        String query = defaultBranchCode == null ?
                " SELECT COALESCE(product_groups.name, sales_targets.product_group_code) AS label, "
                        + " SUM(" + targetExpr + ") AS total_target, "
                        + " COALESCE(actual.total_actual, 0) AS total_actual "
                        + " FROM sales_targets "
                        + " LEFT JOIN product_groups ON product_groups.code = sales_targets.product_group_code "
                        + " LEFT JOIN (" + totalActual + ") actual ON actual.group_code = sales_targets.product_group_code "
                        + " WHERE sales_targets.year = STRFTIME('%Y','now') AND sales_targets.username = ? "
                        + " AND sales_targets.product_group_code IS NOT NULL AND sales_targets.product_group_code != '' "
                        + " GROUP BY sales_targets.product_group_code, label, actual.total_actual" :
                " SELECT COALESCE(product_groups.name, sales_targets.product_group_code) AS label, "
                        + " SUM(" + targetExpr + ") AS total_target, "
                        + " COALESCE(actual.total_actual, 0) AS total_actual "
                        + " FROM sales_targets "
                        + " LEFT JOIN product_groups ON product_groups.code = sales_targets.product_group_code "
                        + " LEFT JOIN (" + totalActual + ") actual ON actual.group_code = sales_targets.product_group_code "
                        + " WHERE sales_targets.year = STRFTIME('%Y','now') AND sales_targets.username = ? "
                        + " AND (sales_targets.branch_code = ? OR sales_targets.branch_code IS NULL OR sales_targets.branch_code = '') "
                        + " AND sales_targets.product_group_code IS NOT NULL AND sales_targets.product_group_code != '' "
                        + " GROUP BY sales_targets.product_group_code, label, actual.total_actual";

        // Arguments follow the placeholder order: the username first, then the branch code.
        final Cursor cursor = defaultBranchCode != null ?
                mDb.rawQuery(query, new String[] {decryptedUsername, defaultBranchCode}) :
                mDb.rawQuery(query, new String[] {decryptedUsername});

        if (cursor.moveToFirst()) {
            do {
                String label = cursor.getString(cursor.getColumnIndexOrThrow("label"));
                double totalActualCol = cursor.getDouble(cursor.getColumnIndexOrThrow("total_actual"));
                String totalTarget = String.format("%.2f", cursor.getDouble(cursor.getColumnIndexOrThrow("total_target")));
                salesTargets.add(new TargetSalesCategoriesModel(label, totalActualCol, totalTarget));
            } while (cursor.moveToNext());
        }

        cursor.close();
        return salesTargets;
    }

    /**
     * Builds the total_actual column for getSalesTargets as a scalar subquery. The innermost
     * SELECT collects header ids (mTableName in fTableName) in the period and branch. Line rows of
     * rTableName whose idKey is in that set and whose product category equals the outer row's
     * category are summed as quantity × amount, or as amount alone when qty is empty, as for
     * booking.
     */
    private String getTotalActual (String mTableName, String fTableName, String idKey,
                                   String rTableName, String branch, String defaultBranchCode, String timeframe,
                                   String fdate, String salesIdKeyItemLevel, String qty, String amount){

        // quotes are doubled so the branch code stays a single SQL literal
        String conditionToProceed = defaultBranchCode != null ?
                " AND " + branch + " = " + "'" + defaultBranchCode.replace("'", "''") + "'" :
                "";
        // For Van, the header column auto_generated_invoice is matched against the line column
        // auto_invoice_number. The branch code is inlined as a literal rather than bound.
        String tableName_cond = "" + fTableName + "." + mTableName +
                " FROM " + fTableName + " " + timeConditionBuilder(timeframe, "" + fdate + "") + conditionToProceed;
        String amount0 = "SUM(" + rTableName + "." + amount + ") as total_actual";

        // The category comparison refers to sales_target_per_product_per_categories.category in
        // the outer query, which makes this subquery correlated, so it is evaluated for each
        // category group.
        String tableName_rTableName_invoices = "(SELECT " + rTableName + "." + salesIdKeyItemLevel + ", " +
                (!qty.isEmpty() ?
                        "SUM(" + rTableName + "." + qty + " * " + rTableName + "." + amount + ") as total_actual " :
                        amount0) +
                ", " + categoryQuery(rTableName,salesIdKeyItemLevel) +
                " FROM " + rTableName +
                " WHERE " + rTableName + "." + idKey + " IN (" + "SELECT " + tableName_cond + ")" +
                " AND category_sub_query =sales_target_per_product_per_categories.category)";

        // The outer SELECT keeps only total_actual, so the expression yields one value under the
        // alias that getSalesTargets reads by name.
        return "(SELECT total_actual FROM " + tableName_rTableName_invoices + ") as total_actual";
    }

    /**
     * A scalar subquery that gives each line's product category through products.item_code,
     * aliased so the correlated filter can compare it.
     */
    private String categoryQuery(String rTableName,String idKey){
        return "(SELECT products.category FROM products WHERE products.item_code = " + rTableName + "." + idKey + ") as category_sub_query";
    }

    /**
     * Subquery for the IN filter: categories that at least one product carries, excluding empty
     * ones.
     */
    private String categoryCondition() {
        return "(SELECT category FROM products WHERE category != '')";
    }

    /**
     * Chooses the column set for the channel and returns a SELECT of group_code and total_actual
     * per product group, which getSalesTargetsByProductGroup uses as a derived table.
     */
    private String getTotalActualByProductGroup(String salesChannel, String defaultBranchCode, String timeframe) {
        switch (salesChannel) {
            case "Sales (Actual)":
                return getTotalActualByProductGroup("invoice_number","actual_invoices","invoice_number",
                        "actual_invoice_items","branch_code",defaultBranchCode,timeframe,"invoice_date","product_code",
                        "quantity_received","price");
            case "Sales (Van)":
                return getTotalActualByProductGroup("auto_generated_invoice","van_account_transactions",
                        "auto_invoice_number","van_account_transaction_items",
                        "branch_code",defaultBranchCode,timeframe,"transaction_date",
                        "product_item_code","quantity","price_with_tax");
            case "Sales (Booking)":
                return getTotalActualByProductGroup("system_id","booking_account_order_informations",
                        "system_id","booking_account_order_items","branch_code",
                        defaultBranchCode,timeframe,"timestamp","item_code","",
                        "sub_w_tax");
        }
        // Any other channel gets a query with the same two columns and no rows, so the LEFT JOIN
        // still resolves and every actual becomes 0 through COALESCE.
        return "SELECT '' AS group_code, 0 AS total_actual WHERE 1 = 0";
    }

    /**
     * Unlike getTotalActual, this joins lines to products directly and groups by
     * product_group_code, returning one row per group instead of a correlated scalar. The branch
     * column is qualified with the header table name.
     */
    private String getTotalActualByProductGroup(String mTableName, String fTableName, String idKey,
                                                String rTableName, String branch, String defaultBranchCode,
                                                String timeframe, String fdate, String salesIdKeyItemLevel,
                                                String qty, String amount) {
        // quotes are doubled so the branch code stays a single SQL literal
        String conditionToProceed = defaultBranchCode != null ?
                " AND " + fTableName + "." + branch + " = " + "'" + defaultBranchCode.replace("'", "''") + "'" :
                "";
        String tableName_cond = "" + fTableName + "." + mTableName +
                " FROM " + fTableName + " " + timeConditionBuilder(timeframe, "" + fdate + "") + conditionToProceed;
        String amount0 = "SUM(" + rTableName + "." + amount + ")";
        String totalActual = "" + (!qty.isEmpty() ?
                "SUM(" + rTableName + "." + qty + " * " + rTableName + "." + amount + ")" :
                amount0) + " AS total_actual ";
        return "SELECT products.product_group_code AS group_code, " + totalActual +
                " FROM " + rTableName +
                " JOIN products ON products.item_code = " + rTableName + "." + salesIdKeyItemLevel +
                " WHERE " + rTableName + "." + idKey + " IN (" + "SELECT " + tableName_cond + ")" +
                " AND products.product_group_code IS NOT NULL AND products.product_group_code != ''" +
                " GROUP BY products.product_group_code";
    }

    /**
     * Adds up the time frame's month columns, turning empty strings into NULL and then 0, so blank
     * targets add nothing. For Quarter in May: COALESCE(CAST(NULLIF(sales_targets.APR, '') AS
     * FLOAT), 0), plus the same terms for MAY and JUN.
     */
    private String getTargetExpressionForTimeframe(String timeframe, String tableName) {
        String[] months = getTargetColumnsForTimeframe(timeframe);
        StringBuilder targetExpr = new StringBuilder();
        for (int i = 0; i < months.length; i++) {
            if (i > 0)
                targetExpr.append(" + ");
            targetExpr.append("COALESCE(CAST(NULLIF(")
                    .append(tableName)
                    .append(".")
                    .append(months[i])
                    .append(", '') AS FLOAT), 0)");
        }
        return targetExpr.toString();
    }

    /**
     * Month gives the current month's column and Quarter and Semester give their month blocks; any
     * other value, Year included, gives all twelve columns.
     */
    private String[] getTargetColumnsForTimeframe(String timeframe) {
        if ("Month".equals(timeframe))
            return new String[] {getMonthNameFromSalesTargetTable(getCurrentMonth())};
        if ("Quarter".equals(timeframe))
            return getMonthColumnsFromNumbers(getInclusiveMonthsArrayOfQuarter());
        if ("Semester".equals(timeframe))
            return getMonthColumnsFromNumbers(getInclusiveMonthsArrayOfSemester());

        return new String[] {"JAN", "FEB", "MAR", "APR", "MAY", "JUN",
                "JUL", "AUG", "SEP", "OCT", "NOV", "DEC"};
    }

    /**
     * Converts "01".."12" into column names by subtracting one first, e.g. "07" → 6 → JUL.
     */
    private String[] getMonthColumnsFromNumbers(String[] monthNumbers) {
        String[] months = new String[monthNumbers.length];
        for (int i = 0; i < monthNumbers.length; i++) {
            months[i] = getMonthNameFromSalesTargetTable(Integer.parseInt(monthNumbers[i]) - 1);
        }
        return months;
    }

    /**
     * Calls getTargetSetting, so each call queries sales_target_settings again.
     */
    public boolean isTargetSettingByProductGroup() {
        return "By User By Product Group".equals(getTargetSetting()[1]);
    }

    /**
     * Sums price × quantity per products.principal over the period. Only the exact value "Van"
     * selects van transactions; every other salesChannel value uses the booking order tables.
     */
    public List<TargetSalesPrincipalModel> getSalesPrincipalTargets(String salesChannel, String defaultBranchCode, String timeframe) {

        List<TargetSalesPrincipalModel> salesPrincipalTargets = new ArrayList<>();
        String fTableName = "";
        String rTableName = "";
        String productsItemCodeKey = "";
        String fTableIdKey = "";
        String rTableIdKeyItemLevel = "";
        String fTableBranchCodeKey = "";
        String fTableDateKey = "";
        String qty = "";
        String prices = "";

        switch (salesChannel) {
            default:
                fTableName = "booking_account_order_informations";
                rTableName = "booking_account_order_items";
                productsItemCodeKey = "booking_account_order_items.item_code";
                fTableIdKey = "booking_account_order_informations.system_id";
                rTableIdKeyItemLevel = "booking_account_order_items.system_id";
                fTableBranchCodeKey = "booking_account_order_informations.branch_code";
                fTableDateKey = "booking_account_order_informations.timestamp";
                qty = "booking_account_order_items.no_of_order";
                prices = "booking_account_order_items.w_tax";
                break;
            case "Van":
                fTableName = "van_account_transactions";
                rTableName = "van_account_transaction_items";
                productsItemCodeKey = "van_account_transaction_items.product_item_code";
                fTableIdKey = "van_account_transactions.transaction_id";
                rTableIdKeyItemLevel = "van_account_transaction_items.transaction_id";
                fTableBranchCodeKey = "van_account_transactions.branch_code";
                fTableDateKey = "van_account_transactions.transaction_date";
                qty = "van_account_transaction_items.quantity";
                prices = "van_account_transaction_items.price_with_tax";
                break;
        }

        // The time condition begins with WHERE, so it follows the last JOIN's ON clause and the
        // branch filter is appended with AND. A null branch code limits rows to codes listed in
        // branches; otherwise the code is bound.
        String query = defaultBranchCode == null ?
                ""
                        +   " SELECT principal, SUM(" + prices + " * " + qty + ") AS total_sales_per_principals FROM " + rTableName
                        +   " JOIN products ON " + productsItemCodeKey  + " = products.item_code"
                        +   " JOIN " + fTableName +  " ON " + rTableIdKeyItemLevel + " = "  + fTableIdKey +  " "  + timeConditionBuilder(timeframe, fTableDateKey)
                        +   " AND " + fTableBranchCodeKey + " IN (SELECT code FROM branches) "
                        +   " GROUP BY principal"
                :
                ""
                        +   " SELECT principal, SUM(" + prices + " * " + qty + ") AS total_sales_per_principals FROM " + rTableName
                        +   " JOIN products ON " + productsItemCodeKey  + " = products.item_code"
                        +   " JOIN " + fTableName +  " ON " + rTableIdKeyItemLevel + " = "  + fTableIdKey +  " "  + timeConditionBuilder(timeframe, fTableDateKey)
                        +   " AND " + fTableBranchCodeKey + " = ? "
                        +   " GROUP BY principal";

        final Cursor cursor = defaultBranchCode != null ?
                mDb.rawQuery(query, new String[] {defaultBranchCode}) :
                mDb.rawQuery(query, null);

        if (cursor.moveToFirst()) {
            do {
                String principal = cursor.getString(cursor.getColumnIndexOrThrow("principal"));
                // The total is formatted to two decimals in the default locale before it is stored
                // in the model.
                String totalSalesPerPrincipal = String.format("%.2f", cursor.getDouble(cursor.getColumnIndexOrThrow("total_sales_per_principals")));
                salesPrincipalTargets.add(new TargetSalesPrincipalModel(principal, totalSalesPerPrincipal));
            } while (cursor.moveToNext());
        }

        cursor.close();

        return salesPrincipalTargets;
    }

}
