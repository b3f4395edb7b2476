/*
 * Reads the booking app's local SQLite product catalogue and turns matching rows into product
 * objects, page counts and autocomplete suggestion strings. Each filter mode has up to three
 * queries: a 20-row page, a total count and a suggestion list. These are built by string
 * concatenation from shared fragments: stock subqueries over the temp order items, six-month
 * invoice and order subqueries, and the account product restriction from getAccountProducts. init
 * must run first, because it stores the context and the writable database in static fields that
 * the queries and the static builders read. Paged queries pass their cursor to
 * createListOfProducts or createListOfProductsLite, which attach UOMs, the client's last three
 * visits and an order-protection flag to each product; convertQuantityToSelectedUom and
 * getBaof631PastSale then work on those UOM figures.
 */
package com.renbedor.android.baof;

import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.renbedor.android.main.RenbedorDatabase;
import com.renbedor.android.util.Past631Util;
import com.renbedor.android.util.UomUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * The paged list methods treat currentLimit as a row offset and fetch the 20 rows after it, so
 * currentLimit 40 returns at most rows 41 to 60 of the sorted result. The matching count method
 * gives the total the caller pages through. Column names such as searchField are concatenated into
 * the SQL text rather than bound, so they must name an existing column of the tables in that
 * query.
 */
public class BookingDbModelOfProduct {

    /**
     * Map keys. getLast3VisitNumber fills the _DATE and _ID keys with the date and visit number of
     * the newest, second newest and third newest visit. convertQuantityToSelectedUom uses the
     * plain LAST_*_VISIT keys for the matching per-visit quantities.
     */
    public static final String LAST_FIRST_VISIT = "last_first_visit";
    public static final String LAST_FIRST_VISIT_DATE = "last_first_visit_date";
    public static final String LAST_FIRST_VISIT_ID = "last_first_visit_id";
    public static final String LAST_SECOND_VISIT = "last_second_visit";
    public static final String LAST_SECOND_VISIT_DATE = "last_second_visit_date";
    public static final String LAST_SECOND_VISIT_ID = "last_second_visit_id";
    public static final String LAST_THIRD_VISIT = "last_third_visit";
    public static final String LAST_THIRD_VISIT_DATE = "last_third_visit_date";
    public static final String LAST_THIRD_VISIT_ID = "last_third_visit_id";

    /**
     * Static handle set by init and read by every query in this class, including the static list
     * builders. Until init runs it is null, and any query call fails with a NullPointerException.
     */
    private static SQLiteDatabase mDb;
    /**
     * Context kept by init so that the static list builders can initialise the UOM and conversion
     * models and so that Past631Util can read its setting.
     */
    private static Context mContext;

    /**
     * Cursor field reused by countFilteredByDeal, countAll and countP6ActualInvoiceSales. Each of
     * them reassigns it and closes it before returning, so no open cursor is held between calls.
     */
    private Cursor mCursor;

    /**
     * Must be called before any other method. It replaces both static fields, so the context
     * passed last applies to all instances.
     */
    public static void init(Context context) {
        mContext = context;
        // Every statement in this class runs through rawQuery on this one handle.
        mDb = RenbedorDatabase.getInstance(context).getWritableDatabase();

    }


    /**
     * Searches the whole catalogue without the account restriction or the sort mode. It returns
     * rows whose searchField contains searchKey, ordered by name, and adds the stock columns so
     * that createListOfProducts can read them by name. Any exception, including one caused by a
     * bad column name, is printed, and the list returned is then empty.
     */
    protected List<BookingObjectOfProduct> getAllProducts(int currentLimit, String searchField, String searchKey,
                                                          String clientAccountCode, String branchCode, String dateToday, int btn, int pdBtn) throws SQLException {
        List<BookingObjectOfProduct> allProducts = new ArrayList<>();
        try {
            // Each aliased subquery takes the first temp order row for the item whose value is
            // neither NULL nor blank after trimming, and yields NULL when no such row exists.
            String sql = "SELECT *,"
                    + "(SELECT stock_availability FROM booking_account_order_items_temp "
                    + "WHERE booking_account_order_items_temp.item_code = products.item_code AND stock_availability NOT NULL AND LENGTH(TRIM(stock_availability )) >0 LIMIT 1) AS stock_availability,"
                    + "(SELECT stock_weight FROM booking_account_order_items_temp "
                    + "WHERE booking_account_order_items_temp.item_code = products.item_code AND stock_weight NOT NULL AND LENGTH(TRIM(stock_weight )) >0 LIMIT 1) AS stock_weight "
                    + "FROM products "
                    + "WHERE " + searchField + " LIKE ? ORDER BY name LIMIT " + currentLimit + ",20";
            // The key is wrapped in % on both sides, so it matches anywhere in the column. An
            // empty key matches every non-NULL value, and SQLite LIKE ignores ASCII case.
            Cursor cursor = mDb.rawQuery(sql, new String[]{"%" + searchKey + "%"});
            allProducts = createListOfProducts(cursor, clientAccountCode, branchCode, dateToday, btn, pdBtn);
            cursor.close();

        } catch (Exception e) {
            e.printStackTrace();
        }
        return allProducts;
    }

    /**
     * Lite search: ifNumberInMasterfile is matched anywhere in searchField, and brand is matched
     * as a prefix of the product name. The account restriction is appended, and
     * BookingMain.selectSortMode is concatenated directly after ORDER BY name, so it must be text
     * that is valid in that position. Stock values are not in this SQL; createListOfProductsLite
     * looks them up per row instead. Exceptions are printed and give an empty list.
     */
    protected List<BookingObjectOfProduct> getAllProductsLite(
            int currentLimit,
            String searchField,
            String ifNumberInMasterfile,
            String brand,
            String clientAccountCode,
            String branchCode,
            String dateToday,
            int btn,
            int pdBtn) throws SQLException {
        List<BookingObjectOfProduct> allProducts = new ArrayList<>();
        try {

            String sql = "SELECT * FROM products "
                    + "WHERE " + searchField + " LIKE ?  AND products.name LIKE ? "
                    + getAccountProducts("AND", "products", "item_code", clientAccountCode, mDb)
                    + " ORDER BY name" + BookingMain.selectSortMode + " LIMIT " + currentLimit + ",20";
            // Only two placeholders exist, because getAccountProducts inlines the account code as
            // an escaped literal. Any bound value added to the SQL must be added to this array at
            // the same position.
            Cursor cursor = mDb.rawQuery(sql, new String[]{"%" + ifNumberInMasterfile + "%", brand + "%"});
            allProducts = createListOfProductsLite(cursor, clientAccountCode, branchCode, dateToday, btn, pdBtn);
            cursor.close();

        } catch (Exception e) {
            e.printStackTrace();
        }
        return allProducts;
    }

    /**
     * Same lite search, limited to products that appear on an actual invoice of this client and
     * branch dated within the last six months, through getP6ActualInvoiceItemSubQuery. Exceptions
     * are printed and give an empty list.
     */
    protected List<BookingObjectOfProduct> getP6ActualInvoiceSales(
            int currentLimit,
            String searchField,
            String ifNumberInMasterfile,
            String brand,
            String clientAccountCode,
            String branchCode,
            String dateToday,
            int btn,
            int pdBtn) throws SQLException {
        List<BookingObjectOfProduct> allProducts = new ArrayList<>();
        try {
            String sql = "SELECT * FROM products "
                    + "WHERE " + searchField + " LIKE ?  AND products.name LIKE ?  AND products.item_code IN( "
                    + getP6ActualInvoiceItemSubQuery() + ") "
                    + getAccountProducts("AND", "products", "item_code", clientAccountCode, mDb)
                    + " ORDER BY name" + BookingMain.selectSortMode + " LIMIT " + currentLimit + ",20";
            // Values are bound in the order of the ? marks in the final text: the two LIKE
            // patterns, then the client account code and the branch code for the nested invoice
            // subquery. Concatenating with "" turns a null code into the text null rather than
            // passing null.
            Cursor cursor = mDb.rawQuery(sql, new String[]{"%" + ifNumberInMasterfile + "%", brand + "%", "" + clientAccountCode, "" + branchCode});
            allProducts = createListOfProductsLite(cursor, clientAccountCode, branchCode, dateToday, btn, pdBtn);
            cursor.close();

        } catch (Exception e) {
            e.printStackTrace();
        }
        return allProducts;
    }

    /**
     * Variant of getP6ActualInvoiceSales in which searchField must equal ifNumberInMasterfile
     * exactly rather than contain it. The invoice window, account restriction, sort mode, page
     * size and bind order are the same.
     */
    protected List<BookingObjectOfProduct> getP6ActualInvoiceSalesForDropdownClicked(
            int currentLimit,
            String searchField,
            String ifNumberInMasterfile,
            String brand,
            String clientAccountCode,
            String branchCode,
            String dateToday,
            int btn,
            int pdBtn) throws SQLException {
        List<BookingObjectOfProduct> allProducts = new ArrayList<>();
        try {

            String sql = "SELECT * FROM products "
                    + "WHERE " + searchField + "= ? AND products.name LIKE ?  AND products.item_code IN( "
                    + getP6ActualInvoiceItemSubQuery() + ") "
                    + getAccountProducts("AND", "products", "item_code", clientAccountCode, mDb)
                    + " ORDER BY name" + BookingMain.selectSortMode + " LIMIT " + currentLimit + ",20";
            Cursor cursor = mDb.rawQuery(sql, new String[]{ifNumberInMasterfile, brand + "%", "" + clientAccountCode, "" + branchCode});
            allProducts = createListOfProductsLite(cursor, clientAccountCode, branchCode, dateToday, btn, pdBtn);
            cursor.close();

        } catch (Exception e) {
            e.printStackTrace();
        }
        return allProducts;
    }

    /**
     * Returns an IN-list subquery of product codes from actual_invoice_items whose invoice number
     * belongs to the six-month invoice set. A product invoiced several times appears several
     * times, which IN tolerates. It carries the two placeholders of getP6ActualInvoiceSubQuery, so
     * every caller must bind the client account code and then the branch code at that point in the
     * text.
     */
    private String getP6ActualInvoiceItemSubQuery() {
        String item = "SELECT product_code FROM actual_invoice_items "
                + "WHERE system_invoice_number IN (" + getP6ActualInvoiceSubQuery() + ")";
        return item;
    }

    // Placeholders: client account code, then branch code
    private String getP6ActualInvoiceSubQuery() {
        // strftime rewrites invoice_date to YYYY-MM-DD before the text comparison with date('now',
        // '-6 month'), so a stored value with a time part still compares by day. A value strftime
        // cannot parse becomes NULL, and that row is dropped.
        String invoice = "SELECT system_invoice_number FROM actual_invoices "
                + "WHERE client_account_code = ? AND branch_code = ?"
                + " AND strftime('%Y-%m-%d', invoice_date) >= date('now', '-6 month')";
        return invoice;
    }


    /**
     * Lite search in which filter names the column that must equal searchKey exactly and brand is
     * a name prefix. Otherwise it matches getAllProductsLite, including the account restriction,
     * sort mode and 20-row page.
     */
    protected List<BookingObjectOfProduct> getAllProductsLiteForDropdownClicked(
            int currentLimit,
            String filter,
            String searchKey,
            String brand,
            String clientAccountCode,
            String branchCode,
            String dateToday,
            int btn,
            int pdBtn) throws SQLException {

        List<BookingObjectOfProduct> allProducts = new ArrayList<>();
        try {


            String sql = "SELECT * FROM products "
                    + "WHERE " + filter + "= ? AND products.name LIKE ? "
                    + getAccountProducts("AND", "products", "item_code", clientAccountCode, mDb)
                    + " ORDER BY name" + BookingMain.selectSortMode + " LIMIT " + currentLimit + ",20";
            Cursor cursor = mDb.rawQuery(sql, new String[]{searchKey, brand + "%"});
            allProducts = createListOfProductsLite(cursor, clientAccountCode, branchCode, dateToday, btn, pdBtn);
            cursor.close();

        } catch (Exception e) {
            e.printStackTrace();
        }
        return allProducts;
    }

    /**
     * Products that are conditions of the given deal, with searchKey anywhere in filter,
     * restricted to the account's products and paged. The stock columns are selected in SQL and
     * the objects are built by createListOfProducts, so no per-row stock query runs. Exceptions
     * are printed and give an empty list.
     */
    List<BookingObjectOfProduct> getProductsFilteredByDeal(int currentLimit, String filter, String searchKey,
                                                           String clientAccountCode, String branchCode, String dealCode, String dateToday, int btn,
                                                           int pdBtn) throws SQLException {
        List<BookingObjectOfProduct> products = new ArrayList<>();
        try {

            String sql = "SELECT *,"
                    + "(SELECT stock_availability FROM booking_account_order_items_temp "
                    + "WHERE booking_account_order_items_temp.item_code = products.item_code AND stock_availability NOT NULL AND LENGTH(TRIM(stock_availability )) >0 LIMIT 1) AS stock_availability,"
                    + "(SELECT stock_weight FROM booking_account_order_items_temp "
                    + "WHERE booking_account_order_items_temp.item_code = products.item_code AND stock_weight NOT NULL AND LENGTH(TRIM(stock_weight )) >0 LIMIT 1) AS stock_weight "
                    + "FROM products WHERE " + filter + " LIKE ? " + " AND products.item_code IN (SELECT deals_conditions.product_code FROM deals_conditions "
                    + "WHERE deals_conditions.deal_code = ?)" + getAccountProducts("AND", "products", "item_code", clientAccountCode, mDb) + " ORDER BY name" + BookingMain.selectSortMode + " LIMIT " + currentLimit + ",20";
            // Bind order: the contains pattern, then dealCode for the deals_conditions subquery.
            // The account clause adds no placeholder.
            Cursor cursor = mDb.rawQuery(sql, new String[]{"%" + searchKey + "%", dealCode});
            products = createListOfProducts(cursor, clientAccountCode, branchCode, dateToday, btn, pdBtn);
            cursor.close();

        } catch (Exception e) {
            e.printStackTrace();
        }
        return products;
    }

