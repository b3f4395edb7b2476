/*
 * Loads every operational-process summary row stored for one session, off the main thread, and
 * hands the rows as a list to a listener on the main thread. onPreExecute shows a non-cancelable
 * loading dialog. doInBackground queries the local SQLite table by the session id given as the
 * first execute argument and maps each row into an FCSOperationalProcessInfoObject. onPostExecute
 * dismisses the dialog and then delivers the list, which is held in a field written in the
 * background and read after completion.
 */
package com.renbedor.android.fieldcoachingsummary.session.op;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;

import com.renbedor.android.R;
import com.renbedor.android.main.RenbedorDatabase;
import com.renbedor.android.util.RenbedorLoadingDialog;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * The listener receives the typed mList field rather than the wildcard result parameter; both
 * refer to the same list.
 */
public class FCSOperationalProcessInfoLoader extends AsyncTask<String, List<?>, List<?>> {
	
	/**
	 * Called once, on the main thread, when loading completes.
	 */
	private FCSessionLoadCompleteListener mListener;
	private List<FCSOperationalProcessInfoObject> mList;
    private Context mContext;
    /**
     * Created on first show and reused when it exists but is hidden.
     */
    private RenbedorLoadingDialog mLoadingDialog;
	
	public interface FCSessionLoadCompleteListener{
		void onSessionsLoaded(List<FCSOperationalProcessInfoObject> list);
	}
	
	public FCSOperationalProcessInfoLoader(Context context,FCSessionLoadCompleteListener listener){
		mListener = listener;
        mContext = context;
	}
	
	@Override
	protected void onPreExecute() {
		super.onPreExecute();
        showLoadingDialog();
    }

	@Override
	protected List<?> doInBackground(String... params) {
    	// Only params[0] is read, so execute must be given at least one argument or this throws
    	// ArrayIndexOutOfBoundsException.
    	prepareList(params[0]);
		return mList;
	}

    private void prepareList(String sessionSystemId){
    	SQLiteDatabase db = RenbedorDatabase.getInstance(mContext).getReadableDatabase();
    	String query = "SELECT session_system_id,operational_process_id,name,type,total_score,max_score,account_id,account_name,branch_id," +
    			"branch_name,visit_number,created,is_uploaded "+
    				"FROM field_coaching_operational_process_info WHERE session_system_id= ?";
    	// The session id is bound as a query argument, not concatenated into the SQL text.
    	Cursor cursor = db.rawQuery(query,new String[]{sessionSystemId});
    	// A fresh list is made on each run, so a session with no rows yields an empty list, never
    	// null.
    	mList = new ArrayList<>();
    	if (cursor.moveToFirst()) {
    		do {
    			FCSOperationalProcessInfoObject model = new FCSOperationalProcessInfoObject();
    			
    			model.setSessionId(cursor.getString(0));                          	// session systemId
    			model.setOnlineId(cursor.getString(1));								// Operational Process id
    			model.setName(cursor.getString(2));                           		// Operational Process name
    			model.setType(cursor.getInt(3));                              		// Operational Process type
    			// Scores are stored as text and parsed exactly into BigDecimal; a NULL or
    			// non-numeric column makes the constructor throw, which ends the background work.
    			model.setTotalScore(new BigDecimal(cursor.getString(4)));         	// Total Score
    			model.setMaxScore(new BigDecimal(cursor.getString(5)));           	// Max Score
    			model.setAccountId(cursor.getString(6));                          	// Account id
                model.setAccountName(cursor.getString(7));				            // Account name
    			model.setBranchId(cursor.getString(8));                             // Branch Id
                model.setBranchName(cursor.getString(9));							// Branch Name
    			model.setVisitNumber(cursor.getString(10));                         // Visit Number
    			model.setCreated(cursor.getString(11));                             // Created Date
    			model.setIsUploaded(cursor.getInt(12));                             // Is Uploaded
    			
    			mList.add(model);
    		} while (cursor.moveToNext());
    	}
    	// Only the cursor is closed; the database handle obtained above is left open.
    	cursor.close();
    }
    
    @Override
    protected void onPostExecute(List<?> result) {
    	dismissLoadingDialog();
    	mListener.onSessionsLoaded(mList);
    }
    
    private void showLoadingDialog(){
    	// A hidden existing dialog is shown again; otherwise, whether none exists yet or one is
    	// already showing, a new dialog is built.
    	if (mLoadingDialog != null && !mLoadingDialog.isShowing()){
    		mLoadingDialog.show();
    	}else{
            mLoadingDialog = new RenbedorLoadingDialog(mContext);
    		mLoadingDialog.setMessage(mContext.getString(R.string.loading_please_wait));
    		mLoadingDialog.setCancelable(false);
    		mLoadingDialog.show();
    	}
    }
    
    private void dismissLoadingDialog(){
    	// The guard skips dismiss when no dialog was created or it is already gone.
    	if (mLoadingDialog != null && mLoadingDialog.isShowing()){
    		mLoadingDialog.dismiss();
    	}
    }
}
