/*
 * Manages a scratch table of stock transfer request lines and moves them to and from saved drafts.
 * Callers insert lines and update, check or delete them by item code plus unit of measure, while
 * getGrandTotal and getProductToBePrint total the lines whose quantity is above zero.
 * transferTempItemsToDrafts replaces a draft's header and items with the current scratch lines
 * inside one transaction and then empties the scratch table. transferDraftItemsToTemp does the
 * reverse, refilling the scratch table with current product names and list prices. All work goes
 * through one database handle, either the shared instance or one passed in.
 */
package com.renbedor.android.stocktransferrequest;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.renbedor.android.baof.BookingConstants;
import com.renbedor.android.main.RenbedorDatabase;
import com.renbedor.android.util.DateTimeUtils;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;

public class STRDbModelOfItemTemp {

    /**
     * Used by every query and write in the class; with the two-argument constructor it is whatever
     * handle the caller passed.
     */
    public SQLiteDatabase mDb;
    private Cursor mCursor;
    private Context mContext;

    /**
     * Keys of the maps returned by getGrandTotal and getProductToBePrint; each map uses only some
     * of them.
     */
    static final String GRAND_TOTAL_WITH_TAX = "grand_total_with_tax";
    static final String GRAND_TOTAL_WITHOUT_TAX = "grand_total_without_tax";
    static final String PRINT_DATA = "print_data";
    static final String NUMBER_OF_ITEM = "number_of_item";
    static final String NUMBER_OF_PRODUCTS = "number_of_products";
    static final String VAT = "mVat";

    public STRDbModelOfItemTemp(Context context) {

        mContext = context;

        mDb = RenbedorDatabase.getInstance(mContext).getWritableDatabase();

    }

    /**
     * Uses the given handle rather than opening the shared one, so work here runs on the caller's
     * connection, inside any transaction already open on it.
     */
    public STRDbModelOfItemTemp(Context context, SQLiteDatabase db) {

        mContext = context;

        mDb = db;

    }


    /**
     * Adds a new scratch line with BigDecimal amounts stored as doubles; insertOrThrow raises
     * SQLException if the row cannot be written, for example on a constraint conflict.
     */
    protected void insertOrder(String productName, String productItemCode, String productUOM, BigDecimal quantity, BigDecimal priceWithTax, BigDecimal priceWithoutTax) {

        ContentValues orderValues = new ContentValues();

        orderValues.put("product_name", productName);
        orderValues.put("product_item_code", productItemCode);
        orderValues.put("product_uom", productUOM);
        orderValues.put("quantity", quantity.doubleValue());
        orderValues.put("price_with_tax", priceWithTax.doubleValue());
        orderValues.put("price_without_tax", priceWithoutTax.doubleValue());

        mDb.insertOrThrow("stock_transfer_request_temp", null, orderValues);
    }

    /**
     * Overwrites quantity and both prices of the line matching item code and UOM, leaving the name
     * untouched; returns the number of rows changed, which is 0 when no such line exists.
     */
    protected int updateOrder(String productItemCode, String productUOM, BigDecimal quantity, BigDecimal priceWithTax, BigDecimal priceWithoutTax) {

        ContentValues orderValues = new ContentValues();

        orderValues.put("quantity", quantity.doubleValue());
        orderValues.put("price_with_tax", priceWithTax.doubleValue());
        orderValues.put("price_without_tax", priceWithoutTax.doubleValue());

        return mDb.update("stock_transfer_request_temp", orderValues, "product_item_code = ? AND product_uom = ?", new String[]{productItemCode, productUOM});

    }

    /**
     * Sets only bad_inventory on the matching line; like updateOrder, it returns 0 when the item
     * code and UOM pair has no line.
     */
    protected int updateBadInventory(String productItemCode, String productUOM, BigDecimal badInventory) {

        ContentValues orderValues = new ContentValues();

        orderValues.put("bad_inventory", badInventory.doubleValue());

        return mDb.update("stock_transfer_request_temp", orderValues, "product_item_code = ? AND product_uom = ?", new String[]{productItemCode, productUOM});

    }