    /**
     * Counts the rows a deal search pages through. Here searchKey is the column name concatenated
     * into the SQL, filterKey is the text matched anywhere in that column, and searchCategory is a
     * name prefix. Trace: filterKey "am", searchKey "brand" and searchCategory "" give brand LIKE
     * '%am%' AND name LIKE '%', which also drops products whose name is NULL.
     */
    protected int countFilteredByDeal(String filterKey, String searchKey, String dealCode, String searchCategory, String clientAccountCode) {
        int count = 0;
        String where = "Select count(*) FROM products WHERE " + searchKey + " LIKE ? "
                + " AND products.name LIKE ? "
                + " AND products.item_code IN (SELECT deals_conditions.product_code FROM deals_conditions "
                + "WHERE deals_conditions.deal_code = ?)"
                + getAccountProducts("AND", "products", "item_code", clientAccountCode, mDb);

        mCursor = mDb.rawQuery(where, new String[]{"%" + filterKey + "%", searchCategory + "%", dealCode});
        // COUNT(*) always yields exactly one row, so the loop runs once and count takes that
        // value.
        if (mCursor.moveToFirst()) {
            do {
                count = mCursor.getInt(0);
            } while (mCursor.moveToNext());
        }
        mCursor.close();
        return count;
    }


    /**
     * Gets the dates and visit numbers of the client's last 3 visits.
     */
    protected static HashMap<String, String> getLast3VisitNumber(String clientAccountCode, String branchCode) {
        // Position of the current row, where 0 is the newest visit; it selects which pair of map
        // keys is filled.
        int counter = 0;

        // Grouping by visit_number gives one row per visit even when a visit has several
        // information rows. Ordering by the day-formatted timestamp, newest first, with LIMIT 3
        // keeps the three newest visits.
        Cursor cursor = mDb.rawQuery("SELECT \tstrftime('%Y-%m-%d',timestamp) as timestamp,visit_number FROM booking_account_order_informations "
                + "WHERE client_account_code = ? AND branch_code=? GROUP BY visit_number ORDER BY timestamp DESC LIMIT 3", new String[]{clientAccountCode, branchCode});
        HashMap<String, String> lastVisit = new HashMap<>();
        // With fewer than three visits the later keys are absent rather than null. Two visits fill
        // only the FIRST and SECOND keys, and no visit gives an empty map, so readers must allow
        // for missing entries.
        if (cursor.moveToFirst()) {
            do {
                if (counter == 0) {
                    lastVisit.put(LAST_FIRST_VISIT_DATE, cursor.getString(cursor.getColumnIndex("timestamp")));
                    lastVisit.put(LAST_FIRST_VISIT_ID, cursor.getString(cursor.getColumnIndex("visit_number")));
                } else if (counter == 1) {
                    lastVisit.put(LAST_SECOND_VISIT_DATE, cursor.getString(cursor.getColumnIndex("timestamp")));
                    lastVisit.put(LAST_SECOND_VISIT_ID, cursor.getString(cursor.getColumnIndex("visit_number")));
                } else if (counter == 2) {
                    lastVisit.put(LAST_THIRD_VISIT_DATE, cursor.getString(cursor.getColumnIndex("timestamp")));
                    lastVisit.put(LAST_THIRD_VISIT_ID, cursor.getString(cursor.getColumnIndex("visit_number")));
                }
                counter++; // Used with HashMap keys. Counts the # of visits
            } while (cursor.moveToNext());
        }
        cursor.close();
        return lastVisit;
    }

    /**
     * Counts the products matching the search.
     */
    protected int countAll(String key, String searchKey, String searchCategory, String clientAccountCode) {
        // Count for the lite search: key matched anywhere in the searchKey column, searchCategory
        // as a name prefix, and the same account restriction. For the same inputs it counts the
        // rows getAllProductsLite pages through.
        int count = 0;
        String where = "Select count(*) FROM products WHERE " + searchKey + " LIKE ? AND products.name LIKE ? "
                + getAccountProducts("AND", "products", "item_code", clientAccountCode, mDb);

        mCursor = mDb.rawQuery(where, new String[]{"%" + key + "%", searchCategory + "%"});
        if (mCursor.moveToFirst()) {
            do {
                count = mCursor.getInt(0);
            } while (mCursor.moveToNext());
        }
        mCursor.close();
        return count;
    }

    /**
     * Count matching getP6ActualInvoiceSales: the same contains and prefix tests plus the
     * six-month invoice subquery, whose client and branch placeholders are bound after the two
     * patterns.
     */
    protected int countP6ActualInvoiceSales(String key, String searchKey, String searchCategory, String clientAccountCode, String branchCode) {
        int count = 0;
        String where = "Select count(*) FROM products WHERE " + searchKey + " LIKE ? AND products.name LIKE ? "
                + " AND products.item_code IN( " + getP6ActualInvoiceItemSubQuery() + ") "
                + getAccountProducts("AND", "products", "item_code", clientAccountCode, mDb);

        mCursor = mDb.rawQuery(where, new String[]{"%" + key + "%", searchCategory + "%", "" + clientAccountCode, "" + branchCode});
        if (mCursor.moveToFirst()) {
            do {
                count = mCursor.getInt(0);
            } while (mCursor.moveToNext());
        }
        mCursor.close();
        return count;
    }

    /**
     * Products linked to one product group through pg_products, with the contains test on
     * searchField, searchCategory as a name prefix, the account restriction, the sort mode and a
     * 20-row page. Errors are not caught here, so a SQL error from rawQuery or a JSONException
     * from createListOfProducts reaches the caller.
     */
    List<BookingObjectOfProduct> getProductsByProductGroup(
            int currentLimit,
            String ifNumberInMasterfile,
            String searchField,
            String brand,
            String clientAccountCode,
            String branchCode,
            int year,
            String dateToday,
            int productGroupOnlineId,
            int btn,
            int pdBtn,
            String searchCategory) throws JSONException {
        // GROUP BY products.item_code folds the duplicate rows the two joins produce when a
        // product is linked to the group more than once, so each product appears once per page.
        String sql = "SELECT products.*," + stockAvailabilityQuery() + "," + stockWeightQuery() + " FROM products "
                + "JOIN pg_products ON (pg_products.item_code = products.item_code)"
                + " JOIN product_groups ON (product_groups.online_id = pg_products.product_group_id) "
                + "WHERE products." + searchField + " LIKE ? AND products.name LIKE ? "
                + " AND product_groups.online_id = ?"
                + getAccountProducts("AND", "products", "item_code", clientAccountCode, mDb)
                + " GROUP BY products.item_code ORDER BY products.name" + BookingMain.selectSortMode + " LIMIT " + currentLimit + ",20";
        // The group id is appended to "" because rawQuery binds only strings.
        Cursor cursor = mDb.rawQuery(sql, new String[]{"%" + ifNumberInMasterfile + "%", searchCategory + "%", productGroupOnlineId + ""});
        List<BookingObjectOfProduct> listOfProducts = createListOfProducts(cursor, clientAccountCode, branchCode, dateToday, btn, pdBtn);
        cursor.close();

        return listOfProducts;
    }

    /**
     * Counts join rows for one product group with s anywhere in the type column. There is no
     * name-prefix test, and the ORDER BY has no effect on a single COUNT row.
     */
    int countByProductGroup(String s, String type, String system_id, int productGroupOnlineId, String clientAccountCode) {
        int count = 0;


        String sql = "SELECT COUNT(*) FROM products "
                + "JOIN pg_products ON (pg_products.item_code = products.item_code)"
                + " JOIN product_groups ON (product_groups.online_id = pg_products.product_group_id) "
                + "WHERE products." + type + " LIKE ? "
                + " AND product_groups.online_id = ?"
                + getAccountProducts("AND", "products", "item_code", clientAccountCode, mDb)
                + " ORDER BY products.name";

        Cursor cursor = mDb.rawQuery(sql, new String[]{"%" + s + "%", productGroupOnlineId + ""});
        if (cursor.moveToFirst()) {
            count = cursor.getInt(0);
        }
        cursor.close();
        return count;
    }


    /**
     * Products of one exact brand, with searchBrand compared using =, plus the contains and
     * name-prefix tests, the account restriction, the sort mode and a 20-row page. Objects are
     * built by createListOfProducts, so JSONException and SQL errors propagate to the caller.
     */
    List<BookingObjectOfProduct> getProductsByBrand(
            int currentLimit,
            String ifNumberInMasterfile,
            String searchField,
            String searchBrand,
            String clientAccountCode,
            String branchCode,
            String dateToday,
            int btn,
            int pdBtn,
            String searchCategory) throws JSONException {
        String sql = "SELECT *,"
                + stockAvailabilityQuery()
                + "," + stockWeightQuery()
                + " FROM products WHERE products." + searchField + " LIKE ? "
                + " AND products.name LIKE ? "
                + " AND brand = ?"
                + getAccountProducts("AND", "products", "item_code", clientAccountCode, mDb)
                + " ORDER BY products.name" + BookingMain.selectSortMode + " LIMIT " + currentLimit + ", 20";

        Cursor cursor = mDb.rawQuery(sql, new String[]{"%" + ifNumberInMasterfile + "%", searchCategory + "%", searchBrand});
        List<BookingObjectOfProduct> listOfProducts = createListOfProducts(cursor, clientAccountCode, branchCode, dateToday, btn, pdBtn);
        cursor.close();
        return listOfProducts;
    }

    /**
     * Products of one principal that appear on this client's and branch's invoices from the last
     * six months. They are sorted by their summed invoice price, highest first, instead of by
     * name, and the page size is still 20.
     */
    List<BookingObjectOfProduct> getProductsByPrincipalSales(
            int currentLimit,
            String ifNumberInMasterfile,
            String searchField,
            String searchPrinSales,
            String clientAccountCode,
            String branchCode,
            String dateToday,
            int btn,
            int pdBtn,
            String searchCategory) throws JSONException {

        // getPrincipalPrice adds a computed price column to each row, and ORDER BY price uses that
        // alias. Because the select list comes first in the text, its two placeholders come before
        // those in the WHERE clause.
        String sql = "SELECT *,"
                + stockAvailabilityQuery()
                + "," + stockWeightQuery()
                + "," + getPrincipalPrice()
                + " FROM products WHERE products." + searchField + " LIKE ? "
                + " AND products.name LIKE ? "
                + " AND principal = ? "
                + "AND item_code IN " + getPrincipalProductCode()
                + getAccountProducts("AND", "products", "item_code", clientAccountCode, mDb)
                + " ORDER BY price DESC " + " LIMIT " + currentLimit + ", 20";

        // Seven values in text order: client and branch for the price subquery, the contains
        // pattern, the name prefix, the principal, then client and branch again for the
        // product-code subquery. Trace: a product invoiced twice in the window at 100 and 50 gets
        // price 150 and sorts above a product with 120.
        Cursor cursor = mDb.rawQuery(sql, new String[]{clientAccountCode, branchCode, "%" + ifNumberInMasterfile + "%", searchCategory + "%", searchPrinSales, clientAccountCode, branchCode});
        List<BookingObjectOfProduct> listOfProducts = createListOfProducts(cursor, clientAccountCode, branchCode, dateToday, btn, pdBtn);
        cursor.close();
        return listOfProducts;
    }

    /**
     * Count for the principal search without the name-prefix test. Four values are bound: the
     * contains pattern, the principal, then client and branch for getPrincipalProductCode.
     */
    int countByPrincipalSales(String s, String type, String searchPrinSales,
                              String clientAccountCode,
                              String branchCode) {
        int count = 0;
        String sql = "SELECT COUNT(*) FROM products WHERE " + type + " LIKE ? "
                + " AND principal = ? " + "AND item_code IN " + getPrincipalProductCode()
                + getAccountProducts("AND", "products", "item_code", clientAccountCode, mDb);

        Cursor cursor = mDb.rawQuery(sql, new String[]{"%" + s + "%", searchPrinSales, clientAccountCode, branchCode});
        if (cursor.moveToFirst()) {
            count = cursor.getInt(0);
        }
        cursor.close();
        return count;

    }

    /**
     * Counts products of one exact brand with s anywhere in the type column, restricted to the
     * account's products. The ORDER BY does not change a COUNT.
     */
    int countByBrand(String s, String type, String brand, String code) {
        int count = 0;
        // code is the account code.
        String sql = "SELECT COUNT(*) FROM products WHERE " + type + " LIKE ? " + " AND brand =? " + getAccountProducts("AND", "products", "item_code", code, mDb) + " ORDER BY products.name";
        Cursor cursor = mDb.rawQuery(sql, new String[]{"%" + s + "%", brand});
        if (cursor.moveToFirst()) {
            count = cursor.getInt(0);
        }
        cursor.close();
        return count;
    }


    /**
     * Returns up to 20 distinct values of queryField that contain queryParam. The code argument is
     * passed to getInformationFilterCondition. When it equals one of that method's labels it
     * becomes an extra condition; any other string becomes 1, which keeps every row.
     */
    List<String> getAllProductsForSuggestion(String queryField, String queryParam, String code) {
        String sql = "SELECT DISTINCT(" + queryField + ") " +
                " FROM products" +
                " WHERE " + queryField + " LIKE ? " +
                " AND " + getInformationFilterCondition(null, code) +
                " ORDER BY " + queryField +
                " LIMIT 20";

        Cursor cursor = mDb.rawQuery(sql, new String[]{"%" + queryParam + "%"});
        List<String> suggestions = new ArrayList<>();
        if (cursor.moveToFirst()) {
            do {
                suggestions.add(cursor.getString(0));
            } while (cursor.moveToNext());
        }
        cursor.close();
        return suggestions;
    }

