/*
 * Reads the unit-of-measure conversions of one product from the local database and returns them as
 * a JSON array of objects with product_code, uom_from, uom_to and value. The same query exists
 * twice. The instance method uses the static database handle set by init, and the static method
 * opens a readable database from a given context itself.
 */
package com.renbedor.android.baof;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.renbedor.android.main.RenbedorDatabase;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BookingDbModelOfConversion {

    /**
     * Shared by all instances and null until init is called.
     */
    private static Context mContext;
    private static SQLiteDatabase mDb;
    private Cursor mCursor;

    /**
     * Must run before getUomConversions(String) is called on any instance, otherwise mDb is null
     * there.
     */
    public static void init(Context context) {
        mContext = context;
        mDb = RenbedorDatabase.getInstance(mContext).getWritableDatabase();
    }

    JSONArray getUomConversions(String itemCode) throws JSONException, SQLException{
        // The LEFT JOIN keeps conversions that have no matching product_uoms row. Those rows get a
        // NULL tag, and SQLite sorts NULLs first in ascending order, so they come before tagged
        // units.
        Cursor cursor =
                mDb.rawQuery("SELECT uom_conversions.* " +
                        "FROM uom_conversions " +
                        "LEFT JOIN product_uoms " +
                        "ON uom_conversions.product_code = product_uoms.item_code AND " +
                        "uom_conversions.uom_from = product_uoms.unit_of_measure " +
                        "WHERE product_code = ?  " +
                        "ORDER BY product_uoms.tag ASC" , new String[]{itemCode});
        JSONArray conversions = new JSONArray();
        // An unknown item code yields no rows and an empty array, not an error.
        if (cursor.moveToFirst()) {
            do {
                JSONObject uomObject = new JSONObject();
                uomObject.put("product_code", cursor.getString(cursor.getColumnIndex("product_code")));
                uomObject.put("uom_from", cursor.getString(cursor.getColumnIndex("uom_from")));
                uomObject.put("uom_to", cursor.getString(cursor.getColumnIndex("uom_to")));
                uomObject.put("value", cursor.getDouble(cursor.getColumnIndex("value")));
                conversions.put(uomObject);
            } while(cursor.moveToNext());
        }
        cursor.close();
        return conversions;
    }

    /**
     * Needs no init call, so it works from code that has only a Context.
     */
    static JSONArray getUomConversions(Context context, String itemCode) throws JSONException {
        SQLiteDatabase db = RenbedorDatabase.getInstance(context).getReadableDatabase();
        Cursor cursor =
                db.rawQuery("SELECT uom_conversions.* " +
                        "FROM uom_conversions " +
                        "LEFT JOIN product_uoms " +
                        "ON uom_conversions.product_code = product_uoms.item_code AND " +
                        "uom_conversions.uom_from = product_uoms.unit_of_measure " +
                        "WHERE product_code = ?  " +
                        "ORDER BY product_uoms.tag ASC" , new String[]{itemCode});
        JSONArray conversions = new JSONArray();
        if (cursor.moveToFirst()) {
            do {
                JSONObject uomObject = new JSONObject();
                uomObject.put("product_code", cursor.getString(cursor.getColumnIndex("product_code")));
                uomObject.put("uom_from", cursor.getString(cursor.getColumnIndex("uom_from")));
                uomObject.put("uom_to", cursor.getString(cursor.getColumnIndex("uom_to")));
                uomObject.put("value", cursor.getDouble(cursor.getColumnIndex("value")));
                conversions.put(uomObject);
            } while(cursor.moveToNext());
        }
        cursor.close();
        return conversions;
    }
}
