/*
 * Reads booking data for one product's units of measure from the local SQLite database that init
 * opens. init must run first, because the query methods use the static db and context it sets.
 * getWith_6_3_1_Uoms_V2 builds one BookingObjectOfUom per unit, with prices for a pricing scheme,
 * the pending temp order values and, when a branch is given, figures from the last logged-out
 * visit. putSalesDetails then fills one of those objects with sales averages, current-month sales,
 * orders of three given visits and warehouse stock, using one query assembled from the private
 * fragment builders. The warehouse helpers take their own database handle.
 */
package com.renbedor.android.baof;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import com.renbedor.android.main.RenbedorDatabase;
import com.renbedor.android.util.Past631Util;

import java.util.ArrayList;
import java.util.List;

public class BookingDbModelOfUom {
    /**
     * Must equal the alias that _salesActualInCurrentMonthQuery gives its column, because
     * putSalesDetails reads the value by this name.
     */
    public static final String SALES_VOLUME = "sales_volume";

    /**
     * Shared by all static methods that use them and set only in init, so those methods cannot
     * work before init has run.
     */
    static private Context context;
    static private SQLiteDatabase db;

    /**
     * Keeps the context for the Past631Util call in putSalesDetails and opens the writable
     * database from the RenbedorDatabase singleton; calling it again replaces both.
     */
    static public void init(Context context) {
        BookingDbModelOfUom.context = context;
        RenbedorDatabase renbedorDatabase = RenbedorDatabase.getInstance(context);
        db = renbedorDatabase.getWritableDatabase();
    }


