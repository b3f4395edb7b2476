/*
 * Reads today's scheduled and unscheduled branches from the local database, where today is the
 * device's local date from SQLite's date('now','localtime'). The two list methods need the context
 * constructor, which opens the readable database. The no-argument constructor leaves the database
 * null, so only getLatLong, which takes its database as a parameter, works with it. Each branch
 * whose stored coordinates are both zero gets them from the locations table instead.
 */
package com.renbedor.android.visit_schedule_google_map;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Pair;

import com.renbedor.android.branches.BranchesObject;
import com.renbedor.android.main.RenbedorDatabase;

import java.util.ArrayList;
import java.util.List;

/**
 * Methods for getting scheduled and unscheduled branches from local DB
 */

public class ScheduledDBModel {
    private SQLiteDatabase mDatabase;
    public ScheduledDBModel(Context context) {
        mDatabase = RenbedorDatabase.getInstance(context).getReadableDatabase();
    }
    public ScheduledDBModel(){

    }
    //SCHEDULED FOR TODAY BRANCHES
    public List<BranchesObject> getScheduledBranches() {
        List<BranchesObject> mBranch = new ArrayList<>();
        // Joins each of today's schedule rows to its branch to get coordinates. Name and code come
        // from the schedule row, and a schedule row with no matching branch is dropped by the
        // inner join.
        String query = "SELECT a.branch_name, a.branch_code,b.longitude,b.latitude,b.location_code FROM scheduled_branches a  JOIN branches b  ON b.code = a.branch_code WHERE scheduled_date = date('now','localtime')";
        Cursor cursor = mDatabase.rawQuery(query,
                null);
        while (cursor.moveToNext()) {
            BranchesObject b = new BranchesObject();
            b.setBranchCode(cursor.getString(cursor.getColumnIndex("branch_code")));
            b.setBranchName(cursor.getString(cursor.getColumnIndex("branch_name")));
            double lat = cursor.getDouble(cursor.getColumnIndex("latitude"));
            double longitude = cursor.getDouble(cursor.getColumnIndex("longitude"));
            // Both coordinates exactly zero means unset, so the branch's location supplies them;
            // if that location is missing too, 0,0 is kept.
            if(longitude==0&&lat==0){
                Pair<Double, Double > latLong = getLatLong(cursor.getString(cursor.getColumnIndex("location_code")),mDatabase);
                b.setLatitude(latLong.first);
                b.setLongitude(latLong.second);
            }else{
                b.setLongitude(longitude);
                b.setLatitude(lat);
            }
            mBranch.add(b);
        }


        cursor.close();
        return mBranch;
    }
    /**
     * These match the loader's check: 1 selects unscheduled branches and 0 selects scheduled ones.
     */
    public static final int VIEW_TYPE_SCHEDULE = 0;
    public static final int VIEW_TYPE_UNSCHEDULED = 1;

    //BRANCHES NOT SCHEDULED FOR TODAY
    public List<BranchesObject> getUnScheduledBranches(){
        List<BranchesObject> mBranch = new ArrayList<>();
        // Selects every branch with no schedule row dated today, in no set order and without
        // paging.
        String query = "SELECT * FROM branches WHERE code NOT IN (SELECT branch_code FROM scheduled_branches WHERE scheduled_date = date('now','localtime'))";
        Cursor cursor = mDatabase.rawQuery(query,
                null);
        while (cursor.moveToNext()) {
            BranchesObject b = new BranchesObject();
            b.setBranchCode(cursor.getString(cursor.getColumnIndex("code")));
            b.setBranchName(cursor.getString(cursor.getColumnIndex("name")));
            double lat = cursor.getDouble(cursor.getColumnIndex("latitude"));
            double longitude = cursor.getDouble(cursor.getColumnIndex("longitude"));
            // Same zero-coordinate fallback as for the scheduled branches.
            if(longitude==0&&lat==0){
                Pair<Double, Double > latLong = getLatLong(cursor.getString(cursor.getColumnIndex("location_code")),mDatabase);
                b.setLatitude(latLong.first);
                b.setLongitude(latLong.second);
            }else{
                b.setLongitude(longitude);
                b.setLatitude(lat);
            }
            mBranch.add(b);
        }


        cursor.close();
        return mBranch;
    }

    /**
     * get latlong data for locations
     * @param locationCode location to look up
     * @param db database to read from
     * @return latitude and longitude, or 0.0 and 0.0 if the location is not found
     */
    public Pair<Double,Double> getLatLong(String locationCode, SQLiteDatabase db){
        // Starts as 0,0 so that a code with no matching location returns zeros instead of null.
        Pair<Double, Double> latLong = new Pair<Double, Double>(0.0,0.0);
        // LIMIT 1 keeps only the first match if a location code appears more than once.
        String query = "SELECT * FROM locations WHERE location_code =? LIMIT 1";

        Cursor cursor = db.rawQuery(query,
                new String[] {locationCode});

        if(cursor.moveToFirst()){
            double latitude = cursor.getDouble(cursor.getColumnIndex("latitude"));
            double longitude = cursor.getDouble(cursor.getColumnIndex("longitude"));
            latLong = new Pair<Double, Double>(latitude,longitude);
        }

        cursor.close();

        return latLong;
    }
}
