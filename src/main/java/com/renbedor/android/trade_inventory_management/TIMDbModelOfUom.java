/*
 * Loads one row per unit of measure of a product from product_uoms and fills each row through
 * correlated subqueries. These give the pending order quantity and trade inventory from temp
 * booking items, 6-, 3- and 1-month figures from monthly invoice totals, invoiced quantity in the
 * current month, ordered quantity at each of the client's three latest visits, and warehouse stock
 * for sale. Either init overload must run before a query, since mDb is static; TIMDbModelOfProduct
 * calls init before getWith_6_3_1_Uoms. The private helpers return SQL fragments that are spliced
 * into one SELECT, and its ? placeholders are bound by position, so the order of the fragments and
 * the order of the argument array must match.
 */
package com.renbedor.android.trade_inventory_management;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import com.renbedor.android.main.RenbedorDatabase;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class TIMDbModelOfUom {
    private static SQLiteDatabase mDb;
    private static Context mContext;


    public static final String SALES_VOLUME = "sales_volume";



    /**
     * Stores the context and opens the writable database
     *
     * @param context of application
     */
    public static void init(Context context){
        mContext = context;
        mDb = RenbedorDatabase.getInstance(mContext).getWritableDatabase();
    }

    /**
     * Uses an already open database handle instead of asking RenbedorDatabase for one.
     */
    public static void init(Context context, SQLiteDatabase db){
        mContext = context;
        mDb = db;
    }

    /**
     * GROUP BY unit_of_measure gives one row per unit, and the rows are sorted by tag in
     * descending order. visitDateHashMap must hold the keys built by
     * TIMDbModelOfProduct.getLast3VisitNumber.
     */
    protected List<TIMObjectOfUom> getWith_6_3_1_Uoms(String itemCode, String accountCode, String branchCode, String warehouseCode,
                                                      HashMap<String,String> visitDateHashMap ) throws SQLiteException {

        List<TIMObjectOfUom> uoms= new ArrayList<TIMObjectOfUom>();
        String sqlQuery= "SELECT product_uoms.*, "+
                "(SELECT no_of_order FROM booking_account_order_items_temp WHERE booking_account_order_items_temp.item_code " +
                "= product_uoms.item_code " +
                "AND booking_account_order_items_temp.unit = product_uoms.unit_of_measure LIMIT 1) AS no_of_order," +
                "(SELECT trade_inventory FROM booking_account_order_items_temp WHERE booking_account_order_items_temp.item_code " +
                "= product_uoms.item_code " +
                "AND booking_account_order_items_temp.unit = product_uoms.unit_of_measure LIMIT 1) " +
                "AS trade_inventory," + _6Monthquery()+"," + _3Monthquery()+"," +_1Monthquery()+","+ _salesActualInCurrentMonthQuery() +"," + lastFirstVisitQuery(visitDateHashMap) +","
                + lastSecondVisitQuery(visitDateHashMap) + "," + lastThirdVisitQuery(visitDateHashMap) +","+ availableStockForSaleQuery() + " " +
                "FROM  product_uoms WHERE item_code = ?  GROUP BY unit_of_measure  ORDER BY tag DESC ";


        // The placeholders are bound in fragment order. The 6-, 3- and 1-month fragments take
        // account, branch and item each, which makes 9 values. The current-month fragment adds
        // account and branch, making 11. The visit fragments bind nothing. The stock fragment adds
        // the warehouse, making 12, and the outer WHERE takes the item code as the 13th value.
        Cursor mCursor= mDb.rawQuery(sqlQuery, new String[]{accountCode,branchCode, itemCode, accountCode, branchCode, itemCode,
                accountCode,branchCode, itemCode, accountCode,branchCode, warehouseCode, itemCode});

        if (mCursor.moveToFirst()){
            do{
                TIMObjectOfUom uom= new TIMObjectOfUom();
                uom.itemCode = mCursor.getString(mCursor.getColumnIndex("item_code"));
                uom.unitOfMeasure = mCursor.getString(mCursor.getColumnIndex("unit_of_measure"));
                uom.tag = mCursor.getInt(mCursor.getColumnIndex("tag"));
                uom.listPriceWithTax = mCursor.getDouble(mCursor.getColumnIndex("list_price_with_tax"));
                uom.listPriceWithoutTax = mCursor.getDouble(mCursor.getColumnIndex("list_price_without_tax"));
                uom.suggestedRetailPrice = mCursor.getDouble(mCursor.getColumnIndex("suggested_retail_price"));
                uom.suggestedRetailGrossProfit = mCursor.getDouble(mCursor.getColumnIndex("suggested_retail_gross_profit"));
                uom.suggestedRetailGrossMargin = mCursor.getDouble(mCursor.getColumnIndex("suggested_retail_gross_margin"));
                uom.order = mCursor.getDouble(mCursor.getColumnIndex("no_of_order"));
                uom._1MonthSalesAve = mCursor.getDouble(mCursor.getColumnIndex("one_month_sales_ave"));
                uom._3MonthSalesAve = mCursor.getDouble(mCursor.getColumnIndex("three_month_sales_ave"));
                uom._6MonthSalesAve = mCursor.getDouble(mCursor.getColumnIndex("six_month_sales_ave"));
                uom.stockAvailableForSale = mCursor.getDouble(mCursor.getColumnIndex("stock_available_for_sale"));
                uom.currentMonthSales = mCursor.getDouble(mCursor.getColumnIndex("sales_volume"));
                uom.lastFirstVisitSales = mCursor.getDouble(mCursor.getColumnIndex("last_first_visit"));
                uom.lastSecondVisitSales = mCursor.getDouble(mCursor.getColumnIndex("last_second_visit"));
                uom.lastThirdVisitSales = mCursor.getDouble(mCursor.getColumnIndex("last_third_visit"));
                String trade_inventory = mCursor.getString(mCursor.getColumnIndex("trade_inventory"));
                // The value is read as a string so a missing temp row (NULL) can be told apart
                // from a stored zero; a missing row becomes -1.0. Text that is not numeric makes
                // parseDouble throw NumberFormatException.
                uom.tradeInventory = trade_inventory != null ? Double.parseDouble(trade_inventory):-1.0;


                uoms.add(uom);
            }while(mCursor.moveToNext());
        }
        mCursor.close();
        return uoms;
    }

    /**
     * Sums quantity over the six full calendar months before the current one and divides by 6. If
     * the current month is M, the compared 'YYYY-MM' strings run from M-6 through M-1 inclusive.
     * With no matching rows, SUM gives NULL.
     */
    private String _6Monthquery(){
        return "(SELECT SUM(quantity) /6 FROM actual_invoice_per_month WHERE account_code = ? AND branch_code = ? AND invoice_year_month >= strftime('%Y-%m',date('now','start of month','-6 month')) AND invoice_year_month <= strftime('%Y-%m',date('now','start of month','-1 month')) AND product_code = ? AND uom =  product_uoms.unit_of_measure) AS six_month_sales_ave";


    }

    /**
     * Same as the six-month figure, but over M-3 through M-1 and divided by 3.
     */
    private String _3Monthquery(){
        return "(SELECT SUM(quantity) /3 FROM actual_invoice_per_month WHERE account_code = ? AND branch_code = ? AND invoice_year_month >= strftime('%Y-%m',date('now','start of month','-3 month')) AND invoice_year_month <= strftime('%Y-%m',date('now','start of month','-1 month')) AND product_code = ? AND uom =  product_uoms.unit_of_measure) AS three_month_sales_ave";
    }

    private String _1Monthquery(){
        // Covers only the previous calendar month, so its plain SUM is the whole figure, with no
        // division.
        return "(SELECT SUM(quantity) FROM actual_invoice_per_month WHERE account_code = ? AND branch_code = ? AND invoice_year_month = strftime('%Y-%m',date('now','start of month','-1 month')) AND product_code = ? AND uom =  product_uoms.unit_of_measure) AS one_month_sales_ave";

    }

    /**
     * Joins invoice headers to their items and keeps invoices whose year and month match the
     * current date. Product and unit come from the outer product_uoms row, so this fragment binds
     * only account and branch.
     */
    private String _salesActualInCurrentMonthQuery() {
        return " (SELECT SUM(quantity)  FROM actual_invoices JOIN actual_invoice_items ON  actual_invoices.invoice_number = actual_invoice_items.invoice_number " +
                "WHERE actual_invoices.client_account_code = ? AND actual_invoices.branch_code = ? " +
                " AND strftime('%Y-%m',actual_invoices.invoice_date) =strftime('%Y-%m',date('now'))  AND " +
                "actual_invoice_items.product_code = product_uoms.item_code AND " +
                "actual_invoice_items.unit_of_measure = product_uoms.unit_of_measure ) AS sales_volume";
    }

    /**
     * The visit number is written into the SQL as a quoted literal, not bound, so these three
     * fragments add no placeholders. A missing key turns into the text 'null' through string
     * concatenation.
     */
    private String lastFirstVisitQuery(HashMap<String, String> visitDateList){
        return "(SELECT sum(no_of_order) FROM booking_account_order_informations LEFT JOIN booking_account_order_items " +
                "ON booking_account_order_informations.system_id = booking_account_order_items.system_id " +
                "WHERE booking_account_order_items.item_code = product_uoms.item_code " +
                "AND booking_account_order_items.unit = product_uoms.unit_of_measure " +
                "AND booking_account_order_informations.visit_number = '"+ visitDateList.get(TIMDbModelOfProduct.LAST_FIRST_VISIT_ID) +"' GROUP BY unit) AS last_first_visit";
    }

    /**
     * Same as the first-visit fragment, but for the second most recent visit.
     */
    private String lastSecondVisitQuery(HashMap<String, String> visitDateList){
        return "(SELECT sum(no_of_order) FROM booking_account_order_informations LEFT JOIN booking_account_order_items " +
                "ON booking_account_order_informations.system_id = booking_account_order_items.system_id " +
                "WHERE booking_account_order_items.item_code = product_uoms.item_code " +
                "AND booking_account_order_items.unit = product_uoms.unit_of_measure " +
                "AND booking_account_order_informations.visit_number = '"+ visitDateList.get(TIMDbModelOfProduct.LAST_SECOND_VISIT_ID) +"' GROUP BY unit) AS last_second_visit";

    }

    /**
     * Same again, for the third most recent visit.
     */
    private String lastThirdVisitQuery(HashMap<String, String> visitDateList){
        return "(SELECT sum(no_of_order) FROM booking_account_order_informations LEFT JOIN booking_account_order_items " +
                "ON booking_account_order_informations.system_id = booking_account_order_items.system_id " +
                "WHERE booking_account_order_items.item_code = product_uoms.item_code " +
                "AND booking_account_order_items.unit = product_uoms.unit_of_measure " +
                "AND booking_account_order_informations.visit_number = '"+ visitDateList.get(TIMDbModelOfProduct.LAST_THIRD_VISIT_ID) +"' GROUP BY unit) AS last_third_visit";
    }

    /**
     * Its single placeholder, the warehouse code, is the 12th bound value in getWith_6_3_1_Uoms.
     */
    private String availableStockForSaleQuery(){
        return "(SELECT stock_available_for_sale FROM warehouse_stock_supply_statuses WHERE prdct_item_code = product_uoms.item_code AND prdct_uom=product_uoms.unit_of_measure AND warehouse_code= ?) AS stock_available_for_sale";
    }


    /**
     * Lists the units of measure of a product
     *
     * @param limitOffset not used
     * @param itemCode item code of the product
     * @return a list of units of measure
     */
    protected List<TIMObjectOfUom> getUoms(int limitOffset,String itemCode){
        // Reads the pending order from tim_items_temp instead of the booking temp table. It fills
        // only price, tag and order fields; item code, sales and stock are left at their defaults.
        List<TIMObjectOfUom> uoms = new ArrayList<TIMObjectOfUom>();
        String query = "SELECT product_uoms.*," +
                "(SELECT no_of_order FROM tim_items_temp WHERE tim_items_temp.item_code=product_uoms.item_code " +
                "AND unit = unit_of_measure) AS no_of_order " +
                "FROM product_uoms WHERE item_code = ?  GROUP BY product_uoms.unit_of_measure ORDER BY tag DESC";
        Cursor mCursor = mDb.rawQuery(query, new String[]{itemCode});

        if (mCursor.moveToFirst()){
            do{
                TIMObjectOfUom uom = new TIMObjectOfUom();

                uom.unitOfMeasure = mCursor.getString(mCursor.getColumnIndex("unit_of_measure"));
                uom.tag = mCursor.getInt(mCursor.getColumnIndex("tag"));
                uom.listPriceWithTax = mCursor.getDouble(mCursor.getColumnIndex("list_price_with_tax"));
                uom.listPriceWithoutTax = mCursor.getDouble(mCursor.getColumnIndex("list_price_without_tax"));
                uom.suggestedRetailPrice = mCursor.getDouble(mCursor.getColumnIndex("suggested_retail_price"));
                uom.suggestedRetailGrossProfit = mCursor.getDouble(mCursor.getColumnIndex("suggested_retail_gross_profit"));
                uom.suggestedRetailGrossMargin = mCursor.getDouble(mCursor.getColumnIndex("suggested_retail_gross_margin"));
                uom.order = mCursor.getDouble(mCursor.getColumnIndex("no_of_order"));

                uoms.add(uom);
            }while(mCursor.moveToNext());
        }
        mCursor.close();
        return uoms;
    }

}
