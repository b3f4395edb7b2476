/*
 * Runs off the main thread and asks the transactions model for the 631 monthly average of every
 * unit of every product, for one account and branch. It then passes the same product list to the
 * callback on the main thread.
 */
package com.renbedor.android.vaof;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;

import com.renbedor.android.main.RenbedorDatabase;
import com.renbedor.android.util.Past631Util;

import java.util.List;

public class Vaof631MonthlySales extends AsyncTask<String, String, String> {

    /**
     * Static, so each new task replaces the handle that all instances share.
     */
    private static SQLiteDatabase mDb;
    private DbModelOfVanAccountTransactions dbModelOfVanAccountTransactions;

    private List<VaofProduct> mProducts;
    private Context mContext;
    private Vaof631CallBack mListener;

    public Vaof631MonthlySales(Context context, List<VaofProduct> products, Vaof631CallBack callback) {
        mContext = context;
        mProducts = products;
        mListener = callback;

        mDb = RenbedorDatabase.getInstance(context).getWritableDatabase();
        dbModelOfVanAccountTransactions = new DbModelOfVanAccountTransactions(mDb);
    }

    @Override
    protected String doInBackground(String... params) {
        // Expects the account code, then the branch code; a null becomes an empty string, but
        // fewer than two params throws.
        String accountCode = (params[0] != null) ? params[0] : "";
        String branchCode = (params[1] != null) ? params[1] : "";
        // Read once, so every product in this run uses the same choice of starting month.
        boolean startPreviousMonth = new Past631Util().startPreviousMonth(mContext);

        for (VaofProduct product : mProducts) {
            String productItemCode = product.itemCode;

            for (VaofProductUnitOfMeasure uom : product.uoms) {
                dbModelOfVanAccountTransactions.getVaof631MonthlyAve(uom, productItemCode, branchCode, accountCode, startPreviousMonth);
            }
        }
        return null;
    }

    @Override
    protected void onPostExecute(String s) {
        super.onPostExecute(s);

        if (mListener != null) {
            mListener.Vaof631CallBack(mProducts);
        }
    }
    interface Vaof631CallBack{
        void Vaof631CallBack(List<VaofProduct> products);
    }
}