    /*
        Parameter:
            itemCode: item_code
            priceSchemeId: pricing_scheme_id
            accountCode: client_account_code
            branchCode: branch_code
     */
    List<BookingObjectOfUom> getWith_6_3_1_Uoms_V2(String itemCode, int priceSchemeId, String accountCode, String branchCode) throws SQLiteException {
        // Returns one object per unit of measure of itemCode, highest tag first, or an empty list
        // when the item has no rows. accountCode is used only for the last-visit lookup, which
        // runs just when branchCode is non-null and non-empty.
        List<BookingObjectOfUom> bookingObjectOfUoms = new ArrayList<>();

        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("SELECT product_uoms.*");

        // The two subqueries take values from the pending order in
        // booking_account_order_items_temp for the same item and unit; with no such row they yield
        // NULL.
        stringBuilder.append(", (SELECT no_of_order");
        stringBuilder.append(" FROM booking_account_order_items_temp");
        stringBuilder.append(" WHERE booking_account_order_items_temp.item_code = product_uoms.item_code");
        stringBuilder.append(" AND booking_account_order_items_temp.unit = product_uoms.unit_of_measure");
        stringBuilder.append(" LIMIT 1) AS no_of_order");

        stringBuilder.append(",(SELECT trade_inventory");
        stringBuilder.append(" FROM booking_account_order_items_temp");
        stringBuilder.append(" WHERE booking_account_order_items_temp.item_code = product_uoms.item_code");
        stringBuilder.append(" AND booking_account_order_items_temp.unit = product_uoms.unit_of_measure");
        stringBuilder.append(" LIMIT 1) AS trade_inventory");

        // COALESCE prefers the scheme price and falls back to the unit's own price when the LEFT
        // JOIN found no row for this item, unit and scheme.
        stringBuilder.append(",COALESCE(multiple_account_pricing_products.list_price_with_tax,product_uoms.list_price_with_tax) AS list_price_with_tax");
        stringBuilder.append(",COALESCE(multiple_account_pricing_products.list_price_without_tax,product_uoms.list_price_without_tax) AS list_price_without_tax");

        stringBuilder.append(" FROM product_uoms");

        stringBuilder.append(" LEFT JOIN multiple_account_pricing_products");
        stringBuilder.append(" ON multiple_account_pricing_products.product_code = product_uoms.item_code");
        stringBuilder.append(" AND multiple_account_pricing_products.product_uom = product_uoms.unit_of_measure");
        // This placeholder comes before the item code in the SQL text, so priceSchemeId is bound
        // first in the argument array.
        stringBuilder.append(" AND multiple_account_pricing_products.pricing_scheme_id = ? ");

        stringBuilder.append(" WHERE item_code = ? ");
        // Grouping keeps one row per unit even if the join matched several pricing rows; which of
        // them supplies the prices is then up to SQLite.
        stringBuilder.append(" GROUP BY unit_of_measure ");
        stringBuilder.append(" ORDER BY tag DESC");

        Cursor c = db.rawQuery(stringBuilder.toString(), new String[]{String.valueOf(priceSchemeId),itemCode});

        if (c.moveToFirst()) {
            do {
                BookingObjectOfUom b = new BookingObjectOfUom();
                b.itemCode = c.getString(c.getColumnIndex("item_code"));
                b.unitOfMeasure = c.getString(c.getColumnIndex("unit_of_measure"));
                b.tag = c.getInt(c.getColumnIndex("tag"));
                b.listPriceWithTax = c.getDouble(c.getColumnIndex("list_price_with_tax"));
                b.listPriceWithoutTax = c.getDouble(c.getColumnIndex("list_price_without_tax"));
                b.suggestedRetailPrice = c.getDouble(c.getColumnIndex("suggested_retail_price"));
                b.suggestedRetailGrossProfit = c.getDouble(c.getColumnIndex("suggested_retail_gross_profit"));
                b.suggestedRetailGrossMargin = c.getDouble(c.getColumnIndex("suggested_retail_gross_margin"));
                // getDouble reads a missing temp order as 0. Trade inventory below is read as text
                // instead, so a NULL can be told apart and stored as -1.0.
                b.order = c.getDouble(c.getColumnIndex("no_of_order"));

                String tradeInventory = c.getString(c.getColumnIndex("trade_inventory"));
                b.tradeInventory = tradeInventory != null ? Double.parseDouble(tradeInventory) : -1.0;

                if (branchCode != null && !branchCode.equals("")) {
                    // The array holds the last order, the last trade inventory and the stock
                    // availability code, in that order; its entries stay null when no logged-out
                    // visit matches.
                    String itemUnitVisitNumberBranchCodeAccountCode[] = BookingDbModelOfUom.getLastOrderLastTrade(db, b.itemCode, b.unitOfMeasure, branchCode, accountCode);
                    // A null entry falls back to the text "0.0", giving 0.0. Otherwise the text is
                    // parsed, turned back to text and parsed again, so "12.0" gives 12.0.
                    b.lastOrder = Double.parseDouble(String.valueOf(itemUnitVisitNumberBranchCodeAccountCode[0] != null ? Double.valueOf(itemUnitVisitNumberBranchCodeAccountCode[0]) : "0.0"));
                    b.lastTradeInventory = Double.parseDouble(String.valueOf(itemUnitVisitNumberBranchCodeAccountCode[1] != null ? Double.valueOf(itemUnitVisitNumberBranchCodeAccountCode[1]) : "0.0"));
                    // No previous visit means no recorded stock availability
                    if (itemUnitVisitNumberBranchCodeAccountCode[2] != null) {
                        // Codes other than 0, 1 and 2 leave lastRecordedStockAvailability at its
                        // initial value.
                        switch (itemUnitVisitNumberBranchCodeAccountCode[2]) {
                            case "0":
                                b.lastRecordedStockAvailability = "";
                                break;
                            case "1":
                                b.lastRecordedStockAvailability = "No Stock";
                                break;
                            case "2":
                                b.lastRecordedStockAvailability = "With Stock";
                                break;
                        }
                    }
                }
                bookingObjectOfUoms.add(b);
            } while (c.moveToNext());
        }
        c.close();

        return bookingObjectOfUoms;
    }

