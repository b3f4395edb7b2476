/*
 * Builds the printable view and data for the selected transaction on a background thread, for a
 * Sunmi printer preview. The constructor prepares a full-width LinearLayout and a
 * DiscountController for the visit. doInBackground has the database model fill that layout and
 * return a map of printable data. onPostExecute then hands both to the Callback.
 */
package com.renbedor.android.baof_summary;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.view.View;
import android.widget.LinearLayout;

import com.renbedor.android.discounts.DiscountController;
import com.renbedor.android.main.Visit;

import java.util.HashMap;

public class BookingSummarySunmiPrintLoader extends AsyncTask<Void, Void,LinearLayout> {

    private BaofSummaryMain mBaofSummaryMain;
    private ProgressDialog mProgressDialog;
    private Callback mListener;
    private Context mContext;
    private LinearLayout mSunmiPrinterContentLayout;
    private HashMap<String, Object> mSunmiPrinterPrintableData;
    private DiscountController mDiscountController;

    protected BookingSummarySunmiPrintLoader(BaofSummaryMain baofSummaryMain, Callback listener, Context context, Visit visit) {
        mBaofSummaryMain = baofSummaryMain;
        mListener = listener;
        mContext = context;
        // Built with the visit passed in, so the discounts applied later come from that visit.
        mDiscountController = new DiscountController(context, visit);
        mSunmiPrinterContentLayout = new LinearLayout(mContext);
        mSunmiPrinterContentLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
    }

    @Override
    protected LinearLayout doInBackground(Void... voids) {
        SharedPreferences prefss=mContext.getSharedPreferences("renbedor", Context.MODE_PRIVATE);
        prefss.getString("printer_settings", "Default");
        BaofSummaryDbModelOfTransactionV2 dbModel = new BaofSummaryDbModelOfTransactionV2();
        BaofSummaryDbModelOfTransactionV2.init(mBaofSummaryMain.getActivity());
        // Fills mSunmiPrinterContentLayout in place and returns the data map; the same layout
        // object is returned below.
        mSunmiPrinterPrintableData = dbModel.getProductDataForPrintViewingForSunmi(mBaofSummaryMain.getContext(),
                mBaofSummaryMain.getmSelectedTransaction(),
                mSunmiPrinterContentLayout,
                0,
                false,
                mDiscountController.getAppliedProductDiscounts());
        return mSunmiPrinterContentLayout;
    }

    @Override
    protected void onPostExecute(LinearLayout result) {
        // With a null listener, the loaded map and layout are dropped.
        if(mListener != null){
            mListener.onSummaryLoaded(mSunmiPrinterPrintableData, result);
        }
    }

    interface Callback{
        void onSummaryLoaded(HashMap<String, Object> result, View view);
    }
}
