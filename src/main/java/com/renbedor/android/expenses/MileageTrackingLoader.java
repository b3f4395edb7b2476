/*
 * Loads every row of the mileage_tracking table off the main thread and hands the resulting list
 * to the activity that created the task. The constructor stores that one activity as both the
 * context and the listener. onPreExecute shows a progress dialog. doInBackground maps each row,
 * newest id first, into a MileageTrackingObject. onPostExecute passes the list to the listener and
 * then dismisses the dialog.
 */
package com.renbedor.android.expenses;

import android.app.ProgressDialog;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;

import com.renbedor.android.main.RenbedorDatabase;

import java.util.ArrayList;
import java.util.List;

public class MileageTrackingLoader extends AsyncTask<List<MileageTrackingObject>, String, List<MileageTrackingObject>> {

    /**
     * Receives the loaded list. It is assigned from the activity, so MileageTrackingListActivity
     * must implement OnLoadComplete for the constructor to compile.
     */
    private OnLoadComplete mListener;
    private Context mContext;
    /**
     * Created in onPreExecute and dismissed in onPostExecute, so it stays null until the task has
     * started.
     */
    private ProgressDialog mDialog;
    private MileageTrackingListActivity mileageTrackingListActivity;

    public MileageTrackingLoader(MileageTrackingListActivity mileageTrackingListActivity) {
        this.mileageTrackingListActivity = mileageTrackingListActivity;
        mContext = mileageTrackingListActivity;
        mListener = mileageTrackingListActivity;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        mDialog = ProgressDialog.show(mContext, "", "Loading... Please wait...");
    }

    @Override
    protected List<MileageTrackingObject> doInBackground(List<MileageTrackingObject>... lists) {
        List<MileageTrackingObject> mileageTrackingObjectList = new ArrayList<>();
        SQLiteDatabase db = RenbedorDatabase.getInstance(mContext).getWritableDatabase();
        // Descending id puts the newest record first. On an empty table moveToFirst returns false
        // and an empty list is returned.
        Cursor cursor = db.rawQuery("SELECT * FROM mileage_tracking ORDER BY id DESC", null);
        if (cursor.moveToFirst()) {
            do {
                MileageTrackingObject mileageTrackingObject = new MileageTrackingObject();
                // Columns are looked up by name, so these strings must match the table's column
                // names exactly.
                mileageTrackingObject.setMileageUniqueID(cursor.getString(cursor.getColumnIndex("mileage_unique_id")));
                mileageTrackingObject.setTotalKilometer(cursor.getDouble(cursor.getColumnIndex("total_kilometer")));
                mileageTrackingObject.setStartOfDayKm(cursor.getDouble(cursor.getColumnIndex("start_of_day_kilometer")));
                mileageTrackingObject.setStartDate(cursor.getString(cursor.getColumnIndex("start_date")));
                mileageTrackingObject.setEndOfDayKm(cursor.getDouble(cursor.getColumnIndex("end_of_day_kilometer")));
                mileageTrackingObject.setEndDate(cursor.getString(cursor.getColumnIndex("end_date")));
                mileageTrackingObject.setPlateNumber(cursor.getString(cursor.getColumnIndex("plate_number")));
                mileageTrackingObjectList.add(mileageTrackingObject);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return mileageTrackingObjectList;
    }

    @Override
    protected void onPostExecute(List<MileageTrackingObject> listCursor) {
        super.onPostExecute(listCursor);
        // Without a listener the list is dropped, but the dialog below is still dismissed.
        if (mListener != null) {
            mListener.onLoadComplete(listCursor);
        }
        // Dismissing after the callback keeps the dialog on screen while the listener handles the
        // list.
        mDialog.dismiss();
    }

    /**
     * Called from onPostExecute, so implementations run on the UI thread.
     */
    public interface OnLoadComplete {
        void onLoadComplete(List<MileageTrackingObject> mileageTrackingList);
    }
}
