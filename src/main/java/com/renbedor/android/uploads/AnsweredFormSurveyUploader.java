/*
 * Uploads rows of the answered_forms_and_surveys table to the server one at a time. Each row goes
 * as a multipart request carrying the decrypted credentials and the row as a JSON string. When
 * both images exist, the request also carries the user and audience signature images. The
 * constructor reads the first row and prepares the first request. Each reply reaches
 * onDownloadOrUploadComplete, which deletes the acknowledged row, re-queries the table, and
 * prepares and starts the request for whatever row is now first; once the table is empty the whole
 * signature folder is removed.
 */
package com.renbedor.android.uploads;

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
import java.io.IOException;
import java.io.InputStream;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONObject;

public class AnsweredFormSurveyUploader extends SyncUpload {
    private final Context mContext;
    private Cursor mCursor;
    private final SQLiteDatabase mDatabase;
    private final SharedPreferences prefs;
    /**
     * Part names for the two signature files; getSign also uses them as the file name stem, so
     * user_signature maps to user_signature.jpg.
     */
    private final String KEY_USER_SIGNATURE = "user_signature";
    private final String KEY_AUDIENCE_SIGNATURE = "audience_signature";
    private final String KEY_ANSWERED_FORM = "AnsweredFormsAndSurvey";
    private final String KEY_HAS_SIGNATURE = "has_signature";
    private final String mUserName;
    private final String mPassword;
    private final String mCompanyId;
    /**
     * Set only in the constructor, so it reports whether any row existed when the uploader was
     * created, not whether rows remain now.
     */
    private boolean hasDataToUpload = false;

    private final int mDataCount = 0;
    /**
     * Index sent with each progress broadcast; it is read before the increment, so the first row
     * reports 0 and the second 1.
     */
    private int mCurrentCount = 0;
    public AnsweredFormSurveyUploader(Context context) {
        mContext = context;

        mDatabase = RenbedorDatabase.getInstance(mContext).getWritableDatabase();
        prefs = mContext.getSharedPreferences("renbedor", Context.MODE_PRIVATE);

        mCompanyId = prefs.getString("company_id", null);
        mUserName = AesHelper.decrypt(prefs.getString("username", null));
        mPassword = AesHelper.decrypt(prefs.getString("password", null));

        if (mCursor == null) {
            String query = "SELECT * FROM answered_forms_and_surveys";
            mCursor = mDatabase.rawQuery(query, null);
        }

        // With no rows, no upload data is added and hasDataToUpload stays false.
        if (mCursor.getCount() > 0) {
            mCursor.moveToFirst();

            hasDataToUpload = true;
            // Only the first row is prepared here; later rows are picked up one at a time by the
            // completion callback.
            String uniqueId = mCursor.getString(mCursor.getColumnIndex("unique_id"));
            addUploadData("user_name", mUserName);
            addUploadData("company_id", mCompanyId);
            addUploadData("password", mPassword);
            addUploadData(KEY_ANSWERED_FORM, getAnsweredDetails(uniqueId, mCursor));
            //getting signatures
            File userSignature = getSign(uniqueId, KEY_USER_SIGNATURE);
            File customerSignature = getSign(uniqueId, KEY_AUDIENCE_SIGNATURE);
            // The MIME type comes from the user signature path alone and is reused for both
            // images; for a path ending in .jpg, MimeTypeMap maps the extension jpg to image/jpeg.
            String imageTypeUser = getMimeType2(userSignature.getPath());
            // Both files must exist for either to be attached; if only one exists, has_signature
            // is sent as 0 and neither image is sent. Here the type field is added only in this
            // branch.
            if (userSignature.exists() && customerSignature.exists()) {
                addUploadData("type", imageTypeUser);
                RequestBody requestUserSignature = RequestBody.create(MediaType.parse(imageTypeUser), userSignature);
                RequestBody requestVanRepSignature = RequestBody.create(MediaType.parse(imageTypeUser), customerSignature);
                addUploadData(KEY_USER_SIGNATURE, "TEST.jpg", requestUserSignature);
                addUploadData(KEY_AUDIENCE_SIGNATURE, "TEST.jpg", requestVanRepSignature);
                addUploadData(KEY_HAS_SIGNATURE, "1");
            } else {
                addUploadData(KEY_HAS_SIGNATURE, "0");
            }

            // Reports progress for the first row with index 0, then moves the counter to 1.
            sendProgressUpdateBroadcast(context, (mCurrentCount++), 0, getName());
        }
    }

