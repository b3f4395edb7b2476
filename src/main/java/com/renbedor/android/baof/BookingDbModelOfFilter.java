/*
 * Builds the option lists for the product filter by querying the local database: product groups,
 * must-carry products, brands, principals, sub-categories and document sequences, each sorted by
 * name. Most lists come in two forms: plain names, or BookingObjectOfFilter items that carry a
 * name and an online id, with -1 where the source has no id. Account-specific lists are narrowed
 * through getAccountProduct or documentSequenceItem. These return an extra SQL clause only when
 * the account has matching rows, so an account with none sees the full list.
 */
package com.renbedor.android.baof;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.renbedor.android.main.RenbedorDatabase;

import java.util.ArrayList;
import java.util.List;

/**
 * This file contains model database query for Filter
 */

public class BookingDbModelOfFilter {

    /**
     * Opened once in the constructor and used by every query.
     */
    private final SQLiteDatabase mDb;

    /**
     * Opens the writable database through the shared RenbedorDatabase instance for the given
     * context.
     */
    public BookingDbModelOfFilter(Context context) {

        mDb = RenbedorDatabase.getInstance(context).getWritableDatabase();
    }

    /**
     * Groups are limited to those whose code is used by products linked to the account. The helper
     * is given "WHERE" because the base query has no condition yet.
     */
    protected List<String> getProductGroupList(String accountCode) {
        List<String> list = new ArrayList<>();
        String productGroupQuery = "SELECT * FROM product_groups"
                + getAccountProduct("WHERE", "product_groups", "code", "product_group_code", accountCode, mDb)
                + " ORDER BY name";
        Cursor mCursor2 = mDb.rawQuery(productGroupQuery, null);
        if (mCursor2.moveToFirst()) {
            do {
                list.add(mCursor2.getString(mCursor2.getColumnIndex("name")));
            } while (mCursor2.moveToNext());
        }
        mCursor2.close();
        return list;
    }
    /**
     * Both arguments are compared against the same column, so a row matches by either the numeric
     * id or the code string; DISTINCT collapses repeated names.
     */
    protected List<String> getMustCarryByAccountClassification(int clientId, String clientCodeString) {
        List<String> list = new ArrayList<>();
        Cursor cursor = mDb.rawQuery("SELECT DISTINCT(name) AS name FROM " +
                "must_carry_products WHERE (" +
                "account_classification_id = ? OR account_classification_id = ?) ORDER BY name", new String[]{clientId + "", clientCodeString + ""});
        if (cursor.moveToFirst()) {
            do {
                list.add(cursor.getString(cursor.getColumnIndex("name")));
            } while (cursor.moveToNext());
        }
        cursor.close();

        return list;
    }

    /**
     * The code is concatenated to a string, so a null becomes the text "null" and matches only
     * that literal value.
     */
    protected List<String> getMustCarryByBranchClassification(String branchClassificationCode) {

        List<String> list = new ArrayList<>();
        // A row counts only if today falls between validity_start and validity_end inclusive,
        // compared as year-month-day strings, or if it has no start date at all. For example, a
        // row valid from the first to the last day of the current month is included, and one that
        // ended yesterday is not.
        Cursor cursor = mDb.rawQuery("SELECT DISTINCT(name) AS name FROM " +
                "must_carry_products WHERE " +
                "branch_classification_code = ?"
                + " AND (( strftime('%Y-%m-%d',validity_start ) <= strftime('%Y-%m-%d', date('now'))"
                + "  AND "
                + "strftime('%Y-%m-%d',validity_end ) >= strftime('%Y-%m-%d', date('now')))"
                + " OR (validity_start IS NULL OR validity_start == '' )"
                + ") ORDER BY name", new String[]{"" + branchClassificationCode});
        if (cursor.moveToFirst()) {
            do {
                list.add(cursor.getString(cursor.getColumnIndex("name")));
            } while (cursor.moveToNext());
        }
        cursor.close();

        return list;
    }
    /**
     * If the account has linked brands, the result is only those brands; otherwise it is every
     * non-empty brand.
     */
    protected List<String> getBrands(String accountCode) {
        List<String> list = new ArrayList<>();
        // The LENGTH check drops empty and NULL brands. The helper is given "AND" because the base
        // query already has a WHERE.
        String brandQuery = "SELECT DISTINCT brand FROM products " +
                " WHERE LENGTH(brand) > 0 "
        + getAccountProduct("AND", "products", "brand", "brand", accountCode, mDb)
                + " ORDER BY brand";
        Cursor mCursor3 = mDb.rawQuery(brandQuery, null);

        if (mCursor3.moveToFirst()) {
            do {
                list.add(mCursor3.getString(mCursor3.getColumnIndex("brand")));
            } while (mCursor3.moveToNext());
        }
        mCursor3.close();
        return list;
    }

