/*
 * Reads and writes the local SQLite tables that hold field-data-capture saves. Four getters each
 * run SELECT * over one table (fdc, competitor, product group, market activity), ordered by id.
 * Each copies chosen columns into a list of maps keyed by the Fdc_Constants column names, using
 * its own readable handle from the RenbedorDatabase singleton and closing its own cursor.
 * insertAll and selectFromTable instead use a shared writable handle, so init must run before
 * either is called. selectFromTable builds a SELECT from arrays of columns, where-columns and
 * connectors, and returns the open cursor.
 */
package com.renbedor.android.field_data_capture;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.renbedor.android.main.RenbedorDatabase;

import java.util.ArrayList;
import java.util.HashMap;

@Deprecated
public class FdcDBFunction {

    private static Context mContext;
    /**
     * Set only by init. insertAll and selectFromTable dereference it, so calling them before init
     * throws NullPointerException.
     */
    private static SQLiteDatabase mDb;
    /**
     * Holds the last cursor returned by selectFromTable. That cursor is not closed here, so
     * closing it is left to the caller.
     */
    private static Cursor mCursor;
    private static final String TAG = FdcDBFunction.class.getSimpleName();

    public static void init(Context context){
        Log.e(TAG, TAG);
        mContext = context;
        // The handle comes from the singleton's writable database and is kept for every later
        // insert and select.
        mDb = RenbedorDatabase.getInstance(context).getWritableDatabase();
    }

    public static void insertAll(String tablename, ContentValues values){
        // SQLiteDatabase.insert reports failure by returning -1 instead of throwing. That value is
        // discarded, so a rejected row leaves no trace here. A null nullColumnHack means an empty
        // values set is not inserted.
        mDb.insert(tablename, null, values);
    }

