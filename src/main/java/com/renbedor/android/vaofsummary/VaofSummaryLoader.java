/*
 * Loads one page of a branch's van account transactions in the background, with or without a date
 * filter, and reports the page together with the page count to a listener on the main thread. The
 * page number chosen by the caller sets the row offset. The matching row count sets the page
 * count, which replaces any count passed to the constructor.
 */
package com.renbedor.android.vaofsummary;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;

import com.renbedor.android.main.RenbedorDatabase;
import com.renbedor.android.vaof.DbModelOfVanAccountTransactions;
import com.renbedor.android.vaof.VanAccountTransaction;

public class VaofSummaryLoader extends AsyncTask<String,Void,VanAccountTransaction[]> {
    /**
     * Rows per page; used both for the offset and for the page count.
     */
    public static int PAGINATION_CONSTANT = 10;
    private SQLiteDatabase mDatabase;
    private VaofSummaryLoaderListener mListener;
    private String mDateFilter;
    private int mDateFilterType;
    private int pageNumber = 1;
    private int totalPage = 0;

    VaofSummaryLoader(Context context, VaofSummaryLoaderListener listener, int filterType, String filterText, int pageNumber, int totalPage) {
        this.mDatabase = RenbedorDatabase.getInstance(context).getReadableDatabase();
        this.mListener = listener;
        this.mDateFilterType = filterType;
        this.mDateFilter = filterText;
        this.pageNumber = pageNumber;
        this.totalPage = totalPage;
    }

    interface VaofSummaryLoaderListener{
        void onTransactionsLoaded(VanAccountTransaction[] result, int totalPage);
    }

    @Override
    protected VanAccountTransaction[] doInBackground(String... strings) {
        String branchCode = strings[0];
        // Pages are 1-based: page 3 starts at row (3-1)*10 = 20.
        int startBoundary = (pageNumber-1) * PAGINATION_CONSTANT;
        DbModelOfVanAccountTransactions db = new DbModelOfVanAccountTransactions(mDatabase);
        // filter type 0 means no date filter
        if(this.mDateFilterType == 0)  {
            int length = db.getTransactionsCount(branchCode);
            totalPage = totalPage(length);
            return db.getTransactions2(branchCode,startBoundary,true);
        }
        else {
            int length = db.getTransactionsFilterByDateCount(branchCode, this.mDateFilter, this.mDateFilterType);
            totalPage = totalPage(length);
            return db.getTransactionsFilterByDate2(branchCode, this.mDateFilter, this.mDateFilterType, startBoundary, true);
        }
    }

    @Override
    protected void onPostExecute(VanAccountTransaction[] transactions){
        // totalPage here is the value computed in doInBackground.
        if(mListener != null){
            mListener.onTransactionsLoaded(transactions, totalPage);
        }
    }

    private int totalPage(int totalOfData){
        // Ceiling division: 25 rows give 2 + 1 = 3 pages, 20 rows give 2, and 0 rows give 0.
        return (totalOfData / PAGINATION_CONSTANT) + (totalOfData % PAGINATION_CONSTANT == 0 ? 0 : 1);
    }
}
