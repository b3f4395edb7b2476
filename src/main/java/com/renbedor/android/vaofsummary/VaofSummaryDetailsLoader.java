/*
 * Runs supplyTransactionDetails on each transaction of an array on a background thread, using a
 * writable database handle, and returns the same array object it received. Only the first array
 * passed to execute is read; an empty array comes back unchanged.
 */
package com.renbedor.android.vaofsummary;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.util.Log;

import com.renbedor.android.main.RenbedorDatabase;
import com.renbedor.android.vaof.DbModelOfVanAccountTransactions;
import com.renbedor.android.vaof.VanAccountTransaction;

public class VaofSummaryDetailsLoader extends AsyncTask<VanAccountTransaction[], Void, VanAccountTransaction[]> {
    private SQLiteDatabase mDatabase;

    public VaofSummaryDetailsLoader(Context context){
        mDatabase = RenbedorDatabase.getInstance(context).getWritableDatabase();
    }

    @Override
    protected VanAccountTransaction[] doInBackground(VanAccountTransaction[]... vanAccountTransactions) {
        VanAccountTransaction[] transactionArray = vanAccountTransactions[0];
        DbModelOfVanAccountTransactions model = new DbModelOfVanAccountTransactions(mDatabase);
        for(VanAccountTransaction transaction : transactionArray) {
            model.supplyTransactionDetails(transaction);
        }
        return transactionArray;
    }

    @Override
    protected void onPostExecute(VanAccountTransaction[] transactions) {
        super.onPostExecute(transactions);
        Log.v("PAO","PAO");
    }
}
