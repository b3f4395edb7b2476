/*
 * Reads and writes a local SQLite store of products, their units of measure (product_uoms, joined
 * to uom_conversions) and per-unit warehouse quantities (warehouse_products) for stock audit
 * screens. The list queries build WarehouseProduct objects one row at a time. For each product
 * they run a second query through getUomsByProductCode to attach its units, prices and conversion
 * factors. Paging reads the shared static StockAuditMain.currentPage, so callers set the page
 * before calling getAllWarehouseProducts, and getWarehouseProductCount applies the same filter so
 * the pages can be sized. updateWarehouseProduct converts each incoming count to the product's
 * smallest unit and, inside one transaction, updates the matching item/unit row or inserts a new
 * one.
 */
package com.renbedor.android.stock_audit.models;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.util.Log;

import com.renbedor.android.stock_audit.objects.AuditReportTempUom;
import com.renbedor.android.stock_audit.objects.Product;
import com.renbedor.android.stock_audit.objects.ProductUom;
import com.renbedor.android.stock_audit.objects.WarehouseProduct;
import com.renbedor.android.stock_audit.views.StockAuditMain;
import com.renbedor.android.util.UomUtils;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every method runs on the SQLiteDatabase handed to the constructor, and no method shown here
 * opens or closes that handle, so the caller owns its lifetime.
 */
public class WarehouseProductsDb {

    private Context mContext;

    /**
     * Only PRODUCTS_ITEM_CODE and PRODUCTS_NAME are used, in getAllProductWithoutWarehouseProduct.
     * The other queries spell table and column names as literals, so renaming a constant does not
     * change them.
     */
    public static final String TABLE_PRODUCTS = "products",
            PRODUCTS_ONLINE_ID = "online_id",
            PRODUCTS_ITEM_CODE = "item_code",
            PRODUCTS_NAME = "name";

    /**
     * WAREHOUSE_PRODUCTS_UNIT_OF_MEASURE and WAREHOUSE_PRODUCTS_PRODUCT_ITEM_CODE together
     * identify a row, and both doRecordExist and the update in updateWarehouseProduct match on
     * this pair.
     */
    public static final String WAREHOUSE_PRODUCTS_PRODUCT_ITEM_CODE = "product_item_code",
            WAREHOUSE_PRODUCTS_PRODUCT_QUANTITY = "product_quantity",
            WAREHOUSE_PRODUCTS_UNIT_OF_MEASURE = "unit_of_measure",
            WAREHOUSE_PRODUCTS_PRODUCT_ONLINE_ID = "product_online_id",
            WAREHOUSE_PRODUCTS_ONLINE_ID = "online_id",
            TABLE_WAREHOUSE_PRODUCTS = "warehouse_products";

    /**
     * warehouseQuantityQuery and the uom_conversions join in getUomsByProductCode build their SQL
     * from these names, so renaming a column means changing both places.
     */
    public static final String PRODUCT_UOMS_TAG = "tag",
            PRODUCT_UOMS_UNIT_OF_MEASURE = "unit_of_measure",
            TABLE_PRODUCT_UOMS = "product_uoms",
            PRODUCT_UOMS_ITEM_CODE = "item_code";

    private SQLiteDatabase db;

    public WarehouseProductsDb(Context context, SQLiteDatabase db) {
        this.db = db;
        this.mContext = context;
    }

