/*
 * Runs a branch-list page query off the UI thread for BranchesMain, which is both its data source
 * and its listener. onPreExecute shows a modal progress dialog. doInBackground reads the page and
 * the total page count through BranchesDbModelV3. onPostExecute calls onBranchesLoaded, after
 * which the listener reads the rows through getAllBranches and the dialog is dismissed.
 */
package com.renbedor.android.branches;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import com.renbedor.android.schedules.SelectAssignedBranch;
import com.renbedor.android.schedules.model.BranchModel;

import java.util.ArrayList;
import java.util.List;

/**
 * This class is to run database query in background thread and return value of query to its {@link BranchesMain}
 * Actual Modeler is {@link BranchesDbModelV3}
 */

public class BranchesLoader extends AsyncTask<String, Void, List<BranchesObject>> {

    interface BranchesLoadCompleteListener {
        void onBranchesLoaded(BranchesLoader branchesLoader, boolean isSearched);
    }

    private BranchesLoadCompleteListener mListener;
    private Context context;
    List<BranchesObject> branches;
    BranchesMain branchesMain;
    String searchValue = "";
    boolean mReset;
    int filterBy = 0;

    protected BranchesLoader(BranchesMain branchesMain) {
        this.context = branchesMain.getContext();
        this.branchesMain = branchesMain;
        this.mListener = branchesMain;
        this.searchValue = branchesMain.searchValue;
    }

    /**
     * reset is passed to the listener as isSearched; the other constructor leaves it false and
     * takes the search text from BranchesMain.
     */
    protected BranchesLoader(BranchesMain branchesMain, String value, boolean reset) {
        this.context = branchesMain.getContext();
        this.branchesMain = branchesMain;
        this.mListener = branchesMain;
        this.searchValue = value;
        this.mReset = reset;
    }

    ProgressDialog progressDialog;
    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage("Loading...Please wait...");
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    @Override
    protected void onProgressUpdate(Void... values) {
        super.onProgressUpdate(values);
    }

    @Override
    protected List<BranchesObject> doInBackground(String... strings) {
        branches = getBranches();
        return branches;
    }

    @Override
    protected void onPostExecute(List<BranchesObject> result) {

        // The listener runs before the dialog is dismissed and reads the rows from this loader,
        // not from result.
        if (mListener != null) {
            mListener.onBranchesLoaded(BranchesLoader.this,mReset);
        }

        progressDialog.dismiss();
    }

    private List<BranchesObject> getBranches() {
        BranchesDbModelV3 dbModel = new BranchesDbModelV3(context);
        List<BranchesObject> branches = null;
        try {
            // Page numbers start at 1, so page 3 with a page size of 20 gives offset 40.
            int offSet = (branchesMain.getPageNumber() - 1) * BranchesConstant.PAGINATION_TRANSACTION_COUNT;
            branches = dbModel.getAllBranches(offSet, searchValue,BranchesConstant.currentView == 2 ? true : false);

            // Filtering applies to the fetched page only, while the total page count below comes
            // from the unfiltered count.
            if (branchesMain.selectedFilterBy != 0) {
                branches = new ArrayList<>(filteredBranches(branches));
            }

            branchesMain.setTotalPage(totalPage(dbModel.getCount(searchValue, (BranchesConstant.currentView == 2 ? true : false)), BranchesConstant.PAGINATION_TRANSACTION_COUNT));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return branches;
    }

    protected List<BranchesObject> getAllBranches() {
        return branches;
    }

    /**
     * Whole pages plus one for any leftover: 45 items at 20 per page give 2 + 1 = 3, and 40 items
     * give 2.
     */
    private int totalPage(int totalItems, int numOfTransactionsInOnePage) {
        int remainder = (totalItems % 20 == 0 ? 0 : 1);
        int quotient = (totalItems / numOfTransactionsInOnePage);
        return quotient + remainder;
    }

    private List<BranchesObject> filteredBranches(List<BranchesObject> branchesObjectList) {
        List<BranchesObject> branchesObjectList2 = new ArrayList<>();
        // Filter 2 keeps rows whose code matches no entry of branchesMain.branchModels, compared
        // ignoring case.
        if (branchesMain.selectedFilterBy == 2) {
            for (BranchesObject branchesObject : branchesObjectList) {

                boolean isInBranch = false;

                for (BranchModel branchModel : branchesMain.branchModels) {
                    if (branchModel.getBranchCode().equalsIgnoreCase(branchesObject.getBranchCode())) {
                        isInBranch = true;
                    }
                }

                if (!isInBranch) {
                    branchesObjectList2.add(branchesObject);
                }

            }
        } else if (branchesMain.selectedFilterBy == 1) {
            // Filter 1 ignores the fetched page and copies SelectAssignedBranch.branchList; any
            // other filter value gives an empty list.
            for (BranchesObject branchesObject : SelectAssignedBranch.branchList) {
                branchesObjectList2.add(branchesObject);
            }
        }

        return branchesObjectList2;
    }

}
