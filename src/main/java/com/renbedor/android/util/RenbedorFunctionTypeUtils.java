package com.renbedor.android.util;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Pair;

import com.renbedor.android.main.RenbedorDatabase;
import com.renbedor.android.main.RenbedorFunctionType;
import com.renbedor.android.main.Visit;
import com.renbedor.android.tablestructures.GeneralSettingsTable;

import java.util.ArrayList;
import java.util.List;

/**
 * The functions assigned to the user (renbedor_function_assignments, filled by the functions
 * download) and the quick-map step setting of the operational process.
 */
public class RenbedorFunctionTypeUtils {

    private RenbedorFunctionTypeUtils() {
    }

    /**
     * @param database an open app database, or null to use the app's one
     * @return the assigned functions in their sort order; names that match no function are skipped
     */
    public static List<RenbedorFunctionType> getRenbedorFunctions(Context context, SQLiteDatabase database) {
        SQLiteDatabase db = database != null ? database : RenbedorDatabase.getInstance(context).getReadableDatabase();
        List<RenbedorFunctionType> functions = new ArrayList<>();
        try (Cursor cursor = db.rawQuery(
                "SELECT function_name FROM renbedor_function_assignments ORDER BY sort_num", null)) {
            while (cursor.moveToNext()) {
                RenbedorFunctionType type = toFunctionType(cursor.getString(0));
                if (type != null && !functions.contains(type)) {
                    functions.add(type);
                }
            }
        }
        return functions;
    }

    /**
     * @return true when the function is among the user's assigned functions
     */
    public static boolean isFunctionAssigned(Context context, RenbedorFunctionType functionType) {
        return functionType != null && getRenbedorFunctions(context, null).contains(functionType);
    }

    /**
     * The quick-map validity setting ("quick_map_validation_setting", a number of days).
     *
     * @return (on, days): on when the setting is above 0
     */
    public static Pair<Boolean, Integer> displayQuickMapSetting(Context context) {
        int days = GeneralSettingsTable.getSettings(context, GeneralSettingsTable.SETTINGS_QUICK_MAP_VALIDATION, 0);
        return new Pair<>(days > 0, days);
    }

    /**
     * @return true when the visited branch was already quick-mapped within the last validDays
     * days, so the quick-map step can be left out
     */
    public static boolean hideQuickMap(Context context, Visit visit, Integer validDays) {
        if (visit == null || validDays == null || validDays <= 0) {
            return false;
        }
        SQLiteDatabase db = RenbedorDatabase.getInstance(context).getReadableDatabase();
        try (Cursor cursor = db.rawQuery(
                "SELECT 1 FROM quickmap_table WHERE branch_code = ? "
                        + "AND date(date_created) >= date('now', 'localtime', ?) LIMIT 1",
                new String[]{visit.getBranchCode(), "-" + validDays + " days"})) {
            return cursor.moveToFirst();
        }
    }

    private static RenbedorFunctionType toFunctionType(String functionName) {
        try {
            return RenbedorFunctionType.fromString(functionName);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }
}
