/*
 * Reads the lookup lists that feed filter choices from the app's shared SQLite database: product
 * groups, must-carry products, document sequences, and the distinct brands, universal retail
 * categories and categories found in products. Each source has two readers. One returns plain
 * names; the other returns TIMObjectOfFilter entries pairing each name with an online id. The
 * database handle is static and is set by init, so init must run before any query method is
 * called. Every method runs one query, walks the rows from the first to the last, and closes the
 * cursor before it returns.
 */
package com.renbedor.android.trade_inventory_management;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.renbedor.android.main.RenbedorDatabase;

import java.util.ArrayList;
import java.util.List;

public class TIMDbModelOfFilter {

    /**
     * Static, so every instance reads through the same context and database; both stay null until
     * init runs.
     */
    private static Context mContext;
    private static SQLiteDatabase mDb;
    /**
     * Every query method reuses this cursor field and closes it before returning, so no cursor
     * stays open between calls.
     */
    private Cursor mCursor;

    /**
     * Takes the writable database from the RenbedorDatabase singleton; calling a query method
     * before this throws a NullPointerException on the null handle.
     */
    public static void init(Context context) {
        mContext = context;
        mDb = RenbedorDatabase.getInstance(mContext).getWritableDatabase();
    }

    /**
     * Returns every product group name in alphabetical order, one entry per row, so equal names in
     * two rows both appear.
     */
    protected List<String> getProductGroupList() {
        List<String> productGroupList = new ArrayList<String>();
        String sql = "SELECT * FROM product_groups ORDER BY name";
        mCursor = mDb.rawQuery(sql, null);
        // moveToFirst is false when no rows came back, which skips the loop and returns an empty
        // list; the do-while then reads the first row before advancing.
        if (mCursor.moveToFirst()) {
            do {
                String productGroup = mCursor.getString(mCursor.getColumnIndex("name"));
                productGroupList.add(productGroup);
            } while (mCursor.moveToNext());
        }
        mCursor.close();
        return productGroupList;
    }

    /**
     * Returns the distinct must-carry product names for either of two account classifications that
     * are valid today; DISTINCT drops a name that both classifications share.
     */
    protected List<String> getMustCarry(final int accountClassificationId, final String accountClassificationIdOr) {
        List<String> mustCarryList = new ArrayList<String>();
        // A row qualifies when the date part of today lies between the date parts of
        // validity_start and validity_end, both ends included, or when validity_start is null or
        // empty, in which case validity_end is not checked; for example, a row valid from the
        // first to the last day of a month matches on each day of that month.
        String sql = "SELECT DISTINCT(name) AS name " +
                "FROM must_carry_products " +
                "WHERE (account_classification_id = ? OR account_classification_id =?) " +
                " AND (( strftime('%Y-%m-%d',validity_start ) <= strftime('%Y-%m-%d', date('now'))  AND strftime('%Y-%m-%d',validity_end ) >= strftime('%Y-%m-%d', date('now'))) " +
                "OR (validity_start IS NULL OR validity_start == '' )) " +
                "ORDER BY name";

        // Both ids are bound as text; a null accountClassificationIdOr becomes the string "null"
        // through the concatenation.
        mCursor = mDb.rawQuery(sql, new String[]{accountClassificationId + "",
                accountClassificationIdOr + ""});
        if (mCursor.moveToFirst()) {
            do {
                String productGroup = mCursor.getString(mCursor.getColumnIndex("name"));
                mustCarryList.add(productGroup);
            } while (mCursor.moveToNext());
        }
        mCursor.close();
        return mustCarryList;
    }

    /**
     * Returns each distinct non-empty brand from products, sorted; LENGTH(brand) > 0 rejects empty
     * strings and, because LENGTH of NULL is NULL, null brands as well.
     */
    protected List<String> getBrands() {
        List<String> brandsList = new ArrayList<String>();
        String sql = "SELECT DISTINCT brand FROM products " +
                " WHERE LENGTH(brand) > 0" +
                " ORDER BY brand";

        mCursor = mDb.rawQuery(sql, null);
        if (mCursor.moveToFirst()) {
            do {
                String brand = mCursor.getString(mCursor.getColumnIndex("brand"));
                brandsList.add(brand);
            } while (mCursor.moveToNext());
        }
        mCursor.close();
        return brandsList;
    }