    @Override
    public boolean onDownloadOrUploadComplete(InputStream steam) {
        // A null stream means no reply arrived; this counts as success only when there was nothing
        // to upload in the first place.
        if (steam == null) {
            mCursor.close();
            return !hasDataToUpload();
        }

        String readableData = makeReadableStringData(steam);

        try {
            JSONObject json = new JSONObject(readableData);

            //check first if there is an error
            if (json.getBoolean("has_error")) {
                setMessage(readableData);
                mCursor.close();
                return false;
            } else {
                // The row named by the reply's unique_id is deleted; if that id matches no row,
                // nothing is removed and the same first row is prepared again below.
                String uniqueId = json.getString("unique_id");
                deleteFileAndDbInformation(uniqueId);
            }
        } catch (Exception e) {
            e.printStackTrace();
            setMessage(e.getMessage());
            setMessage(readableData);

            mCursor.close();
            return false;
        }

        mCursor.close();
        // Re-querying takes the place of moving the cursor: the acknowledged row was deleted, so
        // the first remaining row is the next one to send.
        mCursor = mDatabase.rawQuery("SELECT * FROM answered_forms_and_surveys", null);
        mCursor.moveToFirst();
        if (!mCursor.isAfterLast()) {
            String uniqueId = mCursor.getString(mCursor.getColumnIndex("unique_id"));
            File userSignature = getSign(uniqueId, KEY_USER_SIGNATURE);
            File customerSignature = getSign(uniqueId, KEY_AUDIENCE_SIGNATURE);
            String imageTypeUser = getMimeType2(userSignature.getPath());
            RequestBody requestUserSignature = RequestBody.create(MediaType.parse(imageTypeUser), userSignature);
            RequestBody requestVanRepSignature = RequestBody.create(MediaType.parse(imageTypeUser), customerSignature);

            // Clears the previous row's parts before this row's fields are added.
            resetData();
            addUploadData("type", imageTypeUser);
            addUploadData("user_name", mUserName);
            addUploadData("company_id", mCompanyId);
            addUploadData("password", mPassword);
            addUploadData(KEY_ANSWERED_FORM, getAnsweredDetails(uniqueId, mCursor));
            if (userSignature.exists() && customerSignature.exists()) {
                addUploadData(KEY_USER_SIGNATURE, "TEST.jpg", requestUserSignature);
                addUploadData(KEY_AUDIENCE_SIGNATURE, "TEST.jpg", requestVanRepSignature);
                addUploadData(KEY_HAS_SIGNATURE, "1");
            } else {
                addUploadData(KEY_HAS_SIGNATURE, "0");
            }

            try {
                sendProgressUpdateBroadcast(mContext, mCurrentCount++, 0, getName());
                // Starts the request for this row and returns whatever startDownloadOrUpload
                // reports.
                return startDownloadOrUpload(getUrl());
            } catch (IOException e) {
                e.printStackTrace();
                mCursor.close();
                return false;
            }
        } else {
            // With the table empty, the folder that holds every per-row signature folder from
            // getSign is deleted in full.
            File parentFile = new StorageUtils().renbedorDir(mContext, "RenbedorAndroid" + File.separator + ".contents" +
                    File.separator + ".form_survey_signature", "");
            deleteRecursive(parentFile);
            mCursor.close();
            return true;
        }
    }

    @Override
    public boolean hasDataToUpload() {
        return hasDataToUpload;
    }