    protected boolean doProductExist(String productItemCode, String productUOM) {

        String sql = "SELECT COUNT(*) FROM stock_transfer_request_temp WHERE product_item_code = ? AND product_uom = ?";

        Cursor cursor = mDb.rawQuery(sql, new String[]{productItemCode, productUOM});

        // COUNT(*) always yields exactly one row, so moveToFirst succeeds even when nothing
        // matches, and getInt then reads 0.
        cursor.moveToFirst();

        int count = cursor.getInt(0);

        cursor.close();

        return count > 0;

    }

    /**
     * Matches on item code alone, so a line in any unit of measure counts; an item present only in
     * one unit still returns true here.
     */
    protected boolean doProductExist(String productItemCode) {

        String sql = "SELECT COUNT(*) FROM stock_transfer_request_temp WHERE product_item_code = ?";

        Cursor cursor = mDb.rawQuery(sql, new String[]{productItemCode});

        cursor.moveToFirst();

        int count = cursor.getInt(0);

        cursor.close();

        return count > 0;

    }

    protected HashMap<String, BigDecimal> getGrandTotal() {

        HashMap<String, BigDecimal> grandTotals = new HashMap<>();

        // Only lines with a positive, non-null quantity are summed, each contributing its price
        // times its quantity.
        String sql = "SELECT SUM(price_with_tax * quantity) as grand_total_with_tax,  SUM(price_without_tax * quantity) as grand_total_without_tax FROM stock_transfer_request_temp WHERE quantity > 0 AND quantity NOT NULL ";

        Cursor cursor = mDb.rawQuery(sql, null);

        // An aggregate without GROUP BY returns a single row, so this loop body runs once.
        if(cursor.moveToFirst()) {
            do {
                grandTotals.put(GRAND_TOTAL_WITH_TAX, new BigDecimal(cursor.getDouble(cursor.getColumnIndex("grand_total_with_tax"))));
                // VAT is derived as the with-tax total minus the without-tax total: one line of
                // quantity 2 at 112.00 with tax and 100.00 without gives 224.00 - 200.00 = 24.00.
                // The without-tax total is used only here and is not stored in the map.
                grandTotals.put(VAT, new BigDecimal(cursor.getDouble(cursor.getColumnIndex("grand_total_with_tax"))).subtract(new BigDecimal(cursor.getDouble(cursor.getColumnIndex("grand_total_without_tax")))));

            } while (cursor.moveToNext());
        }

        cursor.close();

        return grandTotals;
    }

    public void delete(String productItemCode, String productUOM) {

        mDb.delete("stock_transfer_request_temp", "product_item_code = ? AND product_uom = ?", new String[]{productItemCode, productUOM});

    }