    /**
     * Suggestions limited to products invoiced to this client and branch in the last six months.
     * Three values are bound: the contains pattern, then the client account code and the branch
     * code for the nested invoice subquery, in that order whatever the order of this method's
     * parameters.
     */
    List<String> getAllProductsWithP6ActualInvoiceSalesSuggestion(String queryField, String queryParam, String branchCode, String clientAccountCode, String code) {
        String sql = "SELECT DISTINCT(" + queryField + ") " +
                " FROM products" +
                " WHERE " + queryField + " LIKE ? " +
                " AND item_code IN( " + getP6ActualInvoiceItemSubQuery() + ") " +
                " AND " + getInformationFilterCondition(null, code) +
                " ORDER BY " + queryField +
                " LIMIT 20";

        Cursor cursor = mDb.rawQuery(sql, new String[]{"%" + queryParam + "%", "" + clientAccountCode, "" + branchCode});
        List<String> suggestions = new ArrayList<>();
        if (cursor.moveToFirst()) {
            do {
                suggestions.add(cursor.getString(0));
            } while (cursor.moveToNext());
        }
        cursor.close();
        return suggestions;
    }

    /**
     * Distinct suggestion values from products in one product group, filtered by the information
     * label in account_code. There is no LIMIT, so every match is returned.
     */
    List<String> getProductsWithProductGroupForSuggestion(String queryField, String queryParam, String code, int productGroupOnlineId, String account_code) {
        String sql = "SELECT DISTINCT(products." + queryField + ") " +
                " FROM products" +
                " JOIN pg_products ON (pg_products.item_code = products.item_code)" +
                " JOIN product_groups ON (product_groups.online_id = pg_products.product_group_id)" +
                " WHERE products." + queryField + " LIKE ?" +
                " AND product_groups.online_id = ?" +
                " AND " + getInformationFilterCondition(null, account_code) +
                " ORDER BY products." + queryField;

        Cursor cursor = mDb.rawQuery(sql, new String[]{"%" + queryParam + "%", productGroupOnlineId + ""});
        List<String> suggestions = new ArrayList<>();
        if (cursor.moveToFirst()) {
            do {
                suggestions.add(cursor.getString(0));
            } while (cursor.moveToNext());
        }
        cursor.close();
        return suggestions;
    }

    /**
     * Suggestions from products that have a row in back_order_temp, joined on product_code.
     * DISTINCT removes repeats when a product has several back-order rows, and no LIMIT applies.
     */
    List<String> getBackOrderProductsSuggestion(String queryField, String queryParam, String code) {
        String sql = "SELECT DISTINCT(products." + queryField + ") " +
                " FROM products" +
                " JOIN back_order_temp ON back_order_temp.product_code = products.item_code" +
                " WHERE products." + queryField + " LIKE ? " +
                " AND " + getInformationFilterCondition(null, code) +
                " ORDER BY products." + queryField;

        Cursor cursor = mDb.rawQuery(sql, new String[]{"%" + queryParam + "%"});
        List<String> suggestions = new ArrayList<>();
        if (cursor.moveToFirst()) {
            do {
                suggestions.add(cursor.getString(0));
            } while (cursor.moveToNext());
        }
        cursor.close();
        return suggestions;
    }

    /**
     * Suggestions for one exact brand, which arrives as searchCategory and is bound to brand = ?.
     * account_code is the information label, and at most 20 values come back.
     */
    List<String> getProductsWithBrandForSuggestion(String queryField, String queryParam, String searchCategory, String account_code) {
        String sql = "SELECT DISTINCT(" + queryField + ") " +
                " FROM products" +
                " WHERE " + queryField + " LIKE ? " +
                " AND brand = ? " +
                " AND " + getInformationFilterCondition(null, account_code) +
                " ORDER BY " + queryField +
                " LIMIT 20";

        Cursor cursor = mDb.rawQuery(sql, new String[]{"%" + queryParam + "%", searchCategory});
        List<String> suggestions = new ArrayList<>();
        if (cursor.moveToFirst()) {
            do {
                suggestions.add(cursor.getString(0));
            } while (cursor.moveToNext());
        }
        cursor.close();
        return suggestions;
    }

    /**
     * Suggestions limited to a given set of item codes. The first bound value is the contains
     * pattern and the rest are the codes, one per placeholder from makePlaceholders, so the array
     * order must match the text order. Trace: value "ta" with codes A and B gives params {"%ta%",
     * "A", "B"} and IN ( ?,? ).
     */
    List<String> getProductsInGeographicUpsellForSuggestion(String field, String value, ArrayList<String> subPoolProducts, String code) {
        ArrayList<String> queryParams = new ArrayList<>();
        // In a format string %% produces a literal %. With an empty code list only this value is
        // bound and the SQL holds an empty IN ( ), which SQLite accepts and which matches no row,
        // so the result is empty.
        queryParams.add(String.format("%%%s%%", value));
        queryParams.addAll(subPoolProducts);
        String[] params = queryParams.toArray(new String[queryParams.size()]);

        String sql = "SELECT DISTINCT(" + field + ")" +
                " FROM products" +
                " WHERE " + field + " LIKE ? " +
                " AND item_code IN ( " + makePlaceholders(subPoolProducts.size()) + " ) " +
                " AND " + getInformationFilterCondition(null, code) +
                " ORDER BY " + field +
                " LIMIT 20";

        Cursor cursor = mDb.rawQuery(sql, params);
        List<String> suggestions = new ArrayList<>();
        if (cursor.moveToFirst()) {
            do {
                suggestions.add(cursor.getString(0));
            } while (cursor.moveToNext());
        }
        cursor.close();
        return suggestions;
    }

    /**
     * Built the same way as the geographic upsell suggestions, with remainingProducts as the
     * allowed item codes. An empty list matches nothing.
     */
    List<String> getProductsInMissedTopAndSkuUpsellForSuggestion(String field, String value, ArrayList<String> remainingProducts, String code) {
        ArrayList<String> queryParams = new ArrayList<>();
        queryParams.add(String.format("%%%s%%", value));
        queryParams.addAll(remainingProducts);
        String[] params = queryParams.toArray(new String[queryParams.size()]);

        String sql = "SELECT DISTINCT(" + field + ")" +
                " FROM products" +
                " WHERE " + field + " LIKE ? " +
                " AND item_code IN ( " + makePlaceholders(remainingProducts.size()) + " ) " +
                " AND " + getInformationFilterCondition(null, code) +
                " ORDER BY " + field +
                " LIMIT 20";

        Cursor cursor = mDb.rawQuery(sql, params);
        List<String> suggestions = new ArrayList<>();
        if (cursor.moveToFirst()) {
            do {
                suggestions.add(cursor.getString(0));
            } while (cursor.moveToNext());
        }
        cursor.close();

        return suggestions;
    }

    /**
     * Builds n comma-separated question marks for an IN list: 3 gives ?,?,? and 1 gives ?. A
     * length of zero or less returns an empty string.
     */
    private String makePlaceholders(int len) {
        if (len < 1) {
            return "";
        } else {
            // The capacity 2n-1 is the exact final length, n marks plus n-1 commas, so 3 gives 5
            // characters.
            StringBuilder sb = new StringBuilder(len * 2 - 1);
            sb.append("?");
            for (int i = 1; i < len; i++) {
                sb.append(",?");
            }
            return sb.toString();
        }
    }


    /**
     * Suggestions from products of one principal, passed as searchCategory, that appear on this
     * client's and branch's invoices within six months. Four values are bound: the pattern, the
     * principal, the client and the branch. code is the information label.
     */
    List<String> getProductsWithPrincipalSalesForSuggestion(String queryField, String queryParam, String searchCategory,
                                                            String clientAccountCode,
                                                            String branchCode, String code) {

        String sql = "SELECT DISTINCT(" + queryField + ") " +
                " FROM products" +
                " WHERE " + queryField + " LIKE ? " +
                " AND principal = ? " +
                " AND item_code IN " + getPrincipalProductCode() +
                " AND " + getInformationFilterCondition(null, code) +
                " ORDER BY " + queryField +
                " LIMIT 20";

        Cursor cursor = mDb.rawQuery(sql, new String[]{"%" + queryParam + "%", searchCategory, clientAccountCode, branchCode});
        List<String> suggestions = new ArrayList<>();
        if (cursor.moveToFirst()) {
            do {
                suggestions.add(cursor.getString(0));
            } while (cursor.moveToNext());
        }
        cursor.close();
        return suggestions;
    }


    /**
     * Suggestions from products that have at least one temp order line with a positive
     * no_of_order. The LIKE test sits in the ON clause, which filters the same rows a WHERE would
     * for an inner join. The result column is aliased to the bare column name so that it can be
     * read back by name.
     */
    List<String> getProductsWithOrderForSuggestion(String columnName, String key) {

        String sql = "SELECT DISTINCT(products." + columnName + ") AS " + columnName + " " +
                " FROM products JOIN (" +
                " SELECT DISTINCT (booking_account_order_items_temp.item_code)" +
                " FROM booking_account_order_items_temp" +
                " WHERE no_of_order > 0" +
                ") AS booking_account_order_items_temp" +
                " ON products.item_code = booking_account_order_items_temp.item_code " +
                " AND products." + columnName + " LIKE ? " +
                " ORDER BY products." + columnName +
                " LIMIT 20";

        Cursor cursor = mDb.rawQuery(sql, new String[]{"%" + key + "%"});
        List<String> suggestions = new ArrayList<>();
        if (cursor.moveToFirst()) {
            do {
                suggestions.add(cursor.getString(cursor.getColumnIndex(columnName)));
            } while (cursor.moveToNext());
        }
        cursor.close();
        return suggestions;
    }

    /**
     * Filters by the summed trade inventory of each item's temp order lines. The CASE has no ELSE,
     * so negative values become NULL and SUM skips them. An item whose values are all negative
     * sums to NULL and fails both tests. Trace: values -1, 0 and 3 sum to 3 and match "Trade
     * inventory > 0"; values 0 and 0 sum to 0 and match "Trade inventory = 0".
     */
    List<String> getProductsWithTradeInventoryForSuggestion(String columnName, String key, String trade_inventory) {

        // Any other label leaves wHaving empty, so no HAVING clause is added and every item with a
        // temp order line qualifies.
        String wHaving = "";
        if (trade_inventory.equals("Trade inventory = 0"))
            wHaving = " HAVING SUM(CASE WHEN trade_inventory >= 0 THEN trade_inventory END) = 0";
        else if (trade_inventory.equals("Trade inventory > 0"))
            wHaving = " HAVING SUM(CASE WHEN trade_inventory >= 0 THEN trade_inventory END) > 0";

        String sql = "SELECT DISTINCT(products." + columnName + ") AS " + columnName + " " +
                " FROM products JOIN (" +
                " SELECT DISTINCT (booking_account_order_items_temp.item_code)" +
                " FROM booking_account_order_items_temp" +
                " GROUP BY item_code"
                + wHaving
                + ") AS booking_account_order_items_temp" +
                " ON products.item_code = booking_account_order_items_temp.item_code" +
                " WHERE products." + columnName + " LIKE ? " +
                " ORDER BY products." + columnName +
                " LIMIT 20";

        Cursor cursor = mDb.rawQuery(sql, new String[]{"%" + key + "%"});
        List<String> suggestions = new ArrayList<>();
        if (cursor.moveToFirst()) {
            do {
                suggestions.add(cursor.getString(cursor.getColumnIndex(columnName)));
            } while (cursor.moveToNext());
        }
        cursor.close();
        return suggestions;
    }

    /**
     * Suggestions from products whose temp order lines carry the chosen stock availability. The
     * no-stock constant selects stock_availability 1 and the with-stock constant selects 2, the
     * same codes getInformationFilterCondition uses for its stock availability labels.
     */
    List<String> getProductsWithStockAvailabilityForSuggestion(String columnName, String key, int stockAvailability) {

        String wHaving = "";
        if (stockAvailability == BookingDbModelOfItemTemp.STOCK_AVAILABILITY_NO_STOCK_INT)
            wHaving = "stock_availability = 1";
        else if (stockAvailability == BookingDbModelOfItemTemp.STOCK_AVAILABILITY_WITH_STOCK_INT)
            wHaving = "stock_availability = 2";

        String sql = "SELECT DISTINCT(products." + columnName + ") AS " + columnName + " " +
                " FROM products JOIN (" +
                " SELECT DISTINCT (booking_account_order_items_temp.item_code)" +
                " FROM booking_account_order_items_temp" +
                " WHERE "
                + wHaving
                + " GROUP BY booking_account_order_items_temp.item_code"
                + ") AS booking_account_order_items_temp" +
                " ON products.item_code = booking_account_order_items_temp.item_code" +
                " WHERE products." + columnName + " LIKE ? " +
                " ORDER BY products." + columnName +
                " LIMIT 20";

        Cursor cursor = mDb.rawQuery(sql, new String[]{"%" + key + "%"});
        List<String> suggestions = new ArrayList<>();
        if (cursor.moveToFirst()) {
            do {
                suggestions.add(cursor.getString(cursor.getColumnIndex(columnName)));
            } while (cursor.moveToNext());
        }
        cursor.close();
        return suggestions;
    }

