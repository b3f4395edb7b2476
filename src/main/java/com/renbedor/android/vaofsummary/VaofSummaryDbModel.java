/*
 * Builds and runs the SQLite queries behind a van sales summary: unit-of-measure totals, paged
 * sold-item lists with per-unit quantities, amounts and returns, a route sales report with
 * discounts, visit call counts, and a load-out versus sales comparison per product in cases and
 * bottles. Most queries take a filter position from VaofSummaryFragment (all, day, week or month),
 * append a matching strftime condition, and bind the date only when a date filter is active.
 * Product rows are built in two stages: a grouped query finds each product and its "::"-joined
 * invoice numbers, then getUom, returnable and the discount lookup run per product against the
 * same mDb handle. getLoadSummary merges four per-product quantity maps into one row per product.
 */
package com.renbedor.android.vaofsummary;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.renbedor.android.main.RenbedorDatabase;
import com.renbedor.android.main.Visit;
import com.renbedor.android.util.DateTimeUtils;
import com.renbedor.android.vaofsummary.vaofsummary_load_summary.LoadSummaryObject;
import com.renbedor.android.vaofsummary.vaofsummary_of_sold_items.VAOFSoldItemsObject;
import com.renbedor.android.vaofsummary.vaofsummary_of_sold_items.VAOFTotalUomObject;
import com.renbedor.android.vaofsummary.vaofsummary_route_sales_report.VaofSummaryRouteSalesReportCallsObject;
import com.renbedor.android.vaofsummary.vaofsummary_route_sales_report.VaofSummaryRouteSalesReportObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import kotlin.Pair;

public class VaofSummaryDbModel {

    /**
     * Handle used by every instance query. Either constructor sets it, and the instance methods
     * shown here only read through it.
     */
    private SQLiteDatabase mDb;
    /**
     * Set only by the Context constructor. The SQLiteDatabase constructor leaves it null.
     */
    private Context mContext;

    /**
     * Cutoff choices that getDate turns into a date string for deleteRecords. Any other value
     * reaches getDate's default branch.
     */
    protected static final int DELETE_LAST_WEEK = 1;
    protected static final int DELETE_LAST_MONTH = 2;
    protected static final int DELETE_LAST_THREE_MONTHS = 3;

    /**
     * Table-name prefixes used to qualify columns in the assembled SQL. The item and trade-product
     * tables both have product_item_code, and the transaction tables both have transaction_date,
     * so a bare name could be ambiguous in a join.
     */
    String PFX_PRODUCT = "products.";
    String PFX_TRANSACTION = "van_account_transactions.";
    String PFX_ITEMS = "van_account_transaction_items.";
    String PFX_RETURN = "return_from_trade_transactions.";
    String PFX_TRADE = "return_from_trade_trade_products.";

    /**
     * Correlated subquery that yields the product name for the current sale item row, aliased
     * "name". It only resolves inside a query whose FROM includes van_account_transaction_items.
     */
    String getProductNameSubQuery = "(" +
            "SELECT name FROM products " +
            "WHERE " + PFX_ITEMS + "product_item_code = " + PFX_PRODUCT + "item_code)name";

    /**
     * Same lookup as getProductNameSubQuery, but keyed on the trade-product row. It must sit in a
     * query that reads return_from_trade_trade_products, and it gives the return branch of a UNION
     * a matching "name" column.
     */
    String getReturnProductNameSubQuery = "(" +
            "SELECT name FROM products " +
            "WHERE " + PFX_TRADE + "product_item_code = " + PFX_PRODUCT + "item_code)name";

    /**
     * Short-name variant for sale item rows, aliased "short_name" so the route report can read it
     * by that column name.
     */
    String getProductShortNameSubQuery = "(" +
            "SELECT short_name FROM products " +
            "WHERE " + PFX_ITEMS + "product_item_code = " + PFX_PRODUCT + "item_code)short_name";

    /**
     * Short-name variant for returned trade-product rows. It keeps the return branch's column list
     * aligned with the sale branch in the route report UNION.
     */
    String getReturnShortProductNameSubQuery = "(" +
            "SELECT short_name FROM products " +
            "WHERE " + PFX_TRADE + "product_item_code = " + PFX_PRODUCT + "item_code)short_name";

    /**
     * Opens the readable database through the RenbedorDatabase singleton for the given context.
     */
    public VaofSummaryDbModel(Context context) {
        // Kept only by this constructor. None of the query methods read it.
        mContext = context;
        RenbedorDatabase dbHelper = RenbedorDatabase.getInstance(context);
        mDb = dbHelper.getReadableDatabase();
    }

    /**
     * Uses the given handle as is and leaves mContext null. Whether writes are possible depends on
     * how the caller opened the handle.
     */
    public VaofSummaryDbModel(SQLiteDatabase db) {
        mDb = db;
    }

    /**
     * The comparison uses the calendar day. Every transaction dated on or before the cutoff day is
     * removed, and later days are kept. For example, DELETE_LAST_WEEK run on the 20th removes
     * transactions up to the 13th.
     */
    protected static void deleteRecords(Context context, int parameter){
        // The method is static, so it has no mDb. It opens a writable handle from the singleton
        // instead.
        RenbedorDatabase dbHelper = RenbedorDatabase.getInstance(context);
        SQLiteDatabase db = dbHelper.getWritableDatabase();

        // The cutoff is bound as an argument, and both sides go through STRFTIME('%Y-%m-%d'). Only
        // the day part is compared, so a time stored in transaction_date does not affect which
        // rows match. Rows are removed from van_account_transactions only.
        db.delete("van_account_transactions", "STRFTIME('%Y-%m-%d' , transaction_date) <= STRFTIME('%Y-%m-%d',?) ",
                new String[]{getDate(parameter)});

    }

    /**
     * Starts from today's date string from DateTimeUtils, parses it back to a Date, steps back by
     * the chosen span, and formats the result with DateTimeUtils.parseDate.
     */
    private static String getDate(int parameter) {

        Calendar calendar = Calendar.getInstance();
        String todayDate = DateTimeUtils.getDate();
        calendar.setTime(DateTimeUtils.dateStringToDateObject(todayDate));

        switch (parameter) {
            case DELETE_LAST_WEEK:
                // Subtracting days with DAY_OF_YEAR rolls across month and year boundaries. For
                // example, the third day of a year minus 7 lands on the 27th of December of the
                // previous year.
                calendar.add(Calendar.DAY_OF_YEAR, -7);
                return DateTimeUtils.parseDate(calendar.getTime());

            case DELETE_LAST_MONTH:
                // Calendar clamps to the last valid day when stepping back by months. The 31st of
                // March minus one month gives the last day of February.
                calendar.add(Calendar.MONTH, -1);
                return DateTimeUtils.parseDate(calendar.getTime());

            case DELETE_LAST_THREE_MONTHS:
                calendar.add(Calendar.MONTH, -3);
                return DateTimeUtils.parseDate(calendar.getTime());

            default:
                // Any parameter other than the three constants returns this fixed string as the
                // cutoff.
                return "0000-00-00";
        }
    }