    /**
     * Saves the scratch lines as a draft and returns false if any step throws SQLException; in
     * that case nothing is committed, because setTransactionSuccessful is never reached.
     */
    boolean transferTempItemsToDrafts(String draft_request_id, String pickup_date, String next_loading_schedule, String warehouse_code_from, String warehouse_code_to, BigDecimal grand_total_w_tax) {

        mDb.beginTransaction();

        try {

            if(draft_request_id != null) {
                // delete previous draft items
                mDb.delete("str_draft_request_items", "draft_request_id=?", new String[]{draft_request_id});
            }

            if (isDraftRequestExisting(draft_request_id)) {
                // delete previous drafts
                mDb.delete("str_draft_requests", "draft_request_id=?", new String[]{draft_request_id});
            }


            ContentValues draftRequestValues = new ContentValues();

            draftRequestValues.put("draft_request_id", draft_request_id);
            draftRequestValues.put("pickup_date", pickup_date);
            draftRequestValues.put("next_loading_schedule", next_loading_schedule);
            draftRequestValues.put("warehouse_code_from", warehouse_code_from);
            draftRequestValues.put("warehouse_code_to", warehouse_code_to);

            // Save time comes from DateTimeUtils, and uploaded starts at 0 for each freshly saved
            // draft.
            draftRequestValues.put("datetime_saved", DateTimeUtils.getDateTime());
            draftRequestValues.put("grand_total_w_tax", grand_total_w_tax.doubleValue());
            draftRequestValues.put("uploaded", 0);

            // If the insert conflicts with an existing row on a constraint, CONFLICT_REPLACE
            // removes that row and inserts this one.
            mDb.insertWithOnConflict("str_draft_requests", null, draftRequestValues, SQLiteDatabase.CONFLICT_REPLACE);

            // Copies lines straight from the scratch table in one statement, binding the draft id
            // as the first selected value; lines with zero or negative quantity are left out, and
            // names and prices are not copied.
            String sql = "INSERT OR REPLACE INTO str_draft_request_items(" +
                    "draft_request_id," +
                    "product_item_code," +
                    "uom," +
                    "requested_quantity) " +
                    "" +
                    "SELECT ?," +
                    "product_item_code," +
                    "product_uom," +
                    "quantity " +
                    "" +
                    "FROM stock_transfer_request_temp " +
                    "WHERE quantity > 0";

            mDb.execSQL(sql, new Object[]{draft_request_id});

            // Clearing the scratch table inside the same transaction means a failure keeps the
            // scratch lines, while success leaves the lines only in the draft.
            mDb.delete("stock_transfer_request_temp", null, null);

            mDb.setTransactionSuccessful();

        } catch (SQLException e) {

            e.printStackTrace();

            return false;

        } finally {

            // Ends the transaction on both paths: it commits if setTransactionSuccessful ran and
            // rolls back otherwise, including after the early return from the catch.
            if(mDb.inTransaction()){
                mDb.endTransaction();
            }

        }

        return true;
    }

    /**
     * True when at least one header row has this id.
     */
    boolean isDraftRequestExisting(String draft_request_id) {

        String sql = "SELECT COUNT(draft_request_id) FROM str_draft_requests WHERE draft_request_id = ?";

        Cursor cursor = mDb.rawQuery(sql, new String[]{draft_request_id});

        if(cursor.moveToFirst() && cursor.getInt(0) > 0) {
            cursor.close();
            return true;
        }

        cursor.close();
        return false;
    }

    protected HashMap<String, Object> getProductToBePrint() {

        HashMap<String, Object> keyValuePairs = new HashMap<>();

        String sql = "SELECT stock_transfer_request_temp.* " +
                        "FROM stock_transfer_request_temp " +
                        "WHERE stock_transfer_request_temp.quantity > 0 " +
                        "ORDER BY product_name";

        Cursor cursor = mDb.rawQuery(sql, null);

        Set<String> uniqueItemCodes = new HashSet<>();
        BigDecimal mGrandTotalWithTax = BigDecimal.ZERO;
        // Taking the row count before moving the cursor counts lines, so one product in two units
        // counts twice here.
        int mNumberOfItem = cursor.getCount();

        String printData = "";

        if(cursor.moveToFirst()) {
            do {
                String productItemCode = cursor.getString(cursor.getColumnIndex("product_item_code"));
                String productName = cursor.getString(cursor.getColumnIndex("product_name"));
                String productUOM = cursor.getString(cursor.getColumnIndex("product_uom"));
                // new BigDecimal(double) keeps the exact binary value of the stored double, so an
                // amount like 0.1 carries a long expansion until the formatters round it.
                BigDecimal quantity = new BigDecimal(cursor.getDouble(cursor.getColumnIndex("quantity")));
                BigDecimal priceWithTax = new BigDecimal(cursor.getDouble(cursor.getColumnIndex("price_with_tax")));
                BigDecimal totalWithTax = quantity.multiply(priceWithTax);

                mGrandTotalWithTax = mGrandTotalWithTax.add(totalWithTax);

                // The set counts distinct item codes: a product in two units adds two lines but
                // one code, giving NUMBER_OF_ITEM 2 and NUMBER_OF_PRODUCTS 1.
                uniqueItemCodes.add(productItemCode);

                // Each line prints as item code, then name, then a tab-indented line of quantity
                // and UOM times price equals total (3 units at 100 gives 300), followed by a blank
                // line; CRLF endings are used throughout.
                printData += productItemCode + "\r\n";
                printData += productName + "\r\n";
                printData += "\t" + BookingConstants.TWO_DECIMAL_AND_COMMA_FORMATTER.format(quantity) + " " + productUOM + " * " + BookingConstants.TWO_DECIMAL_FIXED_AND_COMMA_FORMATTER.format(priceWithTax) + " = ";
                printData += BookingConstants.TWO_DECIMAL_FIXED_AND_COMMA_FORMATTER.format(totalWithTax) + "\r\n\r\n";

            }
            while(cursor.moveToNext());
        }

        cursor.close();

        keyValuePairs.put(PRINT_DATA, printData);
        keyValuePairs.put(NUMBER_OF_ITEM, mNumberOfItem);
        keyValuePairs.put(NUMBER_OF_PRODUCTS, uniqueItemCodes.size());
        keyValuePairs.put(GRAND_TOTAL_WITH_TAX, mGrandTotalWithTax);

        return keyValuePairs;
    }

