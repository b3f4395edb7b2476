/*
 * Reads lookup lists from the shared app database to feed stock transfer request filters: product
 * groups, must-carry products for one account classification, product brands and document
 * sequences. Every method follows the same pattern: run a raw query, walk the cursor from the
 * first row, read one or two columns by name, and close the cursor before returning. The String
 * methods return only display names, while the STRFilter methods pair each name with its online
 * id, using -1 for brands. All methods share the one database handle opened in the constructor and
 * need no call order.
 */
package com.renbedor.android.stocktransferrequest;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.renbedor.android.main.RenbedorDatabase;

import java.util.ArrayList;
import java.util.List;

public class STRDbModelOfFilter {
    /**
     * Handle from the shared RenbedorDatabase instance; every query in the class runs on it.
     */
    private SQLiteDatabase mDb;
    private Context mContext;

    public STRDbModelOfFilter(Context context) {
        this.mContext = context;
        // Takes the writable handle of the shared RenbedorDatabase instance even though this class
        // only reads.
        mDb = RenbedorDatabase.getInstance(context).getWritableDatabase();
    }

    /**
     * Returns product group names in the order the query sorts them; an empty table gives an empty
     * list, because moveToFirst fails and the loop is skipped.
     */
    List<String> getProductGroupList() {

        List<String> productGroups = new ArrayList<>();

        String sql = "SELECT * FROM product_groups ORDER BY name";

        Cursor cursor = mDb.rawQuery(sql, null);

        if(cursor.moveToFirst()) {
            do {
                productGroups.add(cursor.getString(cursor.getColumnIndex("name")));
            }
            while(cursor.moveToNext());
        }

        cursor.close();

        return productGroups;

    }

    /**
     * Must-carry product names for one account classification. The int id is bound as a string
     * parameter, so 7 is passed as "7"; no matching rows gives an empty list.
     */
    List<String> getMustCarry(int category_id) {

        List<String> mustCarryProducts = new ArrayList<>();

        String sql = "SELECT * FROM must_carry_products WHERE account_classification_id = ? ORDER BY name";

        Cursor cursor = mDb.rawQuery(sql, new String[]{category_id + ""});

        if(cursor.moveToFirst()) {
            do {
                mustCarryProducts.add(cursor.getString(cursor.getColumnIndex("name")));
            }
            while(cursor.moveToNext());
        }

        cursor.close();

        return mustCarryProducts;

    }

    List<String> getBrands() {

        List<String> brands = new ArrayList<>();

        // LENGTH(brand) > 0 drops both empty strings and NULL brands, since LENGTH(NULL) is NULL
        // and fails the test; DISTINCT then leaves one row per brand, so ten products sharing a
        // brand give one entry.
        String sql = "SELECT DISTINCT brand FROM products  WHERE LENGTH(brand) > 0 ORDER BY brand";

        Cursor cursor = mDb.rawQuery(sql, null);

        if(cursor.moveToFirst()) {
            do {
                brands.add(cursor.getString(cursor.getColumnIndex("brand")));
            }
            while(cursor.moveToNext());
        }

        cursor.close();

        return brands;

    }

    /**
     * Same rows as getProductGroupList, but each becomes an STRFilter that keeps the group's
     * online_id alongside its name.
     */
    List<STRFilter> getProductGroupObjects() {

        List<STRFilter> strFilters = new ArrayList<>();

        String sql = "SELECT * FROM product_groups ORDER BY name";

        Cursor cursor = mDb.rawQuery(sql, null);

        if(cursor.moveToFirst()) {
            do {
                STRFilter strFilter = new STRFilter();
                strFilter.setName(cursor.getString(cursor.getColumnIndex("name")));
                strFilter.setOnlineId(cursor.getInt(cursor.getColumnIndex("online_id")));
                strFilters.add(strFilter);
            }
            while(cursor.moveToNext());
        }

        cursor.close();

        return strFilters;

    }

