/*
 * Loads warehouse choices for a stock transfer request from the from_warehouses and to_warehouses
 * tables, each joined to warehouses by id or by code, and also looks up single warehouses by code.
 * Both list methods put the user's own warehouse first, found through the warehouse_code
 * preference, followed by the joined rows ordered by name. Each result is a WarehouseObject built
 * from id, name, code and a type, with -1 as the last constructor argument in every case.
 */
package com.renbedor.android.stocktransferrequest;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.renbedor.android.main.RenbedorDatabase;

import java.util.ArrayList;
import java.util.List;

public class STRDbModelOfWarehouse {
    private Context mContext;
    private SQLiteDatabase mDb;

    /**
     * Takes the writable database from the RenbedorDatabase singleton; the second constructor
     * reuses a handle the caller passes in.
     */
    public STRDbModelOfWarehouse(Context context) {
        mContext = context;
        mDb = RenbedorDatabase.getInstance(context).getWritableDatabase();
    }

    public STRDbModelOfWarehouse(Context context, SQLiteDatabase database) {
        mContext = context;
        mDb = database;
    }

    /**
     * The first element is getUserWarehouse's result, which is null when there is none. It is not
     * checked against the joined rows, so the same warehouse can appear again later. The OR join
     * lists a warehouse when either its id or its code matches a from_warehouses row, so one from
     * row can match two warehouses, one through each column.
     */
    List<WarehouseObject> getWarehouseFromList() {
        String sql = "SELECT " +
                "warehouses.id," +
                "warehouses.name," +
                "warehouses.code," +
                "warehouses.type" +
                " FROM from_warehouses" +
                " JOIN warehouses" +
                " ON (from_warehouses.warehouse_id = warehouses.id OR " +
                "from_warehouses.warehouse_code = warehouses.code)" +
                " WHERE warehouses.type != 3" +
                " ORDER BY name";
        Cursor cursor = mDb.rawQuery(sql, null);
        List<WarehouseObject> warehouseObjectList = new ArrayList<>();

        WarehouseObject userWarehouse = getUserWarehouse();
        warehouseObjectList.add(userWarehouse);

        if (cursor.moveToFirst()) {
            do {
                int id = cursor.getInt(0);
                String name = cursor.getString(1);
                String code = cursor.getString(2);
                int type = cursor.getInt(3);
                // The query already drops type 3, so every row here ends up with type -1.
                if (type != 3) {
                    type = -1;
                }

                WarehouseObject warehouseObject = new WarehouseObject(id, name, code, type, -1);
                warehouseObjectList.add(warehouseObject);
            } while (cursor.moveToNext());
        }

        cursor.close();

        return warehouseObjectList;
    }

    /**
     * Builds the list the same way as the from list, except that the query keeps type 3
     * warehouses. Those keep type 3, and all others become -1.
     */
    List<WarehouseObject> getWarehouseToList() {
        String sql = "SELECT " +
                "warehouses.id," +
                "warehouses.name," +
                "warehouses.code," +
                "warehouses.type" +
                " FROM to_warehouses" +
                " JOIN warehouses" +
                " ON (to_warehouses.warehouse_id = warehouses.id OR " +
                "to_warehouses.warehouse_code = warehouses.code)" +
                " ORDER BY name";
        Cursor cursor = mDb.rawQuery(sql, null);
        List<WarehouseObject> warehouseObjectList = new ArrayList<>();

        WarehouseObject userWarehouse = getUserWarehouse();
        warehouseObjectList.add(userWarehouse);

        if (cursor.moveToFirst()) {
            do {
                int id = cursor.getInt(0);
                String name = cursor.getString(1);
                String code = cursor.getString(2);
                int type = cursor.getInt(3);

                if (type != 3) {
                    type = -1;
                }

                WarehouseObject warehouseObject = new WarehouseObject(id, name, code, type, -1);
                warehouseObjectList.add(warehouseObject);
            } while (cursor.moveToNext());
        }

        cursor.close();

        return warehouseObjectList;
    }

    /**
     * Looks up the "warehouse_code" preference in "renbedor" preferences. Returns null when the
     * preference is missing or no warehouse has that code. The stored type is not read, and the
     * result always has type 0.
     */
    WarehouseObject getUserWarehouse() {
        SharedPreferences preferences = mContext.getSharedPreferences("renbedor", Context.MODE_PRIVATE);
        String warehouseCode = preferences.getString("warehouse_code", null);

        if (warehouseCode != null) {
            String sql = "SELECT " +
                    "warehouses.id," +
                    "warehouses.name," +
                    "warehouses.code," +
                    "warehouses.type" +
                    " FROM warehouses" +
                    " WHERE code = ?" +
                    " LIMIT 1";

            Cursor cursor = mDb.rawQuery(sql, new String[]{warehouseCode});
            if (cursor.moveToFirst()) {
                int id = cursor.getInt(0);
                String name = cursor.getString(1);
                String code = cursor.getString(2);
                cursor.close();
                return new WarehouseObject(id, name, code, 0, -1);
            }
            cursor.close();
        }
        return null;
    }

    /**
     * Unlike getUserWarehouse, this keeps the stored type, and it returns null when no warehouse
     * has the code. If codes repeat, LIMIT 1 returns one row, and with no ORDER BY the query does
     * not choose which.
     */
    public WarehouseObject getWarehouseByCode(String code) {
        String sql = "SELECT " +
                "warehouses.id," +
                "warehouses.name," +
                "warehouses.code," +
                "warehouses.type" +
                " FROM warehouses" +
                " WHERE code = ?" +
                " LIMIT 1";

        Cursor cursor = mDb.rawQuery(sql, new String[]{code});
        if (cursor.moveToFirst()) {
            int id = cursor.getInt(0);
            String name = cursor.getString(1);
            String warehouseCode = cursor.getString(2);
            int type = cursor.getInt(3);
            cursor.close();
            return new WarehouseObject(id, name, warehouseCode, type, -1);
        }
        cursor.close();
        return null;
    }

}
