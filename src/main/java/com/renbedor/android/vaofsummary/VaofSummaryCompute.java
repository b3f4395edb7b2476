/*
 * Computes a branch's grand total, total discount and per-unit-of-measure totals in the
 * background, optionally limited by a date filter, and hands all three to a listener on the main
 * thread. doInBackground stores the results in fields instead of returning them, and onPostExecute
 * reads those fields. The task must therefore run through AsyncTask for the callback to see the
 * values. Filter type 0 selects the unfiltered queries.
 */
package com.renbedor.android.vaofsummary;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;

import com.renbedor.android.main.RenbedorDatabase;
import com.renbedor.android.vaof.DbModelOfVanAccountTransactions;
import com.renbedor.android.vaof.VanAccountTransaction;
import com.renbedor.android.vaofsummary.vaofsummary_of_sold_items.VAOFTotalUomObject;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class VaofSummaryCompute extends AsyncTask<String,Void,VanAccountTransaction[]> {
    private SQLiteDatabase mDatabase;
    private VaofSummaryComputeListener mListener;
    private String mDateFilter;
    private int mDateFilterType;
    private BigDecimal totalCompute = BigDecimal.ZERO;
    private BigDecimal totalDiscount = BigDecimal.ZERO;
    List<VAOFTotalUomObject> getTotalPerUom = new ArrayList<>();

    VaofSummaryCompute(Context context, VaofSummaryComputeListener listener, int filterType, String filterText) {
        this.mDatabase = RenbedorDatabase.getInstance(context).getReadableDatabase();
        this.mListener = listener;
        this.mDateFilterType = filterType;
        this.mDateFilter = filterText;
    }

    interface VaofSummaryComputeListener{
        void onGrandTotalSummaryCompute(BigDecimal result, List<VAOFTotalUomObject> getTotalPerUom, BigDecimal totalDiscount);
    }

    @Override
    protected VanAccountTransaction[] doInBackground(String... strings) {
        // The branch code must be the first execute argument; any further arguments are ignored.
        String branchCode = strings[0];
        DbModelOfVanAccountTransactions db = new DbModelOfVanAccountTransactions(mDatabase);
        VaofSummaryDbModel vaofSummaryDbModel = new VaofSummaryDbModel(mDatabase);
        // filter type 0 means no date filter
        if(this.mDateFilterType != 0) {
            totalCompute = db.getVaofSummaryHeaderFIlteredByDate(branchCode, this.mDateFilter, this.mDateFilterType);
            totalDiscount = db.getVaofSummaryTotalDiscountFilteredByDate(branchCode, this.mDateFilter, this.mDateFilterType);
        } else {
            totalCompute = db.getVaofSummaryHeader(branchCode);
            totalDiscount = db.getVaofSummaryTotalDiscount(branchCode);
        }
        // Queried the same way whatever the filter type, passing the filter text and type through
        // even when the type is 0.
        getTotalPerUom = vaofSummaryDbModel.getTolalUomCount(branchCode, this.mDateFilter, this.mDateFilterType);
        return null;
    }

    @Override
    protected void onPostExecute(VanAccountTransaction[] transactions){
        if(mListener != null){
            mListener.onGrandTotalSummaryCompute(totalCompute, getTotalPerUom, totalDiscount);
        }
    }
}
