/*
 * Reads the app's local SQLite database to build the current month's dashboard figures: sales
 * target, sales, visits, coverage, form scores, branch counts, days of inventory and returns. The
 * constructor gets one writable database that all queries share, and each method runs raw SQL on
 * it and reads one value or a few rows. Most month filters compare STRFTIME('%m') with the current
 * month, so they match that month in any year. The visits-with-sales count uses a full date range
 * for the current month instead. getDOI depends on getOfftake, which combines per-product
 * inventory rows, unit conversions and the days elapsed.
 */
package com.renbedor.android.seller_dashboard;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.renbedor.android.main.RenbedorDatabase;
import com.renbedor.android.main.RenbedorFunctionType;
import com.renbedor.android.main.Visit;
import com.renbedor.android.util.DateTimeUtils;
import com.renbedor.android.util.UomUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SellerDashboardDbModel {
    protected SellerDashboardDbModel(Context context){
        mContext = context;
        mDatabase = RenbedorDatabase.getInstance(mContext).getWritableDatabase();
    }

    /**
     * Chooses the query from the first sales_target_settings row. "branch" or "user_by_branch"
     * sums the month column, limited to the visit's branch when there is a visit.
     * "user_by_product_group" sums that user's rows, with COALESCE giving 0 when there are none.
     * Any other value, including an empty table, reads the user's single month value. The result
     * is 0 when no row comes back.
     */
    protected double getTargetValue(String userName,Visit visitInfo){
        String[] selectionArgs;
        String where = "";
        String query;
        // Calendar.MONTH starts at zero, which matches the array index. For example, March is 2
        // and gives the column "MAR". The name is joined into the SQL because a column name cannot
        // be a bound parameter.
        String monthTarget = getMonthNameFromSalesTargetTable(Calendar.getInstance().get(Calendar.MONTH));
        Cursor cursor = mDatabase.rawQuery("SELECT setting_2 FROM sales_target_settings",null);

        // An empty settings table gives "", which falls through to the per-user query.
        String settingType = cursor.moveToFirst() ? cursor.getString(0) : "";

        if(settingType.equalsIgnoreCase(SellerDashboardConstant.SETTING_BRANCH) ||
                settingType.equalsIgnoreCase(SellerDashboardConstant.SETTING_USER_BY_BRANCH)){
            // With no visit the argument array stays empty, and the sum covers every branch.
            selectionArgs = new String[]{};
            if(visitInfo != null) {
                where = " WHERE branch_code = ? ";
                selectionArgs = new String[]{visitInfo.getBranchCode()};
            }
            query = "SELECT SUM(" + monthTarget + ") FROM sales_targets" + where;
        } else  if(settingType.equalsIgnoreCase("user_by_product_group")) {
            selectionArgs = new String[]{userName};
            query = "SELECT COALESCE(SUM(" + monthTarget + "), 0) FROM sales_targets WHERE username = ?";
        } else{
            query = "SELECT " + monthTarget + " FROM sales_targets WHERE username = ?";
            selectionArgs = new String[]{userName};
        }
        cursor.close();
        Cursor cc = mDatabase.rawQuery(query,selectionArgs);
        // The aggregate queries always return one row. Only the single-value query can return
        // none, and then the method returns 0.
        if(cc.moveToNext()){
            double value = cc.getDouble(0);
            cc.close();
            return value;
        }
        cc.close();
        return 0;
    }

    /**
     * Returns {today's day of the month, number of days in this month}. For example, 14 February
     * in a non-leap year gives {14, 28}.
     */
    protected double[] getDaysOfTheMonth(){
        Calendar currentCalendar = Calendar.getInstance();
        Calendar lastDayCalendar = Calendar.getInstance();
        // Setting the day to the month's actual maximum makes this calendar's day equal the month
        // length.
        lastDayCalendar.set(Calendar.DAY_OF_MONTH,currentCalendar.getActualMaximum(Calendar.DAY_OF_MONTH));
        return new double[]{
                currentCalendar.get(Calendar.DAY_OF_MONTH),
                lastDayCalendar.get(Calendar.DAY_OF_MONTH)
        };
    }

    /**
     * Counts this month's distinct (branch_id, date_logged_in) pairs. The GROUP BY merges repeated
     * log rows for the same pair, so the cursor's row count is the result.
     */
    protected double getCoverageCount(){
        int count = 0;
        String query = "SELECT branch_id FROM visit_location_logs WHERE STRFTIME('%m',date_logged_in) = STRFTIME('%m','now')  GROUP BY branch_id,date_logged_in";
        Cursor cursor = mDatabase.rawQuery(query,null);
        if(cursor.getCount() > 0)
            count += cursor.getCount();
        cursor.close();

        return count;
    }

    /**
     * Counts visit numbers in the current calendar month that have a van transaction, a booking
     * order or both. The Set merges the two queries, so a visit found in both is counted once.
     */
    protected double getVisitsWithSales(){
        String query;
        Cursor cursor;
        Set<String> visitNumbers = new HashSet<>();

        // The join can return one row per transaction for the same visit, and the Set removes
        // these repeats.
        query = "SELECT visit_location_logs.visit_number FROM visit_location_logs JOIN van_account_transactions " +
                "ON van_account_transactions.visit_id = visit_location_logs.visit_number" + timeConditionBuilder("visit_location_logs.date_logged_in");
        cursor = mDatabase.rawQuery(query,null);
        if(cursor.moveToFirst()){
            do{
                //cursor.getString(0) == visit number
                //Will avoid same visit number.
                visitNumbers.add(cursor.getString(0));
            }while(cursor.moveToNext());
        }
        cursor.close();

        query = "SELECT visit_location_logs.visit_number FROM visit_location_logs JOIN booking_account_order_informations " +
                "ON booking_account_order_informations.visit_number = visit_location_logs.visit_number" + timeConditionBuilder("visit_location_logs.date_logged_in");
        cursor = mDatabase.rawQuery(query,null);
        if(cursor.moveToFirst()){
            do{
                //cursor.getString(0) == visit number
                //Will avoid same visit number.
                visitNumbers.add(cursor.getString(0));
            }while(cursor.moveToNext());
        }
        cursor.close();

        return visitNumbers.size();
    }

    /**
     * Returns {sum of perfect scores, sum of total scores} for forms answered this month. The
     * moveToFirst result is not checked because SUM without GROUP BY always yields one row, even
     * on an empty table.
     */
    protected double[] getISEETargetAndActual(){
        String query = "SELECT SUM(form_perfect_score), SUM(form_total_score) FROM field_execution_answered_forms " +
                "WHERE STRFTIME('%m',datetime) = STRFTIME('%m','now') ";

        Cursor cursor = mDatabase.rawQuery(query,null);
        cursor.moveToFirst();

        double[] result = new double[]{
                cursor.getDouble(0),
                cursor.getDouble(1)
        };
        cursor.close();
        return result;
    }

    /**
     * Picks the sales sources from the function assignments. If both the van and the booking order
     * forms are assigned, both are summed. If only one is assigned, only its source is summed. If
     * neither is assigned, the result stays 0.
     */
    protected double getSales() {
        double sales = 0;
        String query;
        Cursor cursor;

        query = "SELECT function_name FROM renbedor_function_assignments WHERE function_name IN (?,?)";
        cursor = mDatabase.rawQuery(query, new String[]{RenbedorFunctionType.VAN_ACCOUNT_ORDER_FORM.toString(),
                                                        RenbedorFunctionType.BOOKING_ACCOUNT_ORDER_FORM.toString()});

        if (cursor.moveToFirst()) {
            int numberOfRows = cursor.getCount();
            if (numberOfRows == 2) {
                //Means they have both booking and van
                sales = getSales(SellerDashboardConstant.TYPE_BOTH);
            } else {
                // With a row count other than 2, only the first row's name decides, and any name
                // other than the van form counts as booking.
                String firstFunctionAssigned = cursor.getString(0);
                if (firstFunctionAssigned.equalsIgnoreCase(RenbedorFunctionType.VAN_ACCOUNT_ORDER_FORM.toString())) {
                    sales = getSales(SellerDashboardConstant.TYPE_VAN);
                } else {
                    sales = getSales(SellerDashboardConstant.TYPE_BOOKING);
                }
            }
        }
        cursor.close();
        return sales;
    }

    protected int getAssignedBranchCount() {
        Cursor cursor = mDatabase.rawQuery("SELECT COUNT(*) FROM branches",null);
        if(cursor.moveToFirst()){
            int count = cursor.getInt(0);
            cursor.close();
            return count;
        }
        cursor.close();
        return 0;
    }

    /**
     * Uses SQLite's default text comparison, so only the exact description "L4L" is counted.
     */
    protected int getL4LBranchCount() {
        Cursor cursor = mDatabase.rawQuery("SELECT COUNT(*) FROM branches WHERE description = ? ",new String[]{SellerDashboardConstant.L4L_DESCRIPTION});
        if(cursor.moveToFirst()){
            int count = cursor.getInt(0);
            cursor.close();
            return count;
        }
        cursor.close();
        return 0;
    }

    /**
     * Divides today's summed beginning inventory, from rows with today's local date, by the
     * month's total daily offtake. For example, 120 units at 10 per day gives 12. A JSON error
     * sets offtake to 0, and the double division then gives Infinity, or NaN when the inventory is
     * also 0; it does not throw.
     */
    protected double getDOI() {
        double doi = 0;
        double offtake;

        try {
            offtake = getOfftake();
        } catch (JSONException jsonException) {
            jsonException.printStackTrace();
            offtake = 0;
        }
        Cursor cursor = mDatabase.rawQuery("SELECT SUM(beginning_inventory) FROM inventory_count_items " +
                                           "WHERE selected_date = date('now','localtime') ", null);

        // Uses doi, which is 0, when no row is read.
        double beginningInvantory = cursor.moveToFirst() ? cursor.getDouble(0) : doi;
        cursor.close();
        return beginningInvantory / offtake;
    }

    protected String getLocation(Visit visit) {
        // With no visit there is no branch to look up, so the location is empty.
        if(visit == null)
            return "";

        String query;
        query = "SELECT address_3 FROM branches LEFT JOIN locations " +
                "WHERE code = ? ";
        Cursor cursor = mDatabase.rawQuery(query,new String[]{visit.getBranchCode()});

        if(cursor.moveToFirst()){
            String address_3 = cursor.getString(0);
        }
        cursor.close();

        return "";
    }

    /**
     * Sums trade_quantity × price_with_tax over return lines joined to their transactions, for
     * transactions in the current month number. When a visit is given, only that visit's branch is
     * counted.
     */
    protected Double getTotalReturns(Visit visit) {
        String where = "";
        // Stays null when there is no visit, because then the query has no placeholders to bind.
        String[] selerctionArgs = null;
        if(visit != null){
            where = " AND  branch_code = ? ";
            selerctionArgs = new String[]{visit.getBranchCode()};
        }

        String query = "SELECT CAST(SUM(a.trade_quantity * a.price_with_tax) AS FLOAT) " +
                " FROM return_from_trade_trade_products a " +
                " INNER JOIN return_from_trade_transactions b " +
                " ON a.return_from_trade_auto_generated_id = b.device_auto_generated_id " +
                "WHERE STRFTIME('%m',transaction_date) = STRFTIME('%m','now') ";
        // The extra condition starts with AND because it is appended after the month condition in
        // the WHERE clause.
        query += where;

        Double totalReturnsMade = 0.0;
        Cursor cursor = mDatabase.rawQuery(query,selerctionArgs);
        // The aggregate returns a single row, so the loop assigns once.
        if (cursor.moveToFirst()){
            do {
                totalReturnsMade = cursor.getDouble(0);
            }while (cursor.moveToNext());
        }
        cursor.close();

        return totalReturnsMade;
    }

    /**
     * Booking sales are invoice quantity × price, and van sales are transaction quantity ×
     * price_with_tax, both for the current month number. TYPE_BOTH runs both blocks and adds them,
     * so booking 500 and van 300 give 800.
     */
    private double getSales(int sfmType) {
        double sales = 0;
        String query;
        Cursor cursor;

        if (sfmType == SellerDashboardConstant.TYPE_BOOKING || sfmType == SellerDashboardConstant.TYPE_BOTH) {
            query = "SELECT CAST(SUM(a.quantity * a.price) AS FLOAT) " +
                    " FROM actual_invoice_items a " +
                    " INNER JOIN actual_invoices b " +
                    " ON a.invoice_number = b.invoice_number " +
                    "WHERE STRFTIME('%m',invoice_date) = STRFTIME('%m','now')";
            cursor = mDatabase.rawQuery(query, null);

            if (cursor.moveToFirst()){
                sales += cursor.getDouble(0);
                cursor.close();
            }
        }
        if (sfmType == SellerDashboardConstant.TYPE_VAN || sfmType == SellerDashboardConstant.TYPE_BOTH) {
            query = "SELECT SUM(a.quantity * a.price_with_tax)" +
                    " FROM van_account_transaction_items a " +
                    " INNER JOIN van_account_transactions b " +
                    " ON a.transaction_id = b.transaction_id " +
                    "WHERE STRFTIME('%m',transaction_date) = STRFTIME('%m','now')";

            cursor = mDatabase.rawQuery(query, null);
            if (cursor.moveToFirst()){
                sales += cursor.getDouble(0);
                cursor.close();
            }
        }

        return sales;
    }

    /**
     * Takes a zero-based month index from 0 to 11; any other index throws
     * ArrayIndexOutOfBoundsException. The names must match the month columns of sales_targets,
     * because the result is joined into SQL.
     */
    private String getMonthNameFromSalesTargetTable(int index){
        String[] monthString = {"JAN","FEB","MAR","APR","MAY","JUN","JUL","AUG","SEP","OCT","NOV","DEC"};
        return monthString[index];
    }

    /**
     * Counts scheduled_branches rows whose date falls in the current month number. There is no
     * grouping, so a branch scheduled twice is counted twice.
     */
    protected int getTargetVisitForThisMonth(){
        int count = 0;
        String query = "SELECT branch_id FROM scheduled_branches WHERE strftime('%m',scheduled_date) = STRFTIME('%m','now')";
        Cursor cursor = mDatabase.rawQuery(query,null);
        if(cursor.getCount() > 0)
            count += cursor.getCount();
        cursor.close();

        return count;
    }

    /**
     * Builds a WHERE clause covering the first through the last day of the current month, for
     * example day 1 to day 30 in a 30-day month. DATE() drops any time part, so entries later on
     * the last day still match. The leading space is needed because the clause is appended
     * straight after the ON condition.
     */
    private String timeConditionBuilder(String dateColumn){
        return " WHERE DATE(" + dateColumn + ")BETWEEN DATE('now','start of month') AND DATE('now','start of month','+1 month','-1 day')";
    }

    /**
     * Per product, daily offtake = (beginning + transfer in - transfer out - ending) / days
     * elapsed, e.g. (100 + 20 - 10 - 50) / 6 = 10. Results are summed over products. On the 1st no
     * whole day has elapsed, and a product adds nothing.
     */
    protected double getOfftake() throws JSONException {
        double totalOfftake = 0;
        String[] firstLastDate = getFirstLastDate();
        String firstDate = firstLastDate[0];
        String lastDate = firstLastDate[1];
        // Counted from the first of the month to today. For example, on the 7th this is 6.
        int daysElapsed = getTimeElapsed(firstDate,lastDate);

        for (String productCode : getProductCodes()){
            Cursor cursor = mDatabase.rawQuery("SELECT * FROM inventory_count_items " +
                                                "WHERE product_item_code = ?  ORDER BY selected_date", new String[] {productCode});
            String uom;
            double beginningInventory = 0, transferIn = 0, transferOut = 0, endingInventory = 0;
            double offtake = 0;
            // The conversions are loaded once per product and then used for all of its rows.
            JSONArray uomConversions = getUomConversions(productCode);

            if (cursor.moveToFirst()) {
                do {
                    uom = cursor.getString(cursor.getColumnIndex("uom"));
                    // Dates are compared as strings, so selected_date must be stored in the same
                    // format getFirstLastDate produces. A row for the first of the month adds only
                    // its beginning inventory. A row for today adds its beginning inventory as the
                    // ending inventory, plus its transfers. Rows for other dates add only their
                    // transfers.
                    if (firstDate.equalsIgnoreCase(cursor.getString(cursor.getColumnIndex("selected_date")))) {
                        beginningInventory += getConvertedValue(cursor.getDouble(cursor.getColumnIndex("beginning_inventory")),uom,uomConversions);
                    } else if (lastDate.equalsIgnoreCase((cursor.getString(cursor.getColumnIndex("selected_date"))))) {
                        endingInventory += getConvertedValue(cursor.getDouble(cursor.getColumnIndex("beginning_inventory")),uom,uomConversions);
                        transferIn += getConvertedValue(cursor.getDouble(cursor.getColumnIndex("transfer_in")),uom,uomConversions);
                        transferOut += getConvertedValue(cursor.getDouble(cursor.getColumnIndex("transfer_out")),uom,uomConversions);
                    } else {
                        transferIn += getConvertedValue(cursor.getDouble(cursor.getColumnIndex("transfer_in")),uom,uomConversions);
                        transferOut += getConvertedValue(cursor.getDouble(cursor.getColumnIndex("transfer_out")),uom,uomConversions);
                    }
                } while (cursor.moveToNext());
            }
            cursor.close();
            if (daysElapsed > 0) {
                offtake = (beginningInventory + transferIn - transferOut - endingInventory) / daysElapsed;
            }
            totalOfftake += offtake;
        }
        return totalOfftake;
    }

    /**
     * Builds {product_code, uom_from, uom_to, value} objects for every conversion of the product.
     * The LEFT JOIN keeps conversions with no matching product_uoms row, and the rows are ordered
     * by product_uoms.tag.
     */
    private JSONArray getUomConversions(String productCode) throws JSONException, SQLException{
        JSONArray uomConversionsArray = new JSONArray();
        Cursor cursor = mDatabase.rawQuery("SELECT uom_conversions.* FROM uom_conversions LEFT JOIN product_uoms " +
                                            "ON uom_conversions.product_code = product_uoms.item_code " +
                                            "AND uom_conversions.uom_from = product_uoms.unit_of_measure " +
                                            "WHERE product_code = ?  ORDER BY product_uoms.tag ASC", new String[] {productCode});
        if(cursor.moveToFirst()){
            do{
                JSONObject json = new JSONObject();
                json.put("product_code",cursor.getString(cursor.getColumnIndex("product_code")));
                json.put("uom_from",cursor.getString(cursor.getColumnIndex("uom_from")));
                json.put("uom_to",cursor.getString(cursor.getColumnIndex("uom_to")));
                json.put("value",cursor.getDouble(cursor.getColumnIndex("value")));
                uomConversionsArray.put(json);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return uomConversionsArray;
    }

    /**
     * The GROUP BY returns each product code once.
     */
    private List<String> getProductCodes() {
        List<String> productCodes = new ArrayList<>();
        Cursor cursor = mDatabase.rawQuery("SELECT product_item_code FROM inventory_count_items " +
            "GROUP BY product_item_code", null);

        if (cursor.moveToFirst()) {
            do {
                productCodes.add(cursor.getString(0));
            } while (cursor.moveToNext());
        }
        cursor.close();

        return productCodes;
    }

    /**
     * The value first goes through getValidData, so zero or negative quantities are converted as 0
     * before UomUtils.convertUomToBiggestUom runs.
     */
    private double getConvertedValue(double value, String uom, JSONArray uomConversion) throws JSONException {
        return UomUtils.convertUomToBiggestUom(getValidData(value), uom, uomConversion, true);
    }

    /**
     * Returns {first day of the current month, today}. getTimeElapsed parses both as yyyy-MM-dd,
     * so the DateTimeUtils output must use that pattern.
     */
    private String[] getFirstLastDate(){
        String[] DateRange = new String[2];
        Calendar cal = Calendar.getInstance();
        int minDate = cal.getActualMinimum(Calendar.DAY_OF_MONTH);
        cal.set(Calendar.DAY_OF_MONTH, minDate);

        DateRange[0] = DateTimeUtils.parseDate(cal.getTime());
        DateRange[1] = DateTimeUtils.getDate();

        return DateRange;
    }

    /**
     * Both dates are parsed in UTC so that daylight-saving changes do not shift the millisecond
     * difference. TimeUnit truncates it to whole days, so the 1st to the 7th gives 6. A parse
     * failure is caught and gives 0, and getOfftake then adds nothing for every product.
     */
    private int getTimeElapsed(String firstDate, String lastDate) {
        int elapsedTime = 0;
        try {
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
            formatter.setTimeZone(TimeZone.getTimeZone("UTC"));
            Date fromDate = formatter.parse(firstDate);
            Date toDate = formatter.parse(lastDate);
            long difference = toDate.getTime() - fromDate.getTime();
            long differenceDates = TimeUnit.DAYS.convert(difference, TimeUnit.MILLISECONDS);
            elapsedTime += differenceDates;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return elapsedTime;
    }

    /**
     * Anything not above zero, including NaN, becomes 0.
     */
    private double getValidData(double value) {
        return (value > 0) ? value : 0;
    }

    private Context mContext;
    private SQLiteDatabase mDatabase;
}
