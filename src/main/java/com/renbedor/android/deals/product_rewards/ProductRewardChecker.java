/*
 * Finds which product reward deals the current order qualifies for, running the database work on a
 * background AsyncTask. Every run reloads all deals, adds the value of each order line to each
 * deal's running purchase total, and keeps the deals whose total reaches their minimum purchase.
 * The result is handed to the Callback on the main thread. checkIfDealStillExist lets callers test
 * whether an earlier chosen deal is still in the result.
 */
package com.renbedor.android.deals.product_rewards;

import android.content.Context;
import android.os.AsyncTask;

import com.renbedor.android.baof.BookingDbModelOfItemTemp;
import com.renbedor.android.deals.product_rewards.model.ProductDeal;
import com.renbedor.android.deals.product_rewards.model.ProductDealBrandCondition;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class ProductRewardChecker {

    private DbModelOfProductRewards dbModel;
    /**
     * Optional; if it is unset when the task finishes, the result is dropped.
     */
    private Callback mListener;

    public ProductRewardChecker(Context context) {
        dbModel = new DbModelOfProductRewards(context);
    }

    public void setListener(Callback mListener) {
        this.mListener = mListener;
    }

    /**
     * Returns at once; the result arrives later through the listener, so call setListener before
     * this.
     */
    public void checkForValidProductRewards(List<BookingDbModelOfItemTemp.BookingDealsProduct> products) {
        ProductRewardCheckerTask task = new ProductRewardCheckerTask(products);
        task.execute();
    }

    private class ProductRewardCheckerTask extends AsyncTask<Void, Void, List<ProductDeal>> {

        private List<BookingDbModelOfItemTemp.BookingDealsProduct> mProducts;

        ProductRewardCheckerTask(List<BookingDbModelOfItemTemp.BookingDealsProduct> products) {
            mProducts = products;
        }

        @Override
        protected List<ProductDeal> doInBackground(Void... voids) {
            // Fresh deal objects on each run keep the running totals from carrying over between
            // checks.
            List<ProductDeal> deals = dbModel.getAllProductDeal();
            List<ProductDeal> resultedDeal = new ArrayList<>();

            // The outer loop is over order lines, so a deal can cross its minimum partway through.
            // It still gets every later line's amount added, because the list holds the same
            // object.
            for (BookingDbModelOfItemTemp.BookingDealsProduct product : mProducts) {
                for (ProductDeal deal : deals) {
                        // A value of 2 limits the deal to matching brands. For example, with
                        // minimum 500, a matching line of 100 x 3 adds 300 and the deal is not yet
                        // met, then a matching line of 150 x 2 brings it to 600 and the deal
                        // qualifies.
                        if (deal.conditionApply == 2) {
                            deal.currentOrderPurchased = deal.currentOrderPurchased.add(getAmount(deal, product));
                        } else {
                            BigDecimal amount = product.priceWithTax.multiply(new BigDecimal(product.quantity));
                            deal.currentOrderPurchased = deal.currentOrderPurchased.add(amount);
                        }

                        // Reaching the minimum exactly counts as qualifying.
                        if (deal.currentOrderPurchased.compareTo(deal.minimumPurchased) >= 0) {
                            // The same deal can pass the check again on later lines, so it is
                            // removed before it is added. This keeps one entry per deal and moves
                            // it to the end of the list.
                            resultedDeal.remove(deal);
                            resultedDeal.add(deal);
                        }

                }
            }

            return resultedDeal;
        }

        /**
         * Gives the line's price with tax times its quantity if the line's brand matches any
         * condition brand name, ignoring case, and zero otherwise.
         */
        private BigDecimal getAmount(ProductDeal deal, BookingDbModelOfItemTemp.BookingDealsProduct product) {
            for (ProductDealBrandCondition brand : deal.brandConditions) {
                if (brand.brandName.equalsIgnoreCase(product.brand)) {
                    return product.priceWithTax.multiply(new BigDecimal(product.quantity));
                }
            }

            return BigDecimal.ZERO;
        }

        @Override
        protected void onPostExecute(List<ProductDeal> productDeals) {
            super.onPostExecute(productDeals);
            if (mListener != null)
                mListener.onProductRewardChecked(productDeals);
        }
    }


    /**
     * Matches on onlineId only, so a deal counts as still present even if its other fields
     * changed.
     */
    public boolean checkIfDealStillExist(List<ProductDeal> productDeals, int productDealId) {
        for (ProductDeal productDeal : productDeals) {
            if (productDeal.onlineId == productDealId)
                return true;
        }

        return false;
    }

    public interface Callback {
        void onProductRewardChecked(List<ProductDeal> deals);
    }
}