    /**
     * Unlike brands and sub-categories, principals are not narrowed by account.
     */
    protected List<String> getPrincipal() {
        List<String> list = new ArrayList<>();
        final String principalQuery = "SELECT DISTINCT principal"
                + " FROM products " +
                " WHERE LENGTH(principal) > 0"
                + " ORDER BY principal";
        Cursor mCursor4 = mDb.rawQuery(principalQuery, null);

        if (mCursor4.moveToFirst()) {
            do {
                list.add(mCursor4.getString(mCursor4.getColumnIndex("principal")));
            } while (mCursor4.moveToNext());
        }
        mCursor4.close();
        return list;
    }

    /**
     * Names are deduplicated. When no document sequence item matches the account's products, all
     * sequences are listed.
     */
    public List<String> getDocumentSequence(String accountCode) {
        List<String> list = new ArrayList<>();
        // The helper's clause sits between FROM and ORDER BY, so it supplies the only WHERE.
        String documentSequenceQuery = "SELECT DISTINCT(name) AS name"
                + " FROM document_sequences"
                + documentSequenceItem(accountCode, mDb)
                + " ORDER BY name";
        Cursor cursor = mDb.rawQuery(documentSequenceQuery, null);
        if (cursor.moveToFirst()) {
            do {
                list.add(cursor.getString(cursor.getColumnIndex("name")));
            } while (cursor.moveToNext());
        }
        cursor.close();
        return list;
    }

    /**
     * Same narrowing as getBrands, applied to sub_category.
     */
    protected List<String> getSubCategory(String accountCode) {
        List<String> list = new ArrayList<>();
        String subCategoryQuery = "SELECT DISTINCT sub_category FROM products " +
                " WHERE LENGTH(sub_category) > 0 "
                + getAccountProduct("AND", "products", "sub_category", "sub_category", accountCode, mDb)
                + " ORDER BY sub_category";
        Cursor mCursor5 = mDb.rawQuery(subCategoryQuery, null);

        if (mCursor5.moveToFirst()) {
            do {
                list.add(mCursor5.getString(mCursor5.getColumnIndex("sub_category")));
            } while (mCursor5.moveToNext());
        }
        mCursor5.close();
        return list;
    }

    /**
     * Same query as getProductGroupList, but each group's online_id is kept with its name.
     */
    public List<BookingObjectOfFilter> getProductGroupObjects(String accountCode) {
        List<BookingObjectOfFilter> list = new ArrayList<>();
        String productGroupQuery = "SELECT * FROM product_groups"
                + getAccountProduct("WHERE", "product_groups", "code", "product_group_code", accountCode, mDb)
                + " ORDER BY name";
        Cursor mCursor2 = mDb.rawQuery(productGroupQuery, null);
        if (mCursor2.moveToFirst()) {
            do {
                BookingObjectOfFilter objectOfFilter = new BookingObjectOfFilter();
                objectOfFilter.setName(mCursor2.getString(mCursor2.getColumnIndex("name")));
                objectOfFilter.setOnlineId(mCursor2.getInt(mCursor2.getColumnIndex("online_id")));
                list.add(objectOfFilter);
            } while (mCursor2.moveToNext());
        }
        mCursor2.close();
        return list;
    }
    /**
     * Selects whole rows without DISTINCT, so a name stored in several rows appears once per row,
     * each with its own online_id.
     */
    protected List<BookingObjectOfFilter> getMustCarryByAccountClassificationObjects(int clientId, String clientCodeString) {
        List<BookingObjectOfFilter> list = new ArrayList<>();

        Cursor cursor = mDb.rawQuery("SELECT *  FROM " +
                "must_carry_products WHERE (" +
                "account_classification_id = ? OR account_classification_id = ?) ORDER BY name", new String[]{clientId + "", clientCodeString + ""});
        if (cursor.moveToFirst()) {
            do {
                BookingObjectOfFilter objectOfFilter = new BookingObjectOfFilter();
                objectOfFilter.setName(cursor.getString(cursor.getColumnIndex("name")));
                objectOfFilter.setOnlineId(cursor.getInt(cursor.getColumnIndex("online_id")));
                list.add(objectOfFilter);
            } while (cursor.moveToNext());
        }
        cursor.close();

        return list;
    }

