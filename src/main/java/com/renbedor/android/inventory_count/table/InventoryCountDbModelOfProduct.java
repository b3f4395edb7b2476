/*
 * Reads product rows from a local SQLite database for an inventory count screen, turns each into
 * an InventoryCountObjectOfProduct, and runs matching COUNT queries for paging. The static init
 * stores a context and a writable database that the query methods then read, so it must run before
 * any of them. Most list methods build one SQL string whose select list adds correlated sub
 * queries: committed counts from inventory_count_items joined to inventory_count_informations,
 * aliased final_*, and pending counts from inventory_count_items_temp. They filter with a LIKE on
 * a caller-given column and the account restriction from getAccountProducts, return 20 rows a
 * page, and call the unit-of-measure, expiry and InventoryCountUtils helpers for each row.
 */
package com.renbedor.android.inventory_count.table;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.renbedor.android.inventory_count.InventoryCountDbModelOfConversion;
import com.renbedor.android.inventory_count.InventoryCountDbModelOfProductExpiryDate;
import com.renbedor.android.inventory_count.InventoryCountDbModelOfProductManufacturedDate;
import com.renbedor.android.inventory_count.InventoryCountDbModelOfUom;
import com.renbedor.android.inventory_count.InventoryCountObjectOfProduct;
import com.renbedor.android.inventory_count.InventoryCountObjectOfUom;
import com.renbedor.android.inventory_count.InventoryCountUtils;
import com.renbedor.android.main.RenbedorDatabase;

import java.util.ArrayList;
import java.util.List;

/**
 * The database and context are static, so one init call serves every instance and the instances
 * carry no query state of their own apart from mCursor.
 */
public class InventoryCountDbModelOfProduct {
    /**
     * Writable handle from RenbedorDatabase, set by init and shared by all instances. Every query
     * runs on it, and it is also passed to getAccountProducts and the InventoryCountUtils checks.
     */
    private static SQLiteDatabase mDb;
    /**
     * Context kept by init and passed on to the init methods of the UOM, conversion, expiry and
     * manufactured-date helpers inside the list methods.
     */
    private static Context mContext;
    /**
     * Cursor used only by the first getAllProducts; every other method opens a local cursor.
     */
    private Cursor mCursor;

    /**
     * Must run before any query method, because those methods read mDb and mContext. Calling it
     * again replaces both values for all instances.
     */
    public static void init(Context context) {
        mContext = context;
        mDb = RenbedorDatabase.getInstance(context).getWritableDatabase();
    }