    /**
     * Sums item quantity per uom over non-cancelled transactions whose branch_code contains
     * accountCode. Items are reached through the invoice join. The result is one
     * VAOFTotalUomObject per uom group, or an empty list when nothing matches.
     */
    public List<VAOFTotalUomObject> getTolalUomCount(String accountCode, String date, int selectedPos) {
        List<VAOFTotalUomObject> totalUomObjects = new ArrayList<>();
        String sql = " SELECT " +
                "SUM(quantity)total_count" +
                ", uom " +
                "FROM van_account_transactions " +
                "LEFT JOIN van_account_transaction_items ON " + PFX_TRANSACTION + "auto_generated_invoice = " + PFX_ITEMS + "auto_invoice_number " +
                "WHERE " + PFX_TRANSACTION + "branch_code LIKE ?  " +
                "AND " + PFX_TRANSACTION + "cancelled ='0' ";

        // Only the four filter constants are handled. Each date case appends its condition before
        // the GROUP BY, so the date placeholder comes after the branch pattern in argument order.
        switch (selectedPos){
            case VaofSummaryFragment.FILTER_ALL://all
                sql += " GROUP BY " + PFX_ITEMS + "uom";
                break;

            case VaofSummaryFragment.FILTER_DAY://day
                sql += " AND strftime('%Y-%m-%d', " + PFX_TRANSACTION + "transaction_date) = strftime('%Y-%m-%d', ?) " +
                        "GROUP BY " + PFX_ITEMS + "uom";
                break;

            case VaofSummaryFragment.FILTER_WEEK://week
                // The 'weekday 0' modifier moves a date forward to the next Sunday, or leaves it
                // alone if it is already Sunday. A Monday and the Saturday after it both map to
                // the same Sunday, so weeks run Monday through Sunday.
                sql += " AND strftime('%Y-%m-%d', " + PFX_TRANSACTION + "transaction_date, 'weekday 0') = strftime('%Y-%m-%d', ?, 'weekday 0') " +
                        "GROUP BY " + PFX_ITEMS + "uom";
                break;

            case VaofSummaryFragment.FILTER_MONTH://month
                // The month filter compares only year and month, so any day of the given date's
                // month selects the whole month.
                sql += " AND strftime('%Y-%m', " + PFX_TRANSACTION + "transaction_date) = strftime('%Y-%m', ?) " +
                        "GROUP BY " + PFX_ITEMS + "uom";
                break;
        }

        // FILTER_ALL has no date placeholder, so only the branch pattern is bound. The format
        // turns "AB1" into "%AB1%", so LIKE matches any branch_code containing the account code,
        // ignoring ASCII letter case.
        Cursor cursor = selectedPos == VaofSummaryFragment.FILTER_ALL ? mDb.rawQuery(
                sql, new String[] {String.format("%%%s%%", accountCode)}
        ) : mDb.rawQuery(
                sql, new String[] {String.format("%%%s%%", accountCode), date}
        );

        // moveToNext starts from before the first row, so every row is read and an empty cursor
        // leaves the list empty.
        while (cursor.moveToNext()){
            VAOFTotalUomObject totalUomObject = new VAOFTotalUomObject();
            totalUomObject.unitOfMeasure = cursor.getString(cursor.getColumnIndex("uom"));
            totalUomObject.totalUom = cursor.getInt(cursor.getColumnIndex("total_count"));
            totalUomObjects.add(totalUomObject);
        }
        cursor.close();

        return totalUomObjects;
    }

    /**
     * The inner UNION merges sale rows (name, item code, invoice) with return rows keyed by the
     * sale invoice they refer to. The outer query groups by item code, joins each product's
     * invoice numbers with "::", and returns 20 products per call starting at offset. For example,
     * an offset of 40 gives the third page.
     */
    public List<VAOFSoldItemsObject> getSummarySoldItems(int offset, String accountCode, String date, int selectedPos) {
        List<VAOFSoldItemsObject> soldItemsObjects = new ArrayList<>();

        // UNION has already removed duplicate rows. A return linked to an invoice that also sold
        // the same product collapses into that sale row, so the invoice appears once in the
        // concatenated list.
        String sql = "SELECT *, GROUP_CONCAT(auto_generated_invoice, '::')invoice FROM(" +
                "SELECT " + getProductNameSubQuery + ",product_item_code,auto_generated_invoice " +
                "FROM van_account_transactions " +
                "LEFT JOIN van_account_transaction_items ON " + PFX_TRANSACTION + "auto_generated_invoice = " + PFX_ITEMS + "auto_invoice_number " +
                "WHERE branch_code LIKE ?  " +
                "AND cancelled = '0' ";

        switch (selectedPos){
            case VaofSummaryFragment.FILTER_DAY://day
                sql += "AND strftime('%Y-%m-%d', " + PFX_TRANSACTION + "transaction_date) = strftime('%Y-%m-%d', ?) " ;
                break;

            case VaofSummaryFragment.FILTER_WEEK://week
                sql += "AND strftime('%Y-%m-%d', " + PFX_TRANSACTION + "transaction_date, 'weekday 0') = strftime('%Y-%m-%d', ?, 'weekday 0') " ;
                break;

            case VaofSummaryFragment.FILTER_MONTH://month
                sql += "AND strftime('%Y-%m', " + PFX_TRANSACTION + "transaction_date) = strftime('%Y-%m', ?) ";
                break;
        }

        // The return branch reads return_from_trade_transactions, has no cancelled condition, and
        // needs its own branch pattern placeholder.
        sql += " UNION " +
                "SELECT " + getReturnProductNameSubQuery + ",product_item_code,van_account_transaction_auto_generated_invoice " +
                "FROM return_from_trade_transactions " +
                "LEFT JOIN return_from_trade_trade_products ON " + PFX_RETURN + "device_auto_generated_id = " + PFX_TRADE + "return_from_trade_auto_generated_id " +
                "WHERE branch_code LIKE ? ";

        // This switch also closes the inner subquery. Every case must end with ")", or the
        // trailing WHERE and GROUP BY attach to the wrong level and the SQL will not parse.
        switch (selectedPos){
            case VaofSummaryFragment.FILTER_ALL://all
                sql += ") " ;
                break;

            case VaofSummaryFragment.FILTER_DAY://day
                sql += "AND strftime('%Y-%m-%d', " + PFX_RETURN + "transaction_date) = strftime('%Y-%m-%d', ?))" ;
                break;

            case VaofSummaryFragment.FILTER_WEEK://week
                sql += "AND strftime('%Y-%m-%d', " + PFX_RETURN + "transaction_date, 'weekday 0') = strftime('%Y-%m-%d', ?, 'weekday 0'))" ;
                break;

            case VaofSummaryFragment.FILTER_MONTH://month
                sql += "AND strftime('%Y-%m', " + PFX_RETURN + "transaction_date) = strftime('%Y-%m', ?))";
                break;
        }

        // The LEFT JOINs can yield rows with a NULL product_item_code, and this WHERE drops them
        // before grouping. SQLite reads "LIMIT a,b" as skip a rows, then return up to b.
        sql += "WHERE product_item_code IS NOT NULL " +
                "GROUP BY product_item_code " +
                "LIMIT " + offset + ",20";

        // Arguments must follow placeholder order: sale pattern, sale date, return pattern, return
        // date. With FILTER_ALL there are only the two patterns.
        Cursor cursor = selectedPos == VaofSummaryFragment.FILTER_ALL ? mDb.rawQuery(
                sql, new String[] {String.format("%%%s%%", accountCode) , String.format("%%%s%%", accountCode)}
        ) : mDb.rawQuery(
                sql, new String[] {String.format("%%%s%%", accountCode), date , String.format("%%%s%%", accountCode), date}
        );

        // Each product row triggers further queries through returnable and getUom, so one page of
        // 20 costs many queries.
        if(cursor.moveToFirst()) {
            do {
                VAOFSoldItemsObject soldItemsObject = new VAOFSoldItemsObject();
                soldItemsObject.productName = cursor.getString(cursor.getColumnIndex("name"));
                soldItemsObject.itemCode = cursor.getString(cursor.getColumnIndex("product_item_code"));
                soldItemsObject.autoGeneratedInvoice = cursor.getString(cursor.getColumnIndex("invoice"));
                soldItemsObject.isReturnable = returnable(soldItemsObject.itemCode);
                if (soldItemsObject.autoGeneratedInvoice != null) {
                    // Splits the concatenated list back into invoice numbers. For example,
                    // "INV1::INV2" becomes {"INV1", "INV2"}, which getUom uses to limit its sums.
                    String[] trxIds = soldItemsObject.autoGeneratedInvoice.split("::");
                    soldItemsObject.uoms = getUom(soldItemsObject.itemCode, trxIds);
                }
                // The first entry from getUom, which groups by uom, becomes the product's default
                // uom.
                if(soldItemsObject.uoms.size() > 0){
                    soldItemsObject.uom = soldItemsObject.uoms.get(0);
                }
                soldItemsObjects.add(soldItemsObject);
            } while (cursor.moveToNext());
        }
        cursor.close();

        return soldItemsObjects;
    }

