/*
 * Records user actions as rows of user_action_logs and later turns the rows still pending upload
 * into JSON. The two public logAction entry points only choose between RenbedorDatabase and
 * LocationTrackingDatabase, then hand off to one private writer that stamps the time, app version
 * and device model. The readers select rows with is_uploaded = 0. After an upload the caller must
 * pass the sent ids to the markAsUploaded variant for the same database, or those rows come back
 * on the next read. checkIfQuickMapValidationDone reads the same table to test for a matching
 * action logged today.
 */
package com.renbedor.android.util;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;

import com.renbedor.android.locationtracking.LocationTrackingDatabase;
import com.renbedor.android.main.RenbedorDatabase;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads and writes user_action_logs in two separate databases: RenbedorDatabase and
 * LocationTrackingDatabase. Uploads are tracked per row through is_uploaded, which is 0 until
 * markAsUploaded sets it to 1.
 */
public class UserLogsUtils {

    /**
     * Keys shared by every upload payload; the location-tracking reader fills the branch and
     * client keys with empty strings because its query has no visit join.
     */
    public static final String JSON_ID = "id",
                               JSON_BRANCH_CODE = "branch_code",
                               JSON_BRANCH_NAME = "branch_name",
                               JSON_CLIENT_ACCOUNT_CODE = "client_account_code",
                               JSON_CLIENT_ACCOUNT_NAME = "client_account_name",
                               JSON_ACTION_DATE = "action_date",
                               JSON_ACTION_TIME = "action_time",
                               JSON_ACTION = "action",
                               JSON_VISIT_NUMBER = "visit_number";

    /**
     * visitId may be null; the writer then leaves visit_id out of the row instead of storing it.
     */
    public static void logAction(Context context, String action, String visitId) {

        SQLiteDatabase db = RenbedorDatabase.getInstance(context)
                .getWritableDatabase();

        logAction(db, action, visitId, getVersionName(context));
    }

    /**
     * Always passes a null visitId, so rows in the location-tracking database never get a visit_id
     * written here.
     */
    public static void logActionToLocationTrackingDatabase(Context context, String action) {

        SQLiteDatabase db = LocationTrackingDatabase.getInstance(context)
                .getWritableDatabase();

        logAction(db, action, null, getVersionName(context));
    }

    private static void logAction(SQLiteDatabase db, String action,
                                  String visitId, String version) {

        ContentValues values = new ContentValues();

        // Leaving the key out, rather than putting null, lets the column fall back to its table
        // default.
        if (visitId != null) {
            values.put("visit_id", visitId);
        }

        values.put("action", action);
        // Date and time are stored together in one value; the readers split them again with SQLite
        // date() and time().
        values.put("action_date", DateTimeUtils.getDateTime());
        values.put("app_version", version);
        values.put("device_model", Build.MODEL);

        // insert returns the new row id, or -1 when the insert fails; that value is not used here.
        db.insert("user_action_logs", null, values);
    }