    /**
     * Same query as getProductGroupList, but each row also carries the group's online_id, so
     * callers get both the display name and the id.
     */
    public List<TIMObjectOfFilter> getProductGroupObjects() {
        List<TIMObjectOfFilter> productGroupList = new ArrayList<TIMObjectOfFilter>();
        String sql = "SELECT * FROM product_groups ORDER BY name";
        mCursor = mDb.rawQuery(sql, null);
        if (mCursor.moveToFirst()) {
            do {
                TIMObjectOfFilter timObjectOfFilter = new TIMObjectOfFilter();
                String productGroup = mCursor.getString(mCursor.getColumnIndex("name"));
                int onlineIdProductGroup = mCursor.getInt(mCursor.getColumnIndex("online_id"));
                timObjectOfFilter.setName(productGroup);
                timObjectOfFilter.setOnlineId(onlineIdProductGroup);
                productGroupList.add(timObjectOfFilter);
            } while (mCursor.moveToNext());
        }
        mCursor.close();
        return productGroupList;
    }

    /**
     * Same must-carry and validity rules as getMustCarry, but SELECT * has no DISTINCT, so a name
     * that matches in several rows appears once per row, each with that row's online_id.
     */
    protected List<TIMObjectOfFilter> getMustCarryObjects(final int accountClassificationId, final String accountClassificationIdOr) {
        List<TIMObjectOfFilter> mustCarryList = new ArrayList<TIMObjectOfFilter>();
        String sql = "SELECT * " +
                " FROM must_carry_products " +
                " WHERE (account_classification_id = ? OR account_classification_id = ?)" +
                " AND (( strftime('%Y-%m-%d',validity_start ) <= strftime('%Y-%m-%d', date('now'))  AND strftime('%Y-%m-%d',validity_end ) >= strftime('%Y-%m-%d', date('now')))" +
                " OR (validity_start IS NULL OR validity_start == '' ))" +
                " ORDER BY name";

        mCursor = mDb.rawQuery(sql, new String[]{accountClassificationId + "",
                accountClassificationIdOr + ""});
        if (mCursor.moveToFirst()) {
            do {
                TIMObjectOfFilter timObjectOfFilter = new TIMObjectOfFilter();
                String productGroup = mCursor.getString(mCursor.getColumnIndex("name"));
                int onlineIdMustCarry = mCursor.getInt(mCursor.getColumnIndex("online_id"));
                timObjectOfFilter.setName(productGroup);
                timObjectOfFilter.setOnlineId(onlineIdMustCarry);
                mustCarryList.add(timObjectOfFilter);
            } while (mCursor.moveToNext());
        }
        mCursor.close();
        return mustCarryList;
    }

    /**
     * Brands come from distinct text values of products rather than from a table with ids, so each
     * entry gets online id -1.
     */
    protected List<TIMObjectOfFilter> getBrandsObjects() {
        List<TIMObjectOfFilter> brandsList = new ArrayList<TIMObjectOfFilter>();
        String sql = "SELECT DISTINCT brand FROM products " +
                " WHERE LENGTH(brand) > 0" +
                " ORDER BY brand";

        mCursor = mDb.rawQuery(sql, null);
        if (mCursor.moveToFirst()) {
            do {
                TIMObjectOfFilter timObjectOfFilter = new TIMObjectOfFilter();
                String brand = mCursor.getString(mCursor.getColumnIndex("brand"));
                timObjectOfFilter.setName(brand);
                timObjectOfFilter.setOnlineId(-1);
                brandsList.add(timObjectOfFilter);
            } while (mCursor.moveToNext());
        }
        mCursor.close();
        return brandsList;
    }

    /**
     * Returns every document sequence with its online_id, sorted by name; there is no DISTINCT, so
     * duplicate names are kept.
     */
    public List<TIMObjectOfFilter> getDocumentSequnceObjects() {
        List<TIMObjectOfFilter> documentSequnceList = new ArrayList<TIMObjectOfFilter>();
        String sql = "SELECT * FROM document_sequences ORDER BY name";
        mCursor = mDb.rawQuery(sql, null);
        if (mCursor.moveToFirst()) {
            do {
                TIMObjectOfFilter timObjectOfFilter = new TIMObjectOfFilter();
                String documentSequnce = mCursor.getString(mCursor.getColumnIndex("name"));
                int onlineIdDocumentIdSequnce = mCursor.getInt(mCursor.getColumnIndex("online_id"));
                timObjectOfFilter.setName(documentSequnce);
                timObjectOfFilter.setOnlineId(onlineIdDocumentIdSequnce);
                documentSequnceList.add(timObjectOfFilter);
            } while (mCursor.moveToNext());
        }
        mCursor.close();
        return documentSequnceList;
    }

