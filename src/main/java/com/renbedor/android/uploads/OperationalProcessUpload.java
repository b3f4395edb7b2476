/*
 * Uploads each row of operational_process_logs whose is_uploaded is 0, sending one row per POST
 * request. The constructor reads the stored credentials, opens a cursor over the pending rows and
 * builds the payload for the first row. After each response, onDownloadOrUploadComplete marks that
 * row uploaded if the server reports no error, moves the shared cursor forward, rebuilds the
 * payload and starts the next request. The chain ends when the cursor passes the last row. Each
 * payload has the credentials plus a "notes" field holding one log as a single-element JSON array,
 * with names looked up from other local tables.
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

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OperationalProcessUpload extends SyncUpload
{

    private static final String TAG = OperationalProcessUpload.class.getSimpleName();
    private final SQLiteDatabase mDb;
    /**
     * Number of pending rows found at construction, used as the denominator in progress messages
     * and broadcasts.
     */
    private int mTotalDataCount = 0;
    /**
     * Number of rows whose payload has been built so far; setupData increments it after
     * broadcasting the old value.
     */
    private int mCurrentDataCount = 0;

    private final Context mContext;

    private final String mUserName;
    private final String mPassword;
    private final String mCompanyId;
    /**
     * Local id of the row in the current payload; a successful response marks this row uploaded.
     */
    private String mId;
    /**
     * Cursor over the pending rows, shared by every method; its current position is the row being
     * uploaded, and it is closed when the chain finishes.
     */
    private Cursor mCursor;

    private static final String PARAM_NOTES = "notes";

    private static final String JSON_ARRAY_NAME = "OperationalProcessLogs";
    private static final String JSON_FIELD_OPERATIONAL_PROCESS_ID = "operational_process_id";
    private static final String JSON_FIELD_OPERATIONAL_PROCESS_STEP_ID = "operational_process_step_id";
    private static final String JSON_FIELD_ACCOUNT_ID = "account_id";
    private static final String JSON_FIELD_BRANCH_ID = "branch_id";
    private static final String JSON_FIELD_AUDIENCE_ID = "audience_id";
    private static final String JSON_FIELD_VISIT_NUMBER = "visit_number";
    private static final String JSON_FIELD_SESSION_NUMBER = "session_number";
    private static final String JSON_FIELD_USER_ID = "user_id";
    private static final String JSON_FIELD_COMPANY_ID = "company_id";
    private static final String JSON_FIELD_BRANCH_NAME = "branch_name";
    private static final String JSON_FIELD_BRANCH_CODE = "branch_code";
    private static final String JSON_FIELD_ACCOUNT_CODE = "account_code";
    private static final String JSON_FIELD_ACCOUNT_NAME = "account_name";
    private static final String JSON_FIELD_AUDIENCE = "audience";
    private static final String JSON_FIELD_OPERATIONAL_PROCESS = "operational_process";
    private static final String JSON_FIELD_OPERATIONAL_PROCESS_STEPS = "operational_process_steps";
    private static final String JSON_FIELD_TIMESTAMP = "timestamp";
    private static final String JSON_FIELD_UPLOADED = "uploaded";

    public OperationalProcessUpload(Context context)
    {
        mContext = context;
        mDb = RenbedorDatabase.getInstance(mContext).getWritableDatabase();
        setRequestMethod("POST");
        SharedPreferences p = mContext.getSharedPreferences("renbedor", Context.MODE_PRIVATE);
        // The username and password are decrypted and kept in fields so that setupData can add
        // them again to each new request.
        mUserName = AesHelper.decrypt(p.getString("username", null));
        mPassword = AesHelper.decrypt(p.getString("password", null));
        mCompanyId = p.getString("company_id", null);
        addUploadData("username", mUserName);
        addUploadData("password", mPassword);
        addUploadData("company_id", mCompanyId);

        if (mCursor == null)
        {
            // Only rows with is_uploaded "0" are selected, and moveToFirst places the cursor so
            // that setupData reads the first of them.
            mCursor = mDb.rawQuery("SELECT * FROM operational_process_logs WHERE is_uploaded= ?", new String[] { "0" });
            mCursor.moveToFirst();
        }

        // A payload is built only when rows exist. If a JSONException occurs it is only logged,
        // and the upload fields then hold just the credentials.
        if (mCursor.getCount() > 0)
        {
            mTotalDataCount = mCursor.getCount();
            try
            {
                setupData();
            }
            catch (JSONException e)
            {
                Log.e(TAG, "JSONException(1) - " + e.getMessage());
            }
        }
    }

    /**
     * A null stream closes the cursor and returns true only if there was nothing to upload: zero
     * pending rows gives true, and any pending row gives false.
     */
    @Override
    public boolean onDownloadOrUploadComplete(InputStream in)
    {
        if (in == null)
        {
            mCursor.close();
            return !hasDataToUpload();
        }

        String result = makeReadableStringData(in);

        try
        {
            in.close();
            JSONObject json = new JSONObject(result);
            // A row is marked uploaded only when has_error is false. Otherwise it keeps
            // is_uploaded 0, is selected again by a later instance's query, and the chain still
            // moves on to the next row.
            if (!json.getBoolean("has_error"))
            {
                ContentValues contentValues = new ContentValues();
                contentValues.put("is_uploaded", 1);
                mDb.update("operational_process_logs", contentValues, "id=?", new String[] { mId });
            }
            setMessage(json.getString("message"));
            // The total_size string is formatted with two integers, rows prepared so far and total
            // rows, for example 2 and 5 after the second row.
            setMessage(String.format(mContext.getString(R.string.total_size), mCurrentDataCount, mTotalDataCount));
        }
        catch (Exception e)
        {
            setMessage(result);
            setMessage(String.format(mContext.getString(R.string.total_size), mCurrentDataCount, mTotalDataCount));
            e.printStackTrace();
            return false;
        }

        // If more rows remain, the next payload is built and the next request's result is
        // returned. If that throws, hasError is set and control falls through to the closing
        // message below.
        mCursor.moveToNext();
        if (!mCursor.isAfterLast())
        {
            try
            {
                setupData();
                return startDownloadOrUpload(getUrl());
            }
            catch (Exception e1)
            {
                e1.printStackTrace();
                hasError = true;
                setMessage(e1.getMessage());
                setMessage(String.format(mContext.getString(R.string.total_size), mCurrentDataCount, mTotalDataCount));
            }

        }

        setMessage(String.format(mContext.getString(R.string.total_size), mCurrentDataCount, mTotalDataCount));
        mCursor.close();
        return true;
    }

    @Override
    public boolean hasDataToUpload()
    {
        // Uses the count from the construction-time query, so it stays the same as rows are marked
        // uploaded.
        return mCursor.getCount() > 0;
    }

    @Override
    public String getUrl()
    {
        return "https://api.upload-host.example/api/UploadOperationalProcessLogs/upload/";
    }

    @Override
    public String getName()
    {
        return SyncDataType.OPERATIONAL_PROCESS_LOGS_UPLOAD.toString();
    }

    /**
     * Builds the request for the row under mCursor, which must be positioned on a valid row. It
     * copies the row's columns, adds names from three lookup queries plus the branch and account
     * helpers, wraps the object in an array, and then sets the upload fields again after
     * resetData: credentials first, then notes.
     */
    private void setupData() throws JSONException
    {
        mId = mCursor.getString(mCursor.getColumnIndex("id"));
        Cursor operationalProcessCursor = mDb.rawQuery("SELECT name FROM operational_processes WHERE online_id= ?",
                new String[] { mCursor.getString(mCursor.getColumnIndex("operational_process_id")) });
        Cursor operationalProcessStepCursor = mDb.rawQuery("SELECT name FROM operational_process_steps WHERE online_id= ?",
                new String[] { mCursor.getString(mCursor.getColumnIndex("operational_process_step_id")) });
        // Concatenates first and last name with a space. In SQLite, if either part is NULL the
        // whole Audience value is NULL.
        Cursor audienceCursor = mDb.rawQuery(
                "SELECT first_name || \" \" || last_name AS Audience FROM audiences WHERE online_id= ?",
                new String[] { mCursor.getString(mCursor.getColumnIndex("audience_id")) });

        JSONObject jsonObject = new JSONObject();
        JSONArray jsonArray = new JSONArray();
        jsonObject.put(JSON_FIELD_OPERATIONAL_PROCESS_ID, mCursor.getString(mCursor.getColumnIndex("operational_process_id")));
        jsonObject.put(JSON_FIELD_OPERATIONAL_PROCESS_STEP_ID,
                mCursor.getString(mCursor.getColumnIndex("operational_process_step_id")));
        jsonObject.put(JSON_FIELD_ACCOUNT_ID, mCursor.getString(mCursor.getColumnIndex("account_id")));
        jsonObject.put(JSON_FIELD_BRANCH_ID, mCursor.getString(mCursor.getColumnIndex("branch_id")));
        jsonObject.put(JSON_FIELD_AUDIENCE_ID, mCursor.getString(mCursor.getColumnIndex("audience_id")));
        jsonObject.put(JSON_FIELD_VISIT_NUMBER, mCursor.getString(mCursor.getColumnIndex("visit_number")));
        jsonObject.put(JSON_FIELD_SESSION_NUMBER, mCursor.getString(mCursor.getColumnIndex("session_number")));
        jsonObject.put(JSON_FIELD_USER_ID, mCursor.getString(mCursor.getColumnIndex("user_id")));
        jsonObject.put(JSON_FIELD_COMPANY_ID, mCompanyId);
        jsonObject.put("accomplished", mCursor.getString(mCursor.getColumnIndex("accomplished")));
        jsonObject.put("remarks", mCursor.getString(mCursor.getColumnIndex("remarks")));
        jsonObject.put(JSON_FIELD_BRANCH_CODE, mCursor.getString(mCursor.getColumnIndex("branch_code")));
        String branchName = mCursor.getString(mCursor.getColumnIndex("branch_code"));
        jsonObject.put(JSON_FIELD_BRANCH_NAME, getBranchName(branchName));
        jsonObject.put(JSON_FIELD_ACCOUNT_CODE, mCursor.getString(mCursor.getColumnIndex("account_code")));
        String accountName = mCursor.getString(mCursor.getColumnIndex("account_code"));
        jsonObject.put(JSON_FIELD_ACCOUNT_NAME, getAccountName(accountName));
        String date = mCursor.getString(mCursor.getColumnIndex("date_done"));
        String time = mCursor.getString(mCursor.getColumnIndex("time_done"));
        // Java string concatenation turns a null part into the text "null", so a missing date with
        // time "09:30" is sent as "null 09:30".
        jsonObject.put(JSON_FIELD_TIMESTAMP, date + " " + time);
        jsonObject.put(JSON_FIELD_UPLOADED, mCursor.getString(mCursor.getColumnIndex("is_uploaded")));

        // When a lookup finds no row, an empty string is sent in place of the name.
        if (audienceCursor.moveToFirst())
        {
            jsonObject.put(JSON_FIELD_AUDIENCE, audienceCursor.getString(audienceCursor.getColumnIndex("Audience")));
        }
        else
        {
            jsonObject.put(JSON_FIELD_AUDIENCE, "");
        }

        if (operationalProcessCursor.moveToFirst())
        {
            jsonObject.put(JSON_FIELD_OPERATIONAL_PROCESS,
                    operationalProcessCursor.getString(operationalProcessCursor.getColumnIndex("name")));
        }
        else
        {
            jsonObject.put(JSON_FIELD_OPERATIONAL_PROCESS, "");
        }

        if (operationalProcessStepCursor.moveToFirst())
        {
            jsonObject.put(JSON_FIELD_OPERATIONAL_PROCESS_STEPS,
                    operationalProcessStepCursor.getString(operationalProcessCursor.getColumnIndex("name")));
        }
        else
        {
            jsonObject.put(JSON_FIELD_OPERATIONAL_PROCESS_STEPS, "");
        }

        jsonArray.put(jsonObject);
        JSONObject noteData = new JSONObject();
        // The resulting shape is {"OperationalProcessLogs":[{...}]}, serialized into the notes
        // field.
        noteData.put(JSON_ARRAY_NAME, jsonArray);

        resetData();

        addUploadData("username", mUserName);
        addUploadData("password", mPassword);
        addUploadData("company_id", mCompanyId);
        addUploadData(PARAM_NOTES, noteData.toString());
        operationalProcessCursor.close();
        operationalProcessStepCursor.close();
        audienceCursor.close();
        // The post-increment broadcasts the count before this row. The first row reports 0 of the
        // total and then leaves the counter at 1.
        sendProgressUpdateBroadcast(mContext, mCurrentDataCount++, mTotalDataCount, "Uploading operational process logs...");
    }

    /**
     * Returns "" for a null code. Otherwise it takes the name of the first branches row with that
     * code, falls back to quick_map_potential_accounts, and returns "" if neither table matches.
     */
    private String getBranchName(String branchCode)
    {
        if (branchCode == null)
        {
            return "";
        }

        String branchName = "";
        Cursor branchNameCursor = mDb.rawQuery("SELECT name FROM branches WHERE code = ?", new String[] { branchCode });
        if (branchNameCursor.moveToFirst())
        {
            branchName = branchNameCursor.getString(0);
            branchNameCursor.close();
        }
        else
        {
            branchNameCursor.close();
            branchName = getBranchNamePotential(branchCode);
        }

        return branchName;
    }

    /**
     * Reads the first matching branch_name, or "" when the table has no row for the code.
     */
    private String getBranchNamePotential(String branchCode)
    {
        Cursor cursorBranchName = mDb.rawQuery("SELECT branch_name FROM quick_map_potential_accounts WHERE branch_code= ? ",
                new String[] { branchCode });
        if (cursorBranchName.getCount() > 0)
        {
            cursorBranchName.moveToFirst();
            String name = cursorBranchName.getString(0);
            cursorBranchName.close();
            return name;
        }
        else
        {
            cursorBranchName.close();
            return "";
        }
    }

    /**
     * Same lookup order as getBranchName: "" for null, then client_accounts by code, then
     * quick_map_potential_accounts, then "".
     */
    private String getAccountName(String accountCode)
    {
        if (accountCode == null)
        {
            return "";
        }

        String accountName = "";
        Cursor accountNameCursor = mDb.rawQuery("SELECT name FROM client_accounts WHERE code = ?", new String[] { accountCode });

        if (accountNameCursor.moveToFirst())
        {
            accountName = accountNameCursor.getString(0);
            accountNameCursor.close();
        }
        else
        {
            accountNameCursor.close();
            accountName = getAccountNamePotential(accountCode);
        }
        return accountName;
    }

    /**
     * Reads the first matching account_name from quick_map_potential_accounts, or "" when no row
     * has that account_code.
     */
    private String getAccountNamePotential(String accountCode)
    {
        Cursor cursorAccountName = mDb.rawQuery("SELECT account_name FROM quick_map_potential_accounts WHERE account_code= ? ",
                new String[] { accountCode });
        if (cursorAccountName.getCount() > 0)
        {
            cursorAccountName.moveToFirst();
            String name = cursorAccountName.getString(0);
            cursorAccountName.close();
            return name;
        }
        else
        {
            cursorAccountName.close();
            return "";
        }
    }

}