    /**
     * Reads products.returnable for the item code and treats 1 as true. No matching row gives
     * false, and if the code has several rows the last one read decides.
     */
    private boolean returnable(String itemCode){
        boolean isReturnableb = false;
        String sql = "SELECT returnable FROM products WHERE item_code =?";
        Cursor cursor = mDb.rawQuery(
                sql, new String[] {itemCode}
        );
        if (cursor.moveToFirst()) {
            do {
                isReturnableb =  cursor.getInt(cursor.getColumnIndex("returnable")) == 1;
            } while (cursor.moveToNext());
        }
        cursor.close();
        return isReturnableb;
    }

    /**
     * Sums sold quantity and quantity times price_with_tax per uom over the given invoices, then
     * adds per-uom returned trade quantity. After that it runs two more lookups for each uom: the
     * list price with tax and the returns total from getTotalReturns.
     */
    public List<VAOFTotalUomObject> getUom(String itemCode, String[] autoGeneratedInvoice) {
        List<VAOFTotalUomObject> uom = new ArrayList<>();
        // The invoice numbers are spliced into the SQL as quoted literals by
        // makeAutoGeneratedInvoiceListForSqlParam. Only the two item codes are bound placeholders.
        String sql = "SELECT uom, sum(total_quantity)total_quantity, sum(total_amount)total_amount, SUM(total_quantity)total_quantity, SUM(return_trade)total_return_trade " +
                " FROM( " +
                "SELECT uom,  SUM(quantity) as total_quantity,  SUM(quantity * price_with_tax) as total_amount, '' as return_trade " +
                " FROM van_account_transaction_items " +
                "LEFT JOIN return_from_trade_transactions ON " + PFX_RETURN + "rowid = (SELECT MIN(rowid) FROM return_from_trade_transactions WHERE van_account_transaction_auto_generated_invoice = " + PFX_ITEMS + "auto_invoice_number) " +
                "WHERE product_item_code =?  " +
                "AND auto_invoice_number IN("+ makeAutoGeneratedInvoiceListForSqlParam(autoGeneratedInvoice)+")" +
                " GROUP BY uom " +
                "UNION " +
                "SELECT uom, '','', SUM(trade_quantity) as return_trade " +
                "FROM return_from_trade_trade_products " +
                "LEFT JOIN return_from_trade_transactions ON " + PFX_RETURN + "van_account_transaction_auto_generated_invoice IN("+ makeAutoGeneratedInvoiceListForSqlParam(autoGeneratedInvoice)+") " +
                "WHERE " + PFX_TRADE + "return_from_trade_auto_generated_id = " + PFX_RETURN + "device_auto_generated_id AND "+PFX_TRADE+"product_item_code =?  " +
                " GROUP BY uom" +
                ") " +
                " GROUP BY uom";

        // Two item-code arguments, one for each UNION branch, in placeholder order.
        Cursor cursor = mDb.rawQuery(
                sql, new String[] {itemCode, itemCode}
        );
        if (cursor.moveToFirst()) {
            do {
                VAOFTotalUomObject uomObject = new VAOFTotalUomObject();
                uomObject.unitOfMeasure = cursor.getString(cursor.getColumnIndex("uom"));
                uomObject.totalUom = cursor.getInt(cursor.getColumnIndex("total_quantity"));
                uomObject.subTotal = cursor.getDouble(cursor.getColumnIndex("total_amount"));
                uomObject.listPriceTax = getPriceTax(itemCode,  uomObject.unitOfMeasure);

                // Returned count and amount come from a separate query that is limited to this uom
                // and to the same invoice list.
                Pair<Integer, Double> totalReturn = getTotalReturns(itemCode,  uomObject.unitOfMeasure, autoGeneratedInvoice);
                uomObject.totalReturn = totalReturn.getFirst();
                uomObject.subTotalReturns = totalReturn.getSecond();

                uom.add(uomObject);
            } while (cursor.moveToNext());
        }
        cursor.close();

        return uom;
    }

