/*
 * Runs the website query off the main thread and hands the resulting list to WebsiteMain. The
 * constructor opens the shared database and takes WebsiteMain as the listener. doInBackground
 * builds the SQL and copies each row into a WebsiteObject, and onPostExecute delivers the list on
 * the main thread. Passing a null Visit lists every currently valid website, while a Visit filters
 * by its account code.
 */
package com.renbedor.android.contents.contents_website;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;

import com.renbedor.android.main.RenbedorDatabase;
import com.renbedor.android.main.Visit;

import java.util.ArrayList;
import java.util.List;

/**
 * Name : WebsiteLoader
 * Purpose : this class is to query the website on the DB
 * Usage :  called from WebsiteMain to fill the adapter
 *
 */
public class WebsiteLoader extends AsyncTask<String, List<WebsiteObject>, List<WebsiteObject>> {
    private final String TAG = this.getClass().getSimpleName();

    private OnLoadComplete mListener;
    private WebsiteMain mWebsiteMain;
    private SQLiteDatabase mDatabase;
    private Visit mVisit;

    interface OnLoadComplete
    {
        void onLoadComplete(List<WebsiteObject> objects);
    }


    protected WebsiteLoader(WebsiteMain websiteMain, Visit visitInfo)
    {
        mWebsiteMain = websiteMain;
        RenbedorDatabase dbOpenHelper = RenbedorDatabase.getInstance(mWebsiteMain.getContext());
        mDatabase = dbOpenHelper.getWritableDatabase();
        mListener = mWebsiteMain;
        mVisit = visitInfo;
    }

    @Override
    protected List<WebsiteObject> doInBackground(String... strings)
    {
        List<WebsiteObject> callBackWebsiteList = new ArrayList<>();
        String[] selectionArguments = null;
        // Keeps a row when today's date lies between validity_start and validity_end, or when
        // validity_start is null or empty, in which case validity_end is ignored. date('now')
        // carries no time, so it compares as midnight: a validity_end of today at 10:00 still
        // passes.
        String mainSelection  =   " (( strftime('%Y-%m-%dT%H:%M:%S',validity_start ) <= strftime('%Y-%m-%dT%H:%M:%S', date('now'))  " +
                "AND strftime('%Y-%m-%dT%H:%M:%S',validity_end ) >= strftime('%Y-%m-%dT%H:%M:%S', date('now'))) " +
                "OR (validity_start IS NULL OR validity_start == '' ))";
        // Rows with a null or empty position sort after all others, then the rest by position
        // ascending, so positions 2, null, 1 come out as 1, 2, null.
        String orderBy  =   " GROUP BY name ORDER BY  CASE WHEN position IS NULL OR position = '' THEN 1 ELSE 0 END, position ASC";
        String selection ="SELECT * FROM  websites WHERE " + mainSelection + orderBy;
        if(mVisit != null)
        {
            selectionArguments = new String[]{mVisit.getAccountCode()};
            // Unions websites assigned to the visit's account code with websites marked
            // non_user_assignment = 0. UNION drops rows repeated in both halves, and the outer
            // select keeps only the columns read below plus position for ordering.
            selection = "SELECT online_id,name,url,position FROM (SELECT websites.* FROM  websites LEFT JOIN content_account_assignment "+
                    "ON content_account_assignment.content_id = websites.online_id "+
                    "WHERE  account_code = ?  AND " + mainSelection + " GROUP BY name UNION " +
                    " SELECT websites.* FROM  websites LEFT JOIN content_account_assignment "+
                    "ON content_account_assignment.content_id = websites.online_id "+
                    "WHERE non_user_assignment = 0  AND " + mainSelection + " GROUP BY name) ORDER BY  CASE WHEN position IS NULL OR position = '' THEN 1 ELSE 0 END, position ASC";
        }
        Cursor cursor = mDatabase.rawQuery(selection,selectionArguments);
        // An empty result skips the loop and returns an empty list, which WebsiteMain shows as the
        // empty message.
        if(cursor.moveToFirst())
        {
            do{
                WebsiteObject websiteCallBack = new WebsiteObject();
                websiteCallBack.onlineId = cursor.getInt(cursor.getColumnIndex("online_id"));
                websiteCallBack.websiteName = cursor.getString(cursor.getColumnIndex("name"));
                websiteCallBack.websiteUrl = cursor.getString(cursor.getColumnIndex("url"));
                callBackWebsiteList.add(websiteCallBack);
            }while (cursor.moveToNext());
        }
        cursor.close();

        return callBackWebsiteList;
    }

    @Override
    protected void onPostExecute(List<WebsiteObject> objects) {
        super.onPostExecute(objects);
        if(mListener != null)
        {
            mListener.onLoadComplete(objects);
        }

    }


}
