/*
 * Runs the database copy of all suggested loads into requested quantities on a background thread,
 * then calls the listener's onCopyComplete on the main thread.
 */
package com.renbedor.android.stocktransferrequest;

import android.content.Context;
import android.os.AsyncTask;

import org.json.JSONException;

public class STRSuggestedLoadCopier extends AsyncTask<String,String,String> {

    Context mContext;
    private boolean mIsSmallest;
    private boolean mIsOverwrite;
    private CopyingCompleteListener mListener;

    interface CopyingCompleteListener{
        void onCopyComplete();
    }

    STRSuggestedLoadCopier(Context context, boolean isSmallest, boolean isOverwrite, CopyingCompleteListener listener){
        this.mContext = context;
        this.mIsSmallest = isSmallest;
        this.mIsOverwrite = isOverwrite;
        this.mListener = listener;
    }

    @Override
    protected String doInBackground(String... arg0) {

        STRDbModelOfSuggestedLoad dbModelOfSuggestedLoad = new STRDbModelOfSuggestedLoad(mContext);
        try {
            // A JSONException is only printed; onPostExecute still calls the listener, so the
            // caller sees a completed copy either way.
            dbModelOfSuggestedLoad.copyAllSuggestedLoadToRequestedQuantity(mIsSmallest, mIsOverwrite);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        
        return null;
    }

    @Override
    protected void onPostExecute(String stringJson) {
        super.onPostExecute(stringJson);
        // mListener must be non-null, or this throws on the main thread.
        mListener.onCopyComplete();
    }
}
