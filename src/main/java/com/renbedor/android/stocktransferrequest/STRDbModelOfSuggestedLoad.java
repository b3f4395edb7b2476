/*
 * Computes a suggested load for each product from recent van sales, stores it in
 * str_suggested_load, and later copies the stored loads into the stock transfer request draft.
 * Data flows from van_account_transaction_items through getComputationsPerProduct, which is fed by
 * getScheduledBranches and getAverage, into saveSuggestedLoad, and from there through
 * copyAllSuggestedLoadToRequestedQuantity into the draft. doNeedComputation and resetTable decide
 * whether the stored table is stale and empty it. Every query and write runs on the one database
 * handle that the constructor fixes for the object's lifetime.
 */
package com.renbedor.android.stocktransferrequest;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Pair;

import com.renbedor.android.main.RenbedorDatabase;
import com.renbedor.android.util.DateTimeUtils;
import com.renbedor.android.util.UomUtils;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import org.json.JSONException;

public class STRDbModelOfSuggestedLoad {

    private Context mContext;
    private SQLiteDatabase mDb;

    /**
     * These are the keys of getComputationsPerProduct's map. SUGGESTED_LOAD_KEY holds the sum of
     * the per-branch averages, and AVG_3_VISIT_KEY holds that sum divided by the number of
     * included branches.
     */
    static final String SUGGESTED_LOAD_KEY = "suggested_load";
    static final String AVG_3_VISIT_KEY = "avg_3_visit_key";

    /**
     * Shares the caller's database handle, so reads and inserts here see and take part in any
     * transaction open on it.
     */
    STRDbModelOfSuggestedLoad(Context context, SQLiteDatabase db) {
        mContext = context;
        mDb = db;
    }

    /**
     * Takes the writable database from the RenbedorDatabase singleton.
     */
    STRDbModelOfSuggestedLoad(Context context) {
        mContext = context;
        mDb = RenbedorDatabase.getInstance(context).getWritableDatabase();
    }

    /**
     * Counts distinct product codes in item rows dated on or after the cutoff three months back.
     * An aggregate without GROUP BY always returns one row, so the result is 0 when nothing
     * matches.
     */
    int getTotalProductCountForComputation() {

        String sql = "SELECT COUNT(DISTINCT product_item_code), " +
                "(SELECT transaction_date " +
                "FROM van_account_transactions " +
                "WHERE van_account_transaction_items.transaction_id = van_account_transactions.transaction_id) " +
                "AS transaction_date " +
                "FROM van_account_transaction_items WHERE DATE(transaction_date) >= ?";

        SimpleDateFormat mdformat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        Calendar c = Calendar.getInstance();
        // Calendar.add clamps the day of month, so on 31 May the cutoff is the last day of
        // February. Only the yyyy-MM-dd text is compared, against DATE(transaction_date).
        c.add(Calendar.MONTH, -3);

        String dateThreeMonth = mdformat.format(c.getTime());

        String[] selectArgs = {dateThreeMonth};

        Cursor cursor = mDb.rawQuery(sql, selectArgs);

        int totalProductCount = 0;

        if(cursor.moveToFirst()) {
            totalProductCount = cursor.getInt(0);
        }

        cursor.close();

        return totalProductCount;
    }

    /**
     * Returns each product code sold on or after the three-month cutoff once, because of the GROUP
     * BY. The list is empty when there are no sales in that window.
     */
    List<String> getAllItemCodesForComputation() {
        String sql = "SELECT product_item_code," +
                "(SELECT transaction_date " +
                "FROM van_account_transactions " +
                "WHERE van_account_transaction_items.transaction_id = van_account_transactions.transaction_id) " +
                "AS transaction_date " +
                "FROM van_account_transaction_items WHERE DATE(transaction_date) >= ? GROUP BY product_item_code";

        SimpleDateFormat mdformat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        Calendar c = Calendar.getInstance();
        c.add(Calendar.MONTH, -3);

        String dateThreeMonth = mdformat.format(c.getTime());

        String[] selectArgs = {dateThreeMonth};
        Cursor cursor = mDb.rawQuery(sql, selectArgs);

        List<String> itemCodeList = new ArrayList<>();

        if (cursor.moveToFirst()) {
            do {
                itemCodeList.add(cursor.getString(0));
            } while (cursor.moveToNext());
        }

        cursor.close();

        return itemCodeList;
    }