    /**
     * Suggestions by stock weight code 1, 2 or 3, the codes that getInformationFilterCondition
     * maps from the low, medium and high labels. Unlike the neighbouring suggestion methods, the
     * search text comes before columnName in the parameter list.
     */
    List<String> getProductsWithStockWeightForSuggestion(String key, String columnName, int productWeight) {

        String wHaving = "";
        if (productWeight == 1)
            wHaving = "stock_weight = 1";
        else if (productWeight == 2)
            wHaving = "stock_weight = 2";
        else if (productWeight == 3)
            wHaving = "stock_weight = 3";

        String sql = "SELECT DISTINCT(products." + columnName + ") AS " + columnName + " " +
                " FROM products JOIN (" +
                " SELECT DISTINCT (booking_account_order_items_temp.item_code)" +
                " FROM booking_account_order_items_temp" +
                " WHERE " + wHaving +
                " GROUP BY booking_account_order_items_temp.item_code" +
                ") AS booking_account_order_items_temp" +
                " ON products.item_code = booking_account_order_items_temp.item_code" +
                " WHERE products." + columnName + " LIKE ? " +
                " ORDER BY products." + columnName +
                " LIMIT 20";

        Cursor cursor = mDb.rawQuery(sql, new String[]{"%" + key + "%"});
        List<String> suggestions = new ArrayList<>();
        if (cursor.moveToFirst()) {
            do {
                suggestions.add(cursor.getString(cursor.getColumnIndex(columnName)));
            } while (cursor.moveToNext());
        }
        cursor.close();
        return suggestions;
    }

    /**
     * Select-list fragment: the first stock_availability value in the temp order items that is
     * neither NULL nor blank for the outer products row, or NULL if there is none. item_code is
     * unqualified, so inside this subquery it refers to the temp table's column. LIMIT 1 without
     * ORDER BY takes whichever qualifying row SQLite reads first.
     */
    private static String stockAvailabilityQuery() {
        String column = "(SELECT stock_availability FROM booking_account_order_items_temp " +
                "WHERE item_code = products.item_code AND stock_availability NOT NULL AND LENGTH(TRIM(stock_availability )) >0 LIMIT 1) AS stock_availability";
        return column;
    }

    /**
     * Select-list fragment giving, per product, the sum of price over its invoice items on the
     * invoices from getActualSystemInvoice, aliased as price. A product with no such item gets
     * NULL. The fragment carries that subquery's client and branch placeholders, which the caller
     * must bind at the point where the fragment sits in the text.
     */
    private static String getPrincipalPrice() {
        String query = "(SELECT SUM(price) FROM actual_invoice_items"
                + " WHERE system_invoice_number IN (" + getActualSystemInvoice() + ")"
                + " AND product_code = products.item_code GROUP BY product_code) AS price";
        return query;
    }


    /**
     * Parenthesised IN list of product codes invoiced on the six-month invoices; callers write IN
     * directly before it. It has two placeholders: the client account code, then the branch code.
     */
    private static String getPrincipalProductCode() {
        String query = "(SELECT product_code FROM actual_invoice_items WHERE system_invoice_number IN ("
                + getActualSystemInvoice() + "))";
        return query;
    }

    /**
     * Invoice numbers of one client and branch dated within six months. Unlike
     * getP6ActualInvoiceSubQuery, invoice_date is compared as stored, so the comparison works by
     * date only when the stored text begins with YYYY-MM-DD.
     */
    private static String getActualSystemInvoice() {
        String query = "SELECT system_invoice_number FROM actual_invoices WHERE client_account_code =? "
                + " AND branch_code =? "
                + " AND invoice_date >= date('now', '-6 month')";
        return query;
    }

    /**
     * Counterpart of stockAvailabilityQuery for stock_weight: the first non-blank value for the
     * product, or NULL.
     */
    private static String stockWeightQuery() {
        String column = "(SELECT stock_weight FROM booking_account_order_items_temp " +
                "WHERE item_code = products.item_code AND stock_weight NOT NULL AND LENGTH(TRIM(stock_weight )) >0 LIMIT 1) AS stock_weight";
        return column;
    }

    /**
     * Promo tags of one product for an account, matched either by classification id or by
     * classification code, and valid today or without a start date. Each matching tag row gives
     * one object, and only the product name, code, promotion type, description and classification
     * id are copied into it.
     */
    List<BookingObjectOfPromoTag> getPromoTag(String productCode, int accountClassification, String accountClassCode) {
        List<BookingObjectOfPromoTag> list = new ArrayList<>();

        // A tag is current when today lies between validity_start and validity_end inclusive, both
        // cut to YYYY-MM-DD. A NULL or empty validity_start makes the tag current whatever
        // validity_end holds.
        String sql = "SELECT product_name," +
                "product_code," +
                "type_of_promotion," +
                "description," +
                "classification_id," +
                "classification_code," +
                "validity_start," +
                "validity_end" +
                " FROM promo_tags WHERE product_code = ? AND (classification_id = ? " +
                "OR classification_code = ? ) AND ((strftime('%Y-%m-%d',validity_start ) <= strftime('%Y-%m-%d', date('now'))  " +
                "AND strftime('%Y-%m-%d',validity_end ) >= strftime('%Y-%m-%d', date('now'))) " +
                "OR (validity_start IS NULL OR validity_start == '' ))";

        // The numeric classification is bound as text, and appending "" to accountClassCode turns
        // null into the text null.
        Cursor cursor = mDb.rawQuery(sql, new String[]{productCode, accountClassification + "", accountClassCode + ""});
        // On a fresh cursor moveToNext moves to the first row, so this loop visits every row and
        // ends at once on an empty result.
        while (cursor.moveToNext()) {
            BookingObjectOfPromoTag objectOfPromoTag = new BookingObjectOfPromoTag();
            objectOfPromoTag.productName = cursor.getString(0);
            objectOfPromoTag.productCode = cursor.getString(1);
            objectOfPromoTag.typeOfPromotion = cursor.getString(2);
            objectOfPromoTag.description = cursor.getString(3);
            objectOfPromoTag.accountClassificationId = cursor.getInt(4);
            list.add(objectOfPromoTag);
        }
        cursor.close();
        return list;
    }

    /**
     * Categorisations of one product for one account classification code. They are current under
     * the same rule as promo tags: today inside the from/to period, or no start date.
     */
    List<BookingObjectProductCategorization> getProductCategorization(String productCode, String accountClassCode) {
        List<BookingObjectProductCategorization> list = new ArrayList<>();

        String sql = "SELECT product_name," +
                "product_code," +
                "type_of_categorization," +
                "description," +
                "account_classification_code," +
                "validity_period_from," +
                "validity_period_to," +
                "mrsl" +
                " FROM product_categorizations WHERE product_code = ? AND account_classification_code = ? " +
                " AND ((strftime('%Y-%m-%d',validity_period_from ) <= strftime('%Y-%m-%d', date('now'))  " +
                "AND strftime('%Y-%m-%d',validity_period_to ) >= strftime('%Y-%m-%d', date('now'))) " +
                "OR (validity_period_from IS NULL OR validity_period_from == '' ))";

        Cursor cursor = mDb.rawQuery(sql, new String[]{productCode, accountClassCode + ""});
        while (cursor.moveToNext()) {
            BookingObjectProductCategorization objectProductCategorization = new BookingObjectProductCategorization();
            objectProductCategorization.setProductName(cursor.getString(0));
            objectProductCategorization.setProductCode(cursor.getString(1));
            objectProductCategorization.setTypeOfCategorization(cursor.getString(2));
            objectProductCategorization.setDescription(cursor.getString(3));
            objectProductCategorization.setAccountClassificationCode(cursor.getString(4));
            // mrsl is read from column 7. Only the value 1 gives true; 0 or any other number gives
            // false.
            int mrsl = cursor.getInt(7);
            objectProductCategorization.setMrsl(mrsl == 1 ? true : false);
            list.add(objectProductCategorization);
        }
        cursor.close();
        return list;
    }


    /**
     * Products listed in one must-carry set whose account_classification_id equals either the
     * numeric account classification id or the account class code. The usual contains and
     * name-prefix tests, account restriction, sort mode and page apply. Five values are bound in
     * text order: pattern, prefix, set id, classification id and class code.
     */
    List<BookingObjectOfProduct> getProductsByMustCarry(
            int currentLimit,
            String ifNumberInMasterfile,
            String searchField,
            String brand,
            String clientAccountCode,
            String branchCode,
            String dateToday,
            int accountClassificationId,
            int mustCarryProductId,
            int btn,
            int pdBtn,
            String searchCategory, String accountClassCode) throws JSONException {
        String sql = "SELECT products.*," + stockAvailabilityQuery() + "," + stockWeightQuery()
                + " FROM products "
                + "INNER JOIN must_carry_product_items ON (must_carry_product_items.product_code = products.item_code)"
                + " JOIN must_carry_products ON (must_carry_products.online_id = must_carry_product_items.must_carry_product_id)"
                + " WHERE products." + searchField + " LIKE ? "
                + " AND products.name LIKE ? "
                + " AND must_carry_products.online_id = ?"
                + " AND (must_carry_products.account_classification_id = ?"
                + " OR must_carry_products.account_classification_id =?) "
                + getAccountProducts("AND", "products", "item_code", clientAccountCode, mDb)
                + " ORDER BY products.name" + BookingMain.selectSortMode + " LIMIT " + currentLimit + ", 20";

        Cursor cursor = mDb.rawQuery(sql, new String[]{"%" + ifNumberInMasterfile + "%", searchCategory + "%", mustCarryProductId + "", accountClassificationId + "", accountClassCode + ""});
        List<BookingObjectOfProduct> listOfProducts = createListOfProducts(cursor, clientAccountCode, branchCode, dateToday, btn, pdBtn);
        cursor.close();
        return listOfProducts;
    }

    /**
     * Count for the must-carry search without the name-prefix test. account_category_code is the
     * second value tried against account_classification_id, and code drives the account
     * restriction.
     */
    int countByMustCarry(String s, String type, String sysId, int accountClassificationId, int mustCarryProductId, String code, String account_category_code) {
        int count = 0;
        String sql = "SELECT COUNT(*) FROM products"
                + " INNER JOIN must_carry_product_items ON (must_carry_product_items.product_code = products.item_code)"
                + " JOIN must_carry_products ON (must_carry_products.online_id = must_carry_product_items.must_carry_product_id)"
                + " WHERE products." + type + " LIKE ? "
                + " AND must_carry_products.online_id = ?"
                + " AND (must_carry_products.account_classification_id = ? "
                + " OR must_carry_products.account_classification_id = ? ) "
                + getAccountProducts("AND", "products", "item_code", code, mDb)
                + " ORDER BY products.name";
        Cursor cursor = mDb.rawQuery(sql, new String[]{"%" + s + "%", "" + mustCarryProductId + "", accountClassificationId + "", account_category_code + ""});
        if (cursor.moveToFirst()) {
            count = cursor.getInt(0);
        }
        cursor.close();
        return count;
    }

    /**
     * Must-carry suggestions where the set matches the account classification id or the
     * alternative id in alt_acct_class_id. Four values are bound, account_code is the information
     * label, and no LIMIT applies.
     */
    List<String> getProductsWithMustCarryByAccountClassificationForSuggestion(String field, String value, String code, int account_classification_id, String alt_acct_class_id, int mustCarryOnlineId, String account_code) {
        String sql = "SELECT DISTINCT(products." + field + ") " +
                " FROM products" +
                " INNER JOIN must_carry_product_items ON (must_carry_product_items.product_code = products.item_code)" +
                " JOIN must_carry_products ON (must_carry_products.online_id = must_carry_product_items.must_carry_product_id)" +
                " WHERE products." + field + " LIKE ? " +
                " AND must_carry_products.online_id = ?" +
                " AND (must_carry_products.account_classification_id = ? " +
                " OR must_carry_products.account_classification_id = ? ) " +
                " AND " + getInformationFilterCondition(null, account_code) +
                " ORDER BY products." + field;
        Cursor cursor = mDb.rawQuery(sql, new String[]{"%" + value + "%", "" + mustCarryOnlineId, "" + account_classification_id, "" + alt_acct_class_id});
        List<String> suggestions = new ArrayList<>();
        if (cursor.moveToFirst()) {
            do {
                suggestions.add(cursor.getString(0));
            } while (cursor.moveToNext());
        }
        cursor.close();
        return suggestions;
    }

    /**
     * Must-carry suggestions matched on branch_classification_code instead of the account
     * classification. Three values are bound: the pattern, the set online id and the category
     * code.
     */
    List<String> getProductsWithMustCarryByBranchClassificationForSuggestion(String field, String value, String code, String account_category_code, int mustCarryOnlineId, String account_code) {
        String sql = "SELECT DISTINCT(products." + field + ") " +
                " FROM products" +
                " INNER JOIN must_carry_product_items ON (must_carry_product_items.product_code = products.item_code)" +
                " JOIN must_carry_products ON (must_carry_products.online_id = must_carry_product_items.must_carry_product_id)" +
                " WHERE products." + field + " LIKE ? " +
                " AND must_carry_products.online_id = ?" +
                " AND must_carry_products.branch_classification_code = ? " +
                " AND " + getInformationFilterCondition(null, account_code) +
                " ORDER BY products." + field;
        Cursor cursor = mDb.rawQuery(sql, new String[]{"%" + value + "%", "" + mustCarryOnlineId, "" + account_category_code});
        List<String> suggestions = new ArrayList<>();
        if (cursor.moveToFirst()) {
            do {
                suggestions.add(cursor.getString(0));
            } while (cursor.moveToNext());
        }
        cursor.close();

        return suggestions;
    }

    /**
     * Products of one document sequence, ordered by their position in
     * document_sequence_items.sequence, with selectSortMode appended, instead of by name. The
     * contains and name-prefix tests, account restriction and 20-row page are as elsewhere.
     */
    List<BookingObjectOfProduct> getProductsByDocumentSequence(
            int currentLimit,
            String ifNumberInMasterfile,
            String searchField,
            String brand,
            String clientAccountCode,
            String branchCode,
            String dateToday,
            int documentSequenceId,
            int btn,
            int pdBtn,
            String searchCategory) throws JSONException {
        String sql = "SELECT products.*," + stockAvailabilityQuery() + "," + stockWeightQuery()
                + " FROM products "
                + "JOIN document_sequence_items ON (document_sequence_items.product_code = products.item_code)"
                + " JOIN document_sequences ON (document_sequences.online_id = document_sequence_items.document_sequence_online_id)"
                + " WHERE products." + searchField + " LIKE ? "
                + " AND products.name LIKE ? "
                + " AND document_sequences.online_id = ?"
                + getAccountProducts("AND", "products", "item_code", clientAccountCode, mDb)
                + " ORDER BY document_sequence_items.sequence" + BookingMain.selectSortMode + " LIMIT " + currentLimit + ", 20";

        Cursor cursor = mDb.rawQuery(sql, new String[]{"%" + ifNumberInMasterfile + "%", searchCategory + "%", documentSequenceId + ""});
        List<BookingObjectOfProduct> listOfProducts = createListOfProducts(cursor, clientAccountCode, branchCode, dateToday, btn, pdBtn);
        cursor.close();
        return listOfProducts;
    }

