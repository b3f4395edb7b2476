/*
 * Computes per-branch dashboard figures for the current month straight from the app's SQLite
 * database: inventory value, daily off-take, days of inventory, returns, sales, visits, schedule
 * counts and form scores. The constructor opens the writable database once through
 * RenbedorDatabase, and every query method reuses that handle. Product-level figures follow one
 * path: getProductCodes lists the products ever counted at a branch, then each product's
 * inventory_count_items rows are scanned and summed. Many queries limit rows to the current month
 * with SQLite date functions evaluated at query time, while getOfftake and getDaysOfTheMonth take
 * their dates from the device clock instead.
 */
package com.renbedor.android.customer_dashboard;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.renbedor.android.main.RenbedorDatabase;
import com.renbedor.android.main.RenbedorFunctionType;
import com.renbedor.android.util.DateTimeUtils;
import com.renbedor.android.util.UomUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Read-only query helper for the customer dashboard; each protected method returns one figure and
 * holds no state between calls beyond the open database.
 */
public class CustomerDashboardDbModel {

    private Context mContext;
    /**
     * Shared handle for every query in the class, obtained once in the constructor.
     */
    private SQLiteDatabase mDatabase;


    /**
     * Protected, so instances are created from within this package or by subclasses.
     */
    protected CustomerDashboardDbModel(Context context){
        mContext = context;
        mDatabase = RenbedorDatabase.getInstance(mContext).getWritableDatabase();
    }

    /**
     * For each product counted at the branch, sums price_with_tax times beginning_inventory, but
     * only for rows dated on the product's latest selected_date, and that date is taken across all
     * branches because the subquery has no branch filter. If the product's latest count anywhere
     * falls before the first of this month, the product contributes nothing. Per-product totals
     * are added into one value.
     */
    protected double getInventoryValue(String branch_code){
        double totalInventory = 0;
        List<String> product_codes = getProductCodes(branch_code);
        for (String product_code : product_codes) {
            Cursor cursor = mDatabase.rawQuery("SELECT sum(inventory_count_items.price_with_tax * inventory_count_items.beginning_inventory) " +
                    "FROM inventory_count_items " +
                    "WHERE inventory_count_items.branch_code = ? " +
                    " AND inventory_count_items.product_item_code = ? " +
                    "AND inventory_count_items.beginning_inventory >= 0 " +
                    "AND inventory_count_items.selected_date >= date('now','start of month')" +
                    " AND inventory_count_items.selected_date = " +
                    "(SELECT max(selected_date) FROM inventory_count_items " +
                    "WHERE product_item_code = ?)",

                    new String[]{branch_code, product_code, product_code});
            while (cursor.moveToNext()) {
                totalInventory += cursor.getDouble(0);
            }
            cursor.close();
        }
        return totalInventory;
    }