    /**
     * Finds the newest logged-out visit (highest online_id) of the branch and account. In an order
     * header of that visit it then finds the latest item row for the item and unit, and returns
     * its order count, trade inventory and stock availability code as text. Arguments are bound as
     * item, unit, branch and account for each of the three subqueries, then branch and account for
     * the outer filter, 14 in all.
     */
    private static String[] getLastOrderLastTrade(SQLiteDatabase db, String itemCode_1, String unit_1, String branchCode_1, String accountCode_1) {
        Cursor c = db.rawQuery(" SELECT visit_location_logs.visit_number," +
                        "( SELECT ( SELECT booking_account_order_items.no_of_order FROM booking_account_order_items " +
                        "WHERE booking_account_order_items.system_id = booking_account_order_informations.system_id " +
                        "AND booking_account_order_items.item_code = ? " +
                        " AND booking_account_order_items.unit = ? " +
                        " ORDER BY booking_account_order_items.system_id DESC LIMIT 1 ) " +
                        "FROM booking_account_order_informations " +
                        "WHERE visit_location_logs.visit_number = booking_account_order_informations.visit_number " +
                        "AND visit_location_logs.branch_code = ? " +
                        " AND visit_location_logs.client_account_code = ? LIMIT 1)LAST_ORDER," +
                        "( SELECT ( SELECT booking_account_order_items.trade_inventory FROM booking_account_order_items " +
                        "WHERE booking_account_order_items.system_id = booking_account_order_informations.system_id " +
                        "AND booking_account_order_items.item_code = ? " +
                        " AND booking_account_order_items.unit = ? " +
                        " ORDER BY booking_account_order_items.system_id DESC LIMIT 1 ) " +
                        "FROM booking_account_order_informations " +
                        "WHERE visit_location_logs.visit_number = booking_account_order_informations.visit_number " +
                        "AND visit_location_logs.branch_code = ? " +
                        " AND visit_location_logs.client_account_code = ? LIMIT 1)LAST_TRADE_INVENTORY," +
                        "( SELECT ( SELECT booking_account_order_items.stock_availability FROM booking_account_order_items " +
                        "WHERE booking_account_order_items.system_id = booking_account_order_informations.system_id " +
                        "AND booking_account_order_items.item_code = ? " +
                        " AND booking_account_order_items.unit = ? " +
                        " ORDER BY booking_account_order_items.system_id DESC LIMIT 1 ) " +
                        "FROM booking_account_order_informations " +
                        "WHERE visit_location_logs.visit_number = booking_account_order_informations.visit_number " +
                        "AND visit_location_logs.branch_code = ? " +
                        " AND visit_location_logs.client_account_code = ? LIMIT 1)LAST_RECORDED_STOCK_AVAILABILITY " +
                        "FROM visit_location_logs " +
                        "WHERE visit_location_logs.branch_code = ? " +
                        " AND visit_location_logs.client_account_code = ? " +
                        " AND visit_location_logs.date_logged_out IS NOT NULL " +
                        " ORDER BY visit_location_logs.online_id DESC LIMIT 1"
                , new String[]{itemCode_1, unit_1, branchCode_1, accountCode_1, itemCode_1, unit_1, branchCode_1, accountCode_1, itemCode_1, unit_1, branchCode_1, accountCode_1, branchCode_1, accountCode_1});
        String itemUnitVisitNumberBranchCodeAccountCode[] = new String[3];
        // With LIMIT 1 the loop runs at most once. A NULL column is read as 0, so once a visit
        // exists all three entries are set, to "0.0", "0.0" and "0" when that visit has no
        // matching order item.
        if (c.moveToFirst()) {
            do {
                itemUnitVisitNumberBranchCodeAccountCode[0] = String.valueOf(c.getDouble(c.getColumnIndex("LAST_ORDER")));
                itemUnitVisitNumberBranchCodeAccountCode[1] = String.valueOf(c.getDouble(c.getColumnIndex("LAST_TRADE_INVENTORY")));
                itemUnitVisitNumberBranchCodeAccountCode[2] = String.valueOf(c.getInt(c.getColumnIndex("LAST_RECORDED_STOCK_AVAILABILITY")));
            } while (c.moveToNext());
        }

        c.close();

        return itemUnitVisitNumberBranchCodeAccountCode;
    }


