/*
 * Writes visit activity rows into visit_action_logs in RenbedorDatabase. Each public entry point
 * reads company_id from the "renbedor" shared preferences and hands a writable database to a
 * private insert helper. The helper copies the visit's audience, location, user and id fields
 * alongside the action and a timestamp. validateAndLogEngagementEnd writes only when a session
 * number is available. It uses the visit's own engagement id first, then the session of the latest
 * "Engagement Session Created" row logged for that visit.
 */
package com.renbedor.android.util;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.renbedor.android.main.RenbedorDatabase;
import com.renbedor.android.main.Visit;

public class VisitLogsUtils {

    /**
     * Returns true when a row was written and false when visit is null or no session number can be
     * found; an id made only of whitespace counts as missing.
     */
    public static boolean validateAndLogEngagementEnd(Context context, Visit visit, String actionType) {
        if (visit == null) {
            return false;
        }

        // Check if visit has engagement session number
        String engagementId = visit.getEngagementId();

        // If visit doesn't have engagement session number, try to find from database
        if (engagementId == null || engagementId.trim().isEmpty()) {
            engagementId = findRecentEngagementSessionNumber(context, visit.getId());
            if (engagementId != null && !engagementId.trim().isEmpty()) {
                // Use sessionNumber from database for logging
                insert_action_logs_with_session(context, visit, actionType, engagementId);
                return true;
            }
            // No session found, can't log
            return false;
        }

        // Visit has session number, log normally
        insert_action_logs(context, visit, actionType);
        return true;
    }

    /**
     * Returns the newest matching session number by descending timestamp, or null when no row
     * matches or the query throws.
     */
    private static String findRecentEngagementSessionNumber(Context context, String visitId) {
        SQLiteDatabase db = RenbedorDatabase.getInstance(context).getReadableDatabase();
        Cursor cursor = null;

        try {
            String sql = "SELECT " + "sessionnumber" + " " +
                        "FROM " + "visit_action_logs" + " " +
                        "WHERE " + "visit_id" + " = ? " +
                        " AND " + "action" + " LIKE '%Engagement Session Created%' " +
                        " ORDER BY " + "timestamp" + " DESC " +
                        " LIMIT 1";

            // visitId is bound as an argument; a null visitId makes the binding throw, which the
            // catch below turns into a null result.
            cursor = db.rawQuery(sql, new String[]{visitId});

            if (cursor.moveToFirst()) {
                return cursor.getString(cursor.getColumnIndex("sessionnumber"));
            }

            return null;

        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Writes the same row as insert_action_logs(Context, Visit, String), with content_type 0 and
     * content_id null, but with the given session number in place of the visit's engagement id.
     */
    private static void insert_action_logs_with_session(Context context, Visit visit, String actionType, String sessionNumber) {
        SharedPreferences pref = context.getSharedPreferences("renbedor",
                Context.MODE_PRIVATE);

        SQLiteDatabase db = RenbedorDatabase.getInstance(context)
                .getWritableDatabase();

        insert_logs_with_session(db, visit, actionType, 0, null,
                pref.getString("company_id", null), sessionNumber);
    }

    private static void insert_logs_with_session(SQLiteDatabase db, Visit visit,
                                                  String action, int contentType, String contentId, String companyId, String sessionNumber) {

        ContentValues values = new ContentValues();

        values.put("sessionnumber", sessionNumber);
        values.put("firstname", visit.getAudienceFirstName());
        values.put("lastname", visit.getAudienceLastName());
        values.put("action", action);
        values.put("latitude", visit.getLatitude());
        values.put("longitude", visit.getLongitude());
        values.put("username", visit.getUserName());
        values.put("timestamp", DateTimeUtils.getDateTime());
        values.put("visit_id", visit.getId());
        values.put("content_type", contentType);
        values.put("content_id", contentId);
        values.put("company_id", companyId);

        db.insert("visit_action_logs", null, values);
    }

    /**
     * With a null visit the row gets only action, timestamp, content and company columns;
     * visit_id, names, location, username and sessionnumber are left unset.
     */
    public static void insert_action_logs(Context context, Visit visit, String action,
                                          int contentType, String contentId) {

        SharedPreferences pref = context.getSharedPreferences("renbedor",
                Context.MODE_PRIVATE);

        if (visit == null) {
            SQLiteDatabase db = RenbedorDatabase.getInstance(context)
                    .getWritableDatabase();

            insert_logs(db, action, contentType, contentId,
                    pref.getString("company_id", null));

        } else {
            SQLiteDatabase db = RenbedorDatabase.getInstance(context)
                    .getWritableDatabase();

            insert_logs(db, visit, action, contentType, contentId,
                    pref.getString("company_id", null));
        }
    }

    public static void insert_action_logs(Context context, Visit visit, String action) {

        SharedPreferences pref = context.getSharedPreferences("renbedor",
                Context.MODE_PRIVATE);

        SQLiteDatabase db = RenbedorDatabase.getInstance(context)
                .getWritableDatabase();

        // company_id is null when the "renbedor" preferences have never stored one.
        insert_logs(db, visit, action, 0, null,
                pref.getString("company_id", null));
    }

    /**
     * visit must be non-null; sessionnumber is taken from visit.getEngagementId() as is, with no
     * blank check.
     */
    private static void insert_logs(SQLiteDatabase db, Visit visit,
                                    String action, int contentType, String contentId,
                                    String companyId) {

        ContentValues values = new ContentValues();

        values.put("sessionnumber", visit.getEngagementId());
        values.put("firstname", visit.getAudienceFirstName());
        values.put("lastname", visit.getAudienceLastName());
        values.put("action", action);
        values.put("latitude", visit.getLatitude());
        values.put("longitude", visit.getLongitude());
        values.put("username", visit.getUserName());
        values.put("timestamp", DateTimeUtils.getDateTime());
        values.put("visit_id", visit.getId());
        values.put("content_type", contentType);
        values.put("content_id", contentId);
        values.put("company_id", companyId);

        db.insert("visit_action_logs", null, values);
    }

    /**
     * Writes a row with no visit or session fields, for actions logged outside a visit.
     */
    private static void insert_logs(SQLiteDatabase db, String action,
                                    int contentType, String contentId, String companyId) {

        ContentValues values = new ContentValues();

        values.put("action", action);
        values.put("timestamp", DateTimeUtils.getDateTime());
        values.put("content_type", contentType);
        values.put("content_id", contentId);
        values.put("company_id", companyId);

        db.insert("visit_action_logs", null, values);
    }
}