    /**
     * Count for one document sequence with s anywhere in the type column and the account
     * restriction. There is no name-prefix test, and the ORDER BY has no effect on the single
     * count row.
     */
    int countByDocumentSequence(String s, String type, String sysId, int documentSequenceId, String code) {
        int count = 0;
        String sql = "SELECT COUNT(*) FROM products"
                + " JOIN document_sequence_items ON (document_sequence_items.product_code = products.item_code)"
                + " JOIN document_sequences ON (document_sequences.online_id = document_sequence_items.document_sequence_online_id)"
                + " WHERE products." + type + " LIKE ? "
                + " AND document_sequences.online_id = ?"
                + getAccountProducts("AND", "products", "item_code", code, mDb)
                + " ORDER BY products.name";
        Cursor cursor = mDb.rawQuery(sql, new String[]{"%" + s + "%", "" + documentSequenceId + ""});
        if (cursor.moveToFirst()) {
            count = cursor.getInt(0);
        }
        cursor.close();
        return count;
    }

    /**
     * Suggestions from products in one document sequence, filtered by the information label in
     * account_code, with no LIMIT.
     */
    List<String> getProductsWithDocumentSequenceForSuggestion(String field, String value, String code, int document_sequence_online_id, String account_code) {
        String sql = "SELECT DISTINCT(" + "products." + field + ") " +
                " FROM products" +
                " JOIN document_sequence_items ON (document_sequence_items.product_code = products.item_code)" +
                " JOIN document_sequences ON (document_sequences.online_id = document_sequence_items.document_sequence_online_id)" +
                " WHERE " + "products." + field + " LIKE ? " +
                " AND document_sequences.online_id = ?" +
                " AND " + getInformationFilterCondition(null, account_code) +
                " ORDER BY " + "products." + field;
        Cursor cursor = mDb.rawQuery(sql, new String[]{"%" + value + "%", "" + document_sequence_online_id});
        List<String> suggestions = new ArrayList<>();
        if (cursor.moveToFirst()) {
            do {
                suggestions.add(cursor.getString(0));
            } while (cursor.moveToNext());
        }
        cursor.close();

        return suggestions;
    }

    /**
     * Products active either for the branch or globally; the two sets of product codes are joined
     * by UNION. Both text tests apply to the searchField column, which must contain
     * ifNumberInMasterfile and begin with searchCategory. Three values are bound: the pattern, the
     * prefix and the branch code.
     */
    List<BookingObjectOfProduct> getProductsByActive(
            int currentLimit,
            String ifNumberInMasterfile,
            String searchField,
            String clientAccountCode,
            String branchCode,
            String dateToday,
            int btn,
            int pdBtn,
            String searchCategory) throws JSONException {
        String sql = "SELECT products.*," + stockAvailabilityQuery() + "," + stockWeightQuery() + " FROM products WHERE"
                + " products." + searchField + " LIKE ? "
                + " AND " + searchField + " LIKE ? "
                + " AND products.item_code IN"
                + " (SELECT product_code FROM products_active_inactive_per_branches"
                + " WHERE products_active_inactive_per_branches.active = 1"
                + " AND products_active_inactive_per_branches.branch_code = ?"
                + " UNION SELECT product_code FROM products_active_inactives WHERE active = 1)"
                + getAccountProducts("AND", "products", "item_code", clientAccountCode, mDb)
                + " ORDER BY products.name" + BookingMain.selectSortMode + " LIMIT " + currentLimit + ", 20";

        Cursor cursor = mDb.rawQuery(sql, new String[]{"%" + ifNumberInMasterfile + "%", searchCategory + "%", branchCode});
        List<BookingObjectOfProduct> listOfProducts = createListOfProducts(cursor, clientAccountCode, branchCode, dateToday, btn, pdBtn);
        cursor.close();
        return listOfProducts;
    }

    /**
     * Products with a promo tag for the account, matched by classification id or code under the
     * same validity rule as getPromoTag, paged and ordered by name. Four values are bound:
     * pattern, prefix, classification id and classification code.
     */
    List<BookingObjectOfProduct> getProductsByPromotion(
            int currentLimit,
            String ifNumberInMasterfile,
            String searchField,
            String clientAccountCode,
            String branchCode,
            String dateToday,
            int btn,
            int pdBtn,
            String searchCategory, int account_classification_id, String account_classification_code) throws JSONException {
        String sql = "SELECT products.*," + stockAvailabilityQuery() + "," + stockWeightQuery() + " FROM products"
                + " INNER JOIN promo_tags ON products.item_code = promo_tags.product_code"
                + " WHERE products." + searchField + " LIKE ?"
                + " AND products.name LIKE ? "
                + " AND (promo_tags.classification_id = ? OR promo_tags.classification_code = ? ) "
                + " AND ((strftime('%Y-%m-%d',validity_start ) <= strftime('%Y-%m-%d', date('now'))  AND strftime('%Y-%m-%d',validity_end ) >= strftime('%Y-%m-%d', date('now'))) OR (validity_start IS NULL OR validity_start == '' ))"
                + getAccountProducts("AND", "products", "item_code", clientAccountCode, mDb)
                + " ORDER BY products.name" + BookingMain.selectSortMode + " LIMIT " + currentLimit + ", 20";

        Cursor cursor = mDb.rawQuery(sql, new String[]{"%" + ifNumberInMasterfile + "%", searchCategory + "%", account_classification_id + "", account_classification_code + ""});
        List<BookingObjectOfProduct> listOfProducts = createListOfProducts(cursor, clientAccountCode, branchCode, dateToday, btn, pdBtn);
        cursor.close();
        return listOfProducts;
    }

    /**
     * Counts products active for the branch or globally. The account clause is appended after the
     * subquery's closing parenthesis, so once it is placed after IN it becomes another AND
     * condition of the outer WHERE rather than part of the subquery. Two values are bound: the
     * pattern and the branch code.
     */
    int countByActiveProducts(String s, String type, String branchCode, String code) {
        int count = 0;
        // The active list keeps its parentheses so it can follow IN directly.
        String activeProductsQuery = "(SELECT product_code FROM products_active_inactive_per_branches"
                + " WHERE products_active_inactive_per_branches.active = 1"
                + " AND products_active_inactive_per_branches.branch_code = ?"
                + " UNION SELECT product_code FROM products_active_inactives WHERE active = 1)"
                + getAccountProducts("AND", "products", "item_code", code, mDb);
        String sql = "SELECT COUNT(*) FROM products"
                + " WHERE products." + type + " LIKE ?"
                + " AND products.item_code IN " + activeProductsQuery
                + " ORDER BY products.name";

        Cursor cursor = mDb.rawQuery(sql, new String[]{"%" + s + "%", branchCode});
        if (cursor.moveToFirst()) {
            count = cursor.getInt(0);
        }
        cursor.close();
        return count;
    }

    /**
     * Active-product suggestions built with LEFT JOINs rather than IN subqueries. AND binds
     * tighter than OR, so a row qualifies when the branch row is for this branch and active, or
     * when the global row is active. DISTINCT folds the repeated rows the joins can produce.
     */
    List<String> getActiveProductsForSuggestion(String field, String value, String branchCode, String code) {
        String sql = "SELECT DISTINCT(products." + field + ") " +
                " FROM products" +
                " LEFT JOIN products_active_inactive_per_branches ON (products_active_inactive_per_branches.product_code = products.item_code)" +
                " LEFT JOIN products_active_inactives ON (products_active_inactives.product_code = products.item_code)" +
                " WHERE " + field + " LIKE ? " +
                " AND (products_active_inactive_per_branches.branch_code = ? AND products_active_inactive_per_branches.active = ?" +
                " OR products_active_inactives.active = ?)" +
                " AND " + getInformationFilterCondition(null, code) +
                " ORDER BY " + field;

        // The active flag 1 is bound twice as text, once for each table.
        Cursor cursor = mDb.rawQuery(sql, new String[]{"%" + value + "%", branchCode, 1 + "", 1 + ""});
        List<String> suggestions = new ArrayList<>();
        if (cursor.moveToFirst()) {
            do {
                suggestions.add(cursor.getString(0));
            } while (cursor.moveToNext());
        }

        cursor.close();
        return suggestions;
    }

    /**
     * Builds the product objects from a product cursor.
     */
    static List<BookingObjectOfProduct> createListOfProducts(Cursor productCursor, String clientAccountCode, String branchCode,
                                                             String dateToday, int btn, int pdBtn) throws JSONException {
        List<BookingObjectOfProduct> productsList = new ArrayList<>();
        // Each call creates a UOM model and initialises the UOM and conversion models from
        // mContext, so init must have stored a context beforehand.
        BookingDbModelOfUom dbModelOfUom = new BookingDbModelOfUom();
        BookingDbModelOfUom.init(mContext);
        new BookingDbModelOfConversion();
        BookingDbModelOfConversion.init(mContext);

        // Last 3 visits of the client
        HashMap<String, String> lastVisit = getLast3VisitNumber(clientAccountCode, branchCode);

        // The cursor must provide every column read below by name, including stock_availability
        // and stock_weight, which callers add through the stock subqueries. The cursor is left
        // open for the caller to close.
        if (productCursor.moveToFirst()) {
            do {

                BookingObjectOfProduct productObj = new BookingObjectOfProduct();
                productObj.name = productCursor.getString(productCursor.getColumnIndex("name"));
                productObj.barcode = productCursor.getString(productCursor.getColumnIndex("barcode"));
                productObj.itemCode = productCursor.getString(productCursor.getColumnIndex("item_code"));
                productObj.keyword = productCursor.getString(productCursor.getColumnIndex("keywords"));
                productObj.brand = productCursor.getString(productCursor.getColumnIndex("brand"));
                productObj.description = productCursor.getString(productCursor.getColumnIndex("description"));
                productObj.priceList = productCursor.getString(productCursor.getColumnIndex("pricelist"));
                productObj.principal = productCursor.getString(productCursor.getColumnIndex("principal"));
                productObj.stockAvailability = productCursor.getInt(productCursor.getColumnIndex("stock_availability"));
                productObj.stockWeight = productCursor.getInt(productCursor.getColumnIndex("stock_weight"));
                productObj.productDescription = productCursor.getString(productCursor.getColumnIndex("description"));
                productObj.indication = productCursor.getString(productCursor.getColumnIndex("symptoms"));
                // All product objects from one call share the same visit map, loaded once, so a
                // change made through one product is seen by all of them.
                productObj.lastThreeVisitData = lastVisit;
                productObj.companyCode = productCursor.getString(productCursor.getColumnIndex("company_code"));
                productObj.onlineId = productCursor.getInt(productCursor.getColumnIndex("online_id"));

                // btn 0 keeps all UOMs, 1 only the first, 2 only the last; any other value keeps none
                List<BookingObjectOfUom> uomsOfProduct = dbModelOfUom.getWith_6_3_1_Uoms_V2(productObj.itemCode, pdBtn, clientAccountCode, branchCode);
                List<BookingObjectOfUom> uoms_final = new ArrayList<>();
                // Trace with UOMs [piece, box, case]: btn 0 keeps all three, btn 1 keeps [piece],
                // btn 2 keeps [case], and btn 3 leaves an empty list.
                switch (btn) {
                    case 0:
                        uoms_final = uomsOfProduct;
                        break;
                    case 1:
                        if (!uomsOfProduct.isEmpty()) {
                            uoms_final.add(uomsOfProduct.get(0));
                        } else {
                            uoms_final = uomsOfProduct;
                        }
                        break;
                    case 2:
                        if (!uomsOfProduct.isEmpty()) {
                            uoms_final.add(uomsOfProduct.get(uomsOfProduct.size() - 1));
                        } else {
                            uoms_final = uomsOfProduct;
                        }
                        break;
                }
                productObj.uoms = uoms_final;
                // selectedUom comes from the full list, not from uoms_final. With btn 2 and
                // [piece, box, case], the product lists only case while piece stays selected; an
                // empty list leaves selectedUom null.
                productObj.selectedUom = uomsOfProduct.size() > 0 ? uomsOfProduct.get(0) : null;

                // ORDER-PROTECTION
                productObj.orderProtection = orderProtectionQuery(productObj.itemCode);
                productsList.add(productObj);
            } while (productCursor.moveToNext());
        }
        return productsList;
    }

