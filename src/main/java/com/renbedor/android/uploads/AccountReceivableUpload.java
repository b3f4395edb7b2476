/*
 * Uploads each ar_collections row with uploaded = 0, one collection per request. Each request also
 * carries that collection's checks, deductions and invoices, read from three child tables by its
 * ar_unique_id. The constructor opens the cursor, builds the first payload and broadcasts
 * progress. onDownloadOrUploadComplete marks the collection named in the reply as uploaded,
 * advances the cursor and starts the next request, until rows run out, a reply reports an error,
 * or parsing fails. Every exit that stops the chain adds a total_size message with the counts
 * reached and closes the cursor.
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
import com.renbedor.android.util.SyncUpload;

import java.io.InputStream;

import org.json.JSONArray;
import org.json.JSONObject;

public class AccountReceivableUpload extends SyncUpload {
    private final Context mContext;
    private final SQLiteDatabase mDatabase;
    private final String mUsername;
    private final String mPassword;
    private final String mCompanyId;
    /**
     * This cursor stays open across the whole request chain and is closed only when the chain
     * stops.
     */
    private Cursor mCursor;
    private int mDataCount = 0;
    private int mCurrentCount = 0;
    /**
     * Set only in the constructor, so it reflects the rows pending at that moment, even after they
     * are uploaded.
     */
    private boolean mHasDataToUpload = false;

    public AccountReceivableUpload(Context context) {
        mContext = context;
        RenbedorDatabase db = RenbedorDatabase.getInstance(mContext);
        mDatabase = db.getWritableDatabase();
        SharedPreferences sharedPreferences = context.getSharedPreferences("renbedor",Context.MODE_PRIVATE);
        // Unlike the other uploaders, missing preference keys default to null rather than an empty
        // string.
        mUsername = AesHelper.decrypt(sharedPreferences.getString("username",null));
        mPassword = AesHelper.decrypt(sharedPreferences.getString("password",null));
        mCompanyId = sharedPreferences.getString("company_id",null);

        if (mCursor == null) {
            mCursor = mDatabase.rawQuery("SELECT * FROM ar_collections WHERE uploaded = 0", null);
            // With no pending rows, nothing is prepared, the counts stay 0, and hasDataToUpload
            // returns false.
            if (mCursor.getCount() > 0) {
                mHasDataToUpload = true;
                mDataCount = mCursor.getCount();
                mCursor.moveToFirst();
                setupUploadData();
                // Progress is sent after the payload is built. mCurrentCount counts the rows
                // prepared so far, so the first broadcast reports 0 and leaves the counter at 1.
                sendProgressUpdateBroadcast(mContext, mCurrentCount++, mDataCount, "Uploading user expenses");
            }
        }
    }

    @Override
    public boolean onDownloadOrUploadComplete(InputStream inputStream) {
        if (inputStream != null) {
            // The reply is trimmed before parsing, so surrounding whitespace or newlines do not
            // break the JSON parse.
            String data = makeReadableStringData(inputStream).trim();
            try {
                JSONObject jsonObject = new JSONObject(data);
                boolean hasError = jsonObject.getBoolean("has_error");
                if (!hasError) {
                    // The reply echoes ar_unique_id, and only that parent collection row is
                    // marked. The check, deduction and invoice rows are not changed.
                    setInvoicesUploadedById(jsonObject.getString("ar_unique_id"));
                    mCursor.moveToNext();
                    if (!mCursor.isAfterLast()) {
                        setupUploadData();
                        sendProgressUpdateBroadcast(mContext,mCurrentCount++,mDataCount,"Uploading user expenses");
                        // The next request's result becomes this call's result, so one failure
                        // further along makes the whole chain report false.
                        return startDownloadOrUpload(getUrl());
                    }
                } else {
                    setMessage(data);
                    // mCurrentCount includes the row that just failed. A failure on the first of
                    // five rows reports 1 and 5.
                    setMessage(String.format(mContext.getString(R.string.total_size),mCurrentCount, mDataCount));
                    mCursor.close();
                    return false;
                }
            } catch (Exception e) {
                setMessage(e.getMessage());
                setMessage(data);
                setMessage(String.format(mContext.getString(R.string.total_size),mCurrentCount, mDataCount));
                e.printStackTrace();
                mCursor.close();
                return false;
            }
            // After full success the two counts are equal. Three rows raise mCurrentCount to 1 in
            // the constructor and then to 2 and 3, so the message reports 3 and 3.
            setMessage(String.format(mContext.getString(R.string.total_size),mCurrentCount, mDataCount));
            mCursor.close();
            return true;
        } else {
            mCursor.close();
            // A null stream counts as success only if nothing was pending when the object was
            // built.
            return !hasDataToUpload();
        }
    }

    @Override
    public boolean hasDataToUpload() {
        return mHasDataToUpload;
    }

    @Override
    public String getUrl() {
        return "https://api.sync-service.example/api/UploadAccountsReceivable/accountsReceivablesUpload";
    }

    @Override
    public String getName() {
        return SyncDataType.ACCOUNT_RECEIVABLE_UPLOAD.toString();
    }

    /**
     * Reads the cursor's current row and turns every column into a string value. invoice_due_date
     * is always sent empty. If a named column is absent, getString fails, and the exception
     * reaches setupUploadData.
     */
    private JSONObject getCollection(Cursor c) throws Exception {
        JSONObject object = new JSONObject();
        object.put("ar_unique_id",c.getString(c.getColumnIndex("ar_unique_id")));
        object.put("user_id",c.getString(c.getColumnIndex("user_id")));
        object.put("collector_name",c.getString(c.getColumnIndex("collector_name")));
        object.put("account_name",c.getString(c.getColumnIndex("account_name")));
        object.put("account_code",c.getString(c.getColumnIndex("account_code")));
        object.put("branch_name",c.getString(c.getColumnIndex("branch_name")));
        object.put("branch_code",c.getString(c.getColumnIndex("branch_code")));
        object.put("invoice_number",c.getString(c.getColumnIndex("invoice_number")));
        object.put("invoice_date",c.getString(c.getColumnIndex("invoice_date")));
        object.put("amount_due",c.getString(c.getColumnIndex("amount_due")));
        object.put("amount_payment",c.getString(c.getColumnIndex("amount_payment")));
        object.put("total_cash_amount", c.getString(c.getColumnIndex("total_cash_amount")));
        object.put("total_check_amount", c.getString(c.getColumnIndex("total_check_amount")));
        object.put("total_deduction_amount", c.getString(c.getColumnIndex("total_deduction_amount")));
        object.put("auto_invoice_number", c.getString(c.getColumnIndex("auto_invoice_number")));
        object.put("company_id", c.getString(c.getColumnIndex("company_id")));
        object.put("notes",c.getString(c.getColumnIndex("notes")));
        object.put("invoice_due_date","");
        return object;
    }

    /**
     * Collects every check row linked to the collection, giving an empty array when there are
     * none. The child cursor is closed before returning on the normal path.
     */
    private JSONArray getChecks(String arUniqueId) throws Exception{
        JSONArray jsonArray = new JSONArray();
        Cursor c = mDatabase.rawQuery("" +
                "SELECT * " +
                "FROM ar_collection_checks " +
                "WHERE ar_collection_unique_id = ? ",new String[]{arUniqueId});

        if (c.moveToFirst()) {
            do {
                JSONObject object = new JSONObject();
                object.put("unique_id", c.getString(c.getColumnIndex("unique_id")));
                object.put("account_code", c.getString(c.getColumnIndex("account_code")));
                object.put("ar_collection_unique_id", arUniqueId);
                object.put("bank", c.getString(c.getColumnIndex("bank")));
                object.put("check_number", c.getString(c.getColumnIndex("check_number")));
                object.put("check_date", c.getString(c.getColumnIndex("check_date")));
                object.put("check_amount", c.getString(c.getColumnIndex("check_amount")));
                object.put("company_id", c.getString(c.getColumnIndex("company_id")));
                jsonArray.put(object);
            } while (c.moveToNext());
        }
        c.close();
        return jsonArray;
    }

    /**
     * Builds the deduction rows the same way as getChecks, one JSON object per
     * ar_collection_deductions row linked to the collection.
     */
    private JSONArray getDeductions(String arUniqueId) throws Exception{
        JSONArray jsonArray = new JSONArray();
        Cursor c = mDatabase.rawQuery(""
                + "SELECT * "
                + "FROM ar_collection_deductions "
                + "WHERE ar_collection_unique_id = ? ",new String[]{arUniqueId});

        if (c.moveToFirst()) {
            do {
                JSONObject object = new JSONObject();
                object.put("unique_id", c.getString(c.getColumnIndex("unique_id")));
                object.put("ar_collection_unique_id", arUniqueId);
                object.put("ar_invoice_number", c.getString(c.getColumnIndex("ar_invoice_number")));
                object.put("ar_official_receipt", c.getString(c.getColumnIndex("ar_official_receipt")));
                object.put("account_code", c.getString(c.getColumnIndex("account_code")));
                object.put("branch_code", c.getString(c.getColumnIndex("branch_code")));
                object.put("deduction_type", c.getString(c.getColumnIndex("deduction_type")));
                object.put("document_name", c.getString(c.getColumnIndex("document_name")));
                object.put("document_number", c.getString(c.getColumnIndex("document_number")));
                object.put("document_date", c.getString(c.getColumnIndex("document_date")));
                object.put("value_applied", c.getString(c.getColumnIndex("value_applied")));
                object.put("company_id",c.getString(c.getColumnIndex("company_id")));
                jsonArray.put(object);
            } while (c.moveToNext());
        }
        c.close();
        return jsonArray;
    }

    /**
     * Invoice rows carry identifiers, branch and account fields only; no amounts are read from
     * this table.
     */
    private JSONArray getInvoices(String arUniqueId) throws Exception{
        JSONArray jsonArray = new JSONArray();
        Cursor c = mDatabase.rawQuery("" +
                "SELECT * " +
                "FROM ar_collection_invoices " +
                "WHERE ar_collection_unique_id = ? ",new String[]{arUniqueId});

        if (c.moveToFirst()) {
            do {
                JSONObject object = new JSONObject();
                object.put("unique_id", c.getString(c.getColumnIndex("unique_id")));
                object.put("ar_collection_unique_id", arUniqueId);
                object.put("ar_official_receipt", c.getString(c.getColumnIndex("ar_official_receipt")));
                object.put("ar_invoice_number", c.getString(c.getColumnIndex("ar_invoice_number")));

                object.put("auto_invoice_number", c.getString(c.getColumnIndex("auto_invoice_number")));
                object.put("branch_code", c.getString(c.getColumnIndex("branch_code")));
                object.put("branch_name", c.getString(c.getColumnIndex("branch_name")));
                object.put("account_code", c.getString(c.getColumnIndex("account_code")));
                object.put("account_name", c.getString(c.getColumnIndex("account_name")));

                object.put("company_id", c.getString(c.getColumnIndex("company_id")));
                jsonArray.put(object);
            } while (c.moveToNext());
        }
        c.close();
        return jsonArray;
    }

    /**
     * Every ar_collections row with this ar_unique_id is marked, so duplicates would all be marked
     * by one reply.
     */
    private void setInvoicesUploadedById(String arUniqueId) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("uploaded",1);
        String[] whereArgs = new String[]{arUniqueId};
        mDatabase.update("ar_collections",contentValues,"ar_unique_id = ? ",whereArgs);
    }

    /**
     * Any exception while reading the rows is printed and not rethrown. The request then goes out
     * with only the fields added before the failure.
     */
    private void setupUploadData() {
        try {
            resetData();
            addUploadData("user_name", mUsername);
            addUploadData("password", mPassword);
            addUploadData("company_id",mCompanyId);

            JSONObject collection = getCollection(mCursor);
            // The id for the child lookups is read back from the built object, which holds the
            // same value as the cursor's ar_unique_id column.
            JSONArray checks = getChecks(collection.getString("ar_unique_id"));
            JSONArray deductions = getDeductions(collection.getString("ar_unique_id"));
            JSONArray invoices = getInvoices(collection.getString("ar_unique_id"));

            // Nested data is sent as JSON text inside single form fields: one object for the
            // collection and one array per child table.
            addUploadData("ar_collection", collection.toString());
            addUploadData("ar_collection_invoices", invoices.toString());
            addUploadData("deductions", deductions.toString());
            addUploadData("checks", checks.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