    /**
     * Per product, finds the first and last count dates this month, then scans that range in date
     * order. The first day's beginning_inventory is the opening stock, and the last day's
     * beginning_inventory plus that day's transfers is the closing stock. Transfers from every
     * scanned row, negatives clamped to 0, are summed. The daily rate is (opening + in − out −
     * closing) / days; for example, 100 + 20 − 5 − 55 over 10 days gives 6. Rates are added across
     * products.
     */
    protected double getOffTake(String branch_code){
        double totalOffTake = 0;
        List<String> product_codes = getProductCodes(branch_code);
        for (String product_code : product_codes) {
            double beginning_inventory = 0;
            double ending_inventory = 0;
            double total_trade_in = 0;
            double total_trade_out = 0;

            String beginning_date = getBeginningDate(product_code, branch_code);
            String ending_date = getEndingDate(product_code, branch_code);

            Cursor cursor = mDatabase.rawQuery("SELECT " +
                    "inventory_count_items.selected_date," +
                    "inventory_count_items.beginning_inventory," +
                    "inventory_count_items.transfer_in," +
                    "inventory_count_items.transfer_out " +
                    "FROM inventory_count_items " +
                    "WHERE " +
                    "inventory_count_items.product_item_code = ? " +
                    "AND inventory_count_items.branch_code = ? " +
                    "AND inventory_count_items.beginning_inventory >= 0 " +
                    "AND inventory_count_items.selected_date >= ? " +
                    "AND inventory_count_items.selected_date <= ? " +
                    "ORDER BY inventory_count_items.selected_date",

                    new String[]{product_code, branch_code,beginning_date, ending_date});

            while (cursor.moveToNext()) {
                if (beginning_date.equalsIgnoreCase(cursor.getString(0))) {
                    beginning_inventory = cursor.getDouble(1);
                }
                if (ending_date.equalsIgnoreCase(cursor.getString(0))) {
                    // On the ending date, that day's transfers count in ending_inventory and,
                    // through the lines below, in the running totals too.
                    double transfer_in = cursor.getDouble(2) >= 0 ? cursor.getDouble(2) : 0;
                    double transfer_out = cursor.getDouble(3) >= 0 ? cursor.getDouble(3) : 0;
                    ending_inventory = cursor.getDouble(1) + transfer_in - transfer_out;
                }

                // Every row, including the first and last dates, adds its non-negative transfers.
                double trade_in = cursor.getDouble(2) >= 0 ? cursor.getDouble(2) : 0;
                total_trade_in += trade_in;

                double trade_out = cursor.getDouble(3) >= 0 ? cursor.getDouble(3) : 0;
                total_trade_out += trade_out;
            }

            if (beginning_date == "") {
                beginning_inventory = 0;
            }
            if (ending_date == "") {
                ending_inventory = 0;
            }

            // Both dates come from the same filter, so an empty ending date means no qualifying
            // count this month. That case, or a single count date giving 0 days, leaves the
            // product out of the total.
            int daysElapsed = ending_date.isEmpty() ? 0 : getTimeElapsed(beginning_date, ending_date);
            if (daysElapsed > 0) {
                totalOffTake += (beginning_inventory + total_trade_in -
                        total_trade_out - ending_inventory) / daysElapsed;
            }
            cursor.close();
        }
        return totalOffTake;
    }

    /**
     * Latest selected_date within the current calendar month (first to last day, from SQLite's
     * 'now', which is UTC) among rows with non-negative beginning inventory. MAX over no rows
     * yields NULL, which is returned as "".
     */
    private String getEndingDate(String product_code, String branch_code){
        String end_date = "";
        Cursor cursor = mDatabase.rawQuery("SELECT max(inventory_count_items.selected_date) " +
                "FROM inventory_count_items " +
                "WHERE inventory_count_items.product_item_code = ? " +
                "AND inventory_count_items.branch_code = ? " +
                "AND inventory_count_items.beginning_inventory >= 0 " +
                "AND inventory_count_items.selected_date >= date('now','start of month')" +
                " AND " +
                "inventory_count_items.selected_date <= date('now','start of month','+1 month','-1 day')",
                new String[]{product_code, branch_code});

        if (cursor.moveToFirst()) {
            end_date = cursor.getString(0);
        }
        cursor.close();
        return end_date != null ? end_date : "";
    }

    /**
     * Earliest qualifying date in the month, with the same filter as getEndingDate; it returns ""
     * when no rows match.
     */
    private String getBeginningDate(String product_code, String branch_code){
        String start_date = "";
        Cursor cursor = mDatabase.rawQuery("SELECT min(inventory_count_items.selected_date) " +
                "FROM inventory_count_items WHERE inventory_count_items.product_item_code = ? " +
                "AND inventory_count_items.branch_code = ? AND inventory_count_items.beginning_inventory >= 0 " +
                "AND inventory_count_items.selected_date >= date('now','start of month')" +
                " AND " +
                "inventory_count_items.selected_date <= date('now','start of month','+1 month','-1 day')",
                new String[]{product_code, branch_code});


        if (cursor.moveToFirst()) {
            start_date = cursor.getString(0);
        }
        cursor.close();
        return start_date != null ? start_date : "";
    }