    /**
     * Returns one page of up to 20 products whose columnName value contains filter. When
     * companyCodes is non-empty, only products whose short_name is in that list are kept.
     * columnName goes into the SQL as text, while filter and the codes are bound as arguments.
     * Because the join is a LEFT JOIN, a product with several warehouse_products rows appears once
     * per row, and a product with none appears once.
     */
    public List<WarehouseProduct> getAllWarehouseProducts(String columnName, String filter, List<String> companyCodes) {
        List<WarehouseProduct> products = new ArrayList<>();

        // Offset for SQLite's "LIMIT offset, count" form, e.g. currentPage 3 gives (3 - 1) * 20 =
        // 40, so rows 41 to 60 are returned.
        int offset = (StockAuditMain.currentPage - 1) * 20;
        Cursor cursor = null;
        try {
            // results are always paginated, 20 rows per page
            String query = "SELECT "
                    + "products.*, warehouse_products.product_quantity FROM products"
                    + " LEFT JOIN warehouse_products ON products.item_code = warehouse_products.product_item_code"
                    + " WHERE " + columnName + " LIKE ?"
                    + (companyCodes != null && !companyCodes.isEmpty() ? " AND products.short_name IN (" + TextUtils.join(",", Collections.nCopies(companyCodes.size(), "?")) + ")" : "")
                    + " ORDER BY products.name ASC "
                    + " LIMIT " + offset + ", " + 20;
            // Arguments must follow the placeholder order: the LIKE pattern first, then one value
            // per company code for the IN list.
            List<String> queryArgs = new ArrayList<>();
            // The % wildcards make this a contains match, e.g. filter "abc" matches "xabcy". An
            // empty filter becomes "%%" and matches every non-null value.
            queryArgs.add("%" + filter + "%");
            if (companyCodes != null && !companyCodes.isEmpty()) {
                queryArgs.addAll(companyCodes);
            }
            String[] selectionArgs = queryArgs.toArray(new String[0]);
            cursor = db.rawQuery(query, selectionArgs);
            if (cursor.moveToFirst()) {
                do {
                    // Columns are looked up by name in the products.* part of the result, so
                    // renaming a products column changes which index getColumnIndex returns here.
                    String onlineId = cursor.getString(cursor.getColumnIndex("online_id"));
                    String productCode = cursor.getString(cursor.getColumnIndex("item_code"));

                    String productName = cursor.getString(cursor.getColumnIndex("name"));
                    String companyCode = cursor.getString(cursor.getColumnIndex("company_code"));
                    String barcode = cursor.getString(cursor.getColumnIndex("barcode"));
                    String description = cursor.getString(cursor.getColumnIndex("description"));

                    // Each product row triggers its own unit query, so a page of 20 products runs
                    // 21 queries.
                    List<ProductUom> uoms = getUomsByProductCode(productCode);
                    WarehouseProduct product;
                    product = new WarehouseProduct(onlineId, productCode, productName, uoms);
                    // Missing company code, barcode or description values are stored as the
                    // literal text "(NONE)" rather than null.
                    product.setCompanyCode(companyCode != null ? companyCode : "(NONE)");
                    product.setBarcode(barcode != null ? barcode : "(NONE)");
                    product.setDescription(description != null ? description : "(NONE)");

                    // product_quantity comes from the joined warehouse_products row. new
                    // BigDecimal(double) keeps the exact binary value of the double.
                    BigDecimal qty = new BigDecimal(cursor.getDouble(cursor.getColumnIndex("product_quantity")));
                    product.setSmallestUomInventory(qty);

                    // Units come back ordered by tag descending, so the default unit is the one
                    // with the highest tag.
                    if (uoms.size() > 0) {
                        ProductUom smallestUom = uoms.get(0);
                        product.setUom(smallestUom);
                    }

                    products.add(product);
                } while (cursor.moveToNext());
            }

        } catch (SQLException sqle) {
            Log.e("warehouse_error", sqle.toString());
            // On a SQL error the caller gets null rather than a partial list, so it must check for
            // null.
            return null;
        } finally {
            if (cursor != null)
                cursor.close();
        }

        return products;
    }