    /**
     * Builds both values for one item. For each scheduled branch it averages the item's
     * smallest-UOM quantity over that branch's recent transactions and adds the average to a
     * running total. Branches with no transaction add nothing and are not counted. Example: branch
     * averages of 10 and 6 give a suggested load of 16 and an average of 8.00.
     */
    HashMap<String, BigDecimal> getComputationsPerProduct(String itemCode, String scheduledDateTime) throws JSONException {
        List<String> scheduledBranches = getScheduledBranches(scheduledDateTime);

        SimpleDateFormat mdformat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        Calendar c = Calendar.getInstance();
        c.add(Calendar.MONTH, -3);

        String dateThreeMonth = mdformat.format(c.getTime());
        // todayDate is the upper bound, so transactions dated after today are left out of the
        // window.
        String todayDate = mdformat.format(new Date());

        HashMap<String, BigDecimal> computationsPerProductMap = new HashMap<>();
        BigDecimal totalItemCode = BigDecimal.ZERO;

        // Last three transactions of the item per scheduled branch within the past three months
        String sql = "SELECT transaction_id," +
                "(SELECT transaction_date " +
                "FROM van_account_transactions " +
                "WHERE van_account_transactions.transaction_id = van_account_transaction_items.transaction_id) " +
                "AS transaction_date, " +
                "(SELECT branch_code " +
                "FROM van_account_transactions " +
                "WHERE van_account_transactions.transaction_id = van_account_transaction_items.transaction_id) " +
                "AS branch_code " +
                "FROM van_account_transaction_items " +
                "WHERE DATE(transaction_date) >= ? AND DATE(transaction_date) <= ? AND branch_code = ? AND product_item_code = ? GROUP BY transaction_id ORDER BY transaction_date DESC LIMIT 3";

        // Records which branches produced data. Because it is a set, a branch listed twice is
        // stored once.
        Set<String> includedScheduledBranches = new HashSet<>();

        for (String scheduledBranch : scheduledBranches) {
            String[] selectionArgs = {dateThreeMonth, todayDate, scheduledBranch, itemCode};
            Cursor cursor = mDb.rawQuery(sql, selectionArgs);
            List<String> transactionIdList = new ArrayList<>();

            if (cursor.moveToFirst()) {
                do {
                    transactionIdList.add(cursor.getString(0));
                } while (cursor.moveToNext());
            }

           // The query groups by transaction_id with LIMIT 3, so counter is the number of distinct
           // transactions, from 0 to 3. It is read before the cursor is closed.
           int counter = cursor.getCount();
           Pair<Integer, List<String>> counterAndTransactionIdPair = new Pair<>(counter, transactionIdList);

           cursor.close();

            // Skipping a zero count keeps getAverage from dividing by zero.
            if (counter > 0) {

                BigDecimal branchComputation = getAverage(counterAndTransactionIdPair, itemCode);

                totalItemCode = totalItemCode.add(branchComputation);

                includedScheduledBranches.add(scheduledBranch);
            }
        }

        // The count is taken against the full list, so a branch scheduled on two days counts
        // twice, matching its two additions to totalItemCode. Example: for [A, B, A] where only A
        // has data, the total is 2×avgA and the count is 2, so the average is avgA.
        int includedScheduledBranchesCount = getIncludedScheduledBranchesCount(includedScheduledBranches, scheduledBranches);

        computationsPerProductMap.put(SUGGESTED_LOAD_KEY, totalItemCode);

        // Divides at scale 2 with HALF_UP, so 16 over 3 gives 5.33. With no included branch the
        // average is set to 0 instead of dividing.
        if (includedScheduledBranchesCount > 0) {
            computationsPerProductMap.put(AVG_3_VISIT_KEY, totalItemCode.divide(new BigDecimal(includedScheduledBranchesCount), 2, BigDecimal.ROUND_HALF_UP));
        } else {
            computationsPerProductMap.put(AVG_3_VISIT_KEY, BigDecimal.ZERO);
        }

        return computationsPerProductMap;
    }

    /**
     * Counts each pair of equal entries between the set and the list. This equals the number of
     * list entries whose branch is in the set.
     */
    private int getIncludedScheduledBranchesCount(Set<String> includedScheduledBranches, List<String> scheduledBranches){
        int countIncluded = 0;

        for (String includedScheduledBranch : includedScheduledBranches) {
            for (String scheduledBranch : scheduledBranches) {
                if (includedScheduledBranch.equals(scheduledBranch)) {
                    ++countIncluded;
                }
            }
        }

        return countIncluded;
    }