    /**
     * Builds the same objects as createListOfProducts for cursors that hold only products columns.
     * It looks up stock values per product and declares no JSONException.
     */
    private static List<BookingObjectOfProduct> createListOfProductsLite(Cursor productCursor, String clientAccountCode,
                                                                         String branchCode, String dateToday, int btn, int pdBtn) {
        List<BookingObjectOfProduct> productsList = new ArrayList<>();
        BookingDbModelOfUom.init(mContext);
        BookingDbModelOfUom dbModelOfUom = new BookingDbModelOfUom();
        BookingDbModelOfConversion.init(mContext);
        new BookingDbModelOfConversion();
        BookingDbModelOfConversion.init(mContext);

        // LAST 3 VISIT
        HashMap<String, String> lastVisit = getLast3VisitNumber(clientAccountCode, branchCode);

        if (productCursor.moveToFirst()) {
            do {
                // One extra query per product: the temp rows for this item where either stock
                // value is non-blank. Only the first such row is used.
                Cursor stockCursor = mDb.rawQuery("SELECT stock_availability,stock_weight FROM booking_account_order_items_temp "
                        + "WHERE booking_account_order_items_temp.item_code = ? AND ((stock_availability NOT NULL AND LENGTH(TRIM(stock_availability)) >0 ) OR (stock_weight NOT NULL AND LENGTH(TRIM(stock_weight)) >0 ))", new String[]{productCursor.getString(productCursor.getColumnIndex("item_code"))});

                BookingObjectOfProduct productObj = new BookingObjectOfProduct();
                productObj.name = productCursor.getString(productCursor.getColumnIndex("name"));
                productObj.barcode = productCursor.getString(productCursor.getColumnIndex("barcode"));
                productObj.itemCode = productCursor.getString(productCursor.getColumnIndex("item_code"));
                productObj.keyword = productCursor.getString(productCursor.getColumnIndex("keywords"));
                productObj.brand = productCursor.getString(productCursor.getColumnIndex("brand"));
                productObj.description = productCursor.getString(productCursor.getColumnIndex("description"));
                productObj.priceList = productCursor.getString(productCursor.getColumnIndex("pricelist"));
                productObj.principal = productCursor.getString(productCursor.getColumnIndex("principal"));
                productObj.companyCode = productCursor.getString(productCursor.getColumnIndex("company_code"));
                productObj.onlineId = productCursor.getInt(productCursor.getColumnIndex("online_id"));

                // With no such row, the stock fields keep their defaults from
                // BookingObjectOfProduct.
                if (stockCursor.moveToFirst()) {
                    productObj.stockAvailability = stockCursor.getInt(stockCursor.getColumnIndex("stock_availability"));
                    productObj.stockWeight = stockCursor.getInt(stockCursor.getColumnIndex("stock_weight"));
                }
                stockCursor.close();
                productObj.productDescription = productCursor.getString(productCursor.getColumnIndex("description"));
                productObj.indication = productCursor.getString(productCursor.getColumnIndex("symptoms"));
                productObj.lastThreeVisitData = lastVisit;

                // btn 0 keeps all UOMs, 1 only the first, 2 only the last; any other value keeps none
                List<BookingObjectOfUom> uomsOfProduct = dbModelOfUom.getWith_6_3_1_Uoms_V2(productObj.itemCode, pdBtn, clientAccountCode, branchCode);
                List<BookingObjectOfUom> uoms_final = new ArrayList<>();
                switch (btn) {
                    case 0:
                        uoms_final = uomsOfProduct;
                        break;
                    case 1:
                        if (!uomsOfProduct.isEmpty()) {
                            uoms_final.add(uomsOfProduct.get(0));
                        } else {
                            uoms_final = uomsOfProduct;
                        }
                        break;
                    case 2:
                        if (!uomsOfProduct.isEmpty()) {
                            uoms_final.add(uomsOfProduct.get(uomsOfProduct.size() - 1));
                        } else {
                            uoms_final = uomsOfProduct;
                        }
                        break;
                }

                productObj.uoms = uoms_final;
                productObj.selectedUom = uomsOfProduct.size() > 0 ? uomsOfProduct.get(0) : null;

                // ORDER-PROTECTION
                productObj.orderProtection = orderProtectionQuery(productObj.itemCode);
                productsList.add(productObj);


            } while (productCursor.moveToNext());
        }
        return productsList;
    }

    /**
     * When carried equals CARRIED_STAT, returns products carried by the branch within a current
     * validity window. Any other value returns products that have no carried row for the branch at
     * all, whatever that row's validity. Both branches use the contains and name-prefix tests,
     * account restriction, sort mode and page, and bind pattern, prefix and branch.
     */
    List<BookingObjectOfProduct> getCarriedNotCarriedProducts(
            int currentLimit,
            String ifNumberInMasterfile,
            String searchField,
            String clientAccountCode,
            String branchCode,
            String dateToday,
            int carried,
            int btn,
            int pdBtn,
            String searchCategory) throws JSONException {

        Cursor mCursor;
        // This local cursor shadows the mCursor field, so this method leaves the field untouched.
        if (carried == BookingDialogOfProductFilter.CARRIED_STAT) {
            String sql = "SELECT products.*," + stockAvailabilityQuery() + "," + stockWeightQuery() + " FROM products"
                    + " JOIN products_carried_per_branches ON (products_carried_per_branches.product_code = products.item_code)"
                    + " WHERE products." + searchField + " LIKE ? "
                    + " AND products.name LIKE ? "
                    + " AND products_carried_per_branches.branch_code = ? "
                    + " AND (( strftime('%Y-%m-%d',validity_start ) <= strftime('%Y-%m-%d', date('now'))  AND strftime('%Y-%m-%d',validity_end ) >= strftime('%Y-%m-%d', date('now'))) OR (validity_start IS NULL OR validity_start == '' ))"
                    + getAccountProducts("AND", "products", "item_code", clientAccountCode, mDb)
                    + " ORDER BY products.name" + BookingMain.selectSortMode + " LIMIT " + currentLimit + ", 20";

            mCursor = mDb.rawQuery(sql, new String[]{"%" + ifNumberInMasterfile + "%", searchCategory + "%", branchCode});
        } else {
            String sql = "SELECT products.*," + stockAvailabilityQuery() + "," + stockWeightQuery()
                    + " FROM products"
                    + " WHERE products." + searchField + " LIKE ? "
                    + " AND products.name LIKE ? "
                    + " AND products.item_code NOT IN (SELECT product_code FROM products_carried_per_branches WHERE branch_code = ?)"
                    + getAccountProducts("AND", "products", "item_code", clientAccountCode, mDb)
                    + " ORDER BY products.name" + BookingMain.selectSortMode + " LIMIT " + currentLimit + ", 20";
            mCursor = mDb.rawQuery(sql, new String[]{"%" + ifNumberInMasterfile + "%", searchCategory + "%", branchCode});
        }

        List<BookingObjectOfProduct> listOfProducts = createListOfProducts(mCursor, clientAccountCode, branchCode, dateToday, btn, pdBtn);
        mCursor.close();
        return listOfProducts;
    }

    /**
     * Counts carried or not-carried products. In carried mode the account restriction uses
     * account_category_code. The not-carried branch has only the contains test and the branch
     * exclusion.
     */
    int countByCarriedNotCarriedProducts(String s, String type, String branchCode, int carried, String account_category_code) {
        int count = 0;

        Cursor mCursor;
        if (carried == BookingDialogOfProductFilter.CARRIED_STAT) {
            String sql = "SELECT COUNT(*) FROM products"
                    + " JOIN products_carried_per_branches ON (products_carried_per_branches.product_code = products.item_code)"
                    + " WHERE products." + type + " LIKE ? "
                    + " AND products_carried_per_branches.branch_code = ? "
                    + " AND (( strftime('%Y-%m-%d',validity_start ) <= strftime('%Y-%m-%d', date('now'))  AND strftime('%Y-%m-%d',validity_end ) >= strftime('%Y-%m-%d', date('now'))) OR (validity_start IS NULL OR validity_start == '' ))"
                    + getAccountProducts("AND", "products", "item_code", account_category_code, mDb);

            mCursor = mDb.rawQuery(sql, new String[]{"%" + s + "%", branchCode});
        } else {
            String sql = "SELECT COUNT(*) FROM products"
                    + " WHERE products." + type + " LIKE ? "
                    + " AND products.item_code NOT IN (SELECT product_code FROM products_carried_per_branches WHERE branch_code = ?)";
            mCursor = mDb.rawQuery(sql, new String[]{"%" + s + "%", branchCode});
        }

        if (mCursor.moveToFirst()) {
            count = mCursor.getInt(0);
        }
        mCursor.close();
        return count;
    }

    /**
     * Counts products by tax. With wTax it counts products that have at least one UOM whose list
     * price with tax exceeds the price without tax; otherwise it counts products with at least one
     * UOM where it does not. COUNT(DISTINCT) is needed because the UOM join gives one row per UOM,
     * and a product whose UOMs fall on both sides is counted in both modes.
     */
    int countByProductsWithOrWithoutTax(String s, String type, boolean wTax, String code) {
        int count = 0;
        Cursor mCursor;
        if (wTax) {
            String sql = "SELECT COUNT(DISTINCT(products.item_code))"
                    + " FROM products"
                    + " JOIN product_uoms ON products.item_code = product_uoms.item_code"
                    + " WHERE products." + type + " LIKE ? "
                    + " AND product_uoms.list_price_with_tax > product_uoms.list_price_without_tax"
                    + getAccountProducts("AND", "products", "item_code", code, mDb);

            mCursor = mDb.rawQuery(sql, new String[]{"%" + s + "%"});
        } else {
            String sql = "SELECT COUNT(DISTINCT(products.item_code))"
                    + " FROM products"
                    + " JOIN product_uoms ON products.item_code = product_uoms.item_code"
                    + " WHERE products." + type + " LIKE ? "
                    + " AND product_uoms.list_price_with_tax <= product_uoms.list_price_without_tax"
                    + getAccountProducts("AND", "products", "item_code", code, mDb);

            mCursor = mDb.rawQuery(sql, new String[]{"%" + s + "%"});
        }

        if (mCursor.moveToFirst()) {
            count = mCursor.getInt(0);
        }
        mCursor.close();
        return count;
    }

    /**
     * Paged products split by tax in the same way. tax holds the comparison operator placed
     * between the two price columns, and GROUP BY keeps one row per product despite the UOM join.
     */
    List<BookingObjectOfProduct> getWithOrWithoutTaxProducts(
            int currentLimit,
            String ifNumberInMasterfile,
            String searchField,
            String clientAccountCode,
            String branchCode,
            String dateToday, boolean has_tax,
            int btn,
            int pdBtn,
            String searchCategory) throws JSONException {

        String tax = has_tax ? " > " : " <= ";
        String sql = "SELECT products.*," + stockAvailabilityQuery() + "," + stockWeightQuery() + " FROM products "
                + "JOIN product_uoms ON products.item_code = product_uoms.item_code WHERE products." + searchField + " LIKE ? "
                + "AND products.name LIKE ? "
                + " AND product_uoms.list_price_with_tax" + tax + "product_uoms.list_price_without_tax"
                + getAccountProducts("AND", "products", "item_code", clientAccountCode, mDb)
                + " GROUP BY products.item_code ORDER BY products.name"
                + BookingMain.selectSortMode + " LIMIT " + currentLimit + ", 20";

        Cursor cursor = mDb.rawQuery(sql, new String[]{"%" + ifNumberInMasterfile + "%", searchCategory + "%"});
        List<BookingObjectOfProduct> listOfProducts = createListOfProducts(cursor, clientAccountCode, branchCode, dateToday, btn, pdBtn);
        cursor.close();
        return listOfProducts;
    }

    /**
     * Tax-split suggestions. GROUP BY products.item_code leaves one row per product, and DISTINCT
     * then removes repeated field values across products, with at most 20 returned.
     */
    List<String> getAllProductsWithOrWithoutTaxForSuggestion(String field, String value, boolean wTax, String code) {
        String sql = "SELECT DISTINCT(" + field + ")" +
                " FROM products" +
                " JOIN product_uoms ON products.item_code = product_uoms.item_code" +
                " WHERE " + field + " LIKE ?" +
                " AND product_uoms.list_price_with_tax" + (wTax ? " > " : " <= ") + "product_uoms.list_price_without_tax" +
                " AND " + getInformationFilterCondition(null, code) +
                " GROUP BY products.item_code" +
                " ORDER BY " + field +
                " LIMIT 20";


        Cursor cursor = mDb.rawQuery(sql, new String[]{"%" + value + "%"});
        List<String> suggestions = new ArrayList<>();
        if (cursor.moveToFirst()) {
            do {
                suggestions.add(cursor.getString(0));
            } while (cursor.moveToNext());
        }
        cursor.close();
        return suggestions;
    }

    /**
     * Promotion suggestions for the account classification id or code under the promo validity
     * rule, with up to 20 distinct values.
     */
    List<String> getAllPromotionProductForSuggestion(String field, String value, int account_classification_id, String account_classification_code, String account_code) {
        String sql = "SELECT DISTINCT(" + field + ")" +
                " FROM products" +
                " INNER JOIN promo_tags ON products.item_code = promo_tags.product_code " +
                " WHERE " + field + " LIKE ?" +
                " AND (promo_tags.classification_id = ? OR promo_tags.classification_code = ? ) " +
                " AND ((strftime('%Y-%m-%d',validity_start ) <= strftime('%Y-%m-%d', date('now'))  " +
                "AND strftime('%Y-%m-%d',validity_end ) >= strftime('%Y-%m-%d', date('now'))) " +
                "OR (validity_start IS NULL OR validity_start == '' )) " +
                " AND " + getInformationFilterCondition(null, account_code) +
                " ORDER BY " + field +
                " LIMIT 20";


        Cursor cursor = mDb.rawQuery(sql, new String[]{"%" + value + "%", account_classification_id + "", account_classification_code + ""});
        List<String> suggestions = new ArrayList<>();
        if (cursor.moveToFirst()) {
            do {
                suggestions.add(cursor.getString(0));
            } while (cursor.moveToNext());
        }
        cursor.close();
        return suggestions;
    }