    /**
     * Falls back to "" when the package lookup throws, so a version failure never stops the log
     * row from being written.
     */
    private static String getVersionName(Context context) {
        String version = "";

        try {
            version = context.getPackageManager().getPackageInfo(
                    context.getPackageName(), 0).versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return version;
    }

    public static JSONArray getLocationTrackingUserLogsJson(Context context) {

        SQLiteDatabase db = LocationTrackingDatabase.getInstance(context)
                .getReadableDatabase();

        // Selected column order is id, date, time, action, visit_id; the cursor indexes 0 to 4
        // below depend on it.
        String query = "SELECT " + "id" + ", "
                + String.format("date(%s)", "action_date")
                + ", "
                + String.format("time(%s)", "action_date")
                + ", " + "action" + ", "
                + "visit_id" + " "
                + "FROM "
                + "user_action_logs"
                + " WHERE "
                + "is_uploaded" + " = 0";

        Cursor cursor = db.rawQuery(query, null);
        JSONArray array = new JSONArray();

        // If building one object throws JSONException, that row is left out of the array but keeps
        // is_uploaded = 0, so it is picked up again on the next read.
        while (cursor.moveToNext()) {
            JSONObject object = new JSONObject();

            try {
                // Ids are written as ints; joined with commas they form the list expected by
                // locationTrackingLogMarkAsUploaded.
                object.put(JSON_ID, cursor.getInt(0));
                object.put(JSON_BRANCH_CODE, "");
                object.put(JSON_BRANCH_NAME, "");
                object.put(JSON_CLIENT_ACCOUNT_CODE, "");
                object.put(JSON_CLIENT_ACCOUNT_NAME, "");
                object.put(JSON_ACTION_DATE, cursor.getString(1));
                object.put(JSON_ACTION_TIME, cursor.getString(2));
                object.put(JSON_ACTION, cursor.getString(3));
                object.put(JSON_VISIT_NUMBER, cursor.getString(4));

                array.put(object);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        cursor.close();

        return array;
    }

    /**
     * Returns the array already serialized to a string; each object also carries app_version,
     * device_model and the deviceId supplied by the caller.
     */
    public static String getUserLogsJson(Context context, String deviceId) {

        String tableUserActionLogs = "user_action_logs";
        String tableVisitLocationLogs = "visit_location_logs";

        // The LEFT JOIN keeps log rows that match no visit_number, with null branch and client
        // columns. JSONObject.put with a null value removes the mapping, so those keys are absent
        // from that object. If several visit_location_logs rows share one visit_number, the log
        // row appears once per match, with the same id each time.
        String query = "SELECT " + tableUserActionLogs + "." + "id" + ", "
                + tableVisitLocationLogs + "." + "branch_code" + ", "
                + tableVisitLocationLogs + "." + "branch_name" + ", "
                + tableVisitLocationLogs + "." + "client_account_code" + ", "
                + tableVisitLocationLogs + "." + "client_account_name" + ", "
                + String.format("date(%s%s)", tableUserActionLogs + ".", "action_date")
                + ", "
                + String.format("time(%s%s)", tableUserActionLogs + ".", "action_date")
                + ", "
                + tableUserActionLogs + "." + "action" + ", "
                + tableUserActionLogs + "." + "visit_id" + ", "
                + tableUserActionLogs + "." + "app_version" + ", "
                + tableUserActionLogs + "." + "device_model" + " "
                + "FROM "
                + tableUserActionLogs + " "
                + "LEFT JOIN " + tableVisitLocationLogs + " "
                + "ON " + tableUserActionLogs + "." + "visit_id" + " = "
                + tableVisitLocationLogs + "." + "visit_number" + " "
                + "WHERE "
                + tableUserActionLogs + "." + "is_uploaded" + " = 0";

        SQLiteDatabase db = RenbedorDatabase.getInstance(context).getReadableDatabase();
        Cursor cursor = db.rawQuery(query, null);
        JSONArray array = new JSONArray();

        while (cursor.moveToNext()) {
            JSONObject object = new JSONObject();

            try {
                object.put(JSON_ID, cursor.getInt(0));
                object.put(JSON_BRANCH_CODE, cursor.getString(1));
                object.put(JSON_BRANCH_NAME, cursor.getString(2));
                object.put(JSON_CLIENT_ACCOUNT_CODE, cursor.getString(3));
                object.put(JSON_CLIENT_ACCOUNT_NAME, cursor.getString(4));
                object.put(JSON_ACTION_DATE, cursor.getString(5));
                object.put(JSON_ACTION_TIME, cursor.getString(6));
                object.put(JSON_ACTION, cursor.getString(7));
                object.put(JSON_VISIT_NUMBER, cursor.getString(8));
                object.put("app_version", cursor.getString(9));
                object.put("device_model", cursor.getString(10));
                object.put("device_id", deviceId);

                array.put(object);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        cursor.close();

        return array.toString();
    }

    /**
     * Page is zero-based and becomes the LIMIT offset: page 2 with pageSize 50 gives LIMIT 100,50,
     * i.e. pending rows 101 to 150. The filter is is_uploaded = 0, so marking a page as uploaded
     * shrinks the set. Reading the next page number after that skips rows, while asking again for
     * page 0 returns the next batch.
     */
    public static JSONArray getUserLogsJsonPaginated(Context context, String deviceId, int page, int pageSize) {

        String tableUserActionLogs = "user_action_logs";
        String tableVisitLocationLogs = "visit_location_logs";

        String query = "SELECT " + tableUserActionLogs + "." + "id" + ", "
                + tableVisitLocationLogs + "." + "branch_code" + ", "
                + tableVisitLocationLogs + "." + "branch_name" + ", "
                + tableVisitLocationLogs + "." + "client_account_code" + ", "
                + tableVisitLocationLogs + "." + "client_account_name" + ", "
                + String.format("date(%s%s)", tableUserActionLogs + ".", "action_date")
                + ", "
                + String.format("time(%s%s)", tableUserActionLogs + ".", "action_date")
                + ", "
                + tableUserActionLogs + "." + "action" + ", "
                + tableUserActionLogs + "." + "visit_id" + ", "
                + tableUserActionLogs + "." + "app_version" + ", "
                + tableUserActionLogs + "." + "device_model" + " "
                + "FROM "
                + tableUserActionLogs + " "
                + "LEFT JOIN " + tableVisitLocationLogs + " "
                + "ON " + tableUserActionLogs + "." + "visit_id" + " = "
                + tableVisitLocationLogs + "." + "visit_number" + " "
                + "WHERE "
                + tableUserActionLogs + "." + "is_uploaded" + " = 0"
                + " LIMIT " + (page * pageSize) + "," + pageSize;

        SQLiteDatabase db = RenbedorDatabase.getInstance(context).getReadableDatabase();
        Cursor cursor = db.rawQuery(query, null);
        JSONArray array = new JSONArray();

        while (cursor.moveToNext()) {
            JSONObject object = new JSONObject();

            try {
                object.put(JSON_ID, cursor.getInt(0));
                object.put(JSON_BRANCH_CODE, cursor.getString(1));
                object.put(JSON_BRANCH_NAME, cursor.getString(2));
                object.put(JSON_CLIENT_ACCOUNT_CODE, cursor.getString(3));
                object.put(JSON_CLIENT_ACCOUNT_NAME, cursor.getString(4));
                object.put(JSON_ACTION_DATE, cursor.getString(5));
                object.put(JSON_ACTION_TIME, cursor.getString(6));
                object.put(JSON_ACTION, cursor.getString(7));
                object.put(JSON_VISIT_NUMBER, cursor.getString(8));
                object.put("app_version", cursor.getString(9));
                object.put("device_model", cursor.getString(10));
                object.put("device_id", deviceId);

                array.put(object);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        cursor.close();

        return array;
    }

    /**
     * Marks rows in the location-tracking database; ids must be the ids read from that same
     * database.
     */
    public static void locationTrackingLogMarkAsUploaded(Context context, String ids) {

        SQLiteDatabase db = LocationTrackingDatabase.getInstance(context)
                .getWritableDatabase();

        markAsUploaded(db, ids);
    }

    /**
     * Marks rows in RenbedorDatabase, matching the ids returned by getUserLogsJson or
     * getUserLogsJsonPaginated.
     */
    public static void markAsUploaded(Context context, String ids) {

        SQLiteDatabase db = RenbedorDatabase.getInstance(context)
                .getWritableDatabase();

        markAsUploaded(db, ids);
    }

    /**
     * ids is a comma-separated list placed directly inside IN(...): "3,7,9" gives the clause id
     * IN(3,7,9). Ids that match no row are ignored.
     */
    private static void markAsUploaded(SQLiteDatabase db, String ids) {

        ContentValues values = new ContentValues();
        values.put("is_uploaded", 1);

        db.update("user_action_logs", values,
                String.format("%1$s IN(%2$s)", "id", ids), null);
    }

    /**
     * True when any row whose action contains "skipped Quick Map" has a date part equal to
     * DateTimeUtils.getDate(); SQLite LIKE ignores case for ASCII letters. The date() of the
     * stored value and getDate() must use the same format for the comparison to match.
     */
    public static boolean checkIfQuickMapValidationDone(Context context) {
        String query = "SELECT " + "action" + " "
                + "FROM "
                + "user_action_logs"
                + " WHERE "
                + "action" + " LIKE '%skipped Quick Map%' AND "
                + "date(" + "action_date" + ")"
                + " = '" + DateTimeUtils.getDate() + "' "
                + "LIMIT 1";

        boolean result = false;

        SQLiteDatabase db = RenbedorDatabase.getInstance(context)
                .getReadableDatabase();

        Cursor cursor = db.rawQuery(query, null);

        // The first row is enough to set true; LIMIT 1 already caps the result at one row.
        while (cursor.moveToNext()) {
            result = true;
            break;
        }

        cursor.close();

        return result;
    }

}
