/*
 * Reads expense types and saved collections from the database off the main thread and reports both
 * to a LoaderListener. doInBackground publishes the types as progress and then returns the
 * collections, so the types reach the listener on the main thread before the collections.
 * setLoaderListener has to be called before execute.
 */
package com.renbedor.android.crr;

import android.content.Context;
import android.os.AsyncTask;

import java.util.ArrayList;

public class CollectionsRemittanceLoader extends AsyncTask<Void, String[], ArrayList<CollectionRemittanceObject>> {

    private Context mContext;
    private LoaderListener mListener;

    public CollectionsRemittanceLoader(Context context) {
        mContext = context;
    }

    public void setLoaderListener(LoaderListener listener) {
        mListener = listener;
    }


    @Override
    protected ArrayList<CollectionRemittanceObject> doInBackground(Void... voids) {
        publishProgress(DbModelOfCollectionsRemittance.getExpenseTypes(mContext));
        return DbModelOfCollectionsRemittance.getSavedCollectionRemittanceObjects(mContext);
    }

    @Override
    protected void onProgressUpdate(String[]... values) {
        // values holds the single array passed to publishProgress.
        mListener.expenseTypesLoaded(values[0]);
    }

    @Override
    protected void onPostExecute(ArrayList<CollectionRemittanceObject> collections) {
        // With no listener set, the loaded list is dropped.
        if(mListener != null)
            mListener.collectionsLoaded(collections);
    }

    public interface LoaderListener {
        void collectionsLoaded(ArrayList<CollectionRemittanceObject> collections);

        void expenseTypesLoaded(String[] types);
    }
}
