/*
 * Loads the temporary booking items used for deals and discounts checking on a background thread.
 * onPostExecute then hands the list to the Callback on the main thread.
 */
package com.renbedor.android.baof;

import android.content.Context;
import android.os.AsyncTask;

import java.util.List;

public class DealsDiscountLoader extends AsyncTask<Void, List<BookingDbModelOfItemTemp.BookingDealsProduct>,
        List<BookingDbModelOfItemTemp.BookingDealsProduct>>{

    private Context mContext;
    private Callback mListener;

    interface Callback{
        void onDiscountLoaded(List<BookingDbModelOfItemTemp.BookingDealsProduct> discountItems);
    }

    /**
     * Protected, so only code in this package or a subclass can create the loader.
     */
    protected DealsDiscountLoader(Context context, Callback listener){
        mContext = context;
        mListener = listener;
    }

    @Override
    protected List<BookingDbModelOfItemTemp.BookingDealsProduct> doInBackground(Void... params) {
        return new BookingDbModelOfItemTemp(mContext).getAllTempItemsForDealsAndDiscountsChecking();
    }

    @Override
    protected void onPostExecute(List<BookingDbModelOfItemTemp.BookingDealsProduct> bookingDealsProducts) {
        super.onPostExecute(bookingDealsProducts);
        // With no listener, the loaded list is dropped.
        if (mListener != null){
            mListener.onDiscountLoaded(bookingDealsProducts);
        }
    }
}
