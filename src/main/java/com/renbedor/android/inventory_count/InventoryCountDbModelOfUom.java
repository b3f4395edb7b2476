/*
 * Reads the units of measure of one product from product_uoms and attaches inventory figures for a
 * chosen date, taken either from the temporary count table or from saved counts joined to their
 * count headers by account and branch. Each getUoms overload runs one SQL statement. The
 * seven-argument overload builds its select list from private builders that return correlated
 * subquery columns, so the order of its positional arguments must follow the order of those
 * columns. For each row it then runs further queries for suggested order and the last ending
 * inventory. Every query uses the static database handle set by init, so init must run first, and
 * most missing figures come back as -1.
 */
package com.renbedor.android.inventory_count;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.util.Log;
import android.util.Pair;

import com.renbedor.android.main.RenbedorDatabase;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Model for getting data from the database.
 */
public class InventoryCountDbModelOfUom {
    /**
     * Static, so every instance shares the one writable database opened by init; it stays null
     * until init runs.
     */
    private static SQLiteDatabase mDb;
    private static Context mContext;
    /**
     * Used only by the four-argument getUoms, which opens and closes it within one call.
     */
    private Cursor mCursor;
    /**
     * Alias of the last-week column; begInvLastWeekQuery writes it into the SQL and the
     * seven-argument getUoms reads it back by this name, so both must use the same value.
     */
    private String BEGINNING_INVENTORY_LAST_WEEK = "beginning_inventory_last_week";

    /**
     * Must run before any query method; a second call replaces the shared context and database
     * handle for all instances.
     */
    public static void init(Context context) {
        mContext = context;
        mDb = RenbedorDatabase.getInstance(mContext).getWritableDatabase();
    }

    // Doubles the quote character so the value can sit inside a quoted SQL literal
    private static String escapeQuotes(String value, String quote) {
        // For example, with quote set to the double quote, the text a"b becomes a""b, which SQL
        // reads back as a"b inside a double-quoted literal; null passes through unchanged.
        return value == null ? null : value.replace(quote, quote + quote);
    }

    //reads the uoms of an item with the figures of the temporary count table
    public List<InventoryCountObjectOfUom> getUoms(String item_code, String selectedDate, String accountCode, String branchCode)
            throws SQLiteException {
        // Stays empty when the item has no rows in product_uoms.
        List<InventoryCountObjectOfUom> listOfuoms = new ArrayList<>();

        // The three scalar subqueries match temp rows on item code and unit of measure only, with
        // no date, account or branch filter, and LIMIT 1 takes whichever matching temp row SQLite
        // returns first. GROUP BY leaves one row for each unit of measure, and the rows come back
        // with the highest tag first.
        String query = "SELECT product_uoms.*, " +
                "(SELECT beginning_inventory FROM inventory_count_items_temp WHERE inventory_count_items_temp.product_item_code = product_uoms.item_code AND inventory_count_items_temp.uom = product_uoms.unit_of_measure LIMIT 1) AS beginning_inventory," +
                "(SELECT transfer_in FROM inventory_count_items_temp WHERE inventory_count_items_temp.product_item_code = product_uoms.item_code AND inventory_count_items_temp.uom = product_uoms.unit_of_measure LIMIT 1) AS transfer_in," +
                "(SELECT transfer_out FROM inventory_count_items_temp WHERE inventory_count_items_temp.product_item_code = product_uoms.item_code AND inventory_count_items_temp.uom = product_uoms.unit_of_measure LIMIT 1) AS transfer_out " +
                "FROM  product_uoms " +
                "WHERE item_code = ? " +
                " GROUP BY unit_of_measure " +
                " ORDER BY tag DESC";
        Log.e("uom query",query);
        // item_code fills the only ? in the statement.
        mCursor = mDb.rawQuery(
                query,
                new String[]{item_code});
        InventoryCountObjectOfUom inventoryCountObjectOfUom;

        Log.e("ItemCode",item_code);

        // moveToFirst returns false on an empty result, so the loop body never runs and an empty
        // list is returned.
        if (mCursor.moveToFirst()) {
            do {

                inventoryCountObjectOfUom = new InventoryCountObjectOfUom();
                inventoryCountObjectOfUom.itemCode = mCursor.getString(mCursor.getColumnIndex("item_code"));
                inventoryCountObjectOfUom.unitOfMeasure = mCursor.getString(mCursor.getColumnIndex("unit_of_measure"));
                inventoryCountObjectOfUom.tag = mCursor.getInt(mCursor.getColumnIndex("tag"));
                inventoryCountObjectOfUom.listPriceWithTax = mCursor.getDouble(mCursor.getColumnIndex("list_price_with_tax"));
                inventoryCountObjectOfUom.listPriceWithoutTax = mCursor.getDouble(mCursor.getColumnIndex("list_price_without_tax"));
                inventoryCountObjectOfUom.suggestedRetailPrice = mCursor.getDouble(mCursor.getColumnIndex("suggested_retail_price"));
                inventoryCountObjectOfUom.suggestedRetailGrossProfit = mCursor.getDouble(mCursor.getColumnIndex("suggested_retail_gross_profit"));
                inventoryCountObjectOfUom.suggestedRetailGrossMargin = mCursor.getDouble(mCursor.getColumnIndex("suggested_retail_gross_margin"));
                // The figures are read as text and parsed below, so a stored value that is not
                // numeric text makes Double.parseDouble throw NumberFormatException.
                String beginningInventory = mCursor.getString(mCursor.getColumnIndex("beginning_inventory"));
                String transferIn = mCursor.getString(mCursor.getColumnIndex("transfer_in"));
                String transferOut = mCursor.getString(mCursor.getColumnIndex("transfer_out"));
                // -1 marks a unit with no matching temp row; for example, a null
                // beginning_inventory gives -1, and a stored 12.5 gives 12.5.
                inventoryCountObjectOfUom.beginningInventory = (beginningInventory!=null)? Double.parseDouble(beginningInventory) : -1;
                inventoryCountObjectOfUom.transferIn = (transferIn!=null)? Double.parseDouble(transferIn) : -1;
                inventoryCountObjectOfUom.transferOut = (transferOut!=null)? Double.parseDouble(transferOut) : -1;

                listOfuoms.add(inventoryCountObjectOfUom);
            } while (mCursor.moveToNext());
        }

        // The cursor is closed only on the normal path; an exception thrown during parsing leaves
        // it open.
        mCursor.close();

        return listOfuoms;
    }

