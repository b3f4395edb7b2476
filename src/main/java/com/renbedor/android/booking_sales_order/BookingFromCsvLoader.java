/*
 * Background task that runs the three database reads for the booking screen and returns the page
 * of forms and the grand total on the main thread. It reads its filters straight from the screen's
 * fields and writes mTotalPage back into that screen before returning. That way the page count is
 * set before onBookingLoaded syncs the arrows.
 */
package com.renbedor.android.booking_sales_order;

import android.os.AsyncTask;

import java.util.List;

public class BookingFromCsvLoader extends AsyncTask<Void, List<BookingFormObject>, List<BookingFormObject>> {
    interface OnBookingFormLoaded {
        void onBookingLoaded(List<BookingFormObject> list, double totalWithTax);
    }

    /**
     * Set in doInBackground and handed to the listener in onPostExecute.
     */
    private double mTotalTransaction;
    private BookingFromCSVMain mMainLayout;

    private OnBookingFormLoaded mListener;

    BookingFromCsvLoader(BookingFromCSVMain mainLayout) {

        // The same screen object is both the listener and the source of the filters.
        mListener = mainLayout;
        mMainLayout = mainLayout;
    }

    @Override
    protected List<BookingFormObject> doInBackground(Void... voids) {
        BookingFromCsvDbModel baofDM = new BookingFromCsvDbModel(mMainLayout.getContext());

        mTotalTransaction = baofDM.getTotalWithTax(mMainLayout.mDateFrom, mMainLayout.mDateTo, mMainLayout.mVisit);

        // offset of the first row of the current page, 20 rows per page
        int page = (mMainLayout.mPageNumber - 1) * 20;
        mMainLayout.mTotalPage = baofDM.getPageCount(mMainLayout.mDateFrom, mMainLayout.mDateTo, mMainLayout.mVisit);

        return baofDM.getAllTransaction(page, mMainLayout.mDateFrom, mMainLayout.mDateTo, mMainLayout.mVisit);
    }

    @Override
    protected void onPostExecute(List<BookingFormObject> bookingFormObjects) {
        super.onPostExecute(bookingFormObjects);

        // The listener is only set from the constructor.
        if (mListener != null) {
            mListener.onBookingLoaded(bookingFormObjects, mTotalTransaction);
        }
    }
}