    /**
     * Sums every matching item row's quantity, converted to smallest-UOM units, across the given
     * transactions, then divides by the transaction count held in the pair's first value. Example:
     * 12, 6 and 3 pieces give 21 / 3 = 7.00, and 10 over 3 gives 3.33. A zero count makes divide
     * throw ArithmeticException.
     */
    private BigDecimal getAverage(Pair<Integer, List<String>> counterAndTransactionIdPair, String itemCode) throws JSONException {
        BigDecimal total = BigDecimal.ONE;

        BigDecimal numerator = new BigDecimal(counterAndTransactionIdPair.first);
        BigDecimal denominator;
        BigDecimal grossTotal = BigDecimal.ZERO;

        for (String transactionId : counterAndTransactionIdPair.second) {
            String sql = "SELECT quantity," +
                    "uom FROM van_account_transaction_items WHERE transaction_id = ? AND product_item_code = ?";
            String[] selectArgs = {transactionId, itemCode};

            Cursor cursor = mDb.rawQuery(sql, selectArgs);

            if(cursor.moveToFirst()) {
                do {
                    // The quantity is read with getInt and passed, with the row's uom, to
                    // UomUtils.convertUomToSmallest. The converted amount is added to grossTotal,
                    // so the sum spans all rows of the item within each transaction.
                    double convertedQuantity = UomUtils.convertUomToSmallest(cursor.getInt(0), itemCode, cursor.getString(1), mDb);
                    // new BigDecimal(double) keeps the double's exact binary value; the scale-2
                    // division below rounds it.
                    BigDecimal bigDecimalConvertedQuantity = new BigDecimal(convertedQuantity);

                    grossTotal = grossTotal.add(bigDecimalConvertedQuantity);

                } while (cursor.moveToNext());
            }

             cursor.close();
        }

        denominator = grossTotal;

        total = denominator.divide(numerator, 2, BigDecimal.ROUND_HALF_UP);

        return total;
    }

    /**
     * Returns branch codes for schedule rows dated from tomorrow through scheduledDateTime. That
     * bound is compared as given, as text, against DATE(scheduled_date). Today's schedule is
     * therefore excluded, and an end date before tomorrow gives an empty list. Each row passes
     * through getBranchCodeById, and duplicates stay in the list.
     */
    List<String> getScheduledBranches(String scheduledDateTime) {
        String sql = "SELECT branch_code FROM scheduled_branches WHERE DATE(scheduled_date) >= ?  AND DATE(scheduled_date) <= ? ";

        SimpleDateFormat mdformat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_YEAR, 1);

        String tomorrowDate = mdformat.format(c.getTime());

        String[] selectArgs = {tomorrowDate, scheduledDateTime};

        Cursor cursor = mDb.rawQuery(sql, selectArgs);

        List<String> scheduledBranches = new ArrayList<>();

        if (cursor.moveToFirst()) {

            do {
                String branchCode = cursor.getString(0);
                scheduledBranches.add(getBranchCodeById(branchCode));
            } while (cursor.moveToNext());
        }

        cursor.close();