    /**
     * Carried suggestions also require products_carried_per_branches.carried to equal the carried
     * argument, which in this branch is CARRIED_STAT. The not-carried query excludes every product
     * that has a row for the branch. account_classification_code is the information label in both.
     */
    List<String> getCarriedNotCarriedProductsForSuggestion(String field, String value, String branchCode, int carried, String account_classification_code) {
        Cursor cursor;
        if (carried == BookingDialogOfProductFilter.CARRIED_STAT) {
            String query = "SELECT DISTINCT(products." + field + ") " +
                    " FROM products" +
                    " JOIN products_carried_per_branches ON (products_carried_per_branches.product_code = products.item_code)" +
                    " WHERE products." + field + " LIKE ?" +
                    " AND products_carried_per_branches.branch_code = ?" +
                    " AND products_carried_per_branches.carried = ?" +
                    " AND (( strftime('%Y-%m-%d',validity_start ) <= strftime('%Y-%m-%d', date('now'))  " +
                    "AND strftime('%Y-%m-%d',validity_end ) >= strftime('%Y-%m-%d', date('now'))) " +
                    "OR (validity_start IS NULL OR validity_start == '' )) " +
                    " AND "
                    + getInformationFilterCondition(null, account_classification_code) +
                    " ORDER BY products." + field;
            // Three values: the pattern, the branch code and the carried flag as text.
            cursor = mDb.rawQuery(query, new String[]{"%" + value + "%", branchCode, carried + ""});
        } else {
            String query = "SELECT DISTINCT(products." + field + ") " +
                    " FROM products" +
                    " WHERE products." + field + " LIKE ?" +
                    " AND "
                    + getInformationFilterCondition(null, account_classification_code) +
                    " AND products.item_code NOT IN (SELECT product_code FROM products_carried_per_branches WHERE branch_code = ?)";
            cursor = mDb.rawQuery(query, new String[]{"%" + value + "%", branchCode});
        }

        List<String> suggestions = new ArrayList<>();
        if (cursor.moveToFirst()) {
            do {
                suggestions.add(cursor.getString(0));
            } while (cursor.moveToNext());
        }
        cursor.close();

        return suggestions;
    }


    /**
     * Sums the quantities of all UOMs of a product in the smallest unit and
     * converts the sums to the product's first UOM.
     */
    static HashMap<String, Double> convertQuantityToSelectedUom(
            BookingObjectOfProduct product) {
        // On any exception, for example when product.uoms is empty and get(0) fails, the stack
        // trace is printed and an empty map is returned, because every put comes after the
        // conversions.
        HashMap<String, Double> convertedSalesVolumeHashMap = new HashMap<>();
        try {
            // The product's first UOM is the target unit for every value in the result.
            BookingObjectOfUom selectedUom = product.uoms.get(0);
            List<BookingObjectOfUom> uoms = product.uoms;
            JSONArray conversions = product.uomConversions;

            // All sums are kept in the smallest unit. tradeInventorySum starts at -1, so a total
            // still below zero after the loop means no UOM had a non-negative trade inventory.
            double salesVolumeSum = 0,
                    stockAvailableForSaleSum = 0,
                    oneMonthSalesAveSum = 0,
                    threeMonthSalesAveSum = 0,
                    sixMonthSalesAveSum = 0,
                    lastOneVisitQuantitySum = 0,
                    lastTwoVisitQuantitySum = 0,
                    lastThreeVisitQuantitySum = 0,
                    tradeInventorySum = -1,
                    _6MonthPastSalesAveSum = 0,
                    _3MonthPastSalesAveSum = 0,
                    _1MonthPastSalesAveSum = 0;

            // Trace, if the conversions make one box 12 pieces: a box UOM with current sales 2 and
            // a piece UOM with 5 sum to 24 + 5 = 29 pieces, which convert back to about 2.42 boxes
            // when box is the first UOM.
            for (BookingObjectOfUom uom : uoms) {
                double _6MonthSalesAve = uom._6MonthSalesAve,
                        _3MonthSalesAve = uom._3MonthSalesAve,
                        _1MonthSalesAve = uom._1MonthSalesAve,
                        stockAvailableForSale = uom.stockAvailableForSale,
                        salesVolume = uom.currentMonthSales,
                        lastOneVisitQuantity = uom.lastFirstVisitSales,
                        lastTwoVisitQuantity = uom.lastSecondVisitSales,
                        lastThreeVisitQuantity = uom.lastThirdVisitSales,
                        tradeInventory = uom.tradeInventory,
                        _6MonthPastSalesAve = uom._6MonthPastSalesAve,
                        _3MonthPastSalesAve = uom._3MonthPastSalesAve,
                        _1MonthPastSalesAve = uom._1MonthPastSalesAve;
                String uomSelected = uom.unitOfMeasure;

                // Sum in the smallest unit
                sixMonthSalesAveSum += UomUtils.convertUomToSmallest(_6MonthSalesAve, uomSelected, conversions);
                threeMonthSalesAveSum += UomUtils.convertUomToSmallest(_3MonthSalesAve, uomSelected, conversions);
                oneMonthSalesAveSum += UomUtils.convertUomToSmallest(_1MonthSalesAve, uomSelected, conversions);
                stockAvailableForSaleSum += UomUtils.convertUomToSmallest(stockAvailableForSale, uomSelected, conversions);
                salesVolumeSum += UomUtils.convertUomToSmallest(salesVolume, uomSelected, conversions);
                lastOneVisitQuantitySum += UomUtils.convertUomToSmallest(lastOneVisitQuantity, uomSelected, conversions);
                lastTwoVisitQuantitySum += UomUtils.convertUomToSmallest(lastTwoVisitQuantity, uomSelected, conversions);
                lastThreeVisitQuantitySum += UomUtils.convertUomToSmallest(lastThreeVisitQuantity, uomSelected, conversions);

                _6MonthPastSalesAveSum += UomUtils.convertUomToSmallest(_6MonthPastSalesAve, uomSelected, conversions);
                _3MonthPastSalesAveSum += UomUtils.convertUomToSmallest(_3MonthPastSalesAve, uomSelected, conversions);
                _1MonthPastSalesAveSum += UomUtils.convertUomToSmallest(_1MonthPastSalesAve, uomSelected, conversions);

                // Trace with a single UOM whose trade inventory is 0: the sum becomes -1 + (0 + 1)
                // = 0, so a recorded zero stays distinct from the -1 that means nothing was
                // recorded. A single UOM at -1 leaves the sum at -1.
                double tradeInventoryConverted = 0;
                if (!(tradeInventory < 0)) {
                    tradeInventoryConverted = UomUtils.convertUomToSmallest(tradeInventory, uomSelected, conversions) + 1;
                }
                tradeInventorySum += tradeInventoryConverted;
            }

            // Convert to selected UOM only after summing all small units
            double _6_month_sales_ave = UomUtils.convertSmallestUomToOtherUom(sixMonthSalesAveSum, selectedUom.unitOfMeasure, product.uomConversions);
            double _3_month_sales_ave = UomUtils.convertSmallestUomToOtherUom(threeMonthSalesAveSum, selectedUom.unitOfMeasure, product.uomConversions);
            double _1_month_sales_ave = UomUtils.convertSmallestUomToOtherUom(oneMonthSalesAveSum, selectedUom.unitOfMeasure, product.uomConversions);
            double stock_available_for_sale = UomUtils.convertSmallestUomToOtherUom(stockAvailableForSaleSum, selectedUom.unitOfMeasure, product.uomConversions);
            double sales_volume = UomUtils.convertSmallestUomToOtherUom(salesVolumeSum, selectedUom.unitOfMeasure, product.uomConversions);
            double lastOneVisitQuantity = UomUtils.convertSmallestUomToOtherUom(lastOneVisitQuantitySum, selectedUom.unitOfMeasure, product.uomConversions);
            double lastTwoVisitQuantity = UomUtils.convertSmallestUomToOtherUom(lastTwoVisitQuantitySum, selectedUom.unitOfMeasure, product.uomConversions);
            double lastThreeVisitQuantity = UomUtils.convertSmallestUomToOtherUom(lastThreeVisitQuantitySum, selectedUom.unitOfMeasure, product.uomConversions);
            // A negative sum is reported as -1 without conversion.
            double tradeInventory = tradeInventorySum < 0 ? -1 : UomUtils.convertSmallestUomToOtherUom(tradeInventorySum, selectedUom.unitOfMeasure, product.uomConversions);

            double _6_month_past_sales_ave = UomUtils.convertSmallestUomToOtherUom(_6MonthPastSalesAveSum, selectedUom.unitOfMeasure, product.uomConversions);
            double _3_month_past_sales_ave = UomUtils.convertSmallestUomToOtherUom(_3MonthPastSalesAveSum, selectedUom.unitOfMeasure, product.uomConversions);
            double _1_month_past_sales_ave = UomUtils.convertSmallestUomToOtherUom(_1MonthPastSalesAveSum, selectedUom.unitOfMeasure, product.uomConversions);

            convertedSalesVolumeHashMap.put("six_month_sales_ave", _6_month_sales_ave);
            convertedSalesVolumeHashMap.put("three_month_sales_ave", _3_month_sales_ave);
            convertedSalesVolumeHashMap.put("one_month_sales_ave", _1_month_sales_ave);
            convertedSalesVolumeHashMap.put("stock_available_for_sale", stock_available_for_sale);
            convertedSalesVolumeHashMap.put("sales_volume", sales_volume);
            convertedSalesVolumeHashMap.put(LAST_FIRST_VISIT, lastOneVisitQuantity);
            convertedSalesVolumeHashMap.put(LAST_SECOND_VISIT, lastTwoVisitQuantity);
            convertedSalesVolumeHashMap.put(LAST_THIRD_VISIT, lastThreeVisitQuantity);
            convertedSalesVolumeHashMap.put("trade_inventory", tradeInventory);
            convertedSalesVolumeHashMap.put("six_month_past_sales_ave", _6_month_past_sales_ave);
            convertedSalesVolumeHashMap.put("three_month_past_sales_ave", _3_month_past_sales_ave);
            convertedSalesVolumeHashMap.put("one_month_past_sales_ave", _1_month_past_sales_ave);


        } catch (Exception e) {
            e.printStackTrace();
        }
        return convertedSalesVolumeHashMap;
    }


    /**
     * Counts products with at least one UOM ordered by this client at this branch in the last six
     * months. The derived table computes six_month_past_sales_ave for each UOM row, and SUM over
     * no orders is NULL, so the NOT NULL filter keeps only UOMs that have orders, whatever their
     * total. GROUP BY folds the UOMs into one row per product, so getCount gives the number of
     * products.
     */
    int countByProductWith_6_3_1_Greater_0(String key, String searchKey, String clientAccountCode, String branchCode) {
        int count = 0;
        String sql = "SELECT * FROM products "
                + " INNER JOIN  (SELECT item_code AS product_uom_item_code, " + get6PastSale() + " FROM product_uoms WHERE six_month_past_sales_ave IS NOT NULL)"
                + " AS sales_actuals ON products.item_code = product_uom_item_code WHERE products." + searchKey + " LIKE ? "
                + getAccountProducts("AND", "products", "item_code", clientAccountCode, mDb)
                + " GROUP BY product_uom_item_code ORDER BY products.name";
        // The derived table's placeholders come first in the text, so the order is branch code,
        // client account code, then the contains pattern.
        Cursor cursor = mDb.rawQuery(sql, new String[]{branchCode, clientAccountCode, "%" + key + "%"});
        if (cursor.moveToFirst()) {
            count = cursor.getCount();
        }
        cursor.close();
        return count;
    }

    /**
     * Paged products with recent orders, built like countByProductWith_6_3_1_Greater_0 plus the
     * name-prefix test, account restriction and sort mode. Four values are bound: branch, client,
     * pattern and prefix.
     */
    List<BookingObjectOfProduct> getProductWith_6_3_1_Greater_0(
            int currentLimit,
            String ifNumberInMasterfile,
            String searchField,
            String clientAccountCode,
            String branchCode,
            String dateToday,
            int btn,
            int pdBtn,
            String searchCategory) throws JSONException {

        String sql = "SELECT products.*," + stockAvailabilityQuery() + "," + stockWeightQuery()
                + " FROM products INNER JOIN  (SELECT item_code AS product_uom_item_code, " + get6PastSale() + " FROM product_uoms WHERE six_month_past_sales_ave IS NOT NULL)"
                + " AS  sales_actuals ON products.item_code = product_uom_item_code WHERE products." + searchField + " LIKE ? "
                + " AND products.name LIKE ? "
                + getAccountProducts("AND", "products", "item_code", clientAccountCode, BookingDbModelOfProduct.mDb)
                + " GROUP BY product_uom_item_code ORDER BY products.name" + BookingMain.selectSortMode
                + " LIMIT " + currentLimit + ", 20";


        Cursor cursor = mDb.rawQuery(sql, new String[]{branchCode, clientAccountCode, "%" + ifNumberInMasterfile + "%", searchCategory + "%"});
        List<BookingObjectOfProduct> listOfProducts = createListOfProducts(cursor, clientAccountCode, branchCode, dateToday, btn, pdBtn);
        cursor.close();
        return listOfProducts;
    }

    /**
     * Scalar subquery giving, for the outer product_uoms row, the units of that item and unit
     * ordered by one branch and client between six months ago and today, divided by 6. If
     * no_of_order holds integers, SQLite divides as integers, so 17 gives 2. It carries two
     * placeholders: branch code, then client account code.
     */
    private static String get6PastSale() {
        String sql = " (SELECT SUM(no_of_order)/6 FROM booking_account_order_items LEFT JOIN booking_account_order_informations ON booking_account_order_items.system_id = booking_account_order_informations.system_id"
                + " WHERE branch_code =? "
                + " AND client_account_code =? "
                + " AND strftime('%Y-%m-%d', timestamp) >= date('now', '-6 month')"
                + " AND strftime('%Y-%m-%d', timestamp) <= date('now')"
                + " AND booking_account_order_items.item_code = product_uoms.item_code AND booking_account_order_items.unit = product_uoms.unit_of_measure) AS six_month_past_sales_ave";

        return sql;
    }

