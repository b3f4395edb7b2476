/*
 * Uploads field coaching sessions that are not yet marked uploaded, one session per request. The
 * constructor loads the pending session ids once and builds the first payload. Each accepted
 * response marks that session uploaded in three tables, advances mCurrentUploadIndex, builds the
 * next payload and starts the next request from inside the completion callback. The chain ends
 * when the list is exhausted, a payload cannot be built, or the server reports an error.
 */
package com.renbedor.android.uploads;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.JsonReader;

import com.renbedor.android.R;
import com.renbedor.android.field_coaching.operationalprocess.OPDbModel;
import com.renbedor.android.main.SyncDataType;
import com.renbedor.android.util.AesHelper;
import com.renbedor.android.util.SyncUpload;
import com.renbedor.android.util.UrlHelper;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FieldCoachingSessionsUploader extends SyncUpload {
    /**
     * Form keys for the session object, its operational process info array and its step score
     * array; the three values are read from OPDbModel for the same session id.
     */
    private static final String PARAM_FIELD_COACHING_SESSIONS = "FieldCoachingSessions";
    private static final String PARAM_FIELD_COACHING_OPERATIONAL_PROCESS_INFO = "FieldCoachingOperationalProcessInfo";
    private static final String PARAM_FIELD_COACHING_OPERATIONAL_PROCESS_SCORE = "FieldCoachingOperationalProcessStepScore";
    /**
     * Written into is_uploaded for every row of an accepted session, so getNotUploadedSessionIds
     * no longer returns that session on the next sync.
     */
    private static final int STATUS_UPLOADED = 1;
    private static final int STATUS_NOT_UPLOADED = 0;

    private Context mContext;
    private SharedPreferences mPref;
    /**
     * Loaded once in the constructor and not refreshed, so sessions created during a sync wait for
     * the next uploader instance.
     */
    private List<String> mNotUploadedSessionIds;
    /**
     * Index of the session whose payload is currently built; it advances only after the server
     * accepts that session.
     */
    private int mCurrentUploadIndex = 0;
    private OPDbModel mDbModel;
    /** True once the payload of the current session has been built without a JSON error. */
    private boolean mPayloadReady = false;

    public FieldCoachingSessionsUploader(Context context) {
        mPref = context.getSharedPreferences("renbedor", Context.MODE_PRIVATE);
        mContext = context;
        mDbModel = new OPDbModel(context);
        mNotUploadedSessionIds = mDbModel.getNotUploadedSessionIds();

        // These credentials are the whole payload only when nothing is pending; otherwise
        // setDataToUpload clears them and adds them again with the first session.
        addUploadData("user_name", AesHelper.decrypt(mPref.getString("username", "")));
        addUploadData("password", AesHelper.decrypt(mPref.getString("password", "")));
        addUploadData("company_id", mPref.getString("company_id", ""));

        if (mNotUploadedSessionIds != null && mNotUploadedSessionIds.size() > 0) {
            setDataToUpload();
        }
    }

    /**
     * Rebuilds the whole form for the session at mCurrentUploadIndex, which must be below the list
     * size. mPayloadReady is cleared first, so a JSONException from any of the three reads leaves
     * it false and hasDataToUpload and the completion logic treat the payload as missing.
     */
    private void setDataToUpload() {
        try {
            // Clears the previous session's fields so payloads from different sessions are never
            // merged.
            resetData();
            mPayloadReady = false;

            // Add info
            addUploadData("user_name", AesHelper.decrypt(mPref.getString("username", "")));
            addUploadData("password", AesHelper.decrypt(mPref.getString("password", "")));
            addUploadData("company_id", mPref.getString("company_id", ""));

            String uploadSessionId = mNotUploadedSessionIds.get(mCurrentUploadIndex);

            JSONObject json = mDbModel.getSessionJsonObject(uploadSessionId);
            addUploadData(PARAM_FIELD_COACHING_SESSIONS, json.toString());

            JSONArray jsonArray = mDbModel.getOpInfoJSONArray(uploadSessionId);
            addUploadData(PARAM_FIELD_COACHING_OPERATIONAL_PROCESS_INFO, jsonArray.toString());

            JSONArray opStepsJsonArray = mDbModel.getOpStepsJSONArray(uploadSessionId);
            addUploadData(PARAM_FIELD_COACHING_OPERATIONAL_PROCESS_SCORE, opStepsJsonArray.toString());
            mPayloadReady = true;
        } catch (JSONException e) {
            e.printStackTrace();
            setMessage(e.getMessage());
        }
    }

    @Override
    public boolean hasDataToUpload() {
        // All three conditions are needed: with pending ids but a failed first build, no request
        // is sent.
        return mNotUploadedSessionIds != null && mNotUploadedSessionIds.size() > 0 && mPayloadReady;
    }

    @Override
    public String getUrl() {
        String url = UrlHelper.getUrl(mContext, getName());
        // Used when UrlHelper has no stored address for this sync type.
        url = url == null ? "https://api.backend.example/api/UploadFieldCoaching/FieldCoachingUpload" : url;
        return url;
    }

    @Override
    public String getName() {
        return SyncDataType.FIELD_COACHING_UPLOAD.toString();
    }

    @Override
    public boolean onDownloadOrUploadComplete(InputStream inputStream) {
        // A null stream means the request did not complete. The result is true only if no error
        // was recorded and either a payload was ready or nothing was pending.
        if (inputStream == null)
            return !hasError() && (mPayloadReady || mNotUploadedSessionIds == null || mNotUploadedSessionIds.isEmpty());

        try {
            JsonReader reader = new JsonReader(new InputStreamReader(inputStream, "UTF-8"));

            reader.beginObject();
            // Handle response
            String uploadedSessionId = "";
            // Remains -1 when the response has no has_error field, and -1 is handled like success
            // below.
            int status = -1;
            while(reader.hasNext()) {
                String name = reader.nextName();
                switch (name) {
                    case "has_error":
                        // A has_error of true maps to 0 (failed) and false maps to 1.
                        status = reader.nextBoolean() ? 0 : 1;
                        break;
                    case "session_id":
                        uploadedSessionId = reader.nextString();
                        break;
                    default:
                        reader.skipValue();
                }
            }


            //body closed.
            reader.endObject();

            reader.close();
            inputStream.close();

            // Process the status
            if (status == 0) { // Failed
                return false;
            }


            // Update uploaded status
            updateUploadedStatus(uploadedSessionId);
            // Go to the next one
            sendProgressUpdateBroadcast(mContext, ++mCurrentUploadIndex, mNotUploadedSessionIds.size(), "Uploading field coaching sessions");
            if (mCurrentUploadIndex < mNotUploadedSessionIds.size()) {
                try {
                    resetData();
                    setDataToUpload();
                    // If the next payload cannot be built, the chain stops here and the stored
                    // message shows how many sessions were done.
                    if (!mPayloadReady) {
                        setMessage(String.format(mContext.getString(R.string.total_size), mCurrentUploadIndex, mNotUploadedSessionIds.size()));
                        return false;
                    }
                    return startDownloadOrUpload(getUrl());
                } catch (IOException e) {
                    e.printStackTrace();
                    // Closes any transaction left open so the shared database is not left locked.
                    if (mDbModel.getDb().inTransaction())
                        mDbModel.getDb().endTransaction();
                    setMessage(e.getMessage());
                    setMessage(String.format(mContext.getString(R.string.total_size), mCurrentUploadIndex, mNotUploadedSessionIds.size()));
                    return false;
                }
            }

            // Reached when the last session has been accepted.
            setMessage(String.format(mContext.getString(R.string.total_size), mCurrentUploadIndex, mNotUploadedSessionIds.size()));
            return true;

        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            setMessage(e.getMessage());
            setMessage(String.format(mContext.getString(R.string.total_size), mCurrentUploadIndex, mNotUploadedSessionIds.size()));
            return false;
        } catch (IOException e) {
            e.printStackTrace();
            setMessage(e.getMessage());
            setMessage(String.format(mContext.getString(R.string.total_size), mCurrentUploadIndex, mNotUploadedSessionIds.size()));
            return false;
        }
    }

    /**
     * Marks one session as uploaded across the sessions, process info and step score tables. It
     * joins a transaction that is already open, or opens one, and commits all three updates
     * together.
     */
    private void updateUploadedStatus(String sessionId) {
        if (!mDbModel.getDb().inTransaction())
            mDbModel.getDb().beginTransaction();

        ContentValues values = new ContentValues();
        values.put("is_uploaded", STATUS_UPLOADED);
        mDbModel.getDb().update("field_coaching_sessions", values, "session_system_id=?", new String[]{sessionId});
        values.clear();
        values.put("is_uploaded", STATUS_UPLOADED);
        mDbModel.getDb().update("field_coaching_operational_process_info", values, "session_system_id=?", new String[]{sessionId});
        values.clear();
        values.put("is_uploaded", STATUS_UPLOADED);
        mDbModel.getDb().update("field_coaching_operational_process_step_scores", values, "session_system_id=?", new String[]{sessionId});
        values.clear();

        mDbModel.getDb().setTransactionSuccessful();
        mDbModel.getDb().endTransaction();
    }
}
