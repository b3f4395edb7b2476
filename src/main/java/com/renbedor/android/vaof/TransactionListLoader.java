/*
 * Reads the not-yet-uploaded transactions for one branch code on a background thread. It then
 * hands the resulting array to the listener on the main thread. The database handle is obtained in
 * the constructor, which runs on the caller's thread.
 */
package com.renbedor.android.vaof;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;

import com.renbedor.android.main.RenbedorDatabase;

public class TransactionListLoader extends AsyncTask<String, Void, VanAccountTransaction[]> {
	
	private SQLiteDatabase mDatabase;
	private TransactionListLoaderListener mListener;
	
	public TransactionListLoader(Context context, TransactionListLoaderListener listener) {
		mDatabase = RenbedorDatabase.getInstance(context).getReadableDatabase();
		mListener = listener;
	}

	@Override
	protected VanAccountTransaction[] doInBackground(String... params) {
		// Only the first parameter is used, so execute must be given at least one branch code.
		String branchCode = params[0];
		DbModelOfVanAccountTransactions vanAccountTransactions = new DbModelOfVanAccountTransactions(mDatabase);
		return vanAccountTransactions.getTransactionsDetailsOnlyNotUploaded(branchCode);
	}

	@Override
	protected void onPostExecute(VanAccountTransaction[] vanAccountTransactions) {
		// With no listener, the loaded result is dropped.
		if(mListener != null) {
			mListener.onTransactionsLoaded(vanAccountTransactions);
		}
	}
	
	public interface TransactionListLoaderListener {
		void onTransactionsLoaded(VanAccountTransaction[] transactions);
	}
}