        return scheduledBranches;
    }

    /**
     * Each call inserts a new row, with both amounts stored as doubles and a
     * DateTimeUtils.getDateTime timestamp. Nothing here updates existing rows; resetTable removes
     * them.
     */
    void saveSuggestedLoad(String itemCode, BigDecimal suggestedLoad, BigDecimal avg3LastVisit) {

        String dateTimeInserted = DateTimeUtils.getDateTime();

        ContentValues values = new ContentValues();

        values.put("item_code", itemCode);
        values.put("suggested_load_in_smallest", suggestedLoad.doubleValue());
        values.put("avg_last_visit_in_smallest", avg3LastVisit.doubleValue());
        values.put("date_time_inserted", dateTimeInserted);

        mDb.insert("str_suggested_load", null, values);
    }

    /**
     * Returns true when the suggested_load_date_computed preference is absent or differs from
     * DateTimeUtils.getDate(). It only reads that preference and never sets it.
     */
    boolean doNeedComputation() {

        SharedPreferences preferences = mContext.getSharedPreferences("renbedor", Context.MODE_PRIVATE);

        if (!preferences.contains("suggested_load_date_computed")) {
            return true;
        } else {

            String currentDate = DateTimeUtils.getDate();
            String dateComputed = preferences.getString("suggested_load_date_computed", "");

            return !dateComputed.equals(currentDate);
        }

    }

    /**
     * Deletes every row of str_suggested_load.
     */
    void resetTable() {
        mDb.delete("str_suggested_load", null, null);
    }

    /**
     * Selects branches.code equal to the given value. The result is the input when a branch has
     * that code, and an empty string otherwise.
     */
    private String getBranchCodeById(String branchId) {
        String sql = "SELECT code FROM branches WHERE code = ?";

        String[] branchIdArgs = {branchId};
        Cursor cursor = mDb.rawQuery(sql, branchIdArgs);

        String branchCode = "";

        if (cursor.moveToFirst()) {
            branchCode = cursor.getString(0);
        }

        cursor.close();
        return branchCode;
    }

    /**
     * For each stored suggested load that has a matching product, converts it from the smallest
     * UOM to the smallest or biggest UOM. It rounds up to whole units, then inserts the draft line,
     * or updates it when overwrite is set; without overwrite an existing line keeps its quantity.
     * Example: 25 pieces at 12 per box give 2.083, which becomes 3 boxes. Items missing from
     * products are dropped by the inner join.
     */
    void copyAllSuggestedLoadToRequestedQuantity(boolean smallest, boolean overwrite) throws JSONException {
        String sql = "SELECT products.name,products.item_code,suggested_load_in_smallest FROM str_suggested_load " +
                "INNER JOIN products ON str_suggested_load.item_code = products.item_code";

        Cursor cursor = mDb.rawQuery(sql, null);

        // Both helper models share this object's database handle.
        STRDbModelOfUom uom = new STRDbModelOfUom(mContext, mDb);
        STRDbModelOfItemTemp itemTemp = new STRDbModelOfItemTemp(mContext, mDb);

        if (cursor.moveToFirst()) {
            do {
                String itemName = cursor.getString(0);
                String itemCode = cursor.getString(1);
                BigDecimal suggestedLoad = new BigDecimal(cursor.getDouble(2));

                List<STRUomObject> strUomObjectList = uom.getSTRUomPerProduct(itemCode);

                BigDecimal listPriceWithTax = BigDecimal.ZERO;
                BigDecimal listPriceWithoutTax = BigDecimal.ZERO;

                String uomToConvert;

                // When smallest is set, the item's smallest UOM is the target; otherwise its
                // biggest UOM is.
                if(smallest) {
                    uomToConvert = UomUtils.getSmallestUom(itemCode, mDb);
                } else {
                    uomToConvert = UomUtils.getBiggestUom(itemCode, mDb);
                }

                // Prices come from the UOM row whose name matches the target, ignoring case. If
                // several rows match, the last one wins; if none does, both prices stay zero.
                for (STRUomObject strUomObject : strUomObjectList) {
                    if (strUomObject.unitOfMeasure.equalsIgnoreCase(uomToConvert)) {
                        listPriceWithTax = strUomObject.listPriceWithTax;
                        listPriceWithoutTax = strUomObject.listPriceWithoutTax;
                    }
                }

                double converted = UomUtils.convertSmallestUomToOtherUom(suggestedLoad.doubleValue(), itemCode, uomToConvert, mDb);
                // RoundingMode.UP lifts any fraction to the next whole unit, so 2.01 becomes 3
                // while 2 stays 2.
                BigDecimal adjustedQuantity = new BigDecimal(converted).setScale(0, RoundingMode.UP);
                boolean doProductUomExist = itemTemp.doProductExist(itemCode, uomToConvert);

                // An existing draft line for this item and UOM is changed only when overwrite is
                // set.
                if (doProductUomExist) {
                    if (overwrite) {
                        itemTemp.updateOrder(itemCode, uomToConvert, adjustedQuantity, listPriceWithTax, listPriceWithoutTax);
                    }
                } else {
                    itemTemp.insertOrder(itemName, itemCode, uomToConvert, adjustedQuantity, listPriceWithTax, listPriceWithoutTax);
                }


            } while (cursor.moveToNext());
        }

        cursor.close();
    }

    /**
     * Returns the handle passed in or taken at construction.
     */
    public SQLiteDatabase getDatabase() {
        return mDb;
    }
}