    /*
     * get ALL FDC Saves
     * */
    @SuppressLint("Range")
    public static ArrayList<HashMap<String, String>> getFdcSaves(Context context){
        Log.e(TAG, "getFdcSaves");
        ArrayList<HashMap<String, String>> fdcSaves = new ArrayList<>();

        Cursor cursor = null;
        try {
            // Opens its own readable handle rather than using mDb, so this getter works even if
            // init was never called.
            SQLiteDatabase readableDatabase = RenbedorDatabase.getInstance(context).getReadableDatabase();

            // Ordering by id gives the list in row id order.
            String querySelectAllFdcSaves = "SELECT * FROM fdc_saves ORDER BY id";
            Log.e(TAG, querySelectAllFdcSaves);
            cursor = readableDatabase.rawQuery(querySelectAllFdcSaves, null);
            Log.e(TAG, cursor.getCount() + " COUNT");
            // moveToFirst returns false on an empty table, which skips the loop and returns an
            // empty list.
            if (cursor.moveToFirst()) {
                Log.e(TAG, "move to first");
                do {
                    HashMap<String, String> map = new HashMap<>();
                    // Log.e rejects a null message, so the second column and fdc_id are logged
                    // through string concatenation, which turns a NULL into "null".
                    Log.e(TAG, "" + cursor.getString(1));
                    Log.e(TAG, "=-=-===-=-=-=-=-=-");
                    Log.e(TAG, "" + cursor.getString(cursor.getColumnIndex(Fdc_Constants.FDC_SAVES_PARAMS_FDC_ID)));
                    // Lint's Range warning about getColumnIndex possibly returning -1 is
                    // suppressed, so every listed column must exist in fdc_saves. A SQL NULL is
                    // stored as a null map value.
                    map.put(Fdc_Constants.FDC_SAVES_PARAMS_FDC_ID, cursor.getString(cursor.getColumnIndex(Fdc_Constants.FDC_SAVES_PARAMS_FDC_ID)));
                    map.put(Fdc_Constants.FDC_SAVES_PARAMS_TEXT_NOTE_TITLE, cursor.getString(cursor.getColumnIndex(Fdc_Constants.FDC_SAVES_PARAMS_TEXT_NOTE_TITLE)));
                    map.put(Fdc_Constants.FDC_SAVES_PARAMS_TEXT_NOTE_BODY, cursor.getString(cursor.getColumnIndex(Fdc_Constants.FDC_SAVES_PARAMS_TEXT_NOTE_BODY)));
                    map.put(Fdc_Constants.FDC_SAVES_PARAMS_BRANCH_ID, cursor.getString(cursor.getColumnIndex(Fdc_Constants.FDC_SAVES_PARAMS_BRANCH_ID)));
                    map.put(Fdc_Constants.FDC_SAVES_PARAMS_BRANCH_CODE, cursor.getString(cursor.getColumnIndex(Fdc_Constants.FDC_SAVES_PARAMS_BRANCH_CODE)));
                    map.put(Fdc_Constants.FDC_SAVES_PARAMS_BRANCH_NAME, cursor.getString(cursor.getColumnIndex(Fdc_Constants.FDC_SAVES_PARAMS_BRANCH_NAME)));
                    map.put(Fdc_Constants.FDC_SAVES_PARAMS_USER_ID, cursor.getString(cursor.getColumnIndex(Fdc_Constants.FDC_SAVES_PARAMS_USER_ID)));
                    map.put(Fdc_Constants.FDC_SAVES_PARAMS_USERNAME, cursor.getString(cursor.getColumnIndex(Fdc_Constants.FDC_SAVES_PARAMS_USERNAME)));
                    map.put(Fdc_Constants.FDC_SAVES_PARAMS_DATE_TAKEN, cursor.getString(cursor.getColumnIndex(Fdc_Constants.FDC_SAVES_PARAMS_DATE_TAKEN)));
                    map.put(Fdc_Constants.FDC_SAVES_PARAMS_VISIT_ID, cursor.getString(cursor.getColumnIndex(Fdc_Constants.FDC_SAVES_PARAMS_VISIT_ID)));
                    // The map is added only after all its columns are read. An exception part-way
                    // through a row drops that row but keeps the rows gathered before it.
                    fdcSaves.add(map);
                } while (cursor.moveToNext());
            }
        } catch (Exception e){
            // Any failure is only printed, and the method returns whatever was collected up to
            // that point.
            e.printStackTrace();
        } finally {
            // Closing in finally releases the cursor whether the loop finishes or throws.
            if (cursor != null) cursor.close();
        }
        Log.e(TAG, "" + fdcSaves);
        return fdcSaves;
    }

    /*
     * get ALL Competitor Saves
     * */
    @SuppressLint("Range")
    public static ArrayList<HashMap<String, String>> getCompetitorSaves(Context context){
        // Follows the same pattern as getFdcSaves over competitor_saves, copying fdc_id,
        // competitor_id and competitor_name.
        Log.e(TAG, "getCompetitorSaves");
        ArrayList<HashMap<String, String>> competitorSaves = new ArrayList<>();

        Cursor cursor = null;
        try {
            SQLiteDatabase readableDatabase = RenbedorDatabase.getInstance(context).getReadableDatabase();

            String querySelectAllCompetitorSaves = "SELECT * FROM competitor_saves ORDER BY id";
            Log.e(TAG, querySelectAllCompetitorSaves);
            cursor = readableDatabase.rawQuery(querySelectAllCompetitorSaves, null);
            Log.e(TAG, cursor.getCount() + " COUNT");
            if (cursor.moveToFirst()) {
                Log.e(TAG, "move to first");
                do {
                    HashMap<String, String> map = new HashMap<>();
                    Log.e(TAG, "" + cursor.getString(1));
                    Log.e(TAG, "=-=-===-=-=-=-=-=-");
                    Log.e(TAG, "" + cursor.getString(cursor.getColumnIndex(Fdc_Constants.COMPETITOR_SAVES_PARAMS_FDC_ID)));
                    map.put(Fdc_Constants.COMPETITOR_SAVES_PARAMS_FDC_ID, cursor.getString(cursor.getColumnIndex(Fdc_Constants.COMPETITOR_SAVES_PARAMS_FDC_ID)));
                    map.put(Fdc_Constants.COMPETITOR_SAVES_PARAMS_COMPETITOR_ID, cursor.getString(cursor.getColumnIndex(Fdc_Constants.COMPETITOR_SAVES_PARAMS_COMPETITOR_ID)));
                    map.put(Fdc_Constants.COMPETITOR_SAVES_PARAMS_COMPETITOR_NAME, cursor.getString(cursor.getColumnIndex(Fdc_Constants.COMPETITOR_SAVES_PARAMS_COMPETITOR_NAME)));
                    competitorSaves.add(map);
                } while (cursor.moveToNext());
            }
        } catch (Exception e){
            e.printStackTrace();
        } finally {
            if (cursor != null) cursor.close();
        }
        Log.e(TAG, "" + competitorSaves);
        return competitorSaves;
    }

