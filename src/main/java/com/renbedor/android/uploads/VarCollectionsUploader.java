/*
 * Uploads each local VAR collection still flagged uploaded = 0, one collection per request,
 * together with its invoices, checks, deductions, van account transaction deductions and an
 * optional saved JPEG picture. The constructor loads all pending collections into a queue and puts
 * the head's data into the upload. onDownloadOrUploadComplete pops that head and, on success,
 * marks it uploaded and deletes its picture. It then rebuilds the upload data for the next head
 * and starts another upload itself, so the chain runs until the queue is empty or a reply reports
 * an error. The queue, mPictureFile, mCurrentCount and the inherited hasError flag carry state
 * between these calls, so setDataToUpload must have run for the head before its reply is handled.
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
import com.renbedor.android.util.DateTimeUtils;
import com.renbedor.android.util.FileUtils;
import com.renbedor.android.util.SyncUpload;
import com.renbedor.android.util.TakePicUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;
import java.util.LinkedList;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VarCollectionsUploader extends SyncUpload {

    /**
     * Several child objects reuse the same key strings, such as company_id and
     * var_collection_unique_id, each under its own constant.
     */
    private static final String JSON_UNIQUE_ID = "unique_id";
    private static final String JSON_USER_ID = "user_id";
    private static final String JSON_COLLECTOR_NAME = "collector_name";
    private static final String JSON_AMOUNT_TO_BE_PAID_W_TAX_W_O_DISCOUNT = "amount_to_be_paid_w_tax_w_o_discount";
    private static final String JSON_AMOUNT_TO_BE_PAID_W_TAX_W_DISCOUNT = "amount_to_be_paid_w_tax_w_discount";
    private static final String JSON_OVER_UNDER_AMOUNT = "over_under_amount";
    private static final String JSON_TOTAL_DEDUCTION_AMOUNT = "total_deduction_amount";
    private static final String JSON_TOTAL_CHECK_AMOUNT = "total_check_amount";
    private static final String JSON_TOTAL_CASH_AMOUNT = "total_cash_amount";
    private static final String JSON_INVOICE_AUTO_NUMBER = "auto_invoice_number";
    private static final String JSON_INVOICE_BRANCH_CODE = "branch_code";
    private static final String JSON_INVOICE_BRANCH_NAME = "branch_name";
    private static final String JSON_INVOICE_ACCOUNT_CODE = "account_code";
    private static final String JSON_INVOICE_ACCOUNT_NAME = "account_name";
    private static final String JSON_INVOICE_COMPANY_ID = "company_id";
    private static final String JSON_INVOICE_VAR_COLLECTION_UNIQUE_ID = "var_collection_unique_id";
    private static final String JSON_CHECK_AMOUNT = "check_amount";
    private static final String JSON_CHECK_BANK = "bank";
    private static final String JSON_CHECK_COMPANY_ID = "company_id";
    private static final String JSON_CHECK_DATE = "check_date";
    private static final String JSON_CHECK_NUMBER = "check_number";
    private static final String JSON_CHECK_VAR_COLLECTION_UNIQUE_ID = "var_collection_unique_id";
    private static final String JSON_DEDUCTION_COMPANY_ID = "company_id";
    private static final String JSON_DEDUCTION_DATE = "document_date";
    private static final String JSON_DEDUCTION_DOCUMENT_NAME = "document_name";
    private static final String JSON_DEDUCTION_DOCUMENT_NUMBER = "document_number";
    private static final String JSON_DEDUCTION_TYPE = "deduction_type";
    private static final String JSON_DEDUCTION_VALUE = "value_applied";
    private static final String JSON_DEDUCTION_VAR_COLLECTION_UNIQUE_ID = "var_collection_unique_id";
    private static final String JSON_ACCOUNT_CODE = "account_code";
    private static final String JSON_ACCOUNT_NAME = "account_name";
    private static final String JSON_COMPANY_ID = "company_id";
    private static final String JSON_OFFICIAL_RECEIPT_NO = "official_receipt_number";
    private static final String JSON_OFFICIAL_RECEIPT_DATE = "official_receipt_date";
    private static final String JSON_NOTES = "notes";
    private static final String JSON_VAN_DEDUCTION_DEDUCTION_ID = "deduction_id";
    private static final String JSON_VAN_DEDUCTION_DEDUCTION_TYPE = "deduction_type";
    private static final String JSON_VAN_DEDUCTION_DOCUMENT_NAME = "document_name";
    private static final String JSON_VAN_DEDUCTION_DOCUMENT_NUMBER = "document_number";
    private static final String JSON_VAN_DEDUCTION_DOCUMENT_DATE = "document_date";
    private static final String JSON_VAN_DEDUCTION_VALUE_APPLIED = "value_applied";
    private static final String JSON_VAN_DEDUCTION_COMPANY_ID = "company_id";
    private static final String JSON_VAN_DEDUCTION_VAN_ACCOUNT_TRANSACTION_PO_NUMBER = "van_account_transaction_po_number";
    private static final String JSON_VAN_DEDUCTION_VAN_ACCOUNT_TRANSACTION_TRANSACTION_ID = "van_account_transaction_transaction_id";
    private static final String JSON_VAN_DEDUCTION_VAR_COLLECTION_UNIQUE_ID = "var_collection_unique_id";
    private static final String JSON_VAN_DEDUCTION_VAR_OFFICIAL_RECEIPT_NUMBER = "var_official_receipt_number";

    /**
     * Names of the form parts, one per JSON payload, plus the picture file part.
     */
    private static final String PARAM_VAR_COLLECTION = "var_collection";
    private static final String PARAM_VAR_COLLECTION_INVOICES = "var_collection_invoices";
    private static final String PARAM_DEDUCTIONS = "deductions";
    private static final String PARAM_VAN_DEDUCTIONS = "van_account_transaction_deductions";
    private static final String PARAM_CHECKS = "checks";
    private static final String PARAM_PICTURE = "picture";
    private final SQLiteDatabase mDatabase;
    private final Context mContext;
    private final SharedPreferences mPrefs;
    /**
     * FIFO of pending collections; the head is always the item whose data is currently in the
     * upload. Stays null if building it threw in the constructor.
     */
    private LinkedList<JSONObject> varCollectionsToUpload;
    /**
     * Picture of the current head, or null when none was saved; replaced on each setDataToUpload
     * call.
     */
    private File mPictureFile;
    /**
     * Goes up by one on every setDataToUpload call, so it is the 1-based position of the current
     * item and appears in the progress message with the remaining queue size.
     */
    private int mCurrentCount = 0;
    /**
     * Becomes false on the first reply with has_error and then blocks removal of the picture
     * folder.
     */
    private boolean allSuccessful = true;

    public VarCollectionsUploader(Context context) {
        mContext = context;
        mDatabase = RenbedorDatabase.getInstance(mContext).getWritableDatabase();
        mPrefs = mContext.getSharedPreferences("renbedor", Context.MODE_PRIVATE);
        // Credentials go under "user_name" in this upload and are decrypted from preferences.
        addUploadData("user_name", AesHelper.decrypt(mPrefs.getString("username", "")));
        addUploadData("password", AesHelper.decrypt(mPrefs.getString("password", "")));
        addUploadData("company_id", mPrefs.getString("company_id", ""));

        // A JSON failure while building the queue sets hasError; if the queue was never assigned,
        // hasDataToUpload reports false.
        try {
            varCollectionsToUpload = getVarCollectionsToUpload();
            setDataToUpload();
        } catch (JSONException e) {
            e.printStackTrace();
            hasError = true;
        }
    }

    private void setDataToUpload() throws JSONException {
        // The counter goes up before the empty check, so a run with nothing pending still moves it
        // to 1.
        mCurrentCount++;
        if (varCollectionsToUpload.isEmpty()) return;

        // peek keeps the item at the head; the response handler pops it later, so each reply is
        // tied to the item that was sent.
        JSONObject varCollection = varCollectionsToUpload.peek();
        String uniqueId = varCollection.getString(JSON_UNIQUE_ID);

        // Each child table is looked up by the collection's unique_id and sent as its own JSON
        // string part.
        addUploadData(PARAM_VAR_COLLECTION, varCollection.toString());
        addUploadData(PARAM_VAR_COLLECTION_INVOICES, getInvoices(uniqueId).toString());
        addUploadData(PARAM_CHECKS, getChecks(uniqueId).toString());
        addUploadData(PARAM_DEDUCTIONS, getDeductions(uniqueId).toString());
        addUploadData(PARAM_VAN_DEDUCTIONS, getVanDeductions(uniqueId).toString());
        // Pictures are found by folder name "var collections" and unique_id; the same folder is
        // removed as a whole once every item succeeds.
        mPictureFile = TakePicUtils.getSavedPictureAsFile("var collections", uniqueId);
        if (mPictureFile != null) {
            addUploadData(PARAM_PICTURE, mPictureFile.getName(), RequestBody.create(MediaType.parse("image/jpeg"), mPictureFile));
        }
    }

    private LinkedList<JSONObject> getVarCollectionsToUpload() throws JSONException {
        // A null column list selects every column, and there is no ORDER BY, so items are queued
        // in whatever order the query returns.
        Cursor cursor = mDatabase.query("var_collections", null, "uploaded = 0", null, null, null, null);

        LinkedList<JSONObject> varCollections = new LinkedList<>();
        while (cursor.moveToNext()) {
            JSONObject varCollection = new JSONObject();

            String uniqueId = cursor.getString(cursor.getColumnIndex("unique_id"));
            // The deduction total is summed from the deduction rows; the stored
            // total_deduction_amount column is sent separately, unchanged.
            BigDecimal totalDeductionAmount = getTotalDeductionOfTransaction(uniqueId);
            // BigDecimal.valueOf(double) uses the double's canonical string form, so these amounts
            // keep the decimal digits as stored.
            BigDecimal cashAmount = BigDecimal.valueOf(cursor.getDouble(cursor.getColumnIndex("total_cash_amount")));
            BigDecimal checkAmount = BigDecimal.valueOf(cursor.getDouble(cursor.getColumnIndex("total_check_amount")));
            BigDecimal amountToPay = BigDecimal.valueOf(cursor.getDouble(cursor.getColumnIndex("amount_to_pay_w_tax_w_discount")));

            // Money received is deductions plus cash plus checks.
            BigDecimal in = totalDeductionAmount.add(cashAmount).add(checkAmount);

            // Positive means overpaid and negative means short. Example: deductions 100, cash 500,
            // checks 300 and amount due 1000 give in = 900 and overUnder = -100.
            BigDecimal overUnder = in.subtract(amountToPay);

            varCollection.put(JSON_UNIQUE_ID, uniqueId);
            varCollection.put(JSON_USER_ID, cursor.getString(cursor.getColumnIndex("user_id")));
            varCollection.put(JSON_COLLECTOR_NAME, cursor.getString(cursor.getColumnIndex("collector_name")));
            // This amount and the stored deduction total are sent as raw doubles, while the others
            // go through BigDecimal.
            varCollection.put(JSON_AMOUNT_TO_BE_PAID_W_TAX_W_O_DISCOUNT, cursor.getDouble(cursor.getColumnIndex("amount_to_pay_w_tax")));
            varCollection.put(JSON_AMOUNT_TO_BE_PAID_W_TAX_W_DISCOUNT, amountToPay);
            varCollection.put(JSON_OVER_UNDER_AMOUNT, overUnder);
            varCollection.put(JSON_TOTAL_DEDUCTION_AMOUNT, cursor.getDouble(cursor.getColumnIndex("total_deduction_amount")));
            varCollection.put(JSON_TOTAL_CHECK_AMOUNT, checkAmount);
            varCollection.put(JSON_TOTAL_CASH_AMOUNT, cashAmount);
            varCollection.put(JSON_ACCOUNT_CODE, cursor.getString(cursor.getColumnIndex("account_code")));
            varCollection.put(JSON_ACCOUNT_NAME, cursor.getString(cursor.getColumnIndex("account_name")));
            varCollection.put(JSON_OFFICIAL_RECEIPT_NO, cursor.getString(cursor.getColumnIndex("official_receipt_number")));
            varCollection.put(JSON_OFFICIAL_RECEIPT_DATE, cursor.getString(cursor.getColumnIndex("official_receipt_date")));
            varCollection.put(JSON_COMPANY_ID, cursor.getString(cursor.getColumnIndex("company_id")));
            varCollection.put(JSON_NOTES, cursor.getString(cursor.getColumnIndex("notes")));

            // offer appends to the tail, so the upload order matches the cursor order.
            varCollections.offer(varCollection);
        }
        cursor.close();
        return varCollections;
    }

    private JSONArray getChecks(String uniqueId) throws JSONException {
        Cursor cursor = mDatabase.query("var_collection_checks", null, "var_collection_unique_id = ?", new String[]{uniqueId}, null, null, null);

        JSONArray checks = new JSONArray();
        while (cursor.moveToNext()) {
            JSONObject check = new JSONObject();

            check.put(JSON_CHECK_VAR_COLLECTION_UNIQUE_ID, cursor.getString(cursor.getColumnIndex("var_collection_unique_id")));
            check.put(JSON_CHECK_BANK, cursor.getString(cursor.getColumnIndex("bank")));
            check.put(JSON_CHECK_NUMBER, cursor.getString(cursor.getColumnIndex("check_number")));
            // Check dates go through DateTimeUtils.getDate before sending; the other dates in this
            // upload are sent as stored.
            check.put(JSON_CHECK_DATE, DateTimeUtils.getDate(cursor.getString(cursor.getColumnIndex("check_date"))));
            check.put(JSON_CHECK_AMOUNT, cursor.getDouble(cursor.getColumnIndex("check_amount")));
            check.put(JSON_CHECK_COMPANY_ID, cursor.getString(cursor.getColumnIndex("company_id")));

            checks.put(check);
        }
        cursor.close();
        return checks;
    }

    /**
     * These are the same rows whose value_applied is summed in getTotalDeductionOfTransaction.
     */
    private JSONArray getDeductions(String uniqueId) throws JSONException {
        Cursor cursor = mDatabase.query("var_collection_deductions", null, "var_collection_unique_id = ?", new String[]{uniqueId}, null, null, null);

        JSONArray deductions = new JSONArray();
        while (cursor.moveToNext()) {
            JSONObject deduction = new JSONObject();

            deduction.put(JSON_DEDUCTION_VAR_COLLECTION_UNIQUE_ID, cursor.getString(cursor.getColumnIndex("var_collection_unique_id")));
            deduction.put(JSON_DEDUCTION_TYPE, cursor.getString(cursor.getColumnIndex("deduction_type")));
            deduction.put(JSON_DEDUCTION_DOCUMENT_NAME, cursor.getString(cursor.getColumnIndex("document_name")));
            deduction.put(JSON_DEDUCTION_DOCUMENT_NUMBER, cursor.getString(cursor.getColumnIndex("document_number")));
            deduction.put(JSON_DEDUCTION_VALUE, cursor.getDouble(cursor.getColumnIndex("value_applied")));
            deduction.put(JSON_DEDUCTION_DATE, cursor.getString(cursor.getColumnIndex("document_date")));
            deduction.put(JSON_DEDUCTION_COMPANY_ID, cursor.getString(cursor.getColumnIndex("company_id")));

            deductions.put(deduction);
        }
        cursor.close();
        return deductions;
    }

    private JSONArray getVanDeductions(String uniqueId) throws JSONException {
        Cursor cursor = mDatabase.query("van_account_transaction_deductions", null, "var_collection_unique_id = ?", new String[]{uniqueId}, null, null, null);

        JSONArray deductions = new JSONArray();
        while (cursor.moveToNext()) {
            JSONObject deduction = new JSONObject();

            deduction.put(JSON_VAN_DEDUCTION_DEDUCTION_ID, cursor.getString(cursor.getColumnIndex("deduction_id")));
            deduction.put(JSON_VAN_DEDUCTION_DEDUCTION_TYPE, cursor.getString(cursor.getColumnIndex("deduction_type")));
            deduction.put(JSON_VAN_DEDUCTION_DOCUMENT_NAME, cursor.getString(cursor.getColumnIndex("document_name")));
            deduction.put(JSON_VAN_DEDUCTION_DOCUMENT_NUMBER, cursor.getString(cursor.getColumnIndex("document_number")));
            deduction.put(JSON_VAN_DEDUCTION_VALUE_APPLIED, cursor.getDouble(cursor.getColumnIndex("value_applied")));
            deduction.put(JSON_VAN_DEDUCTION_DOCUMENT_DATE, cursor.getString(cursor.getColumnIndex("document_date")));
            deduction.put(JSON_VAN_DEDUCTION_COMPANY_ID, cursor.getString(cursor.getColumnIndex("company_id")));
            deduction.put(JSON_VAN_DEDUCTION_VAN_ACCOUNT_TRANSACTION_TRANSACTION_ID, cursor.getString(cursor.getColumnIndex("van_account_transaction_transaction_id")));
            deduction.put(JSON_VAN_DEDUCTION_VAN_ACCOUNT_TRANSACTION_PO_NUMBER, cursor.getString(cursor.getColumnIndex("van_account_transaction_po_number")));
            deduction.put(JSON_VAN_DEDUCTION_VAR_COLLECTION_UNIQUE_ID, cursor.getString(cursor.getColumnIndex("var_collection_unique_id")));
            deduction.put(JSON_VAN_DEDUCTION_VAR_OFFICIAL_RECEIPT_NUMBER, cursor.getString(cursor.getColumnIndex("var_official_receipt_number")));
            // This key is written as a literal rather than through a constant.
            deduction.put("return_from_trade_auto_generated_id", cursor.getString(cursor.getColumnIndex("return_from_trade_auto_generated_id")));
            deductions.put(deduction);
        }
        cursor.close();
        return deductions;
    }

    private JSONArray getInvoices(String uniqueId) throws JSONException {
        Cursor cursor = mDatabase.query("var_collection_invoices", null, "var_collection_unique_id = ?", new String[]{uniqueId}, null, null, null);

        JSONArray invoices = new JSONArray();
        while (cursor.moveToNext()) {
            JSONObject invoice = new JSONObject();

            invoice.put(JSON_INVOICE_AUTO_NUMBER, cursor.getString(cursor.getColumnIndex("auto_invoice_number")));
            invoice.put(JSON_INVOICE_VAR_COLLECTION_UNIQUE_ID, cursor.getString(cursor.getColumnIndex("var_collection_unique_id")));
            invoice.put(JSON_INVOICE_BRANCH_CODE, cursor.getString(cursor.getColumnIndex("branch_code")));
            invoice.put(JSON_INVOICE_BRANCH_NAME, cursor.getString(cursor.getColumnIndex("branch_name")));
            invoice.put(JSON_INVOICE_ACCOUNT_CODE, cursor.getString(cursor.getColumnIndex("account_code")));
            invoice.put(JSON_INVOICE_ACCOUNT_NAME, cursor.getString(cursor.getColumnIndex("account_name")));
            invoice.put(JSON_INVOICE_COMPANY_ID, cursor.getString(cursor.getColumnIndex("company_id")));

            invoices.put(invoice);
        }
        cursor.close();
        return invoices;
    }

    private BigDecimal getTotalDeductionOfTransaction(String uniqueId) {
        // An aggregate without GROUP BY returns one row, so the sum is read from it; the ZERO
        // default applies only if no row comes back.
        Cursor cursor = mDatabase.query("var_collection_deductions", new String[]{"SUM(value_applied)"}, "var_collection_unique_id=?", new String[]{uniqueId}, null, null, null);
        BigDecimal totalDeductionAmount = BigDecimal.ZERO;
        if (cursor.moveToNext()) {
            double valueApplied = cursor.getDouble(0);
            totalDeductionAmount = BigDecimal.valueOf(valueApplied);
        }
        cursor.close();
        return totalDeductionAmount;
    }

    @Override
    public boolean hasDataToUpload() {
        // False both when the queue is empty and when it was never built.
        return varCollectionsToUpload != null && !varCollectionsToUpload.isEmpty();
    }

    @Override
    public String getUrl() {
        return "https://api.vendor.example/api/UploadVanAccountReceivable/varCollectionUpload";
    }

    @Override
    public String getName() {
        return SyncDataType.VAR_COLLECTIONS_UPLOAD.toString();
    }

    @Override
    public boolean onDownloadOrUploadComplete(InputStream inputStream) {
        // With no response stream, success depends only on the current hasError.
        if (inputStream == null) {
            return !hasError;
        }
        String inputString = makeReadableStringData(inputStream);
        // The head is removed before the reply is parsed, so a rejected item is not retried in
        // this run; its row keeps uploaded = 0 and is picked up by a later run.
        JSONObject varCollection = varCollectionsToUpload.pop();
        Log.v("VAR", inputString);
        try {
            JSONObject jsonResponse = new JSONObject(inputString);
            // An error reply ends the chain: no next upload starts, and the method returns false.
            if (jsonResponse.getBoolean("has_error")) {
                allSuccessful = false;
                hasError = true;
            } else {
                ContentValues values = new ContentValues();
                values.put("uploaded", 1);
                // Setting uploaded = 1 excludes the row from getVarCollectionsToUpload next time.
                mDatabase.update("var_collections", values, "unique_id=?", new String[]{varCollection.getString(JSON_UNIQUE_ID)});
                // This must happen before setDataToUpload, which replaces mPictureFile with the
                // next item's picture.
                if (mPictureFile != null) {
                    //noinspection ResultOfMethodCallIgnored
                    mPictureFile.delete();
                }
                hasError = false;
                if (hasDataToUpload()) {
                    // resetData clears the earlier parts, so the credentials have to be added
                    // again before the next item's parts.
                    resetData();
                    addUploadData("user_name", AesHelper.decrypt(mPrefs.getString("username", "")));
                    addUploadData("password", AesHelper.decrypt(mPrefs.getString("password", "")));
                    addUploadData("company_id", mPrefs.getString("company_id", ""));

                    setDataToUpload();
                    // The result of the chained upload is returned directly, skipping the progress
                    // message below.
                    return startDownloadOrUpload(getUrl());
                } else if (allSuccessful) {
                    File absolutePath = new File(FileUtils.getRenbedorDir(mContext) + File.separator + ".takePictures" + File.separator + "var collections");
                    if (absolutePath.exists()) {
                        FileUtils.deleteFolder(absolutePath);
                    }
                }
            }

        } catch (JSONException | IOException e) {
            e.printStackTrace();
            setMessage(inputString);
            setMessage(e.getMessage());
            // Formats the progress text with the current position and the number of items still
            // queued.
            setMessage(String.format(mContext.getString(R.string.total_size), mCurrentCount, varCollectionsToUpload.size()));
            hasError = true;
        }
        // Reached when the chain stops, whether after the last item, after an error reply or after
        // a caught exception.
        setMessage(String.format(mContext.getString(R.string.total_size), mCurrentCount, varCollectionsToUpload.size()));
        return !hasError;
    }
}