    /**
     * The inner GROUP BY leaves one row per return id for this product and uom. The outer query
     * sums those rows' quantity and quantity times price. For example, returns of 3 and 2 at price
     * 10 give (5, 50.0).
     */
    private Pair<Integer, Double> getTotalReturns(String itemCode, String uom, String[] autoGeneratedInvoice){
        String sql = "SELECT SUM(total_returns), sum(total_returns_amount) FROM ( " +
                "SELECT (trade_quantity) as total_returns, (trade_quantity * price_with_tax) as total_returns_amount " +
                "FROM return_from_trade_trade_products " +
                "LEFT JOIN return_from_trade_transactions ON " + PFX_RETURN + "device_auto_generated_id = " + PFX_TRADE + "return_from_trade_auto_generated_id " +
                "WHERE product_item_code = ?  " +
                "AND  uom = ? AND " + PFX_RETURN + "van_account_transaction_auto_generated_invoice IN(" + makeAutoGeneratedInvoiceListForSqlParam(autoGeneratedInvoice)+") " +
                "GROUP BY product_item_code, return_from_trade_auto_generated_id ) ";
        Cursor cursor = mDb.rawQuery(
                sql, new String[] {itemCode, uom}
        );
        // These zeros are the defaults for the Pair if the cursor has no row. An aggregate query
        // returns one row even when nothing matches.
        int soldItemsCount = 0;
        double soldItemsAmount= 0;
        if (cursor.moveToFirst()) {
            do {
                soldItemsCount = cursor.getInt(0);
                soldItemsAmount = cursor.getDouble(1);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return new Pair<Integer, Double>(soldItemsCount, soldItemsAmount);
    }

    /**
     * Looks up the list price with tax for one item and unit in product_uoms. It gives 0 when
     * there is no row, and the last row read wins if there are several.
     */
    private double getPriceTax(String itemCode, String uom){
        String sql = "SELECT list_price_with_tax FROM product_uoms WHERE item_code =? AND unit_of_measure =?";
        // Concatenating with "" turns a null uom into the text "null". Android rejects null bind
        // values, so this keeps the bind from failing, and the lookup then finds no row.
        Cursor cursor = mDb.rawQuery(sql, new String[] {itemCode, ""+uom});
        double priceTax = 0;
        if (cursor.moveToFirst()) {
            do {
                priceTax = cursor.getDouble(cursor.getColumnIndex("list_price_with_tax"));
            } while (cursor.moveToNext());
        }
        cursor.close();
        return priceTax;
    }

    /**
     * Builds a comma-separated list of quoted SQL literals for an IN clause. For example, {"A1",
     * "B'2"} becomes 'A1','B''2'. An empty array returns an empty string, and String.valueOf turns
     * a null element into 'null'.
     */
    public static String makeAutoGeneratedInvoiceListForSqlParam(String[] vendorIds) {
        if (vendorIds.length == 0) {
            return "";
        }
        // Quotes inside the values are doubled so they stay SQL string literals
        StringBuilder sb = new StringBuilder();
        sb.append(String.format("'%s'", String.valueOf(vendorIds[0]).replace("'", "''")));
        for(int i = 1; i < vendorIds.length; i++) {
            sb.append(",");
            sb.append(String.format("'%s'", String.valueOf(vendorIds[i]).replace("'", "''")));
        }
        return sb.toString();
    }

    /**
     * Counts the distinct product names across sales and returns under the same branch and period
     * filters as the sold-items list. UNION removes a name that appears in both branches, and
     * COUNT(name) skips NULL names from unmatched joins.
     */
    public int getSummarySoldItemsCount(String accountCode, String date, int selectedPos) {
        int soldItemsCount = 0;

        String sql = " SELECT COUNT(name)name FROM(SELECT DISTINCT((SELECT name FROM products WHERE " + PFX_ITEMS +
                "product_item_code = " + PFX_PRODUCT + "item_code))name FROM van_account_transactions " +
                "LEFT JOIN van_account_transaction_items ON " + PFX_TRANSACTION + "auto_generated_invoice = " + PFX_ITEMS + "auto_invoice_number " +
                "WHERE branch_code LIKE ?  AND cancelled = '0' ";

        switch (selectedPos){
            case VaofSummaryFragment.FILTER_DAY://day
                sql += "AND strftime('%Y-%m-%d', " + PFX_TRANSACTION + "transaction_date) = strftime('%Y-%m-%d', ?)" ;
                break;

            case VaofSummaryFragment.FILTER_WEEK://week
                sql += "AND strftime('%Y-%m-%d', " + PFX_TRANSACTION + "transaction_date, 'weekday 0') = strftime('%Y-%m-%d', ?, 'weekday 0')" ;
                break;

            case VaofSummaryFragment.FILTER_MONTH://month
                sql += "AND strftime('%Y-%m', " + PFX_TRANSACTION + "transaction_date) = strftime('%Y-%m', ?)";
                break;
        }

        sql += " UNION " +
                "SELECT DISTINCT((SELECT name FROM products WHERE " + PFX_TRADE + "product_item_code = " + PFX_PRODUCT + "item_code))name FROM return_from_trade_transactions " +
                "LEFT JOIN return_from_trade_trade_products ON " + PFX_RETURN + "device_auto_generated_id = " + PFX_TRADE + "return_from_trade_auto_generated_id " +
                "WHERE branch_code LIKE ? ";

        // As in the list query, each case must close the subquery with ")" so that the outer COUNT
        // wraps the whole UNION.
        switch (selectedPos){
            case VaofSummaryFragment.FILTER_ALL://all
                sql += ")" ;
                break;

            case VaofSummaryFragment.FILTER_DAY://day
                sql += "AND strftime('%Y-%m-%d', " + PFX_RETURN + "transaction_date) = strftime('%Y-%m-%d', ?))" ;
                break;

            case VaofSummaryFragment.FILTER_WEEK://week
                sql += "AND strftime('%Y-%m-%d', " + PFX_RETURN + "transaction_date, 'weekday 0') = strftime('%Y-%m-%d', ?, 'weekday 0'))" ;
                break;

            case VaofSummaryFragment.FILTER_MONTH://month
                sql += "AND strftime('%Y-%m', " + PFX_RETURN + "transaction_date) = strftime('%Y-%m', ?))";
                break;
        }

        Cursor cursor = selectedPos == VaofSummaryFragment.FILTER_ALL ? mDb.rawQuery(
                sql, new String[] {String.format("%%%s%%", accountCode) , String.format("%%%s%%", accountCode)}
        ) : mDb.rawQuery(
                sql, new String[] {String.format("%%%s%%", accountCode), date, String.format("%%%s%%", accountCode), date}
        );

        // COUNT returns exactly one row, so moveToFirst always succeeds and an empty period reads
        // 0.
        cursor.moveToFirst();
        soldItemsCount = cursor.getInt(0);

        cursor.close();
        return soldItemsCount;
    }

    /**
     * Fetches pages of 20 for x from 1 up to the value from getRouteSalesReportItemsTotalPages and
     * appends them in order. For example, a value of 3 fetches offsets 0, 20 and 40. A value of 0
     * returns the empty list without further queries.
     */
    public List<VaofSummaryRouteSalesReportObject> getRouteSaleReportItems(String accountCode, String date, int selectedPos) {
        List<VaofSummaryRouteSalesReportObject> routeSalesReportObjectList = new ArrayList<>();
        int totalPages = getRouteSalesReportItemsTotalPages(accountCode, selectedPos, date);

        if(totalPages == 0) return routeSalesReportObjectList;
        for(int x = 1; x <= totalPages; x++){
            int offset = (x-1) * 20;
            routeSalesReportObjectList.addAll(getRouteSaleReportItems(accountCode, date, selectedPos, offset));
        }
        return routeSalesReportObjectList;
    }

    /**
     * Same two-stage build as getSummarySoldItems, plus short name and discount columns. For each
     * product it sets returnable, the uom breakdown, the summed per-product discount over its
     * invoices, and the transaction-level discount_value.
     */
    private List<VaofSummaryRouteSalesReportObject> getRouteSaleReportItems(String accountCode, String date, int selectedPos, int offset){
        List<VaofSummaryRouteSalesReportObject> routeSalesReportObjectList = new ArrayList<>();

        String sql = "SELECT *, GROUP_CONCAT(auto_generated_invoice, '::')invoice FROM(" +
                "SELECT " + getProductNameSubQuery + "," + getProductShortNameSubQuery +
                ",product_item_code,auto_generated_invoice,discount_value " +
                "FROM van_account_transactions " +
                "LEFT JOIN van_account_transaction_items ON " + PFX_TRANSACTION + "auto_generated_invoice = " + PFX_ITEMS + "auto_invoice_number " +
                "WHERE branch_code LIKE ?  " +
                "AND cancelled = '0' ";

        switch (selectedPos){
            case VaofSummaryFragment.FILTER_DAY://day
                sql += "AND strftime('%Y-%m-%d', " + PFX_TRANSACTION + "transaction_date) = strftime('%Y-%m-%d', ?) " ;
                break;

            case VaofSummaryFragment.FILTER_WEEK://week
                sql += "AND strftime('%Y-%m-%d', " + PFX_TRANSACTION + "transaction_date, 'weekday 0') = strftime('%Y-%m-%d', ?, 'weekday 0') " ;
                break;

            case VaofSummaryFragment.FILTER_MONTH://month
                sql += "AND strftime('%Y-%m', " + PFX_TRANSACTION + "transaction_date) = strftime('%Y-%m', ?) ";
                break;
        }

        // Return rows have no discount column, so the literal '0' keeps the UNION column count
        // equal to the sale branch, which selects discount_value.
        sql += " UNION " +
                "SELECT " + getReturnProductNameSubQuery + "," + getReturnShortProductNameSubQuery + ",product_item_code, " +
                "van_account_transaction_auto_generated_invoice" +
                ",'0'  " +
                "FROM return_from_trade_transactions " +
                "LEFT JOIN return_from_trade_trade_products ON " + PFX_RETURN + "device_auto_generated_id = " + PFX_TRADE + "return_from_trade_auto_generated_id " +
                "WHERE branch_code LIKE ? ";

        // Each case closes the inner subquery, so the trailing WHERE, GROUP BY and LIMIT apply to
        // the combined rows.
        switch (selectedPos){
            case VaofSummaryFragment.FILTER_ALL://all
                sql += ") " ;
                break;
            case VaofSummaryFragment.FILTER_DAY://day
                sql += "AND strftime('%Y-%m-%d', " + PFX_RETURN + "transaction_date) = strftime('%Y-%m-%d', ?))" ;
                break;
            case VaofSummaryFragment.FILTER_WEEK://week
                sql += "AND strftime('%Y-%m-%d', " + PFX_RETURN + "transaction_date, 'weekday 0') = strftime('%Y-%m-%d', ?, 'weekday 0'))" ;
                break;
            case VaofSummaryFragment.FILTER_MONTH://month
                sql += "AND strftime('%Y-%m', " + PFX_RETURN + "transaction_date) = strftime('%Y-%m', ?))";
                break;
        }

        sql += "WHERE product_item_code IS NOT NULL " +
                "GROUP BY product_item_code " +
                "LIMIT " + offset + ",20";

        // Argument order follows the placeholders: pattern and optional date for sales, then
        // pattern and optional date for returns.
        Cursor cursor = selectedPos == VaofSummaryFragment.FILTER_ALL ? mDb.rawQuery(
                sql, new String[] {String.format("%%%s%%", accountCode) , String.format("%%%s%%", accountCode)}
        ) : mDb.rawQuery(
                sql, new String[] {String.format("%%%s%%", accountCode), date , String.format("%%%s%%", accountCode), date}
        );

        while (cursor.moveToNext()){
            VaofSummaryRouteSalesReportObject routeSalesReportObject = new VaofSummaryRouteSalesReportObject();
            routeSalesReportObject.setSku(cursor.getString(cursor.getColumnIndex("name")));
            routeSalesReportObject.setProductShortName(cursor.getString(cursor.getColumnIndex("short_name")));
            routeSalesReportObject.setItemCode(cursor.getString(cursor.getColumnIndex("product_item_code")));
            routeSalesReportObject.setAutoGeneratedInvoice(cursor.getString(cursor.getColumnIndex("invoice")));
            routeSalesReportObject.setReturnable(returnable(routeSalesReportObject.getItemCode()));

            // Starts empty, so a product with no invoice list still gets a list from getUom and
            // skips the discount loop.
            String[] trxIds = {};
            if (routeSalesReportObject.getAutoGeneratedInvoice() != null) {
                trxIds = routeSalesReportObject.getAutoGeneratedInvoice().split("::");
            }
            routeSalesReportObject.setUoms(getUom(routeSalesReportObject.getItemCode(), trxIds));

            if(routeSalesReportObject.getUoms().size() > 0){
                routeSalesReportObject.setUom(routeSalesReportObject.getUoms().get(0));
            }

            // The per-product discount is looked up for each distinct invoice and summed.
            double discountValue = 0.00;
            for (String trxId : new HashSet<>(Arrays.asList(trxIds))) {
                discountValue += getAppliedProductDiscountValue(trxId, routeSalesReportObject.getItemCode());
            }
            routeSalesReportObject.setDiscountValue(discountValue);

            // Reads the discount_value carried through the grouped row. For rows that came from
            // the return branch, this is the literal '0'.
            routeSalesReportObject.setAllDiscount(cursor.getDouble(cursor.getColumnIndex("discount_value")));

            routeSalesReportObjectList.add(routeSalesReportObject);
        }
        cursor.close();

        return routeSalesReportObjectList;
    }

    /**
     * Runs the same count as getSummarySoldItemsCount: distinct product names over sales and
     * returns under the chosen filter. The number is returned as is, and the public caller uses it
     * as its loop limit.
     */
    private int getRouteSalesReportItemsTotalPages(String accountCode, int selectedPos, String date) {
        int soldItemsCount = 0;

        String sql = " SELECT COUNT(name)name FROM(SELECT DISTINCT((SELECT name FROM products WHERE " +
                PFX_ITEMS + "product_item_code = " + PFX_PRODUCT + "item_code))name FROM van_account_transactions " +
                "LEFT JOIN van_account_transaction_items ON " + PFX_TRANSACTION + "auto_generated_invoice = " + PFX_ITEMS + "auto_invoice_number " +
                "WHERE branch_code LIKE ?  AND cancelled = '0' ";

        switch (selectedPos){
            case VaofSummaryFragment.FILTER_DAY://day
                sql += "AND strftime('%Y-%m-%d', " + PFX_TRANSACTION + "transaction_date) = strftime('%Y-%m-%d', ?)" ;
                break;

            case VaofSummaryFragment.FILTER_WEEK://week
                sql += "AND strftime('%Y-%m-%d', " + PFX_TRANSACTION + "transaction_date, 'weekday 0') = strftime('%Y-%m-%d', ?, 'weekday 0')" ;
                break;

            case VaofSummaryFragment.FILTER_MONTH://month
                sql += "AND strftime('%Y-%m', " + PFX_TRANSACTION + "transaction_date) = strftime('%Y-%m', ?)";
                break;
        }

        sql += " UNION " +
                "SELECT DISTINCT((SELECT name FROM products WHERE " + PFX_TRADE + "product_item_code = " +
                PFX_PRODUCT + "item_code))name FROM return_from_trade_transactions " +
                "LEFT JOIN return_from_trade_trade_products ON " + PFX_RETURN + "device_auto_generated_id = " + PFX_TRADE + "return_from_trade_auto_generated_id " +
                "WHERE branch_code LIKE ? ";

        switch (selectedPos){
            case VaofSummaryFragment.FILTER_ALL://all
                sql += ")" ;
                break;

            case VaofSummaryFragment.FILTER_DAY://day
                sql += "AND strftime('%Y-%m-%d', " + PFX_RETURN + "transaction_date) = strftime('%Y-%m-%d', ?))" ;
                break;

            case VaofSummaryFragment.FILTER_WEEK://week
                sql += "AND strftime('%Y-%m-%d', " + PFX_RETURN + "transaction_date, 'weekday 0') = strftime('%Y-%m-%d', ?, 'weekday 0'))" ;
                break;

            case VaofSummaryFragment.FILTER_MONTH://month
                sql += "AND strftime('%Y-%m', " + PFX_RETURN + "transaction_date) = strftime('%Y-%m', ?))";
                break;
        }

        // Only FILTER_ALL binds two values. Every date filter binds pattern, date, pattern, date.
        Cursor cursor = selectedPos == VaofSummaryFragment.FILTER_ALL ? mDb.rawQuery(
                sql, new String[] {String.format("%%%s%%", accountCode) , String.format("%%%s%%", accountCode)}
        ) : mDb.rawQuery(
                sql, new String[] {String.format("%%%s%%", accountCode), date, String.format("%%%s%%", accountCode), date}
        );

        cursor.moveToFirst();
        soldItemsCount = cursor.getInt(0);

        cursor.close();
        return soldItemsCount;
    }

    /**
     * Reads the discount_value for one invoice and product from discounts_products_applied. The
     * limit "1" reads at most one row, and no row gives 0.0.
     */
    private double getAppliedProductDiscountValue(String selectedInvoice, String itemCode){
       double discountVal = 0.00;
        Cursor cursor = mDb.query(
                "discounts_products_applied",
                new String[] {
                        "discount_value"
                },
                "transaction_id= ? AND product_code=?",
                new String[]{selectedInvoice, itemCode}, null, null, null, "1");
        if(cursor.moveToFirst())
            discountVal = cursor.getDouble(cursor.getColumnIndex("discount_value"));
        cursor.close();
        return discountVal;
    }

    /**
     * Reads visit logs for the chosen period and groups them by branch and login timestamp. Each
     * group where checkIfHasSales finds a same-day sale counts as a productive call. The result
     * also holds the number of grouped log rows and the scheduled count from getActualCalls.
     */
    public VaofSummaryRouteSalesReportCallsObject getCalls(String accountCode, int selectedPos) {
        int productiveCalls = 0;
        String sql = "SELECT * FROM visit_location_logs";
        String[] param = new String[1];
        param[0] = accountCode;

        switch (selectedPos){
            case VaofSummaryFragment.FILTER_ALL://all

                sql  = "SELECT * FROM visit_location_logs" ;
                // FILTER_ALL has no placeholder, so the argument array is replaced with null.
                param = null;
                break;

            case VaofSummaryFragment.FILTER_DAY://day
                sql  = "SELECT * FROM visit_location_logs " +
                        "WHERE strftime('%Y-%m-%d', date_logged_in) = strftime('%Y-%m-%d', ?)" ;
                break;

            case VaofSummaryFragment.FILTER_WEEK://week
                sql  = "SELECT * FROM visit_location_logs "+
                        "WHERE strftime('%Y-%m-%d', date_logged_in, 'weekday 0') = strftime('%Y-%m-%d', ?, 'weekday 0')" ;
                break;

            case VaofSummaryFragment.FILTER_MONTH://month
                sql  = "SELECT * FROM visit_location_logs "+
                        "WHERE strftime('%Y-%m', date_logged_in) = strftime('%Y-%m', ?)";
                break;
        }

        // Grouping on the full date_logged_in value means two logins at one branch count as
        // separate groups unless their stored values are identical.
        sql += " GROUP BY branch_code,date_logged_in";

        Cursor cursor = mDb.rawQuery(
                sql, param);

        while (cursor.moveToNext()){
            boolean hasSales = checkIfHasSales(cursor.getString(cursor.getColumnIndex("branch_code")),
                    cursor.getString(cursor.getColumnIndex("client_account_code")),
                    cursor.getString(cursor.getColumnIndex("date_logged_in")));
            if(hasSales)
                productiveCalls += 1;
        }
        cursor.close();

        // The calls object combines three separate figures: scheduled branches from
        // getActualCalls, grouped visit rows, and the productive count gathered above.
        VaofSummaryRouteSalesReportCallsObject callsObject = new VaofSummaryRouteSalesReportCallsObject();

        int scheduledCalls = getActualCalls(accountCode, selectedPos);
        callsObject.setScheduledCalls(scheduledCalls);
        callsObject.setActualCalls(cursor.getCount());
        callsObject.setProductiveCalls(productiveCalls);

        return callsObject;
    }

    /**
     * Returns true as soon as one transaction exists for the account and branch on the same
     * calendar day as the given date. The "" concatenation turns null codes into "null" so the
     * bind does not throw.
     */
    private boolean checkIfHasSales(String branchCode, String accountCode, String date){
        Cursor cursor = mDb.rawQuery("SELECT transaction_id " +
                "FROM van_account_transactions " +
                "WHERE account_code = ? " +
                "AND branch_code = ? " +
                "AND strftime('%Y-%m-%d', transaction_date) = strftime('%Y-%m-%d', ?)",
                new String[]{"" + accountCode, ""+branchCode, date});
        if(cursor.moveToFirst()){
            cursor.close();
            return true;
        }
        cursor.close();
        return false;
    }

    /**
     * Counts scheduled_branches rows in the period whose branch_code also appears in branches. The
     * "WHERE 1" lets every filter append "AND ..." the same way.
     */
    private int getActualCalls(String date, int selectedPos){
        int answer = 0;

        String selection = "SELECT COUNT(*) FROM scheduled_branches WHERE 1 ";
        String[] param = {date};
        switch (selectedPos){
            case VaofSummaryFragment.FILTER_ALL://all
                selection = "SELECT COUNT(*) FROM scheduled_branches WHERE 1 " ;
                param = null;
                break;

            case VaofSummaryFragment.FILTER_DAY://day
                selection = "SELECT COUNT(*) FROM scheduled_branches WHERE 1 " +
                        " AND strftime('%Y-%m-%d', scheduled_date) = strftime('%Y-%m-%d', ?)" ;
                break;

            case VaofSummaryFragment.FILTER_WEEK://week
                selection = "SELECT COUNT(*) FROM scheduled_branches WHERE 1 " +
                        " AND strftime('%Y-%m-%d', scheduled_date, 'weekday 0') = strftime('%Y-%m-%d', ?, 'weekday 0')" ;
                break;

            case VaofSummaryFragment.FILTER_MONTH://month
                selection = "SELECT COUNT(*) FROM scheduled_branches WHERE 1 " +
                        " AND strftime('%Y-%m', scheduled_date) = strftime('%Y-%m', ?)";
                break;
        }

        // The branch membership condition is appended after the period condition, so the single
        // date placeholder stays first.
        String sql = selection+ " AND branch_code IN (SELECT code FROM branches)";

        Cursor cursor = mDb.rawQuery(sql, param);
        cursor.moveToFirst();
        answer = cursor.getInt(0);
        cursor.close();

        return answer;
    }

    /**
     * Returns one LoadSummaryObject per product that has any nonzero load-out or sales figure in
     * cases or bottles. The product name comes from products.short_name, and the list order
     * follows HashMap iteration, not item code.
     */
    public ArrayList<LoadSummaryObject> getLoadSummary(Visit visit, int selectedPos, String date){
        ArrayList<LoadSummaryObject> loadSummaryObjectArrayList = new ArrayList<>();

        Map<String, String> products = new HashMap<>();

        // Each of the four maps comes from one query, keyed by item code. All of them are built
        // before the product loop, so each later lookup is a map read.
        Map<String, Integer> loadout_cases = VaofSummaryDbModel.this.loadOutPerUnitCase(visit, selectedPos, date);
        Map<String, Integer> sales_cases = VaofSummaryDbModel.this.salesPerUnitCase(visit, selectedPos, date);
        Map<String, Integer> loadout_bottle = VaofSummaryDbModel.this.loadOutPerUnitBottle(visit, selectedPos, date);
        Map<String, Integer> sales_bottle = VaofSummaryDbModel.this.salesPerUnitBottle(visit, selectedPos, date);

        // GROUP BY item_code gives one row per code. Products with a null code or short name are
        // skipped, so they never appear in the summary.
        Cursor productCursor = mDb.rawQuery(
                " SELECT item_code,short_name FROM products GROUP BY item_code"
                , null);

        while (productCursor.moveToNext()) {
            String item_code = productCursor.getString(0);
            String product_name = productCursor.getString(1);
            if ( item_code != null && product_name != null )
                products.put(item_code, product_name);
        }
        productCursor.close();

        for (Map.Entry<String, String> product : products.entrySet()) {
            int piecesLoadOut, piecesDifference, piecesSales,
                    caseLoadOut, caseSales, caseDifference;
            // A product missing from a map counts as 0 in that column. The cast unboxes the
            // Integer.
            if (loadout_cases.containsKey(product.getKey()))
                caseLoadOut = (int) loadout_cases.get(product.getKey());
            else caseLoadOut = 0;
            if (loadout_bottle.containsKey(product.getKey()))
                piecesLoadOut = (int) loadout_bottle.get(product.getKey());
            else piecesLoadOut = 0;
            if (sales_cases.containsKey(product.getKey()))
                caseSales = (int) sales_cases.get(product.getKey());
            else caseSales = 0;
            if (sales_bottle.containsKey(product.getKey()))
                piecesSales = (int) sales_bottle.get(product.getKey());
            else piecesSales = 0;

            // Difference is load-out minus sales. For example, 10 cases loaded and 7 sold give 3,
            // and a negative value means more were sold than loaded.
            caseDifference = (caseLoadOut - caseSales);
            piecesDifference = (piecesLoadOut - piecesSales);

            // Products with all four counts at zero are left out. Differences are not checked
            // because they are zero whenever all four counts are.
            if( caseLoadOut == 0 && piecesLoadOut == 0 &&
                    caseSales == 0 && piecesSales == 0){
                continue;
            }

            loadSummaryObjectArrayList.add(
                    new LoadSummaryObject(
                            product.getValue(), caseLoadOut, caseDifference, caseSales,
                            piecesLoadOut, piecesDifference, piecesSales
                    )
            );
        }

        return loadSummaryObjectArrayList;
    }

    /**
     * Sums no_of_order per item_code from booking order items whose unit is exactly "Case" or
     * "CASE". SQLite "=" is case-sensitive, so other spellings are not counted. The timestamp
     * filter matches the period, and the branch filter applies only when a visit is given.
     */
    public Map<String,Integer> loadOutPerUnitCase(Visit visit, int selectedPos, String date){
        Map<String, Integer> perUnit = new HashMap<>();

        String selection;
        List<String> arg = new ArrayList<>();
        arg.add("Case");
        arg.add("CASE");

        switch(selectedPos){
            // The default case covers FILTER_ALL and any unknown position, so an unexpected value
            // returns all-time totals instead of failing.
            default: // All
                selection = " SELECT SUM( no_of_order ) AS load_out_case  , item_code" +
                        " FROM booking_account_order_items" +
                        " JOIN booking_account_order_informations" +
                        " ON booking_account_order_informations.system_id = booking_account_order_items.system_id" +
                        " WHERE (unit =?  OR unit =? )";
                break;
            case VaofSummaryFragment.FILTER_DAY: // Daily
                arg.add(date);
                selection = " SELECT SUM( no_of_order ) AS load_out_case  , item_code" +
                        " FROM booking_account_order_items" +
                        " JOIN booking_account_order_informations" +
                        " ON booking_account_order_informations.system_id = booking_account_order_items.system_id" +
                        " WHERE (unit =?  OR unit =? )" +
                        " AND strftime('%Y-%m-%d', booking_account_order_informations.timestamp)" +
                        " = strftime('%Y-%m-%d', ?) ";
                break;
            case VaofSummaryFragment.FILTER_WEEK: // Weekly
                arg.add(date);
                selection = " SELECT SUM( no_of_order ) AS load_out_case  , item_code" +
                        " FROM booking_account_order_items" +
                        " JOIN booking_account_order_informations" +
                        " ON booking_account_order_informations.system_id = booking_account_order_items.system_id" +
                        " WHERE (unit =?  OR unit =? )" +
                        " AND strftime('%Y-%m-%d', booking_account_order_informations.timestamp, 'weekday 0')" +
                        " = strftime('%Y-%m-%d', ?, 'weekday 0') ";
                break;
            case VaofSummaryFragment.FILTER_MONTH: // Monthly
                arg.add(date);

                selection = " SELECT SUM( no_of_order ) AS load_out_case  , item_code" +
                        " FROM booking_account_order_items" +
                        " JOIN booking_account_order_informations" +
                        " ON booking_account_order_informations.system_id = booking_account_order_items.system_id" +
                        " WHERE (unit =?  OR unit =? )" +
                        " AND strftime('%Y-%m', booking_account_order_informations.timestamp)" +
                        " = strftime('%Y-%m', ?) ";
                break;
        }

        String sql = selection;
        // The branch condition goes last in the SQL, so its argument is added after the optional
        // date to keep placeholder order. A null visit sums across all branches.
        if(visit == null){
            sql += " GROUP BY item_code ORDER BY item_code";
        }else{
            sql += " AND branch_code =? " + " GROUP BY item_code ORDER BY item_code";
            arg.add(visit.getBranchCode());
        }

        Cursor productCursor = mDb.rawQuery(
                sql, arg.toArray(new String[0]));

        // Column 0 is the sum and column 1 the item code. If an item code appears twice, the later
        // row replaces the earlier one in the map.
        while (productCursor.moveToNext()) {
            String item_code = productCursor.getString(1);
            int quantity = productCursor.getInt(0);
            perUnit.put(item_code, quantity);
        }
        productCursor.close();

        return perUnit;
    }

    /**
     * Sums sold quantity per product_item_code from van transaction items whose uom is exactly
     * "Case" or "CASE". Items are joined to transactions by transaction_id, transaction_date
     * filters by period, and branch_code filters when a visit is given.
     */
    public Map<String,Integer> salesPerUnitCase(Visit visit, int selectedPos, String date){
        Map<String, Integer> perUnit = new HashMap<>();

        String selection;
        List<String> arg = new ArrayList<>();
        arg.add("Case");
        arg.add("CASE");

        switch(selectedPos){
            // Covers FILTER_ALL and any unknown filter value with all-time totals.
            default: // All
                selection = " SELECT SUM( quantity ) AS sales_case  , product_item_code" +
                        " FROM van_account_transaction_items" +
                        " JOIN van_account_transactions" +
                        " ON van_account_transactions.transaction_id = van_account_transaction_items.transaction_id" +
                        " WHERE (uom =?  OR uom =? )";
                break;
            case VaofSummaryFragment.FILTER_DAY: // Daily
                arg.add(date);
                selection = " SELECT SUM( quantity ) AS sales_case  , product_item_code" +
                        " FROM van_account_transaction_items" +
                        " JOIN van_account_transactions" +
                        " ON van_account_transactions.transaction_id = van_account_transaction_items.transaction_id" +
                        " WHERE (uom =?  OR uom =? )" +
                        " AND strftime('%Y-%m-%d', " + PFX_TRANSACTION + "transaction_date)" +
                        " = strftime('%Y-%m-%d', ?) ";
                break;
            case VaofSummaryFragment.FILTER_WEEK: // Weekly
                arg.add(date);
                selection = " SELECT SUM( quantity ) AS sales_case  , product_item_code" +
                        " FROM van_account_transaction_items" +
                        " JOIN van_account_transactions" +
                        " ON van_account_transactions.transaction_id = van_account_transaction_items.transaction_id" +
                        " WHERE (uom =?  OR uom =? )" +
                        " AND strftime('%Y-%m-%d', " + PFX_TRANSACTION + "transaction_date, 'weekday 0')" +
                        " = strftime('%Y-%m-%d', ?, 'weekday 0') ";
                break;
            case VaofSummaryFragment.FILTER_MONTH: // Monthly
                arg.add(date);

                selection = " SELECT SUM( quantity ) AS sales_case  , product_item_code" +
                        " FROM van_account_transaction_items" +
                        " JOIN van_account_transactions" +
                        " ON van_account_transactions.transaction_id = van_account_transaction_items.transaction_id" +
                        " WHERE (uom =?  OR uom =? )" +
                        " AND strftime('%Y-%m', " + PFX_TRANSACTION + "transaction_date)" +
                        " = strftime('%Y-%m', ?) ";
                break;
        }

        String sql = selection;
        // As in the load-out query, the branch value is bound last, after the unit strings and the
        // optional date.
        if(visit == null){
            sql += " GROUP BY product_item_code ORDER BY product_item_code";
        }else{
            sql += " AND branch_code =? " + " GROUP BY product_item_code ORDER BY product_item_code";
            arg.add(visit.getBranchCode());
        }

        Cursor productCursor = mDb.rawQuery(
                sql, arg.toArray(new String[0]));

        while (productCursor.moveToNext()) {
            String item_code = productCursor.getString(1);
            int quantity = productCursor.getInt(0);
            perUnit.put(item_code, quantity);
        }
        productCursor.close();

        return perUnit;
    }

    /**
     * Bottle counterpart of loadOutPerUnitCase. It sums no_of_order per item_code for units
     * exactly "Bottle" or "BOTTLE", with the same period and branch handling.
     */
    public Map<String,Integer> loadOutPerUnitBottle(Visit visit, int selectedPos, String date){
        Map<String, Integer> perUnit = new HashMap<>();

        String selection;
        List<String> arg = new ArrayList<>();
        arg.add("Bottle");
        arg.add("BOTTLE");

        switch(selectedPos){
            default: // All
                selection = " SELECT SUM( no_of_order ) AS load_out_bottle  , item_code" +
                        " FROM booking_account_order_items" +
                        " JOIN booking_account_order_informations" +
                        " ON booking_account_order_informations.system_id = booking_account_order_items.system_id" +
                        " WHERE (unit =?  OR unit =? )";
                break;
            case VaofSummaryFragment.FILTER_DAY: // Daily
                arg.add(date);
                selection = " SELECT SUM( no_of_order ) AS load_out_bottle  , item_code" +
                        " FROM booking_account_order_items" +
                        " JOIN booking_account_order_informations" +
                        " ON booking_account_order_informations.system_id = booking_account_order_items.system_id" +
                        " WHERE (unit =?  OR unit =? )" +
                        " AND strftime('%Y-%m-%d', booking_account_order_informations.timestamp)" +
                        " = strftime('%Y-%m-%d', ?) ";
                break;
            case VaofSummaryFragment.FILTER_WEEK: // Weekly
                arg.add(date);
                selection = " SELECT SUM( no_of_order ) AS load_out_bottle  , item_code" +
                        " FROM booking_account_order_items" +
                        " JOIN booking_account_order_informations" +
                        " ON booking_account_order_informations.system_id = booking_account_order_items.system_id" +
                        " WHERE (unit =?  OR unit =? )" +
                        " AND strftime('%Y-%m-%d', booking_account_order_informations.timestamp, 'weekday 0')" +
                        " = strftime('%Y-%m-%d', ?, 'weekday 0') ";
                break;
            case VaofSummaryFragment.FILTER_MONTH: // Monthly
                arg.add(date);

                selection = " SELECT SUM( no_of_order ) AS load_out_bottle  , item_code" +
                        " FROM booking_account_order_items" +
                        " JOIN booking_account_order_informations" +
                        " ON booking_account_order_informations.system_id = booking_account_order_items.system_id" +
                        " WHERE (unit =?  OR unit =? )" +
                        " AND strftime('%Y-%m', booking_account_order_informations.timestamp)" +
                        " = strftime('%Y-%m', ?) ";
                break;
        }

        String sql = selection;
        if(visit == null){
            sql += " GROUP BY item_code ORDER BY item_code";
        }else{
            // The branch condition is appended after the date condition, so the branch code is
            // added to the arguments last.
            sql += " AND branch_code =? " + " GROUP BY item_code ORDER BY item_code";
            arg.add(visit.getBranchCode());
        }

        Cursor productCursor = mDb.rawQuery(
                sql, arg.toArray(new String[0]));

        while (productCursor.moveToNext()) {
            String item_code = productCursor.getString(1);
            int quantity = productCursor.getInt(0);
            perUnit.put(item_code, quantity);
        }
        productCursor.close();

        return perUnit;
    }

    /**
     * Bottle counterpart of salesPerUnitCase. It sums sold quantity per product_item_code for uom
     * exactly "Bottle" or "BOTTLE", with the same period and branch handling.
     */
    public Map<String,Integer> salesPerUnitBottle(Visit visit, int selectedPos, String date){
        Map<String, Integer> perUnit = new HashMap<>();

        String selection;
        List<String> arg = new ArrayList<>();
        arg.add("Bottle");
        arg.add("BOTTLE");

        switch(selectedPos){
            default: // All
                selection = " SELECT SUM( quantity ) AS sales_bottle  , product_item_code" +
                        " FROM van_account_transaction_items" +
                        " JOIN van_account_transactions" +
                        " ON van_account_transactions.transaction_id = van_account_transaction_items.transaction_id" +
                        " WHERE (uom =?  OR uom =? )";
                break;
            case VaofSummaryFragment.FILTER_DAY: // Daily
                arg.add(date);
                selection = " SELECT SUM( quantity ) AS sales_bottle  , product_item_code" +
                        " FROM van_account_transaction_items" +
                        " JOIN van_account_transactions" +
                        " ON van_account_transactions.transaction_id = van_account_transaction_items.transaction_id" +
                        " WHERE (uom =?  OR uom =? )" +
                        " AND strftime('%Y-%m-%d', " + PFX_TRANSACTION + "transaction_date)" +
                        " = strftime('%Y-%m-%d', ?) ";
                break;
            case VaofSummaryFragment.FILTER_WEEK: // Weekly
                arg.add(date);
                selection = " SELECT SUM( quantity ) AS sales_bottle  , product_item_code" +
                        " FROM van_account_transaction_items" +
                        " JOIN van_account_transactions" +
                        " ON van_account_transactions.transaction_id = van_account_transaction_items.transaction_id" +
                        " WHERE (uom =?  OR uom =? )" +
                        " AND strftime('%Y-%m-%d', " + PFX_TRANSACTION + "transaction_date, 'weekday 0')" +
                        " = strftime('%Y-%m-%d', ?, 'weekday 0') ";
                break;
            case VaofSummaryFragment.FILTER_MONTH: // Monthly
                arg.add(date);

                selection = " SELECT SUM( quantity ) AS sales_bottle  , product_item_code" +
                        " FROM van_account_transaction_items" +
                        " JOIN van_account_transactions" +
                        " ON van_account_transactions.transaction_id = van_account_transaction_items.transaction_id" +
                        " WHERE (uom =?  OR uom =? )" +
                        " AND strftime('%Y-%m', " + PFX_TRANSACTION + "transaction_date)" +
                        " = strftime('%Y-%m', ?) ";
                break;
        }

        String sql = selection;
        if(visit == null){
            sql += " GROUP BY product_item_code ORDER BY product_item_code";
        }else{
            // The branch code is bound last, matching the position of its placeholder after the
            // unit and date conditions.
            sql += " AND branch_code =? " + " GROUP BY product_item_code ORDER BY product_item_code";
            arg.add(visit.getBranchCode());
        }

        Cursor productCursor = mDb.rawQuery(
                sql, arg.toArray(new String[0]));

        // Builds the item-code-to-bottles map that getLoadSummary reads. Codes with no qualifying
        // rows are absent and count as 0 there.
        while (productCursor.moveToNext()) {
            String item_code = productCursor.getString(1);
            int quantity = productCursor.getInt(0);
            perUnit.put(item_code, quantity);
        }
        productCursor.close();

        return perUnit;
    }

}