    /*
     * get ALL Product Group Saves
     * */
    @SuppressLint("Range")
    public static ArrayList<HashMap<String, String>> getProductGroupSaves(Context context){
        // Follows the same pattern over product_group_saves, copying fdc_id, product_group_id and
        // product_group_name.
        Log.e(TAG, "getProductGroupSaves");
        ArrayList<HashMap<String, String>> productGroupSaves = new ArrayList<>();

        Cursor cursor = null;
        try {
            SQLiteDatabase readableDatabase = RenbedorDatabase.getInstance(context).getReadableDatabase();

            String querySelectAllProductGroupSaves = "SELECT * FROM product_group_saves ORDER BY id";
            Log.e(TAG, querySelectAllProductGroupSaves);
            cursor = readableDatabase.rawQuery(querySelectAllProductGroupSaves, null);
            Log.e(TAG, cursor.getCount() + " COUNT");
            if (cursor.moveToFirst()) {
                Log.e(TAG, "move to first");
                do {
                    HashMap<String, String> map = new HashMap<>();
                    Log.e(TAG, "" + cursor.getString(1));
                    Log.e(TAG, "=-=-===-=-=-=-=-=-");
                    Log.e(TAG, "" + cursor.getString(cursor.getColumnIndex(Fdc_Constants.PRODUCT_GROUP_SAVES_PARAMS_FDC_ID)));
                    map.put(Fdc_Constants.PRODUCT_GROUP_SAVES_PARAMS_FDC_ID, cursor.getString(cursor.getColumnIndex(Fdc_Constants.PRODUCT_GROUP_SAVES_PARAMS_FDC_ID)));
                    map.put(Fdc_Constants.PRODUCT_GROUP_SAVES_PARAMS_PRODUCT_GROUP_ID, cursor.getString(cursor.getColumnIndex(Fdc_Constants.PRODUCT_GROUP_SAVES_PARAMS_PRODUCT_GROUP_ID)));
                    map.put(Fdc_Constants.PRODUCT_GROUP_SAVES_PARAMS_PRODUCT_GROUP_NAME, cursor.getString(cursor.getColumnIndex(Fdc_Constants.PRODUCT_GROUP_SAVES_PARAMS_PRODUCT_GROUP_NAME)));
                    productGroupSaves.add(map);
                } while (cursor.moveToNext());
            }
        } catch (Exception e){
            e.printStackTrace();
        } finally {
            if (cursor != null) cursor.close();
        }
        Log.e(TAG, "" + productGroupSaves);
        return productGroupSaves;
    }

