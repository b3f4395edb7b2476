/*
 * Loads one page of receivables, filtered by account and search text, on a background thread while
 * a progress dialog that cannot be cancelled is shown. It also fetches a count, which
 * onPostExecute delivers to the listener with the page.
 */
package com.renbedor.android.var;

import android.app.ProgressDialog;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;

import com.renbedor.android.main.RenbedorDatabase;

public class VarLoader extends AsyncTask<String, Void, VanAccountReceivable[]> {
    private Context mContext;
    private ProgressDialog mLoadingDialog;
    private SQLiteDatabase mDatabase;
    /**
     * Written on the background thread and read in onPostExecute, which AsyncTask runs after
     * doInBackground returns.
     */
    private int totalPage = 0;
    private VarLoadCompleteListener mListener;

    public VarLoader(Context context, VarLoadCompleteListener listener) {
        mContext = context;
        mDatabase = RenbedorDatabase.getInstance(context).getReadableDatabase();
        mListener = listener;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        mLoadingDialog = new ProgressDialog(mContext);
        mLoadingDialog.setIndeterminate(true);
        mLoadingDialog.setCancelable(false);
        mLoadingDialog.setMessage("Loading Van Account Receivables...");
        mLoadingDialog.show();
    }

    @Override
    protected VanAccountReceivable[] doInBackground(String... strings) {
        // Expects four strings in this order: account code, account type, search text and a
        // 1-based page number, which must parse as an int.
        String accountCode = strings[0];
        String accountType = strings[1];
        String searchValue = strings[2];
        int page = Integer.parseInt(strings[3]);
        int limit = 20;
        // Pages hold 20 rows each, so page 1 gives offset 0 and page 3 gives offset 40.
        int offset = (page - 1) * limit;
        DbModelOfVanAccountReceivable dbModel = new DbModelOfVanAccountReceivable(mDatabase);
        totalPage = dbModel.getCount(accountCode, accountType, searchValue, offset);
        return dbModel.getVanAccountReceivables(accountCode, accountType, searchValue, offset, true);

    }

    @Override
    protected void onPostExecute(VanAccountReceivable[] vanAccountReceivables) {
        mLoadingDialog.dismiss();
        if (mListener != null) {
            mListener.onVarLoaded(vanAccountReceivables, totalPage);
        }
    }


    public interface VarLoadCompleteListener {
        void onVarLoaded(VanAccountReceivable[] transactions, int totalPage);
    }
}
