/*
 * Runs one subordinate download off the main thread and turns the reply into ScheduledObject rows
 * for a listener. The download type picks which SyncUpload request doInBackground builds and runs;
 * the raw reply is cut down to its JSON body and returned. onPostExecute then parses that body
 * into rows, plus page counters for the schedule types, and calls the listener. When the download
 * or the parse fails, the listener still gets a list, which is empty. The listener must be set
 * with setOnDownloadComplete before the task finishes, or the result is dropped unparsed.
 */
package com.renbedor.android.subordinate_view.subordinate_sync_function;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.util.Log;

import com.renbedor.android.main.RenbedorDatabase;
import com.renbedor.android.subordinate_view.SubordinateTeamObject;
import com.renbedor.android.subordinate_view.SubordinateUserObject;
import com.renbedor.android.subordinate_view.model.ScheduledObject;
import com.renbedor.android.subordinate_view.model.SubordinatePagination;
import com.renbedor.android.util.BaseDownloadUpload;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SubordinateBaseDownload extends AsyncTask<String, String, String>{

    private Context mContext;
    /**
     * Read on the main thread in onPostExecute; if it is still null there, the result is neither
     * parsed nor delivered.
     */
    private OnDownloadComplete mListener;
    private SQLiteDatabase mDatabase;

    /**
     * One of the SUBORDINATE_* constants; it selects both the request built in doInBackground and
     * the parser used afterwards.
     */
    private int mDownloadType = -1;
    /**
     * Zero or below adds no page suffix to the schedule request endpoints.
     */
    private int mPageNumber = 0;
    /**
     * Column and search value go only to the two schedule downloads; the visit-log request is
     * built without them.
     */
    private String mColumnName = "";
    private String mSearchValue = "";

    SubordinateTeamObject mTeamObject;
    SubordinateUserObject mUserTeam;

    /**
     * SUBORDINATE_LOCATION has no case in doInBackground or in the parser, so a task of that type
     * returns null and reports an empty list.
     */
    public static final int SUBORDINATE_SCHEDULE = 0;
    public static final int SUBORDINATE_SCHEDULE_REQUEST = 1;
    public static final int SUBORDINATE_VISIT_LOGS = 2;
    public static final int SUBORDINATE_LOCATION = 3;

    public interface OnDownloadComplete {

        /**
         * Gets an empty list and zeroed pagination when nothing could be downloaded or parsed;
         * pagination is only filled for the two schedule types.
         */
        void onDownloadComplete(List<Object> listObject, SubordinatePagination pagination);

    }

    /**
     * Leaves page at 0 and column and search value empty, which is all the visit-log download
     * uses.
     */
    public SubordinateBaseDownload(Context context, int downloadType, SubordinateTeamObject teamObject, SubordinateUserObject userObject) {
        mContext = context;

        RenbedorDatabase renbedorDatabase = RenbedorDatabase.getInstance(context);
        mDatabase = renbedorDatabase.getWritableDatabase();

        mDownloadType = downloadType;
        mTeamObject = teamObject;
        mUserTeam = userObject;
    }

    public SubordinateBaseDownload(Context context,
                                   int downloadType,
                                   SubordinateTeamObject teamObject,
                                   SubordinateUserObject userObject,
                                   int pageNumber,
                                   String columnName,
                                   String searchValue) {
        mContext = context;

        RenbedorDatabase renbedorDatabase = RenbedorDatabase.getInstance(context);
        mDatabase = renbedorDatabase.getWritableDatabase();

        mDownloadType = downloadType;
        mTeamObject = teamObject;
        mUserTeam = userObject;
        mPageNumber = pageNumber;
        mSearchValue = searchValue;
        mColumnName = columnName;
    }

    /**
     * Same as the paged constructor with page 0, so the first page is requested without a suffix.
     */
    public SubordinateBaseDownload(Context context,
                                   int downloadType,
                                   SubordinateTeamObject teamObject,
                                   SubordinateUserObject userObject,
                                   String columnName,
                                   String searchValue) {
        mContext = context;

        RenbedorDatabase renbedorDatabase = RenbedorDatabase.getInstance(context);
        mDatabase = renbedorDatabase.getWritableDatabase();

        mDownloadType = downloadType;
        mTeamObject = teamObject;
        mUserTeam = userObject;
        mSearchValue = searchValue;
        mColumnName = columnName;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();

    }

    @Override
    protected String doInBackground(String... params) {
        boolean success = false;

        BaseDownloadUpload baseDownloadUpload = null;

        switch (mDownloadType) {
            case SUBORDINATE_SCHEDULE:
                baseDownloadUpload = new SubordinateScheduledDownload(mContext, mTeamObject, mUserTeam, mPageNumber, mColumnName, mSearchValue);
                break;

            case SUBORDINATE_SCHEDULE_REQUEST:
                baseDownloadUpload = new SubordinateScheduleRequestDownload(mContext, mTeamObject, mUserTeam, mPageNumber, mColumnName, mSearchValue);
                break;

            case SUBORDINATE_VISIT_LOGS:
                baseDownloadUpload = new SubordinateLogsDownload(mContext, mTeamObject, mUserTeam);
                break;
        }

        if (baseDownloadUpload != null) {

            try {
                // An IOException is logged and leaves success false, so the task returns null.
                success = baseDownloadUpload.startDownloadOrUpload(baseDownloadUpload.getUrl());
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        if (success){
            // Drop anything in the response before the JSON body
            try {
                // Example: a reply of abc{"x":1} gives {"x":1}. With no brace, indexOf returns -1
                // and substring throws StringIndexOutOfBoundsException, caught below as null.
                return baseDownloadUpload.getMessage().substring(baseDownloadUpload.getMessage().indexOf("{"));
            } catch (IndexOutOfBoundsException exp) {
                exp.printStackTrace();
                return null;
            }
        }

        return null;
    }

    @Override
    protected void onPostExecute(String result) {
        super.onPostExecute(result);
        // String.valueOf logs a null result as the text null instead of throwing.
        Log.v("SubordinateDownload", String.valueOf(result));
        if (mListener != null)
            setListenerInformationAndPagination(result);
    }

    private void setListenerInformationAndPagination(String result) {

        List<Object> objectList = new ArrayList<>();
        SubordinatePagination pagination = new SubordinatePagination();

        try {
            switch (mDownloadType) {
                case SUBORDINATE_SCHEDULE_REQUEST:
                case SUBORDINATE_SCHEDULE:
                    // A null result throws here; the catch below swallows it and the listener
                    // still gets an empty list.
                    JSONObject jsonObject = new JSONObject(result.trim());
                    // Read before the array, so when a Schedules row fails to parse the listener
                    // gets real page counts with an empty list.
                    pagination.currentPage = jsonObject.getInt("current_page");
                    pagination.totalPage = jsonObject.getInt("total_page");
                    // Assigned only after every row parses; one bad row discards the whole page.
                    objectList = parseScheduledInformation(jsonObject.getJSONArray("Schedules"));
                    break;

                case SUBORDINATE_VISIT_LOGS:
                    JSONObject logJsonObject = new JSONObject(result.trim());
                    objectList = parseLogs(logJsonObject.getJSONArray("VisitLocationLog"));
                    break;
            }


        } catch (Exception exp) {
            exp.printStackTrace();
        }

        // Runs on the main thread after any parse error, so callers must treat an empty list as
        // the failure signal.
        mListener.onDownloadComplete(objectList, pagination);
    }

    private List<Object> parseScheduledInformation(JSONArray jsonArray) throws JSONException {
        List<Object> newObject = new ArrayList<>();

        for (int i=0; i<jsonArray.length(); i++) {
            JSONObject obj = jsonArray.getJSONObject(i);
            ScheduledObject object = parseScheduled(obj);
            newObject.add(object);
        }

        return newObject;
    }

    /**
     * Required keys throw JSONException, failing the whole list; time_in, time_out, timestamp and
     * duration_of_visit fall back to empty strings when absent.
     */
    private ScheduledObject parseScheduled(JSONObject obj) throws JSONException {

        ScheduledObject childObject = new ScheduledObject();

        childObject.branchCode = obj.getString("branch_code");

        // The branch name comes from the nested AppBranch object when it is present and not null,
        // otherwise from a top-level name.
        if (!obj.has("AppBranch") || obj.isNull("AppBranch"))
            childObject.branchName = obj.getString("name");
        else {
            JSONObject object = obj.getJSONObject("AppBranch");
            childObject.branchName = object.getString("name");
        }
        childObject.scheduledDate = obj.getString("scheduled_date");
        childObject.scheduledTime = obj.getString("time");
        int isSoGenVisit = obj.getInt("so_gen_visit");
        // A value of 1 sets isOGV; 0 or any other number clears it.
        childObject.isOGV = isSoGenVisit == 1;

        setupVisibilitySetting(childObject, obj);

        childObject.timeIn = obj.has("time_in") ? obj.getString("time_in") : "";
        childObject.timeOut = obj.has("time_out") ? obj.getString("time_out") : "";
        childObject.timestamp = obj.has("timestamp") ? obj.getString("timestamp") : "";
        childObject.duration = obj.has("duration_of_visit") ? obj.getString("duration_of_visit") : "";

        // Sales target, call types and visited mark are required only for SUBORDINATE_SCHEDULE;
        // request rows leave them unset.
        if (mDownloadType == SUBORDINATE_SCHEDULE) {
            childObject.salesTarget = obj.getString("sales_target");

            JSONArray jsonArray = obj.getJSONArray("call_types");

            for (int j=0; j<jsonArray.length(); j++) {
                JSONObject object = jsonArray.getJSONObject(j);
                childObject.callTypes.add(object.getString("call_type_name"));
            }

            childObject.isVisited = obj.getBoolean("is_visited");

        }

        return childObject;

    }

    /**
     * Errors here are caught, so a missing or malformed setting never fails the row.
     */
    private void setupVisibilitySetting(ScheduledObject childObject, JSONObject jsonObject) {

        try {
            JSONObject object = jsonObject.getJSONObject("visibility_setting");
            String columns = "";
            // With an empty settings object the loop never runs and columns stays empty; a missing
            // columns key throws and is caught below.
            for (int i=0; i<object.length(); i++) {
                columns = object.getString("columns");
            }

            if (!columns.isEmpty()) {
                // The columns value is itself JSON text, parsed a second time; for example
                // {"a":1,"b":0} maps a to true and b to false.
                JSONObject columnJsonObject = new JSONObject(columns);
                Iterator<String> iterator = columnJsonObject.keys();

                while (iterator.hasNext()) {
                    String key = iterator.next();
                    int value = columnJsonObject.getInt(key);
                    childObject.visibilitySetting.put(key, value == 1);
                }

            }
        } catch (JSONException e) {
            // Entries put before a failing key stay in the map, so it may end up partly filled.
            e.printStackTrace();
        }
    }

    /**
     * Visit-log rows carry only branch, times and optional sales target; a missing timestamp or
     * branch_name throws and empties the list.
     */
    private List<Object> parseLogs(JSONArray jsonArray) throws JSONException {
        List<Object> newObject = new ArrayList<>();

        for (int i=0; i<jsonArray.length(); i++) {
            JSONObject jsonObject = jsonArray.getJSONObject(i);
            String timestamp = jsonObject.getString("timestamp");
            ScheduledObject childObject = new ScheduledObject();
            childObject.branchName = jsonObject.getString("branch_name");
            // The one timestamp fills date, time and timestamp, so list code can read these rows
            // like schedule rows.
            childObject.scheduledDate = timestamp;
            childObject.scheduledTime = timestamp;
            childObject.salesTarget = jsonObject.has("sales_target") ? jsonObject.getString("sales_target") : "";
            childObject.timeIn = jsonObject.has("time_in") ? jsonObject.getString("time_in") : "";
            childObject.timeOut = jsonObject.has("time_out") ? jsonObject.getString("time_out") : "";
            childObject.timestamp = timestamp;
            childObject.duration = jsonObject.has("duration_of_visit") ? jsonObject.getString("duration_of_visit") : "";
            newObject.add(childObject);
        }

        return newObject;
    }

    public void setOnDownloadComplete(OnDownloadComplete listener) {
        mListener = listener;
    }
}
