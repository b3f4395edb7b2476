/*
 * Keeps a working order list in the tim_items_temp table and turns it into a saved booking.
 * Callers add, update or delete lines keyed by item code and unit, then read totals and a
 * printable product list from the lines whose no_of_order is above zero. insertBookingInformations
 * writes the booking header and tranferDataToBookingAccountOrderItems copies the item lines into
 * booking_account_order_items. Every method runs on the mDb handle chosen by the constructor.
 */
package com.renbedor.android.trade_inventory_management;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteConstraintException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.renbedor.android.main.RenbedorDatabase;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

public class TIMDbModelOfItemTempV2 {
    /**
     * Shared by every method here; either the app-wide writable database or a handle passed in by
     * the caller.
     */
    public SQLiteDatabase mDb;
    private Context mContext;
    /**
     * Column aliases in the getGrandTotal query, and also the keys of the map it returns.
     */
    static final String GRAND_TOTAL_WITHOUT_TAX = "grand_total_without_tax";
    static final String GRAND_TOTAL_WITH_TAX = "grand_total_with_tax";
    static final String VAT = "vat";
    /**
     * Values for the upload_stat column that insertBookingInformations writes.
     */
    public static final int UPLOADED_STAT = 1;
    public static final int NOT_UPLOADED_STAT = 0;
    private Cursor mCursor;

    /**
     * Gets its handle from the RenbedorDatabase singleton, so every instance built this way works
     * on the same database.
     */
    TIMDbModelOfItemTempV2(Context context) {
        this.mContext = context;
        mDb = RenbedorDatabase.getInstance(mContext).getWritableDatabase();
    }