    /**
     * Fills the sales fields of b for its unit of measure, and leaves b unchanged when the item
     * and unit match no product_uoms row. When invoicedMotherSales is true and mainAccountCode is
     * non-empty, invoices are summed over the main account across all branches; otherwise over
     * queryAccountCode in branchCode only.
     */
    static void putSalesDetails
            (
                    BookingObjectOfUom b, String queryItemCode, String queryAccountCode,
                    String branchCode, String warehouseCode, String visitNumber1,
                    String visitNumber2, String visitNumber3, String mainAccountCode,
                    boolean invoicedMotherSales
            ) {

        // mainAccountCode is read only when invoicedMotherSales is true, and must then be
        // non-null.
        boolean isInvoicedFromMother = invoicedMotherSales && !mainAccountCode.isEmpty() ? true : false;
        // Computed once and passed to the three average fragments, so all of them use the same
        // choice of starting month.
        boolean startPrevious631 = new Past631Util().startPreviousMonth(context);

        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("SELECT ");
        // The fragments are appended in a fixed order, and the argument arrays below list their
        // placeholders in that same order; reordering either one breaks the binding.
        stringBuilder.append(_6MonthQuery(isInvoicedFromMother,startPrevious631)).append(",");
        stringBuilder.append(_3MonthQuery(isInvoicedFromMother,startPrevious631)).append(",");
        stringBuilder.append(_1MonthQuery(isInvoicedFromMother,startPrevious631)).append(",");
        stringBuilder.append(_salesActualInCurrentMonthQuery(isInvoicedFromMother)).append(",");
        stringBuilder.append(lastFirstVisitQuery()).append(",");
        stringBuilder.append(lastSecondVisitQuery()).append(",");
        stringBuilder.append(lastThirdVisitQuery()).append(",");
        stringBuilder.append(availableStockForSaleQuery());
        stringBuilder.append(" FROM product_uoms");
        stringBuilder.append(" WHERE item_code = ? ");
        stringBuilder.append(" AND unit_of_measure = ? ");
        stringBuilder.append(" GROUP BY unit_of_measure");
        stringBuilder.append(" ORDER BY tag DESC");

        Cursor c;

        if (isInvoicedFromMother){
            // Mother case, 13 values: the main account and item for each of the 6-, 3- and 1-month
            // averages, the main account for the current month, the three visit numbers, the
            // warehouse, then item and unit for the outer WHERE.
            c = db.rawQuery(stringBuilder.toString(), new String[]{

                    mainAccountCode,
                    queryItemCode,
                    mainAccountCode,
                    queryItemCode,
                    mainAccountCode,
                    queryItemCode,
                    mainAccountCode,
                    String.valueOf(visitNumber1),
                    String.valueOf(visitNumber2),
                    String.valueOf(visitNumber3),
                    warehouseCode,
                    queryItemCode,
                    b.unitOfMeasure,
            });
        }else{
            // Branch case, 17 values: the same as the mother case, but with the branch after each
            // account, because the fragments add a branch filter when isInvoicedFromMother is
            // false.
            c = db.rawQuery(stringBuilder.toString(), new String[]{
                    queryAccountCode,
                    branchCode,
                    queryItemCode,
                    queryAccountCode,
                    branchCode,
                    queryItemCode,
                    queryAccountCode,
                    branchCode,
                    queryItemCode,
                    queryAccountCode,
                    branchCode,
                    String.valueOf(visitNumber1),
                    String.valueOf(visitNumber2),
                    String.valueOf(visitNumber3),
                    warehouseCode,
                    queryItemCode,
                    b.unitOfMeasure,
            });
        }




        // Each subquery with no matching rows gives NULL, which these reads store as 0.
        if (c.moveToFirst()) {
            do {
                b._1MonthSalesAve = c.getDouble(c.getColumnIndex("one_month_sales_ave"));
                b._3MonthSalesAve = c.getDouble(c.getColumnIndex("three_month_sales_ave"));
                b._6MonthSalesAve = c.getDouble(c.getColumnIndex("six_month_sales_ave"));
                b.stockAvailableForSale = c.getDouble(c.getColumnIndex("stock_available_for_sale"));
                b.currentMonthSales = c.getDouble(c.getColumnIndex(SALES_VOLUME));
                b.lastFirstVisitSales = c.getDouble(c.getColumnIndex("last_first_visit"));
                b.lastSecondVisitSales = c.getDouble(c.getColumnIndex("last_second_visit"));
                b.lastThirdVisitSales = c.getDouble(c.getColumnIndex("last_third_visit"));
            } while (c.moveToNext());
        }


        c.close();
    }

    /**
     * Enabled only when the setting row exists and its value is 1; a missing row or any other
     * value gives false.
     */
    public static boolean invoicedMotherAccountEnable() {

        Cursor c = db.rawQuery("SELECT * FROM general_settings WHERE settings =?", new String[]{"136_invoiced_sales_of_mother_account"});

        boolean enable = false;
        if (c.moveToFirst()) {
            int value = c.getInt(c.getColumnIndex("value"));

            if (value == 1) {
                enable = true;
            }
        }

        c.close();
        return enable;
    }


