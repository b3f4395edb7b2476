/*
 * Reads products from the app's SQLite database for paged lists, totals and search suggestions.
 * Each query matches a caller-chosen column against a substring and usually adds one filter:
 * brand, product group, carried or active status, document sequence, must-carry list, core SKU,
 * retail category or category. The database handle and context are static and set by init or
 * setDatabase, so one of them must run before any query. Paged queries put the bufferStock
 * subquery first and pass their cursor to createProductList, which builds product objects with
 * units, conversions and the combined order in the smallest unit.
 */
package com.renbedor.android.trade_inventory_management;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.renbedor.android.main.RenbedorDatabase;
import com.renbedor.android.util.UomUtils;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class TIMDbModelOfProductV2 {
    /**
     * Static, so every instance queries whichever database the last init or setDatabase call
     * stored.
     */
    static SQLiteDatabase mDb;
    private Cursor mCursor;
    /**
     * Table prefix spliced into getActiveProducts to name products_active_inactives columns in the
     * second half of its UNION.
     */
    String PFX_PRODUCT_ACTIVE = "products_active_inactives.";
    static final String LAST_FIRST_VISIT_DATE = "last_first_visit_date";
    static final String LAST_SECOND_VISIT_DATE = "last_second_visit_date";
    static final String LAST_THIRD_VISIT_DATE = "last_third_visit_date";
    static final String LAST_FIRST_VISIT_ID = "last_first_visit_id";
    static final String LAST_SECOND_VISIT_ID = "last_second_visit_id";
    static final String LAST_THIRD_VISIT_ID = "last_third_visit_id";
    /**
     * Static context handed to the conversion and unit models that the product builders create; a
     * later init or setDatabase replaces it for all instances.
     */
    private static Context mContext;

    /**
     * Opens the shared writable database from RenbedorDatabase and stores the context, filling
     * both statics that every query method reads.
     */
    public static void init(Context context) {
        mContext = context;
        mDb = RenbedorDatabase
                .getInstance(context)
                .getWritableDatabase();
    }

    /**
     * Despite being an instance method, it overwrites the static context and database, so the
     * change affects every instance of this class.
     */
    public void setDatabase(Context pContext, SQLiteDatabase pDatabase) {
        mContext = pContext;
        mDb = pDatabase;
    }

    /**
     * Pages through all products whose param column contains filterText, 20 rows per call ordered
     * by name. In SQLite, "LIMIT x,20" skips x rows and returns the next 20, so mCurrentPage is
     * used as a row offset: 40 returns rows 41 to 60. param is spliced into the SQL as a column
     * name, so it must name a column of products.
     */
    protected List<TIMObjectOfProduct> getAllProducts(int mCurrentPage, int mUomFilter, String filterText, String param, String accountCode, String branchCode, int globalBufferStock, int pCurrentTap) throws SQLException, JSONException {
        String query = "SELECT *," + bufferStock() + " FROM products"
                + " WHERE " + param + " LIKE ? ORDER BY name "
                + "LIMIT "
                + mCurrentPage
                + ",20";

        // Bind values follow the order of the placeholders in the SQL text. The two in the
        // bufferStock subquery come before the WHERE clause, so account and branch go first and
        // the filter third. An empty filterText becomes "%%", which matches any non-null value.
        Cursor cursor = mDb.rawQuery(query, new String[]{accountCode, branchCode, "%"+filterText+"%"});

        List<TIMObjectOfProduct> products = createProductList(cursor, globalBufferStock,mUomFilter,pCurrentTap);
        cursor.close();

        return products;
    }

    /**
     * Adds up every unit's order quantity after converting it to the product's smallest unit,
     * using the product's conversion data. It returns 0 when hasUoms is false or no conversions
     * were loaded. If a conversion throws, the error is printed and the sum gathered so far is
     * returned.
     */
    protected final static double combinedActualOrderInSmallestUom(TIMObjectOfProduct pProduct, boolean hasUoms) {
        double result = 0.0;
        try {
            if (hasUoms && pProduct.uomConversions != null) {
                // Loops over product.uoms, which in createProductList is the tab-filtered list, so
                // units that binding dropped add nothing.
                for (TIMObjectOfUom tupleUoms : pProduct.uoms) {
                    String sellingUom = tupleUoms.unitOfMeasure;
                    result += UomUtils.convertUomToSmallest(tupleUoms.order, sellingUom, pProduct.uomConversions);
                }
            }
        } catch (Exception pException) {
            pException.printStackTrace();
        }
        return result;
    }

    //return the number of products
    protected int countAll(String filterText, String param) {
        // COUNT(*) always yields exactly one row, even when nothing matches, so moveToFirst and
        // getInt(0) below always have a value to read.
        String query = "Select count(*) FROM products"
                + " WHERE " + param + " LIKE ?";
        final Cursor cursor = mDb.rawQuery(query, new String[]{"%"+filterText+"%"});
        cursor.moveToFirst();
        int mTotalProducts = cursor.getInt(0);
        cursor.close();
        return mTotalProducts;
    }

    /**
     * Returns up to 100 distinct values of the param column that contain filterText, trimmed of
     * surrounding spaces and sorted.
     */
    protected String[] getProductDataForSuggestion(String filterText, String param) {
        List<String> names = new ArrayList<String>();
        // The trimmed value is aliased back to param so getColumnIndex(param) below can find the
        // column. DISTINCT applies after trimming, so "ab" and " ab" merge into one suggestion.
        String sql = "SELECT DISTINCT TRIM("+param+") AS "+param+" FROM products"
                + " WHERE " + param + " LIKE ?" + " ORDER BY "+param +" LIMIT 100";
        final Cursor cursor = mDb.rawQuery(sql, new String[]{"%"+filterText+"%"});
        if (cursor.moveToFirst()) {
            do {
                String name = cursor.getString(cursor.getColumnIndex(param));
                names.add(name);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return names.toArray(new String[names.size()]);
    }



    // Subquery selecting the branch buffer stock; binds account code and branch code
    protected final static String bufferStock() {
        // A correlated subquery that looks up this product's buffer stock for one account and
        // branch. It adds two placeholders, account then branch, wherever it is placed. With no
        // matching row it yields NULL, and the builders then fall back to globalBufferStock.
        return "(SELECT buffer_Stock FROM tim_product_buffer_stocks"
                + " WHERE tim_product_buffer_stocks.item_code = products.item_code"
                + " AND account_code = ?  AND branch_code = ?) AS buffer_Stock";
    }

    /**
     * Same paging and binding as getAllProducts, plus an exact brand match, so the brand is the
     * fourth bind value after account, branch and filter.
     */
    public List<TIMObjectOfProduct> getProductsByBrand(int mCurrentPage, int mUomFilter, String filterText, String param, String accountCode, String branchCode, int globalBufferStock, String brand, int pCurrentTap) throws JSONException {
        String query = "SELECT *," + bufferStock() + " FROM products"
                + " WHERE " + param + " LIKE ?" + " AND brand = ? ORDER BY name "
                + "LIMIT "
                + mCurrentPage
                + ",20";
        Cursor cursor = mDb.rawQuery(query, new String[]{accountCode, branchCode, "%"+filterText+"%", brand});

        List<TIMObjectOfProduct> products = createProductList(cursor, globalBufferStock, mUomFilter,pCurrentTap);
        cursor.close();
        return products;
    }

    /**
     * Total for getProductsByBrand without the buffer subquery, so only the filter and brand are
     * bound.
     */
    public int countByBrand(String filterText, String param, String brand) {
        String query = "SELECT COUNT(*) FROM products"
                + " WHERE " + param + " LIKE ? " + " AND brand = ? ORDER BY products.name";
        final Cursor cursor = mDb.rawQuery(query, new String[]{"%"+filterText+"%", brand});
        cursor.moveToFirst();
        int mTotalProducts = cursor.getInt(0);
        cursor.close();
        return mTotalProducts;
    }

    /**
     * Pages through products linked to one product group through pg_products. Selecting products.*
     * rather than * keeps the columns of the joined tables out of the result rows.
     */
    public List<TIMObjectOfProduct> getProductsByProductGroup(int mCurrentPage, int mUomFilter, String filterText, String param, String accountCode, String branchCode, int globalBufferStock, int pgOnlineId, int pCurrentTap) throws JSONException {
        String query = "SELECT "
                + "products.*,"
                + bufferStock()
                + " FROM products"
                + " JOIN pg_products"
                + " ON (pg_products.item_code = products.item_code)"
                + " JOIN product_groups"
                + " ON (product_groups.online_id = pg_products.product_group_id)"
                + " WHERE products." + param + " LIKE ?" + " AND product_groups.online_id = ?" + " ORDER BY products.name"
                + " LIMIT " + mCurrentPage + ",20";
        // The group id is bound as text after account, branch and filter; SQLite compares it
        // against online_id with its usual type affinity.
        Cursor cursor = mDb.rawQuery(query, new String[]{accountCode, branchCode, "%"+filterText+"%", pgOnlineId + ""});
        List<TIMObjectOfProduct> products = createProductList(cursor, globalBufferStock, mUomFilter,pCurrentTap);
        cursor.close();
        return products;
    }

    /**
     * Counts the joined rows behind getProductsByProductGroup. A product linked to the group more
     * than once is counted once for each link.
     */
    public int countByProductGroup(String filterText, String param, int pgOnlineId) {
        String query = "SELECT COUNT(*) FROM products"
                + " JOIN pg_products"
                + " ON (pg_products.item_code = products.item_code)"
                + " JOIN product_groups"
                + " ON (product_groups.online_id = pg_products.product_group_id)"
                + " WHERE products." + param + " LIKE ? " + " AND product_groups.online_id = ?" + " ORDER BY products.name";
        final Cursor cursor = mDb.rawQuery(query, new String[]{"%"+filterText+"%", pgOnlineId + ""});
        cursor.moveToFirst();
        int mTotalProducts = cursor.getInt(0);
        cursor.close();
        return mTotalProducts;
    }

    /**
     * Builds one product by item code, or returns null when no row matches. LIMIT 1 means the loop
     * body runs at most once. Unlike createProductList, it asks getUoms for units using
     * pCurrentTap.
     */
    public TIMObjectOfProduct getSingleProduct(String itemCode, int pUomFilter, int globalBufferStock, int pUomSellingFilter, int pCurrentTap, String pAccountCode, String pBranchCode) throws JSONException {

        TIMObjectOfProduct product = null;
        TIMDbModelOfConversion dbModelOfConversion = new TIMDbModelOfConversion();
        dbModelOfConversion.init(mContext);
        TIMDbModelOfUom dbModelOfUom = new TIMDbModelOfUom();
        dbModelOfUom.init(mContext);

        String query = "SELECT *," + bufferStock() + " FROM products WHERE item_code = ?" + " LIMIT 1";
        // Bind order is account, branch and then item code, matching the placeholder order of the
        // bufferStock subquery and the WHERE clause.
        Cursor cursor = mDb.rawQuery(query, new String[]{ pAccountCode, pBranchCode, itemCode});

        if (cursor.moveToFirst()) {
            do {
                product = new TIMObjectOfProduct();
                product.name = cursor.getString(cursor.getColumnIndex("name"));
                product.barcode = cursor.getString(cursor.getColumnIndex("barcode"));
                product.itemCode = cursor.getString(cursor.getColumnIndex("item_code"));
                product.keyword = cursor.getString(cursor.getColumnIndex("keywords"));
                product.brand = cursor.getString(cursor.getColumnIndex("brand"));
                product.description = cursor.getString(cursor.getColumnIndex("description"));
                product.principal = cursor.getString(cursor.getColumnIndex("principal"));
                // A NULL buffer_Stock means the subquery found no row for this account and branch,
                // so the global default applies.
                product.bufferStock = cursor.isNull(cursor.getColumnIndex("buffer_Stock")) ? globalBufferStock : cursor.getInt(cursor.getColumnIndex("buffer_Stock"));
                List<TIMObjectOfUom> productUoms = dbModelOfUom.getUoms(pCurrentTap, product.itemCode);
                product.uoms = productUoms;
                // Tab 0 preselects the first unit and every other tab preselects the last. With no
                // unit from getUoms for this tab, selectedUom stays null.
                if(productUoms.isEmpty()){
                    product.selectedUom = null;
                } else if(pCurrentTap == 0){
                    product.selectedUom = productUoms.get(0);
                } else {
                    product.selectedUom = productUoms.get(product.uoms.size() - 1);
                }


                // Conversions are loaded only for products that have units. Without units the
                // combined order below stays 0.
                boolean hasUoms = productUoms.size() > 0 ? true : false;
                if (hasUoms) {
                    product.uomConversions = dbModelOfConversion.getUomConversions(product.itemCode);
                } else {
                    product.uomConversions = null;
                }

                final double combinedActualOrderInSmallestUom = combinedActualOrderInSmallestUom(product, hasUoms);
                product.combinedOrderInSmallestUom = combinedActualOrderInSmallestUom;
            } while (cursor.moveToNext());
        }
        cursor.close();

        return product;
    }

    /**
     * Pages through products that have at least one product_uoms row whose item code also appears
     * in uom_conversions. These are the only products whose orders can be converted to a smallest
     * unit. Only account and branch are bound because the query has no other placeholders.
     */
    final List<TIMObjectOfProduct> getProductItemCodeWithValidForComputingSuggestedOrder(int mCurrentPage, int globalBufferStock, int pCurrentTap, String pAccountCode, String pBranchCode) throws android.database.SQLException, JSONException {
        TIMDbModelOfConversion dbModelOfConversion = new TIMDbModelOfConversion();
        dbModelOfConversion.init(mContext);
        TIMDbModelOfUom dbModelOfUom = new TIMDbModelOfUom();
        dbModelOfUom.init(mContext);

        List<TIMObjectOfProduct> lstProduct = new ArrayList<TIMObjectOfProduct>();
        final StringBuilder sql = new StringBuilder();
        sql.append("SELECT ");
        sql.append("products.*,");
        sql.append(bufferStock());
        sql.append(" FROM products");
        // The inner join keeps only product_uoms item codes that have a conversion, and DISTINCT
        // removes repeats before the IN test.
        sql.append(" WHERE item_code IN(  ");
        sql.append("SELECT DISTINCT(item_code) AS item_code FROM  ");
        sql.append("product_uoms");
        sql.append(" JOIN (  ");
        sql.append("SELECT DISTINCT(product_code) AS product_code");
        sql.append(" FROM uom_conversions");
        sql.append(" ) AS uom_conversions");
        sql.append(" ON product_uoms.item_code = uom_conversions.product_code");
        sql.append(" ) ORDER BY name");
        sql.append(" LIMIT " + mCurrentPage+ ",20");


        Cursor cursor = mDb.rawQuery(sql.toString(),new String[]{ pAccountCode, pBranchCode});

        // The finally block closes the cursor whether rows are read or an exception escapes.
        try {
        if (cursor.moveToFirst()) {
            do {

                TIMObjectOfProduct product = new TIMObjectOfProduct();
                product.name = cursor.getString(cursor.getColumnIndex("name"));
                product.barcode = cursor.getString(cursor.getColumnIndex("barcode"));
                product.itemCode = cursor.getString(cursor.getColumnIndex("item_code"));
                product.keyword = cursor.getString(cursor.getColumnIndex("keywords"));
                product.brand = cursor.getString(cursor.getColumnIndex("brand"));
                product.description = cursor.getString(cursor.getColumnIndex("description"));
                product.principal = cursor.getString(cursor.getColumnIndex("principal"));
                product.bufferStock = cursor.isNull(cursor.getColumnIndex("buffer_Stock")) ? globalBufferStock : cursor.getInt(cursor.getColumnIndex("buffer_Stock"));
                List<TIMObjectOfUom> productUoms = dbModelOfUom.getUoms(pCurrentTap, product.itemCode);
                product.uoms = productUoms;
                // The first unit is always preselected here, whatever the tab.
                product.selectedUom = productUoms.size()>0?productUoms.get(0):null;
                boolean hasUoms = productUoms.size() > 0 ? true : false;
                product.uomConversions = hasUoms ? dbModelOfConversion.getUomConversions(product.itemCode) : null;
                final double combinedActualOrderInSmallestUom = combinedActualOrderInSmallestUom(product, hasUoms);
                product.combinedOrderInSmallestUom = combinedActualOrderInSmallestUom;

                lstProduct.add(product);
            } while (cursor.moveToNext());
        }
        } finally {
            cursor.close();
        }

        return lstProduct;
    }


    /**
     * Reads every row of the cursor and closes it only if reading fails; otherwise each caller
     * closes its own cursor. init
     * or setDatabase must have run first, because the static context is passed to the helper
     * models.
     */
    static List<TIMObjectOfProduct> createProductList(Cursor cursor, int globalBufferStock, int mUomFilter, int pCurrentTap) throws JSONException {
        List<TIMObjectOfProduct> products = new ArrayList<TIMObjectOfProduct>();
        TIMDbModelOfConversion dbModelOfConversion = new TIMDbModelOfConversion();
        dbModelOfConversion.init(mContext);
        TIMDbModelOfUom dbModelOfUom = new TIMDbModelOfUom();
        dbModelOfUom.init(mContext);

        try {
        if(cursor.moveToFirst()) {
            do {
                TIMObjectOfProduct product = new TIMObjectOfProduct();
                product.name = cursor.getString(cursor.getColumnIndex("name"));
                product.barcode = cursor.getString(cursor.getColumnIndex("barcode"));
                product.itemCode = cursor.getString(cursor.getColumnIndex("item_code"));
                product.keyword = cursor.getString(cursor.getColumnIndex("keywords"));
                product.brand = cursor.getString(cursor.getColumnIndex("brand"));
                product.description = cursor.getString(cursor.getColumnIndex("description"));
                product.principal = cursor.getString(cursor.getColumnIndex("principal"));
                product.bufferStock = cursor.isNull(cursor.getColumnIndex("buffer_Stock")) ? globalBufferStock : cursor.getInt(cursor.getColumnIndex("buffer_Stock"));
                // Units are fetched using mUomFilter, and binding then narrows the stored list by
                // pCurrentTap.
                List<TIMObjectOfUom> productUoms = dbModelOfUom.getUoms(mUomFilter, product.itemCode);

                List<TIMObjectOfUom> uoms = binding(productUoms, pCurrentTap);

                product.uoms = uoms;
                // selectedUom and hasUoms come from the unfiltered list. A product whose units are
                // all dropped by binding still gets a selected unit and loaded conversions, but
                // its combined order sums nothing.
                product.selectedUom = productUoms.size()>0?productUoms.get(0):null;
                boolean hasUoms = productUoms.size() > 0 ? true : false;
                product.uomConversions = hasUoms ? dbModelOfConversion.getUomConversions(product.itemCode) : null;
                final double combinedActualOrderInSmallestUom = combinedActualOrderInSmallestUom(product, hasUoms);
                product.combinedOrderInSmallestUom = combinedActualOrderInSmallestUom;

                products.add(product);
            } while (cursor.moveToNext());
        }
        } catch (RuntimeException e) {
            cursor.close();
            throw e;
        } catch (JSONException e) {
            cursor.close();
            throw e;
        }

        return products;
    }

    // 0: all uoms, 1: first uom only, 2: last uom only, otherwise none
    private static List<TIMObjectOfUom> binding(List<TIMObjectOfUom> productUoms, int pCurrentTap) {
        List<TIMObjectOfUom> uoms = new ArrayList<TIMObjectOfUom>();

        switch (pCurrentTap){
            case 0:
                uoms = productUoms;
                break;
            case 1:
                if (!productUoms.isEmpty()) {
                    uoms.add(productUoms.get(0));
                }
                break;
            case 2:
                if (!productUoms.isEmpty()) {
                    uoms.add(productUoms.get(productUoms.size() - 1));
                }
                break;
        }

        return uoms;
    }

    //region Carried and Not Carried
    public List<TIMObjectOfProduct> getCarriedNotCarriedProducts(int mCurrentPage, int mUomFilter, String filterText, String param, String accountCode, String branchCode, int globalBufferStock, int pCurrentTap, int pUomSelectedId) throws JSONException {
        Cursor cursor;
        if (pCurrentTap == 1) {
            String query = "SELECT *," + bufferStock()
                    + " FROM products" +
                    " JOIN products_carried_per_branches" +
                    " ON (products_carried_per_branches.product_code = products.item_code)" +
                    " WHERE products." + param + " LIKE ? "
                    + " AND products_carried_per_branches.branch_code = ?"
                    + " AND (( strftime('%Y-%m-%d',validity_start ) <= strftime('%Y-%m-%d', date('now'))  AND strftime('%Y-%m-%d',validity_end ) >= strftime('%Y-%m-%d', date('now')))"
                    + " OR (validity_start IS NULL OR validity_start == '' ))"
                    + " ORDER BY products.name ASC "
                    + "LIMIT "+ mCurrentPage+ ", 20";

            // Branch code is bound twice: once for the bufferStock subquery and once for the
            // carried-table filter.
            cursor = mDb.rawQuery(query, new String[]{accountCode, branchCode, "%"+filterText+"%", branchCode});

        } else{
            // The NOT IN subquery excludes every product with any carried row for the branch,
            // whatever its validity dates.
            String query = "SELECT *," + bufferStock()
                    + " FROM products" +
                    " WHERE products." + param + " LIKE ? "
                    + " AND products.item_code NOT IN "
                    + "(SELECT product_code"
                    + " FROM products_carried_per_branches"
                    + " WHERE branch_code = ?)"
                    + " ORDER BY products.name ASC "
                    + "LIMIT "+ mCurrentPage+ ", 20";
            cursor = mDb.rawQuery(query, new String[]{accountCode, branchCode,  "%"+filterText+"%", branchCode});
        }

        List<TIMObjectOfProduct> products = createProductList(cursor, globalBufferStock, mUomFilter, pUomSelectedId);
        cursor.close();
        return products;
    }

    /**
     * Totals for getCarriedNotCarriedProducts using the same filters for each tab. With no buffer
     * subquery, only the filter and branch id are bound.
     */
    public int countByCarriedNotCarriedProducts(String filterText, String param, String pBranchId, int pCurrentTap) {
        Cursor cursor;
        if(pCurrentTap == 1){
            String query = "SELECT COUNT(*) FROM products"
                    + " JOIN products_carried_per_branches"
                    + " ON (products_carried_per_branches.product_code = products.item_code)"
                    + " WHERE products." + param + " LIKE ? "
                    + " AND products_carried_per_branches.branch_code = ?"
                    + " AND (( strftime('%Y-%m-%d',validity_start ) <= strftime('%Y-%m-%d', date('now'))  AND strftime('%Y-%m-%d',validity_end ) >= strftime('%Y-%m-%d', date('now')))"
                    + " OR (validity_start IS NULL OR validity_start == '' ))";
            cursor = mDb.rawQuery(query, new String[]{"%"+filterText+"%", pBranchId});
        } else {
            String query = "SELECT COUNT(*) FROM products"
                    + " WHERE products." + param + " LIKE ? "
                    + " AND products.item_code NOT IN "
                    + "(SELECT product_code"
                    + " FROM products_carried_per_branches"
                    + " WHERE branch_code = ?)";
            cursor = mDb.rawQuery(query, new String[]{"%"+filterText+"%", pBranchId});
        }
        cursor.moveToFirst();
        int mTotalProducts = cursor.getInt(0);
        cursor.close();
        return mTotalProducts;
    }

    /**
     * Distinct values of the param column for the carried or not-carried view. Only tab 1 sorts
     * its results.
     */
    public List<String> getCarriedNotCarriedProductsForSuggestion(String param, String filterText, String branchId, int pCurrentTap) {
        Cursor cursor;
        if (pCurrentTap == 1) {
            String query = "SELECT DISTINCT(products." + param + ")" + " AS " + param
                    + " FROM products"
                    + " JOIN products_carried_per_branches"
                    + " ON (products_carried_per_branches.product_code = products.item_code)"
                    + " WHERE products." + param + " LIKE ? "
                    + " AND products_carried_per_branches.branch_code = ?"
                    + " AND products_carried_per_branches.carried = ?"
                    + " AND (( strftime('%Y-%m-%d',validity_start ) <= strftime('%Y-%m-%d', date('now'))  AND strftime('%Y-%m-%d',validity_end ) >= strftime('%Y-%m-%d', date('now')))"
                    + " OR (validity_start IS NULL OR validity_start == '' ))"
                    + " ORDER BY products." + param;
            cursor = mDb.rawQuery(query, new String[]{"%"+filterText+"%", branchId, pCurrentTap + ""});
        } else {
            String query = "SELECT DISTINCT(products." + param + ")" + " AS " + param
                    + " FROM products"
                    + " WHERE products." + param + " LIKE ? "
                    + " AND products.item_code NOT IN "
                    + "(SELECT product_code"
                    + " FROM products_carried_per_branches"
                    + " WHERE branch_code = ?)";
            cursor = mDb.rawQuery(query, new String[]{ "%" + filterText + "%", branchId });
        }
        List<String> names = new ArrayList<String>();
        if (cursor.moveToFirst()) {
            do {
                String name = cursor.getString(cursor.getColumnIndex(param));
                names.add(name);
            }
            while (cursor.moveToNext());
        }
        cursor.close();
        return names;
    }
    //endregion

    //region Active Inactive
    public int countByActiveProducts(String filterText, String param, String pBranchId) {
        String query = "SELECT COUNT(*) FROM ("
                + "SELECT products.* FROM products"
                + " JOIN products_active_inactive_per_branches"
                + " ON (products_active_inactive_per_branches.product_code = products.item_code)"
                + " WHERE products." + param + " LIKE ? "
                + " AND products_active_inactive_per_branches.branch_code = ?"
                + " AND products_active_inactive_per_branches.active = ?"
                + " UNION "
                + " SELECT products.* FROM products"
                + " JOIN products_active_inactives"
                + " ON (products_active_inactives.product_code = products.item_code)"
                + " WHERE products." + param + " LIKE ? "
                + " AND products_active_inactives.active = ?"
                + " ORDER BY products.name"
                + ")";

        // The values bind in order: filter, branch, per-branch active flag "1", filter again and
        // global active flag "1".
        final Cursor cursor = mDb.rawQuery(query, new String[]{"%" + filterText + "%", pBranchId, "1", "%" + filterText + "%", "1"});
        cursor.moveToFirst();
        int mTotalProducts = cursor.getInt(0);
        cursor.close();
        return mTotalProducts;
    }

    /**
     * With LEFT JOINs, AND binds tighter than OR, so a product qualifies when it is active for
     * this branch or active globally. A product listed in neither table is dropped because both
     * sides of the OR compare against NULL.
     */
    public List<String> getActiveProductsForSuggestion(String param, String filterText, String pBranchId) {
        String query = "SELECT DISTINCT(products." + param + ")" + " AS " + param
                + " FROM products"
                + " LEFT JOIN products_active_inactive_per_branches"
                + " ON (products_active_inactive_per_branches.product_code = products.item_code)"
                + " LEFT JOIN products_active_inactives"
                + " ON (products_active_inactives.product_code = products.item_code)"
                + " WHERE products." + param + " LIKE ? "
                + " AND (products_active_inactive_per_branches.branch_code = ?"
                + " AND products_active_inactive_per_branches.active = ?"
                + " OR products_active_inactives.active = ?)"
                + " ORDER BY products." + param;

        final Cursor cursor = mDb.rawQuery(query, new String[]{"%" + filterText + "%", pBranchId, "1", "1"});
        List<String> names = new ArrayList<String>();
        if (cursor.moveToFirst()) {
            do {
                String name = cursor.getString(cursor.getColumnIndex(param));
                names.add(name);
            }
            while (cursor.moveToNext());
        }
        cursor.close();
        return names;
    }

    /**
     * Pages through the same union as countByActiveProducts. The ORDER BY and LIMIT at the end
     * apply to the combined result, not just the second half.
     */
    public List<TIMObjectOfProduct> getActiveProducts(int mCurrentPage, int mUomFilter, String filterText, String param, String accountCode, String branchCode, int globalBufferStock, int pUomSelectedId) throws JSONException {
        String query = "SELECT *," + bufferStock()
                + " FROM products" +
                " JOIN products_active_inactive_per_branches" +
                " ON (products_active_inactive_per_branches.product_code = products.item_code)" +
                " WHERE products." + param + " LIKE ? "
                + " AND products_active_inactive_per_branches.branch_code = ?"
                + " AND products_active_inactive_per_branches.active = ?"
                + " UNION " +
                "SELECT "
                + "products.*,"
                + PFX_PRODUCT_ACTIVE + "online_id, ''," + PFX_PRODUCT_ACTIVE + "product_code,"
                + PFX_PRODUCT_ACTIVE + "active,"
                + PFX_PRODUCT_ACTIVE + "user_id," + PFX_PRODUCT_ACTIVE + "company_id, ''," + bufferStock() + " FROM products"
                + " JOIN products_active_inactives"
                + " ON (products_active_inactives.product_code = products.item_code)"
                + " WHERE products." + param + " LIKE ? "
                + " AND products_active_inactives.active = ?"
                + " ORDER BY products.name ASC "
                + "LIMIT " + mCurrentPage + ", 20";
        // Nine bind values in placeholder order: account, branch, filter, branch and "1" for the
        // first half; then account, branch, filter and "1" for the second half, whose own
        // bufferStock subquery needs account and branch again.
        Cursor cursor = mDb.rawQuery(query, new String[]{accountCode, branchCode, "%"+filterText+"%", branchCode, "1", accountCode, branchCode, "%"+filterText+"%", "1"});
        List<TIMObjectOfProduct> products = createProductList(cursor, globalBufferStock, mUomFilter, pUomSelectedId);
        cursor.close();
        return products;
    }
    //endregion

    //region Document Sequence
    public int countByDocumentSequence(String filterText, String param, int pDocSeqId) {
        // Counts non-null products.online_id values among products linked to the document
        // sequence. The full SQL is written to the log at error level before it runs.
        String query = "SELECT COUNT(products.online_id)" + " FROM products"
                + " JOIN document_sequence_items"
                + " ON (document_sequence_items.product_code = products.item_code)"
                + " JOIN document_sequences"
                + " ON (document_sequences.online_id = document_sequence_items.document_sequence_online_id)"
                + " WHERE products." + param + " LIKE ? "
                + " AND document_sequences.online_id = ?"
                + " ORDER BY products.name";
        Log.e("query",query);
        final Cursor cursor = mDb.rawQuery(query, new String[]{"%"+filterText+"%", pDocSeqId + ""});
        cursor.moveToFirst();
        int mTotalProducts = cursor.getInt(0);
        cursor.close();
        return mTotalProducts;
    }

    /**
     * Distinct param values for products in one document sequence, sorted by that value. The
     * sequence id is bound as text.
     */
    public List<String> getProductsWithDocumentSequenceForSuggestion(String param, String filterText, int pDocSeqId) {
        String query = "SELECT DISTINCT(products." + param + ")" + " AS " + param
                + " FROM products"
                + " JOIN document_sequence_items"
                + " ON (document_sequence_items.product_code = products.item_code)"
                + " JOIN document_sequences"
                + " ON (document_sequences.online_id = document_sequence_items.document_sequence_online_id)"
                + " WHERE products." + param + " LIKE ? "
                + " AND document_sequences.online_id = ?"
                + " ORDER BY products." + param;

        final Cursor cursor = mDb.rawQuery(query, new String[]{"%"+filterText+"%", pDocSeqId + ""});
        List<String> names = new ArrayList<String>();
        if (cursor.moveToFirst()) {
            do {
                String name = cursor.getString(cursor.getColumnIndex(param));
                names.add(name);
            }
            while (cursor.moveToNext());
        }
        cursor.close();
        return names;
    }

    /**
     * Pages products in their document sequence order rather than by name, so the offset steps
     * through the sequence.
     */
    public List<TIMObjectOfProduct> getProductsWithDocumentSequence(int mCurrentPage, int mUomFilter, String filterText, String param, String accountCode, String branchCode, int globalBufferStock, int pDocSeqId, int pUomSelectedId) throws JSONException {
        String query = "SELECT products.*," + bufferStock() + " FROM products"
                + " JOIN document_sequence_items"
                + " ON (document_sequence_items.product_code = products.item_code)"
                + " JOIN document_sequences"
                + " ON (document_sequences.online_id = document_sequence_items.document_sequence_online_id)"
                + " WHERE products." + param + " LIKE ? "
                + " AND document_sequences.online_id = ?"
                + " ORDER BY document_sequence_items.sequence ASC "
                + "LIMIT "
                + mCurrentPage
                + ", 20";
        Cursor cursor = mDb.rawQuery(query, new String[]{accountCode, branchCode, "%"+filterText+"%", pDocSeqId + ""});
        List<TIMObjectOfProduct> products = createProductList(cursor, globalBufferStock, mUomFilter, pUomSelectedId);
        cursor.close();
        return products;
    }
    //endregion

    //region Must Carry
    public int countByMustCarry(String filterText, String param, int pAccountClassId, String pAccountClassAltId, int pMustCarryId) {
        String query = "SELECT COUNT(*) FROM products"
                + " INNER JOIN must_carry_product_items"
                + " ON (must_carry_product_items.product_code = products.item_code)"
                + " JOIN must_carry_products"
                + " ON (must_carry_products.online_id"
                + " = must_carry_product_items.must_carry_product_id)"
                + " WHERE products." + param + " LIKE ? "
                + " AND must_carry_products.online_id = ?"
                + " AND ( must_carry_products.account_classification_id = ? "
                + " OR must_carry_products.account_classification_id = ? ) "
                + " ORDER BY products.name";
        final Cursor cursor = mDb.rawQuery(query, new String[]{"%"+filterText+"%", pMustCarryId + "", pAccountClassId + "", pAccountClassAltId});
        cursor.moveToFirst();
        int mTotalProducts = cursor.getInt(0);
        cursor.close();
        return mTotalProducts;
    }

    /**
     * Distinct param values for the same must-carry list and classification filter as
     * countByMustCarry.
     */
    public List<String> getProductsWithMustCarryForSuggestion(String param, String filterText, int pAccountClassId, String pAccountClassAltId, int pMustCarryId) {
        String query = "SELECT DISTINCT(products." + param + ")" + " AS " + param
                + " FROM products"
                + " INNER JOIN must_carry_product_items"
                + " ON (must_carry_product_items.product_code = products.item_code)"
                + " JOIN must_carry_products"
                + " ON (must_carry_products.online_id"
                + " = must_carry_product_items.must_carry_product_id)"
                + " WHERE products." + param + " LIKE ? "
                + " AND must_carry_products.online_id = ?"
                + " AND ( must_carry_products.account_classification_id = ? "
                + " OR must_carry_products.account_classification_id = ? ) "
                + " ORDER BY products." + param;

        final Cursor cursor = mDb.rawQuery(query, new String[]{"%"+filterText+"%", pMustCarryId + "", pAccountClassId + "", pAccountClassAltId});
        List<String> names = new ArrayList<String>();
        if (cursor.moveToFirst()) {
            do {
                String name = cursor.getString(cursor.getColumnIndex(param));
                names.add(name);
            }
            while (cursor.moveToNext());
        }
        cursor.close();
        return names;
    }

    /**
     * Pages the must-carry products by name. The bind order is account, branch, filter, list id,
     * classification id, then alternate id.
     */
    public List<TIMObjectOfProduct> getProductsWithMustCarry(int mCurrentPage, int mUomFilter, String filterText, String param, String accountCode, String branchCode, int globalBufferStock, int pAccountClassId, String pAccountClassIdAlt, int pMustCarryId, int pUomSelectedId) throws JSONException {
        String query = "SELECT products.*," + bufferStock() + " FROM products"
                + " INNER JOIN must_carry_product_items"
                + " ON (must_carry_product_items.product_code = products.item_code)"
                + " JOIN must_carry_products"
                + " ON (must_carry_products.online_id"
                + " = must_carry_product_items.must_carry_product_id)"
                + " WHERE products." + param + " LIKE ? "
                + " AND must_carry_products.online_id = ?"
                + " AND ( must_carry_products.account_classification_id = ? "
                + " OR must_carry_products.account_classification_id = ? ) "
                + " ORDER BY products.name ASC "
                + "LIMIT "
                + mCurrentPage
                + ", 20";
        Cursor cursor = mDb.rawQuery(query, new String[]{accountCode, branchCode, "%"+filterText+"%", pMustCarryId + "", pAccountClassId + "", pAccountClassIdAlt});
        List<TIMObjectOfProduct> products = createProductList(cursor, globalBufferStock, mUomFilter, pUomSelectedId);
        cursor.close();
        return products;
    }
    //endregion

    //region CoreSkus
    public int countByCoreSkus(String filterText, String param) {
        String query = "SELECT COUNT(*) FROM products" +
                " WHERE products." + param + " LIKE ? "
                + " AND products.item_code IN "
                + "(SELECT product_code FROM core_skus)";
        final Cursor cursor = mDb.rawQuery(query, new String[]{"%"+filterText+"%"});
        cursor.moveToFirst();
        int mTotalProducts = cursor.getInt(0);
        cursor.close();
        return mTotalProducts;
    }

    /**
     * Distinct param values of core SKU products, returned in no set order because the query has
     * no ORDER BY.
     */
    public List<String> getCoreSkusForSuggestion(String param, String filterText) {

        String query = "SELECT DISTINCT(products." + param + ")" + " AS " + param
                + " FROM products"
                + " WHERE products." + param + " LIKE ? "
                + " AND products.item_code IN "
                + "(SELECT product_code FROM core_skus)";

        final Cursor cursor = mDb.rawQuery(query, new String[]{"%"+filterText+"%"});
        List<String> names = new ArrayList<String>();
        if (cursor.moveToFirst()) {
            do {
                String name = cursor.getString(cursor.getColumnIndex(param));
                names.add(name);
            }
            while (cursor.moveToNext());
        }
        cursor.close();
        return names;
    }

    /**
     * Pages core SKU products by name. Only account, branch and filter are bound.
     */
    public List<TIMObjectOfProduct> getCoreSkusProducts(int mCurrentPage, int mUomFilter, String filterText, String param, String accountCode, String branchCode, int globalBufferStock, int pUomSelectedId) throws JSONException {
        String query = "SELECT *," + bufferStock()
            + " FROM products" +
                " WHERE products." + param + " LIKE ? "
                + " AND products.item_code IN "
                + "(SELECT product_code FROM core_skus)"
                + " ORDER BY products.name ASC "
                + "LIMIT "+ mCurrentPage+ ", 20";
        Cursor cursor = mDb.rawQuery(query, new String[]{accountCode, branchCode,  "%"+filterText+"%"});
        List<TIMObjectOfProduct> products = createProductList(cursor, globalBufferStock, mUomFilter, pUomSelectedId);
        cursor.close();
        return products;
    }
    //endregion

    //region Universal Retail Brands
    public List<TIMObjectOfProduct> getProductsByUniversalRetail(int mCurrentPage, int mUomFilter, String filterText, String param, String accountCode, String branchCode, int globalBufferStock, String retail_category, int pCurrentTap) throws JSONException {
        String query = "SELECT *," + bufferStock() + " FROM products"
                + " WHERE " + param + " LIKE ?" + " AND universal_retail_category = ?" + " ORDER BY name "
                + "LIMIT "
                + mCurrentPage
                + ",20";
        Cursor cursor = mDb.rawQuery(query, new String[]{accountCode, branchCode, "%"+filterText+"%", retail_category});
        List<TIMObjectOfProduct> products = createProductList(cursor, globalBufferStock, mUomFilter, pCurrentTap);
        cursor.close();
        return products;
    }

    /**
     * Total for getProductsByUniversalRetail. It binds only the filter and the category.
     */
    public int countByUniversalRetail(String filterText, String param, String retail_category) {
        String query = "SELECT COUNT(*) FROM products"
                + " WHERE " + param + " LIKE ? " + " AND universal_retail_category = ?" + " ORDER BY products.name";
        final Cursor cursor = mDb.rawQuery(query, new String[]{"%"+filterText+"%", retail_category});
        cursor.moveToFirst();
        int mTotalProducts = cursor.getInt(0);
        cursor.close();
        return mTotalProducts;
    }
    //endregion

    //region categories
    public List<TIMObjectOfProduct> getProductsByCategory(int mCurrentPage, int mUomFilter, String filterText, String param, String accountCode, String branchCode, int globalBufferStock, String category, int pCurrentTap) throws JSONException {
        String query = "SELECT *," + bufferStock() + " FROM products"
                + " WHERE " + param + " LIKE ?" + " AND category = ?" + " ORDER BY name "
                + "LIMIT "
                + mCurrentPage
                + ",20";
        Cursor cursor = mDb.rawQuery(query, new String[]{accountCode, branchCode, "%"+filterText+"%", category});
        List<TIMObjectOfProduct> products = createProductList(cursor, globalBufferStock, mUomFilter, pCurrentTap);
        cursor.close();
        return products;
    }

    /**
     * Total for getProductsByCategory, which createProductList callers can use to work out how
     * many 20-row pages exist.
     */
    public int countByCategory(String filterText, String param, String category) {
        String query = "SELECT COUNT(*) FROM products"
                + " WHERE " + param + " LIKE ? " + " AND category = ?" + " ORDER BY products.name";
        final Cursor cursor = mDb.rawQuery(query, new String[]{"%"+filterText+"%", category});
        cursor.moveToFirst();
        int mTotalProducts = cursor.getInt(0);
        cursor.close();
        return mTotalProducts;
    }
    //endregion
}