    /**
     * Loads every unit row for a product code, ordered by tag descending. Each row carries its
     * prices, its conversion factor and the warehouse quantity stored for that unit. Returns an
     * empty list if nothing matches and null on a SQL error.
     */
    public List<ProductUom> getUomsByProductCode(String productCode) {
        Cursor cursor = null;
        List<ProductUom> uoms = new ArrayList<>();
        try {
            // The query expands to SELECT (quantity subquery) AS product_quantity, product_uoms.*,
            // value, uom_to FROM product_uoms LEFT JOIN uom_conversions ON item_code =
            // product_code AND uom_from = unit_of_measure WHERE TRIM(product_uoms.item_code) = ?
            // ORDER BY tag DESC. Only the stored code is trimmed, not the argument.
            String sql = String.format(Locale.US,
                    "SELECT %s, %s.*, %s , %s FROM %s %s WHERE TRIM(%s.%s) = ? ORDER BY %s.%s DESC",
                    warehouseQuantityQuery(), TABLE_PRODUCT_UOMS, "value", "uom_to", TABLE_PRODUCT_UOMS, // SELECT
                    String.format(Locale.US,
                            "LEFT JOIN %s ON %s.%s = %s.%s AND %s.%s = %s.%s",
                            "uom_conversions", TABLE_PRODUCT_UOMS, PRODUCT_UOMS_ITEM_CODE, "uom_conversions", "product_code",
                            "uom_conversions", "uom_from", TABLE_PRODUCT_UOMS, PRODUCT_UOMS_UNIT_OF_MEASURE),
                    TABLE_PRODUCT_UOMS, PRODUCT_UOMS_ITEM_CODE, TABLE_PRODUCT_UOMS, PRODUCT_UOMS_TAG); // WHERE ... ORDER BY product_uoms.tag DESC

            // The third argument is the CancellationSignal parameter of rawQuery; passing null
            // means the query cannot be cancelled.
            cursor = db.rawQuery(
                    sql,
                    new String[] {productCode}, null);

            if (cursor.moveToFirst()) {
                do {
                    // Column 0 is the warehouse quantity subquery from warehouseQuantityQuery,
                    // read as a string and passed to ProductUom as its value.
                    String uomValue = cursor.getString(0);
                    int uomTag = cursor.getInt(cursor.getColumnIndex(PRODUCT_UOMS_TAG));
                    String uomName = cursor.getString(cursor.getColumnIndex(PRODUCT_UOMS_UNIT_OF_MEASURE));
                    // All three prices are rounded to two decimals, half up. For example, a stored
                    // 10.125, which is exact in binary, becomes 10.13. The local names differ from
                    // the columns: list_price_without_tax feeds setListPriceWithoutTax,
                    // list_price_with_tax feeds setListPriceWithTax and suggested_retail_price
                    // feeds setSuggestedRetailPrice.
                    BigDecimal sellingPrice = new BigDecimal(cursor.getDouble(cursor.getColumnIndex("list_price_without_tax"))).setScale(2, BigDecimal.ROUND_HALF_UP);
                    BigDecimal cashPrice = new BigDecimal(cursor.getDouble(cursor.getColumnIndex("list_price_with_tax"))).setScale(2, BigDecimal.ROUND_HALF_UP);
                    BigDecimal creditPrice = new BigDecimal(cursor.getDouble(cursor.getColumnIndex("suggested_retail_price"))).setScale(2, BigDecimal.ROUND_HALF_UP);

                    ProductUom uom = new ProductUom(productCode, uomName, uomValue, uomTag);
                    uom.setListPriceWithoutTax(sellingPrice);
                    uom.setListPriceWithTax(cashPrice);
                    uom.setSuggestedRetailPrice(creditPrice);
                    // The conversion factor is the value column of the uom_conversions row whose
                    // uom_from equals this unit for the same product.
                    uom.setConversionFactor(new BigDecimal(cursor.getDouble(cursor.getColumnIndex("value"))));
                    uoms.add(uom);
                } while (cursor.moveToNext());
            }
        } catch (SQLException sqle) {
            Log.e("uom_error", sqle.toString());
            // Callers that iterate the result, such as getAllWarehouseProducts, receive null here
            // on a SQL error.
            return null;
        } finally {
            if (cursor != null)
                cursor.close();
        }
        return uoms;
    }

