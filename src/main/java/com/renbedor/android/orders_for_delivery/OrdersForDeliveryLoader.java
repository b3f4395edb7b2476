/*
 * Loads one page of orders for delivery in the background and reports back to the
 * OrdersForDeliveryMain that created it, which is also its listener. The constructor takes the
 * date range and shows the loading dialog. doInBackground picks the branch code from the current
 * visit, fetches the page for the main's page number, counts all matching rows and stores the page
 * total on the main. onPostExecute then passes the loader itself to onTransactionLoad, which can
 * read the page through getmTransactions.
 */
package com.renbedor.android.orders_for_delivery;

import android.os.AsyncTask;

import java.util.List;

public class OrdersForDeliveryLoader extends AsyncTask<String, List<?>, List<?>> {

    private List<OrdersForDeliveryObject> mTransactions;
    private OrdersForDeliveryMain mOrdersForDeliveryMain;
    private OrdersForDeliveryListener mListener;


    private String dateFrom, dateTo;

    public OrdersForDeliveryLoader(OrdersForDeliveryMain mOrdersForDeliveryMain) {
        this.mOrdersForDeliveryMain = mOrdersForDeliveryMain;
        // This assignment compiles only because OrdersForDeliveryMain implements
        // OrdersForDeliveryListener.
        this.mListener = mOrdersForDeliveryMain;

        // The dates are read once here, so a range changed after construction needs a new loader.
        dateFrom = mOrdersForDeliveryMain.getDateFrom();
        dateTo = mOrdersForDeliveryMain.getDateTo();

        mOrdersForDeliveryMain.showLoadingDialog();
    }

    @Override
    protected List<?> doInBackground(String... strings) {

        String strCode;
        if (mOrdersForDeliveryMain.visitObjects != null) {
            strCode = mOrdersForDeliveryMain.visitObjects.getBranchCode();
        } else {
            strCode = "";
        }
        // get the transactions of the current page
        mTransactions = getOrdersForDeliveryTransactions(strCode);


        // pagination Count all record of table
        int transactionCounter = countAll(dateFrom, dateTo, strCode);
        int totalPage = totalPage(transactionCounter, OrdersForDeliveryConstants.PAGINATION_TRANSACTION_COUNT);
        mOrdersForDeliveryMain.setTotalPage(totalPage);

        return mTransactions;
    }

    private int countAll(String dateFrom, String dateTo, String strCode) {
        OrdersForDeliveryDbModelOfTransaction modelOfTransaction = new OrdersForDeliveryDbModelOfTransaction();
        modelOfTransaction.init(mOrdersForDeliveryMain.getActivity());
        return modelOfTransaction.countAll(dateFrom, dateTo, strCode);
    }

    private List<OrdersForDeliveryObject> getOrdersForDeliveryTransactions(String strCode) {
        OrdersForDeliveryDbModelOfTransaction modelOfTransaction = new OrdersForDeliveryDbModelOfTransaction();
        modelOfTransaction.init(mOrdersForDeliveryMain.getActivity());
        // Converts the 1-based page number to a row offset: page 1 gives 0 and page 3 gives 40.
        int page = (mOrdersForDeliveryMain.getPageNumber() - 1) * OrdersForDeliveryConstants.PAGINATION_TRANSACTION_COUNT;
        return modelOfTransaction.getAllTransactions(page, dateFrom, dateTo, strCode);
    }

    @Override
    protected void onPostExecute(List<?> lists) {
        mListener.onTransactionLoad(this);
    }

    public List<OrdersForDeliveryObject> getmTransactions() {
        return mTransactions;
    }

    interface OrdersForDeliveryListener {
        void onTransactionLoad(OrdersForDeliveryLoader loader);
    }

    /**
     * Ceiling division: 45 rows at 20 per page gives 2 remainder 5, so 3 pages; 40 rows gives
     * exactly 2; 0 rows gives 0.
     */
    private int totalPage(int transactionCounter, int totalTransaction) {
        int count = transactionCounter / totalTransaction;
        return count + (transactionCounter % totalTransaction == 0 ? 0 : 1);
    }
}