    /**
     * Joins returned product lines to their return transactions by device id and sums quantity
     * times price for this month's transactions at the branch. The aggregate yields a single row,
     * so the loop keeps that one value.
     */
    protected Double getTotalReturns(String branchCode){
        double totalReturns = 0;
        Cursor cursor = mDatabase.rawQuery("SELECT CAST(SUM(a.trade_quantity * a.price_with_tax) AS FLOAT) " +
                " FROM return_from_trade_trade_products a " +
                " INNER JOIN return_from_trade_transactions b " +
                " ON a.return_from_trade_auto_generated_id = b.device_auto_generated_id" +
                " WHERE STRFTIME('%Y-%m',transaction_date) = STRFTIME('%Y-%m','now') AND " +
                " branch_code = ? ",
                new String[]{branchCode});
        if(cursor.moveToFirst()) {
            do {
                totalReturns = cursor.getDouble(0);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return totalReturns;
    }

    /**
     * Counts scheduled_branches rows for this branch id whose scheduled_date falls in the current
     * year-month.
     */
    protected int getBranchFrequency(String branchId){
        int frequency = 0;
        Cursor cursor = mDatabase.rawQuery("SELECT count(*) FROM scheduled_branches WHERE strftime('%Y-%m',scheduled_date) = STRFTIME('%Y-%m','now') AND branch_id=?",new String[]{branchId});
        if (cursor.moveToFirst()){
            frequency = cursor.getInt(0);
        }
        cursor.close();
        return frequency;
    }

    /**
     * Counts every visit log row for the branch this month, so repeated logins at the same branch
     * each add one.
     */
    protected double getNumberOfVisits(String branchCode){
        double visits = 0;
        Cursor cursor = mDatabase.rawQuery("SELECT branch_id FROM visit_location_logs WHERE STRFTIME('%Y-%m',date_logged_in) = STRFTIME('%Y-%m','now') " +
                " AND branch_code = ?",new String[]{branchCode});
        if (cursor.getCount() > 0){
            visits = cursor.getCount();
        }
        cursor.close();
        return visits;
    }

    /**
     * True only when the first matching branches row has a description exactly equal to "L4L",
     * case included; false when no row matches.
     */
    protected boolean checkIfL4LBranch(String code){
        boolean flag = false;
        Cursor cursor = mDatabase.rawQuery("SELECT description FROM branches WHERE code = ? ",
                new String[]{code});
        if (cursor.moveToFirst()){
            if (cursor.getString(0).equals("L4L")){
                flag = true;
            }
        }
        cursor.close();
        return flag;
    }

    /**
     * The selected column comes from the device's current month: Calendar.MONTH is 0-based, so
     * March gives index 2 and column MAR. Rows match on branch OR username, and only the first
     * returned row is read.
     */
    protected double getTargetValue(String branch_code, String username){

        double targetAmount = 0;
        String query = "SELECT " + getMonthNameFromSalesTargetTable(Calendar.getInstance().get(Calendar.MONTH)) +
                " FROM sales_targets WHERE branch_code = ? " + " OR username = ?";
        Cursor cursor = mDatabase.rawQuery(query, new String[]{branch_code, username});

        if (cursor.moveToNext()) {
            targetAmount = cursor.getDouble(0);
        }
        cursor.close();
        return targetAmount;
    }


    /**
     * Returns {today's day of month, number of days in this month} in the device time zone; on the
     * 10th of a 30-day month this gives {10, 30}.
     */
    protected double[] getDaysOfTheMonth(){
        double[] arr = new double[2];
        Calendar cal = Calendar.getInstance();
        Calendar today = Calendar.getInstance();
        cal.set(Calendar.DAY_OF_MONTH, today.getActualMaximum(Calendar.DAY_OF_MONTH));
        arr[0] = today.get(Calendar.DAY_OF_MONTH);
        arr[1] = cal.get(Calendar.DAY_OF_MONTH);
        return arr;
    }

     /**
      * Groups by branch and login timestamp, so the count is the number of distinct (branch_id,
      * date_logged_in) pairs this month across all branches.
      */
     protected double getCoverageCount(){
         double count = 0;
         Cursor cursor = mDatabase.rawQuery("SELECT branch_id FROM visit_location_logs WHERE STRFTIME('%Y-%m',date_logged_in) = STRFTIME('%Y-%m','now') " +
                 " GROUP BY branch_id,date_logged_in",null);
         if (cursor.getCount() > 0){
             count = cursor.getCount();
         }
         return count;
     }

    /**
     * Collects visit numbers that have a van transaction and visit numbers that have a booking
     * order, both for this month. The set removes duplicates, so van visits {A, B} and booking
     * visits {B, C} give 3.
     */
    protected double getVisitsWithSales(){
        String query;
        Set set = new HashSet();
        query = "SELECT visit_location_logs.visit_number FROM visit_location_logs JOIN van_account_transactions ON " +
                "van_account_transactions.visit_id = visit_location_logs.visit_number" + timeConditionBuilder("visit_location_logs.date_logged_in");
        Cursor cursor = mDatabase.rawQuery(query ,null);
        if(cursor.moveToFirst()){
            do{
              set.add(cursor.getString(0));
            }while (cursor.moveToNext());
        }
        cursor.close();

        query = "SELECT visit_location_logs.visit_number FROM visit_location_logs JOIN booking_account_order_informations ON " +
                "booking_account_order_informations.visit_number = visit_location_logs.visit_number" +
                timeConditionBuilder("visit_location_logs.date_logged_in");
        cursor = mDatabase.rawQuery(query , null);
        if (cursor.moveToFirst()){
            do{
               set.add(cursor.getString(0));
            }while (cursor.moveToNext());
        }
        cursor.close();
        return set.size();
    }

    /**
     * Sums perfect and total scores of this month's answered forms for the branch. Index 0 holds
     * the total score and index 1 the perfect score. An aggregate without GROUP BY always returns
     * one row, so moveToFirst finds it.
     */
    protected double[] getISEETargetAndActual(String branchCode){
        double[] ISEEScore = new double[2];
        Cursor cursor = mDatabase.rawQuery("SELECT SUM(form_perfect_score), SUM(form_total_score) FROM field_execution_answered_forms " +
                "WHERE STRFTIME('%Y-%m',datetime) = STRFTIME('%Y-%m','now') " +
                " AND branch_code = ?",
                new String[]{branchCode});
        cursor.moveToFirst();
        ISEEScore[0] = cursor.getDouble(1);
        ISEEScore[1] = cursor.getDouble(0);
        cursor.close();
        return ISEEScore;
    }

    /**
     * Picks sales sources from the function assignments present: two matching rows select mode 3
     * (both sources), a single van row selects 2 and a single booking row selects 1. With no
     * matching rows the result stays 0.
     */
    protected double getSales(String branchCode){
        double sales = 0;
        Cursor cursor = mDatabase.rawQuery("SELECT function_name FROM renbedor_function_assignments " +
                "WHERE function_name IN (?,?)",new String[]{RenbedorFunctionType.VAN_ACCOUNT_ORDER_FORM.toString(),
                RenbedorFunctionType.BOOKING_ACCOUNT_ORDER_FORM.toString()});

        if (cursor.moveToFirst()) {
            if(cursor.getCount() == 2){ // BOAO and VAOF
                sales = getSales(3,branchCode);
            }else{
                if(cursor.getString(0).equalsIgnoreCase(RenbedorFunctionType.VAN_ACCOUNT_ORDER_FORM.toString())){ //VAOF Only
                    sales = getSales(2,branchCode);
                }else{ // BOAO Only
                    sales = getSales(1,branchCode);
                }
            }
        }
        cursor.close();
        return sales;
    }

    /**
     * Counts all rows in branches, with no date or status filter.
     */
    protected int getAssignedBranchCount(){
        int count = 0;
        Cursor cursor =  mDatabase.rawQuery("SELECT COUNT(*) FROM branches",null);
        if (cursor.moveToFirst()){
            count = cursor.getInt(0);
        }
        return count;
    }

    /**
     * Same exact, case-sensitive "L4L" description match as checkIfL4LBranch, counted over all
     * branches.
     */
    protected int getL4LBranchCount(){
        int count = 0;
        Cursor cursor =  mDatabase.rawQuery("SELECT COUNT(*) FROM branches WHERE description = ? ",
                new String[]{"L4L"});
        if (cursor.moveToFirst()) {
            count = cursor.getInt(0);
        }
        return count;
    }

    /**
     * Divides today's summed beginning inventory (local date, all branches) by the branch's daily
     * off-take from getOfftake; for example 300 units at 6 per day gives 50. If getOfftake throws,
     * the divisor stays 0, and double division by 0 in Java yields Infinity or NaN.
     */
    protected double getDOI(String branchCode){
        double inventoryCount = 0;
        double sumOfInventoryCount = 0;
        try {
            inventoryCount = getOfftake(branchCode);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Cursor cursor = mDatabase.rawQuery("SELECT SUM(beginning_inventory) FROM inventory_count_items " +
                "WHERE selected_date = date('now','localtime') ",null);
        if (cursor.moveToFirst()){
            sumOfInventoryCount = cursor.getDouble(0);
        }
        cursor.close();
        return sumOfInventoryCount/inventoryCount;
    }

    /**
     * Mode 1 sums booking order sub_w_tax_total, mode 2 sums van transaction quantity times price,
     * and mode 3 adds both; any other value returns 0. Both queries are limited to the current
     * month and the branch.
     */
    private double getSales(int parameter, String branchCode){
        double tempSales = 0;
        if(parameter == 1 || parameter == 3){
            Cursor cursor = mDatabase.rawQuery("SELECT SUM(sub_w_tax_total) FROM booking_account_order_informations WHERE STRFTIME('%Y-%m',timestamp) = STRFTIME('%Y-%m','now') " +
                    "AND branch_code = ?",new String[] {branchCode});
            if (cursor.moveToFirst()){
                tempSales += cursor.getDouble(0);
                cursor.close();
            }
        }

        if (parameter == 2 || parameter == 3){
            Cursor cursor = mDatabase.rawQuery("SELECT SUM(a.quantity * a.price_with_tax) " +
                            " FROM van_account_transaction_items a " +
                            " INNER JOIN van_account_transactions b " +
                            " ON a.transaction_id = b.transaction_id" +
                            " WHERE STRFTIME('%Y-%m',transaction_date) = STRFTIME('%Y-%m','now')" +
                            " AND branch_code = ?",
                    new String[]{branchCode});
            if (cursor.moveToFirst()){
                tempSales += cursor.getDouble(0);
                cursor.close();
            }
        }

        return tempSales;
    }

    /**
     * Expects the 0–11 value of Calendar.MONTH. The returned name is concatenated into the SQL as
     * a column name of sales_targets.
     */
    private String getMonthNameFromSalesTargetTable(int monthInNumber){
        final String[] month = {"JAN", "FEB", "MAR", "APR", "MAY", "JUN", "JUL", "AUG", "SEP", "OCT", "NOV", "DEC"};
        return month[monthInNumber];
    }

    /**
     * Counts this month's scheduled_branches rows across all branches.
     */
    protected int getTargetVisitForThisMonth(){
        int targetVisit = 0;
        Cursor cursor = mDatabase.rawQuery("SELECT branch_id FROM scheduled_branches WHERE strftime('%Y-%m',scheduled_date) = STRFTIME('%Y-%m','now')",null );
        if (cursor.getCount() > 0){
            targetVisit = cursor.getCount();
        }
        return targetVisit;
    }

    /**
     * DATE() drops any time part, so timestamps on the last day of the month still fall inside the
     * inclusive BETWEEN.
     */
    private String timeConditionBuilder(String column_name){
        return " WHERE DATE("+column_name+")BETWEEN DATE('now','start of month') AND DATE('now','start of month','+1 month','-1 day')";
    }

    /**
     * Takes its range from the device: the first of the month to today. It reads every count row
     * for the product at the branch, converting each quantity to the biggest unit. Rows on the
     * first day add opening stock. Rows dated today add closing stock plus transfers. Rows on any
     * other date, with no date bound, add only transfers. The result is the sum of each product's
     * (opening + in − out − closing) / days.
     */
    protected double getOfftake(String branchCode) throws JSONException {
        double total_offtake = 0;
        String[] str = getFirstLastDate();
        String starting_date = str[0];
        String ending_date = str[1];

        List<String> product_list = getProductCodes(branchCode);
        for (String product_code: product_list) {
            double beginning_inventory   = 0;
            double total_trade_in        = 0;
            double total_trade_out       = 0;
            double total_ending_inventory = 0;
            Cursor cursor = mDatabase.rawQuery("SELECT * FROM inventory_count_items " +
                    "WHERE product_item_code = ? " +
                    "AND branch_code = ? " +
                    " ORDER BY selected_date",new String[]{product_code, branchCode});
            // Conversions are loaded once per product and reused for every row of that product.
            JSONArray conversions = getUomConversions(product_code);
            if (cursor.moveToFirst()) {
                do{
                    // Several rows on one date may carry different units; each is converted and
                    // accumulated, which is why the totals use +=.
                    String uom = cursor.getString(cursor.getColumnIndex("uom"));
                    if (starting_date.equalsIgnoreCase(cursor.getString(cursor.getColumnIndex("selected_date")))) {
                        beginning_inventory += getConvertedValue(cursor.getDouble(cursor.getColumnIndex("beginning_inventory")), uom, conversions);
                    }
                    else if (ending_date.equalsIgnoreCase(cursor.getString(cursor.getColumnIndex("selected_date")))) {
                        total_ending_inventory += getConvertedValue(cursor.getDouble(cursor.getColumnIndex("beginning_inventory")), uom, conversions);
                        total_trade_in += getConvertedValue(cursor.getDouble(cursor.getColumnIndex("transfer_in")), uom, conversions);
                        total_trade_out += getConvertedValue(cursor.getDouble(cursor.getColumnIndex("transfer_out")), uom, conversions);
                    }
                    else{
                        total_trade_in += getConvertedValue(cursor.getDouble(cursor.getColumnIndex("transfer_in")), uom, conversions);
                        total_trade_out += getConvertedValue(cursor.getDouble(cursor.getColumnIndex("transfer_out")), uom, conversions);
                    }
                }while (cursor.moveToNext());
            }
            cursor.close();
            // Days from the 1st to today, so on the 11th this is 10; on the 1st it is 0 and every
            // product is skipped.
            int daysElapsed = getTimeElapsed(starting_date, ending_date);
            if (daysElapsed > 0) {
                total_offtake += (beginning_inventory + total_trade_in - total_trade_out - total_ending_inventory) / daysElapsed;
            }
        }
        return total_offtake;
    }

    /**
     * Builds the product's conversion rows as JSON objects for UomUtils. The LEFT JOIN on
     * product_uoms only supplies the tag used for ordering.
     */
    private JSONArray getUomConversions(String productCode) throws JSONException, SQLException {
        JSONArray arrayOfConversion = new JSONArray();
        Cursor cursor = mDatabase.rawQuery("SELECT uom_conversions.* FROM uom_conversions " +
                "LEFT JOIN product_uoms ON uom_conversions.product_code = product_uoms.item_code " +
                "AND uom_conversions.uom_from = product_uoms.unit_of_measure " +
                "WHERE product_code = ?  ORDER BY product_uoms.tag ASC", new String[]{productCode});
        if (cursor.moveToFirst()) {
            do {
                JSONObject object = new JSONObject();
                object.put("product_code", cursor.getString(cursor.getColumnIndex("product_code")));
                object.put("uom_from", cursor.getString(cursor.getColumnIndex("uom_from")));
                object.put("uom_to", cursor.getString(cursor.getColumnIndex("uom_to")));
                object.put("value", cursor.getDouble(cursor.getColumnIndex("value")));
                arrayOfConversion.put(object);
            }while (cursor.moveToNext());
        }
        cursor.close();
        return arrayOfConversion;
    }

    /**
     * Distinct product codes ever counted at the branch, regardless of date.
     */
    private List<String> getProductCodes(String branchCode){
        List<String> items = new ArrayList<>();
        Cursor cursor = mDatabase.rawQuery("SELECT product_item_code " +
                "FROM inventory_count_items WHERE branch_code = ? GROUP BY product_item_code", new String[]{branchCode});
        while (cursor.moveToNext()) {
            items.add(cursor.getString(0));
        }
        cursor.close();
        return items;
    }

    /**
     * Non-positive quantities are clamped to 0 through getValidData before conversion to the
     * biggest unit.
     */
    private double getConvertedValue(double unconverted_value, String uom, JSONArray conversions) throws JSONException {
        double total_value = getValidData(unconverted_value);
        return UomUtils.convertUomToBiggestUom(total_value, uom, conversions, true);
    }

    /**
     * Returns {first day of this month, today}, formatted by DateTimeUtils. getOfftake compares
     * them to selected_date text, so they match only when both formats agree.
     */
    private String[] getFirstLastDate() {
        String[] str = new String[2];
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.DAY_OF_MONTH, calendar.getActualMinimum(Calendar.DAY_OF_MONTH));
        str[0] = DateTimeUtils.parseDate(calendar.getTime());
        str[1] = DateTimeUtils.getDate();
        return str;
    }

    /**
     * Parses both dates as yyyy-MM-dd in UTC, so daylight-saving shifts cannot change the day
     * count, and truncates the difference to whole days. Any parse failure, an empty string
     * included, returns 0.
     */
    private int getTimeElapsed(String start_date, String end_date) {
        long difference = -1;
        try{
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
            simpleDateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
            Date d1 = simpleDateFormat.parse(start_date);
            Date d2 = simpleDateFormat.parse(end_date);
            long diff = d2.getTime() - d1.getTime();
            difference = TimeUnit.DAYS.convert(diff, TimeUnit.MILLISECONDS);

        }catch (Exception e){
            e.printStackTrace();
            return 0;
        }
        return (int)difference;
    }

    /**
     * Clamps negative and zero values to 0.
     */
    private double getValidData(double data) {
        if (data > 0) {
            return data;
        } else {
            return 0;
        }
    }
}
