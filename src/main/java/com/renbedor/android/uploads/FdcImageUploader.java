/*
 * Uploads the JPEG files of unsynced image_saves rows one at a time, as multipart form data with
 * the stored credentials and the row's fdc_id. A row is marked synced once its image is sent, or
 * at once when its file is missing or empty. The constructor opens a cursor over these rows and
 * prepares the first request. Each successful reply marks the named image, advances the cursor and
 * starts the next request from inside the completion handler. The chain ends when rows run out, a
 * reply reports an error or an exception occurs, and the cursor is then closed.
 */
package com.renbedor.android.uploads;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.renbedor.android.R;
import com.renbedor.android.main.RenbedorDatabase;
import com.renbedor.android.main.SyncDataType;
import com.renbedor.android.util.AesHelper;
import com.renbedor.android.util.ImageRetentionUtils;
import com.renbedor.android.util.StorageUtils;
import com.renbedor.android.util.SyncUpload;

import java.io.File;
import java.io.InputStream;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONObject;

public class FdcImageUploader extends SyncUpload {

    private static final String PARAM_FILE = "image";
    private static final String PARAM_NAME = "image_name";

    private final SQLiteDatabase mDatabase;
    private final Context mContext;
    private final String mCompanyId;
    private Cursor mCursor;
    private final String mUserName;
    private final String mPassword;

    /**
     * Retention setting for field_data_capture. It decides whether each image is deleted when its
     * row is marked synced, and which old images are pruned when a run ends normally or gets no
     * reply.
     */
    private final ImageRetentionUtils.ImageRetention imageRetentionSetting;

    /**
     * Counts every unsynced row at construction, including rows later skipped for a missing file,
     * so the final "x of N" can fall short. For example, three rows with the middle file missing
     * end at 2 of 3.
     */
    private int mDataCount = 0;
    private boolean hasDataToUpload = false;
    /**
     * Counts requests prepared, not replies confirmed.
     */
    private int mCurrentCount;

    public FdcImageUploader(Context context) {
        mContext = context;
        RenbedorDatabase database = RenbedorDatabase.getInstance(mContext);
        mDatabase = database.getWritableDatabase();
        SharedPreferences prefs = mContext.getSharedPreferences(
                "renbedor", Context.MODE_PRIVATE);

        imageRetentionSetting = ImageRetentionUtils.getImageRetentionSettings(
                mDatabase, "field_data_capture");

        mCompanyId = prefs.getString("company_id", null);
        mUserName = AesHelper.decrypt(prefs.getString("username", null));
        mPassword = AesHelper.decrypt(prefs.getString("password", null));

        if (mCursor == null) {
            mCursor = mDatabase.rawQuery("SELECT * FROM image_saves WHERE is_sync = 0 ", null);
        }

        // hasDataToUpload is true only if some row from here on has a non-empty file, and rows
        // skipped while searching are already marked synced. When a request is prepared,
        // setUploadData reports 0 of N and the broadcast below reports 1 of N, leaving
        // mCurrentCount at 1.
        if (mCursor.getCount() > 0) {
            mDataCount = mCursor.getCount();
            mCursor.moveToFirst();
            hasDataToUpload =  setUploadData();
        }

        // Report initial progress.
        sendProgressUpdateBroadcast(context, mCurrentCount, mDataCount, "Uploading FDC Images");
    }


    @Override
    public boolean onDownloadOrUploadComplete(InputStream iparams) {
        // With no reply stream, old images are pruned and the result is true only when no request
        // was ever prepared.
        if (iparams == null) {
            ImageRetentionUtils.deleteOldImages(imageRetentionSetting, mDatabase, mContext);
            mCursor.close();
            return !hasDataToUpload();
        } else {
            final String json = makeReadableStringData(iparams);
            Log.v("APIResponseFDC", "FdcImage: " + json);

            try {
                JSONObject jo = new JSONObject(json);
                if (!jo.getBoolean("has_error")) {

                    String filename = jo.getString("file_name");
                    // Marks by the file_name the server returned, not by the cursor row, so every
                    // row sharing that image name is updated.
                    updateAsUploaded(filename);
                    mCursor.moveToNext();

                    // setUploadData may first skip rows with missing files. When it runs out of
                    // rows, control falls through to the normal end below.
                    if (!mCursor.isAfterLast() && setUploadData()) {
                        return startDownloadOrUpload(getUrl());
                    }
                } else {
                    setMessage(json);
                    setMessage(String.format(mContext.getString(R.string.total_size),
                            mCurrentCount, mDataCount));
                    mCursor.close();
                    return false;
                }
            } catch (Exception e) {
                // Any exception ends the run the same way as an error reply, without pruning. This
                // includes malformed JSON, a missing key, or a failure while preparing or starting
                // the next request.
                setMessage(json);
                setMessage(e.toString());
                e.printStackTrace();
                setMessage(String.format(mContext.getString(R.string.total_size),
                        mCurrentCount, mDataCount));
                mCursor.close();
                return false;
            }
            ImageRetentionUtils.deleteOldImages(imageRetentionSetting, mDatabase, mContext);
            setMessage(String.format(mContext.getString(R.string.total_size),
                    mCurrentCount, mDataCount));
            mCursor.close();
            return true;
        }
    }


    @Override
    public String getUrl() {
        return "https://api.sync-service.example/api/UploadFieldDataCapture/fdcUploadImage2/";
    }

    @Override
    public String getName() {
        return SyncDataType.IMAGE_UPLOAD.toString();
    }

    @Override
    public boolean hasDataToUpload() {
        return hasDataToUpload;
    }

    private File getFile(String imageName) {

        StorageUtils storageUtils = new StorageUtils();
        return storageUtils.renbedorDir(mContext,
                "RenbedorAndroid" + File.separator + ".takePictures" + File.separator + ".fdc_picture",
                imageName + ".jpg");
    }

    /**
     * Rebuilds the form fields for the cursor's current row and reports whether a request is
     * ready. Rows whose file is absent or zero bytes are marked synced and skipped by recursing,
     * one level per skipped row, so false means the cursor has passed the last row.
     */
    private boolean setUploadData() {
        resetData();

        addUploadData("username", mUserName);
        addUploadData("company_id", mCompanyId);
        addUploadData("password", mPassword);

        String imageName = mCursor.getString(mCursor.getColumnIndex("image_name"));

        File file = getFile(imageName);
        if (file.exists() && file.length()> 0) {
            RequestBody body = RequestBody.create(MediaType.parse("image/jpeg"), file);
            addUploadData(PARAM_FILE, imageName + ".jpg", body);
            addUploadData(PARAM_NAME, imageName);
            addUploadData("system_id", mCursor.getString(mCursor.getColumnIndex("fdc_id")));
        } else {
            updateAsUploaded(imageName);
            mCursor.moveToNext();
            if (!mCursor.isAfterLast()) {
                return setUploadData();
            } else {
                return false;
            }
        }

        // Post-increment: the broadcast shows the count before this row, so the first prepared row
        // reports 0 of N.
        sendProgressUpdateBroadcast(mContext, mCurrentCount++, mDataCount, getName());

        return true;
    }

    private void updateAsUploaded(String imageName) {
        // deleteImage follows the retention setting. Its result is stored in the deleted column,
        // beside is_sync = 1, for every row with this image name.
        boolean deleted = ImageRetentionUtils.deleteImage(imageRetentionSetting, imageName, mContext);
        ContentValues values = new ContentValues();
        values.put("is_sync", 1);
        values.put("deleted", deleted ? 1 : 0);
        mDatabase.update("image_saves",
                values,"image_name = ? ",
                new String[] { imageName });
    }
}
