/*
 * Loads one page of a transaction's products for ICSummaryOfProduct in the background and blocks
 * the screen with a progress dialog meanwhile. It reads the page number from the activity, queries
 * 20 rows at that offset, counts every product of the transaction to set the total page count, and
 * then calls the listener. The listener reads the rows through getAllProducts.
 */
package com.renbedor.android.ic_summary;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import java.util.List;

public class ICTransactionProductsLoader extends AsyncTask<String, Void, List<ICSummaryObjectOfProductTransaction>> {

    Context mContext;
    ICSummaryOfProduct productMain;
    String uniqueCode;
    private ICProductLoadCompleteListener mListener;
    private ProgressDialog progressDialog;
    private List<ICSummaryObjectOfProductTransaction> transactions;

    interface ICProductLoadCompleteListener {
        void onICSTransactionProductLoaded(ICTransactionProductsLoader iCSTransactionProductsLoader);
    }

    public ICTransactionProductsLoader(ICSummaryOfProduct context, String uniqueCode) {
        // The database model gets the application context. The dialog gets the activity itself,
        // because a dialog needs an activity window.
        mContext = context.getApplicationContext();
        productMain = context;
        this.uniqueCode = uniqueCode;
        mListener = context;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();

        progressDialog = new ProgressDialog(productMain);
        progressDialog.setMessage("Loading... Please wait...");
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    @Override
    protected List<ICSummaryObjectOfProductTransaction> doInBackground(String... params) {

        transactions = getICProducts();
        return transactions;
    }

    @Override
    protected void onPostExecute(List<ICSummaryObjectOfProductTransaction> iCSTransactionList) {

        if (mListener != null) {
            // Called before the dialog is dismissed, so the table is filled while the screen is
            // still blocked.
            mListener.onICSTransactionProductLoaded(ICTransactionProductsLoader.this);
        }

        progressDialog.dismiss();
    }

    private List<ICSummaryObjectOfProductTransaction> getICProducts() {

        ICSummaryDbModelOfProduct iCSummaryDbModelOfProduct = new ICSummaryDbModelOfProduct(mContext);
        // Page 1 gives offset 0 and page 2 gives offset 20.
        int offset = (productMain.getPageNumber() - 1)*20;
        List<ICSummaryObjectOfProductTransaction> transactionList = iCSummaryDbModelOfProduct.getAllTransactioProducts(uniqueCode,"",offset);

        // Updates the activity's totalPage from the background thread, before onPostExecute syncs
        // the arrows.
        productMain.setTotalPage(totalPage(iCSummaryDbModelOfProduct.countAll(uniqueCode),20));
        return transactionList;
    }

    /**
     * Null until doInBackground has finished.
     */
    public List<ICSummaryObjectOfProductTransaction> getAllProducts() {
        return transactions;
    }

    private int totalPage(int count, int dataPerPage) {

        // 21 products give 1 + 1 = 2 pages, 20 give 1, and 0 give 0.
        return (count / dataPerPage) + ((count % 20 == 0) ? 0 : 1);
    }
}