    //reads the uoms of an item with the figures of saved counts or of the temporary count table
    public List<InventoryCountObjectOfUom> getUoms(String item_code, String selectedDate, String accountCode, String branchCode, boolean from_saved_counts, int order, String inventory_location) {
        List<InventoryCountObjectOfUom> uoms_for_item = new ArrayList<>();

        // The ? marks fill in the order that the query below builds its columns. Saved mode takes
        // 16: date, account and branch for each of the three main columns (9), date and location
        // for each of the three adjustment columns (6), then the item code. Temp mode takes 10,
        // since each main column needs only the date (3), then the same 6 and the item code. The
        // location filter of the main columns is written into the SQL text, so it adds no
        // arguments.
        String selectionArguments [] = new String[(from_saved_counts)?16:10];
        if(from_saved_counts){
            selectionArguments[0] = selectedDate; //beginning
            selectionArguments[1] = accountCode; //beginning
            selectionArguments[2] = branchCode; //beginning
            selectionArguments[3] = selectedDate; //transfer in
            selectionArguments[4] = accountCode; //transfer in
            selectionArguments[5] = branchCode; //transfer in
            selectionArguments[6] = selectedDate; //transfer out
            selectionArguments[7] = accountCode; //transfer out
            selectionArguments[8] = branchCode; //transfer out
            selectionArguments[9] = selectedDate; //beginning adj
            selectionArguments[10] = inventory_location; //beginning adj
            selectionArguments[11] = selectedDate; //transferIn adj
            selectionArguments[12] = inventory_location; //transferIn adj
            selectionArguments[13] = selectedDate; //transfer out adj
            selectionArguments[14] = inventory_location; //transfer out adj
            selectionArguments[15] = item_code;
        }else{
            selectionArguments[0] = selectedDate; //beginning
            selectionArguments[1] = selectedDate; //transfer in
            selectionArguments[2] = selectedDate; //transfer out
            selectionArguments[3] = selectedDate; //beginning adj
            selectionArguments[4] = inventory_location; //beginning adj
            selectionArguments[5] = selectedDate; //transferIn adj
            selectionArguments[6] = inventory_location; //transferIn adj
            selectionArguments[7] = selectedDate; //transfer out adj
            selectionArguments[8] = inventory_location; //transfer out adj
            selectionArguments[9] = item_code;
        }
        // Beginning, transfer-in and transfer-out are each read from saved counts or from the temp
        // table, depending on from_saved_counts.
        String beginningInventory = beginningInventoryQuery(from_saved_counts, inventory_location);
        String transferIn  = transferInQuery(from_saved_counts, inventory_location);
        String transferOut = transferOutQuery(from_saved_counts, inventory_location);
        // The three adjustment builders always read the temp table filtered by date and location,
        // so each needs two arguments whatever from_saved_counts is.
        String queryBeginningAdjustment = beginningInventoryAdjustmentQuery(from_saved_counts,selectedDate, inventory_location);
        String queryTransferInAdjustment = transferInAdjustmentQuery(from_saved_counts,selectedDate, inventory_location);
        String queryTransferOutAdjustment = transferOutAdjustmentQuery(from_saved_counts,selectedDate, inventory_location);
        // Account, branch and date are written into this subquery as quoted literals, so it adds
        // no ? marks to the argument array.
        String queryBeginningInvForLastWeek = begInvLastWeekQuery(accountCode, branchCode, selectedDate);

        // An order of 1 sorts by tag from highest to lowest, and any other value sorts from lowest
        // to highest. This select has no GROUP BY, so duplicate unit rows in product_uoms each
        // produce an entry.
        String query = "SELECT product_uoms.*, "+beginningInventory+ ","+transferIn+","+transferOut+","+queryBeginningAdjustment
                +","+queryTransferInAdjustment+","+queryTransferOutAdjustment +","+ queryBeginningInvForLastWeek
                +" FROM product_uoms WHERE item_code = ? "
                + " ORDER BY product_uoms.tag " + ((order == 1) ? "DESC" : " ASC");
        Cursor cursor = mDb.rawQuery(query, selectionArguments);
        InventoryCountObjectOfUom inventoryCountObjectOfUom;

        if (cursor.moveToFirst()) {
            do {
                inventoryCountObjectOfUom = new InventoryCountObjectOfUom();
                inventoryCountObjectOfUom.itemCode = cursor.getString(cursor.getColumnIndex("item_code"));
                inventoryCountObjectOfUom.unitOfMeasure = cursor.getString(cursor.getColumnIndex("unit_of_measure"));
                inventoryCountObjectOfUom.tag = cursor.getInt(cursor.getColumnIndex("tag"));
                inventoryCountObjectOfUom.listPriceWithTax = cursor.getDouble(cursor.getColumnIndex("list_price_with_tax"));
                inventoryCountObjectOfUom.listPriceWithoutTax = cursor.getDouble(cursor.getColumnIndex("list_price_without_tax"));
                inventoryCountObjectOfUom.suggestedRetailPrice = cursor.getDouble(cursor.getColumnIndex("suggested_retail_price"));
                inventoryCountObjectOfUom.suggestedRetailGrossProfit = cursor.getDouble(cursor.getColumnIndex("suggested_retail_gross_profit"));
                inventoryCountObjectOfUom.suggestedRetailGrossMargin = cursor.getDouble(cursor.getColumnIndex("suggested_retail_gross_margin"));
                // A SQL NULL, such as a subquery that found no row, maps to -1, and any stored
                // number, zero included, is kept as it is.
                inventoryCountObjectOfUom.beginningInvAdjustment = cursor.isNull(cursor.getColumnIndex("beginning_inv_adjustment"))?-1:cursor.getDouble(cursor.getColumnIndex("beginning_inv_adjustment"));
                inventoryCountObjectOfUom.beginningInventory = cursor.isNull(cursor.getColumnIndex("beginning_inventory"))?-1:cursor.getDouble(cursor.getColumnIndex("beginning_inventory"));
                inventoryCountObjectOfUom.transferInAdjustment = cursor.isNull(cursor.getColumnIndex("transfer_in_adjustment"))?-1:cursor.getDouble(cursor.getColumnIndex("transfer_in_adjustment"));
                inventoryCountObjectOfUom.transferIn = cursor.isNull(cursor.getColumnIndex("transfer_in"))?-1:cursor.getDouble(cursor.getColumnIndex("transfer_in"));
                inventoryCountObjectOfUom.transferOutAdjustment = cursor.isNull(cursor.getColumnIndex("transfer_out_adjustment"))?-1:cursor.getDouble(cursor.getColumnIndex("transfer_out_adjustment"));
                inventoryCountObjectOfUom.transferOut = cursor.isNull(cursor.getColumnIndex("transfer_out"))?-1:cursor.getDouble(cursor.getColumnIndex("transfer_out"));
                // Runs a separate query for each unit; it looks back up to three months before
                // selectedDate for any saved count, in any location.
                inventoryCountObjectOfUom.lastInputEndingInv = lastInputEndingInv(accountCode, branchCode, item_code, inventoryCountObjectOfUom.unitOfMeasure, selectedDate);

                // Runs two more queries for each unit. A total of zero or less also becomes -1;
                // for example, a summed suggested order of 0 is stored as -1, and 4 is stored as
                // 4.
                Pair<Double, Double> suggestedOrderInformations = getSuggestedOrderInformation(from_saved_counts,inventory_location,selectedDate,accountCode,branchCode,item_code,inventoryCountObjectOfUom.unitOfMeasure);
                inventoryCountObjectOfUom.suggestedOrder = (suggestedOrderInformations.first > 0)?suggestedOrderInformations.first:-1;
                inventoryCountObjectOfUom.suggestedOrderAdjustment = (suggestedOrderInformations.second > 0)?suggestedOrderInformations.second:-1;
                // Unlike the fields above, this one has no null check, so a unit with no count in
                // the previous week gets the 0 that Android cursors return for NULL, not -1.
                inventoryCountObjectOfUom.beginningInventoryLastWeek = cursor.getDouble(cursor.getColumnIndex(BEGINNING_INVENTORY_LAST_WEEK));

                uoms_for_item.add(inventoryCountObjectOfUom);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return uoms_for_item;
    }

    /**
     * The first value is the suggested order for the chosen mode and location. The second value
     * always comes from the temp table for this exact location, with no special case for "All".
     */
    private Pair<Double, Double> getSuggestedOrderInformation(boolean from_saved_counts, String inventory_location, String selectedDate,String accountCode, String branchCode, String itemCode, String UOM) {
        Double suggestedOrder = getSuggestedInformation(from_saved_counts,inventory_location,selectedDate,accountCode,branchCode,itemCode,UOM);

        // With GROUP BY uom, a search with no matching rows returns no row at all, so the -1 below
        // is kept.
        String query = " SELECT SUM(suggested_order) FROM inventory_count_items_temp" +" WHERE product_item_code = ? " + " AND uom = ? AND selected_date= ? " + " AND suggested_order>=0 " + " AND inventory_location = ? " + " GROUP BY uom";
        String [] args = { itemCode, UOM,selectedDate, inventory_location};
        Cursor cursor = mDb.rawQuery(query,args);
        double suggestedOrderAdjustment = -1;
        if(cursor.moveToFirst())
            suggestedOrderAdjustment = cursor.getDouble(0);

        cursor.close();
        return new Pair <>(suggestedOrder, suggestedOrderAdjustment);
    }

    private Double getSuggestedInformation(boolean from_saved_counts, String inventory_location, String selectedDate,String accountCode, String branchCode, String itemCode, String UOM) {

        String args[] = null;
        String query ="";
        // The saved-count branch has no GROUP BY, so SUM always returns one row; when nothing
        // matches, its NULL reads as 0, and the caller turns 0 into -1.
        if(from_saved_counts){
            query = " SELECT SUM(suggested_order) FROM  inventory_count_items "
                    + " JOIN inventory_count_informations ON inventory_count_items.inventory_count_info_unique_id = inventory_count_informations.unique_id "
                    + " WHERE inventory_count_items.product_item_code = ? "
                    + " AND inventory_count_items.uom = ? "
                    + " AND inventory_count_items.suggested_order >= 0 "
                    + " AND strftime('%Y-%m-%d',inventory_count_items.selected_date) = ? "
                    + " AND inventory_count_informations.account_code = ? "
                    + " AND inventory_count_informations.branch_code= ? ";
            // This order matches the five ? marks above: item, unit, date, account, branch.
            args = new String[]{itemCode, UOM,selectedDate, accountCode, branchCode};

            // A location of "All", in any letter case, adds no location filter, so suggested
            // orders are summed across all locations; a null location throws here.
            if(!inventory_location.equalsIgnoreCase("All")){
                query += " AND inventory_count_items.inventory_location="+"\""+escapeQuotes(inventory_location, "\"")+"\" ";
            }
        }else{
            //not from saved counts
            query = " SELECT SUM(suggested_order) FROM inventory_count_items_temp" +" WHERE product_item_code = ? "
                    + " AND uom = ? "
                    + " AND selected_date= ? "
                    + " AND suggested_order>=0";
            args = new String[]{itemCode, UOM, selectedDate};

            // As in the saved branch, "All" sums every location; otherwise the name is escaped and
            // written into the SQL as a double-quoted literal.
            if(!inventory_location.equalsIgnoreCase("All")){
                query += " AND inventory_location ="+ "\"" +escapeQuotes(inventory_location, "\"")+"\"" ;
            }
            // GROUP BY comes after the optional location filter so that the WHERE clause stays
            // complete.
            query += " GROUP BY uom";
        }


        Cursor cursor = mDb.rawQuery(query,args);
        // -1 is returned only when the query gives no row.
        double suggestedOrder = -1;

        if(cursor.moveToFirst())
            suggestedOrder = cursor.getDouble(0);

        cursor.close();
        return suggestedOrder;
    }

    /**
     * Reads the stored beginning, transfer-in and transfer-out of one saved count (mCountUniqueId)
     * for one item, unit and day. The subquery only confirms that the count header belongs to the
     * given account and branch. An empty map means no such row was found. If several rows match,
     * each put overwrites the one before, so the last row read wins.
     */
    protected HashMap<String, Double> getPreviousRecordOfBeginningAndTransferInAndTransferOut(String itemCode, String UOM, String mAccountCode, String mBranchCode, String selectedDate, String mCountUniqueId) {

        // Argument order follows the ? marks: account, branch, unit, item, date, count id. date()
        // on both sides compares calendar days, so a time part in selected_date does not stop a
        // match.
        Cursor cursor = mDb.rawQuery("" +
                "SELECT beginning_inventory ,transfer_in ,transfer_out FROM inventory_count_items WHERE inventory_count_info_unique_id = " +
                " (  SELECT unique_id FROM inventory_count_informations" +
                " WHERE unique_id=inventory_count_items.inventory_count_info_unique_id" +
                " AND account_code =? " +
                " AND branch_code=? LIMIT 1 ) " +
                " AND uom = ? AND product_item_code = ? AND date(selected_date)  = date(?)  AND inventory_count_info_unique_id = ?", new String [] {mAccountCode,mBranchCode,UOM,itemCode, selectedDate, mCountUniqueId});

        HashMap <String, Double> mValuesMap = new HashMap<>();
        if(cursor.moveToFirst()){
            do{
                // Each key holds -1 when its column is NULL, which matches the sentinel used by
                // getUoms.
                mValuesMap.put("beginning_inventory", cursor.isNull(cursor.getColumnIndex("beginning_inventory"))?-1:cursor.getDouble(cursor.getColumnIndex("beginning_inventory")));
                mValuesMap.put("transfer_in", cursor.isNull(cursor.getColumnIndex("transfer_in"))?-1:cursor.getDouble(cursor.getColumnIndex("transfer_in")));
                mValuesMap.put("transfer_out", cursor.isNull(cursor.getColumnIndex("transfer_out"))?-1:cursor.getDouble(cursor.getColumnIndex("transfer_out")));
            } while(cursor.moveToNext());
        }
        cursor.close();

        return mValuesMap;
    }

    /**
     * Returns one select-list column aliased beginning_inventory. In saved mode it takes three ?
     * marks (date, account, branch); in temp mode it takes one (date).
     */
    private String beginningInventoryQuery(boolean from_saved_counts, String inventory_location) {
        String columnName = "";
        if(from_saved_counts){
            // With "All", saved beginning inventories for the day are summed across every count
            // and location. For a single location, only the figure from the most recently created
            // count is taken.
            if(inventory_location.equalsIgnoreCase("All"))
                columnName= " (SELECT SUM(beginning_inventory) FROM  inventory_count_items"
                        + " JOIN inventory_count_informations ON inventory_count_items.inventory_count_info_unique_id = inventory_count_informations.unique_id"
                        + " WHERE inventory_count_items.product_item_code = product_uoms.item_code"
                        + " AND inventory_count_items.uom = product_uoms.unit_of_measure"
                        + " AND inventory_count_items.beginning_inventory >= 0 "
                        + " AND strftime('%Y-%m-%d',inventory_count_items.selected_date) = ? "
                        + " AND inventory_count_informations.account_code = ? "
                        + " AND inventory_count_informations.branch_code= ?) AS beginning_inventory";
            else
                columnName= " (SELECT beginning_inventory FROM  inventory_count_items"
                        + " JOIN inventory_count_informations ON inventory_count_items.inventory_count_info_unique_id = inventory_count_informations.unique_id"
                        + " WHERE inventory_count_items.product_item_code = product_uoms.item_code"
                        + " AND inventory_count_items.uom = product_uoms.unit_of_measure"
                        + " AND inventory_count_items.beginning_inventory >= 0 "
                        + " AND strftime('%Y-%m-%d',inventory_count_items.selected_date) = ? "
                        + " AND inventory_count_informations.account_code = ? "
                        + " AND inventory_count_informations.branch_code= ?"
                        + " AND inventory_count_items.inventory_location="+"\""+escapeQuotes(inventory_location, "\"")+"\" "
                        + " ORDER BY inventory_count_informations.date_created DESC LIMIT 1) AS beginning_inventory";
        }else{
            // Temp mode always sums the non-negative rows, across all locations or only the named
            // one; -1 rows are left out, so they add nothing to the total.
            if(inventory_location.equalsIgnoreCase("All"))
                columnName = " (SELECT SUM(beginning_inventory) FROM inventory_count_items_temp" + " WHERE product_item_code = item_code" + " AND uom = unit_of_measure" + " AND selected_date= ? " + " AND beginning_inventory>=0 GROUP BY uom) AS beginning_inventory";
            else
                columnName = " (SELECT SUM(beginning_inventory) FROM inventory_count_items_temp" + " WHERE product_item_code = item_code" + " AND uom = unit_of_measure" + " AND selected_date= ? " + " AND beginning_inventory>=0"+" AND inventory_location ="+"\""+escapeQuotes(inventory_location, "\"")+"\") AS beginning_inventory";
        }
        return columnName;
    }

    /**
     * Same placeholder layout as beginningInventoryQuery. In saved mode, however, even "All" takes
     * the single latest count's transfer-in instead of a sum.
     */
    private String transferInQuery(boolean from_saved_counts, String inventory_location) {
        /*
         * LAST TRANSACTION IN TRANSFER "IN"
         */
        String columnName = "";
        // The strftime call cuts selected_date down to its year-month-day part, so the argument
        // must be given in that form to match.
        if(from_saved_counts){
            if(inventory_location.equalsIgnoreCase("All"))
                columnName = " (SELECT transfer_in FROM  inventory_count_items"
                        + " JOIN inventory_count_informations ON inventory_count_items.inventory_count_info_unique_id = inventory_count_informations.unique_id"
                        + " WHERE inventory_count_items.product_item_code = product_uoms.item_code"
                        + " AND inventory_count_items.uom = product_uoms.unit_of_measure"
                        + " AND inventory_count_items.transfer_in >= 0 "
                        + " AND strftime('%Y-%m-%d',inventory_count_items.selected_date) = ? "
                        + " AND inventory_count_informations.account_code = ? "
                        + " AND inventory_count_informations.branch_code= ? "
                        + " ORDER BY inventory_count_informations.date_created DESC LIMIT 1) AS transfer_in";

            else
                columnName = " (SELECT transfer_in FROM  inventory_count_items"
                        + " JOIN inventory_count_informations ON inventory_count_items.inventory_count_info_unique_id = inventory_count_informations.unique_id"
                        + " WHERE inventory_count_items.product_item_code = product_uoms.item_code"
                        + " AND inventory_count_items.uom = product_uoms.unit_of_measure"
                        + " AND inventory_count_items.transfer_in >= 0 "
                        + " AND strftime('%Y-%m-%d',inventory_count_items.selected_date) = ? "
                        + " AND inventory_count_informations.account_code = ? "
                        + " AND inventory_count_informations.branch_code= ?"
                        + " AND inventory_count_items.inventory_location = "+"\""+escapeQuotes(inventory_location, "\"")+"\" "
                        + " ORDER BY inventory_count_informations.date_created DESC LIMIT 1) AS transfer_in";
        }else{
            // Temp mode sums transfer-in rows; for example, two rows of 3 and 2 give 5, and a row
            // of -1 is skipped.
            if(inventory_location.equalsIgnoreCase("All"))
                columnName = " (SELECT SUM(transfer_in) FROM inventory_count_items_temp" + " WHERE product_item_code = item_code" +" AND uom = unit_of_measure" + " AND selected_date=? " + " AND transfer_in>=0 GROUP BY uom) AS transfer_in";
            else
                columnName = " (SELECT SUM(transfer_in) FROM inventory_count_items_temp" + " WHERE product_item_code = item_code" + " AND uom = unit_of_measure" + " AND selected_date=? " + " AND transfer_in>=0" + " AND inventory_count_items_temp.inventory_location = "+"\""+escapeQuotes(inventory_location, "\"")+"\" GROUP BY uom) AS transfer_in";
        }
        return columnName;
    }

    /**
     * Builds the transfer-out column with the same rules as transferInQuery: the latest saved
     * figure in saved mode, or the sum of non-negative temp rows in temp mode.
     */
    private String transferOutQuery(boolean from_saved_counts, String inventory_location) {
        String columnName = "";
        if(from_saved_counts){
            if(inventory_location.equalsIgnoreCase("All"))
                columnName = " (SELECT transfer_out FROM  inventory_count_items"
                        + " JOIN inventory_count_informations ON inventory_count_items.inventory_count_info_unique_id = inventory_count_informations.unique_id"
                        + " WHERE inventory_count_items.product_item_code = product_uoms.item_code"
                        + " AND inventory_count_items.uom = product_uoms.unit_of_measure"
                        + " AND inventory_count_items.transfer_out >= 0 "
                        + " AND strftime('%Y-%m-%d',inventory_count_items.selected_date) = ? "
                        + " AND inventory_count_informations.account_code = ? "
                        + " AND inventory_count_informations.branch_code= ? "
                        + " ORDER BY inventory_count_informations.date_created DESC LIMIT 1) AS transfer_out";
            else
                columnName = " (SELECT transfer_out FROM  inventory_count_items"
                        + " JOIN inventory_count_informations ON inventory_count_items.inventory_count_info_unique_id = inventory_count_informations.unique_id"
                        + " WHERE inventory_count_items.product_item_code = product_uoms.item_code"
                        + " AND inventory_count_items.uom = product_uoms.unit_of_measure"
                        + " AND inventory_count_items.transfer_out >= 0 "
                        + " AND strftime('%Y-%m-%d',inventory_count_items.selected_date) = ? "
                        + " AND inventory_count_informations.account_code = ? "
                        + " AND inventory_count_informations.branch_code= ?"
                        + " AND inventory_count_items.inventory_location = "+"\""+escapeQuotes(inventory_location, "\"")+"\" "
                        + " ORDER BY inventory_count_informations.date_created DESC LIMIT 1) AS transfer_out";
        }else{
            // Temp-mode rows below zero are filtered out, so a temp location with only -1 rows
            // yields NULL, which getUoms turns into -1.
            if(inventory_location.equalsIgnoreCase("All"))
                columnName = " (SELECT SUM(transfer_out) FROM inventory_count_items_temp" + " WHERE product_item_code = item_code" + " AND uom = unit_of_measure" + " AND selected_date=? "+" AND transfer_out>= 0 GROUP BY uom) AS transfer_out";
            else
                columnName = " (SELECT SUM(transfer_out) FROM inventory_count_items_temp" + " WHERE product_item_code = item_code" + " AND uom = unit_of_measure" + " AND selected_date=? "+" AND transfer_out>= 0" + " AND inventory_count_items_temp.inventory_location="+"\""+escapeQuotes(inventory_location, "\"")+"\""+" GROUP BY uom) AS transfer_out";

        }
        return  columnName;
    }

    /**
     * Gives the ending stock of the most recent saved count for this item and unit, or -1 when no
     * count exists in the window.
     */
    private Double lastInputEndingInv(String accountCode, String branchCode, String item_code, String unitOfMeasure, String selectedDate) {
        double lastInputEndingInv = -1.0;

        // selectedDate is passed twice, once for the upper bound and once for the lower bound of
        // the window.
        String[] args = {item_code, unitOfMeasure, accountCode, branchCode, selectedDate, selectedDate};

        // Each -1 or NULL figure counts as 0; for example, a beginning of 10, a transfer-in of 5
        // and a transfer-out of -1 give 10 + 5 - 0 = 15. Only days strictly before selectedDate,
        // and no more than three months back, qualify; the latest day wins, and on a tie the most
        // recently created count wins.
        String query = "SELECT (COALESCE(NULLIF(i.beginning_inventory, -1), 0) + COALESCE(NULLIF(i.transfer_in, -1), 0) - COALESCE(NULLIF(i.transfer_out, -1), 0)) AS current_stock"
                + " FROM inventory_count_items AS i" + " JOIN inventory_count_informations AS info ON info.unique_id = i.inventory_count_info_unique_id"
                + " WHERE i.product_item_code = ?" + " AND i.uom = ?" + " AND info.account_code = ?" + " AND info.branch_code = ?" + " AND DATE(i.selected_date) < DATE(?)" + " AND DATE(i.selected_date) >= DATE(?, '-3 months')" +
                " ORDER BY DATE(i.selected_date) DESC, info.date_created DESC LIMIT 1";
        Cursor cursor = mDb.rawQuery(query, args);

        if (cursor.moveToFirst()) {
            lastInputEndingInv = cursor.getDouble(cursor.getColumnIndexOrThrow("current_stock"));
        }
        cursor.close();

        return lastInputEndingInv;
    }

    /**
     * Its single ? expects a warehouse code.
     */
    private String availableStockForSaleQuery() {
        return "(SELECT stock_available_for_sale FROM warehouse_stock_supply_statuses WHERE prdct_item_code = product_uoms.item_code AND prdct_uom=product_uoms.unit_of_measure AND warehouse_code= ?) AS stock_available_for_sale";
    }

    /**
     * The flag and the date parameter do not affect the SQL; the date and location are both bound
     * through the two ? marks, in that order.
     */
    private String beginningInventoryAdjustmentQuery(boolean from_saved_counts, String selectedDate, String inventory_location) {

        return " (SELECT SUM(beginning_inventory) FROM inventory_count_items_temp" + " WHERE product_item_code = item_code" + " AND uom = unit_of_measure" + " AND selected_date= ? "+ " AND beginning_inventory>=0 AND inventory_location = ? "+ " GROUP BY uom) AS beginning_inv_adjustment";
    }
    /**
     * Returns the temp-table sum of non-negative transfer-in for the bound date and location, or
     * NULL when there is none.
     */
    private String transferInAdjustmentQuery(boolean from_saved_counts, String selectedDate, String inventory_location) {
        return " (SELECT SUM(transfer_in) FROM inventory_count_items_temp" + " WHERE product_item_code = item_code" + " AND uom = unit_of_measure" + " AND selected_date= ? " + " AND transfer_in>=0 AND inventory_location = ? " + " GROUP BY uom) AS transfer_in_adjustment";
    }
    /**
     * Returns the temp-table sum of non-negative transfer-out for the bound date and location;
     * each builder here must keep the same ? order that getUoms fills.
     */
    private String transferOutAdjustmentQuery(boolean from_saved_counts, String selectedDate, String inventory_location) {
        return " (SELECT SUM(transfer_out) FROM inventory_count_items_temp" + " WHERE product_item_code = item_code" + " AND uom = unit_of_measure" + " AND selected_date= ? "+ " AND transfer_out>=0 AND inventory_location = ? " + " GROUP BY uom) AS transfer_out_adjustment";
    }
    private String begInvLastWeekQuery(String accountCode, String branchCode, String currentDate) {
        // Beginning inventory recorded in the week before the week of currentDate
        String subQuery = "(SELECT beginning_inventory " +
                "FROM inventory_count_items " +
                "WHERE account_code = '" + escapeQuotes(accountCode, "'") +
                "' AND branch_code = '" + escapeQuotes(branchCode, "'") +
                "' AND product_item_code = item_code " +
                "AND uom = unit_of_measure " +
                "AND selected_date BETWEEN DATE(DATE('" + escapeQuotes(currentDate, "'") +
                "', '-6 days', 'weekday 1'), '-7 day') AND DATE(DATE('" + escapeQuotes(currentDate, "'") +
                "', '-6 days', 'weekday 1'), '-1 day') " +
                "ORDER BY selected_date DESC LIMIT 1) as " + BEGINNING_INVENTORY_LAST_WEEK;
        // The week runs from Monday to Sunday. For example, for a Wednesday, going back 6 days
        // lands on the Thursday before, 'weekday 1' moves forward to this week's Monday, and the
        // range runs from the Monday before that through the Sunday just past. Account, branch and
        // date are written into the SQL as single-quoted literals with doubled quotes.
        return subQuery;
    }


}
