/*
 * Reads the mileage_tracking table through a writable database handle opened once in the
 * constructor. The queries return plain values or MileageTrackingObject holders: readings from the
 * first row a query returns, the distinct plate numbers, and the latest end reading for one plate.
 * Most of these queries have no ORDER BY, so "first row" means whatever row SQLite yields first.
 * Each method opens and closes its own cursor, so the methods can be called in any order.
 */
package com.renbedor.android.expenses;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.renbedor.android.main.RenbedorDatabase;

public class MileageTrackingModel {

    private Context mContext;
    private SQLiteDatabase mDb;
    protected MileageTrackingModel(Context mContext) {
        this.mContext = mContext;
        mDb = RenbedorDatabase.getInstance(mContext).getWritableDatabase();
    }

    /**
     * Start and end are filled from the two helpers below. When the table has a row, the object is
     * replaced by a fresh one that carries only the first row's end minus start, so 1200.5 and
     * 1250.0 give 49.5. On an empty table the object keeps start 0.0, end 0.0 and the default
     * total of 0.0.
     */
    protected MileageTrackingObject getTotalKilometer() {
        MileageTrackingObject mileageTrackingObject= new MileageTrackingObject();
        mileageTrackingObject.setStartOfDayKm(getStartOfDay());
        mileageTrackingObject.setEndOfDayKm(getEndOfDay());
        Cursor cursor = mDb.rawQuery("SELECT end_of_day_kilometer - start_of_day_kilometer FROM mileage_tracking", null);
        Double totalKilometer;
        if(cursor.moveToFirst()) {
            totalKilometer= cursor.getDouble(0);
            mileageTrackingObject = new MileageTrackingObject();
            mileageTrackingObject.setTotalKilometer(totalKilometer);
        }
        cursor.close();
        return mileageTrackingObject;
    }

    /**
     * Returns 0.0 when the table is empty, otherwise the start reading of the first row returned.
     */
    Double getStartOfDay() {
        Cursor cursor = mDb.rawQuery("SELECT start_of_day_kilometer FROM mileage_tracking", null);
        Double startOfDay = 0.0;
        if(cursor.moveToFirst()) {
            startOfDay = cursor.getDouble(0);
        }
        cursor.close();
        return startOfDay;
    }

    /**
     * Returns 0.0 when the table is empty, otherwise the end reading of the first row returned.
     */
    Double getEndOfDay() {
        Cursor cursor = mDb.rawQuery("SELECT end_of_day_kilometer FROM mileage_tracking", null);
        Double endOfDay = 0.0;
        if(cursor.moveToFirst()) {
            endOfDay = cursor.getDouble(0);
        }
        cursor.close();
        return endOfDay;
    }

    protected MileageTrackingObject getMileageTrackingID() {
        return new MileageTrackingObject();
    }

    /**
     * GROUP BY yields one row per distinct plate, so rows ABC, ABC and XYZ give two entries. The
     * array is sized from getCount before the loop, and moveToNext starts from before the first
     * row, so each row fills exactly one slot.
     */
    public String[] getPlateNumber() {
        Cursor cursor = mDb.rawQuery("SELECT plate_number FROM mileage_tracking GROUP BY plate_number", null);
        String[] plateNumberArray = new String[cursor.getCount()];
        int index = 0;
        while (cursor.moveToNext()) {
            plateNumberArray[index] = cursor.getString(cursor.getColumnIndex("plate_number"));
            index++;
        }
        cursor.close();
        return plateNumberArray;
    }

    /**
     * Takes the latest row for the plate, by id, and returns its end reading in full. Returns
     * an empty string when the plate has no rows.
     */
    protected String getLastMilageReading(String plateNumber) {
        // The ? placeholder binds the plate as a value rather than as SQL text. Descending id
        // makes moveToFirst land on the newest row.
        Cursor cursor = mDb.rawQuery("SELECT * FROM mileage_tracking WHERE plate_number = ?  ORDER BY id DESC ", new String[]{plateNumber});
        String lastHistoryMileageReading = "";
        if (cursor.moveToFirst()) {
            int column = cursor.getColumnIndex("end_of_day_kilometer");
            // A number is read as one (its text would be cut to six digits); an end left empty stays empty.
            lastHistoryMileageReading = cursor.getType(column) == Cursor.FIELD_TYPE_FLOAT ? String.valueOf(cursor.getDouble(column)) : cursor.getString(column);
        }
        cursor.close();
        return lastHistoryMileageReading;
    }

}