    /**
     * Replaces the whole scratch table with the draft's items; name and both prices are looked up
     * again from products and product_uoms, so a changed list price shows up when a draft is
     * reopened.
     */
    void transferDraftItemsToTemp(String draft_request_id) {

        mDb.delete("stock_transfer_request_temp", null, null);

        String sql = "INSERT OR REPLACE INTO stock_transfer_request_temp(" +
                "product_name," +
                "product_item_code," +
                "product_uom," +
                "quantity," +
                "price_with_tax," +
                "price_without_tax) " +

                "SELECT "+ productNameSubQuery() +"," +
                "product_item_code," +
                "uom," +
                "requested_quantity," +
                priceWithTaxSubQuery() +"," +
                priceWithoutTaxSubQuery() + " " +


                "FROM str_draft_request_items "  +
                "WHERE draft_request_id = ?";

        // The draft id fills the single placeholder in the WHERE clause.
        mDb.execSQL(sql, new String[]{draft_request_id});

    }

    /**
     * Correlated subquery: product_item_code here resolves to the outer str_draft_request_items
     * row; with no match the name is NULL, and with several matches LIMIT 1 takes one.
     */
    private String productNameSubQuery() {
        return "(SELECT name FROM products WHERE products.item_code = product_item_code LIMIT 1) AS product_name";
    }

    /**
     * The price is looked up by both item code and the draft's uom, so it matches the unit that
     * was requested.
     */
    private String priceWithTaxSubQuery() {
        return "(SELECT list_price_with_tax FROM product_uoms WHERE product_uoms.item_code = product_item_code AND product_uoms.unit_of_measure = uom LIMIT 1) AS price_with_tax";

    }

    private String priceWithoutTaxSubQuery() {
        String sql = "(SELECT list_price_without_tax FROM product_uoms WHERE product_uoms.item_code = product_item_code AND product_uoms.unit_of_measure = uom LIMIT 1) AS price_without_tax";
        return sql;
    }

    /**
     * Removes the header and then its items by the same id as two separate deletes; an unknown id
     * simply deletes nothing.
     */
    void deleteDraft(String draft_request_id) {
        mDb.delete("str_draft_requests", "draft_request_id=?", new String[]{draft_request_id});
        mDb.delete("str_draft_request_items", "draft_request_id=?", new String[]{draft_request_id});

    }

    /**
     * Reads the stored column list for this screen from the first matching settings row; if no row
     * exists or its text is not valid JSON, the result is an empty JSONArray.
     */
    public JSONArray getColumnVisibilitySettings() {

        String sql = "SELECT * FROM function_custom_columns_table WHERE function_name = ?";

        Cursor cursor = mDb.rawQuery(sql, new String[]{"columns_to_show_stock_transfer_request_settings"});

        JSONArray jsonArray = new JSONArray();

        if(cursor.moveToFirst()) {

            // getColumnIndexOrThrow throws IllegalArgumentException if the result has no columns
            // column.
            String columnNames = cursor.getString(cursor.getColumnIndexOrThrow("columns"));

            try {
                jsonArray = new JSONArray(columnNames);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        cursor.close();

        return jsonArray;
    }


}
