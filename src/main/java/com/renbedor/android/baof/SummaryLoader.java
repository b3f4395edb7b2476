/*
 * Builds the order summary for printing off the UI thread and reports it through Callback.
 * doInBackground reads the saved printer setting. For the SUNMI POST-V1S setting it fills the
 * layout made in the constructor, keeps the returned data map in mSunmiPrinterPrintableData and
 * returns the layout; otherwise it returns the map from getProductToBePrintV3. onPostExecute tells
 * the two apart with instanceof View and passes either the map and the layout, or the map and
 * null, to the listener.
 */
package com.renbedor.android.baof;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.util.HashMap;

public class SummaryLoader extends AsyncTask<Void, Void, Object> {

    BookingMain mBookingMain;
    private ProgressDialog mProgressDialog;
    private SummaryLoader.Callback mListener;
    private Context mContext;
    private LinearLayout mSunmiPrinterContentLayout;
    private HashMap<String, Object> mSunmiPrinterPrintableData;

    protected SummaryLoader(BookingMain bookingMain, SummaryLoader.Callback listener, Context context) {
        this.mListener = listener;
        this.mBookingMain = bookingMain;
        mContext = context;
        // Built here and later filled by the Sunmi query; its width matches the parent and its
        // height wraps the content.
        mSunmiPrinterContentLayout = new LinearLayout(context);
        final LinearLayout.LayoutParams item =
                new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mSunmiPrinterContentLayout.setLayoutParams(item);
    }

    @Override
    protected void onPreExecute() {
    }

    @Override
    protected Object doInBackground(Void... voids) {
        SharedPreferences preferences = mContext.getSharedPreferences("renbedor", Context.MODE_PRIVATE);
        // With no saved value this yields "Default", which takes the generic path.
        String printer = preferences.getString("printer_settings", "Default");
        BookingDbModelOfItemTemp bookingDbModelOfItemTemp = new BookingDbModelOfItemTemp(mContext);

        // The Sunmi printer renders the summary into a layout; other printers get the data map
        if (printer.equals("SUNMI POST-V1S")) {
            mSunmiPrinterPrintableData = bookingDbModelOfItemTemp.getProductDataForPrintViewingForSunmi(
                    mBookingMain.getContext(),
                    mSunmiPrinterContentLayout,
                    mBookingMain.mOrderProtection,
                    false,
                    mBookingMain.mDiscountController.getAppliedProductDiscounts(),
                    mBookingMain.visitObjectsMain);
            return mSunmiPrinterContentLayout;
        }

        return bookingDbModelOfItemTemp.getProductToBePrintV3(
                mBookingMain.mOrderProtection,
                mBookingMain.mDiscountController.getAppliedProductDiscounts(),
                mContext,
                mBookingMain.sourceWarehouse,
                mBookingMain.mDiscountController.getAppliedMixedDiscount(),
                mBookingMain);
    }

    @Override
    protected void onPostExecute(Object o) {
        if (o instanceof View) {
            if (mListener != null) mListener.onSummaryLoaded(mSunmiPrinterPrintableData, (View) o);
        } else {
            // Any result that is not a View is cast to a map, so the generic query must return a
            // HashMap<String, Object>.
            HashMap<String, Object> summary = (HashMap<String, Object>) o;
            if (mListener != null) mListener.onSummaryLoaded(summary, null);
        }
    }

    private void dismissProgressDialog() {
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
            mProgressDialog = null;
        }
    }

    /**
     * contentLayout is null on the generic path, and a null listener simply drops the result.
     */
    interface Callback {
        void onSummaryLoaded(HashMap<String, Object> summary, View contentLayout);
    }
}
