/*
 * Loads deals from the local database on a background thread and hands them to a listener on the
 * main thread. With no parameters it returns the full list; with a page number and search text it
 * first publishes the total count, then returns that page. A null visit selects the admin queries,
 * and any other visit selects queries filtered for that visit.
 */
package com.renbedor.android.deals;

import android.content.Context;
import android.os.AsyncTask;

import com.renbedor.android.main.Visit;

import java.util.List;

public class DealsLoader extends AsyncTask<String, Integer, List<Deal>> {

    private DealsLoadCompleteListener mListener;
    private DbModelOfDeals mDbModelOfDeals;

    private Visit mVisitInfo;

    interface DealsLoadCompleteListener {
        void onPageCount(int page);
        void onDealsLoaded(List<Deal> deals);
    }

    public DealsLoader(Context context, Visit visit) {
        mVisitInfo = visit;
        mDbModelOfDeals = new DbModelOfDeals(context, visit);
    }

    public void setLoadCompleteListener(DealsLoadCompleteListener listener) {
        mListener = listener;
    }

    @Override
    protected void onProgressUpdate(Integer... value) {
        if (mListener != null) {
            mListener.onPageCount(value[0]);
        }
    }

    @Override
    protected List<Deal> doInBackground(String... params) {
        List<Deal> deals = null;

        if (params.length == 0) {
            if (mVisitInfo == null) {
                // admin mode
                deals = mDbModelOfDeals.adminGetAllDealsFromDatabase();
            } else {
                deals = mDbModelOfDeals.getAllDealsFromDatabaseFiltered(mVisitInfo);
            }
        } else {
            int pageCount = Integer.parseInt(params[0]);
            String _search = params[1];
            if (mVisitInfo == null) {
                // admin mode
                publishProgress(mDbModelOfDeals.adminGetDealsFromDatabaseCount(_search));
                deals = mDbModelOfDeals.adminGetDealsFromDatabase(pageCount, _search);
            } else {
                publishProgress(mDbModelOfDeals.getDealsFromDatabaseFilteredCount(_search, mVisitInfo));
                deals = mDbModelOfDeals.getDealsFromDatabaseFiltered(pageCount, _search, mVisitInfo);
            }
        }

        return deals;
    }

    @Override
    protected void onPostExecute(List<Deal> deals) {
        if (mListener != null) {
            mListener.onDealsLoaded(deals);
        }
    }
}
