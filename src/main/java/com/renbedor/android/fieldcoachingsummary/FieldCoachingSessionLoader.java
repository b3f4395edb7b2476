/*
 * Reads field coaching sessions from the local SQLite database on a background thread and returns
 * them to a FCSessionLoadCompleteListener. execute takes two strings, the start date and then the
 * end date; an empty end date drops the date filter and loads every session. A non-cancelable
 * loading dialog covers the query, and onPostExecute dismisses it and delivers mList unless the
 * host activity is finishing or destroyed. mList is built in doInBackground and read in
 * onPostExecute, which uses the field instead of its parameter; both point to the same list.
 */
package com.renbedor.android.fieldcoachingsummary;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;

import com.renbedor.android.R;
import com.renbedor.android.field_coaching.objects.FieldCoachingFinalizingObject;
import com.renbedor.android.main.RenbedorDatabase;
import com.renbedor.android.util.RenbedorLoadingDialog;

import java.util.ArrayList;
import java.util.List;

public class FieldCoachingSessionLoader extends AsyncTask<String,List<?>,List<?>> {

    private Context mContext;
    private List<FieldCoachingFinalizingObject> mList;
    private FCSessionLoadCompleteListener mListener;
    private RenbedorLoadingDialog mLoadingDialog;

    public interface FCSessionLoadCompleteListener{
        void onSessionsLoaded(List<FieldCoachingFinalizingObject> obsList);
    }

    public FieldCoachingSessionLoader(Context context, FCSessionLoadCompleteListener listener){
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

        String dateFrom = params[0];
        String dateTo = params[1];

        prepareList(dateFrom, dateTo);
        return mList;
    }

    private void prepareList(String dateFrom, String dateTo) {

        String query =  "SELECT session_system_id,account_id,account_code,account_name," +
                "branch_id,branch_code,branch_name,leader_user_id,leader_user_name," +
                "leader_full_name,member_user_id,member_user_name,member_full_name," +
                "session_started,session_stopped" +
                " FROM field_coaching_sessions";

        // The filter compares only the date part of session_started and is inclusive at both ends,
        // so a session from any time on the end date is included.
        query += dateTo.equals("") ? "" : " WHERE DATE(session_started) >= ? AND DATE(session_started) <= ?";

        SQLiteDatabase db = RenbedorDatabase.getInstance(mContext).getReadableDatabase();
        // Bind arguments are passed only when the WHERE clause was appended, so the placeholder
        // count always matches the arguments.
        Cursor cur = db.rawQuery(query,dateTo.equals("") ? null : new String[]{dateFrom,dateTo});

        // A fresh list is built on each run, so a query with no rows leaves it empty, not null.
        mList = new ArrayList<>();
        if(cur.moveToFirst()){
            do {

                FieldCoachingFinalizingObject obj = new FieldCoachingFinalizingObject();

                // Column indexes follow the SELECT order above, with index 13 for session_started
                // and 14 for session_stopped. Reordering the query means renumbering these calls.
                obj.setSessionId(cur.getString(0));
                obj.setAccountId(cur.getString(1));
                obj.setAccountCode(cur.getString(2));
                obj.setAccountName(cur.getString(3));
                obj.setBranchId(cur.getString(4));
                obj.setBranchCode(cur.getString(5));
                obj.setBranchName(cur.getString(6));
                obj.setLeaderUserId(cur.getString(7));
                obj.setLeaderUserName(cur.getString(8));
                obj.setLeaderFullName(cur.getString(9));
                obj.setMemberUserId(cur.getString(10));
                obj.setMemberUserName(cur.getString(11));
                obj.setMemberFullName(cur.getString(12));
                obj.setSessionStarted(cur.getString(13));
                obj.setSessionEnd(cur.getString(14));

                mList.add(obj);

            }while (cur.moveToNext());
        }

        cur.close();
    }

    @Override
    protected void onPostExecute(List<?> s) {
        // When the context is a finishing or destroyed activity, the method returns early: the
        // dialog is left as is and the listener is not called. Any other context always gets the
        // callback.
        if (mContext instanceof Activity
                && (((Activity) mContext).isFinishing() || ((Activity) mContext).isDestroyed())) {
            return;
        }
        dismissLoadingDialog();
        mListener.onSessionsLoaded(mList);
    }

    private void showLoadingDialog(){
        // A new task has no dialog yet, so the first call always builds one. The first branch only
        // reshows an existing dialog that is hidden.
        if(mLoadingDialog !=null && !mLoadingDialog.isShowing()){
            mLoadingDialog.show();
        }else{
            mLoadingDialog = new RenbedorLoadingDialog(mContext);
            mLoadingDialog.setMessage(mContext.getString(R.string.loading_please_wait));
            mLoadingDialog.setCancelable(false);
            mLoadingDialog.show();
        }
    }

    private void dismissLoadingDialog(){
        // Guarded so that a missing or already hidden dialog is skipped.
        if(mLoadingDialog!=null && mLoadingDialog.isShowing()){
            mLoadingDialog.dismiss();
        }
    }

}
