/*
 * Loads one page of pictures off the main thread for TakePictureMain and shows a modal progress
 * dialog while it runs. The search state (page, search value, column and visit) is read from the
 * main layout when the background work starts, not when the task is built. Results go to the main
 * layout through OnLoadComplete, together with the reset flag given at construction.
 */
package com.renbedor.android.take_picture;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import java.util.List;

public class TakePictureLoader extends AsyncTask<String,List<TakePictureObject>,List<TakePictureObject> > {
    private final String TAG = getClass().getSimpleName();
    private ProgressDialog mDialog;
    private Context mContext;
    private boolean mReset;
    private OnLoadComplete mListener;
    private TakePictureMain mMainLayout;
    interface OnLoadComplete{
        void onLoadComplete(List<TakePictureObject> pictures, boolean reset);
    }

    protected TakePictureLoader(TakePictureMain main, boolean reset){
        this.mContext = main.getContext();
        this.mReset = reset;
        this.mMainLayout = main;
        // The main layout is both the data source and the listener, so it must implement
        // OnLoadComplete.
        mListener = main;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        mDialog = ProgressDialog.show(mContext,"","Loading...Please wait...");
    }

    @Override
    protected List<TakePictureObject> doInBackground(String... strings) {
        // Converts the 1-based page to a row offset, so page 1 gives 0 and page 2 gives 20,
        // matching the page size of 20 in the query.
        int offset = (mMainLayout.pageNumber - 1) * 20;
        TakePictureDbModel model = new TakePictureDbModel(mContext);
        return model.getAllPictures(offset,mMainLayout.searchValue,mMainLayout.columnName,mMainLayout.mVisit);

    }

    @Override
    protected void onPostExecute(List<TakePictureObject> takePictureObjects) {
        super.onPostExecute(takePictureObjects);
        if(mListener != null){
            mListener.onLoadComplete(takePictureObjects,mReset);
        }
        // Dismissed after the listener runs, so the dialog stays up while the results are applied.
        mDialog.dismiss();
    }
}