    /**
     * Object form of getMustCarry: same query and binding, with each row turned into an STRFilter
     * holding name and online_id.
     */
    List<STRFilter> getMustCarryObjects(int category_id) {

        List<STRFilter> strFilters = new ArrayList<>();
        String sql = "SELECT *  FROM must_carry_products WHERE account_classification_id = ? ORDER BY name";

        Cursor cursor = mDb.rawQuery(sql, new String[]{category_id + ""});

        if(cursor.moveToFirst()) {
            do {
                STRFilter strFilter = new STRFilter();
                strFilter.setName(cursor.getString(cursor.getColumnIndex("name")));
                strFilter.setOnlineId(cursor.getInt(cursor.getColumnIndex("online_id")));
                strFilters.add(strFilter);
            }
            while(cursor.moveToNext());
        }

        cursor.close();

        return strFilters;

    }

    List<STRFilter> getBrandsObjects() {

        List<STRFilter> strFilters = new ArrayList<>();

        String sql = "SELECT DISTINCT brand FROM products  WHERE LENGTH(brand) > 0 ORDER BY brand";

        Cursor cursor = mDb.rawQuery(sql, null);

        if(cursor.moveToFirst()) {
            do {
                STRFilter strFilter = new STRFilter();
                strFilter.setName(cursor.getString(cursor.getColumnIndex("brand")));
                // Brand rows come from a DISTINCT over products and carry no id column, so every
                // brand filter gets -1 as its online id.
                strFilter.setOnlineId(-1);
                strFilters.add(strFilter);
            }
            while(cursor.moveToNext());
        }

        cursor.close();

        return strFilters;

    }
    
    /**
     * Every document_sequences row becomes a filter with its name and online_id; unlike
     * getDocumentSequnce, rows sharing a name are all kept.
     */
    List<STRFilter> getDocumentSequnceObjects() {
        
        List<STRFilter> strFilters = new ArrayList<>();

       String sql = "SELECT * FROM document_sequences ORDER BY name";

        Cursor cursor = mDb.rawQuery(sql, null);

        if(cursor.moveToFirst()) {
            do {
                STRFilter strFilter = new STRFilter();
                strFilter.setName(cursor.getString(cursor.getColumnIndex("name")));
                strFilter.setOnlineId(cursor.getInt(cursor.getColumnIndex("online_id")));
                strFilters.add(strFilter);
            }
            while(cursor.moveToNext());
        }

        cursor.close();

        return strFilters;

    }

    List<String> getDocumentSequnce() {

        List<String> sequences = new ArrayList<>();

        // DISTINCT collapses sequences that share a name, so two rows with the same name yield one
        // string; the alias keeps the column readable as "name".
        String sql = "SELECT DISTINCT(name) AS name FROM document_sequences ORDER BY name";

        Cursor cursor = mDb.rawQuery(sql, null);

        if(cursor.moveToFirst()) {
            do {
                sequences.add(cursor.getString(cursor.getColumnIndex("name")));
            }
            while(cursor.moveToNext());
        }

        cursor.close();

        return sequences;

    }

    List<STRFilter> getWithInventoryProducts() {

        List<STRFilter> strFilters = new ArrayList<>();

        // Joins warehouse stock to unit-of-measure rows on both item code and unit, so a stock row
        // is matched only to the UOM entry of the same product.
        String sql = "SELECT product_quantity,warehouse_products.unit_of_measure FROM warehouse_products JOIN product_uoms ON (product_uoms.unit_of_measure = warehouse_products.unit_of_measure AND product_uoms.item_code = warehouse_products.product_item_code) WHERE warehouse_products.product_item_code = ?  AND tag = ?";

        Cursor cursor = mDb.rawQuery(sql, null);

        if(cursor.moveToFirst()) {
            do {
                STRFilter strFilter = new STRFilter();
                strFilter.setName(cursor.getString(cursor.getColumnIndex("name")));
                strFilter.setOnlineId(cursor.getInt(cursor.getColumnIndex("online_id")));
                strFilters.add(strFilter);
            }
            while(cursor.moveToNext());
        }

        cursor.close();

        return strFilters;

    }

}
