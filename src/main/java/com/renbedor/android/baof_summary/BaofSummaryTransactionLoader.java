/*
 * Loads one page of summary transactions off the main thread for a BaofSummaryMain screen, and
 * works out how many pages the date and branch filter spans. The constructor reads the date range
 * and shows the loading dialog. doInBackground fetches the page and stores the page count back on
 * the screen. onPostExecute then hands this task to the screen, which reads the rows through
 * getmTransactions.
 */
package com.renbedor.android.baof_summary;

import android.os.AsyncTask;

import java.util.List;

public class BaofSummaryTransactionLoader extends AsyncTask<String, List<?>, List<?>> {

    private BaofSummaryListener mListener;
    private BaofSummaryMain mBaofSummaryMain;
    private String dateFrom,dateTo;
    private List<BaofSummaryTransactionObject> mTransactions;


    public BaofSummaryTransactionLoader(BaofSummaryMain mBaofSummaryMain) {
        this.mBaofSummaryMain = mBaofSummaryMain;
        mListener = mBaofSummaryMain;
        dateFrom = mBaofSummaryMain.getDateFrom();
        dateTo = mBaofSummaryMain.getDateTo();
        mBaofSummaryMain.showLoadingDialog();
    }

    @Override
    protected List<?> doInBackground(String... strings) {
        // Stays empty when the screen has no visit object, and that same value goes to both the
        // row query and the count.
        String branchCode = "";
        if(mBaofSummaryMain.visitObjects != null){
            branchCode = mBaofSummaryMain.visitObjects.getBranchCode();
        }
        mTransactions = getBookingInfoTransactions(branchCode);
        int count = countAll(dateFrom,dateTo,branchCode);
        int total = totalPage(count,20);
        mBaofSummaryMain.setTotalPage(total);
        return mTransactions;
    }

    private int countAll(String dateFrom, String dateTo,String branchCode){
        BaofSummaryDbModelOfTransaction dbModel = new BaofSummaryDbModelOfTransaction();
        BaofSummaryDbModelOfTransaction.init(mBaofSummaryMain.getActivity());
        return dbModel.countAll(dateFrom, dateTo,branchCode);
    }

    private List<BaofSummaryTransactionObject> getBookingInfoTransactions(String branchCode) {
        BaofSummaryDbModelOfTransaction dbModel = new BaofSummaryDbModelOfTransaction();
        BaofSummaryDbModelOfTransaction.init(mBaofSummaryMain.getActivity());
        // Pages hold 20 rows and page numbers start at 1, so page 3 skips 40 rows.
        int offSet = (mBaofSummaryMain.getPageNumber() - 1) * 20;
        return dbModel.getAllTransactions(offSet, dateFrom, dateTo,branchCode);
    }

    @Override
    protected void onPostExecute(List<?> result) {
        mListener.onTransactionsLoaded(this);
    }

    public List<BaofSummaryTransactionObject> getmTransactions() {
        return mTransactions;
    }

    public interface BaofSummaryListener {
        void onTransactionsLoaded(BaofSummaryTransactionLoader task);
    }

    /**
     * Rounds up: 45 rows give 45/20 = 2 plus 1 for the remainder, so 3 pages; 40 rows give exactly
     * 2, and 0 rows give 0.
     */
    private int totalPage(int count,int limit){
        return (count/limit)+(count%20==0?0:1);
    }
}
