/*
 * Uploads shelf-management records one session at a time, each as a multipart request built from
 * stored credentials, an optional JPEG and two JSON payloads read from DbModel. The constructor
 * loads the not-uploaded session ids and prepares the first request, and the SyncUpload base sends
 * it and passes the response to onDownloadOrUploadComplete. Each accepted response marks the
 * returned unique_id as uploaded, advances mCurrentUploadIndex, rebuilds the form and starts the
 * next request from inside the callback, so sessions go out in list order. An unparsable reply or
 * a zero status ends the chain.
 */
package com.renbedor.android.uploads;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.renbedor.android.R;
import com.renbedor.android.main.SyncDataType;
import com.renbedor.android.shelfmanagement.DbModel;
import com.renbedor.android.util.AesHelper;
import com.renbedor.android.util.StorageUtils;
import com.renbedor.android.util.SyncUpload;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

public class ShelfManagementUploader extends SyncUpload {
    private static final int STATUS_NOT_UPLOADED = 0;
    private static final String PARAM_FILE = "file";
    private static final String PARAM_SHELF_MANAGEMENT_INFO = "ShelfManagementInfo";
    private static final String PARAM_SHELF_MANAGEMENT_BRAND = "ShelfManagementBrand";

    private final SharedPreferences mPref;
    private final DbModel mDbModel;
    private final List<String> mNotUploadedSessionIds;
    private final Context mContext;
    /**
     * Position in mNotUploadedSessionIds of the session being sent, which also equals the number
     * of sessions confirmed so far; both progress and total_size messages report it.
     */
    private int mCurrentUploadIndex = 0;

    public ShelfManagementUploader(Context context) {
        this.mPref = context.getSharedPreferences("renbedor", Context.MODE_PRIVATE);
        this.mContext = context;
        mDbModel = new DbModel(context);
        // The id list is read once here, so rows added to the database later are not picked up by
        // this instance.
        mNotUploadedSessionIds = mDbModel.getAllNotUploadedUniqueIds();
        addUploadData("user_name", AesHelper.decrypt(mPref.getString("username", "")));
        addUploadData("password", AesHelper.decrypt(mPref.getString("password", "")));
        addUploadData("company_id", mPref.getString("company_id", ""));

        // With an empty or null list only the credential fields are set and hasDataToUpload
        // reports false.
        if (hasDataToUpload()) {
            setDataToUpload();
        }
    }

    private void setDataToUpload() {
        try {
            // Callers keep mCurrentUploadIndex below the list size before calling this.
            String session_id = mNotUploadedSessionIds.get(mCurrentUploadIndex);
            String imageName = mDbModel.getImageName(session_id);
            File imageFile = getImage(imageName);

            // When the image is missing the request is still built, carrying only the info and
            // brand JSON without a file part.
            if (imageFile != null) {
                RequestBody fileBodyRequest = RequestBody.create(MediaType.parse("image/jpeg"), imageFile);
                addUploadData(PARAM_FILE, imageName + ".jpg", fileBodyRequest);
            }
            addUploadData(PARAM_SHELF_MANAGEMENT_INFO, mDbModel.getShelfInfoJsonObject(session_id).toString());
            addUploadData(PARAM_SHELF_MANAGEMENT_BRAND, mDbModel.getShelfBrandsJsonArray(session_id).toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean hasDataToUpload() {
        return mNotUploadedSessionIds != null && mNotUploadedSessionIds.size() > 0;
    }

    @Override
    public String getUrl() {
        return "https://api.sync-service.example/api/UploadShelfManagement/upload";
    }

    @Override
    public String getName() {
        return SyncDataType.SHELF_MANAGEMENT_UPLOAD.toString();
    }

    @Override
    public boolean onDownloadOrUploadComplete(InputStream inputStream) {
        // A null stream means no response body, so the outcome is taken from the base class error
        // state.
        if (inputStream == null) return !hasError();

        String resultStr = makeReadableStringData(inputStream);

        int status;
        String unique_id;

        // The reply must be JSON with an int "status" and a string "unique_id"; a missing key or
        // non-JSON body lands in the catch and the raw text is shown as a message.
        try {
            JSONObject jsonObject = new JSONObject(resultStr);
            status = jsonObject.getInt("status");
            unique_id = jsonObject.getString("unique_id");
        } catch (Exception e) {
            e.printStackTrace();
            setMessage(resultStr);
            setMessage(String.format(mContext.getString(R.string.total_size), mCurrentUploadIndex, mNotUploadedSessionIds.size()));
            Log.v("UploadLog", resultStr);
            return false;
        }

        // Status 0 stops the chain without marking or advancing, so that session stays
        // not-uploaded for a later run.
        if (status == STATUS_NOT_UPLOADED) return false;
        updateUploadedStatus(unique_id);
        mCurrentUploadIndex++;
        sendProgressUpdateBroadcast(mContext, mCurrentUploadIndex, mNotUploadedSessionIds.size(),
                "Uploading shelf management taken images");
        // With three sessions, the first success sets the index to 1 and sends the second; after
        // the third it is 3, the chain ends and true is returned.
        if (mCurrentUploadIndex < mNotUploadedSessionIds.size()) {
            try {
                // Reset UploadData;
                resetData();
                // Credentials are added again because resetData clears every field, including
                // those set in the constructor.
                addUploadData("user_name", AesHelper.decrypt(mPref.getString("username", "")));
                addUploadData("password", AesHelper.decrypt(mPref.getString("password", "")));
                addUploadData("company_id", mPref.getString("company_id", ""));
                setDataToUpload();
                // The nested upload calls this method again on its response, so the value returned
                // here is the result of the rest of the chain.
                return startDownloadOrUpload(getUrl());
            } catch (IOException e) {
                e.printStackTrace();
                // Closes a transaction that updateUploadedStatus may have left open if it failed
                // partway.
                if (mDbModel.getDatabase().inTransaction()) {
                    mDbModel.getDatabase().endTransaction();
                }
                setMessage(e.getMessage());
                setMessage(String.format(mContext.getString(R.string.total_size), mCurrentUploadIndex, mNotUploadedSessionIds.size()));
                return false;
            }
        }
        setMessage(String.format(mContext.getString(R.string.total_size), mCurrentUploadIndex, mNotUploadedSessionIds.size()));
        return true;
    }

    private void updateUploadedStatus(String unique_id) {
        // A transaction is opened only when none is active, then committed and ended below, so
        // each session's flag is written on its own.
        if (!mDbModel.getDatabase().inTransaction()) {
            mDbModel.getDatabase().beginTransaction();
        }

        ContentValues contentValues = new ContentValues();
        contentValues.put("upload_stat", 1);
        mDbModel.getDatabase().update("shelf_management_info", contentValues,
                "unique_id=?", new String[]{unique_id});
        contentValues.clear();

        mDbModel.getDatabase().setTransactionSuccessful();
        mDbModel.getDatabase().endTransaction();
    }

    private File getImage(String imageName) {
        StorageUtils storageUtils = new StorageUtils();
        File imageFile = storageUtils.renbedorDir(mContext, "RenbedorAndroid" + File.separator + ".shelf_images"
                        + File.separator + ".shelf_management_image_saved",
                imageName + ".jpg");
        if (imageFile.exists()) return imageFile;
        return null;
    }
}
