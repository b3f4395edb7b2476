/*
 * Fills in the details of one receivable on a background thread while a progress dialog that
 * cannot be cancelled is shown. The same object that was passed in is handed to the listener on
 * the UI thread once the database work ends. setListener has to be called before the task
 * finishes, or the result is dropped.
 */
package com.renbedor.android.var;

import android.app.ProgressDialog;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;

import com.renbedor.android.main.RenbedorDatabase;

class VarDetailsLoader extends AsyncTask<VanAccountReceivable, String, VanAccountReceivable> {
    private SQLiteDatabase mDatabase;
    private Context mContext;
    private ProgressDialog mLoadingDialog;
    private Callback mListener;

    public VarDetailsLoader(Context context) {
        mDatabase = RenbedorDatabase.getInstance(context).getWritableDatabase();
        mContext = context;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        mLoadingDialog = new ProgressDialog(mContext);
        mLoadingDialog.setIndeterminate(true);
        mLoadingDialog.setCancelable(false);
        mLoadingDialog.setMessage("Loading Van Account Transaction Details...");
        mLoadingDialog.show();
    }

    @Override
    protected VanAccountReceivable doInBackground(VanAccountReceivable... vanAccountReceivable) {
        // Only the first argument is used.
        VanAccountReceivable var = vanAccountReceivable[0];
        DbModelOfVanAccountReceivable dbModel = new DbModelOfVanAccountReceivable(mDatabase);
        // The details are loaded onto var itself, and that same reference is what the listener
        // receives.
        dbModel.setupVaofDetails(var);
        return var;
    }

    @Override
    protected void onPostExecute(VanAccountReceivable var) {
        super.onPostExecute(var);
        // The dialog is closed before the listener runs, so the listener can open its own UI.
        mLoadingDialog.dismiss();
        if (mListener != null) {
            mListener.onVarDetailsLoaded(var);
        }
    }

    public void setListener(Callback listener) {
        this.mListener = listener;
    }

    public interface Callback {
        void onVarDetailsLoaded(VanAccountReceivable var);
    }
}