    /**
     * Counts the rows that getAllWarehouseProducts pages through. It uses the same join and WHERE
     * clause without ORDER BY or LIMIT, so with 20 rows per page a count of 45 spans 3 pages. It
     * fetches every matching row and reports the cursor's row count.
     */
    public int getWarehouseProductCount(String columnName, String filter, List<String> companyCodes) {
        Cursor cursor = null;
        try {
            String query = "SELECT products.*, warehouse_products.product_quantity FROM products"
                    + " LEFT JOIN warehouse_products ON products.item_code = warehouse_products.product_item_code"
                    + " WHERE " + columnName + " LIKE ?"
                    + (companyCodes != null && !companyCodes.isEmpty() ? " AND products.short_name IN (" + TextUtils.join(",", Collections.nCopies(companyCodes.size(), "?")) + ")" : "") ;
            List<String> queryArgs = new ArrayList<>();
            queryArgs.add("%" + filter + "%");
            if (companyCodes != null && !companyCodes.isEmpty()) {
                queryArgs.addAll(companyCodes);
            }
            String[] selectionArgs = queryArgs.toArray(new String[0]);
            cursor = db.rawQuery(query, selectionArgs);
            // A non-empty result returns its row count here. A SQL error returns 0.
            if (cursor.moveToFirst()) {
                return cursor.getCount();
            }
        } catch (SQLException sqle) {
            Log.e("warehouse_error", sqle.toString());
            return 0;
        } finally {
            if (cursor != null)
                cursor.close();
        }

        return cursor.getCount();
    }

    /**
     * Lists every product that has at least one warehouse_products row, one entry per item code,
     * sorted by product name and not paginated. Each entry has its units attached but no quantity,
     * company code, barcode or description.
     */
    public List<WarehouseProduct> getAllWarehouseProductsWithoutLimit() {
        List<WarehouseProduct> products = new ArrayList<>();

        int offset = (StockAuditMain.currentPage - 1) * 20;
        Cursor cursor = null;
        try {
            // With GROUP BY and no aggregate, SQLite takes online_id from one of the grouped rows
            // for the item code. The inner JOIN drops warehouse rows whose item code has no
            // matching product.
            String query = "SELECT warehouse_products.online_id, warehouse_products.product_item_code, products.name FROM warehouse_products"
                    + " JOIN products ON warehouse_products.product_item_code = products.item_code"
                    + " GROUP BY warehouse_products.product_item_code"
                    + " ORDER BY products.name ASC";

            cursor = db.rawQuery(query, null, null);

            if (cursor.moveToFirst()) {

                do {
                    String onlineId = cursor.getString(0);
                    String itemCode = cursor.getString(1);
                    String name = cursor.getString(2);

                    // Each listed product costs one extra query to load its units.
                    List<ProductUom> uoms = getUomsByProductCode(itemCode);

                    products.add(new WarehouseProduct(onlineId, itemCode, name, uoms));

                } while (cursor.moveToNext());
            }

        } catch (SQLException sqle) {
            Log.e("warehouse_error", sqle.toString());
            return null;
        } finally {
            if (cursor != null)
                cursor.close();
        }

        return products;

    }

    // subquery selecting the warehouse quantity stored for the current product_uoms row
    static String warehouseQuantityQuery() {
        // This correlated subquery refers to product_uoms columns, so it only works inside a query
        // that has product_uoms in its FROM clause. LIMIT 1 keeps it to a single value even if the
        // same item/unit pair has several warehouse rows.
        String query = "(SELECT " + WAREHOUSE_PRODUCTS_PRODUCT_QUANTITY
                + " FROM " + TABLE_WAREHOUSE_PRODUCTS
                + " WHERE " + TABLE_WAREHOUSE_PRODUCTS + "." + WAREHOUSE_PRODUCTS_UNIT_OF_MEASURE + " = " + TABLE_PRODUCT_UOMS + "." + PRODUCT_UOMS_UNIT_OF_MEASURE
                + " AND " + TABLE_WAREHOUSE_PRODUCTS + "." + WAREHOUSE_PRODUCTS_PRODUCT_ITEM_CODE + " = " + TABLE_PRODUCT_UOMS + "." + PRODUCT_UOMS_ITEM_CODE
                + " LIMIT 1"
                + ") AS " + WAREHOUSE_PRODUCTS_PRODUCT_QUANTITY;
        return query;
    }