    /**
     * Total quantity over the months that getPastMonth selects for six, divided by six, so 60
     * units gives 10. The product code is a placeholder, while the unit comes from the outer
     * product_uoms row.
     */
    private static String _6MonthQuery(boolean isInvoicedFromMother, boolean startPrevious631) {
        StringBuilder stringBuilder = new StringBuilder();

        stringBuilder.append("(SELECT SUM(quantity) /6");
        stringBuilder.append(" FROM actual_invoice_per_month");
        if (isInvoicedFromMother){
            stringBuilder.append(" WHERE account_code = ? AND ");
        }else{
            stringBuilder.append(" WHERE account_code = ? AND branch_code = ? AND ");
        }

        stringBuilder.append(new Past631Util().getPastMonth("invoice_year_month", 6,startPrevious631));
        stringBuilder.append(" AND product_code = ? ");
        stringBuilder.append(" AND uom =  product_uoms.unit_of_measure)");
        stringBuilder.append(" AS six_month_sales_ave");

        return stringBuilder.toString();
    }

    /**
     * Same as _6MonthQuery but over three months and divided by three, so 30 units gives 10.
     */
    private static String _3MonthQuery(boolean isInvoicedFromMother, boolean startPrevious631) {
        StringBuilder stringBuilder = new StringBuilder();

        stringBuilder.append("(SELECT SUM(quantity) /3");
        stringBuilder.append(" FROM actual_invoice_per_month");
        if (isInvoicedFromMother){
            stringBuilder.append(" WHERE account_code = ? AND ");
        }else{
            stringBuilder.append(" WHERE account_code = ? AND branch_code = ? AND ");
        }
        stringBuilder.append(new Past631Util().getPastMonth("invoice_year_month", 3,startPrevious631));
        stringBuilder.append(" AND product_code = ?");
        stringBuilder.append(" AND uom =  product_uoms.unit_of_measure)");
        stringBuilder.append(" AS three_month_sales_ave");

        return stringBuilder.toString();
    }

    /**
     * Unlike the 3- and 6-month fragments, this one sums the single month that getPreviousMonth
     * selects, with no division, even though its alias says ave.
     */
    private static String _1MonthQuery(boolean isInvoicedFromMother, boolean startPrevious631) {
        StringBuilder stringBuilder = new StringBuilder();


        stringBuilder.append("(SELECT SUM(quantity)");
        stringBuilder.append(" FROM actual_invoice_per_month");
        if (isInvoicedFromMother){
            stringBuilder.append(" WHERE account_code = ? AND ");
        }else{
            stringBuilder.append(" WHERE account_code = ? AND branch_code = ? AND ");
        }
        stringBuilder.append(new Past631Util().getPreviousMonth("invoice_year_month",startPrevious631));
        stringBuilder.append(" AND product_code = ?");
        stringBuilder.append(" AND uom =  product_uoms.unit_of_measure)");
        stringBuilder.append(" AS one_month_sales_ave");


        return stringBuilder.toString();
    }

    /**
     * The product comes from the outer row, so this fragment binds only the account and, outside
     * the mother case, the branch. The month is matched as year-month text built from SQLite's
     * date('now'), which uses UTC time.
     */
    private static String _salesActualInCurrentMonthQuery(boolean isInvoicedFromMother) {
        StringBuilder stringBuilder = new StringBuilder();

        stringBuilder.append(" (SELECT SUM(quantity) ");
        stringBuilder.append(" FROM actual_invoice_per_month");
        if (isInvoicedFromMother){
            stringBuilder.append(" WHERE actual_invoice_per_month.account_code = ? ");
        }else{
            stringBuilder.append(" WHERE actual_invoice_per_month.account_code = ? AND actual_invoice_per_month.branch_code = ? ");
        }
        stringBuilder.append(" AND invoice_year_month = strftime('%Y-%m',date('now'))");
        stringBuilder.append(" AND actual_invoice_per_month.product_code = product_uoms.item_code");
        stringBuilder.append(" AND actual_invoice_per_month.uom = product_uoms.unit_of_measure ");
        stringBuilder.append(") AS sales_volume");

        return stringBuilder.toString();
    }

