package com.renbedor.android.util;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.renbedor.android.main.RenbedorDatabase;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Reads the custom table headers set up for a function (function_custom_columns_table: a JSON
 * array of header names in the "columns" column).
 */
public class DbModelOfHeaderSettings {

    private static SQLiteDatabase sDatabase;

    public DbModelOfHeaderSettings() {
    }

    /**
     * Opens the app database; call before {@link #getHeadersBooking(String)}.
     */
    public static void init(Context context) {
        sDatabase = RenbedorDatabase.getInstance(context).getWritableDatabase();
    }

    /**
     * @param functionName the function_name of the header setting, e.g. "booking account order form"
     * @return the header names in their set order, or null when none are set up
     */
    public String[] getHeadersBooking(String functionName) {
        try (Cursor cursor = sDatabase.rawQuery(
                "SELECT columns FROM function_custom_columns_table WHERE function_name = ?",
                new String[]{functionName})) {
            if (!cursor.moveToFirst() || cursor.isNull(0)) {
                return null;
            }
            JSONArray array = new JSONArray(cursor.getString(0));
            String[] headers = new String[array.length()];
            for (int i = 0; i < array.length(); i++) {
                headers[i] = array.getString(i);
            }
            return headers;
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }
}