    /**
     * Suggestions from products with recent orders. It binds branch, client and pattern, has no
     * account restriction, information label or LIMIT, and sorts by name.
     */
    List<String> getProductWith_6_3_1_Greater_0ForSuggestion(String columnName, String key, String account_code, String branch_code) {

        String sql = "SELECT DISTINCT(products." + columnName + ") AS " + columnName + " " +
                " FROM products " +
                "INNER JOIN  (SELECT item_code AS product_uom_item_code, " + get6PastSale() + " FROM product_uoms WHERE six_month_past_sales_ave IS NOT NULL) " +
                "AS sales_actuals ON products.item_code = product_uom_item_code " +
                "WHERE products." + columnName + " LIKE ? " +
                " ORDER BY products.name";

        Cursor cursor = mDb.rawQuery(sql, new String[]{branch_code, account_code, "%" + key + "%"});
        List<String> suggestions = new ArrayList<>();
        if (cursor.moveToFirst()) {
            do {
                suggestions.add(cursor.getString(cursor.getColumnIndex(columnName)));
            } while (cursor.moveToNext());
        }
        cursor.close();
        return suggestions;
    }

    /**
     * Gives 1 when the product has any row in booking_order_protection_items_temp and 0 otherwise.
     * The list builders call it once per product.
     */
    private static int orderProtectionQuery(String itemCode) {
        String sql = "SELECT COUNT(*) FROM booking_order_protection_items_temp WHERE product_code = ?";
        Cursor cursor = mDb.rawQuery(sql, new String[]{itemCode});
        int count = 0;
        if (cursor.moveToFirst()) {
            count = cursor.getInt(0);
        }
        cursor.close();
        if (count > 0)
            return 1;
        else
            return 0;
    }

    /**
     * Adds the past six-, three- and one-month order figures for one item and unit, for a branch
     * and client, onto the uom's existing values with +=. A second call therefore doubles them, so
     * the caller must reset the fields first if fresh figures are needed. Past631Util decides,
     * through mContext, whether the windows start at the previous month.
     */
    public void getBaof631PastSale(BookingObjectOfUom uom, String itemCode, String branch_code, String client_account_code) {

        final boolean STARTFROMPREVIOUSMONTH = new Past631Util().startPreviousMonth(mContext);

        // Each of the three correlated subqueries has three placeholders (branch, client, item)
        // and sits in the select list, so they are bound before the item code and unit in the
        // WHERE clause. Filtering on one unit and grouping by it leaves at most one row.
        String sql = " SELECT " + _6MonthQuery(STARTFROMPREVIOUSMONTH) + ", " + _3MonthQuery(STARTFROMPREVIOUSMONTH) + ", " + _1MonthQuery(STARTFROMPREVIOUSMONTH)
                + " FROM product_uoms WHERE item_code = ? "
                + " AND unit_of_measure = ? "
                + " GROUP BY unit_of_measure "
                + " ORDER BY tag DESC";

        Cursor cursor = mDb.rawQuery(sql, new String[]{
                branch_code, client_account_code, itemCode,
                branch_code, client_account_code, itemCode,
                branch_code, client_account_code, itemCode,

                itemCode, uom.unitOfMeasure

        });
        if (cursor.moveToFirst()) {
            do {

                // A NULL subquery result, meaning no orders in the window, is read as 0 by
                // getDouble and adds nothing.
                uom._6MonthPastSalesAve += cursor.getDouble(cursor.getColumnIndex("six_month_past_sales_ave"));
                uom._3MonthPastSalesAve += cursor.getDouble(cursor.getColumnIndex("three_month_past_sales_ave"));
                uom._1MonthPastSalesAve += cursor.getDouble(cursor.getColumnIndex("one_month_past_sales_ave"));

            } while (cursor.moveToNext());
        }
        cursor.close();

    }

    /**
     * Table prefixes joined to column names in the three past-sales fragments below.
     */
    String PFX_INFO = "booking_account_order_informations.";
    String PFX_ITEM = "booking_account_order_items.";
    String PFX_UOM = "product_uoms.";

    /**
     * Units of the item and unit ordered within the six-month window that Past631Util produces,
     * divided by 6 to give a per-month figure. The unit match ties the subquery to the outer
     * product_uoms row.
     */
    private String _6MonthQuery(boolean STARTFROMPREVIOUSMONTH) {
        String sql = "(SELECT SUM(no_of_order) /6 FROM booking_account_order_items"
                + " LEFT JOIN booking_account_order_informations ON " + PFX_ITEM + "system_id = " + PFX_INFO + "system_id"
                + " WHERE branch_code =? "
                + " AND client_account_code =? "
                + " AND " + new Past631Util().getSalesPastMonth("timestamp", 6, STARTFROMPREVIOUSMONTH)
                + " AND " + "item_code =? "
                + " AND " + PFX_ITEM + "unit = " + PFX_UOM + "unit_of_measure) AS six_month_past_sales_ave";
        return sql;
    }

    private String _3MonthQuery(boolean STARTFROMPREVIOUSMONTH) {
        // Same construction as _6MonthQuery over a three-month window, divided by 3.
        String sql = "(SELECT SUM(no_of_order) /3 FROM booking_account_order_items"
                + " LEFT JOIN booking_account_order_informations ON " + PFX_ITEM + "system_id = " + PFX_INFO + "system_id"
                + " WHERE branch_code =? "
                + " AND client_account_code =? "
                + " AND " + new Past631Util().getSalesPastMonth("timestamp", 3, STARTFROMPREVIOUSMONTH)
                + " AND " + "item_code =? "
                + " AND " + PFX_ITEM + "unit = " + PFX_UOM + "unit_of_measure) AS three_month_past_sales_ave";
        return sql;
    }

    private String _1MonthQuery(boolean STARTFROMPREVIOUSMONTH) {
        // Units ordered in the single month chosen by getSalesPreviousMonth, with no division.
        String sql = "(SELECT SUM(no_of_order) FROM booking_account_order_items"
                + " LEFT JOIN booking_account_order_informations ON " + PFX_ITEM + "system_id = " + PFX_INFO + "system_id"
                + " WHERE branch_code =? "
                + " AND client_account_code =? "
                + " AND " + new Past631Util().getSalesPreviousMonth("timestamp", STARTFROMPREVIOUSMONTH)
                + " AND " + "item_code =? "
                + " AND " + PFX_ITEM + "unit = " + PFX_UOM + "unit_of_measure) AS one_month_past_sales_ave";
        return sql;
    }

    /**
     * Suggestions among products listed in core_skus, filtered by the information label in code.
     * With no ORDER BY or LIMIT, the order and number of values are whatever SQLite returns.
     */
    List<String> getCoreSkusForSuggestion(String columnName, String key, String code) {

        String sql = "SELECT DISTINCT(products." + columnName + ") " +
                " FROM products" +
                " WHERE products." + columnName + " LIKE ? " +
                " AND "
                + getInformationFilterCondition(null, code) +
                " AND products.item_code IN (SELECT product_code FROM core_skus) ";

        Cursor cursor = mDb.rawQuery(sql, new String[]{"%" + key + "%"});
        List<String> suggestions = new ArrayList<>();
        if (cursor.moveToFirst()) {
            do {
                suggestions.add(cursor.getString(0));
            } while (cursor.moveToNext());
        }
        cursor.close();
        return suggestions;
    }

    /**
     * All products with an offline suggested order, matched by the contains and name-prefix tests,
     * with the account restriction. Unlike the paged queries there is no LIMIT, so the whole list
     * is built in one call.
     */
    List<BookingObjectOfProduct> getProductsBySuggestedOrder(
            String clientAccountCode,
            String branchCode,
            String dateToday,
            int btn,
            int pdBtn,
            String ifNumberInMasterfile,
            String searchField,
            String searchCategory) throws JSONException {

        String sql = "SELECT *,"
                + stockAvailabilityQuery()
                + "," + stockWeightQuery()
                + " FROM products"
                + " WHERE item_code IN (SELECT offline_suggested_order.product_code FROM offline_suggested_order )"
                + " AND products." + searchField + " LIKE ? "
                + " AND name LIKE ?"
                + getAccountProducts("AND", "products", "item_code", clientAccountCode, mDb)
                + " ORDER BY name" + BookingMain.selectSortMode;

        Cursor cursor = mDb.rawQuery(sql, new String[]{"%" + ifNumberInMasterfile + "%", searchCategory + "%"});
        List<BookingObjectOfProduct> listOfProducts = createListOfProducts(cursor, clientAccountCode, branchCode, dateToday, btn, pdBtn);
        cursor.close();
        return listOfProducts;
    }

    /**
     * Suggestions among products with a suggested order, without account restriction or LIMIT.
     */
    List<String> getProductsBySuggestedOrderForSuggestion(String columnName, String key) {

        String sql = "SELECT DISTINCT(products." + columnName + ") AS " + columnName + " " +
                " FROM products"
                + " WHERE item_code IN (SELECT offline_suggested_order.product_code FROM offline_suggested_order )"
                + " AND products." + columnName + " LIKE ? "
                + " ORDER BY products." + columnName;

        Cursor cursor = mDb.rawQuery(sql, new String[]{"%" + key + "%"});
        List<String> suggestions = new ArrayList<>();
        if (cursor.moveToFirst()) {
            do {
                suggestions.add(cursor.getString(cursor.getColumnIndex(columnName)));
            } while (cursor.moveToNext());
        }
        cursor.close();
        return suggestions;
    }

    /**
     * Counts suggested-order products for the account code with no search text. The query has no
     * placeholders, so null is passed as the selection arguments.
     */
    int countBySuggestedOrder(String code) {
        String sql = "SELECT COUNT(*) FROM products WHERE item_code IN (SELECT offline_suggested_order.product_code FROM offline_suggested_order )"
                + getAccountProducts("AND", "products", "item_code", code, mDb);
        Cursor cursor = mDb.rawQuery(sql, null);
        int count = 0;
        if (cursor.moveToFirst()) {
            count = cursor.getInt(0);
        }
        cursor.close();
        return count;
    }

    /**
     * Counts distinct promoted products for the classification id or category code under the promo
     * validity rule, with the account restriction. DISTINCT stops a product with several tags from
     * being counted more than once.
     */
    public int getPromoProductCount(String s, String type, int account_classification_id, String classical_account_category_code, String account_code) {
        int count = 0;
        String sql = "SELECT COUNT(DISTINCT(products.item_code))"
                + " FROM products"
                + " INNER JOIN promo_tags ON products.item_code = promo_tags.product_code"
                + " WHERE products." + type + " LIKE ? "
                + " AND ( promo_tags.classification_id = ? OR promo_tags.classification_code = ? )"
                + " AND ((strftime('%Y-%m-%d',validity_start ) <= strftime('%Y-%m-%d', date('now'))  AND strftime('%Y-%m-%d',validity_end ) >= strftime('%Y-%m-%d', date('now'))) OR (validity_start IS NULL OR validity_start == '' ))"
                + getAccountProducts("AND", "products", "item_code", account_code, mDb);

        Cursor cursor = mDb.rawQuery(sql, new String[]{"%" + s + "%", account_classification_id + "", classical_account_category_code + ""});
        if (cursor.moveToFirst()) {
            count = cursor.getInt(0);
        }
        cursor.close();
        return count;
    }

    /**
     * Returns a SQL fragment that limits table.itemCode to the products listed for account_code in
     * account_products, prefixed by ifWhere. When the account has no rows it returns an empty
     * string, which leaves the caller's query unrestricted. Trace: account A1 with two rows gives
     * " AND products.item_code IN(SELECT product_code FROM account_products WHERE account_code =
     * 'A1' ) ".
     */
    public String getAccountProducts(String ifWhere, String table, String itemCode, String account_code, SQLiteDatabase mDb) {
        // This existence check runs on every call. It uses the mDb parameter, not the static
        // field, although the callers here pass the static one.
        Cursor cursor0 = mDb.rawQuery("SELECT product_code FROM account_products WHERE account_code = ? ", new String[]{"" + account_code});
        int countCursor0 = cursor0.getCount();
        cursor0.close();
        // The code goes in as a literal quoted by sqlEscapeString, which doubles any single quote,
        // rather than as a placeholder, so callers' bind arrays need no extra value.
        if (countCursor0 > 0)
            return " " + ifWhere + " " + table + "." + itemCode + " IN(SELECT product_code FROM account_products WHERE account_code = " + DatabaseUtils.sqlEscapeString("" + account_code) + " ) ";
        else
            return "";
    }

    /**
     * Maps a UI information label to a condition that callers place after AND. Labels must match
     * exactly, including case and spacing. The columns are unqualified, so they resolve against
     * the tables in the calling query.
     */
    private String getInformationFilterCondition(List<String> filter, String information) {
        String condition;
        switch (information) {
            case "Stock Availability = no stock":
                condition = "stock_availability = 1";
                break;
            case "Stock Availability = with stock":
                condition = "stock_availability = 2";
                break;
            case "Stock weight = low":
                condition = "stock_weight = 1";
                break;
            case "Stock weight = medium":
                condition = "stock_weight = 2";
                break;
            case "Stock weight = high":
                condition = "stock_weight = 3";
                break;
            case "Product with order":
                condition = "item_code IN (SELECT item_code FROM booking_account_order_items_temp WHERE no_of_order > 0)";
                break;
            case "Products with suggested order":
                condition = "item_code IN (SELECT product_code FROM offline_suggested_order)";
                break;
            // trade inventory suggestion
            case "Trade inventory = 0":
                condition = "item_code IN (SELECT item_code FROM booking_account_order_items_temp GROUP BY item_code HAVING SUM(CASE WHEN trade_inventory >= 0 THEN trade_inventory END) = 0)";
                break;
            case "Trade inventory > 0":
                condition = "item_code IN (SELECT item_code FROM booking_account_order_items_temp GROUP BY item_code HAVING SUM(CASE WHEN trade_inventory >= 0 THEN trade_inventory END) > 0)";
                break;
            // 1 is true in SQLite, so AND 1 leaves the query unchanged.
            default:
                condition = "1";
                break;
        }
        return condition;
    }
}