    /**
     * Name-only counterpart of getDocumentSequnceObjects; unlike it, DISTINCT collapses duplicate
     * names into one entry.
     */
    public List<String> getDocumentSequnce() {
        List<String> documentSequnceList = new ArrayList<String>();
        String sql = "SELECT DISTINCT(name) AS name " +
                "FROM document_sequences " +
                "ORDER BY name";
        mCursor = mDb.rawQuery(sql, null);
        if (mCursor.moveToFirst()) {
            do {
                String productGroup = mCursor.getString(mCursor.getColumnIndex("name"));
                documentSequnceList.add(productGroup);
            } while (mCursor.moveToNext());
        }
        mCursor.close();
        return documentSequnceList;
    }

    /**
     * Returns the distinct non-empty universal retail categories of products, sorted; null and
     * empty values are left out by the LENGTH test.
     */
    protected List<String> getUniversalRetail() {
        List<String> universalRetailList = new ArrayList<String>();
        String sql = "SELECT DISTINCT universal_retail_category" +
                " FROM products " +
                " WHERE LENGTH(universal_retail_category) > 0 " +
                " ORDER BY universal_retail_category";

        mCursor = mDb.rawQuery(sql, null);
        if (mCursor.moveToFirst()) {
            do {
                String universalRetailCategory = mCursor.getString(mCursor.getColumnIndex("universal_retail_category"));
                universalRetailList.add(universalRetailCategory);
            } while (mCursor.moveToNext());
        }
        mCursor.close();
        return universalRetailList;
    }

    /**
     * Same rows as getUniversalRetail, wrapped as filter objects with online id -1 because the
     * values carry no id.
     */
    protected List<TIMObjectOfFilter> getUniversalRetailObjects() {
        List<TIMObjectOfFilter> universalRetailList = new ArrayList<TIMObjectOfFilter>();
        String sql = "SELECT DISTINCT universal_retail_category" +
                " FROM products " +
                " WHERE LENGTH(universal_retail_category) > 0 " +
                " ORDER BY universal_retail_category";

        mCursor = mDb.rawQuery(sql, null);
        if (mCursor.moveToFirst()) {
            do {
                TIMObjectOfFilter timObjectOfFilter = new TIMObjectOfFilter();
                String universalRetailCategory = mCursor.getString(mCursor.getColumnIndex("universal_retail_category"));
                timObjectOfFilter.setName(universalRetailCategory);
                timObjectOfFilter.setOnlineId(-1);
                universalRetailList.add(timObjectOfFilter);
            } while (mCursor.moveToNext());
        }
        mCursor.close();
        return universalRetailList;
    }

    /**
     * Returns the distinct non-empty product categories, sorted; null and empty values drop out
     * through the LENGTH test.
     */
    protected List<String> getCategory() {
        List<String> categoryList = new ArrayList<String>();
        String sql = "SELECT DISTINCT category" +
                " FROM products " +
                " WHERE LENGTH(category) > 0 " +
                " ORDER BY category";

        mCursor = mDb.rawQuery(sql, null);
        if (mCursor.moveToFirst()) {
            do {
                String category = mCursor.getString(mCursor.getColumnIndex("category"));
                categoryList.add(category);
            } while (mCursor.moveToNext());
        }
        mCursor.close();
        return categoryList;
    }

    /**
     * Same rows as getCategory, wrapped as filter objects with online id -1, matching the brand
     * and universal retail object lists.
     */
    protected List<TIMObjectOfFilter> getCategoryObjects() {
        List<TIMObjectOfFilter> categoryList = new ArrayList<TIMObjectOfFilter>();
        String sql = "SELECT DISTINCT category" +
                " FROM products " +
                " WHERE LENGTH(category) > 0 " +
                " ORDER BY category";

        mCursor = mDb.rawQuery(sql, null);
        if (mCursor.moveToFirst()) {
            do {
                TIMObjectOfFilter timObjectOfFilter = new TIMObjectOfFilter();
                String category = mCursor.getString(mCursor.getColumnIndex("category"));
                timObjectOfFilter.setName(category);
                timObjectOfFilter.setOnlineId(-1);
                categoryList.add(timObjectOfFilter);
            } while (mCursor.moveToNext());
        }
        mCursor.close();
        return categoryList;
    }
}