    /*
     * get ALL Market Activity Saves
     * */
    @SuppressLint("Range")
    public static ArrayList<HashMap<String, String>> getMarketActivitySaves(Context context){
        // Follows the same pattern over market_activity_saves, copying fdc_id, market_activity_id
        // and market_activity_name.
        Log.e(TAG, "getMarketActivitySaves");
        ArrayList<HashMap<String, String>> marketActivitySaves = new ArrayList<>();

        Cursor cursor = null;
        try {
            SQLiteDatabase readableDatabase = RenbedorDatabase.getInstance(context).getReadableDatabase();

            String querySelectAllMarketActivitySaves = "SELECT * FROM market_activity_saves ORDER BY id";
            Log.e(TAG, querySelectAllMarketActivitySaves);
            cursor = readableDatabase.rawQuery(querySelectAllMarketActivitySaves, null);
            Log.e(TAG, cursor.getCount() + " COUNT");
            if (cursor.moveToFirst()) {
                Log.e(TAG, "move to first");
                do {
                    HashMap<String, String> map = new HashMap<>();
                    Log.e(TAG, "" + cursor.getString(1));
                    Log.e(TAG, "=-=-===-=-=-=-=-=-");
                    Log.e(TAG, "" + cursor.getString(cursor.getColumnIndex(Fdc_Constants.MARKET_ACTIVITY_SAVES_PARAMS_FDC_ID)));
                    map.put(Fdc_Constants.MARKET_ACTIVITY_SAVES_PARAMS_FDC_ID, cursor.getString(cursor.getColumnIndex(Fdc_Constants.MARKET_ACTIVITY_SAVES_PARAMS_FDC_ID)));
                    map.put(Fdc_Constants.MARKET_ACTIVITY_SAVES_PARAMS_MARKET_ACTIVITY_ID, cursor.getString(cursor.getColumnIndex(Fdc_Constants.MARKET_ACTIVITY_SAVES_PARAMS_MARKET_ACTIVITY_ID)));
                    map.put(Fdc_Constants.MARKET_ACTIVITY_SAVES_PARAMS_MARKET_ACTIVITY_NAME, cursor.getString(cursor.getColumnIndex(Fdc_Constants.MARKET_ACTIVITY_SAVES_PARAMS_MARKET_ACTIVITY_NAME)));
                    marketActivitySaves.add(map);
                } while (cursor.moveToNext());
            }
        } catch (Exception e){
            e.printStackTrace();
        } finally {
            if (cursor != null) cursor.close();
        }
        Log.e(TAG, "" + marketActivitySaves);
        return marketActivitySaves;
    }

    /**
     * Builds a plain SELECT. A null columns array selects *, and a null wheres array adds no WHERE
     * clause. The where-columns are joined by conditions[i], which must hold wheres.length - 1
     * connectors, and whereArgs fill the "?" placeholders in order, so its length must equal
     * wheres.length.
     */
    public static Cursor selectFromTable(String table, String[] columns, String[] wheres, String[] whereArgs, String[] conditions){
        String columns_arg = " * ";
        String where = " ";
        String where_arg = "";

        /* selected columns */
        if(columns != null){
            columns_arg = "";
            for (int i = 0 ; i < columns.length ; i++){
                if (i == columns.length - 1){
                    // The last column gets a trailing space and the others a comma; columns
                    // {"x","y"} give "x, y ".
                    columns_arg += columns[i] + " ";
                } else {
                    columns_arg += columns[i] + ", ";
                }
            }
        }

        /* where condition exists  */
        if(wheres != null){

            for (int i = 0 ; i < wheres.length ; i++){
                if (i == wheres.length - 1){
                    // The WHERE keyword is prefixed only when the last column is reached, so
                    // everything built so far ends up after it. For wheres {"a","b"} and
                    // conditions {"AND"}, the result is " WHERE a=? AND b=?".
                    where_arg = " WHERE " + where_arg + wheres[i] + "=?" ;
                }else{
                    // Joins this column to the next with the connector at the same index, for
                    // example "a=? AND ".
                    where_arg += wheres[i] + "=? " + conditions[i] + " ";
                }
            }
            where = where_arg;
        }
        // With table t, columns {"x","y"} and the where example above, the query is "SELECT x, y
        // FROM t WHERE a=? AND b=?".
        String query = "SELECT " + columns_arg + " FROM " + table + where;
        // Each whereArgs entry is bound to the next "?" in order, which keeps values out of the
        // SQL text. The cursor stays open for the caller.
        mCursor = mDb.rawQuery(query, whereArgs);
        return mCursor;
    }
}
