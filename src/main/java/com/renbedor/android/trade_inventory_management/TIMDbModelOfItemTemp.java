/*
 * Keeps a working copy of order lines in booking_account_order_items_temp, keyed by item code and
 * unit, and reads totals and a printable summary from the temp tables. insertOrder adds a line
 * with trade inventory set to "no input", updateOrder changes quantity and totals for an existing
 * item and unit, and doProductExist lets a caller choose between the two. getGrandTotal sums the
 * positive-quantity lines into totals with and without tax, and getProductToBePrint builds a text
 * receipt from tim_items_temp. The class also holds the int and string codes for stock
 * availability, stock weight, upload state and trade inventory.
 */
package com.renbedor.android.trade_inventory_management;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.renbedor.android.main.RenbedorDatabase;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

public class TIMDbModelOfItemTemp {
    /**
     * The database comes either from the RenbedorDatabase singleton or from the caller, depending
     * on the constructor used.
     */
    private Context mContext;
    public SQLiteDatabase mDb;
    /**
     * Keys of the map built by getGrandTotal; only the with-tax total and VAT are put into it.
     */
    static final String GRAND_TOTAL_WITHOUT_TAX = "grand_total_without_tax";
    static final String GRAND_TOTAL_WITH_TAX = "grand_total_with_tax";
    static final String VAT = "vat";

    /**
     * Availability codes, each int matching the display string with the same suffix; no input maps
     * to an empty string.
     */
    public static final int STOCK_AVAILABILITY_NO_INPUT_INT = 0;
    public static final int STOCK_AVAILABILITY_NO_STOCK_INT = 1;
    public static final int STOCK_AVAILABILITY_WITH_STOCK_INT = 2;
    public static final String STOCK_AVAILABILITY_NO_INPUT_STR = "";
    public static final String STOCK_AVAILABILITY_NO_STOCK_STR = "No Stock";
    public static final String STOCK_AVAILABILITY_WITH_STOCK_STR = "With Stock";
    /**
     * Stock weight codes 0–3, paired the same way with "", Low, Medium and High.
     */
    public static final int STOCK_WEIGHT_NO_INPUT_INT = 0;
    public static final int STOCK_WEIGHT_LOW_STOCK_INT = 1;
    public static final int STOCK_WEIGHT_MEDIUM_STOCK_INT = 2;
    public static final int STOCK_WEIGHT_HIGH_STOCK_INT = 3;
    public static final String STOCK_WEIGHT_NO_INPUT_STR = "";
    public static final String STOCK_WEIGHT_LOW_STOCK_STR = "Low";
    public static final String STOCK_WEIGHT_MEDIUM_STOCK_STR = "Medium";
    public static final String STOCK_WEIGHT_HIGH_STOCK_STR = "High";

    public static final int UPLOADED_STAT = 1;
    public static final int NOT_UPLOADED_STAT = 0;

    /**
     * Trade inventory states: -1 when nothing was entered, 0 when zero stock was entered, and 1
     * when more than zero was entered.
     */
    public static final int TRADE_INVENTORY_NO_INPUT = -1;
    public static final int TRADE_INVENTORY_EQUAL_0 = 0;
    public static final int TRADE_INVENTORY_GREATER_0 = 1;

    /**
     * Opens the writable database from the shared RenbedorDatabase instance.
     */
    TIMDbModelOfItemTemp(Context context) {
        mContext = context;
        mDb = RenbedorDatabase.getInstance(mContext).getWritableDatabase();
    }

    /**
     * Uses the database the caller passes in rather than looking one up.
     */
    TIMDbModelOfItemTemp(Context context, SQLiteDatabase sqLiteDatabase) {
        mContext = context;
        mDb = sqLiteDatabase;
    }

    /**
     * Adds one order line and returns its new row id narrowed to int. insertOrThrow raises
     * SQLException instead of returning -1 when the insert fails.
     */
    protected int insertOrder(int productId, String productName, String itemCode,
                              String unit, double quantity, double priceWithTax, double priceWithoutTax, double totalWithTax, double totalWithoutTax, int productSpiceGirlMustCarry, String inserted_datetime) {
        ContentValues content = new ContentValues();
        content.put("product_id", productId);
        content.put("product_name", productName);
        content.put("item_code", itemCode);
        content.put("unit", unit);
        content.put("no_of_order", quantity);
        content.put("price_w_tax", priceWithTax);
        content.put("price_w_out_tax", priceWithoutTax);
        content.put("total_w_tax", totalWithTax);
        content.put("total_w_out_tax", totalWithoutTax);
        // Each new line starts with trade inventory marked as not entered (-1).
        content.put("trade_inventory", TRADE_INVENTORY_NO_INPUT);
        // The productSpiceGirlMustCarry argument is stored in the product_group_online_id column.
        content.put("product_group_online_id", productSpiceGirlMustCarry);
        content.put("inserted_datetime", inserted_datetime);

        return (int) mDb.insertOrThrow("booking_account_order_items_temp", null, content);
    }

    /**
     * Changes only the quantity and the two totals of lines matching both item code and unit;
     * prices stay as inserted. Returns the number of rows changed, which is 0 when no such line
     * exists.
     */
    protected int updateOrder(String itemCode, String unit, double quantity, double totalWithTax, double totalWithoutTax) {
        ContentValues content = new ContentValues();
        content.put("no_of_order", quantity);
        content.put("total_w_tax", totalWithTax);
        content.put("total_w_out_tax", totalWithoutTax);

        return mDb.update("booking_account_order_items_temp", content, "item_code = ? AND unit=?", new String[]{itemCode, unit});
    }


