package com.renbedor.android.locationtracking;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Separate database for GPS tracking, kept apart from RenbedorDatabase so that the tracking
 * service can write while a sync holds the main database. It holds the tracked locations, the
 * once-a-day locations, the user logs written by the tracking side
 * (UserLogsUtils.logActionToLocationTrackingDatabase) and the tracking settings downloaded by
 * UserLocationTrackingSettings.
 */
public class LocationTrackingDatabase extends SQLiteOpenHelper {

    public static final String DB_NAME = "RenbedorLocationTrackingDb.sqlite";
    private static final int DB_VERSION = 1;

    private static LocationTrackingDatabase mInstance;

    private LocationTrackingDatabase(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    public static synchronized LocationTrackingDatabase getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new LocationTrackingDatabase(context.getApplicationContext());
        }
        return mInstance;
    }

    /**
     * Closes the helper and deletes the file; the next getInstance creates an empty database.
     */
    public static synchronized void resetDatabase(Context context) {
        if (mInstance != null) {
            mInstance.close();
            mInstance = null;
        }
        context.getApplicationContext().deleteDatabase(DB_NAME);
    }

    /**
     * Marks one tracked location as uploaded on the given date.
     */
    public static void updateUploadedLocations(Context context, int id, String dateUploaded) {
        ContentValues values = new ContentValues();
        values.put("date_uploaded", dateUploaded);
        getInstance(context).getWritableDatabase().update("locations", values, "id = ?",
                new String[]{String.valueOf(id)});
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS locations(id INTEGER PRIMARY KEY,latitude REAL,longitude REAL,accuracy TEXT,speed TEXT,device_date TEXT,date_uploaded TEXT)");
        db.execSQL("CREATE TABLE IF NOT EXISTS daily_locations(id INTEGER PRIMARY KEY,latitude REAL,longitude REAL,accuracy TEXT,device_date TEXT,date_uploaded TEXT)");
        db.execSQL("CREATE TABLE IF NOT EXISTS user_action_logs(id INTEGER PRIMARY KEY,visit_id TEXT,action_date TEXT,action TEXT,app_version TEXT,device_model TEXT,is_uploaded INTEGER DEFAULT 0)");
        db.execSQL("CREATE TABLE IF NOT EXISTS location_tracking_settings(id INTEGER PRIMARY KEY,setting_name TEXT,value INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        onCreate(db);
    }
}
