/*
 * Uploads the image files listed in field_execution_images with is_sync 0, at most 2000 rows per
 * instance, sending each file as a multipart JPEG with the stored credentials and company id. The
 * constructor reads the retention setting and queues the first row whose file exists and is not
 * empty, and rows whose file is absent or empty are flagged synced and skipped. After each reply
 * without error, onDownloadOrUploadComplete flags the image, hands it to
 * ImageRetentionUtils.deleteImage, queues the next file and starts its request. At the end it
 * calls ImageRetentionUtils.deleteOldImages, and the result depends on whether unsynced rows
 * remain anywhere in the table.
 */
package com.renbedor.android.uploads;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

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

public class FieldExecutionImagesUpload extends SyncUpload {

    private final static String MESSAGE = "Uploading field execution images";

    // upload parameters
    private final static String PARAM_USERNAME = "username";
    private final static String PARAM_PASSWORD = "password";
    private final static String PARAM_COMPANY_ID = "company_id";
    private final static String PARAM_FILE = "file";

    private final Context mContext;
    private final SQLiteDatabase mDatabase;

    private final Cursor mCursor;

    private String mLastImageName;

    private final String mUserName;
    private final String mPassword;
    private final String mCompanyId;

    /**
     * True only when the constructor found a row with a usable file; it stays false for an empty
     * query or when every listed file is missing or empty.
     */
    private boolean mHasDataToUpload;

    /**
     * mCurrentCount rises only for files actually queued, so with 5 rows of which 2 lack a file
     * the final total_size message reports 3 of 5.
     */
    private int mDataCount = 0;
    private int mCurrentCount = 0;

    private final ImageRetentionUtils.ImageRetention imageRetentionSetting;

    public FieldExecutionImagesUpload(Context context) {
        this.mContext = context;
        this.mDatabase = RenbedorDatabase.getInstance(mContext).getWritableDatabase();
        SharedPreferences prefs = context.getSharedPreferences("renbedor", Context.MODE_PRIVATE);
        this.mCompanyId = prefs.getString("company_id", null);
        this.mUserName = AesHelper.decrypt(prefs.getString("username", null));
        this.mPassword = AesHelper.decrypt(prefs.getString("password", null));
        imageRetentionSetting = ImageRetentionUtils.getImageRetentionSettings(mDatabase, "field_execution");
        // The LIMIT caps one run at 2000 rows, while hasMoreData counts the whole table, so with
        // 2500 unsynced rows this run ends by reporting failure while 500 rows wait.
        mCursor = mDatabase.rawQuery("SELECT * FROM field_execution_images WHERE is_sync=? LIMIT 2000", new String[]{String.valueOf(0)});
        if (mCursor.getCount() > 0) {
            mDataCount = mCursor.getCount();
            mCursor.moveToFirst();
            mHasDataToUpload = setUploadData();
        }
    }

    @Override
    public boolean onDownloadOrUploadComplete(InputStream inputStream) {
        // A null stream fails if any unsynced row remains in the table. Otherwise, after the
        // retention cleanup, it succeeds exactly when nothing was queued, as when every file was
        // missing.
        if (inputStream == null) {
            if (hasMoreData()) {
                mCursor.close();
                return false;
            }
            ImageRetentionUtils.deleteOldImages(imageRetentionSetting, mDatabase, mContext);
            mCursor.close();
            return !hasDataToUpload();
        }
        String data = makeReadableStringData(inputStream);

        try {
            JSONObject json = new JSONObject(data);

            // After a reply without has_error, the image is flagged by the name saved in
            // mLastImageName rather than by a key from the reply.
            if (json.getBoolean("has_error")) {
                setMessage(data);
                setMessage(String.format(mContext.getString(R.string.total_size), mCurrentCount, mDataCount));
                mCursor.close();
                return false;
            }
            //update details after a successful upload
            updateUploaded(mLastImageName);
            // move to the next item
            mCursor.moveToNext();
            if (!mCursor.isAfterLast()) {
                try {
                    // setUploadData may skip several missing files here; if it runs out of rows it
                    // returns false, and control falls to the table-wide check below.
                    if (setUploadData()) {
                        return startDownloadOrUpload(getUrl());
                    }
                } catch (Exception e) {
                    setMessage(e.getMessage());
                    setMessage(String.format(mContext.getString(R.string.total_size), mCurrentCount, mDataCount));
                    e.printStackTrace();
                    mCursor.close();
                    return false;
                }
            }
            if (hasMoreData()) {
                mCursor.close();
                return false;
            }
        } catch (Exception e) {
            setMessage(data);
            setMessage(e.getMessage());
            setMessage(String.format(mContext.getString(R.string.total_size), mCurrentCount, mDataCount));
            e.printStackTrace();
            mCursor.close();
            return false;
        }
        ImageRetentionUtils.deleteOldImages(imageRetentionSetting, mDatabase, mContext);
        setMessage(String.format(mContext.getString(R.string.total_size), mCurrentCount, mDataCount));
        mCursor.close();
        return true;
    }

