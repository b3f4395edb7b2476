/*
 * Reads pending van account transactions (not uploaded, not cancelled) from the local SQLite
 * database into a JSON array, then sends them to the server one per request through the SyncUpload
 * base class. Each request carries the login fields, one transaction, its order lines, every
 * discount category found by the transaction's auto invoice number, and an optional signature
 * image. After each server reply, onDownloadOrUploadComplete marks that transaction and its
 * discounts as uploaded, advances mCurrentTransactionIndex, and if more remain, rebuilds the form
 * and starts the next request. setDataToUpload always reads the transaction at the current index,
 * so the index is only advanced after the server confirms success.
 */
package com.renbedor.android.uploads;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.webkit.MimeTypeMap;

import com.renbedor.android.R;
import com.renbedor.android.discounts.DbModelOfDiscounts;
import com.renbedor.android.main.RenbedorDatabase;
import com.renbedor.android.main.SyncDataType;
import com.renbedor.android.mixed_discounts.DbModelOfMixedDiscounts;
import com.renbedor.android.mixed_purchase_multiple_discounts.DbModelMixedPurchaseMultipleDiscounts;
import com.renbedor.android.new_account_discounts.DbModelOfNewAccountDiscount;
import com.renbedor.android.util.AesHelper;
import com.renbedor.android.util.DateTimeUtils;
import com.renbedor.android.util.StorageUtils;
import com.renbedor.android.util.SyncUpload;
import com.renbedor.android.util.TransactionResetData;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VanAccountTransactionsUploader extends SyncUpload {

    /**
     * Form field names for each request; every discount field carries a JSON array turned into a
     * string with toString.
     */
    private static final String PARAM_TRANSACTIONS = "transaction";
    private static final String PARAM_ORDERS = "orders";
    private static final String PARAM_NON_ORDERS = "not_ordered_items";
    private static final String PARAM_PRODUCT_DISCOUNTS = "product_discounts";
    private static final String PARAM_FTP_DISCOUNTS = "first_time_purchase_discounts";
    private static final String PARAM_BRAND_DISCOUNTS = "brand_discounts";
    private static final String PARAM_PRODUCT_FAMILY_DISCOUNTS = "product_family_discounts";
    private static final String PARAM_PRINCIPAL_DISCOUNTS = "principal_discounts";
    private static final String PARAM_BRANCH_DISCOUNTS = "branch_discounts";
    private static final String PARAM_ACCOUNT_DISCOUNTS = "account_discounts";
    private static final String PARAM_ACCOUNT_CLASSIFICATION_DISCOUNTS = "account_classification_discounts";
    private static final String PARAM_SALESMAN_DISCOUNTS = "salesman_discount";
    private static final String PARAM_CASH_DISCOUNTS = "cash_discounts";
    private static final String PARAM_MIXED_DISCOUNTS = "mixed_discounts";
    private static final String PARAM_MIXED_PRODUCT_DISCOUNTS = "mixed_product_discounts";
    private static final String PARAM_MIXED_PURCHASE_MULTIPLE_DISCOUNTS = "mixed_purchase_multiple_discounts";
    private static final String PARAM_MIXED_PURCHASE_MULTIPLE_PRODUCT_DISCOUNTS = "mixed_purchase_multiple_product_discounts";
    private static final String PARAM_NEW_ACCOUNT_DISCOUNTS = "new_account_discounts";


    /**
     * Keys of the transaction JSON object; the JSON_AUTO_INVOICE value is read back in
     * setDataToUpload as the lookup key for all discount categories.
     */
    private static final String JSON_WAREHOUSE_CODE = "warehouse_code";
    private static final String JSON_PO_NUMBER = "po_number";
    private static final String JSON_SI_NUMBER = "sales_invoice_number";
    private static final String JSON_USER_ID = "user_id";
    private static final String JSON_CUSTOMER_NAME = "customer_name";
    private static final String JSON_CUSTOMER_EMAIL = "customer_email";
    private static final String JSON_ACCOUNT_CODE = "account_code";
    private static final String JSON_COMPANY_ID = "company_id";
    private static final String JSON_TRANSACTION_DATE = "transaction_date";
    private static final String JSON_TRANSACTION_ID = "transaction_id";
    private static final String JSON_DISCOUNT_VALUE = "discount_value";
    private static final String JSON_COLLECTED = "collected";
    private static final String JSON_FULLY_PAID = "fully_paid";
    private static final String JSON_AUTO_INVOICE = "auto_invoice_number";
    private static final String JSON_VISIT_ID = "visit_id";
    private static final String JSON_HAS_RETURN_FROM_TRADE = "has_return_from_trade";
    private static final String JSON_COUNT_SHEET_NUMBER="count_sheet_number";

    /**
     * Keys of each order line object sent under the orders field.
     */
    private static final String JSON_VAN_ACCOUNT_TRANSACTION_TRANSACTION_ID = "van_account_transaction_transaction_id";
    private static final String JSON_PRODUCT_ITEM_CODE = "product_item_code";
    private static final String JSON_UOM = "uom";
    private static final String JSON_QUANTITY = "quantity";
    private static final String JSON_STOCK_AVAILABILITY = "stock_availability";
    private static final String JSON_STOCK_WEIGHT = "stock_weight";
    private static final String JSON_PRICE_W_TAX = "price_with_tax";
    private static final String JSON_PRICE_W_O_TAX = "price_without_tax";
    private static final String JSON_CONVERSION_VALUE = "conversion_value";
    private static final String JSON_EMPTY = "empty";
    private static final String JSON_MAPPED_PRODUCT_CODE = "mapped_product_code";
    private static final String JSON_BRANCH_CODE = "branch_code";
    private static final String JSON_ACCOUNT_NAME = "account_name";
    private static final String JSON_BRANCH_NAME = "branch_name";
    /**
     * Same text as JSON_WAREHOUSE_CODE; it names both the form field taken from preferences and
     * the key inside each transaction object.
     */
    private static final String PARAM_WAREHOUSE_CODE = "warehouse_code";

    /**
     * Filled once in the constructor and never reloaded; its length is the total shown in progress
     * messages and the end point of the upload chain.
     */
    private final JSONArray mTransactionsToUpload;
    private final SQLiteDatabase mDatabase;
    private final Context mContext;
    private final SharedPreferences mPref;
    /**
     * Index of the transaction being sent, which is also the count of uploads the server has
     * confirmed, so a failure message reports how many were already done.
     */
    private int mCurrentTransactionIndex = 0;
    /**
     * Read once from preferences and passed to the mixed, mixed purchase multiple and new account
     * discount lookups; the chained request re-reads company_id from preferences for its form
     * field.
     */
    private final String companyId;

    /**
     * A null transactionId loads every pending transaction, and any other value loads at most that
     * one; the first request's form is built here, and a JSONException is rethrown as a
     * RuntimeException.
     */
    public VanAccountTransactionsUploader(Context context, String transactionId) {
        mPref = context.getSharedPreferences("renbedor", Context.MODE_PRIVATE);
        mContext = context;
        mDatabase = RenbedorDatabase.getInstance(context).getWritableDatabase();
        companyId = mPref.getString("company_id", "");
        try {
            // The transactions must be loaded before hasDataToUpload is checked below, because
            // that check reads this array.
            mTransactionsToUpload = getVanAccountTransactionsAsJsonArray(transactionId);
            // Stored credentials are decrypted with AesHelper before they are added as plain form
            // fields.
            addUploadData("user_name", AesHelper.decrypt(mPref.getString("username", "")));
            addUploadData("password", AesHelper.decrypt(mPref.getString("password", "")));
            addUploadData("company_id", companyId);
            addUploadData(PARAM_WAREHOUSE_CODE, mPref.getString("warehouse_code",""));

            // With nothing pending, only the login fields are set, because setDataToUpload reads
            // index 0 and getJSONObject throws a JSONException on an empty array.
            if (hasDataToUpload()) {
                setDataToUpload();
            }

        } catch (JSONException e) {
            e.printStackTrace();
            throw new RuntimeException("Error getting van account transactions");
        }
    }

    /**
     * Builds the form for the transaction at mCurrentTransactionIndex. Order lines are matched by
     * transaction_id, while every discount array is fetched by the auto invoice number. Each field
     * is added once per request, so a chained request depends on resetData having run first.
     */
    private void setDataToUpload() throws JSONException {
        JSONObject singleTransaction = mTransactionsToUpload.getJSONObject(mCurrentTransactionIndex);
        addUploadData(PARAM_TRANSACTIONS, singleTransaction.toString());
        addUploadData(PARAM_ORDERS, getVanTransactionOrdersAsJsonArray(singleTransaction.getString(JSON_TRANSACTION_ID)).toString());
        // Always an empty array, so the server receives "[]" for this field.
        addUploadData(PARAM_NON_ORDERS, getVanTransactionNonOrdersAsJsonArray().toString());
        addUploadData(PARAM_FTP_DISCOUNTS, getFtpDiscounts(singleTransaction.getString(JSON_AUTO_INVOICE)).toString());
        addUploadData(PARAM_PRODUCT_DISCOUNTS, getProductDiscounts(singleTransaction.getString(JSON_AUTO_INVOICE)).toString());
        addUploadData(PARAM_BRAND_DISCOUNTS, getBrandDiscounts(singleTransaction.getString(JSON_AUTO_INVOICE)).toString());
        addUploadData(PARAM_PRODUCT_FAMILY_DISCOUNTS, getProductFamilyDiscounts(singleTransaction.getString(JSON_AUTO_INVOICE)).toString());
        addUploadData(PARAM_PRINCIPAL_DISCOUNTS, getPrincipalDiscounts(singleTransaction.getString(JSON_AUTO_INVOICE)).toString());
        addUploadData(PARAM_BRANCH_DISCOUNTS, getBranchDiscounts(singleTransaction.getString(JSON_AUTO_INVOICE)).toString());
        addUploadData(PARAM_ACCOUNT_DISCOUNTS, getAccountDiscounts(singleTransaction.getString(JSON_AUTO_INVOICE)).toString());
        addUploadData(PARAM_ACCOUNT_CLASSIFICATION_DISCOUNTS, getAccountClassificationDiscounts(singleTransaction.getString(JSON_AUTO_INVOICE)).toString());
        addUploadData(PARAM_SALESMAN_DISCOUNTS, getSalesmanDiscounts(singleTransaction.getString(JSON_AUTO_INVOICE)).toString());
        addUploadData(PARAM_MIXED_DISCOUNTS, getMixedDiscounts(singleTransaction.getString(JSON_AUTO_INVOICE)).toString());
        addUploadData(PARAM_MIXED_PRODUCT_DISCOUNTS, getMixedProductDiscounts(singleTransaction.getString(JSON_AUTO_INVOICE)).toString());
        addUploadData(PARAM_MIXED_PURCHASE_MULTIPLE_DISCOUNTS, getMixedPurchaseMultipleDiscounts(singleTransaction.getString(JSON_AUTO_INVOICE)).toString());
        addUploadData(PARAM_MIXED_PURCHASE_MULTIPLE_PRODUCT_DISCOUNTS, getMixedPurchaseMultipleProductDiscounts(singleTransaction.getString(JSON_AUTO_INVOICE)).toString());
        addUploadData(PARAM_NEW_ACCOUNT_DISCOUNTS, getNewAccountDiscounts(singleTransaction.getString(JSON_AUTO_INVOICE)).toString());
        addUploadData(PARAM_CASH_DISCOUNTS, getCashDiscounts(singleTransaction.getString(JSON_AUTO_INVOICE)).toString());
        // The image is attached only when the flag is 1 and the file exists and is not empty;
        // otherwise the request goes out without the three image fields. For transaction_id "T5",
        // the file looked for is T5_sign.jpg in the .vaof_images folder.
        if (singleTransaction.getInt("has_signature_image") == 1) {
            String imageName = singleTransaction.getString("transaction_id") + "_sign";
            File signatureImage = new StorageUtils().renbedorDir(mContext,
                    "RenbedorAndroid" +
                            File.separator + ".takePictures" +
                            File.separator + ".vaof_images",
                    imageName + ".jpg");
            if (signatureImage.exists() && signatureImage.length() > 0) {
                // The MIME type comes from the file extension; for a .jpg path MimeTypeMap
                // normally returns image/jpeg, and the same value is sent in the type field.
                String mimeType = getMimeType(signatureImage.getPath());
                RequestBody mRequestBody = RequestBody.create(MediaType.parse(mimeType), signatureImage);
                addUploadData("signature_image_name", imageName);
                addUploadData("type", mimeType);
                // This adds a multipart part named file, with the image name plus .jpg as its file
                // name and the image bytes as its body.
                addUploadData("file", imageName + ".jpg", mRequestBody);
            }
        }
    }

    /**
     * Returns the matching rows as JSON objects in the order SQLite returns them; no ordering is
     * requested.
     */
    private JSONArray getVanAccountTransactionsAsJsonArray(String transactionId) throws JSONException {
        JSONArray vanTransactions = new JSONArray();
        // Example: transactionId "T5" gives the selection with transaction_id = ? and args ["T5"],
        // so at most rows with that id are loaded; null leaves args null and loads all pending
        // rows.
        String selection = "uploaded = 0 AND cancelled = 0";
        String[] args = null;
        if( transactionId != null ) {
            args = new String[]{transactionId};
            selection = "uploaded = 0 AND cancelled = 0 AND transaction_id = ? ";
        }
        Cursor c = mDatabase.query(false, "van_account_transactions", null, selection, args, null, null, null, null);
        while (c.moveToNext()) {
            JSONObject singleTransaction = new JSONObject();
            // With Android's org.json, putting a null value removes the key, so a NULL text column
            // leaves that key out of the object instead of storing a JSON null.
            singleTransaction.put(PARAM_WAREHOUSE_CODE, c.getString(c.getColumnIndex("warehouse_code")));
            singleTransaction.put(JSON_PO_NUMBER, c.getString(c.getColumnIndex("po_number")));
            singleTransaction.put(JSON_SI_NUMBER, c.getString(c.getColumnIndex("sales_invoice_number")));
            // Flag and id columns are read with getInt and discount_value with getDouble, so they
            // are sent as JSON numbers; a NULL in those columns reads as 0.
            singleTransaction.put(JSON_USER_ID, c.getInt(c.getColumnIndex("user_id")));
            singleTransaction.put(JSON_CUSTOMER_NAME, c.getString(c.getColumnIndex("customer_name")));
            singleTransaction.put(JSON_CUSTOMER_EMAIL, c.getString(c.getColumnIndex("customer_email")));
            singleTransaction.put(JSON_ACCOUNT_CODE, c.getString(c.getColumnIndex("account_code")));
            singleTransaction.put(JSON_ACCOUNT_NAME, c.getString(c.getColumnIndex("account_name")));
            singleTransaction.put(JSON_BRANCH_CODE, c.getString(c.getColumnIndex("branch_code")));
            singleTransaction.put(JSON_BRANCH_NAME, c.getString(c.getColumnIndex("branch_name")));
            singleTransaction.put(JSON_COMPANY_ID, c.getString(c.getColumnIndex("company_id")));
            singleTransaction.put(JSON_TRANSACTION_DATE, c.getString(c.getColumnIndex("transaction_date")));
            singleTransaction.put(JSON_TRANSACTION_ID, c.getString(c.getColumnIndex("transaction_id")));
            singleTransaction.put(JSON_DISCOUNT_VALUE, c.getDouble(c.getColumnIndex("discount_value")));
            singleTransaction.put(JSON_COLLECTED, c.getInt(c.getColumnIndex("collected")));
            singleTransaction.put(JSON_FULLY_PAID, c.getInt(c.getColumnIndex("fully_paid")));
            singleTransaction.put(JSON_AUTO_INVOICE, c.getString(c.getColumnIndex("auto_generated_invoice")));
            singleTransaction.put(JSON_VISIT_ID, c.getString(c.getColumnIndex("visit_id")));
            singleTransaction.put(JSON_HAS_RETURN_FROM_TRADE, c.getInt(c.getColumnIndex("has_return_from_trade")));
            singleTransaction.put(JSON_COUNT_SHEET_NUMBER, c.getString(c.getColumnIndex("count_sheet_number")));
            singleTransaction.put("baof_system_id", c.getString(c.getColumnIndex("baof_system_id")));
            singleTransaction.put("credit_status", c.getString(c.getColumnIndex("credit_status")));
            // The column is credit_limit_enable but the JSON key is credit_limit_enabled; the
            // server key is the one that matters here.
            singleTransaction.put("credit_limit_enabled", c.getString(c.getColumnIndex("credit_limit_enable")));
            // setDataToUpload reads this key with getInt to decide whether to attach the signature
            // image.
            singleTransaction.put("has_signature_image", c.getInt(c.getColumnIndex("has_signature_image")));
            singleTransaction.put("mode_of_payment", c.getString(c.getColumnIndex("mode_of_payment")));
            vanTransactions.put(singleTransaction);
        }
        c.close();
        return vanTransactions;
    }

    /**
     * Returns null when the path has no extension or when MimeTypeMap knows no type for that
     * extension.
     */
    public static String getMimeType(String url) {
        String type = null;
        String extension = MimeTypeMap.getFileExtensionFromUrl(url);
        if (extension != null) {
            type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
        }
        return type;
    }

    /**
     * Collects every item row of one transaction into an array of order line objects, using the
     * transaction_id passed in.
     */
    private JSONArray getVanTransactionOrdersAsJsonArray(String transactionId) throws JSONException {
        JSONArray transactionOrders = new JSONArray();
        Cursor c = mDatabase.query(false, "van_account_transaction_items", null, "transaction_id=?", new String[]{transactionId}, null, null, null, null);
        while (c.moveToNext()) {
            JSONObject transactionOrder = new JSONObject();
            transactionOrder.put(JSON_VAN_ACCOUNT_TRANSACTION_TRANSACTION_ID, c.getString(c.getColumnIndex("transaction_id")));
            transactionOrder.put(JSON_PRODUCT_ITEM_CODE, c.getString(c.getColumnIndex("product_item_code")));
            transactionOrder.put(JSON_UOM, c.getString(c.getColumnIndex("uom")));
            // Quantity, conversion_value and empty go out as JSON numbers, while both prices are
            // turned into strings by stringify below.
            transactionOrder.put(JSON_QUANTITY, c.getDouble(c.getColumnIndex("quantity")));
            transactionOrder.put(JSON_STOCK_AVAILABILITY, c.getString(c.getColumnIndex("stock_availability")));
            transactionOrder.put(JSON_STOCK_WEIGHT, c.getString(c.getColumnIndex("stock_weight")));
            transactionOrder.put(JSON_PRICE_W_TAX, stringify(c.getDouble(c.getColumnIndex("price_with_tax"))));
            transactionOrder.put(JSON_PRICE_W_O_TAX, stringify(c.getDouble(c.getColumnIndex("price_without_tax"))));
            transactionOrder.put(JSON_CONVERSION_VALUE, c.getDouble(c.getColumnIndex("conversion_value")));
            transactionOrder.put(JSON_EMPTY, c.getDouble(c.getColumnIndex("empty")));
            // A NULL mapped_product_code becomes "" so that this key is always present; the other
            // text fields are dropped when NULL.
            String mapped_product_code = c.getString(c.getColumnIndex("mapped_product_code"));
            if(mapped_product_code==null)
                mapped_product_code = "";
            transactionOrder.put(JSON_MAPPED_PRODUCT_CODE, mapped_product_code);
            transactionOrders.put(transactionOrder);
        }
        c.close();
        return transactionOrders;
    }

    /**
     * String.valueOf on the boxed Double gives Java's decimal form, for example 100 becomes
     * "100.0" and 12.5 becomes "12.5".
     */
    private String stringify(Double aDouble) {
        return String.valueOf(aDouble);
    }

    /**
     * Creates a new empty array on each call; no rows are read for this field.
     */
    private JSONArray getVanTransactionNonOrdersAsJsonArray() {
        return new JSONArray();
    }

    @Override
    public String getUrl() {
        // One fixed endpoint, used for the first request and for every chained request.
        return "https://api.vendor.example/api/UploadVanTransactions/upload";
    }

    @Override
    public String getName() {
        // This name is also the key that TransactionResetData.deleteTransaction receives after the
        // last upload or on a null response.
        return SyncDataType.VAN_ACCOUNT_TRANSACTIONS_UPLOAD.toString();
    }

    @Override
    public boolean onDownloadOrUploadComplete(InputStream inputStream) {
        boolean isSuccess = false;

        // On a null stream, the reset step runs and the result is true exactly when hasError() is
        // false, because true XOR x equals not x.
        if( inputStream == null ){
            if( TransactionResetData.deleteTransaction(mContext, getName()) ) {
                setMessage("reset data performed");
            }
            isSuccess = true ^ hasError();
            return isSuccess;
        }

        String jsonReadValue = makeReadableStringData(inputStream);
        String errorMessage = "";
        int status;
        String transactionId;
        String autoGeneratedInvoice;

        try {
            // The reply must hold status, transaction_id, auto_invoice_number and error_message;
            // bad JSON or any missing key goes to the catch below.
            JSONObject jsonObject = new JSONObject(jsonReadValue);
            status =  jsonObject.getInt("status");
            transactionId = jsonObject.getString("transaction_id");
            autoGeneratedInvoice = jsonObject.getString("auto_invoice_number");
            errorMessage = jsonObject.getString("error_message");
        } catch (Exception e) {
            e.printStackTrace();
            setMessage(e.toString());
            setMessage(jsonReadValue);
            // R.string.total_size is filled with the confirmed count and the total; for example, a
            // failure on the third of five transactions reports 2 and 5.
            setMessage( String.format( mContext.getString(R.string.total_size), mCurrentTransactionIndex,
                    mTransactionsToUpload.length()) );
            return isSuccess;
        }

        // A nonzero status means the server rejected the transaction; the index is not advanced
        // and nothing is marked as uploaded.
        if (status != 0 ) {
            setMessage(errorMessage);
            setMessage( String.format( mContext.getString(R.string.total_size), mCurrentTransactionIndex,
                    mTransactionsToUpload.length()) );
            return isSuccess;
        }

        isSuccess = true;

        // The sync date is set only on the first confirmed upload in this run.
        if (mCurrentTransactionIndex == 0) {
            setSyncDate(DateTimeUtils.getDateTime());
        }

        ContentValues values = new ContentValues();
        values.put("uploaded", 1);
        // The ids come from the server reply, not from the local array. The uploaded = 0 condition
        // makes a repeated update of the same transaction change no rows.
        mDatabase.update("van_account_transactions", values, "transaction_id=? AND uploaded = 0", new String[]{transactionId});
        // Marks the discount rows of this transaction as uploaded, so they drop out of the
        // applied-discount lookups on later runs.
        updateUploadedStatus(transactionId, autoGeneratedInvoice);
        // The index is advanced only after the rows are marked, so the progress broadcast shows
        // confirmed uploads, for example 3 of 5 after the third success.
        mCurrentTransactionIndex++;
        sendProgressUpdateBroadcast(mContext, mCurrentTransactionIndex, mTransactionsToUpload.length(), "Uploading van transactions");

        // Transactions are uploaded one per request; chain the next one
        if (mCurrentTransactionIndex < mTransactionsToUpload.length()) {
            try {
                // resetData runs before the login fields are added again, so the next form is
                // built from the start and holds only the next transaction's data.
                resetData();
                addUploadData("user_name", AesHelper.decrypt(mPref.getString("username", "")));
                addUploadData("password", AesHelper.decrypt(mPref.getString("password", "")));
                addUploadData("company_id", mPref.getString("company_id", ""));
                addUploadData(PARAM_WAREHOUSE_CODE, mPref.getString("warehouse_code",""));
                setDataToUpload();
                // The result of starting the next request becomes the result of this step.
                return startDownloadOrUpload(getUrl());
            } catch (JSONException | IOException e) {
                e.printStackTrace();
                setMessage(e.getMessage());
                setMessage( String.format( mContext.getString(R.string.total_size),
                        mCurrentTransactionIndex, mTransactionsToUpload.length()) );
                return false;
            }
        }

        // Reached only after the last transaction is confirmed; the final summary shows the count
        // equal to the total, for example 5 and 5.
        setMessage( String.format( mContext.getString(R.string.total_size), mCurrentTransactionIndex,
                mTransactionsToUpload.length()) );
        if( TransactionResetData.deleteTransaction(mContext, getName()) ) {
            setMessage("reset data performed");
        }
        return isSuccess;
    }

    /**
     * The first nine discount categories are marked by transaction id; cash, mixed, mixed purchase
     * multiple and new account discounts are marked by the auto invoice number.
     */
    private void updateUploadedStatus(String transactionId, String autoGeneratedInvoice) {
        DbModelOfDiscounts.updateFtpDiscountsAsUploaded(mDatabase, transactionId);
        DbModelOfDiscounts.updateProductDiscountsAsUploaded(mDatabase, transactionId);
        DbModelOfDiscounts.updateBrandDiscountsAsUploaded(mDatabase, transactionId);
        DbModelOfDiscounts.updateProductFamilyDiscountsAsUploaded(mDatabase, transactionId);
        DbModelOfDiscounts.updatePrincipalDiscountsAsUploaded(mDatabase, transactionId);
        DbModelOfDiscounts.updateBranchDiscountsAsUploaded(mDatabase, transactionId);
        DbModelOfDiscounts.updateAccountDiscountsAsUploaded(mDatabase, transactionId);
        DbModelOfDiscounts.updateAccountClassificationDiscountsAsUploaded(mDatabase, transactionId);
        DbModelOfDiscounts.updateSalesmanDiscountAsUploaded(mDatabase, transactionId);
        DbModelOfDiscounts.updateCashDiscountAsUploaded(mDatabase, autoGeneratedInvoice);
        new DbModelOfMixedDiscounts().updateMixedDiscountsAsUploaded(mDatabase, autoGeneratedInvoice);
        // A new model object is created for each call, with null as its second argument, as in the
        // lookup methods below.
        new DbModelMixedPurchaseMultipleDiscounts(mDatabase, null).updateAsUploaded(autoGeneratedInvoice);
        DbModelOfNewAccountDiscount.Companion.updateNewAccountDiscountsAsUploaded(mDatabase, autoGeneratedInvoice);
    }

    /**
     * Each DbModelOfDiscounts lookup gets the context, the database, the auto invoice number and
     * the fixed last argument "0".
     */
    private JSONArray getFtpDiscounts(String autoGeneratedInvoiceNumber) {
        return DbModelOfDiscounts.getAppliedFtpDiscountsAsJSONArray(mContext, mDatabase, autoGeneratedInvoiceNumber,  "0");
    }

    private JSONArray getProductDiscounts(String autoGeneratedInvoiceNumber) {
        return DbModelOfDiscounts.getAppliedProductDiscountsAsJSONArray(mContext, mDatabase, autoGeneratedInvoiceNumber,  "0");
    }

    private JSONArray getBrandDiscounts(String autoGeneratedInvoiceNumber) {
        return DbModelOfDiscounts.getAppliedBrandDiscountsAsJSONArray(mContext, mDatabase, autoGeneratedInvoiceNumber,  "0");
    }

    private JSONArray getProductFamilyDiscounts(String autoGeneratedInvoiceNumber) {
        return DbModelOfDiscounts.getAppliedProductFamilyDiscountsAsJSONArray(mContext, mDatabase, autoGeneratedInvoiceNumber,  "0");
    }

    private JSONArray getPrincipalDiscounts(String autoGeneratedInvoiceNumber) {
        return DbModelOfDiscounts.getAppliedPrincipalDiscountsAsJSONArray(mContext, mDatabase, autoGeneratedInvoiceNumber,  "0");
    }

    private JSONArray getBranchDiscounts(String autoGeneratedInvoiceNumber) {
        return DbModelOfDiscounts.getAppliedBranchDiscountsAsJSONArray(mContext, mDatabase, autoGeneratedInvoiceNumber,  "0");
    }

    private JSONArray getAccountDiscounts(String autoGeneratedInvoiceNumber) {
        return DbModelOfDiscounts.getAppliedAccountDiscountsAsJSONArray(mContext, mDatabase, autoGeneratedInvoiceNumber,  "0");
    }

    private JSONArray getAccountClassificationDiscounts(String autoGeneratedInvoiceNumber) {
        return DbModelOfDiscounts.getAppliedAccountClassificationDiscountsAsJSONArray(mContext, mDatabase, autoGeneratedInvoiceNumber,  "0");
    }

    private JSONArray getSalesmanDiscounts(String autoGeneratedInvoiceNumber) {
        return DbModelOfDiscounts.getAppliedSalesmanDiscountsAsJSONArray(mContext, mDatabase, autoGeneratedInvoiceNumber,  "0");
    }

    private JSONArray getCashDiscounts(String autoGeneratedInvoiceNumber) {
        return DbModelOfDiscounts.getAppliedCashDiscountsAsJSONArray(mContext, mDatabase, autoGeneratedInvoiceNumber,  "0");
    }

    private JSONArray getMixedDiscounts(String autoGeneratedInvoiceNumber) {
        // The mixed, mixed purchase multiple and new account lookups take companyId instead of the
        // context and do not take the "0" argument.
        return new DbModelOfMixedDiscounts().appliedMixedDiscountAsJsonArray(mDatabase, autoGeneratedInvoiceNumber, companyId);
    }

    private JSONArray getMixedProductDiscounts(String autoGeneratedInvoiceNumber) {
        return new DbModelOfMixedDiscounts().getMixedProductDiscountAsJsonArray(mDatabase, autoGeneratedInvoiceNumber, companyId);
    }

    private JSONArray getMixedPurchaseMultipleDiscounts(String autoGeneratedInvoiceNumber) {
        return new DbModelMixedPurchaseMultipleDiscounts(mDatabase, null).appliedMixedPurchaseMultipleDiscountAsJsonArray(autoGeneratedInvoiceNumber, companyId);
    }

    private JSONArray getMixedPurchaseMultipleProductDiscounts(String autoGeneratedInvoiceNumber) {
        return new DbModelMixedPurchaseMultipleDiscounts(mDatabase, null).getMixedPurchaseMultipleProductDiscountAsJsonArray(autoGeneratedInvoiceNumber, companyId);
    }

    private JSONArray getNewAccountDiscounts(String autoGeneratedInvoiceNumber) {
        return DbModelOfNewAccountDiscount.Companion.getNewAccountDiscountAsJsonArray(mDatabase, autoGeneratedInvoiceNumber, companyId);
    }

    @Override
    public boolean hasDataToUpload() {
        return mTransactionsToUpload != null && mTransactionsToUpload.length() > 0;
    }
}