    // converts uoms to their smallest quantity uom
    public boolean updateWarehouseProduct(JSONArray warehouseProducts) throws JSONException, SQLException {

        // An empty array skips the loop, commits an empty transaction and returns true.
        int len = warehouseProducts.length();
        // Every row in the array is written in one transaction, so either all rows are stored or
        // none are.
        db.beginTransaction();
        try {
            for (int i = 0; i < len; i++) {
                // getJSONObject, getString and getDouble throw JSONException when a key is missing
                // or has the wrong type. The catch below then rolls back the rows already written
                // in this call.
                JSONObject product = warehouseProducts.getJSONObject(i);

                String productCode = product.getString("item_code");
                double quantity = product.getDouble("quantity");
                String uom = product.getString("uom");

                // convert quantity and uom to smallest quantity uom
                HashMap<String, Object> conversion = UomUtils.getSmallestConversion(productCode, quantity, uom, db);
                // The map is read by the UomUtils key constants. Unboxing a missing quantity
                // throws a NullPointerException, which the RuntimeException catch turns into a
                // rollback and rethrow.
                String smallestUomName = (String) conversion.get(UomUtils.HASH_SMALLEST_UOM);
                double newQuantity = (Double) conversion.get(UomUtils.HASH_QUANTITY);

                String productItemCode = productCode;

                ContentValues values = new ContentValues();
                // The converted quantity replaces whatever was stored for this item and unit; it
                // is not added to it.
                values.put(WAREHOUSE_PRODUCTS_PRODUCT_ITEM_CODE, productItemCode);
                values.put(WAREHOUSE_PRODUCTS_UNIT_OF_MEASURE, smallestUomName);
                values.put(WAREHOUSE_PRODUCTS_PRODUCT_QUANTITY, newQuantity);

                // A row is keyed by item code plus smallest unit name, so the same product counted
                // in two different units converts to one key and overwrites a single row.
                if (doRecordExist(productItemCode, smallestUomName)) {
                    // there should only be one record affected, if not rollback
                    int updated = db.update(TABLE_WAREHOUSE_PRODUCTS,
                            values,
                            WAREHOUSE_PRODUCTS_PRODUCT_ITEM_CODE + " = ? AND " + WAREHOUSE_PRODUCTS_UNIT_OF_MEASURE + " = ?",
                            new String[]{productItemCode, smallestUomName});
                    // Ending the transaction without setTransactionSuccessful rolls back every row
                    // written earlier in this call, not just this one.
                    if (updated != 1) {
                        Log.e("update_code", productItemCode + "::" + smallestUomName);
                        db.endTransaction();
                        return false;
                    }
                } else {
                    // insert
                    values.put(WAREHOUSE_PRODUCTS_PRODUCT_ONLINE_ID, "0");
                    // New rows get the online id "0". SQLiteDatabase.insert returns -1 on failure,
                    // which the <= 0 check catches.
                    long inserted = db.insert(TABLE_WAREHOUSE_PRODUCTS, null, values);
                    if (inserted <= 0) {
                        Log.e("insert_code", productItemCode + "::" + smallestUomName);
                        db.endTransaction();
                        return false;
                    }
                }
            }
        } catch (JSONException | RuntimeException e) {
            // android.database.SQLException is a RuntimeException, so SQL errors also land here.
            // The transaction ends without being marked successful, which rolls it back, and the
            // error is rethrown to the caller.
            db.endTransaction();
            throw e;
        }

        // Marking the transaction successful before endTransaction is what makes it commit rather
        // than roll back.
        db.setTransactionSuccessful();
        if (db.inTransaction()) {
            db.endTransaction();
        }

        return true;
    }

