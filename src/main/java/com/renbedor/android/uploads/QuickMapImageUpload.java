/*
 * Uploads saved quick-map pictures one at a time as multipart requests. The constructor decrypts
 * the stored credentials, collects pending image names from two tables into one cursor, and
 * prepares the first picture that exists through setupUploadData. onDownloadOrUploadComplete
 * checks each server reply. On success it deletes the local picture, marks its image row as
 * uploaded, then prepares and starts the next one. The shared cursor moves forward one row per
 * reply until it runs out or a reply reports an error.
 */
package com.renbedor.android.uploads;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.webkit.MimeTypeMap;

import com.renbedor.android.R;
import com.renbedor.android.main.RenbedorDatabase;
import com.renbedor.android.main.SyncDataType;
import com.renbedor.android.util.AesHelper;
import com.renbedor.android.util.StorageUtils;
import com.renbedor.android.util.SyncUpload;

import java.io.File;
import java.io.InputStream;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

public class QuickMapImageUpload extends SyncUpload
{
    /*key field names for multipart upload*/
    private static final String PARAM_FILE = "file";
    private static final String PARAM_NAME = "name";

    private final Context mContext;                       // Ignore CPD warning
    private final SQLiteDatabase mDatabase;               // Ignore CPD warning
    private final String mCompanyId;                      // Ignore CPD warning
    private final String mUserName;                       // Ignore CPD warning
    private final String mPassword;                       // Ignore CPD warning
    private Cursor mCursor;                               // Ignore CPD warning

    private int mDataCount = 0;
    private int mCurrentCount = 0;
    /**
     * True only when setupUploadData found at least one non-empty picture file; rows whose files
     * are missing do not count.
     */
    private boolean mHasDataToUpload = false;
    /**
     * Image name of the row currently loaded; deleteImage uses it once the server accepts the
     * upload.
     */
    private String mFileName;

    public QuickMapImageUpload(Context context) {
        this.mContext = context;
        // Getting writable database
        RenbedorDatabase RenbedorDBHandler = RenbedorDatabase.getInstance(mContext);
        mDatabase = RenbedorDBHandler.getWritableDatabase();
        SharedPreferences mPreferences = mContext.getSharedPreferences("renbedor", Context.MODE_PRIVATE);
        // Retrieves credentials
        mCompanyId = mPreferences.getString("company_id", null);
        final String encryptedUsername = mPreferences.getString("username", null);
        final String encryptedPassword = mPreferences.getString("password", null);
        mUserName = AesHelper.decrypt(encryptedUsername);
        mPassword = AesHelper.decrypt(encryptedPassword);
        if(mCursor == null) {
            // UNION ALL keeps the rows from both tables, duplicates included; only column 1,
            // image_name, is read later.
            mCursor = mDatabase.rawQuery("SELECT id,image_name FROM quickmap_table WHERE is_sync = 0 " +
                    " AND image_count = -1 " + " UNION ALL " +
                    "SELECT id,image_name FROM quick_map_images WHERE upload_status = 0 ", null); /*sql query*/
            mCursor.moveToFirst();
        }
        if(mCursor.getCount() > 0){
            mDataCount = mCursor.getCount();
            mHasDataToUpload = setupUploadData();
        }

    }