    @Override
    public String getUrl() {
        return "https://api.sync-host.example/api/UploadContents/answeredFormAndSurveyUpload";
    }

    @Override
    public String getName() {
        return SyncDataType.ANSWERED_FORM_AND_SURVEY.toString();
    }

    /**
     * Returns null when MimeTypeMap knows no type for the extension, such as a file name with no
     * recognised extension.
     */
    private String getMimeType2(String url) {
        String type = null;
        String extension = MimeTypeMap.getFileExtensionFromUrl(url);
        if (extension != null) {
            type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
        }
        return type;
    }

    /**
     * Builds the expected location .form_survey_signature/<unique_id>/<key>.jpg under
     * RenbedorAndroid/.contents through StorageUtils. The file may not exist, so callers check
     * exists() before attaching it.
     */
    private File getSign(String unique_id, String key) {

        File file = new StorageUtils().renbedorDir(mContext, "RenbedorAndroid" + File.separator + ".contents" +
                        File.separator + ".form_survey_signature" + File.separator + unique_id,
                key + ".jpg");
        return file;
    }

    /**
     * Turns the current cursor row plus user details from preferences into one JSON string. The
     * question column is sent as form_html, source is always 1, and user_id falls back to 0. If a
     * put fails, the exception text goes to setMessage and the keys added so far are still
     * returned.
     */
    private String getAnsweredDetails(String uniqueId, Cursor cursor) {
        JSONObject object = new JSONObject();
        try {
            object.put("unique_id", cursor.getString(cursor.getColumnIndex("unique_id")));
            object.put("name", cursor.getString(cursor.getColumnIndex("name")));
            object.put("type", cursor.getString(cursor.getColumnIndex("type")));
            object.put("source", 1);
            object.put("date_created", cursor.getString(cursor.getColumnIndex("date_created")));
            object.put("user_id", prefs.getInt("user_id", 0));
            object.put("company_id", prefs.getString("company_id", null));
            object.put("user_name", AesHelper.decrypt(prefs.getString("username", null)));
            object.put("user_fname", prefs.getString("user_first_name", null));
            object.put("user_lname", prefs.getString("user_last_name", null));
            object.put("visit_id", cursor.getString(cursor.getColumnIndex("visit_id")));
            object.put("account_name", cursor.getString(cursor.getColumnIndex("account_name")));
            object.put("account_code", cursor.getString(cursor.getColumnIndex("account_code")));
            object.put("branch_name", cursor.getString(cursor.getColumnIndex("branch_name")));
            object.put("branch_code", cursor.getString(cursor.getColumnIndex("branch_code")));
            object.put("session_id", cursor.getString(cursor.getColumnIndex("session_id")));
            object.put("audience_fname", cursor.getString(cursor.getColumnIndex("audience_fname")));
            object.put("audience_lname", cursor.getString(cursor.getColumnIndex("audience_lname")));
            object.put("audience_email", cursor.getString(cursor.getColumnIndex("audience_email")));
            object.put("form_html", cursor.getString(cursor.getColumnIndex("question")));
            object.put("answers", cursor.getString(cursor.getColumnIndex("answers")));
            object.put("image_count", cursor.getString(cursor.getColumnIndex("image_count")));
            object.put("others_option", cursor.getString(cursor.getColumnIndex("others_option")));
        } catch (Exception e) {
            e.printStackTrace();
            setMessage(e.getMessage());
        }
        return object.toString();
    }

    private void deleteFileAndDbInformation(String unique_id) {
        mDatabase.delete("answered_forms_and_surveys", "unique_id = ? ", new String[]{unique_id});
    }

    /**
     * Deletes children before the directory itself, because File.delete only removes an empty
     * directory.
     */
    private void deleteRecursive(File fileOrDirectory) {
        if (fileOrDirectory.isDirectory())
            for (File child : fileOrDirectory.listFiles())
                deleteRecursive(child);

        fileOrDirectory.delete();
    }

}
