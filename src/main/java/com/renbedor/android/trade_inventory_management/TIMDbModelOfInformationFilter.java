/*
 * Filters products by precomputed flags held in the tim_info_filter_temp table. insertData stores
 * five 0/1 results per item code. The count, page and suggestion queries pick one of five text
 * labels, each tied to one flag column, and inner-join products with the rows that have that flag
 * set to 1. Every query also narrows products by a LIKE match on a caller-chosen column. The
 * database handle is static and is set by init, which must run first; a separate static helper
 * sums a product's ordered quantities in its smallest unit.
 */
package com.renbedor.android.trade_inventory_management;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.renbedor.android.main.RenbedorDatabase;
import com.renbedor.android.util.UomUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class TIMDbModelOfInformationFilter {

    /**
     * Shared by all instances; both fields remain null until init is called.
     */
    private static Context mContext;
    private static SQLiteDatabase mDb;

    /**
     * Gets the writable database from the RenbedorDatabase singleton; every query method depends
     * on this having run.
     */
    public static void init(Context context) {
        mContext = context;
        mDb = RenbedorDatabase.getInstance(mContext).getWritableDatabase();
    }

    /**
     * Stores one item's five filter results; each result column is later tested against 1, so a 1
     * marks the item as meeting that condition.
     */
    protected void insertData(String itemCode, int result1, int result2, int result3, int result4, int result5) {
        // The five ints are written into the SQL text while the item code is bound as a parameter.
        // With INSERT OR REPLACE, a row that clashes on a unique key replaces the old one.
        String sql = "INSERT OR REPLACE INTO tim_info_filter_temp ( item_code,cilvd_less_otdl,eilbn_ogv_unit_lessequal_zero,daily_offtake_greater_zero,weekly_offtake_greater_zero,suggested_order_greater_zero ) "
                + " VALUES(?," + result1 + "," + result2 + "," + result3 + "," + result4 + "," + result5 + ")";
        mDb.execSQL(sql, new Object[]{itemCode});
    }

    /**
     * Counts the products that pass the chosen flag filter and whose columnSearch value contains
     * productGroup. columnSearch is pasted into the SQL as a column name, so it has to be an
     * existing column of products.
     */
    protected int countAllProductByInformationFilter(String informationFilter, String productGroup, String columnSearch) {
        String sql = "";
        // The label has to equal one of the five strings below, ignoring case. Each one only
        // changes the flag column tested in the subquery.
        if (informationFilter.equalsIgnoreCase("Daily Offtake > 0")) {
            sql = " SELECT  COUNT(*)" +
                    " FROM products" +
                    " JOIN " +
                    " (  SELECT * FROM tim_info_filter_temp WHERE daily_offtake_greater_zero = 1 ) tim_info_filter_temp" +
                    " ON products.item_code = tim_info_filter_temp.item_code" +
                    " WHERE products." + columnSearch + " LIKE ?";
        } else if (informationFilter.equalsIgnoreCase("Weekly Offtake > 0")) {
            sql = " SELECT  COUNT(*)" +
                    " FROM products" +
                    " JOIN " +
                    " (  SELECT * FROM tim_info_filter_temp WHERE weekly_offtake_greater_zero = 1 ) tim_info_filter_temp" +
                    " ON products.item_code = tim_info_filter_temp.item_code" +
                    " WHERE products." + columnSearch + " LIKE ?";
        } else if (informationFilter.equalsIgnoreCase("Suggested Order > 0")) {
            sql = " SELECT  COUNT(*)" +
                    " FROM products" +
                    " JOIN " +
                    " (  SELECT * FROM tim_info_filter_temp WHERE suggested_order_greater_zero = 1 ) tim_info_filter_temp" +
                    " ON products.item_code = tim_info_filter_temp.item_code" +
                    " WHERE products." + columnSearch + " LIKE ?";
        } else if (informationFilter.equalsIgnoreCase("Current Inventory in Days < Order to Delivery Leadtime")) {
            sql = " SELECT  COUNT(*)" +
                    " FROM products" +
                    " JOIN " +
                    " (  SELECT * FROM tim_info_filter_temp WHERE cilvd_less_otdl = 1 ) tim_info_filter_temp" +
                    " ON products.item_code = tim_info_filter_temp.item_code" +
                    " WHERE products." + columnSearch + " LIKE ?";
        } else if (informationFilter.equalsIgnoreCase("Estimated Inventory Level by Next OGV in Units <=0")) {
            sql = " SELECT  COUNT(*)" +
                    " FROM products" +
                    " JOIN " +
                    " (  SELECT * FROM tim_info_filter_temp WHERE eilbn_ogv_unit_lessequal_zero = 1 ) tim_info_filter_temp" +
                    " ON products.item_code = tim_info_filter_temp.item_code" +
                    " WHERE products." + columnSearch + " LIKE ?";
        }
        // Wrapping the text in % makes LIKE match it anywhere in the column, so "ab" matches "cab"
        // and "abc".
        Cursor cursor = mDb.rawQuery(sql, new String[]{'%' + productGroup + '%'});
        // A COUNT(*) query with no GROUP BY returns exactly one row, so the first row is read
        // without checking moveToFirst.
        cursor.moveToFirst();
        int returnInt = cursor.getInt(0);
        cursor.close();
        return returnInt;
    }

    /**
     * Returns one page of at most 20 products under the chosen flag filter, with the extra columns
     * produced by TIMDbModelOfProductV2.bufferStock().
     */
    protected List<TIMObjectOfProduct> getAllProductByInformationFilter(String informationFilter, int currentPage, int informationType, String tradeInventoriesBigS,
                                                                        String columnSearch, String productGroup, String customerId, int mode, int searchType) throws JSONException {

        String sql = "";

        if (informationFilter.equalsIgnoreCase("Daily Offtake > 0")) {
            // LIMIT currentPage,20 reads currentPage as a row offset, not a page number: 0 gives
            // rows 1–20 and 40 gives rows 41–60.
            sql = " SELECT  products.*," + TIMDbModelOfProductV2.bufferStock() +
                    " FROM products" +
                    " JOIN " +
                    " (  SELECT * FROM tim_info_filter_temp WHERE daily_offtake_greater_zero = 1 ) tim_info_filter_temp" +
                    " ON products.item_code = tim_info_filter_temp.item_code" +
                    " WHERE products." + columnSearch + " LIKE ? " + " LIMIT " + currentPage + ",20";
        } else if (informationFilter.equalsIgnoreCase("Weekly Offtake > 0")) {
            sql = " SELECT  products.*," + TIMDbModelOfProductV2.bufferStock() +
                    " FROM products" +
                    " JOIN " +
                    " (  SELECT * FROM tim_info_filter_temp WHERE weekly_offtake_greater_zero = 1 ) tim_info_filter_temp" +
                    " ON products.item_code = tim_info_filter_temp.item_code" +
                    " WHERE products." + columnSearch + " LIKE ? " + " LIMIT " + currentPage + ",20";
        } else if (informationFilter.equalsIgnoreCase("Suggested Order > 0")) {
            sql = " SELECT  products.*," + TIMDbModelOfProductV2.bufferStock() +
                    " FROM products" +
                    " JOIN " +
                    " (  SELECT * FROM tim_info_filter_temp WHERE suggested_order_greater_zero = 1 ) tim_info_filter_temp" +
                    " ON products.item_code = tim_info_filter_temp.item_code" +
                    " WHERE products." + columnSearch + " LIKE ? " + " LIMIT " + currentPage + ",20";
        } else if (informationFilter.equalsIgnoreCase("Current Inventory in Days < Order to Delivery Leadtime")) {
            sql = " SELECT  products.*," + TIMDbModelOfProductV2.bufferStock() +
                    " FROM products" +
                    " JOIN" +
                    " (  SELECT * FROM tim_info_filter_temp WHERE cilvd_less_otdl = 1 ) tim_info_filter_temp" +
                    " ON products.item_code = tim_info_filter_temp.item_code" +
                    " WHERE products." + columnSearch + " LIKE ? " + " LIMIT " + currentPage + ",20";
        } else if (informationFilter.equalsIgnoreCase("Estimated Inventory Level by Next OGV in Units <=0")) {
            sql = " SELECT  products.*," + TIMDbModelOfProductV2.bufferStock() +
                    " FROM products" +
                    " JOIN " +
                    " (  SELECT * FROM tim_info_filter_temp WHERE eilbn_ogv_unit_lessequal_zero = 1 ) tim_info_filter_temp" +
                    " ON products.item_code = tim_info_filter_temp.item_code" +
                    " WHERE products." + columnSearch + " LIKE ? " + " LIMIT " + currentPage + ",20";
        }
        Cursor cursor = mDb.rawQuery(sql, new String[]{productGroup, customerId, '%' + tradeInventoriesBigS + '%'});
        // TIMDbModelOfProductV2.createProductList turns the rows into products using mode,
        // informationType and searchType; the cursor is closed only after it returns.
        List<TIMObjectOfProduct> timObjectOfProductList = TIMDbModelOfProductV2.createProductList(cursor, mode, informationType, searchType);
        cursor.close();
        return timObjectOfProductList;
    }

    /**
     * Sums a product's ordered quantities across all of its units of measure, each converted by
     * UomUtils.convertUomToSmallest with the product's conversion table. For example, if 2 of a
     * larger unit convert to 24 and 3 of the smallest unit stay 3, the result is 27.
     */
    protected static final double combinedActualOrderInSmallestUom(TIMObjectOfProduct timObjectOfProduct, boolean isUomCombined) {
        double order = 0.0;
        try {
            // When units are not combined or there is no conversion table, the loop is skipped and
            // 0.0 is returned.
            if (isUomCombined && timObjectOfProduct.uomConversions != null) {
                for (TIMObjectOfUom timObjectOfUom : timObjectOfProduct.uoms) {
                    String unit = timObjectOfUom.unitOfMeasure;
                    order += UomUtils.convertUomToSmallest(timObjectOfUom.order, unit, timObjectOfProduct.uomConversions);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return order;
    }

    /**
     * Returns up to 100 columnSearch values containing tradeInventory for products under a flag
     * filter. Here the productGroup parameter holds the filter label, not a group name.
     */
    protected String[] getSuggestions(String tradeInventory, String columnSearch, String productGroup) {
        String sql = "";
        if (productGroup.equalsIgnoreCase("Daily Offtake > 0")) {
            sql = " SELECT  products." + columnSearch + " AS " + columnSearch +
                    " FROM products" +
                    " JOIN " +
                    " (  SELECT * FROM tim_info_filter_temp WHERE daily_offtake_greater_zero = 1 ) tim_info_filter_temp" +
                    " ON products.item_code = tim_info_filter_temp.item_code" +
                    " WHERE products." + columnSearch + " LIKE ? " + " LIMIT 100";
        } else if (productGroup.equalsIgnoreCase("Weekly Offtake > 0")) {
            sql = " SELECT  products." + columnSearch + " AS " + columnSearch +
                    " FROM products" +
                    " JOIN " +
                    " (  SELECT * FROM tim_info_filter_temp WHERE weekly_offtake_greater_zero = 1 ) tim_info_filter_temp" +
                    " ON products.item_code = tim_info_filter_temp.item_code" +
                    " WHERE products." + columnSearch + " LIKE ? " + " LIMIT 100";
        } else if (productGroup.equalsIgnoreCase("Suggested Order > 0")) {
            sql = " SELECT  products." + columnSearch + " AS " + columnSearch +
                    " FROM products" +
                    " JOIN " +
                    " (  SELECT * FROM tim_info_filter_temp WHERE suggested_order_greater_zero = 1 ) tim_info_filter_temp" +
                    " ON products.item_code = tim_info_filter_temp.item_code" +
                    " WHERE products." + columnSearch + " LIKE ? " + " LIMIT 100";
        } else if (productGroup.equalsIgnoreCase("Current Inventory in Days < Order to Delivery Leadtime")) {
            sql = " SELECT  products." + columnSearch + " AS " + columnSearch +
                    " FROM products" +
                    " JOIN" +
                    " (  SELECT * FROM tim_info_filter_temp WHERE cilvd_less_otdl = 1 ) tim_info_filter_temp" +
                    " ON products.item_code = tim_info_filter_temp.item_code" +
                    " WHERE products." + columnSearch + " LIKE ? " + " LIMIT 100";
        } else if (productGroup.equalsIgnoreCase("Estimated Inventory Level by Next OGV in Units <=0")) {
            sql = " SELECT  products." + columnSearch + " AS " + columnSearch +
                    " FROM products" +
                    " JOIN " +
                    " (  SELECT * FROM tim_info_filter_temp WHERE eilbn_ogv_unit_lessequal_zero = 1 ) tim_info_filter_temp" +
                    " ON products.item_code = tim_info_filter_temp.item_code" +
                    " WHERE products." + columnSearch + " LIKE ? " + " LIMIT 100";
        }
        List<String> suggestions = new ArrayList<String>();
        // Only the search text is bound; the column name and the label's flag column are already
        // written into the SQL.
        Cursor cursor = mDb.rawQuery(sql, new String[]{'%' + tradeInventory + '%'});
        if (cursor.moveToFirst()) {
            do {
                String suggestion = cursor.getString(cursor.getColumnIndex(columnSearch));
                suggestions.add(suggestion);
            } while (cursor.moveToNext());
        }
        // The list goes into an array of the same size, so no search hits yields an empty array.
        String[] suggestionsArr = new String[suggestions.size()];
        suggestionsArr = suggestions.toArray(suggestionsArr);
        return suggestionsArr;
    }
}