    /**
     * True when a line exists for this exact item code and unit pair.
     */
    protected boolean doProductExist(String itemCode, String unit) throws SQLException, Exception {
        String sql = "SELECT COUNT(*) FROM booking_account_order_items_temp WHERE item_code = ? AND unit = ?";
        Cursor cursor = mDb.rawQuery(sql, new String[]{itemCode,unit});
        cursor.moveToFirst();
        int count = cursor.getInt(0);
        cursor.close();//Prevent cursor leak
        return count > 0;
    }

    /**
     * True when the item has a line in any unit.
     */
    protected boolean doProductExist(String itemCode) throws SQLException, Exception {
        String sql = "SELECT COUNT(*) FROM booking_account_order_items_temp WHERE item_code = ?";
        Cursor cursor = mDb.rawQuery(sql, new String[]{itemCode});
        cursor.moveToFirst();
        int count = cursor.getInt(0);
        cursor.close();//Prevent cursor leak
        return count > 0;
    }

    /**
     * Totals the order lines with a positive, non-null quantity as the sum of price times
     * quantity, with and without tax, and derives VAT as their difference.
     */
    protected HashMap<String, Double> getGrandTotal() {
        HashMap<String, Double> hashMap = new HashMap<String, Double>();
        String sql;
        sql = "SELECT SUM(price_w_tax * no_of_order) as grand_total_with_tax, "
                + " SUM(price_w_out_tax * no_of_order) as grand_total_without_tax "
                + "FROM booking_account_order_items_temp "
                + "WHERE no_of_order > 0 AND no_of_order NOT NULL ";
        Cursor cursor = mDb.rawQuery(sql, null);
        // An aggregate with no GROUP BY returns a single row, so the loop body runs once.
        if (cursor.moveToFirst()) {
            do {
                hashMap.put(GRAND_TOTAL_WITH_TAX, cursor.getDouble(cursor.getColumnIndex(GRAND_TOTAL_WITH_TAX)));
                // For example, totals of 112.00 with tax and 100.00 without give a VAT of 12.00.
                double vat = cursor.getDouble(cursor.getColumnIndex(GRAND_TOTAL_WITH_TAX)) - cursor.getDouble(cursor.getColumnIndex(GRAND_TOTAL_WITHOUT_TAX));
                hashMap.put(VAT, vat );
            } while (cursor.moveToNext());
        }

        cursor.close();
        return hashMap;
    }

    /**
     * Builds the receipt text from tim_items_temp rows with a positive quantity, sorted by product
     * name, together with the line count, distinct product count and grand total with tax.
     */
    protected HashMap<String, Object> getProductToBePrint() {
        HashMap<String, Object> hashMap = new HashMap<String, Object>();
        String sql;

        sql = "SELECT * "
                + "FROM tim_items_temp "
                + "WHERE no_of_order > 0 ORDER BY product_name";
        Cursor cursor = mDb.rawQuery(sql, null);

        String product_data = "";
        double grandTotal = 0;
        Set<String> setOfUniqueItemCode = new HashSet<String>();

        if (cursor.moveToFirst()) {
            do {
                String itemCode = cursor.getString(cursor.getColumnIndex("item_code"));
                String productName = cursor.getString(cursor.getColumnIndex("product_name"));
                String unit = cursor.getString(cursor.getColumnIndex("unit"));
                double number_of_order = cursor.getDouble(cursor.getColumnIndex("no_of_order"));
                double priceTax = cursor.getDouble(cursor.getColumnIndex("price_w_tax"));
                // The line total is quantity times price with tax, so 3 at 12.5 gives 37.5, which
                // is also added to grandTotal.
                double totalPrice = number_of_order * priceTax;

                // The set counts each item code once, so one item ordered in two units makes two
                // lines but one product.
                setOfUniqueItemCode.add(itemCode);
                grandTotal = grandTotal + totalPrice;

                // Each line becomes the item code, the name, an indented "quantity unit * price =
                // total" row, and a blank line, all ended with CRLF.
                product_data = product_data + itemCode + "\r\n";
                product_data = product_data + productName + "\r\n";
                product_data = product_data + "     " + TIMConstants.TWO_DECIMAL_AND_COMMA_FORMATTER.format(number_of_order) + " " + unit + " * "
                        + TIMConstants.TWO_DECIMAL_FIXED_AND_COMMA_FORMATTER.format(priceTax) + " = ";

                product_data = product_data + TIMConstants.TWO_DECIMAL_FIXED_AND_COMMA_FORMATTER.format(totalPrice);
                product_data = product_data + "\r\n\r\n";

            } while (cursor.moveToNext());
        }
        // Counts every row the query returned, so number_of_item can be larger than
        // number_of_products.
        int numberOfItem = cursor.getCount();
        cursor.close();
        hashMap.put("product_data", product_data);
        hashMap.put("number_of_item", numberOfItem);
        hashMap.put("number_of_products", setOfUniqueItemCode.size());
        hashMap.put("total_w_tax", grandTotal);
        return hashMap;
    }
}