    /**
     * Returns the distinct values of registeredColumn across all products, deduplicated by GROUP
     * BY, for autocomplete suggestions. The column name goes into the SQL as text, so it must name
     * a products column. The LEFT JOIN filters out no products, and a NULL value appears once as
     * its own group. Returns null on a SQL error.
     */
    public List<String> loadAutoCompleteList(String registeredColumn) {
        List<String> list = new ArrayList<>();
        int offset = (StockAuditMain.currentPage - 1) * 20;
        Cursor cursor = null;
        try {
            String query = "SELECT products." + registeredColumn + " FROM products"
                    + " LEFT JOIN warehouse_products ON products.item_code = warehouse_products.product_item_code"
                    + " GROUP BY products." + registeredColumn;

            cursor = db.rawQuery(query, null, null);
            if (cursor.moveToFirst()) {
                do {
                    String filter = cursor.getString(0);
                    list.add(filter);
                } while (cursor.moveToNext());
            }
        } catch (SQLException sqle) {
            Log.e("warehouse_error", sqle.toString());
            return null;
        } finally {
            if (cursor != null)
                cursor.close();
        }

        return list;
    }

    /**
     * Because of LIMIT 1 the count is 0 or 1. String.valueOf turns a null argument into the text
     * "null", so a null unit would search for that literal text.
     */
    protected boolean doRecordExist(String itemCode, String uom) {
        String sql = "SELECT 1 FROM " + TABLE_WAREHOUSE_PRODUCTS + " WHERE " + WAREHOUSE_PRODUCTS_PRODUCT_ITEM_CODE + " = ? AND " + WAREHOUSE_PRODUCTS_UNIT_OF_MEASURE + " = ? LIMIT 1";
        Cursor cursor = db.rawQuery(sql, new String[]{String.valueOf(itemCode), String.valueOf(uom)});
        boolean result = (cursor.getCount() > 0);
        cursor.close();
        return result;
    }


    /**
     * Returns the first non-deleted product with this item code, with its units attached. Returns
     * null when no such product exists or when any exception is thrown; the exception is only
     * printed.
     */
    public Product getProductInfoForDisplay(String item_code) {

        Cursor cursor_product = null;
        Product aProduct = null;

        try {
            String query_product = "Select * FROM products where item_code = ? and deleted_status = 0 LIMIT 1";
            cursor_product = db.rawQuery(query_product, new String[]{item_code});

            if (cursor_product.moveToFirst()) {
                String name = cursor_product.getString(cursor_product.getColumnIndex("name"));
                String shortName = cursor_product.getString(cursor_product.getColumnIndex("short_name"));
                String barcode = cursor_product.getString(cursor_product.getColumnIndex("barcode"));
                String productCode = cursor_product.getString(cursor_product.getColumnIndex("item_code"));
                String brand = cursor_product.getString(cursor_product.getColumnIndex("brand"));
                String principal = cursor_product.getString(cursor_product.getColumnIndex("principal"));
                String keywords = cursor_product.getString(cursor_product.getColumnIndex("keywords"));
                String description = cursor_product.getString(cursor_product.getColumnIndex("description"));
                String productGroupId = cursor_product.getString(cursor_product.getColumnIndex("product_group_id"));
                String manufacturer = cursor_product.getString(cursor_product.getColumnIndex("manufacturer"));

                // Units are looked up with the item_code read from the row, which equals the
                // argument because of the WHERE clause.
                List<AuditReportTempUom> uom_list = getProductUomForProductInfoDisp(productCode);

                aProduct = new Product(name, shortName, barcode, productCode, brand, principal, keywords, description, productGroupId, manufacturer, uom_list);

                return aProduct;
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor_product != null) cursor_product.close();
        }

        return null;
    }

