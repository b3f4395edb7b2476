/*
 * Loads the shelf-management list off the main thread while a blocking progress dialog is shown.
 * The dialog appears as soon as the loader is built. The first execute argument goes to DbModel.
 * On completion the dialog is dismissed and the list is handed to the listener.
 */
package com.renbedor.android.shelfmanagement;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import com.renbedor.android.R;
import com.renbedor.android.shelfmanagement.models.ShelfManagementModel;

import java.util.List;

public class ShelfManagementLoader extends AsyncTask<String, String, List<ShelfManagementModel>> {
    private Context mContext;
    private LoadCompleteListener mLoadCompleteListener;
    private ProgressDialog progressDialog;

    interface LoadCompleteListener {
        void onLoadComplete(List<ShelfManagementModel> datas);
    }

    public ShelfManagementLoader(Context context, LoadCompleteListener listener) {
        this.mLoadCompleteListener = listener;
        this.mContext = context;

        // The dialog is created and shown in the constructor, so the loader must be built on the
        // UI thread with a context that can host a dialog.
        progressDialog = new ProgressDialog(context);
        progressDialog.setCancelable(false);
        progressDialog.setIndeterminate(true);
        progressDialog.setMessage(context.getString(R.string.loading_please_wait));
        progressDialog.show();
    }

    @Override
    protected List<ShelfManagementModel> doInBackground(String... strings) {
        // Only the first argument is read, so execute must be given at least one string.
        return new DbModel(mContext).getShelfManagementList(strings[0]);
    }

    @Override
    protected void onPostExecute(List<ShelfManagementModel> shelfManagementModelList) {
        super.onPostExecute(shelfManagementModelList);
        // This runs on the main thread. The dialog is closed before the listener runs, so the
        // listener can open new UI without the spinner covering it.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }

        if (mLoadCompleteListener != null) {
            mLoadCompleteListener.onLoadComplete(shelfManagementModelList);
        }
    }
}
