/*
 * Loads one 100-row page of branches off the main thread for the scheduled-branch dialog. The
 * constructor turns the page number into a row offset. doInBackground reports the total page count
 * to the dialog, then runs the paged, searched query. onPostExecute hands the list to the
 * listener. Branches whose coordinates are both zero take them from their location instead.
 */
package com.renbedor.android.visit_schedule_google_map;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.util.Pair;

import com.renbedor.android.branches.BranchesObject;
import com.renbedor.android.main.RenbedorDatabase;

import java.util.ArrayList;
import java.util.List;

public class ScheduledBranchListLoader extends AsyncTask<Void,Void,List<BranchesObject>> {
    private ScheduledBranchDialog mDialog;
    private BranchLoadListener mListener;
    private SQLiteDatabase mDb;
    private ScheduledDBModel schedDbModel;
    /**
     * This is the row offset used in LIMIT; page 3 gives (3 - 1) * 100 = 200.
     */
    private int mStartingIndex = 0;
    private int viewType;
    private String mSearchInformation = "";


    public interface BranchLoadListener {
        void onLoadComplete(List<BranchesObject> results);
    }


    public ScheduledBranchListLoader(ScheduledBranchDialog dialog, BranchLoadListener listener,
                                     int pageNumber,String search, int viewType){
        mDialog = dialog;
        mListener = listener;

        // Opens a readable database through the dialog's activity, so the dialog must be attached
        // whenever a loader is built.
        mDb = RenbedorDatabase.getInstance(mDialog.getActivity()).getReadableDatabase();
        mStartingIndex = (pageNumber - 1) * 100;
        mSearchInformation = search;
        schedDbModel = new ScheduledDBModel();
        this.viewType = viewType;
    }

    @Override
    protected List<BranchesObject> doInBackground(Void... params) {
        return getScheduledBranches(mStartingIndex);
    }

    @Override
    protected void onPostExecute(List<BranchesObject> branches) {
        mListener.onLoadComplete(branches);
    }
    /*
    Get BRANCHES SCHEDULED/ UNSCHEDULED DEPENDING ON VIEW TYPE
     */
    private List<BranchesObject> getScheduledBranches(int startIndex){
        List<BranchesObject> mBranch = new ArrayList<>();
        // A viewType of 1 excludes branches scheduled today; any other value keeps only those
        // branches.
        String notInOrIn = (viewType==1)?" NOT IN ":" IN ";

        // The search term is bound twice as a %term% pattern that matches code or name. The offset
        // and page size are concatenated numbers, giving for example LIMIT 200, 100 for page 3.
        String query = "SELECT * FROM branches WHERE code"+notInOrIn+"" +
                "(SELECT branch_code FROM scheduled_branches WHERE scheduled_date = date('now','localtime')) AND " +
                "(code LIKE ? OR name LIKE ?) " +
                "ORDER BY name " +
                "LIMIT " + startIndex + ", 100";
        String subQuery = "(SELECT branch_code FROM scheduled_branches WHERE scheduled_date = date('now','localtime'))";
        //TO GET TOTAL PAGES
        mDialog.setTotalPage(totalPage(notInOrIn,subQuery));

        Cursor cursor = mDb.rawQuery(query, new String[]{"%" + mSearchInformation + "%", "%" + mSearchInformation + "%"});

        // Checking isCancelled on each row lets a replaced search stop reading early; its partial
        // list is then never delivered.
        while (cursor.moveToNext() && !isCancelled()) {
            BranchesObject b = new BranchesObject();
            b.setBranchCode(cursor.getString(cursor.getColumnIndex("code")));
            b.setBranchName(cursor.getString(cursor.getColumnIndex("name")));
            double lat = cursor.getDouble(cursor.getColumnIndex("latitude"));
            double longitude = cursor.getDouble(cursor.getColumnIndex("longitude"));
            // Coordinates of exactly 0,0 are treated as missing, so the branch's location_code is
            // looked up; an unknown location also yields 0,0.
            if(longitude==0&&lat==0){
                Pair<Double, Double > latLong = schedDbModel.getLatLong(cursor.getString(cursor.getColumnIndex("location_code")),mDb);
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
    /*
    TOTAL PAGE FOR PAGINATION
     */
    private int totalPage(String notInOrIn,String subQuery){
        int page;
        String query = "SELECT * FROM branches WHERE code"+notInOrIn+""+subQuery;
        String queryTotal = "SELECT COUNT(*) FROM (" + query + ") WHERE code LIKE ? OR name LIKE ? ";

        Cursor cursor = mDb.rawQuery(queryTotal,new String[] {"%" + mSearchInformation + "%", "%" + mSearchInformation + "%"});
        cursor.moveToFirst();
        int size = cursor.getInt(0);

        // Rounds up: 250 rows give 250 / 100 = 2, plus 1 for the remainder of 50, so 3 pages; 0
        // rows give 0 pages.
        page= size/100 + ((size%100!=0)?1:0);

        cursor.close();
        return page;
    }

}
