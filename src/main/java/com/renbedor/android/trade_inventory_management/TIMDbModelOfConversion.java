/*
 * Reads the uom_conversions rows for one product code and returns them as a JSONArray with one
 * object per row. The context and database handle are static, so an init overload must run before
 * getUomConversions. Each init call replaces the handle for all instances, and without init, mDb
 * is null and the query throws NullPointerException.
 */
package com.renbedor.android.trade_inventory_management;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.renbedor.android.main.RenbedorDatabase;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TIMDbModelOfConversion {

    private static Context mContext;
    private static SQLiteDatabase mDb;
    private Cursor mCursor;

    public static void init(Context context) {
        mContext = context;
        mDb = RenbedorDatabase.getInstance(mContext).getWritableDatabase();
    }

    /**
     * Uses the given database handle in place of the writable one from RenbedorDatabase.
     */
    public static void init(Context context, SQLiteDatabase db) {
        mContext = context;
        mDb = db;
    }

    /**
     * This method returns the list of UOM Conversions for the given product code from the
     * uom_conversions table in the JSONArray format
     *
     */
    JSONArray getUomConversions(String productCode) throws JSONException, SQLException {
        JSONArray uomsConversion = new JSONArray();


        // The product code is bound as a query argument, not spliced into the SQL text.
        Cursor c = mDb.rawQuery(
                "SELECT * FROM uom_conversions " +
                        "WHERE product_code = ?", new String[]{productCode});

        // When no row matches, moveToFirst returns false and an empty array is returned. Otherwise
        // each row becomes an object with product_code, uom_from, uom_to and a double value.
        if (c.moveToFirst()) {
            do {
                JSONObject uomConversion = new JSONObject();
                uomConversion.put("product_code", c.getString(c.getColumnIndex("product_code")));
                uomConversion.put("uom_from", c.getString(c.getColumnIndex("uom_from")));
                uomConversion.put("uom_to", c.getString(c.getColumnIndex("uom_to")));
                uomConversion.put("value", c.getDouble(c.getColumnIndex("value")));

                uomsConversion.put(uomConversion);
            } while (c.moveToNext());
        }
        c.close();

        return uomsConversion;
    }

}