    @Override
    public boolean onDownloadOrUploadComplete(InputStream data) {
        // Null data
        if(data == null){
            mCursor.close();
            return !hasDataToUpload();
        }
        String responseString = makeReadableStringData(data);
        try {
            JSONObject responseJSON = new JSONObject(responseString);
            // The server reports failure through has_error in its JSON reply. A reply that cannot
            // be read as JSON with that key also counts as a failure, and its raw text becomes the
            // message.
            if(responseJSON.getBoolean("has_error")){
                setMessage(responseJSON.getString("message"));
                setMessage(String.format(mContext.getString(R.string.total_size), mCurrentCount, mDataCount));
                mCursor.close();
                return false;
            }
        } catch (JSONException jex){
            setMessage(responseString);
            jex.printStackTrace();
            setMessage(jex.getMessage());
            setMessage(String.format(mContext.getString(R.string.total_size), mCurrentCount, mDataCount));
            mCursor.close();
            return false;
        }
        // Runs only after a reply without an error, so a picture is removed locally only once the
        // server has accepted it.
        deleteImage(mFileName);
        mCursor.moveToNext();
        // Recursive upload task
        if(!mCursor.isAfterLast()){
            try {
                // If no remaining row has a usable file, setupUploadData returns false and the
                // chain ends below with success.
                if(setupUploadData()){
                    return startDownloadOrUpload(this.getUrl());
                }
            } catch (Exception e) {
                e.printStackTrace();
                setMessage(e.getMessage());
                setMessage(String.format(mContext.getString(R.string.total_size), mCurrentCount, mDataCount));
                mCursor.close();
                return false;
            }
        }
        setMessage(String.format(mContext.getString(R.string.total_size), mCurrentCount, mDataCount));
        mCursor.close();
        return true;
    }

    private String getMimeType(String url) {
        String extension = MimeTypeMap.getFileExtensionFromUrl(url);
        return MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
    }

    @Override
    public String getUrl() {
        return "https://api.sync-service.example/api/UploadQuickMap/quickMapImageUpload";
    }

    @Override
    public String getName() {
        return SyncDataType.QUICK_MAP_IMAGE_UPLOAD.toString();
    }

    @Override
    public boolean hasDataToUpload() {
        return mHasDataToUpload;
    }

    /**
     * Deletes the .jpg from the quick-map picture folder if it is there, and sets upload_status to
     * 1 on every quick_map_images row with this image_name; rows that came from quickmap_table are
     * not updated here.
     */
    private void deleteImage(String filename){
        File picFile = new StorageUtils().renbedorDir(mContext,"RenbedorAndroid"
                + File.separator + ".takePictures" + File.separator + ".quickmap", filename + ".jpg");
        if(picFile.exists()){
            picFile.delete();
        }
        ContentValues cv = new ContentValues();
        cv.put("upload_status", 1);

        mDatabase.update("quick_map_images", cv, "image_name = ? ", new String[]{filename});
    }

    private boolean setupUploadData(){
        // update progress
        sendProgressUpdateBroadcast(mContext,mCurrentCount++,mDataCount,"Uploading Quick Map Image");
        // reset data
        resetData();
        mFileName = mCursor.getString(1);
        File picFile = new StorageUtils().renbedorDir(mContext,"RenbedorAndroid"
                + File.separator + ".takePictures" + File.separator + ".quickmap", mFileName + ".jpg");
        // A missing or zero-length file is skipped instead of sent.
        if(picFile.exists() && picFile.length() > 0){
            // MimeTypeMap maps the extension to a MIME type; here the extension is always .jpg.
            String contentType = getMimeType(picFile.getPath());
            String filePath = picFile.getAbsolutePath();
            RequestBody fileUploadBody = RequestBody.create(MediaType.parse(contentType), picFile);
            addUploadData("type",contentType);
            // Names containing sign send the absolute path as the part's file name; other names
            // send only the text after the last slash, so a path ending in /x.jpg sends x.jpg.
            if(mFileName.contains("sign")){
                addUploadData(PARAM_FILE, filePath, fileUploadBody);
                addUploadData(PARAM_NAME, mCursor.getString(1));
            }
            else{
                String fileName = filePath.substring(filePath.lastIndexOf("/")+1);
                addUploadData(PARAM_FILE, fileName, fileUploadBody);
                addUploadData(PARAM_NAME, mCursor.getString(1));
            }
            addUploadData("username", mUserName);
            addUploadData("password", mPassword);
            addUploadData("company_id", mCompanyId);
            return true;
        }
        // Skip missing or empty files and try the next row
        mCursor.moveToNext();
        if(!mCursor.isAfterLast()){
            return setupUploadData();
        }
        return false;
    }
}