    /**
     * Same validity rule as getMustCarryByBranchClassification, returning one item per row with
     * its online_id.
     */
    protected List<BookingObjectOfFilter> getMustCarryByBranchClassificationObjects(String branchClassificationCode) {

        List<BookingObjectOfFilter> list = new ArrayList<>();
        Cursor cursor = mDb.rawQuery("SELECT *  FROM " +
                "must_carry_products WHERE " +
                "branch_classification_code = ?"
                + " AND (( strftime('%Y-%m-%d',validity_start ) <= strftime('%Y-%m-%d', date('now'))"
                + "  AND "
                + "strftime('%Y-%m-%d',validity_end ) >= strftime('%Y-%m-%d', date('now')))"
                + " OR (validity_start IS NULL OR validity_start == '' )"
                + ") ORDER BY name", new String[]{"" + branchClassificationCode});
        if (cursor.moveToFirst()) {
            do {
                BookingObjectOfFilter objectOfFilter = new BookingObjectOfFilter();
                objectOfFilter.setName(cursor.getString(cursor.getColumnIndex("name")));
                objectOfFilter.setOnlineId(cursor.getInt(cursor.getColumnIndex("online_id")));
                list.add(objectOfFilter);
            } while (cursor.moveToNext());
        }
        cursor.close();

        return list;
    }
    protected List<BookingObjectOfFilter> getBrandsObjects(String accountCode) {
        List<BookingObjectOfFilter> list = new ArrayList<>();
        String brandQuery = "SELECT DISTINCT brand FROM products " +
                " WHERE LENGTH(brand) > 0 "
                + getAccountProduct("AND", "products", "brand", "brand", accountCode, mDb)
                + " ORDER BY brand";
        Cursor mCursor3 = mDb.rawQuery(brandQuery, null);

        if (mCursor3.moveToFirst()) {
            do {
                BookingObjectOfFilter objectOfFilter;
                objectOfFilter = new BookingObjectOfFilter();

                objectOfFilter.setName(mCursor3.getString(mCursor3.getColumnIndex("brand")));
                // Brands come from a DISTINCT column rather than rows with ids, so every item gets
                // online id -1.
                objectOfFilter.setOnlineId(-1);
                list.add(objectOfFilter);
            } while (mCursor3.moveToNext());
        }
        mCursor3.close();
        return list;
    }

    /**
     * Returns a fixed list of four categorization names in this order, each with online id -1;
     * nothing is read from the database.
     */
    protected List<BookingObjectOfFilter> getCategorizationSubFilter() {
        List<BookingObjectOfFilter> list = new ArrayList<>();
        List<String> strings = new ArrayList<>();

        strings.add("MRSL");
        strings.add("Sunny Days");
        strings.add("Rainy Days");
        strings.add("NPD");

        for (String s : strings) {
            BookingObjectOfFilter objectOfFilter;
            objectOfFilter = new BookingObjectOfFilter();

            objectOfFilter.setName(s);
            objectOfFilter.setOnlineId(-1);
            list.add(objectOfFilter);
        }
        return list;
    }

    /**
     * Lists all principals in products regardless of account, each with online id -1.
     */
    protected List<BookingObjectOfFilter> getPrincipalsObjects() {
        List<BookingObjectOfFilter> list = new ArrayList<>();
        final String principalQuery = "SELECT DISTINCT principal"
                + " FROM products " +
                " WHERE LENGTH(principal) > 0"
                + " ORDER BY principal";
        Cursor mCursor4 = mDb.rawQuery(principalQuery, null);

        if (mCursor4.moveToFirst()) {
            do {
                BookingObjectOfFilter objectOfFilter;
                objectOfFilter = new BookingObjectOfFilter();

                objectOfFilter.setName(mCursor4.getString(mCursor4.getColumnIndex("principal")));
                objectOfFilter.setOnlineId(-1);
                list.add(objectOfFilter);
            } while (mCursor4.moveToNext());
        }
        mCursor4.close();
        return list;
    }