    /*
     * @param
     * int offset : pagination of product view in scanning view
     * String columnName : find column name
     * String string : title or barcode
     * String selectedDate : select inventory count date
     * String accountCode : account code
     * @return ArrayList<InventoryCountObjectOfProduct> : list of products during selection in scanning mode
     * */
    public List<InventoryCountObjectOfProduct> getAllProducts(int offset, final String columnName, final String string, String selectedDate, String accountCode) throws SQLException {
        // Returns a page of up to 20 products whose columnName contains string, each with the
        // first non-blank pending stock_availability and stock_weight from
        // inventory_count_items_temp, whatever its date. selectedDate and accountCode only reach
        // the UOM lookup and do not narrow the product query. Errors are printed and swallowed. A
        // failing row is skipped while later rows still load, and a failure outside the row loop
        // returns the rows gathered so far.
        List<InventoryCountObjectOfProduct> list = new ArrayList<>();
        try {
            // Initialize mCursor(Query)
            String query = "SELECT *,(SELECT stock_availability FROM inventory_count_items_temp WHERE inventory_count_items_temp.product_item_code = products.item_code AND stock_availability NOT NULL AND LENGTH(TRIM(stock_availability )) >0 LIMIT 1) AS stock_availability,(SELECT stock_weight FROM inventory_count_items_temp WHERE inventory_count_items_temp.product_item_code = products.item_code AND stock_weight NOT NULL AND LENGTH(TRIM(stock_weight )) >0 LIMIT 1) AS stock_weight FROM products WHERE " + columnName + " LIKE ? ORDER BY name LIMIT " + offset + ",20";
            // columnName and offset are spliced into the SQL text, so columnName must name a
            // products column; only the search pattern is bound. The pattern wraps string in % on
            // both sides, so 'milk' becomes '%milk%' and matches 'Fresh Milk 1L', because SQLite
            // LIKE ignores ASCII case. LIMIT offset,20 skips offset rows in name order and returns
            // the next 20, so offset 40 gives rows 41 to 60.
            mCursor = mDb.rawQuery(query, new String[]{"%" + string + "%"});

            // One UOM helper and one conversion helper are created for the whole page and reused
            // for every row rather than built per product.
            final InventoryCountDbModelOfUom uom = new InventoryCountDbModelOfUom();
            final InventoryCountDbModelOfConversion conversion = new InventoryCountDbModelOfConversion();
            InventoryCountDbModelOfUom.init(mContext);
            InventoryCountDbModelOfConversion.init(mContext);

            // moveToFirst is false when the page is empty, so the loop is skipped and an empty
            // list is returned.
            if (mCursor.moveToFirst()) {
                do {
                    try {
                        // Per-row guard: an exception while reading one product, including one
                        // from the UOM or conversion lookup, drops only that product.
                        InventoryCountObjectOfProduct product = new InventoryCountObjectOfProduct();

                        product.onlineId = mCursor.getInt(mCursor.getColumnIndex("online_id"));
                        product.name = mCursor.getString(mCursor.getColumnIndex("name"));
                        product.barcode = mCursor.getString(mCursor.getColumnIndex("barcode"));

                        product.itemCode = mCursor.getString(mCursor.getColumnIndex("item_code"));

                        product.keyword = mCursor.getString(mCursor.getColumnIndex("keywords"));
                        product.brand = mCursor.getString(mCursor.getColumnIndex("brand"));
                        product.description = mCursor.getString(mCursor.getColumnIndex("description"));
                        product.principal = mCursor.getString(mCursor.getColumnIndex("principal"));


                        // Both values come from the temp sub query aliases, which are NULL when
                        // the product has no temp row with a non-blank value.
                        product.stockAvailability = mCursor.getInt(mCursor.getColumnIndex("stock_availability"));
                        product.stockWeight = mCursor.getInt(mCursor.getColumnIndex("stock_weight"));


                        // An empty string is passed as the branch code. The first returned unit
                        // becomes the selected one, and with no units selectedUom is null.
                        List<InventoryCountObjectOfUom> uoms = uom.getUoms(product.itemCode, selectedDate, accountCode, "");
                        product.uoms = uoms;
                        product.selectedUom = uoms.size() > 0 ? uoms.get(0) : null;


                        // The conversion query runs only when the product has at least one unit;
                        // otherwise uomConversions is set to null.
                        product.uomConversions = uoms.size() > 0 ? conversion.getUomConversions(product.itemCode) : null;

                        list.add(product);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } while (mCursor.moveToNext());
            }
            mCursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * Loads one page of products limited to the given item codes, matching columnName LIKE
     * %string% and the account filter. Each product takes the committed values when
     * InventoryCountUtils reports official data for the item, account, branch and date, and the
     * pending temp values otherwise. It then gets expiry and manufacture counts and the unit list,
     * with uomId and limit passed through to getUoms. A null or empty itemCodes list returns an
     * empty list without touching the database.
     */
    public List<InventoryCountObjectOfProduct> getProductsToIC(int offset, final String string, final String columnName
            , String selectedDate, String accountCode, String branchCode, String uomId, List<String> itemCodes
            , int limit) {
        List<InventoryCountObjectOfProduct> list = new ArrayList<>();
        if (itemCodes == null || itemCodes.isEmpty()) {
            return list;
        }
        // Ten bound values in the order the placeholders appear: a date, account, branch triple
        // for each of the three buildSubQueryPrevious columns, then the LIKE pattern. The temp sub
        // queries inline the date and getAccountProducts has no placeholders, so neither adds a
        // value.
        String[] args = {selectedDate, accountCode, branchCode, selectedDate, accountCode, branchCode, selectedDate, accountCode, branchCode
                , "%" + string + "%"};

        // Builds a quoted IN list and doubles each single quote inside a code, so [A1, O'B] gives
        // ('A1','O''B'). The early return above keeps the list from ever being an empty ().
        StringBuilder stringBuilder = new StringBuilder("(");
        String quote = "'";
        for (int i = 0; i < itemCodes.size(); i++) {
            String itemCode = itemCodes.get(i).replace(quote, quote + quote);
            stringBuilder.append(quote).append(itemCode).append(quote);
            if (i < itemCodes.size() - 1) {
                stringBuilder.append(",");
            }
        }
        stringBuilder.append(")");

        // Each call yields final_<column>: the committed value for the product, date, account and
        // branch when it is above 0, otherwise 0.
        String stockAvailabilityPrevious = buildSubQueryPrevious("stock_availability", "stock_availability", 0);
        String stockWeightPrevious = buildSubQueryPrevious("stock_weight", "stock_weight", 0);
        String productStatusPrevious = buildSubQueryPrevious("product_status", "product_status", 0);


        // Each call yields the first non-blank pending value for the product on selectedDate under
        // the plain column name. The committed aliases carry the final_ prefix, so the two sets of
        // columns stay distinct.
        String stockAvailabilityTemp = buildSubQueryTemp("stock_availability", selectedDate);
        String stockWeightTemp = buildSubQueryTemp("stock_weight", selectedDate);
        String productStatusTemp = buildSubQueryTemp("product_status", selectedDate);


        // Placeholders run in order: three for each committed sub query, then the LIKE. columnName
        // and offset are written into the text rather than bound, so columnName must name a
        // products column.
        String query = "SELECT *, " + stockAvailabilityPrevious + "," + stockWeightPrevious + "," + productStatusPrevious + "," + stockAvailabilityTemp + "," + stockWeightTemp + "," + productStatusTemp + " FROM products WHERE " + columnName + " LIKE ? "
                + " AND item_code IN " + stringBuilder.toString() + getAccountProducts(accountCode, mDb) + " ORDER BY name LIMIT " + offset + ",20";
        Cursor cursor = mDb.rawQuery(query, args);
        // The UOM and expiry helpers are created once per page, and their static init methods
        // receive the stored context before the row loop starts.
        final InventoryCountDbModelOfUom uomDb = new InventoryCountDbModelOfUom();
        InventoryCountDbModelOfUom.init(mContext);
        final InventoryCountDbModelOfProductExpiryDate productExpiryDate = new InventoryCountDbModelOfProductExpiryDate();
        InventoryCountDbModelOfProductExpiryDate.init(mContext);
        InventoryCountDbModelOfProductManufacturedDate.init(mContext);


        if (cursor.moveToFirst()) {
            do {
                InventoryCountObjectOfProduct product = new InventoryCountObjectOfProduct();

                // getColumnIndexOrThrow makes a missing column fail with IllegalArgumentException
                // instead of returning a -1 index.
                product.name = cursor.getString(cursor.getColumnIndexOrThrow("name"));
                product.barcode = cursor.getString(cursor.getColumnIndexOrThrow("barcode"));

                product.itemCode = cursor.getString(cursor.getColumnIndexOrThrow("item_code"));

                product.keyword = cursor.getString(cursor.getColumnIndexOrThrow("keywords"));
                product.brand = cursor.getString(cursor.getColumnIndexOrThrow("brand"));
                product.description = cursor.getString(cursor.getColumnIndexOrThrow("description"));
                product.principal = cursor.getString(cursor.getColumnIndexOrThrow("principal"));


                product.companyCode = cursor.getString(cursor.getColumnIndexOrThrow("company_code"));

                // This flag decides which set of columns fills the count fields below.
                product.hasOfficialData = InventoryCountUtils.hasOfficialData(mDb, product.itemCode, accountCode, branchCode, selectedDate);


                // With official data, the committed final_* values become the counts and the
                // pending temp values are kept as adjustments. A NULL pending weight or status is
                // stored as -1, so a missing adjustment stays distinct from a zero one. For
                // example, committed weight 12 with pending weight 3 gives stockWeight 12 and
                // stockWeightAdjustment 3, and no pending weight gives -1.
                if(product.hasOfficialData) {

                    product.inventoryCountInfoUniqueId = InventoryCountUtils.getInventoryCountInfoUniqueId(mDb, product.itemCode, accountCode, branchCode, selectedDate);
                    product.stockAvailabilityAdjustment = cursor.getInt(cursor.getColumnIndexOrThrow("stock_availability"));
                    product.stockWeightAdjustment = cursor.isNull(cursor.getColumnIndexOrThrow("stock_weight")) ? -1 : cursor.getInt(cursor.getColumnIndexOrThrow("stock_weight"));

                    product.productStatusAdjustment = cursor.isNull(cursor.getColumnIndexOrThrow("product_status")) ? -1 : cursor.getInt(cursor.getColumnIndexOrThrow("product_status"));


                    product.stockAvailability = cursor.getInt(cursor.getColumnIndexOrThrow("final_stock_availability"));
                    product.stockWeight = cursor.getInt(cursor.getColumnIndexOrThrow("final_stock_weight"));
                    product.productStatus = cursor.getInt(cursor.getColumnIndexOrThrow("final_product_status"));

                }else {
                    // Without official data, the pending temp values become the counts and the
                    // adjustment fields are not assigned.
                    product.stockAvailability = cursor.getInt(cursor.getColumnIndexOrThrow("stock_availability"));
                    product.stockWeight = cursor.getInt(cursor.getColumnIndexOrThrow("stock_weight"));
                    product.productStatus = cursor.getInt(cursor.getColumnIndexOrThrow("product_status"));
                }

                // The same expiry helper is called twice for the item, account and branch: first
                // argument 0 fills expirayDateCount and 1 fills manufactureDateCount.
                product.expirayDateCount = productExpiryDate.getCountOfExpiryAndManufacture(0, product.itemCode, accountCode, branchCode);
                product.manufactureDateCount = productExpiryDate.getCountOfExpiryAndManufacture(1, product.itemCode, accountCode, branchCode);


                // Branch, official-data flag, limit and uomId are passed through. The first unit
                // returned becomes the selected one, or null when the list is empty.
                List<InventoryCountObjectOfUom> uomList = uomDb.getUoms(product.itemCode, selectedDate, accountCode, branchCode
                        , product.hasOfficialData, limit, uomId);
                product.uoms = uomList;
                product.selectedUom = uomList.isEmpty() ? null : uomList.get(0);

                list.add(product);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return list;
    }

    /**
     * Builds a select-list sub query aliased final_<key> that returns keyValue from the committed
     * items when it is above value, and value otherwise. With value 0, 8 gives 8, -2 gives 0, and
     * NULL also gives 0 because NULL > 0 is not true. With no committed row the whole sub query is
     * NULL. It adds three placeholders, for date, account and branch in that order.
     */
    private String buildSubQueryPrevious(String key, String keyValue, int value) {
        return "(SELECT CASE WHEN inventory_count_items." + keyValue + " > " + value + " THEN " + keyValue + " ELSE " + value + " END FROM inventory_count_informations JOIN inventory_count_items ON inventory_count_informations.unique_id = inventory_count_items.inventory_count_info_unique_id WHERE inventory_count_items.product_item_code = products.item_code AND selected_date = ? AND inventory_count_informations.account_code = ? AND inventory_count_informations.branch_code = ? LIMIT 1) AS final_" + key;
    }

    /**
     * Builds a select-list sub query, aliased key, that returns the first pending value of key in
     * inventory_count_items_temp for the product on selectedDate. It skips NULLs and strings that
     * are empty after TRIM. The date is inlined with its quotes doubled, so the fragment has no
     * placeholders and callers must not bind a value for it.
     */
    private String buildSubQueryTemp(String key, String selectedDate) {
        return "(SELECT " + key + " FROM inventory_count_items_temp WHERE product_item_code = products.item_code AND selected_date = '" + escapeLiteral(selectedDate) + "'  AND " + key + " NOT NULL AND LENGTH(TRIM(" + key + ")) > 0 LIMIT 1) AS " + key;

    }

    /**
     * Doubles every single quote so the value stays inside one SQL string literal, so O'B becomes
     * O''B. A null input returns null, which string concatenation then writes as the text null.
     */
    private static String escapeLiteral(String value) {
        return value == null ? null : value.replace("'", "''");
    }


    /*
     * @param
     * int offset : pagination of product view in scanning view
     * String string : title or barcode
     * String columnName : find column name
     * String selectedDate : select inventory count date
     * String accountCode : account code
     * String branchCode : selected branch
     * @return ArrayList<InventoryCountObjectOfProduct> : list of products during selection in scanning mode
     * */

    public List<InventoryCountObjectOfProduct> getAllProducts(int offset, final String string, final String columnName
            , String selectedDate, String accountCode, String branchCode, String accountReference, String uomId, int limit) {
        // Builds the same kind of page as getProductsToIC without an item code restriction, and
        // adds minimum_capacity for the branch from products_carried_per_branches. The flow is the
        // same as well: the official-data flag picks committed or pending counts, followed by
        // expiry and manufacture counts and the unit list.
        List<InventoryCountObjectOfProduct> list = new ArrayList<>();

        // Pending values for selectedDate are inlined with doubled quotes. Each is NULL when the
        // product has no non-blank temp value on that date.
        String stockAvailabilityTemp = "(SELECT stock_availability FROM inventory_count_items_temp WHERE product_item_code = products.item_code AND inventory_count_items_temp.selected_date = '" + escapeLiteral(selectedDate) + "'  AND stock_availability NOT NULL AND LENGTH(TRIM(stock_availability )) >0 LIMIT 1) AS stock_availability";
        String stockWeightTemp = "(SELECT stock_weight FROM inventory_count_items_temp WHERE product_item_code = products.item_code AND inventory_count_items_temp.selected_date = '" + escapeLiteral(selectedDate) + "'  AND stock_weight NOT NULL AND LENGTH(TRIM(stock_weight )) >0 LIMIT 1) AS stock_weight";
        String productStatusTemp = "(SELECT product_status FROM inventory_count_items_temp WHERE product_item_code = products.item_code AND product_status NOT NULL AND inventory_count_items_temp.selected_date = '" + escapeLiteral(selectedDate) + "' AND LENGTH(TRIM(product_status )) >0 LIMIT 1) AS product_status";


        // Placeholders in order: date, account and branch for final_stock_weight, then for
        // final_stock_availability, then for final_product_status, one branch for
        // minimum_capacity, and the search binding. That makes eleven, matching the array on the
        // next line.
        String query = "SELECT *, (SELECT  CASE WHEN inventory_count_items.stock_weight > 0 THEN stock_weight ELSE 0 END  FROM inventory_count_informations JOIN inventory_count_items ON  inventory_count_informations.unique_id = inventory_count_items.inventory_count_info_unique_id WHERE inventory_count_items.product_item_code = products.item_code AND inventory_count_items.selected_date = ? AND inventory_count_informations.account_code = ? AND inventory_count_informations.branch_code =  ? LIMIT 1) AS final_stock_weight, (SELECT  CASE WHEN inventory_count_items.stock_availability > 0 THEN stock_availability ELSE 0 END  FROM inventory_count_informations JOIN inventory_count_items ON  inventory_count_informations.unique_id = inventory_count_items.inventory_count_info_unique_id WHERE inventory_count_items.product_item_code = products.item_code AND inventory_count_items.selected_date = ? AND inventory_count_informations.account_code = ? AND inventory_count_informations.branch_code =  ? LIMIT 1) AS final_stock_availability," + stockAvailabilityTemp + "," + stockWeightTemp + ", (SELECT  CASE WHEN inventory_count_items.product_status > 0 THEN product_status ELSE 0 END  FROM inventory_count_informations JOIN inventory_count_items ON  inventory_count_informations.unique_id = inventory_count_items.inventory_count_info_unique_id WHERE inventory_count_items.product_item_code = products.item_code AND inventory_count_items.selected_date = ? AND inventory_count_informations.account_code = ? AND inventory_count_informations.branch_code =  ? LIMIT 1) AS final_product_status," + productStatusTemp + ", (SELECT  minimum_capacity FROM products_carried_per_branches WHERE product_code = products.item_code AND branch_code = ?  AND (minimum_capacity IS NOT NULL  AND LENGTH(TRIM(minimum_capacity)) > 0)  LIMIT 1) AS minimum_capacity" +
                " FROM products WHERE " + columnName + " LIKE ? " + getAccountProducts(accountCode, mDb) + " ORDER BY name LIMIT " + offset + ",20";
        // The search binding is '%%' for empty text, which matches any non-NULL value. Other text
        // is bound unchanged, so 'milk' matches only a column equal to milk, ignoring ASCII case,
        // unless the caller supplies its own wildcards.
        Cursor cursor = mDb.rawQuery(query, new String[]{selectedDate, accountCode, branchCode, selectedDate, accountCode, branchCode, selectedDate, accountCode, branchCode, branchCode, string.isEmpty() ? "%" + string + "%" : string});
        final InventoryCountDbModelOfUom uomDb = new InventoryCountDbModelOfUom();
        InventoryCountDbModelOfUom.init(mContext);
        final InventoryCountDbModelOfProductExpiryDate productExpiryDate = new InventoryCountDbModelOfProductExpiryDate();
        InventoryCountDbModelOfProductExpiryDate.init(mContext);
        new InventoryCountDbModelOfProductManufacturedDate();
        InventoryCountDbModelOfProductManufacturedDate.init(mContext);
        if (cursor.moveToFirst()) {
            do {
                InventoryCountObjectOfProduct product = new InventoryCountObjectOfProduct();

                product.name = cursor.getString(cursor.getColumnIndex("name"));
                product.barcode = cursor.getString(cursor.getColumnIndex("barcode"));

                product.itemCode = cursor.getString(cursor.getColumnIndex("item_code"));

                product.keyword = cursor.getString(cursor.getColumnIndex("keywords"));
                product.brand = cursor.getString(cursor.getColumnIndex("brand"));
                product.description = cursor.getString(cursor.getColumnIndex("description"));
                product.principal = cursor.getString(cursor.getColumnIndex("principal"));

                product.companyCode = cursor.getString(cursor.getColumnIndex("company_code"));

                // As in getProductsToIC, this flag picks the committed final_* columns or the
                // pending temp columns for the counts.
                product.hasOfficialData = InventoryCountUtils.hasOfficialData(mDb, product.itemCode, accountCode, branchCode, selectedDate);


                if(product.hasOfficialData) {
                    product.inventoryCountInfoUniqueId = InventoryCountUtils.getInventoryCountInfoUniqueId(mDb, product.itemCode, accountCode, branchCode, selectedDate);
                    product.stockAvailabilityAdjustment = cursor.getInt(cursor.getColumnIndex("stock_availability"));
                    // A NULL pending weight or status becomes a -1 adjustment, while the
                    // availability adjustment is read without that check.
                    product.stockWeightAdjustment = cursor.isNull(cursor.getColumnIndex("stock_weight")) ? -1 : cursor.getInt(cursor.getColumnIndex("stock_weight"));

                    product.productStatusAdjustment = cursor.isNull(cursor.getColumnIndex("product_status")) ? -1 : cursor.getInt(cursor.getColumnIndex("product_status"));

                    product.stockAvailability = cursor.getInt(cursor.getColumnIndex("final_stock_availability"));
                    product.stockWeight = cursor.getInt(cursor.getColumnIndex("final_stock_weight"));
                    product.productStatus = cursor.getInt(cursor.getColumnIndex("final_product_status"));

                }else {
                    product.stockAvailability = cursor.getInt(cursor.getColumnIndex("stock_availability"));
                    product.stockWeight = cursor.getInt(cursor.getColumnIndex("stock_weight"));
                    product.productStatus = cursor.getInt(cursor.getColumnIndex("product_status"));
                }

                product.expirayDateCount = productExpiryDate.getCountOfExpiryAndManufacture(0, product.itemCode, accountCode, branchCode);
                product.manufactureDateCount = productExpiryDate.getCountOfExpiryAndManufacture(1, product.itemCode, accountCode, branchCode);

                // Kept as text. It is NULL when the branch has no non-blank minimum_capacity for
                // the product.
                product.minimumCapacity = cursor.getString(cursor.getColumnIndex("minimum_capacity"));


                List<InventoryCountObjectOfUom> uomList = uomDb.getUoms(product.itemCode, selectedDate, accountCode, branchCode, product.hasOfficialData, limit, uomId);
                product.uoms = uomList;
                product.selectedUom = uomList.size() > 0 ? uomList.get(0) : null;
                list.add(product);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return list;
    }

    /**
     * Returns how many products match the search binding on columnName and the account filter.
     * COUNT(*) collapses the query to a single row and only column 0 is read, so the extra sub
     * query columns do not change the result.
     */
    public int countAll(String string, String columnName, String selectedDate, String accountCode, String branchCode) {
        String query = "SELECT COUNT(*), (SELECT  CASE WHEN inventory_count_items.stock_weight > 0 THEN stock_weight ELSE 0 END  FROM inventory_count_informations JOIN inventory_count_items ON  inventory_count_informations.unique_id = inventory_count_items.inventory_count_info_unique_id WHERE inventory_count_items.product_item_code = products.item_code AND inventory_count_items.selected_date = ? AND inventory_count_informations.account_code = ? AND inventory_count_informations.branch_code =  ? LIMIT 1) AS final_stock_weight, (SELECT  CASE WHEN inventory_count_items.stock_availability > 0 THEN stock_availability ELSE 0 END  FROM inventory_count_informations JOIN inventory_count_items ON  inventory_count_informations.unique_id = inventory_count_items.inventory_count_info_unique_id WHERE inventory_count_items.product_item_code = products.item_code AND inventory_count_items.selected_date = ? AND inventory_count_informations.account_code = ? AND inventory_count_informations.branch_code =  ? LIMIT 1) AS final_stock_availability,(SELECT stock_availability FROM inventory_count_items_temp WHERE product_item_code = products.item_code AND stock_availability NOT NULL AND LENGTH(TRIM(stock_availability )) >0 LIMIT 1) AS stock_availability,(SELECT stock_weight FROM inventory_count_items_temp WHERE product_item_code = products.item_code AND stock_weight NOT NULL AND LENGTH(TRIM(stock_weight )) >0 LIMIT 1) AS stock_weight, (SELECT  CASE WHEN inventory_count_items.product_status > 0 THEN product_status ELSE 0 END  FROM inventory_count_informations JOIN inventory_count_items ON  inventory_count_informations.unique_id = inventory_count_items.inventory_count_info_unique_id WHERE inventory_count_items.product_item_code = products.item_code AND inventory_count_items.selected_date = ? AND inventory_count_informations.account_code = ? AND inventory_count_informations.branch_code =  ? LIMIT 1) AS final_product_status,(SELECT product_status FROM inventory_count_items_temp WHERE product_item_code = products.item_code AND product_status NOT NULL AND LENGTH(TRIM(product_status )) >0 LIMIT 1) AS product_status FROM products WHERE " + columnName + " LIKE ? " + getAccountProducts(accountCode, mDb);
        // Ten values: three date, account, branch triples for the committed sub queries, then the
        // search binding, which is '%%' for empty text and the text unchanged otherwise.
        String[] arg = {selectedDate, accountCode, branchCode, selectedDate, accountCode, branchCode, selectedDate, accountCode, branchCode, string.isEmpty() ? "%" + string + "%" : string};
        Cursor cursor = mDb.rawQuery(query, arg);
        // An aggregate without GROUP BY always returns one row, so moveToFirst succeeds and 0 is
        // read when nothing matches.
        cursor.moveToFirst();
        int count = cursor.getInt(0);
        cursor.close();
        return count;
    }

    /**
     * Works like the second getAllProducts, with one more equality filter on filterVal.
     * searchBaseOn chooses the column: brand, product group through pg_products, principal,
     * universal_retail_category or category. The search binding is string when non-empty and '%%'
     * when empty.
     */
    public List<InventoryCountObjectOfProduct> getAllProductsFiltered(int offset, final String string, final String columnName
            , String selectedDate, String accountCode, String branchCode, String keyword
            , String uomId, int limit, String filterVal, String searchBaseOn) {
        List<InventoryCountObjectOfProduct> list = new ArrayList<>();

        // Pending values for selectedDate, shared by all the query variants below.
        String stockAvailabilityTemp = "(SELECT stock_availability FROM inventory_count_items_temp WHERE product_item_code = products.item_code AND inventory_count_items_temp.selected_date = '" + escapeLiteral(selectedDate) + "'  AND stock_availability NOT NULL AND LENGTH(TRIM(stock_availability )) >0 LIMIT 1) AS stock_availability";
        String stockWeightTemp = "(SELECT stock_weight FROM inventory_count_items_temp WHERE product_item_code = products.item_code AND inventory_count_items_temp.selected_date = '" + escapeLiteral(selectedDate) + "'  AND stock_weight NOT NULL AND LENGTH(TRIM(stock_weight )) >0 LIMIT 1) AS stock_weight";
        String productStatusTemp = "(SELECT product_status FROM inventory_count_items_temp WHERE product_item_code = products.item_code AND inventory_count_items_temp.selected_date = '" + escapeLiteral(selectedDate) + "'  AND product_status NOT NULL AND LENGTH(TRIM(product_status )) >0 LIMIT 1) AS product_status";


        String query = "";
        // The substring checks run in this order, so a value containing Brand takes that branch
        // first. Universal Retail Category is tested before Category because contains("Category")
        // is also true for it and would otherwise send it to the category filter.
        if (searchBaseOn.contains("Brand")) {
            query = "SELECT *, (SELECT  CASE WHEN inventory_count_items.stock_weight > 0 THEN stock_weight ELSE 0 END  FROM inventory_count_informations JOIN inventory_count_items ON  inventory_count_informations.unique_id = inventory_count_items.inventory_count_info_unique_id WHERE inventory_count_items.product_item_code = products.item_code AND inventory_count_items.selected_date = ? AND inventory_count_informations.account_code = ? AND inventory_count_informations.branch_code =  ? LIMIT 1) AS final_stock_weight, (SELECT  CASE WHEN inventory_count_items.stock_availability > 0 THEN stock_availability ELSE 0 END  FROM inventory_count_informations JOIN inventory_count_items ON  inventory_count_informations.unique_id = inventory_count_items.inventory_count_info_unique_id WHERE inventory_count_items.product_item_code = products.item_code AND inventory_count_items.selected_date = ? AND inventory_count_informations.account_code = ? AND inventory_count_informations.branch_code =  ? LIMIT 1) AS final_stock_availability," + stockAvailabilityTemp + "," + stockWeightTemp + ", (SELECT  CASE WHEN inventory_count_items.product_status > 0 THEN product_status ELSE 0 END  FROM inventory_count_informations JOIN inventory_count_items ON  inventory_count_informations.unique_id = inventory_count_items.inventory_count_info_unique_id WHERE inventory_count_items.product_item_code = products.item_code AND inventory_count_items.selected_date = ? AND inventory_count_informations.account_code = ? AND inventory_count_informations.branch_code =  ? LIMIT 1) AS final_product_status," + productStatusTemp + ", (SELECT  minimum_capacity FROM products_carried_per_branches WHERE product_code = products.item_code AND branch_code = ?  AND (minimum_capacity IS NOT NULL  AND LENGTH(TRIM(minimum_capacity)) > 0)  LIMIT 1) AS minimum_capacity" +
                    " FROM products WHERE " + columnName + " LIKE ? " + " AND brand = ? " + getAccountProducts(accountCode, mDb) + "ORDER BY name LIMIT " + offset + ",20";
        } else if (searchBaseOn.contains("Product Group")) {
            // This variant joins pg_products, so columnName is qualified with products. to bind it
            // to the products table when both tables have a column of that name, such as
            // item_code. Because WHERE requires pg_products.product_group_id to equal filterVal,
            // products with no group row are dropped even though the join is LEFT.
            query = "SELECT *, (SELECT  CASE WHEN inventory_count_items.stock_weight > 0 THEN stock_weight ELSE 0 END  FROM inventory_count_informations JOIN inventory_count_items ON  inventory_count_informations.unique_id = inventory_count_items.inventory_count_info_unique_id WHERE inventory_count_items.product_item_code = products.item_code AND inventory_count_items.selected_date = ? AND inventory_count_informations.account_code = ? AND inventory_count_informations.branch_code =  ? LIMIT 1) AS final_stock_weight, (SELECT  CASE WHEN inventory_count_items.stock_availability > 0 THEN stock_availability ELSE 0 END  FROM inventory_count_informations JOIN inventory_count_items ON  inventory_count_informations.unique_id = inventory_count_items.inventory_count_info_unique_id WHERE inventory_count_items.product_item_code = products.item_code AND inventory_count_items.selected_date = ? AND inventory_count_informations.account_code = ? AND inventory_count_informations.branch_code =  ? LIMIT 1) AS final_stock_availability," + stockAvailabilityTemp + "," + stockWeightTemp + ", (SELECT  CASE WHEN inventory_count_items.product_status > 0 THEN product_status ELSE 0 END  FROM inventory_count_informations JOIN inventory_count_items ON  inventory_count_informations.unique_id = inventory_count_items.inventory_count_info_unique_id WHERE inventory_count_items.product_item_code = products.item_code AND inventory_count_items.selected_date = ? AND inventory_count_informations.account_code = ? AND inventory_count_informations.branch_code =  ? LIMIT 1) AS final_product_status," + productStatusTemp + ", (SELECT  minimum_capacity FROM products_carried_per_branches WHERE product_code = products.item_code AND branch_code = ?  AND (minimum_capacity IS NOT NULL  AND LENGTH(TRIM(minimum_capacity)) > 0)  LIMIT 1) AS minimum_capacity" +
                    " FROM products LEFT JOIN pg_products ON pg_products.item_code = products.item_code WHERE products." + columnName + " LIKE ? " + " AND pg_products.product_group_id = ? " + getAccountProducts(accountCode, mDb) + " ORDER BY name LIMIT " + offset + ",20";
        } else if (searchBaseOn.contains("Principal"))
        {
            query = "SELECT *, (SELECT  CASE WHEN inventory_count_items.stock_weight > 0 THEN stock_weight ELSE 0 END  FROM inventory_count_informations JOIN inventory_count_items ON  inventory_count_informations.unique_id = inventory_count_items.inventory_count_info_unique_id WHERE inventory_count_items.product_item_code = products.item_code AND inventory_count_items.selected_date = ? AND inventory_count_informations.account_code = ? AND inventory_count_informations.branch_code =  ? LIMIT 1) AS final_stock_weight, (SELECT  CASE WHEN inventory_count_items.stock_availability > 0 THEN stock_availability ELSE 0 END  FROM inventory_count_informations JOIN inventory_count_items ON  inventory_count_informations.unique_id = inventory_count_items.inventory_count_info_unique_id WHERE inventory_count_items.product_item_code = products.item_code AND inventory_count_items.selected_date = ? AND inventory_count_informations.account_code = ? AND inventory_count_informations.branch_code =  ? LIMIT 1) AS final_stock_availability," + stockAvailabilityTemp + "," + stockWeightTemp + ", (SELECT  CASE WHEN inventory_count_items.product_status > 0 THEN product_status ELSE 0 END  FROM inventory_count_informations JOIN inventory_count_items ON  inventory_count_informations.unique_id = inventory_count_items.inventory_count_info_unique_id WHERE inventory_count_items.product_item_code = products.item_code AND inventory_count_items.selected_date = ? AND inventory_count_informations.account_code = ? AND inventory_count_informations.branch_code =  ? LIMIT 1) AS final_product_status," + productStatusTemp + ", (SELECT  minimum_capacity FROM products_carried_per_branches WHERE product_code = products.item_code AND branch_code = ?  AND (minimum_capacity IS NOT NULL  AND LENGTH(TRIM(minimum_capacity)) > 0)  LIMIT 1) AS minimum_capacity" +
                    " FROM products WHERE " + columnName + " LIKE ? " + " AND principal = ? " + getAccountProducts(accountCode, mDb) + "ORDER BY name LIMIT " + offset + ",20";
        } else if (searchBaseOn.contains("Universal Retail Category"))
        {
            query = "SELECT *, (SELECT  CASE WHEN inventory_count_items.stock_weight > 0 THEN stock_weight ELSE 0 END  FROM inventory_count_informations JOIN inventory_count_items ON  inventory_count_informations.unique_id = inventory_count_items.inventory_count_info_unique_id WHERE inventory_count_items.product_item_code = products.item_code AND inventory_count_items.selected_date = ? AND inventory_count_informations.account_code = ? AND inventory_count_informations.branch_code =  ? LIMIT 1) AS final_stock_weight, (SELECT  CASE WHEN inventory_count_items.stock_availability > 0 THEN stock_availability ELSE 0 END  FROM inventory_count_informations JOIN inventory_count_items ON  inventory_count_informations.unique_id = inventory_count_items.inventory_count_info_unique_id WHERE inventory_count_items.product_item_code = products.item_code AND inventory_count_items.selected_date = ? AND inventory_count_informations.account_code = ? AND inventory_count_informations.branch_code =  ? LIMIT 1) AS final_stock_availability," + stockAvailabilityTemp + "," + stockWeightTemp + ", (SELECT  CASE WHEN inventory_count_items.product_status > 0 THEN product_status ELSE 0 END  FROM inventory_count_informations JOIN inventory_count_items ON  inventory_count_informations.unique_id = inventory_count_items.inventory_count_info_unique_id WHERE inventory_count_items.product_item_code = products.item_code AND inventory_count_items.selected_date = ? AND inventory_count_informations.account_code = ? AND inventory_count_informations.branch_code =  ? LIMIT 1) AS final_product_status," + productStatusTemp + ", (SELECT  minimum_capacity FROM products_carried_per_branches WHERE product_code = products.item_code AND branch_code = ?  AND (minimum_capacity IS NOT NULL  AND LENGTH(TRIM(minimum_capacity)) > 0)  LIMIT 1) AS minimum_capacity" +
                    " FROM products WHERE " + columnName + " LIKE ? " + " AND universal_retail_category = ? " + getAccountProducts(accountCode, mDb) + "ORDER BY name LIMIT " + offset + ",20";
        } else if (searchBaseOn.contains("Category")) {
            query = "SELECT *, (SELECT  CASE WHEN inventory_count_items.stock_weight > 0 THEN stock_weight ELSE 0 END  FROM inventory_count_informations JOIN inventory_count_items ON  inventory_count_informations.unique_id = inventory_count_items.inventory_count_info_unique_id WHERE inventory_count_items.product_item_code = products.item_code AND inventory_count_items.selected_date = ? AND inventory_count_informations.account_code = ? AND inventory_count_informations.branch_code =  ? LIMIT 1) AS final_stock_weight, (SELECT  CASE WHEN inventory_count_items.stock_availability > 0 THEN stock_availability ELSE 0 END  FROM inventory_count_informations JOIN inventory_count_items ON  inventory_count_informations.unique_id = inventory_count_items.inventory_count_info_unique_id WHERE inventory_count_items.product_item_code = products.item_code AND inventory_count_items.selected_date = ? AND inventory_count_informations.account_code = ? AND inventory_count_informations.branch_code =  ? LIMIT 1) AS final_stock_availability," + stockAvailabilityTemp + "," + stockWeightTemp + ", (SELECT  CASE WHEN inventory_count_items.product_status > 0 THEN product_status ELSE 0 END  FROM inventory_count_informations JOIN inventory_count_items ON  inventory_count_informations.unique_id = inventory_count_items.inventory_count_info_unique_id WHERE inventory_count_items.product_item_code = products.item_code AND inventory_count_items.selected_date = ? AND inventory_count_informations.account_code = ? AND inventory_count_informations.branch_code =  ? LIMIT 1) AS final_product_status," + productStatusTemp + ", (SELECT  minimum_capacity FROM products_carried_per_branches WHERE product_code = products.item_code AND branch_code = ?  AND (minimum_capacity IS NOT NULL  AND LENGTH(TRIM(minimum_capacity)) > 0)  LIMIT 1) AS minimum_capacity" +
                    " FROM products WHERE " + columnName + " LIKE ? " + " AND category = ? " + getAccountProducts(accountCode, mDb) + " ORDER BY name LIMIT " + offset + ",20";
        }


        // Twelve values: the nine committed sub query bindings, the branch for minimum_capacity,
        // the search binding, and filterVal for the equality that follows the LIKE in every
        // variant.
        Cursor cursor = mDb.rawQuery(query, new String[]{selectedDate, accountCode, branchCode,
                selectedDate, accountCode, branchCode, selectedDate, accountCode, branchCode
                , branchCode, string.isEmpty() ? "%" + string + "%" : string, filterVal});

        // The unit and expiry helpers are created once and reused for the whole page.
        final InventoryCountDbModelOfUom uomDb = new InventoryCountDbModelOfUom();
        InventoryCountDbModelOfUom.init(mContext);
        final InventoryCountDbModelOfProductExpiryDate productExpiryDate = new InventoryCountDbModelOfProductExpiryDate();
        InventoryCountDbModelOfProductExpiryDate.init(mContext);
        new InventoryCountDbModelOfProductManufacturedDate();
        InventoryCountDbModelOfProductManufacturedDate.init(mContext);


        if (cursor.moveToFirst()) {
            do {
                InventoryCountObjectOfProduct product = new InventoryCountObjectOfProduct();

                product.name = cursor.getString(cursor.getColumnIndex("name"));
                product.barcode = cursor.getString(cursor.getColumnIndex("barcode"));
                product.itemCode = cursor.getString(cursor.getColumnIndex("item_code"));

                product.keyword = cursor.getString(cursor.getColumnIndex("keywords"));
                product.brand = cursor.getString(cursor.getColumnIndex("brand"));
                product.description = cursor.getString(cursor.getColumnIndex("description"));
                product.principal = cursor.getString(cursor.getColumnIndex("principal"));

                product.companyCode = cursor.getString(cursor.getColumnIndex("company_code"));

                product.hasOfficialData = InventoryCountUtils.hasOfficialData(mDb, product.itemCode, accountCode, branchCode, selectedDate);


                // Official data picks the committed final_* counts. In this method only the
                // availability and weight adjustments are read, with weight stored as -1 when
                // NULL.
                if(product.hasOfficialData) {
                    product.inventoryCountInfoUniqueId = InventoryCountUtils.getInventoryCountInfoUniqueId(mDb, product.itemCode, accountCode, branchCode, selectedDate);
                    product.stockAvailabilityAdjustment = cursor.getInt(cursor.getColumnIndex("stock_availability"));
                    product.stockWeightAdjustment = cursor.isNull(cursor.getColumnIndex("stock_weight")) ? -1 : cursor.getInt(cursor.getColumnIndex("stock_weight"));


                    product.stockAvailability = cursor.getInt(cursor.getColumnIndex("final_stock_availability"));
                    product.stockWeight = cursor.getInt(cursor.getColumnIndex("final_stock_weight"));
                    product.productStatus = cursor.getInt(cursor.getColumnIndex("final_product_status"));

                }else {
                    product.stockAvailability = cursor.getInt(cursor.getColumnIndex("stock_availability"));
                    product.stockWeight = cursor.getInt(cursor.getColumnIndex("stock_weight"));
                    product.productStatus = cursor.getInt(cursor.getColumnIndex("product_status"));
                }

                // First argument 0 fills the expiry count and 1 fills the manufacture count.
                product.expirayDateCount = productExpiryDate.getCountOfExpiryAndManufacture(0, product.itemCode, accountCode, branchCode);
                product.manufactureDateCount = productExpiryDate.getCountOfExpiryAndManufacture(1, product.itemCode, accountCode, branchCode);

                product.minimumCapacity = cursor.getString(cursor.getColumnIndex("minimum_capacity"));

                List<InventoryCountObjectOfUom> uomList = uomDb.getUoms(product.itemCode, selectedDate, accountCode
                        , branchCode, product.hasOfficialData, limit, uomId);
                product.uoms = uomList;
                product.selectedUom = uomList.size() > 0 ? uomList.get(0) : null;
                list.add(product);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return list;
    }

    /**
     * Count products filtered
     */
    public int countByFiltered(String string, String columnName, String query
            , String searchBasedOn, String accountCode) {
        // This count wraps the search text differently from the list methods: 'soap' becomes
        // '%soap%', and empty text becomes '%', which matches any non-NULL value.
        if (!string.isEmpty()) {
            string = "%" + string + "%";
        } else {
            string = "%";
        }
        String queryStatement = "";
        // Same substring dispatch as getAllProductsFiltered, with Universal Retail Category tested
        // before Category. ORDER BY has no effect on a COUNT(*) result.
        if (searchBasedOn.contains("Brand")) {
            queryStatement = "SELECT COUNT(*)" +
                    " FROM products WHERE " + columnName + " LIKE ?" + " AND brand = ?  ORDER BY products.name";
        } else if (searchBasedOn.contains("Product Group")) {
            queryStatement = "SELECT COUNT(*)" +
                    " FROM products LEFT JOIN pg_products ON products.item_code =pg_products.item_code WHERE " + columnName + " LIKE ?" + " AND pg_products.product_group_id = ? " + getAccountProducts(accountCode, mDb) + " ORDER BY products.name";
        } else if (searchBasedOn.contains("Principal")) {
            queryStatement = "SELECT COUNT(*)" +
                    " FROM products WHERE " + columnName + " LIKE ?" + " AND principal = ? " + getAccountProducts(accountCode, mDb) + " ORDER BY products.name";
        } else if (searchBasedOn.contains("Universal Retail Category")) {
            queryStatement = "SELECT COUNT(*)" +
                    " FROM products WHERE " + columnName + " LIKE ?" + " AND universal_retail_category = ? " + getAccountProducts(accountCode, mDb) + " ORDER BY products.name";
        } else if (searchBasedOn.contains("Category")) {
            queryStatement = "SELECT COUNT(*)" +
                    " FROM products WHERE " + columnName + " LIKE ?" + " AND category = ? " + getAccountProducts(accountCode, mDb) + " ORDER BY products.name";
        }

        // query is the filter value. It is bound to the brand, product group, principal or
        // category placeholder that follows the LIKE pattern.
        Cursor cursor = mDb.rawQuery(queryStatement, new String[]{string, query});
        cursor.moveToFirst();
        int count = cursor.getInt(0);
        cursor.close();
        return count;
    }

    /**
     * Lists a page of products matching the search and account filter. filterBasedOn can narrow it
     * to rows whose committed or pending value is LIKE an entry of filteredValueList. After
     * reading, it drops products whose pending weight adjustment is positive and differs from
     * filteredValueList[1]. The search binding is string when non-empty and '%%' when empty.
     */
    public List<InventoryCountObjectOfProduct> getAllProductInformation(int offset, final String string, final String columnName, String selectedDate
            , String accountCode, String branchCode, String accountReference, String uomId, int limit
            , final String[] filteredValueList, final String filterBasedOn) {
        List<InventoryCountObjectOfProduct> list = new ArrayList<>();

        // Each call yields final_<column> from buildInventoryCountQuery, with values not above 0
        // replaced by 0. Together they carry nine placeholders.
        String stockAvailabilityIc4 = buildInventoryCountQuery("stock_availability", 0, 0);
        String stockWeightIc4 = buildInventoryCountQuery("stock_weight", 0, 0);
        String productStatusIc4 = buildInventoryCountQuery("product_status", 0, 0);


        String stockAvailabilityTemp = "(SELECT stock_availability FROM inventory_count_items_temp WHERE product_item_code = products.item_code AND inventory_count_items_temp.selected_date = '" + escapeLiteral(selectedDate) + "'  AND stock_availability NOT NULL AND LENGTH(TRIM(stock_availability )) >0 LIMIT 1) AS stock_availability";
        String stockWeightTemp = "(SELECT stock_weight FROM inventory_count_items_temp WHERE product_item_code = products.item_code AND inventory_count_items_temp.selected_date = '" + escapeLiteral(selectedDate) + "'  AND stock_weight NOT NULL AND LENGTH(TRIM(stock_weight )) >0 LIMIT 1) AS stock_weight";
        String productStatusTemp = "(SELECT product_status FROM inventory_count_items_temp WHERE product_item_code = products.item_code AND inventory_count_items_temp.selected_date = '" + escapeLiteral(selectedDate) + "'  AND product_status NOT NULL  AND LENGTH(TRIM(product_status )) >0 LIMIT 1) AS product_status";


        final String searchKey = string.isEmpty() ? "%" + string + "%" : string;

        // Arguments are collected in placeholder order. The select list puts the three committed
        // sub queries first with three bindings each, then minimum_capacity, and WHERE starts with
        // the LIKE search. The filter bindings from the switch come last because queryTerm follows
        // the LIKE.
        List<String> args = new ArrayList<>();
        args.add(selectedDate);
        args.add(accountCode);
        args.add(branchCode);

        args.add(selectedDate);
        args.add(accountCode);
        args.add(branchCode);

        args.add(selectedDate);
        args.add(accountCode);
        args.add(branchCode);

        // branch code of the minimum capacity sub query
        args.add(branchCode);
        args.add(searchKey);

        String queryTerm = "";
        // filterBasedOn chooses the pair of columns to filter on. stock_availability uses
        // filteredValueList[0], while stock_weight and product_status both use
        // filteredValueList[1], so the array must be long enough for the chosen case. Any other
        // value adds no term and no binding. The same value is bound twice so a product matches
        // through either its committed final_ column or its pending column. A null filterBasedOn
        // throws NullPointerException in the string switch.
        switch (filterBasedOn){
            case "stock_availability" : {
                // The WHERE clause refers to select-list aliases, which SQLite resolves against
                // the computed columns.
                queryTerm = " AND (final_stock_availability  LIKE ? "+" OR stock_availability  LIKE ?) ";
                args.add(filteredValueList[0]);
                args.add(filteredValueList[0]);
                break;
            }
            case "stock_weight" :{
                queryTerm =  " AND (final_stock_weight  LIKE ? "+" OR stock_weight  LIKE ?) ";
                args.add(filteredValueList[1]);
                args.add(filteredValueList[1]);
                break;
            }
            case "product_status" : {
                queryTerm = " AND (final_product_status  LIKE ? "+" OR product_status  LIKE ?) ";
                args.add(filteredValueList[1]);
                args.add(filteredValueList[1]);
                break;
            }
        }
        String[] array = args.toArray(new String[0]);

        // columnName, queryTerm and the account filter are spliced into the text. offset pages 20
        // rows at a time, so offset 20 returns rows 21 to 40 in name order.
        String query = "SELECT *," + stockWeightIc4 + "," + stockAvailabilityIc4 + "," + productStatusIc4 + "," + stockAvailabilityTemp + "," + stockWeightTemp + "," + productStatusTemp + ", (SELECT  minimum_capacity FROM products_carried_per_branches WHERE product_code = products.item_code AND branch_code = ?  AND (minimum_capacity IS NOT NULL  AND LENGTH(TRIM(minimum_capacity)) > 0)  LIMIT 1) AS minimum_capacity" +
                " FROM products WHERE " + columnName + " LIKE ? " +queryTerm+ getAccountProducts(accountCode, mDb) + " ORDER BY name" + " LIMIT " + offset + ",20";


        Cursor cursor = mDb.rawQuery(query, array);
        final InventoryCountDbModelOfUom uomDb = new InventoryCountDbModelOfUom();
        InventoryCountDbModelOfUom.init(mContext);
        final InventoryCountDbModelOfProductExpiryDate productExpiryDate = new InventoryCountDbModelOfProductExpiryDate();
        InventoryCountDbModelOfProductExpiryDate.init(mContext);
        new InventoryCountDbModelOfProductManufacturedDate();
        InventoryCountDbModelOfProductManufacturedDate.init(mContext);
        if (cursor.moveToFirst()) {
            do {
                InventoryCountObjectOfProduct product = new InventoryCountObjectOfProduct();

                product.name = cursor.getString(cursor.getColumnIndex("name"));
                product.barcode = cursor.getString(cursor.getColumnIndex("barcode"));

                product.itemCode = cursor.getString(cursor.getColumnIndex("item_code"));

                product.keyword = cursor.getString(cursor.getColumnIndex("keywords"));
                product.brand = cursor.getString(cursor.getColumnIndex("brand"));
                product.description = cursor.getString(cursor.getColumnIndex("description"));
                product.principal = cursor.getString(cursor.getColumnIndex("principal"));

                product.companyCode = cursor.getString(cursor.getColumnIndex("company_code"));

                product.hasOfficialData = InventoryCountUtils.hasOfficialData(mDb, product.itemCode, accountCode, branchCode, selectedDate);


                if(product.hasOfficialData) {
                    product.inventoryCountInfoUniqueId = InventoryCountUtils.getInventoryCountInfoUniqueId(mDb, product.itemCode, accountCode, branchCode, selectedDate);
                    product.stockAvailabilityAdjustment = cursor.getInt(cursor.getColumnIndex("stock_availability"));
                    product.stockWeightAdjustment = cursor.isNull(cursor.getColumnIndex("stock_weight")) ? -1 : cursor.getInt(cursor.getColumnIndex("stock_weight"));

                    product.stockAvailability = cursor.getInt(cursor.getColumnIndex("final_stock_availability"));
                    product.stockWeight = cursor.getInt(cursor.getColumnIndex("final_stock_weight"));
                    product.productStatus = cursor.getInt(cursor.getColumnIndex("final_product_status"));
                }else {
                    product.stockAvailability = cursor.getInt(cursor.getColumnIndex("stock_availability"));
                    product.stockWeight = cursor.getInt(cursor.getColumnIndex("stock_weight"));
                    product.productStatus = cursor.getInt(cursor.getColumnIndex("product_status"));
                }
                product.expirayDateCount = productExpiryDate.getCountOfExpiryAndManufacture(0, product.itemCode, accountCode, branchCode);
                product.manufactureDateCount = productExpiryDate.getCountOfExpiryAndManufacture(1, product.itemCode, accountCode, branchCode);

                product.minimumCapacity = cursor.getString(cursor.getColumnIndex("minimum_capacity"));


                List<InventoryCountObjectOfUom> uomList = uomDb.getUoms(product.itemCode, selectedDate, accountCode, branchCode, product.hasOfficialData, limit, uomId);
                product.uoms = uomList;
                product.selectedUom = uomList.isEmpty() ? null : uomList.get(0);

                // This post-filter runs after LIMIT, so a page can hold fewer than 20 products. A
                // product stays when its weight adjustment is 0 or less, which includes -1 for no
                // pending weight, or when it equals filteredValueList[1] parsed as an int. With
                // filter '3', adjustment 3 stays and 5 is dropped. stockWeightAdjustment is
                // assigned only in the official-data branch above. Integer.parseInt throws
                // NumberFormatException when that entry is not an integer and the adjustment is
                // positive.
                if(product.stockWeightAdjustment <=0){
                    list.add(product);
                }else if(Integer.parseInt(filteredValueList[1]) == product.stockWeightAdjustment){
                    list.add(product);
                }

            } while (cursor.moveToNext());
        }
        cursor.close();
        return list;
    }

    /**
     * Returns key when it is above value and elseValue otherwise, aliased final_<key>, matching on
     * inventory_count_items.selected_date, account and branch, and adds three placeholders in that
     * order. With key stock_weight, value 0 and elseValue 0, a weight of 7 gives 7, 0 gives 0 and
     * NULL gives 0. With elseValue -1, the same 0 would give -1. With no committed row the sub
     * query is NULL.
     */
    public String buildInventoryCountQuery(String key, int value, int elseValue) {
        return " (SELECT  CASE WHEN inventory_count_items." + key + " > " + value + " THEN " + key + " ELSE " + elseValue + " END " + " FROM inventory_count_informations JOIN inventory_count_items ON inventory_count_informations.unique_id = inventory_count_items.inventory_count_info_unique_id WHERE inventory_count_items.product_item_code = products.item_code AND inventory_count_items.selected_date = ? " + "AND inventory_count_informations.account_code = ? " + "AND inventory_count_informations.branch_code = ? " + "LIMIT 1) AS final_" + key;
    }

    /**
     * Counts join rows of products and inventory_count_items_temp whose pending availability and
     * weight equal the given values, then applies the account filter and the search binding on
     * columnName. Because it counts join rows, a product with two matching temp rows counts twice.
     * The search binding is '%%' for empty text and the text unchanged otherwise.
     */
    public int countAllInformation(String string, String columnName, String stockAvailability, String stockWeight, String accountCode) {
        String query = "Select count(*) FROM products JOIN inventory_count_items_temp ON inventory_count_items_temp.product_item_code = products.item_code WHERE inventory_count_items_temp.stock_availability = ?  AND inventory_count_items_temp.stock_weight = ?  " + getAccountProducts(accountCode, mDb) + " AND " + columnName + " LIKE ?";
        String[] arg = {stockAvailability, stockWeight, string.isEmpty() ? "%" + string + "%" : string};
        Cursor cursor = mDb.rawQuery(query, arg);
        cursor.moveToFirst();
        int count = cursor.getInt(0);
        cursor.close();
        return count;
    }

    /**
     * Counts products matching the search, the account filter and the optional filterBasedOn term
     * by running a select without LIMIT and taking the cursor's row count. Its pending sub queries
     * take the first non-blank temp value for the product on any date, not only selectedDate.
     */
    public int countAllInformationV2(String string, String columnName, String accountCode
            , String selectedDate, String branchCode, final String[] filteredValueList, final String filterBasedOn) {

        String stockAvailabilityIc4 = buildInventoryCountQuery("stock_availability", 0, 0);
        String stockWeightIc4 = buildInventoryCountQuery("stock_weight", 0, 0);
        String productStatusIc4 = buildInventoryCountQuery("product_status", 0, 0);


        // Empty text becomes '%%', which matches any non-NULL value. Other text is bound
        // unchanged.
        final String searchKey = string.isEmpty() ? "%" + string + "%" : string;

        // Bindings follow the placeholder order of the query below: nine for the committed sub
        // queries, the branch for minimum_capacity, the search binding, then any filter pair.
        List<String> args = new ArrayList<>();
        args.add(selectedDate);
        args.add(accountCode);
        args.add(branchCode);

        args.add(selectedDate);
        args.add(accountCode);
        args.add(branchCode);

        args.add(selectedDate);
        args.add(accountCode);
        args.add(branchCode);

        // branch code of the minimum capacity sub query
        args.add(branchCode);
        args.add(searchKey);

        String queryTerm = "";
        // Same switch as getAllProductInformation: index 0 for stock_availability and index 1 for
        // stock_weight and product_status, with two bindings each and nothing for other values.
        switch (filterBasedOn){
            case "stock_availability" : {
                queryTerm = " AND (final_stock_availability  LIKE ? "+" OR stock_availability  LIKE ?) ";
                args.add(filteredValueList[0]);
                args.add(filteredValueList[0]);
                break;
            }
            case "stock_weight" :{
                queryTerm =  " AND (final_stock_weight  LIKE ? "+" OR stock_weight  LIKE ?) ";
                args.add(filteredValueList[1]);
                args.add(filteredValueList[1]);
                break;
            }
            case "product_status" : {
                queryTerm = " AND (final_product_status  LIKE ? "+" OR product_status  LIKE ?) ";
                args.add(filteredValueList[1]);
                args.add(filteredValueList[1]);
                break;
            }
        }
        String[] array = args.toArray(new String[0]);

        // Only products.columnName and the computed columns are selected because the rows are only
        // counted. The computed columns must still be present, since the filter term in WHERE
        // names their aliases.
        String query = "SELECT products." + columnName + ", " + stockWeightIc4 + "," + stockAvailabilityIc4 + "," + productStatusIc4
                + ",(SELECT stock_availability FROM inventory_count_items_temp WHERE product_item_code = products.item_code AND stock_availability NOT NULL AND LENGTH(TRIM(stock_availability )) >0 LIMIT 1) AS stock_availability,(SELECT stock_weight FROM inventory_count_items_temp WHERE product_item_code = products.item_code AND stock_weight NOT NULL AND LENGTH(TRIM(stock_weight )) >0 LIMIT 1) AS stock_weight,(SELECT product_status FROM inventory_count_items_temp WHERE product_item_code = products.item_code AND product_status NOT NULL AND LENGTH(TRIM(product_status )) >0 LIMIT 1) AS product_status, (SELECT  minimum_capacity FROM products_carried_per_branches WHERE product_code = products.item_code AND branch_code = ?  AND (minimum_capacity IS NOT NULL  AND LENGTH(TRIM(minimum_capacity)) > 0)  LIMIT 1) AS minimum_capacity"
                + " FROM products WHERE " + columnName + " LIKE ? " +queryTerm+ getAccountProducts(accountCode, mDb) + " ORDER BY name";
        Cursor cursor = mDb.rawQuery(query, array);
        // The query yields one row per matching product and has no LIMIT, so the row count equals
        // the number of matching products.
        int count = cursor.getCount();
        cursor.close();
        return count;
    }

    /**
     * Returns a WHERE fragment that limits products to those listed for the account in
     * account_products, or an empty string. An empty reference returns empty without running a
     * query. A reference with no listed products also returns empty, so that account sees every
     * product. accountReference must not be null, because equalsIgnoreCase is called on it. The
     * mDb parameter, not the static field, runs the check.
     */
    public String getAccountProducts(String accountReference, SQLiteDatabase mDb) {
        if (accountReference.equalsIgnoreCase("")) {
            return "";
        }
        // the returned sub query is embedded in other queries, so quotes are escaped
        String query = "SELECT product_code FROM account_products WHERE account_code = '" + accountReference.replace("'", "''") + "'";
        // The select runs once here only to see whether any row exists. The SQL text itself, not
        // its result, is embedded, so the outer query evaluates it again. For account A with
        // listed products, the fragment is ' AND products.item_code IN(SELECT product_code FROM
        // account_products WHERE account_code = 'A') '.
        Cursor cursor = mDb.rawQuery(query, null);
        int count = cursor.getCount();
        cursor.close();
        return count > 0 ? " AND products.item_code IN(" + query + ") " : "";
    }

}
