/*
 * Builds an alert dialog that lists, per sync function, its latest status and its last start and
 * end times from the sync_function_logs table, with a ReSync button for failed ones. The
 * constructor opens the database and runs init, which loads the rows through getAllSyncLogs. That
 * query also fills failedSync as a side effect, and doReSync later sends that same list to
 * SyncService. The inner adapter binds one SyncLogsObject per row, and nothing is queried again
 * while the dialog is open.
 */
package com.renbedor.android.main;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.renbedor.android.R;
import com.google.android.material.snackbar.Snackbar;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SyncLogsPopup extends AlertDialog.Builder {

    private Context mContext;
    Activity mActivity;
    SQLiteDatabase mDb;
    /**
     * Holds a SyncDataType for each log row whose latest status is not successful, in query order;
     * an entry is null when no enum value matches the row's name. Only getAllSyncLogs adds to it,
     * once, from the constructor.
     */
    ArrayList<SyncDataType> failedSync = new ArrayList<>();

    public SyncLogsPopup(Activity context) {
        super(context);
        mContext = context;
        mActivity = context;
        mDb = RenbedorDatabase.getInstance(context).getWritableDatabase();
        init();
    }
    private void init(){
        setTitle("Sync Status");
        SyncLogsAdapter adapter = new SyncLogsAdapter(mContext, getAllSyncLogs());
        RecyclerView recyclerView = new RecyclerView(mContext);
        RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT);
        recyclerView.setLayoutParams(params);
        // Margins go on the same params object the view already holds, so they still apply when
        // the view is laid out.
        params.setMargins(10,0,10,0);
        recyclerView.setAdapter(adapter);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.addItemDecoration(new DividerItemDecoration(mActivity, DividerItemDecoration.VERTICAL));
        setView(recyclerView);
        // A null listener just dismisses the dialog.
        setPositiveButton("Close", null);
        setNegativeButton("ReSync", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                doReSync();
            }
        });
    }
    private class SyncLogsAdapter extends RecyclerView.Adapter<SyncLogsAdapter.MyViewHolder> {

        Context context;
        List<SyncLogsObject> syncDatas;

        protected SyncLogsAdapter(Context context, List<SyncLogsObject> datas) {
            this.context = context;
            this.syncDatas = datas;
        }

        @NonNull
        @Override
        public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_sync_logs, parent, false);
            return new MyViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
            final SyncLogsObject sync = syncDatas.get(position);
            holder.mFunctionName.setText(sync.FunctionName);
            // The colour comes from the font tag, rendered through fromHtml.
            holder.mSyncStatus.setText(sync.isSuccess ? fromHtml("Sync Status: <font color = 'green'>Success</font>") : fromHtml("Sync Status: <font color = 'red'  >Failed </font>"));
            // Shows only the last start time and the last end time for this function, one per
            // line.
            holder.mSyncTimes.setText(getLastElement(sync.deviceTimeStartSync) + "\n" + getLastElement(sync.deviceTimeEndSync));
        }

        @Override
        public int getItemCount() {
            return syncDatas.size();
        }

        /**
         * Returns the text after the last "::"; for example "08:00::09:15" gives "09:15", a string
         * without "::" comes back whole, and null gives an empty string.
         */
        private String getLastElement(String theString) {
            if (theString == null)
                return "";
            String[] splitString = theString.split("::");
            return splitString[splitString.length - 1];
        }

        public class MyViewHolder extends RecyclerView.ViewHolder {
            protected TextView mFunctionName, mSyncStatus, mSyncTimes;

            public MyViewHolder(View itemView) {
                super(itemView);
                mFunctionName = itemView.findViewById(R.id.text_function_name);
                mSyncStatus = itemView.findViewById(R.id.text_sync_status);
                mSyncTimes = itemView.findViewById(R.id.text_sync_times);
            }
        }

    }

    private List<SyncLogsObject> getAllSyncLogs() {
        List<SyncLogsObject> values = new ArrayList<>();
        Cursor cursor = null;
        try {
            // GROUP BY name gives one row per function. GROUP_CONCAT joins every start and end
            // time for that name with "::", for example "08:00::09:15". MAX(id) makes SQLite take
            // is_successful and message from the latest row of the group.
            cursor = mDb.rawQuery("SELECT name,is_successful,message,MAX(id) as last_id,GROUP_CONCAT(sync_started,'::') as sync_started," +
                    "GROUP_CONCAT(sync_ended,'::') as sync_ended FROM sync_function_logs Group by name ORDER BY id", null);
            // An empty table makes moveToFirst false, so the method returns an empty list and
            // failedSync stays empty.
            if (cursor.moveToFirst()) {
                do {
                    SyncLogsObject sync = new SyncLogsObject();
                    sync.FunctionName = cursor.getString(cursor.getColumnIndex("name"));
                    sync.isSuccess = cursor.getInt(cursor.getColumnIndex("is_successful")) == 1;
                    sync.deviceTimeStartSync = cursor.getString(cursor.getColumnIndex("sync_started"));
                    sync.deviceTimeEndSync = cursor.getString(cursor.getColumnIndex("sync_ended"));
                    sync.errorMessage = cursor.getString(cursor.getColumnIndex("message"));
                    // Failed rows are also mapped back to a SyncDataType by name, so ReSync can
                    // request only those.
                    if(cursor.getInt(cursor.getColumnIndex("is_successful")) != 1){
                        failedSync.add(failedData(cursor.getString(cursor.getColumnIndex("name"))));
                    }
                    values.add(sync);
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null)
                cursor.close();
        }
        return values;
    }

    private class SyncLogsObject {
        protected String FunctionName;
        protected boolean isSuccess;
        protected String deviceTimeStartSync;
        protected String deviceTimeEndSync;
        protected String errorMessage;
    }

    /**
     * API 24 and later take the legacy-mode flag; older releases use the one-argument form.
     */
    public static Spanned fromHtml(String html) {
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
            return Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY);
        else
            return Html.fromHtml(html);
    }

    private void doReSync() {

        // With nothing failed, or when getAllSyncLogs found no rows, only a snackbar is shown; the
        // snackbar needs a fragment_container view in the host activity.
        if(failedSync.size() == 0) {
            Snackbar.make(mActivity.findViewById(R.id.fragment_container), "No Failed Function to Sync", Snackbar.LENGTH_LONG).show();
            return;
        }
        ConnectivityManager connMgr = (ConnectivityManager)
                mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();

        boolean isConnected = false;
        // A network that is still connecting counts as connected here.
        if (networkInfo != null && networkInfo.isConnectedOrConnecting())
            isConnected = true;

        if(isConnected){
            Intent intent = new Intent(mActivity, SyncService.class);
            // cancel_flag false and the failed list go to SyncService as extras; the list travels
            // as a Serializable ArrayList.
            intent.putExtra("cancel_flag", false);
            intent.putExtra("failed_items", failedSync);
            mContext.startService(intent);
        }else{
            Snackbar.make(mActivity.findViewById(R.id.fragment_container), "No Internet Connection", Snackbar.LENGTH_LONG).show();
        }
    }

    /**
     * Compares the log name with each enum value's toString() ignoring case and returns the first
     * match, or null when nothing matches.
     */
    private SyncDataType failedData(String name) {
        for (SyncDataType theData : Arrays.asList(SyncDataType.values())) {
            if (theData.toString().equalsIgnoreCase(name))
                return theData;
        }
        return null;
    }
}
