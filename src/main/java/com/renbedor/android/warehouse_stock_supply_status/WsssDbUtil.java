/*
 * Runs read-only queries against the warehouses and warehouse_stock_supply_statuses tables of the
 * RenbedorDatabase readable database. The warehouse queries return type-2 warehouses, one per
 * name, each tagged with its list position. The stock queries return either one page of rows or a
 * row count for a warehouse, optionally narrowed by a substring LIKE match on a given column. The
 * autocomplete queries return matching values from one column. Column names go into the SQL text,
 * while search values and warehouse codes are bound through ? placeholders, so callers pass
 * qualified column names such as those in COLUMN_LIST.
 */
package com.renbedor.android.warehouse_stock_supply_status;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.renbedor.android.main.RenbedorDatabase;
import com.renbedor.android.warehouse_stock_supply_status.warehouse_selection.WarehouseModel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class WsssDbUtil {

    /**
     * Static, so every instance shares the context and database set by the most recent constructor
     * call.
     */
    private static Context mContext;
    private static SQLiteDatabase mDb;

    public WsssDbUtil(Context context) {
        mContext = context;
        mDb = RenbedorDatabase.getInstance(mContext)
                .getReadableDatabase();
    }

    public List<WarehouseModel> getWarehouses() {

        List<WarehouseModel> tempList = new ArrayList<>();
        // GROUP BY name returns one row per warehouse name.
        String query = "SELECT * FROM warehouses WHERE type = 2 GROUP BY name";
        Cursor cursor = mDb.rawQuery(query, null);
        // moveToFirst is false when there are no rows, so the result is an empty list.
        if (cursor.moveToFirst()) {
            // x counts from 0 in cursor order, so each model's position equals its index in the
            // returned list.
            int x = 0;
            do {
                tempList.add(new WarehouseModel(
                        cursor.getString(cursor.getColumnIndex("code")),
                        cursor.getString(cursor.getColumnIndex("name")),
                        cursor.getString(cursor.getColumnIndex("type")),
                        cursor.getString(cursor.getColumnIndex("contact_number")),
                        x));
                x++;
            } while (cursor.moveToNext());
        }
        cursor.close();
        return tempList;
    }

    public List<WarehouseModel> getWarehouses(String column, String name) {

        List<WarehouseModel> tempList = new ArrayList<>();
        // The value is wrapped in % for a substring match: "north" matches a name containing
        // "North", since SQLite LIKE ignores ASCII case.
        String query = "SELECT * FROM warehouses WHERE " + column + " LIKE ? AND type = 2 GROUP BY name";
        Cursor cursor = mDb.rawQuery(query, new String[]{"%" + name + "%"});
        if (cursor.moveToFirst()) {
            int x = 0;
            do {
                tempList.add(new WarehouseModel(
                        cursor.getString(cursor.getColumnIndex("code")),
                        cursor.getString(cursor.getColumnIndex("name")),
                        cursor.getString(cursor.getColumnIndex("type")),
                        cursor.getString(cursor.getColumnIndex("contact_number")),
                        x));
                x++;
            } while (cursor.moveToNext());
        }
        cursor.close();
        return tempList;
    }

    public String[] getSearchAutoCompleteArrayForWarehouses(String column, String query) {
        String selectQuery = "SELECT " + column + " FROM warehouses" +
                " WHERE " + column + " LIKE ? AND type = 2 GROUP BY name";
        Cursor cursor = mDb.rawQuery(selectQuery, new String[]{"%" + query + "%"});
        // The array is sized by the row count. A new cursor sits before the first row, so the
        // moveToNext loop fills every slot in cursor order.
        String[] searchAutoComplete = new String[cursor.getCount()];
        if (cursor.getCount() > 0) {
            searchAutoComplete = new String[cursor.getCount()];
            int k = 0;

            while (cursor.moveToNext()) {
                String name = cursor.getString(0);
                searchAutoComplete[k] = name;
                k++;
            }
        }
        cursor.close();

        return searchAutoComplete;
    }

    // This data is paginated
    public List<WsssModel> getWsssModels(String warehouseCode, int offset) {

        List<WsssModel> tempList = new ArrayList<>();
        String query = "SELECT warehouse_stock_supply_statuses.name," +
                "warehouse_stock_supply_statuses.prdct_uom," +
                "warehouse_stock_supply_statuses.stock_on_hand," +
                "warehouse_stock_supply_statuses.stock_reserved," +
                "warehouse_stock_supply_statuses.stock_in_transit," +
                "warehouse_stock_supply_statuses.stock_available_for_sale," +
                "warehouse_stock_supply_statuses.prdct_item_code" +
                " FROM warehouse_stock_supply_statuses" +
                " WHERE warehouse_stock_supply_statuses.warehouse_code = ?" +
                " LIMIT " + offset + "," + WsssConstants.PAGINATION_SET_COUNT;
        Cursor cursor = mDb.rawQuery(query, new String[]{String.valueOf(warehouseCode)});


        while (cursor.moveToNext()) {
            // Cursor indices follow the SELECT order: name, UOM, the four stock counts, then the
            // item code.
            tempList.add(new WsssModel(
                    cursor.getString(0),
                    cursor.getString(1),
                    cursor.getInt(2),
                    cursor.getInt(3),
                    cursor.getInt(4),
                    cursor.getInt(5),
                    cursor.getString(6)));
        }
        cursor.close();

        return tempList;
    }

    // This data is paginated
    public List<WsssModel> getWsssModels(String warehouseCode, int offset, String column, String name) {

        // Same as the unfiltered page query, with an extra LIKE condition on the given column.
        List<WsssModel> tempList = new ArrayList<>();
        String query = "SELECT warehouse_stock_supply_statuses.name," +
                "warehouse_stock_supply_statuses.prdct_uom," +
                "warehouse_stock_supply_statuses.stock_on_hand," +
                "warehouse_stock_supply_statuses.stock_reserved," +
                "warehouse_stock_supply_statuses.stock_in_transit," +
                "warehouse_stock_supply_statuses.stock_available_for_sale," +
                "warehouse_stock_supply_statuses.prdct_item_code" +
                " FROM warehouse_stock_supply_statuses" +
                " WHERE warehouse_stock_supply_statuses.warehouse_code = ?" +
                " AND " + column + " LIKE ?" +
                " LIMIT " + offset + "," + WsssConstants.PAGINATION_SET_COUNT;
        Cursor cursor = mDb.rawQuery(query, new String[]{String.valueOf(warehouseCode), "%" + name + "%"});


        while (cursor.moveToNext()) {
            tempList.add(new WsssModel(
                    cursor.getString(0),
                    cursor.getString(1),
                    cursor.getInt(2),
                    cursor.getInt(3),
                    cursor.getInt(4),
                    cursor.getInt(5),
                    cursor.getString(6)));
        }
        cursor.close();

        return tempList;
    }

    public int countAll(String warehouseCode) {

        String query = "SELECT count(*) FROM warehouse_stock_supply_statuses WHERE warehouse_stock_supply_statuses.warehouse_code = ?";
        Cursor cursor = mDb.rawQuery(query, new String[]{String.valueOf(warehouseCode)});
        // count(*) always yields exactly one row, so moveToFirst succeeds and the result is 0 for
        // a warehouse with no rows.
        cursor.moveToFirst();
        int result = cursor.getInt(0);
        cursor.close();
        return result;
    }

    public int countAll(String warehouseCode, String column, String name) {

        String query = "SELECT count(*) FROM warehouse_stock_supply_statuses" +
                " WHERE warehouse_stock_supply_statuses.warehouse_code = ?" +
                " AND " + column + " LIKE ?";
        // Uses the same filter as the filtered getWsssModels, so the count describes the rows that
        // query pages through.
        Cursor cursor = mDb.rawQuery(query, new String[]{String.valueOf(warehouseCode), "%" + name + "%"});
        cursor.moveToFirst();
        int result = cursor.getInt(0);
        cursor.close();
        return result;
    }

    public String[] getSearchAutoCompleteArrayForWsss(String warehouseCode, String column, String query) {
        String selectQuery = "SELECT " + column + " FROM warehouse_stock_supply_statuses" +
                " WHERE warehouse_stock_supply_statuses.warehouse_code = ?" +
                " AND " + column + " LIKE ?";
        Cursor cursor = mDb.rawQuery(selectQuery, new String[]{String.valueOf(warehouseCode), "%" + query + "%"});
        String[] searchAutoComplete = new String[cursor.getCount()];
        if (cursor.getCount() > 0) {
            searchAutoComplete = new String[cursor.getCount()];
            int k = 0;

            while (cursor.moveToNext()) {
                String name = cursor.getString(0);
                searchAutoComplete[k] = name;
                k++;
            }
        }
        cursor.close();

        // Get unique values
        Set<String> hashSet = new HashSet<>(Arrays.asList(searchAutoComplete));

        return hashSet.toArray(new String[0]);
    }
}
