/*
 * Uploads no_order_inputs rows that have sync_status 0 as multipart form fields, one row per
 * request. A request also carries a JPEG named after the row's visit_number when that file exists.
 * The constructor opens the cursor and, if it finds any row, stages the first one through
 * setupUploadData. Each reply with is_success true marks its visit_number as synced. The handler
 * then advances the cursor, restages the next row and sends again until the cursor passes the last
 * row, and it closes the cursor when the sequence finishes or fails.
 */
package com.renbedor.android.uploads;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.webkit.MimeTypeMap;

import com.renbedor.android.main.RenbedorDatabase;
import com.renbedor.android.main.SyncDataType;
import com.renbedor.android.util.AesHelper;
import com.renbedor.android.util.StorageUtils;
import com.renbedor.android.util.SyncUpload;

import java.io.File;
import java.io.InputStream;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONObject;

public class NoOrderInputsUpload extends SyncUpload {

    private final SQLiteDatabase mDb;
    private int mTotalDataCount =0;
    private int mCurrentCount =0;
    private final Context mContext;
    private final SharedPreferences mPref;

    /**
     * The cursor is held open across requests, and setupUploadData reads whichever row it
     * currently points at.
     */
    private final Cursor mCursor;
    public NoOrderInputsUpload(Context context) {
        mContext  = context;
        mDb = RenbedorDatabase.getInstance(context).getWritableDatabase();
        mPref = context.getSharedPreferences("renbedor", Context.MODE_PRIVATE);

        mCursor = mDb.rawQuery("SELECT * FROM no_order_inputs WHERE sync_status = 0 ", null);

        // moveToFirst returns false on an empty result, so nothing is staged and mTotalDataCount
        // stays 0.
        if(mCursor.moveToFirst()) {
            mTotalDataCount = mCursor.getCount();
            setupUploadData();
        }
    }

    @Override
    public boolean onDownloadOrUploadComplete(InputStream inputStream) {

        if (inputStream == null) {
            mCursor.close();
            // With no response, this returns true only when the query found no rows at all.
            return !hasDataToUpload();
        }

        String response = makeReadableStringData(inputStream);

        try {
            JSONObject json = new JSONObject(response);

            // A reply without is_success throws, and the catch returns false after recording the
            // error and the response.
            if (json.getBoolean("is_success")) {
                saveUploadedOrderInputs(json.getString("visit_number"));
            }
            else {
                setMessage(response);
                mCursor.close();
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
            setMessage(e.getMessage());
            setMessage(response);
            mCursor.close();
            return false;
        }

        mCursor.moveToNext();
        if(!mCursor.isAfterLast()){
            try {
                // The previous response stream is closed before the next request is built and
                // sent.
                inputStream.close();
                setupUploadData();
                return startDownloadOrUpload(getUrl());
            } catch (Exception e) {
                e.printStackTrace();
                mCursor.close();
                return false;
            }
        }
        else{
            mCursor.close();
            return true;
        }
    }

    @Override
    public boolean hasDataToUpload() {
        return mCursor.getCount() > 0;
    }

    @Override
    public String getUrl() {
        return "https://api.sync-service.example/api/UploadNoOrderInputs/upload/";
    }

    @Override
    public String getName() {
        return SyncDataType.NO_ORDER_INPUTS.toString();
    }


    private String getMimeType(String path) {
        String extension = MimeTypeMap.getFileExtensionFromUrl(path);
        return MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
    }

    private void saveUploadedOrderInputs(String visitNumber) {
        ContentValues cv = new ContentValues();
        cv.put("sync_status", 1);
        String whereClause = "visit_number = ? ";
        mDb.update("no_order_inputs", cv, whereClause, new String[]{visitNumber});
    }

    private void setupUploadData() {
        // Clearing first keeps the previous row's fields, including its file part, out of this
        // request.
        resetData();
        addUploadData("company_id",  mPref.getString("company_id", null));
        addUploadData("user_name", AesHelper.decrypt( mPref.getString( "username", null )));
        addUploadData("password", AesHelper.decrypt( mPref.getString( "password", null )));

        // visit_number is read directly here because it also names the image file looked up below.
        String visitNumber = mCursor.getString(mCursor.getColumnIndex("visit_number"));
        addUploadData("user_id", getValue("user_id"));
        addUploadData("company_id", getValue("company_id"));
        addUploadData("visit_number", getValue("visit_number"));
        addUploadData("no_order_code", getValue("no_order_code"));
        addUploadData("account_code", getValue("account_code"));
        addUploadData("branch_code", getValue("branch_code"));
        addUploadData("timestamp", getValue("timestamp"));

        // The image is expected under a .noOrder folder as <visit_number>.jpg. If the file is
        // absent, the row is sent with its fields only.
        File file = new StorageUtils().renbedorDir(mContext, "RenbedorAndroid" +
                File.separator + ".noOrder", visitNumber+".jpg");

        if(file.exists()){
            // The MIME type is taken from the file extension, so ".jpg" resolves to image/jpeg.
            String mimeType = getMimeType(file.getPath());
            RequestBody requestBody = RequestBody.create(MediaType.parse(mimeType), file);
            addUploadData("type", mimeType);
            addUploadData("file", visitNumber+".jpg", requestBody);
        }
        // The pre-increment makes the first row report 1 of the total. With 3 rows the sequence is
        // 1/3, 2/3, 3/3.
        sendProgressUpdateBroadcast(mContext, ++mCurrentCount, mTotalDataCount, "Uploading No Order Inputs");
    }

    /**
     * SQL NULL columns are sent as an empty string rather than null.
     */
    String getValue(String column){
        return (mCursor.isNull(mCursor.getColumnIndex(column))) ? "" :
                mCursor.getString(mCursor.getColumnIndex(column));
    }
}