    /**
     * Reads full rows so each item keeps the sequence's online_id, filtered the same way as
     * getDocumentSequence.
     */
    public List<BookingObjectOfFilter> getDocumentSequenceObjects(String accountCode) {
        List<BookingObjectOfFilter> list = new ArrayList<>();
        String documentSequenceQuery = "SELECT * FROM document_sequences" + documentSequenceItem(accountCode, mDb)
                + " ORDER BY name";
        Cursor cursor = mDb.rawQuery(documentSequenceQuery, null);
        if (cursor.moveToFirst()) {
            do {
                BookingObjectOfFilter objectOfFilter = new BookingObjectOfFilter();
                objectOfFilter.setName(cursor.getString(cursor.getColumnIndex("name")));
                objectOfFilter.setOnlineId(cursor.getInt(cursor.getColumnIndex("online_id")));
                list.add(objectOfFilter);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return list;
    }

    /**
     * Runs the account subquery once only to count its rows, then embeds the same subquery text in
     * the returned clause. With no rows it returns an empty string, which leaves the caller's
     * query unfiltered. Example: keyword "AND", table "products", column and selectColumn "brand"
     * and account A1 give " AND products.brand IN(SELECT DISTINCT brand FROM account_products JOIN
     * products ON product_code = item_code WHERE account_code = 'A1') ". A null account code
     * becomes the text 'null'.
     */
    public String getAccountProduct(String keyword, String table, String column, String selectColumn, String selectQuery, SQLiteDatabase database) {
        // the account code is quoted into the SQL text, so single quotes are doubled
        String accountProductCodesQuery = "SELECT DISTINCT " + selectColumn + " FROM account_products JOIN products ON product_code = item_code WHERE account_code = '" + String.valueOf(selectQuery).replace("'", "''") + "'";
        Cursor cursor = database.rawQuery(accountProductCodesQuery, null);
        String accountProductWhere = "";
        final int count = cursor.getCount();
        cursor.close();
        accountProductWhere = count>0?" " + keyword + " " + table + "." + column + " IN(" + accountProductCodesQuery + ") ":"";
        return accountProductWhere;
    }

    /**
     * Chains two subqueries: first the account's product codes, then the document sequence codes
     * used by items of those products. It returns " WHERE document_sequences.code IN(...) " when
     * that yields rows and an empty string otherwise, so callers must not already have a WHERE.
     */
    private String documentSequenceItem(String selectQuery, SQLiteDatabase mDb) {

        String accountProductCodesQuery = "SELECT DISTINCT product_code FROM account_products WHERE account_code = '" + String.valueOf(selectQuery).replace("'", "''") + "'";
        // Example: account A1 gives SELECT DISTINCT document_sequence_code FROM
        // document_sequence_items WHERE product_code IN(SELECT DISTINCT product_code FROM
        // account_products WHERE account_code = 'A1').
        String saveDocumentSequence = "SELECT DISTINCT document_sequence_code FROM document_sequence_items WHERE product_code IN(" + accountProductCodesQuery + ")" ;

        Cursor cursor = mDb.rawQuery(saveDocumentSequence, null);
        String documentSequenceItem = "";
        final int count = cursor.getCount();
        cursor.close();
        documentSequenceItem = count>0?" WHERE document_sequences.code IN(" + saveDocumentSequence + ") ":"";
        return documentSequenceItem;
    }
    /**
     * Same query as getSubCategory, with each name wrapped and given online id -1.
     */
    protected List<BookingObjectOfFilter> getSubCategoryObject(String accountCode) {
        List<BookingObjectOfFilter> list = new ArrayList<>();
        String subCategoryQuery = "SELECT DISTINCT sub_category FROM products " +
                " WHERE LENGTH(sub_category) > 0 "
                + getAccountProduct("AND", "products", "sub_category", "sub_category", accountCode, mDb)
                + " ORDER BY sub_category";
        Cursor mCursor5 = mDb.rawQuery(subCategoryQuery, null);

        if (mCursor5.moveToFirst()) {
            do {
                BookingObjectOfFilter objectOfFilter;
                objectOfFilter = new BookingObjectOfFilter();
                objectOfFilter.setName(mCursor5.getString(mCursor5.getColumnIndex("sub_category")));
                objectOfFilter.setOnlineId(-1);
                list.add(objectOfFilter);
            } while (mCursor5.moveToNext());
        }
        mCursor5.close();
        return list;
    }

    /**
     * Returns the number of rows in core_skus, 0 when the table is empty; the rows themselves are
     * not read.
     */
    protected int getCoreSkusObject() {
        String coreSkusQuery = "SELECT * FROM core_skus";
        Cursor mCursor6 = mDb.rawQuery(coreSkusQuery, null);
        mCursor6.moveToFirst();
        final int count = mCursor6.getCount();
        mCursor6.close();

        return count;
    }
}