    /**
     * Uses a handle the caller already has open instead of asking the singleton.
     */
    TIMDbModelOfItemTempV2(Context context, SQLiteDatabase db) {
        this.mContext = context;
        this.mDb = db;
    }
    /**
     * Adds one order line and returns its new row id cast to int. insertOrThrow throws an
     * SQLException on failure rather than returning -1.
     */
    protected int insertOrder(String productName, String itemCode, String unit, double noOfOrder, double priceWTax, double priceWOutTax, double totalWTax, double totalWOutTax, String insertedDatetime,double suggestedOrder) {
        ContentValues cv = new ContentValues();
        cv.put("product_name", productName);
        cv.put("item_code", itemCode);
        cv.put("unit", unit);
        cv.put("no_of_order", noOfOrder);
        cv.put("price_w_tax", priceWTax);
        cv.put("price_w_out_tax", priceWOutTax);
        cv.put("total_w_tax", totalWTax);
        cv.put("total_w_out_tax", totalWOutTax);
        cv.put("inserted_datetime", insertedDatetime);
        cv.put("suggested_order",suggestedOrder);
        return (int) mDb.insertOrThrow("tim_items_temp",null,cv);
    }
    /**
     * Rewrites quantity, totals and suggested order for every row matching both item code and
     * unit, and returns how many rows changed. Product name and prices stay as they are.
     */
    protected int updateOrder(String itemCode, String unit, double noOfOrder, double totalWTax, double totalWOutTax,  double suggestedOrder) {
        ContentValues cv = new ContentValues();
        cv.put("no_of_order", noOfOrder);
        cv.put("total_w_tax", totalWTax);
        cv.put("total_w_out_tax", totalWOutTax);
        cv.put("suggested_order", suggestedOrder);
        return mDb.update("tim_items_temp",cv,"item_code = ?"+" AND unit = ? ",new String[] {itemCode,unit});
    }
    /**
     * Returns the number of rows removed, which is 0 when no row has that item code and unit.
     */
    protected int deleteOrder(String itemCode, String unit) {
        return mDb.delete("tim_items_temp","item_code = ?"+" AND unit = ? ",new String[] {itemCode,unit});

    }
    protected boolean doProductExist(String itemCode, String unit) {
        // COUNT(*) always returns exactly one row, so moveToFirst and getInt(0) below cannot fall
        // outside the result.
        String countQuery = "SELECT COUNT(*) FROM "+ "tim_items_temp"+" WHERE "+"item_code = ?"+" AND unit = ? ";
        Cursor cursor = mDb.rawQuery(countQuery,new String[] {itemCode,unit});
        cursor.moveToFirst();
        int count = cursor.getInt(0);
        cursor.close();
        return count > 0;
    }
    //return is hashmap of GRAND_TOTAL_WITH_TAX (grand total with vat) and VAT (vat) value
    protected HashMap<String,Double> getGrandTotal() {
        HashMap<String,Double> grandTotal = new HashMap<>();
        // Totals are computed from unit price times quantity, not from the stored total columns.
        // For example, 2 units at 112 with tax and 100 without give 224 and 200.
        String query = "SELECT SUM(price_w_tax * no_of_order) as "+ GRAND_TOTAL_WITH_TAX + //grand_total_with_tax
                ",  SUM(price_w_out_tax * no_of_order) as "+  GRAND_TOTAL_WITHOUT_TAX +//grand_total_without_tax
                " FROM "+ "tim_items_temp"+" WHERE no_of_order > 0 "+
                "AND no_of_order NOT NULL ";
        Cursor cursor = mDb.rawQuery(query,null);
        // An aggregate query with no GROUP BY returns exactly one row, so this loop runs once.
        if (cursor.moveToFirst()) {
            do {
                grandTotal.put(GRAND_TOTAL_WITH_TAX, cursor.getDouble(cursor.getColumnIndex(GRAND_TOTAL_WITH_TAX)));//grand total with vat
                // VAT is the difference between the two sums; with the example above it is 224 -
                // 200 = 24. The map holds no separate without-tax entry.
                double vat_value = (cursor.getDouble(cursor.getColumnIndex(GRAND_TOTAL_WITH_TAX))-cursor.getDouble(cursor.getColumnIndex(GRAND_TOTAL_WITHOUT_TAX)));
                grandTotal.put(VAT,vat_value);//vat grand total - grand_total_without_tax

            } while (cursor.moveToNext());
        }
        cursor.close();
        return grandTotal;
    }
    protected void insertBookingInformations(int createdFrom, int transactionTotal, int transactionSequence,
                                          String systemId, String clientAccountId, String clientAccountCode, String branchId,
                                          String branchCode, String tabUserName, String customHeader, String poNo, String tabUserEmail,
                                          double subTotalWTax,double subTotalWOutTax, String fieldUserId, String visitNumber, String fieldUsername,
                                          String timestamp, String deliveryDate, int uploadStat, String companyId, String branchName, String clientAccountName, String address) throws SQLException, Exception {

        // Column list and value array must stay in the same order: 24 columns, 24 placeholders and
        // 24 values. Numbers are passed as strings by concatenating them with "".
        mDb.execSQL("INSERT OR REPLACE INTO "+"booking_account_order_informations"
                +"(created_from," +
                "transaction_total," +
                "transaction_sequence," +
                "system_id," +

                "visit_number," +
                "field_user_id," +
                "field_username," +
                "custom_header," +

                "sub_w_tax_total," +
                "sub_w_out_tax_total," +
                "client_account_id," +
                "branch_id," +

                "client_account_code," +
                "branch_code," +
                "tab_user_name," +
                "tab_user_email," +

                "po_number," +
                "timestamp," +
                "delivery_date," +
                "company_id," +
                "upload_stat,"+
                "branch_name,"+
                "client_account_name,"+
                "address)" +
                " VALUES(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)"
                ,new String[] {
                  ""+createdFrom,
                  ""+transactionTotal,
                  ""+transactionSequence,
                  systemId,

                  visitNumber,
                  fieldUserId,
                  fieldUsername,
                  customHeader,
                  ""+subTotalWTax,
                  ""+subTotalWOutTax,
                  clientAccountId,
                  branchId,
                  clientAccountCode,
                  branchCode,
                  tabUserName,
                  tabUserEmail,
                  poNo,
                  timestamp,
                  deliveryDate,
                  companyId,
                  "" + uploadStat,
                  branchName,
                  clientAccountName,
                  address
        })

        ;
    }
    //please use try catch when you implement this
    protected void  tranferDataToBookingAccountOrderItems(String systemId,String companyId) throws SQLException,Exception,SQLiteConstraintException {
        // Copies every row of tim_items_temp, including those with no_of_order of 0, and stamps
        // each with the given company and system id. The two ? are the last two SELECT columns, so
        // companyId is bound before systemId.
        String query = "INSERT OR REPLACE INTO "+"booking_account_order_items" +
                "(product_id," +
                "product_name," +
                "item_code," +
                "unit," +
                "no_of_order," +
                "suggested_order," +
                "w_tax," +
                "w_out_tax," +
                "sub_w_tax," +
                "sub_w_out_tax," +
                "inserted_datetime," +
                "company_id," +
                "system_id)" +
                " SELECT product_id,product_name,item_code,unit,no_of_order,suggested_order,price_w_tax,price_w_out_tax,total_w_tax,total_w_out_tax,inserted_datetime,?,? "+
                " FROM "+"tim_items_temp";
        mDb.execSQL(query, new Object[] {companyId, systemId});
    }
    protected int getTotalTransactionCreatedInCurrentDay(String timestamp) {
        // Compares only the date part of the stored timestamp with the argument as given, so the
        // argument must already be in yyyy-MM-dd form.
        String countQuery = "SELECT COUNT(*) FROM "+ "booking_account_order_informations"+" WHERE "+"strftime('%Y-%m-%d',timestamp) = ?";
        Cursor cursor = mDb.rawQuery(countQuery,new String[] {timestamp});
        cursor.moveToFirst();
        int count = cursor.getInt(0);
        cursor.close();
        return count;
    }
    protected int updateBookingCount(String timestamp,int transactionTotal) {
        ContentValues cv = new ContentValues();
        cv.put("transaction_total", transactionTotal);
        // Unlike the count above, this reduces both sides to a date, so a full timestamp argument
        // works here. Every booking on that day gets the same transaction_total.
        return mDb.update("booking_account_order_informations",cv,"strftime('%Y-%m-%d',timestamp) = strftime('%Y-%m-%d',?) ",new String[] {timestamp});
    }
    protected boolean hasData() {
        // Only lines with a positive quantity count, the same filter getGrandTotal and
        // getProductToBePrint use.
        String countQuery = "SELECT COUNT(*) FROM "+ "tim_items_temp"+" WHERE no_of_order > 0";
        Cursor cursor = mDb.rawQuery(countQuery,null);
        cursor.moveToFirst();
        int count = cursor.getInt(0);
        cursor.close();
        return count > 0;
    }
    protected HashMap<String,Object> getProductToBePrint() {
        HashMap<String,Object> result = new HashMap<>();
        // Builds a text block for printing: item code, product name, then an indented "quantity
        // unit * price = amount" line and a blank line, with CRLF line endings.
        String product_list = "";
        String query= "SELECT * FROM "+"tim_items_temp"+
                " WHERE no_of_order > 0"+
                " ORDER BY product_name";
        Cursor cursor = mDb.rawQuery(query,null);
        Log.e("QUERY TOTAL",query);
        // Counts distinct item codes. An item ordered in PCS and in BOX gives number_of_item 2 but
        // number_of_products 1.
        Set<String> noOfItems = new HashSet<>();
        double grandTotalWTax = 0;
        if (cursor.moveToFirst()) {
            do {
                String itemCode = cursor.getString(cursor.getColumnIndex("item_code"));
                String productName = cursor.getString(cursor.getColumnIndex("product_name"));
                String unit = cursor.getString(cursor.getColumnIndex("unit"));
                double noOrder = cursor.getDouble(cursor.getColumnIndex("no_of_order"));
                double wTax = cursor.getDouble(cursor.getColumnIndex("price_w_tax"));
                // Amount per line is quantity times the with-tax price, for example 3 * 12.5 =
                // 37.5; these add up to total_w_tax.
                double amountValue = noOrder * wTax;
                noOfItems.add(itemCode);
                grandTotalWTax += amountValue;
                product_list+=itemCode+"\r\n";
                product_list+=productName+"\r\n";
                product_list+="     "+ TIMConstants.TWO_DECIMAL_AND_COMMA_FORMATTER.format(noOrder)+" "+unit+" * "+TIMConstants.TWO_DECIMAL_FIXED_AND_COMMA_FORMATTER.format(wTax)+" = "+
                        TIMConstants.TWO_DECIMAL_FIXED_AND_COMMA_FORMATTER.format(amountValue)+"\r\n"+"\r\n";

            } while (cursor.moveToNext());
        }
        // Read before close, since a closed cursor cannot be queried.
        int numberOfItem = cursor.getCount();
        cursor.close();
        result.put("product_data",product_list);
        result.put("number_of_item",numberOfItem);
        result.put("number_of_products",noOfItems.size());
        result.put("total_w_tax",grandTotalWTax);

        return result;
    }
    protected boolean doOrderHaveActualOrder() {
        // getGrandTotal always fills this key because its aggregate query returns one row. Any
        // total of zero or below counts as no order.
        double total = (double) getGrandTotal().get(GRAND_TOTAL_WITH_TAX);
        if (total <= 0) return false;
        return true;
    }
}
