/*
 * Uploads saved visit pictures one image per request, walking a cursor over
 * take_picture_image_saves rows with uploaded = 0. The constructor opens the cursor, prepares the
 * first sendable row with setUploadData and broadcasts initial progress; after each response
 * onDownloadOrUploadComplete marks that row, moves the cursor and starts the next request itself.
 * Rows whose JPEG is missing or empty are marked uploaded and skipped without being sent. When the
 * walk finishes, old images are purged according to the "take_picture" retention setting, and the
 * cursor is closed whenever the chain stops.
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

public class TakePictureUploaderV2 extends SyncUpload{
    private final String TAG = this.getClass().getSimpleName();
    private static final String PARAM_TYPE = "type";
    private static final String PARAM_NOTE = "notes";
    private static final String PARAM_CUSTOM_NAME = "custom_name";
    private static final String PARAM_FILE = "file";
    private static final String PARAM_VISIT_NUMBER = "visit_number";

    private final Context mContext;
    private final SQLiteDatabase mDatabase;
    /**
     * Retention settings for "take_picture", used both to decide whether each uploaded image is
     * deleted and to purge old images at the end.
     */
    private final ImageRetentionUtils.ImageRetention imageRetentionSetting;
    private final String mCompanyId;
    private final String mUserName;
    private final String mPassword;
    /**
     * Shared between the constructor and the callback; its current position is the row whose data
     * is in the pending request.
     */
    private Cursor mCursor;
    /**
     * True only when the constructor found at least one row with a non-empty image file.
     */
    private boolean mHasDataToUpload = false;
    private int mDataCount = 0;
    /**
     * Incremented after each prepared request, so the broadcast shows the count before it: the
     * first row reports 0 of N, then the count becomes 1.
     */
    private int mCurrentCount = 0;
    /**
     * Image name of the row in the pending request, used to mark that row once the server accepts
     * it.
     */
    private String fileNameToDelete;

    public TakePictureUploaderV2(Context context) {
        mContext = context;
        mDatabase = RenbedorDatabase.getInstance(context).getWritableDatabase();
        SharedPreferences pref = context.getSharedPreferences("renbedor",
                Context.MODE_PRIVATE);
        imageRetentionSetting = ImageRetentionUtils.getImageRetentionSettings(mDatabase, "take_picture");
        mCompanyId = pref.getString("company_id", null);
        mUserName = AesHelper.decrypt(pref.getString("username", null));
        mPassword = AesHelper.decrypt(pref.getString("password", null));

        if (mCursor == null) {
            String sql = "SELECT * FROM take_picture_image_saves"
                    + " WHERE uploaded = 0 ";
            mCursor = mDatabase.rawQuery(sql, null);
        }

        if (mCursor.getCount() > 0) {
            mDataCount = mCursor.getCount();
            mCursor.moveToFirst();
            // setUploadData may skip several file-less rows here, so a non-zero count can still
            // leave nothing to upload.
            mHasDataToUpload = setUploadData();
            sendProgressUpdateBroadcast(mContext,
                    mCurrentCount, mDataCount, getName());
        }
    }

    @Override
    public boolean onDownloadOrUploadComplete(InputStream inputStream) {
        // A null stream with nothing prepared is a run with no work, so old images are purged and
        // success reported; with data prepared it means the request failed.
        if (inputStream == null) {
            if(!mHasDataToUpload){
                ImageRetentionUtils.deleteOldImages(imageRetentionSetting, mDatabase, mContext);
                mCursor.close();
                return true;
            }else {
                mCursor.close();
                return false;
            }

        } else {

            String result = makeReadableStringData(inputStream);
            try {
                Log.v(TAG, result);
                // Only a body equal to "success!", ignoring case, counts as accepted; anything
                // else stops the chain and leaves the row unmarked.
                if(!result.equalsIgnoreCase("success!")){
                    mCursor.close();
                    return false;
                }

                updateUploaded(fileNameToDelete);
            } catch (Exception e) {
                setMessage(result);
                e.printStackTrace();
                setMessage(String.format(mContext.getString(R.string.total_size),
                        mCurrentCount, mDataCount));

                mCursor.close();
                return false;
            }

            // Moves past the sent row; setUploadData may advance further over rows without an
            // image file.
            mCursor.moveToNext();
            if (!mCursor.isAfterLast()) {
                try {
                    // A false result means only file-less rows remained, so control falls through
                    // to the purge and reports success.
                    if(setUploadData()) return startDownloadOrUpload(getUrl());
                } catch (Exception e) {
                    e.printStackTrace();
                    mCursor.close();
                    setMessage(e.getMessage());
                    setMessage(String
                            .format(mContext.getString(R.string.total_size),
                                    mCurrentCount, mDataCount));
                    return false;
                }
            }
            ImageRetentionUtils.deleteOldImages(imageRetentionSetting, mDatabase, mContext);
            setMessage(String
                    .format(mContext.getString(R.string.total_size),
                            mCurrentCount, mDataCount));

            mCursor.close();
            return true;
        }


    }

    @Override
    public boolean hasDataToUpload() {
        return mHasDataToUpload;
    }

    @Override
    public String getUrl() {
        return "https://api.sync-service.example/api/UploadTakePicture/upload3/";
    }

    @Override
    public String getName() {
        return SyncDataType.TAKE_PICTURE_UPLOAD.toString();
    }

    private File getFile(String imageName){

        StorageUtils storageUtils = new StorageUtils();
        File file = storageUtils.renbedorDir(mContext, "RenbedorAndroid" + File.separator + ".takePictures"
                + File.separator +".visitPicture", imageName + ".jpg");
        return file;
    }

    private void updateUploaded(String fileName){
        // The returned flag says whether the image was removed under the retention setting and is
        // stored in the deleted column.
        boolean deleted = ImageRetentionUtils.deleteImage(imageRetentionSetting, fileName, mContext);
        ContentValues contentValues = new ContentValues();
        contentValues.put("uploaded", 1);
        contentValues.put("deleted", deleted ? 1 : 0);

        // Rows are matched by image_name, so every unsent row sharing that name is marked at once.
        mDatabase.update("take_picture_image_saves", contentValues,
                "image_name = ? ", new String[]{fileName});
    }

    // Prepares the current row for upload; rows without an image file are marked uploaded and skipped.
    private boolean setUploadData(){
        // Clears the previous row's fields so each request carries only the current row.
        resetData();
        String image_name = mCursor.getString(mCursor
                .getColumnIndex("image_name"));
        // The type is the text before the first "@", e.g. "shelf@123" gives "shelf".
        String type = image_name.substring(0, image_name.indexOf("@"));

        File imageFile = getFile(image_name);
        // A zero-length file is treated the same as a missing one and the row is skipped.
        if (imageFile.exists() && imageFile.length() > 0) {
            RequestBody fileBodyRequest = RequestBody.create(MediaType.parse("image/jpeg"), imageFile);
            fileNameToDelete = image_name;

            addUploadData("username", mUserName);
            addUploadData("company_id", mCompanyId);
            addUploadData("password", mPassword);

            addUploadData(PARAM_TYPE, type);
            addUploadData("transaction_date", mCursor.getString(mCursor
                    .getColumnIndex("timestamp")));
            addUploadData(PARAM_VISIT_NUMBER, mCursor.getString(mCursor
                    .getColumnIndex("visit_number")));
            addUploadData(PARAM_NOTE, getString(mCursor.getString(mCursor
                    .getColumnIndex("picture_note"))));
            addUploadData(PARAM_CUSTOM_NAME, getString(mCursor.getString(mCursor
                    .getColumnIndex("custom_file_name"))));

            addUploadData(PARAM_FILE, String.format("%s.%s", image_name, "jpg"), fileBodyRequest);
            // Post-increment: the broadcast reports the count before this row is added.
            sendProgressUpdateBroadcast(mContext,
                    mCurrentCount++, mDataCount, getName());
            return true;
        }else{
            updateUploaded(image_name);
            mCursor.moveToNext();
            // Recurses once per consecutive skipped row and returns false when the cursor runs
            // past the last row.
            if (!mCursor.isAfterLast()) return setUploadData();
        }

        return false;
    }

    /**
     * Null columns become empty strings so the form field is still sent.
     */
    private String getString(String value){
        return value == null ? "" : value;
    }

}
