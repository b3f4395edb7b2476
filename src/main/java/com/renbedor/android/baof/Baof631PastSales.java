/*
 * Fills in past-sales data, last-order and last-trade values and back orders for each unit of
 * measure of each product on a background thread. It then returns the same list, changed in place,
 * through the callback. The constructor prepares BookingDbModelOfProduct and a repository over the
 * writable database on the calling thread. doInBackground walks every product and every unit, then
 * stores a quantity-conversion map on each product. onPostExecute runs on the UI thread and passes
 * mProducts to the listener if one is set.
 */
package com.renbedor.android.baof;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;

import com.renbedor.android.main.RenbedorDatabase;

import java.util.HashMap;
import java.util.List;

public class Baof631PastSales extends AsyncTask<String, String, String> {
    private List<BookingObjectOfProduct> mProducts;
    private BaofProductRepository baofProductRepository;
    private Context mContext;
    private Baof631CallBack mListener;
    private BookingDbModelOfProduct bookingObjectOfProduct;

    interface Baof631CallBack {
        void Baof631CallBack(List<BookingObjectOfProduct> products);
    }

    public Baof631PastSales(List<BookingObjectOfProduct> mProducts, Context context, Baof631CallBack mListener) {
        this.mProducts = mProducts;
        this.mListener = mListener;
        this.mContext = context;
        bookingObjectOfProduct = new BookingDbModelOfProduct();
        BookingDbModelOfProduct.init(mContext);
        SQLiteDatabase db = RenbedorDatabase.getInstance(mContext).getWritableDatabase();
        baofProductRepository = new BaofProductRepository(db);
    }

    @Override
    protected String doInBackground(String... strings) {
        // execute must get at least two arguments, a start and an end date; a null for either
        // becomes an empty string.
        String SalesFrom = strings[0] != null ? strings[0] : "";
        String SalesTo = strings[1] != null ? strings[1] : "";

        for (BookingObjectOfProduct bookingObjectOfProduc : mProducts) {
            String itemCode = bookingObjectOfProduc.itemCode;
            for (BookingObjectOfUom uom : bookingObjectOfProduc.uoms) {
                bookingObjectOfProduct.getBaof631PastSale(uom,itemCode, SalesTo, SalesFrom);
                baofProductRepository.setLastOrderLastTradeValues(uom);
                uom.backOrder = baofProductRepository.getBackOrder(uom.itemCode,uom.unitOfMeasure);
            }
            // The field is overwritten on every run, so a product with no units ends up with a
            // null map and not with a stale one.
            HashMap<String,Double> conversionQty = null;
            if (bookingObjectOfProduc.uoms.size() > 0)
                conversionQty = BookingDbModelOfProduct.convertQuantityToSelectedUom(bookingObjectOfProduc);
            bookingObjectOfProduc.convertedQuantityToSelectedUom = conversionQty;

        }
        return null;
    }

    @Override
    protected void onPostExecute(String s) {
        super.onPostExecute(s);
        {
            if (null != mListener) mListener.Baof631CallBack(mProducts);
        }
    }
}
