/*
 * Uploads every user_expenses row with uploaded = 0, one request per row, and attaches the receipt
 * photo when a saved file exists for it. The constructor opens a cursor over those rows and loads
 * the first row's fields. Each reply handled in onDownloadOrUploadComplete marks the row named in
 * the reply as uploaded, moves the cursor forward and starts the next request. The open cursor is
 * the state carried between calls. It is closed only when the chain ends: by finishing, by an
 * error reply, by an exception or by a null stream.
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
import com.renbedor.android.util.TakePicUtils;

import java.io.File;
import java.io.InputStream;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

public class ExpensesUpload extends SyncUpload {

    private final Context mContext;
    /**
     * mDataCount is the row count at query time and serves as the progress total. mCurrentCount
     * goes up each time setupUploadData loads a row, so it counts rows prepared rather than rows
     * confirmed.
     */
    private int mDataCount = 0;
    private int mCurrentCount = 0;

    private final SQLiteDatabase mDb;
    private Cursor mCursor;
    private final String mUsername;
    private final String mPassword;
    private final String mCompanyId;

    private static final String PARAM_USER_EXPENSES = "user_expenses";

    private static final String PARAM_PICTURE = "or_picture";

    public ExpensesUpload(Context context) {
        mContext = context;

        mDb = RenbedorDatabase.getInstance(mContext).getWritableDatabase();

        SharedPreferences pref = context.getSharedPreferences("renbedor", Context.MODE_PRIVATE);
        // The credentials are read once here and reused for every request in the chain.
        mUsername = AesHelper.decrypt(pref.getString("username", null));
        mPassword = AesHelper.decrypt(pref.getString("password", null));
        mCompanyId = pref.getString("company_id", null);

        if (mCursor == null) {
            mCursor = mDb.rawQuery("SELECT * FROM user_expenses WHERE uploaded = 0 ", null);

            // With no pending rows, nothing is loaded and the cursor's count is 0, so
            // hasDataToUpload returns false.
            if (mCursor.getCount() > 0) {
                mDataCount = mCursor.getCount();
                mCursor.moveToFirst();
                setupUploadData();
                // setupUploadData has already broadcast 0 of N and incremented the counter, so
                // this broadcast reports 1 of N. For N = 4 the broadcasts are 0/4, then 1/4.
                sendProgressUpdateBroadcast(mContext, mCurrentCount, mDataCount, "Uploading user expenses");
            }
        }
    }

    @Override
    public boolean hasDataToUpload() {
        // getCount is fixed when the query runs, so this tells whether any rows were pending at
        // construction, not how many remain.
        return mCursor.getCount() > 0;
    }

    @Override
    public String getUrl() {
        return "https://api.salesapp.example/api/UploadExpenses/expensesUpload";
    }

    @Override
    public String getName() {
        return SyncDataType.EXPENSES_UPLOAD.toString();
    }

    @Override
    public boolean onDownloadOrUploadComplete(InputStream is) {
        if (is == null) {
            mCursor.close();
            return !hasDataToUpload();
        }
        String result = makeReadableStringData(is);
        Log.v("APIResponseExpenses", "ResponseExpenses: " + result);
        try {
            JSONObject res = new JSONObject(result.trim());
            // An error flag in the reply stops the whole chain. Rows not yet sent keep uploaded =
            // 0.
            if (res.getBoolean("has_error")) {
                setMessage(result);
                setMessage(String.format(mContext.getString(R.string.total_size), mCurrentCount, mDataCount));
                mCursor.close();
                return false;
            } else {
                // The row is marked using the unique id returned by the server, not the id read
                // from the cursor's current row.
                saveAsUploaded(res.getString("user_expense_unique_id"));
                mCursor.moveToNext();

                if (!mCursor.isAfterLast()) {
                    setupUploadData();
                    // Returns the result of starting the next request and leaves the cursor open
                    // for that request's reply.
                    return startDownloadOrUpload(getUrl());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            setMessage(e.getMessage());
            setMessage(result);
            setMessage(String.format(mContext.getString(R.string.total_size), mCurrentCount, mDataCount));
            mCursor.close();
            return false;
        }

        // Reached once the cursor has passed the last row, after every row has been loaded and
        // sent in turn.
        setMessage(String.format(mContext.getString(R.string.total_size), mCurrentCount, mDataCount));
        mCursor.close();
        return true;
    }

    private JSONObject getExpenses(Cursor c) throws JSONException {
        JSONObject json = new JSONObject();
        // Every value is read as a string, amount included, so the server receives them as JSON
        // strings.
        json.put("user_id", c.getString(c.getColumnIndex("user_id")));
        json.put("user_name", c.getString(c.getColumnIndex("user_name")));
        json.put("user_expense_unique_id", c.getString(c.getColumnIndex("user_expense_unique_id")));
        json.put("expense_name", c.getString(c.getColumnIndex("expense_name")));
        json.put("description", c.getString(c.getColumnIndex("description")));
        json.put("vendor", c.getString(c.getColumnIndex("vendor")));
        json.put("date", c.getString(c.getColumnIndex("date")));
        json.put("amount", c.getString(c.getColumnIndex("amount")));
        json.put("or_number", c.getString(c.getColumnIndex("or_number")));
        json.put("or_date", c.getString(c.getColumnIndex("or_date")));
        json.put("payment_type", c.getString(c.getColumnIndex("payment_type")));
        json.put("company_id", c.getString(c.getColumnIndex("company_id")));
        json.put("mileage_unique_id", c.getString(c.getColumnIndex("mileage_unique_id")));
        json.put("location", c.getString(c.getColumnIndex("location")));
        return json;
    }

    private void saveAsUploaded(String uniqueId) {
        ContentValues cv = new ContentValues();
        cv.put("uploaded", 1);
        mDb.update("user_expenses", cv, "user_expense_unique_id = ? ",
                new String[]{uniqueId});
    }

    private void setupUploadData() {

        // getExpenses runs before resetData. A JSONException there therefore leaves the previous
        // request's fields in place, and the exception is only logged.
        JSONObject userExpense = null;

        try {
            userExpense = getExpenses(mCursor);

            resetData();
            addUploadData("user_name", mUsername);
            addUploadData("password", mPassword);
            addUploadData("company_id", mCompanyId);

            addUploadData(PARAM_USER_EXPENSES, userExpense.toString());

            // prepare the picture file for upload
            File ORPicture = TakePicUtils.getSavedPictureAsFile(".or_pictures",
                    userExpense.getString("user_expense_unique_id"));

            // The photo is looked up in .or_pictures by the expense's unique id. It is sent as
            // image/jpeg under or_picture with its file name, and skipped when no file exists.
            if (ORPicture != null && ORPicture.exists()) {
                MediaType mediaType = MediaType.parse("image/jpeg");
                RequestBody rq = RequestBody.create(mediaType, ORPicture);
                addUploadData(PARAM_PICTURE, ORPicture.getName(), rq);
            }

            sendProgressUpdateBroadcast(mContext, mCurrentCount++, mDataCount, "Uploading user expenses");

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
