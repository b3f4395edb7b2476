/*
 * Reads the unit-of-measure conversions for one product from the uom_conversions table and returns
 * them as a JSON array. It queries either the shared writable database from RenbedorDatabase or a
 * database handle supplied by the caller.
 */
package com.renbedor.android.stocktransferrequest;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.renbedor.android.main.RenbedorDatabase;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class STRDbModelOfConversion {

    private Cursor mCursor;
    private SQLiteDatabase mDb;
    private Context mContext;

    public STRDbModelOfConversion(Context context){
        mContext = context;
        RenbedorDatabase helper = RenbedorDatabase.getInstance(mContext);
        mDb = helper.getWritableDatabase();
    }

    /**
     * Uses the given handle, for example one already inside a transaction, instead of opening one
     * through RenbedorDatabase.
     */
    public STRDbModelOfConversion(Context context, SQLiteDatabase db){
        mContext = context;
        mDb = db;
    }

    /**
     * Each matching row becomes one object with product_code, uom_from, uom_to and a numeric
     * value, and no matching rows give an empty array. productCode is bound as a query argument,
     * not inserted into the SQL text.
     */
    JSONArray getUomConversions(String productCode) throws JSONException, SQLException {
        JSONArray conversions = new JSONArray();

        String uomQuery = "SELECT * FROM uom_conversions WHERE product_code = ?";
        Cursor cursor = mDb.rawQuery(uomQuery, new String[]{productCode});
        if(cursor.moveToFirst()){
            do {
                JSONObject conversion = new JSONObject();
                conversion.put("product_code", cursor.getString(cursor.getColumnIndex("product_code")));
                conversion.put("uom_from", cursor.getString(cursor.getColumnIndex("uom_from")));
                conversion.put("uom_to", cursor.getString(cursor.getColumnIndex("uom_to")));
                // Read as a double, so the conversion factor keeps its fractional part.
                conversion.put("value", cursor.getDouble(cursor.getColumnIndex("value")));
                conversions.put(conversion);
            } while (cursor.moveToNext());
        }

        cursor.close();

        return conversions;
    }
}
