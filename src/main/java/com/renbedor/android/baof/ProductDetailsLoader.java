/*
 * Fills in per-unit sales details, unit conversions and converted quantities for a list of
 * products on a background thread. It changes the given product objects in place, then passes the
 * same list to the listener on the main thread. The four string parameters given to execute are
 * shared by every product and unit.
 */
package com.renbedor.android.baof;

import android.content.Context;
import android.os.AsyncTask;

import java.util.List;

import org.json.JSONException;

/**
 * Handle Product Details loading.
 */
public class ProductDetailsLoader extends AsyncTask<String, String, String> {

    private List<BookingObjectOfProduct> mProducts;
    private Context mContext;
    private ProductsDetailsLoadedListener mListener;

    /**
     * Initialize the data needed for loading details
     * @param context context
     * @param products list of products
     * @param listener Callback
     */
    public ProductDetailsLoader(Context context, List<BookingObjectOfProduct> products,
                                ProductsDetailsLoadedListener listener){
        mContext = context;
        mProducts = products;
        mListener = listener;
    }

    @Override
    protected String doInBackground(String... params) {

        // execute must get at least four values in this order: document type, order type, ship
        // method, remarks. A null entry becomes an empty string, but fewer than four entries
        // throws.
        String docType = params[0] != null ? params[0] : "";
        String orderType = params[1] != null ? params[1] : "";
        String shipMethod = params[2] != null ? params[2] : "";
        String remarks = params[3] != null ? params[3] : "";

        // Runs before the static queries below. The invoiced-mother flag is then read once and
        // reused for every unit of every product.
        BookingDbModelOfUom.init(mContext);

        boolean isInvoiceMotherEnabled = BookingDbModelOfUom.invoicedMotherAccountEnable();

        for (BookingObjectOfProduct product : mProducts) {
            product.selected = 0;

            String itemCode = product.itemCode;
            // A key missing from the map yields null, which is passed to putSalesDetails as is.
            String lastFirstVisitId = product.lastThreeVisitData.get("last_first_visit_id");
            String lastSecondVisitId = product.lastThreeVisitData.get("last_second_visit_id");
            String lastThirdVisitId = product.lastThreeVisitData.get("last_third_visit_id");

            for (BookingObjectOfUom uom : product.uoms){
                BookingDbModelOfUom.putSalesDetails(
                        uom, itemCode, docType, orderType, shipMethod,
                        lastFirstVisitId, lastSecondVisitId, lastThirdVisitId,
                        remarks, isInvoiceMotherEnabled);
            }

            //TODO We can put this on a separate thread?
            try {
                // Conversions are loaded only when not already present and the product has at
                // least one unit. A JSON error is printed, leaves them null, and the loop goes on
                // to the next step.
                if (product.uomConversions == null){
                    product.uomConversions = product.uoms.size() > 0 ?
                            BookingDbModelOfConversion.getUomConversions(mContext, product.itemCode) : null;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Computed after the conversions step; a product with no units gets null.
            product.convertedQuantityToSelectedUom = product.uoms.size() > 0 ?
                    BookingDbModelOfProduct.convertQuantityToSelectedUom(product) : null;
        }
        // The result string carries nothing; callers get the changed products through the
        // listener.
        return null;
    }

    @Override
    protected void onPostExecute(String s) {
        super.onPostExecute(s);
        if (mListener != null){
            mListener.onProductsDetailsLoaded(mProducts);
        }
    }

    /**
     * Called when the product details loading is done
     */
    interface ProductsDetailsLoadedListener{
        void onProductsDetailsLoaded(List<BookingObjectOfProduct> products);
    }
}