    @Override
    public boolean hasDataToUpload() {
        return mHasDataToUpload;
    }

    @Override
    public String getUrl() {
        return "https://api.fieldsync.example/api/UploadFieldExecutionImages/upload";
    }

    @Override
    public String getName() {
        return SyncDataType.FIELD_EXECUTION_IMAGES_UPLOAD.toString();
    }

    /**
     * Sets is_sync to 1 on every row with this image_name and stores deleteImage's boolean result
     * as 1 or 0 in deleted.
     */
    private void updateUploaded(String imageName) {
        boolean deleted = ImageRetentionUtils.deleteImage(imageRetentionSetting, imageName, mContext);
        ContentValues cv = new ContentValues();
        cv.put("is_sync", 1);
        cv.put("deleted", deleted ? 1 : 0);
        mDatabase.update("field_execution_images", cv, "image_name = ? ",
                new String[]{imageName});
    }

    /**
     * Recurses once for each consecutive missing or empty file, marking that row synced and
     * advancing the cursor each time. It returns true when positioned on the first usable file, or
     * false after the last row, and each call runs resetData first.
     */
    private boolean setUploadData() {
        resetData();
        mLastImageName = mCursor.getString(mCursor.getColumnIndex("image_name"));
        File file = getImage(mLastImageName);

        if (file.exists() && file.length() > 0) {
            RequestBody body = RequestBody.create(MediaType.parse("image/jpeg"), file);
            addUploadData(PARAM_USERNAME, mUserName);
            addUploadData(PARAM_PASSWORD, mPassword);
            addUploadData(PARAM_COMPANY_ID, mCompanyId);
            // The multipart file name is the stored image name plus .jpg, the same name getImage
            // uses for the local file.
            addUploadData(PARAM_FILE, mLastImageName + ".jpg", body);
            sendProgressUpdateBroadcast(mContext, mCurrentCount++, mDataCount, MESSAGE);
            return true;
        } else {
            //if does not exists, make sure its not added to the next upload.
            updateUploaded(mLastImageName);
            mCursor.moveToNext();
            if (!mCursor.isAfterLast()) {
                return setUploadData();
            }
        }
        return false;
    }

    private File getImage(String imageName) {
        StorageUtils storageUtils = new StorageUtils();
        return storageUtils.renbedorDir(mContext, "RenbedorAndroid" + File.separator + ".fieldExecution" + File.separator + ".pictures", imageName + ".jpg");
    }

    /**
     * Counts unsynced rows across the whole table, including rows beyond the 2000-row LIMIT; the
     * -1 stays only if the count row cannot be read, which counts as no more data.
     */
    private boolean hasMoreData() {
        Cursor c = mDatabase.rawQuery("SELECT COUNT(*) FROM field_execution_images WHERE is_sync = 0 ", null);
        int count = -1;
        if (c.moveToFirst()) {
            count = c.getInt(0);
        }
        c.close();
        return count > 0;
    }
}
