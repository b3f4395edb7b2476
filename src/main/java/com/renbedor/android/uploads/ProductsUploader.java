/*
 * Uploads rows of product_saves whose upload flag is 0, one request per row, with the fields sent
 * as flat form values. The constructor reads the credentials, queries the pending rows and builds
 * the first body. On each successful reply, the row named by the reply's key is flagged, the
 * cursor advances and the next request starts. mCurrentCount counts the bodies built and
 * mDataCount the rows found, and both feed the progress broadcasts and the total message set when
 * the run ends.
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
import com.renbedor.android.util.SyncUpload;

import java.io.InputStream;

import org.json.JSONObject;

public class ProductsUploader extends SyncUpload {

    private final Context mContext;
    private final SQLiteDatabase mDatabase;
    private final String mUsername;
    private final String mPassword;
    private final String mCompanyId;
    /**
     * Its position is the row currently being sent.
     */
    private Cursor mCursor;
    private int mDataCount = 0;
    /**
     * Raised once for each body built, not for each reply confirmed.
     */
    private int mCurrentCount = 0;

    public ProductsUploader(Context context) {
        mContext = context;
        mDatabase = RenbedorDatabase.getInstance(context).getWritableDatabase();
        SharedPreferences preferences = context.getSharedPreferences("renbedor", Context.MODE_PRIVATE);
        mUsername = AesHelper.decrypt(preferences.getString("username", null));
        mPassword = AesHelper.decrypt(preferences.getString("password", null));
        mCompanyId = preferences.getString("company_id", null);

        // mCursor is still unset here, so the query always runs.
        if (mCursor == null) {
            String query = "SELECT * FROM product_saves WHERE upload = 0 ";
            mCursor = mDatabase.rawQuery(query, null);
        }

        if (mCursor.moveToFirst()) {
            mDataCount = mCursor.getCount();
            // Runs before the broadcast below: with 3 rows, setupUploadData broadcasts 0 of 3 and
            // raises the count, then the constructor broadcasts 1 of 3.
            setupUploadData();
            sendProgressUpdateBroadcast(context, mCurrentCount, mDataCount, "Uploading Products");
        }
    }

    @Override
    public boolean hasDataToUpload() {
        return mCursor.getCount() > 0;
    }

    @Override
    public String getUrl() {
        return "https://api.salesapp.example/api/UploadFieldDataCapture/productUpload/";
    }

    @Override
    public String getName() {
        return SyncDataType.PRODUCTS_UPLOAD.toString();
    }

    @Override
    public boolean onDownloadOrUploadComplete(InputStream inputStream) {

        if (inputStream == null){
            mCursor.close();
            return !hasDataToUpload();
        } else {
            String json = makeReadableStringData(inputStream);
            Log.v("APIResponseFDC", "ResponseProduct: "+ json);
            try{
                JSONObject jsonObject = new JSONObject(json);
                // A missing has_error throws, and the catch below reports the run as failed.
                if (jsonObject.getBoolean("has_error")) {
                    setMessage(String.format(mContext.getString(R.string.total_size), mCurrentCount, mDataCount));
                    setMessage(json);
                    mCursor.close();
                    return false;
                }

                ContentValues cv = new ContentValues();
                cv.put("upload", 1);
                // Flags the row whose local id equals the reply's key; that id was sent as
                // offline_id.
                mDatabase.update("product_saves", cv, "id = ? ", new String[]{jsonObject.getString("key")});

                // Continue with the next pending row, if any
                mCursor.moveToNext();
                // Once the cursor passes the last row, no request is started and the method falls
                // through to report success.
                if (!mCursor.isAfterLast()){
                    setupUploadData();
                    return startDownloadOrUpload(getUrl());
                }

            } catch (Exception e) {
                setMessage(json);
                setMessage(e.toString());
                // The count here includes the body that failed; a failure on the first of 3 rows
                // reports 1 of 3.
                setMessage(String.format(mContext.getString(R.string.total_size), mCurrentCount, mDataCount));
                mCursor.close();
                return false;
            }
            setMessage(String.format(mContext.getString(R.string.total_size), mCurrentCount, mDataCount));
            mCursor.close();
            return true;
        }
    }

    private void setupUploadData() {
        resetData();
        addUploadData("username", mUsername);
        addUploadData("password", mPassword);
        addUploadData("company_id", mCompanyId);
        addUploadData("fdc_id", mCursor.getString(mCursor.getColumnIndex("fdc_id")));
        addUploadData("product_group_id", mCursor.getString(mCursor.getColumnIndex("product_group_id")));
        addUploadData("product_code", mCursor.getString(mCursor.getColumnIndex("product_code")));
        addUploadData("product_name", mCursor.getString(mCursor.getColumnIndex("product_name")));
        addUploadData("offline_id", mCursor.getString(mCursor.getColumnIndex("id")));
        // Post-increment: the broadcast gets the count from before this row.
        sendProgressUpdateBroadcast(mContext, mCurrentCount++, mDataCount, "Uploading Product");
    }
}