    /**
     * Loads the non-deleted units of a product, ordered by tag descending, for display. Only the
     * two list prices come from the database. The order, return and warehouse quantities, the
     * order price and the integer argument are all set to zero. After an exception the rows
     * gathered so far are still returned, so the result is never null.
     */
    public List<AuditReportTempUom> getProductUomForProductInfoDisp(String item_code) {
        Cursor cursor_uom = null;
        List<AuditReportTempUom> uom_list = new ArrayList<>();
        AuditReportTempUom aAuditReportTempUom;
        try {

            String query_uom = "Select * FROM product_uoms where item_code = ? and deleted_status = 0 ORDER BY tag DESC";
            cursor_uom = db.rawQuery(query_uom, new String[]{item_code});
            if (cursor_uom.moveToFirst()) {

                do {
                    String itemCode = cursor_uom.getString(cursor_uom.getColumnIndex("item_code"));
                    String unitOfMeasure = cursor_uom.getString(cursor_uom.getColumnIndex("unit_of_measure"));

                    BigDecimal netOrderQuantity = new BigDecimal(0);
                    BigDecimal netSmallestOrderQuantity = new BigDecimal(0);
                    BigDecimal netReturnQuantity = new BigDecimal(0);
                    BigDecimal netSmallestReturnQuantity = new BigDecimal(0);

                    // The tax-inclusive and tax-exclusive prices are rounded to two decimals, half
                    // up, the same way as in getUomsByProductCode.
                    BigDecimal listPriceWithTax = new BigDecimal(cursor_uom.getDouble(cursor_uom.getColumnIndex("list_price_with_tax"))).setScale(2, RoundingMode.HALF_UP);
                    BigDecimal listPriceWithoutTax = new BigDecimal(cursor_uom.getDouble(cursor_uom.getColumnIndex("list_price_without_tax"))).setScale(2, RoundingMode.HALF_UP);

                    BigDecimal warehouseQuantity = new BigDecimal(0);
                    BigDecimal orderPrice = new BigDecimal(0);

                    aAuditReportTempUom = new AuditReportTempUom(itemCode, unitOfMeasure, 0, netOrderQuantity, netSmallestOrderQuantity,
                            netReturnQuantity, netSmallestReturnQuantity, listPriceWithTax, listPriceWithoutTax, warehouseQuantity, orderPrice);

                    uom_list.add(aAuditReportTempUom);

                } while (cursor_uom.moveToNext());

            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if(cursor_uom != null) cursor_uom.close();
        }

        return uom_list;
    }

    /**
     * Lists products that have no warehouse_products row, each with its units attached. SQL errors
     * propagate to the caller. Under SQL null rules, if any product_item_code in
     * warehouse_products is NULL, the NOT IN test is never true and the list comes back empty.
     */
    public List<WarehouseProduct> getAllProductWithoutWarehouseProduct() throws SQLException{

        List<WarehouseProduct> products = new ArrayList<>();

        Cursor cursor = db.rawQuery("SELECT * FROM products WHERE item_code NOT IN (SELECT product_item_code FROM warehouse_products)", null);

        if(cursor.moveToFirst()){
            do{

                String pItemCode = cursor.getString(cursor.getColumnIndex(PRODUCTS_ITEM_CODE));
                String pName = cursor.getString(cursor.getColumnIndex(PRODUCTS_NAME));

                // Each listed product costs one more query. If getUomsByProductCode fails, that
                // product carries a null unit list.
                List<ProductUom> uoms = getUomsByProductCode(pItemCode);
                WarehouseProduct aProduct = new WarehouseProduct("-1", pItemCode, pName, uoms);// product has no warehouse record
                products.add(aProduct);

            } while (cursor.moveToNext());
        }

        cursor.close();

        return products;
    }
}
