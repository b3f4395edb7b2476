package com.renbedor.android.util;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.renbedor.android.main.RenbedorDatabase;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import kotlin.Pair;

/**
 * Reads per-function settings from function_custom_columns_table: the "columns" text of the row
 * whose function_name is the setting name.
 */
public class FunctionCustomColumnUtil {

    private final Context mContext;

    public FunctionCustomColumnUtil(Context context) {
        mContext = context;
    }

    /**
     * A numeric setting that can be switched on, such as "line_items_setup" (lines per printed
     * page).
     *
     * @return (on, number): on when the row exists and holds a number above 0; number is the
     * first number in the stored value ("10", [10], [["Lines", 10]], {"value": 10}), 0 if none
     */
    public Pair<Boolean, Integer> getSetting(String name) {
        String value = getSetting(name, null);
        int number = value == null ? 0 : firstNumber(value.trim());
        return new Pair<>(number > 0, number);
    }

    /**
     * @return the stored text of the setting, or defaultValue when there is no row
     */
    public String getSetting(String name, String defaultValue) {
        SQLiteDatabase db = RenbedorDatabase.getInstance(mContext).getReadableDatabase();
        try (Cursor cursor = db.rawQuery(
                "SELECT columns FROM function_custom_columns_table WHERE function_name = ?",
                new String[]{name})) {
            if (cursor.moveToFirst() && !cursor.isNull(0)) {
                return cursor.getString(0);
            }
        }
        return defaultValue;
    }

    private static int firstNumber(String value) {
        try {
            return (int) Double.parseDouble(value);
        } catch (NumberFormatException ignored) {
            // not a plain number: look inside the JSON
        }
        try {
            if (value.startsWith("[")) {
                return firstNumber(new JSONArray(value));
            }
            if (value.startsWith("{")) {
                JSONObject object = new JSONObject(value);
                return object.has("value") ? object.optInt("value", 0) : 0;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return 0;
    }

    private static int firstNumber(JSONArray array) {
        for (int i = 0; i < array.length(); i++) {
            Object item = array.opt(i);
            if (item instanceof Number) {
                return ((Number) item).intValue();
            }
            if (item instanceof JSONArray) {
                int number = firstNumber((JSONArray) item);
                if (number != 0) {
                    return number;
                }
            }
            if (item instanceof String) {
                try {
                    return (int) Double.parseDouble((String) item);
                } catch (NumberFormatException ignored) {
                    // a label; keep looking
                }
            }
        }
        return 0;
    }
}