    /**
     * Total ordered quantity of this item and unit in the order headers of the bound visit number,
     * or NULL when that visit ordered none. The three visit fragments differ only in their alias,
     * so the visit numbers are bound in first, second, third order.
     */
    private static String lastFirstVisitQuery() {
        String lastFirstVisit = "(SELECT sum(no_of_order)" +
                " FROM booking_account_order_informations" +
                " LEFT JOIN booking_account_order_items" +
                " ON booking_account_order_informations.system_id = booking_account_order_items.system_id" +
                " WHERE booking_account_order_items.item_code = product_uoms.item_code" +
                " AND booking_account_order_items.unit = product_uoms.unit_of_measure" +
                " AND booking_account_order_informations.visit_number = ?" +
                " GROUP BY unit) AS last_first_visit";

        return lastFirstVisit;
    }

    private static String lastSecondVisitQuery() {
        String lastSecondVisit = "(SELECT sum(no_of_order)" +
                " FROM booking_account_order_informations" +
                " LEFT JOIN booking_account_order_items" +
                " ON booking_account_order_informations.system_id = booking_account_order_items.system_id" +
                " WHERE booking_account_order_items.item_code = product_uoms.item_code" +
                " AND booking_account_order_items.unit = product_uoms.unit_of_measure" +
                " AND booking_account_order_informations.visit_number = ?" +
                " GROUP BY unit) AS last_second_visit";
        return lastSecondVisit;
    }

    private static String lastThirdVisitQuery() {
        String lastThirdVisit = "(SELECT sum(no_of_order)" +
                " FROM booking_account_order_informations" +
                " LEFT JOIN booking_account_order_items" +
                " ON booking_account_order_informations.system_id = booking_account_order_items.system_id" +
                " WHERE booking_account_order_items.item_code = product_uoms.item_code" +
                " AND booking_account_order_items.unit = product_uoms.unit_of_measure" +
                " AND booking_account_order_informations.visit_number = ?" +
                " GROUP BY unit) AS last_third_visit";
        return lastThirdVisit;
    }

    /**
     * Stock available for sale of this item and unit in the bound warehouse code; a NULL code
     * matches no row.
     */
    private static String availableStockForSaleQuery() {
        StringBuilder stringBuilder = new StringBuilder();

        stringBuilder.append("(SELECT stock_available_for_sale");
        stringBuilder.append(" FROM warehouse_stock_supply_statuses");
        stringBuilder.append(" WHERE prdct_item_code = product_uoms.item_code");
        stringBuilder.append(" AND prdct_uom=product_uoms.unit_of_measure");
        stringBuilder.append(" AND warehouse_code= ?");
        stringBuilder.append(") AS stock_available_for_sale");

        return stringBuilder.toString();
    }

    /**
     * The first entry is a fixed label, so real warehouse names start at index 1. Names of type 2
     * warehouses appear once each, in the order that SQLite's grouping yields.
     */
    public static List<String> getSourceWarehouses(SQLiteDatabase db) {
        List<String> warehouses = new ArrayList<>();
        warehouses.add("No source warehouse");

        Cursor c = db.rawQuery("SELECT name FROM warehouses WHERE type = ? GROUP BY name", new String[]{"2"});
        if (c.moveToFirst()) {
            do {
                warehouses.add(c.getString(c.getColumnIndex("name")));
            } while (c.moveToNext());
        }

        c.close();
        return warehouses;
    }

    /**
     * Maps a warehouse name to the code of the first matching row, or to null when no row matches.
     */
    static String getWarehouseCode(SQLiteDatabase db, String warehouseName) {
        String warehouseCode;

        Cursor c = db.rawQuery("SELECT code FROM warehouses WHERE name = ? LIMIT 1", new String[]{warehouseName});
        if (c.moveToFirst()) {
            warehouseCode = c.getString(c.getColumnIndex("code"));
        } else {
            warehouseCode = null;
        }

        c.close();
        return warehouseCode;
    }

    /**
     * Reverse of getWarehouseCode: returns the name of the first row with this code, or null when
     * none matches.
     */
    public static String getWarehouseName(SQLiteDatabase db, String warehouseCode) {
        String warehouseName;

        Cursor c = db.rawQuery("SELECT name FROM warehouses WHERE code = ? LIMIT 1", new String[]{warehouseCode});
        if (c.moveToFirst()) {
            warehouseName = c.getString(c.getColumnIndex("name"));
        } else {
            warehouseName = null;
        }

        c.close();
        return warehouseName;
    }

}
