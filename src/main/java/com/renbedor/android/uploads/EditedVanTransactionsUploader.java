/*
 * Uploads locally edited van account transactions to the server one at a time, each sent with its
 * before-edit and after-edit item lines. The constructor puts the unique_id of every
 * edited_van_account_transactions row with uploaded = 0 onto a stack. It then builds the form
 * fields for the id on top. Each reply reaches onDownloadOrUploadComplete, which pops that id and
 * marks its row uploaded when the server reports it inserted. It then builds the next payload and
 * starts the next request itself, so a batch runs as a chain of callbacks. The stack, the three
 * JSON arrays and the progress counter are the state shared across those calls.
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
import com.renbedor.android.util.DateTimeUtils;
import com.renbedor.android.util.SyncUpload;

import java.io.InputStream;
import java.util.Stack;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holding the request fields and starting requests are left to SyncUpload. This subclass decides
 * what each request carries and how each reply changes the local rows and the pending stack.
 */
public class EditedVanTransactionsUploader extends SyncUpload {
    private final Context mContext;

    private final SQLiteDatabase mDatabase;

    private final SharedPreferences mPref;

    /**
     * Form field names under which the three JSON arrays are sent, each as a serialized string.
     */
    private static final String PARAM_EDITED_TRANSACTIONS = "EditedVanAccountTransaction";
    private static final String PARAM_BEFORE_EDITED_TRANSACTION_ITEMS = "BeforeEditedVanAccountItem";
    private static final String PARAM_AFTER_EDITED_TRANSACTION_ITEMS = "AfterEditedVanAccountItem";

    /**
     * Boolean key in the server reply that decides whether the popped id's row is marked uploaded.
     */
    private static final String JSON_RESPONSE_INSERTED = "inserted";
    private static final String JSON_UNIQUE_ID = "unique_id";

    private static final String JSON_WAREHOUSE_CODE = "warehouse_code";
    private static final String JSON_PO_NUMBER = "po_number";
    private static final String JSON_CUSTOMER_NAME = "customer_name";
    private static final String JSON_CUSTOMER_EMAIL = "customer_email";
    private static final String JSON_ACCOUNT_CODE = "account_code";
    private static final String JSON_BRANCH_CODE = "branch_code";
    private static final String JSON_ACCOUNT_NAME = "account_name";
    private static final String JSON_BRANCH_NAME = "branch_name";
    private static final String JSON_TRANSACTION_DATE = "transaction_date";
    private static final String JSON_TRANSACTION_ID = "transaction_id";
    private static final String JSON_AUTO_GENERATED_INVOICE = "auto_generated_invoice";
    private static final String JSON_EDIT_DATETIME = "edit_datetime";
    private static final String JSON_VISIT_ID = "visit_id";
    private static final String JSON_COMPANY_ID = "company_id";
    private static final String JSON_REASON = "reason";

    /**
     * Hold the payload that setDataToUpload last built for the id on top of the stack. They are
     * rebuilt for each id.
     */
    JSONArray mEditedTransactionsToUploadJSONArray;
    JSONArray mBeforeEditedTransactionItemsToUpload;
    JSONArray mAfterEditedTransactionItemsToUpload;

    /**
     * The before-edit keys are the same strings as the after-edit keys below, so both item arrays
     * carry objects of one shape.
     */
    private static final String JSON_BEFORE_PRODUCT_ITEM_CODE = "product_item_code";
    private static final String JSON_BEFORE_UOM = "uom";
    private static final String JSON_BEFORE_QUANTITY = "quantity";
    private static final String JSON_BEFORE_STOCK_AVAILABILITY = "stock_availability";
    private static final String JSON_BEFORE_STOCK_WEIGHT = "stock_weight";
    private static final String JSON_BEFORE_PRICE_WITH_TAX = "price_with_tax";
    private static final String JSON_BEFORE_PRICE_WITHOUT_TAX = "price_without_tax";
    private static final String JSON_BEFORE_TRANSACTION_ID = "van_account_transaction_transaction_id";
    private static final String JSON_BEFORE_AUTO_INVOICE_NUMBER = "van_account_transaction_auto_invoice_number";
    private static final String JSON_BEFORE_EDITED_VAN_TRANSACTION_UNIQUE_ID = "edited_van_account_transaction_unique_id";
    private static final String JSON_BEFORE_COMPANY_ID = "company_id";
    private static final String JSON_BEFORE_CONVERSION_VALUE = "conversion_value";

    private static final String JSON_AFTER_PRODUCT_ITEM_CODE = "product_item_code";
    private static final String JSON_AFTER_UOM = "uom";
    private static final String JSON_AFTER_QUANTITY = "quantity";
    private static final String JSON_AFTER_STOCK_AVAILABILITY = "stock_availability";
    private static final String JSON_AFTER_STOCK_WEIGHT = "stock_weight";
    private static final String JSON_AFTER_PRICE_WITH_TAX = "price_with_tax";
    private static final String JSON_AFTER_PRICE_WITHOUT_TAX = "price_without_tax";
    private static final String JSON_AFTER_TRANSACTION_ID = "van_account_transaction_transaction_id";
    private static final String JSON_AFTER_AUTO_INVOICE_NUMBER = "van_account_transaction_auto_invoice_number";
    private static final String JSON_AFTER_EDITED_VAN_TRANSACTION_UNIQUE_ID = "edited_van_account_transaction_unique_id";
    private static final String JSON_AFTER_COMPANY_ID = "company_id";
    private static final String JSON_AFTER_CONVERSION_VALUE = "conversion_value";

    /**
     * Unique ids still waiting. The top element is the one whose payload is currently loaded.
     * trimToSize runs once and pop does not shrink a Vector's capacity, so capacity() keeps the
     * starting count and serves as the progress total.
     */
    private final Stack<String> mEditedTransactionIdsToUpload;

    /**
     * Number of replies that reported inserted. Broadcasts pass the value before it is
     * incremented.
     */
    private int mCurrentCount = 0;

    public EditedVanTransactionsUploader(Context context) {
        mPref = context.getSharedPreferences("renbedor", Context.MODE_PRIVATE);
        mContext = context;
        mDatabase = RenbedorDatabase.getInstance(mContext).getWritableDatabase();

        // When ids are pending, resetData in setDataToUpload wipes these fields and adds them
        // again. When nothing is pending, they stay as the only fields.
        addUploadData("user_name", AesHelper.decrypt(mPref.getString("username", "")));
        addUploadData("password", AesHelper.decrypt(mPref.getString("password", "")));
        addUploadData("company_id", mPref.getString("company_id", ""));

        mEditedTransactionIdsToUpload = getTransactionIdsOfEditedTransactionsToUpload();
        // trimToSize makes capacity equal the element count, for example 3 pending ids give
        // capacity 3, and later pops leave it at 3.
        mEditedTransactionIdsToUpload.trimToSize();

        if (!mEditedTransactionIdsToUpload.isEmpty()) {
            try {
                // A JSONException here is only logged. The ids stay on the stack, so
                // hasDataToUpload still returns true.
                setDataToUpload();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    private Stack<String> getTransactionIdsOfEditedTransactionsToUpload() {
        // The distinct flag makes an id that appears on several unuploaded rows get pushed only
        // once.
        Cursor cursor = mDatabase.query(true,
                "edited_van_account_transactions",
                new String[] {"unique_id"},
                "uploaded = 0",
                null, null, null, null, null);

        Stack<String> transactionIds = new Stack<>();
        // Ids are pushed in cursor order and peek/pop take the last one, so uploads run in reverse
        // of the query's row order.
        while (cursor.moveToNext()) {
            transactionIds.add(cursor.getString(0));
        }
        cursor.close();
        return transactionIds;
    }

    private void setDataToUpload() throws JSONException {
        if (mEditedTransactionIdsToUpload.isEmpty())
            return;

        // Peek, not pop: the id stays on the stack until its reply arrives, and
        // onDownloadOrUploadComplete then pops this same id.
        String editedTransactionId = mEditedTransactionIdsToUpload.peek();
        mEditedTransactionsToUploadJSONArray = getEditedTransactionsAsJsonArray(editedTransactionId);
        mBeforeEditedTransactionItemsToUpload = getBeforeEditedTransactionItemsAsJsonArray(editedTransactionId);
        mAfterEditedTransactionItemsToUpload = getAfterEditedTransactionItemsAsJsonArray(editedTransactionId);

        // resetData drops the previous id's fields, which is why the credentials are added again
        // before the new arrays.
        resetData();
        addUploadData("user_name", AesHelper.decrypt(mPref.getString("username", "")));
        addUploadData("password", AesHelper.decrypt(mPref.getString("password", "")));
        addUploadData("company_id", mPref.getString("company_id", ""));
        addUploadData(PARAM_EDITED_TRANSACTIONS, mEditedTransactionsToUploadJSONArray.toString());
        addUploadData(PARAM_BEFORE_EDITED_TRANSACTION_ITEMS, mBeforeEditedTransactionItemsToUpload.toString());
        addUploadData(PARAM_AFTER_EDITED_TRANSACTION_ITEMS, mAfterEditedTransactionItemsToUpload.toString());
    }

    private JSONArray getEditedTransactionsAsJsonArray(String editedTransactionId) throws JSONException {
        JSONArray editedTransactions = new JSONArray();
        // Selects all columns of every row whose unique_id matches, so the array holds one object
        // per such row.
        Cursor cursor = mDatabase.query(false,
                "edited_van_account_transactions",
                null,
                "unique_id = ?",
                new String[] {editedTransactionId},
                null, null, null, null);

        while (cursor.moveToNext()) {
            JSONObject edited = new JSONObject();
            edited.put(JSON_UNIQUE_ID, cursor.getString(cursor.getColumnIndex("unique_id")));
            edited.put(JSON_WAREHOUSE_CODE, cursor.getString(cursor.getColumnIndex("warehouse_code")));
            edited.put(JSON_PO_NUMBER, cursor.getString(cursor.getColumnIndex("po_number")));
            edited.put(JSON_CUSTOMER_NAME, cursor.getString(cursor.getColumnIndex("customer_name")));
            edited.put(JSON_CUSTOMER_EMAIL, cursor.getString(cursor.getColumnIndex("customer_email")));
            edited.put(JSON_ACCOUNT_CODE, cursor.getString(cursor.getColumnIndex("account_code")));
            edited.put(JSON_BRANCH_CODE, cursor.getString(cursor.getColumnIndex("branch_code")));
            edited.put(JSON_ACCOUNT_NAME, cursor.getString(cursor.getColumnIndex("account_name")));
            edited.put(JSON_BRANCH_NAME, cursor.getString(cursor.getColumnIndex("branch_name")));
            edited.put(JSON_TRANSACTION_DATE, cursor.getString(cursor.getColumnIndex("transaction_date")));
            edited.put(JSON_TRANSACTION_ID, cursor.getString(cursor.getColumnIndex("transaction_id")));
            edited.put(JSON_AUTO_GENERATED_INVOICE, cursor.getString(cursor.getColumnIndex("auto_generated_invoice")));
            edited.put(JSON_EDIT_DATETIME, cursor.getString(cursor.getColumnIndex("edit_datetime")));
            edited.put(JSON_VISIT_ID, cursor.getString(cursor.getColumnIndex("visit_id")));
            edited.put(JSON_COMPANY_ID, cursor.getString(cursor.getColumnIndex("company_id")));
            edited.put(JSON_REASON, cursor.getString(cursor.getColumnIndex("reason")));
            editedTransactions.put(edited);
        }
        cursor.close();
        return editedTransactions;
    }

    /**
     * Collects the item lines recorded before the edit for one edited transaction. The items are
     * linked through edited_van_account_transaction_unique_id.
     */
    private JSONArray getBeforeEditedTransactionItemsAsJsonArray(String editedTransactionId) throws JSONException {
        JSONArray beforeItems = new JSONArray();
        Cursor cursor = mDatabase.query(false,
                "before_edited_van_account_items",
                null,
                "edited_van_account_transaction_unique_id = ?",
                new String[] {editedTransactionId},
                null, null, null, null);

        while (cursor.moveToNext()) {
            JSONObject before = new JSONObject();
            before.put(JSON_BEFORE_PRODUCT_ITEM_CODE, cursor.getString(cursor.getColumnIndex("product_item_code")));
            before.put(JSON_BEFORE_UOM, cursor.getString(cursor.getColumnIndex("uom")));
            // Quantity and both prices are read as doubles and go out as JSON numbers. The other
            // fields, stock_weight and conversion_value among them, go out as strings.
            before.put(JSON_BEFORE_QUANTITY, cursor.getDouble(cursor.getColumnIndex("quantity")));
            before.put(JSON_BEFORE_STOCK_AVAILABILITY, cursor.getString(cursor.getColumnIndex("stock_availability")));
            before.put(JSON_BEFORE_STOCK_WEIGHT, cursor.getString(cursor.getColumnIndex("stock_weight")));
            before.put(JSON_BEFORE_PRICE_WITH_TAX, cursor.getDouble(cursor.getColumnIndex("price_with_tax")));
            before.put(JSON_BEFORE_PRICE_WITHOUT_TAX, cursor.getDouble(cursor.getColumnIndex("price_without_tax")));
            before.put(JSON_BEFORE_TRANSACTION_ID, cursor.getString(cursor.getColumnIndex("transaction_id")));
            // The auto_invoice_number column is sent under the longer
            // van_account_transaction_auto_invoice_number key.
            before.put(JSON_BEFORE_AUTO_INVOICE_NUMBER, cursor.getString(cursor.getColumnIndex("auto_invoice_number")));
            before.put(JSON_BEFORE_EDITED_VAN_TRANSACTION_UNIQUE_ID, cursor.getString(cursor.getColumnIndex("edited_van_account_transaction_unique_id")));
            before.put(JSON_BEFORE_COMPANY_ID, cursor.getString(cursor.getColumnIndex("company_id")));
            before.put(JSON_BEFORE_CONVERSION_VALUE, cursor.getString(cursor.getColumnIndex("conversion_value")));
            beforeItems.put(before);
        }
        cursor.close();
        return beforeItems;
    }

    /**
     * Builds the same shape as the before-edit method, but reads after_edited_van_account_items.
     * The column-to-key mapping is identical.
     */
    private JSONArray getAfterEditedTransactionItemsAsJsonArray(String editedTransactionId) throws JSONException {
        JSONArray afterItems = new JSONArray();
        Cursor cursor = mDatabase.query(false,
                "after_edited_van_account_items",
                null,
                "edited_van_account_transaction_unique_id = ?",
                new String[] {editedTransactionId},
                null, null, null, null);

        while (cursor.moveToNext()) {
            JSONObject after = new JSONObject();
            after.put(JSON_AFTER_PRODUCT_ITEM_CODE, cursor.getString(cursor.getColumnIndex("product_item_code")));
            after.put(JSON_AFTER_UOM, cursor.getString(cursor.getColumnIndex("uom")));
            after.put(JSON_AFTER_QUANTITY, cursor.getDouble(cursor.getColumnIndex("quantity")));
            after.put(JSON_AFTER_STOCK_AVAILABILITY, cursor.getString(cursor.getColumnIndex("stock_availability")));
            after.put(JSON_AFTER_STOCK_WEIGHT, cursor.getString(cursor.getColumnIndex("stock_weight")));
            after.put(JSON_AFTER_PRICE_WITH_TAX, cursor.getDouble(cursor.getColumnIndex("price_with_tax")));
            after.put(JSON_AFTER_PRICE_WITHOUT_TAX, cursor.getDouble(cursor.getColumnIndex("price_without_tax")));
            after.put(JSON_AFTER_TRANSACTION_ID, cursor.getString(cursor.getColumnIndex("transaction_id")));
            after.put(JSON_AFTER_AUTO_INVOICE_NUMBER, cursor.getString(cursor.getColumnIndex("auto_invoice_number")));
            after.put(JSON_AFTER_EDITED_VAN_TRANSACTION_UNIQUE_ID, cursor.getString(cursor.getColumnIndex("edited_van_account_transaction_unique_id")));
            after.put(JSON_AFTER_COMPANY_ID, cursor.getString(cursor.getColumnIndex("company_id")));
            after.put(JSON_AFTER_CONVERSION_VALUE, cursor.getString(cursor.getColumnIndex("conversion_value")));
            afterItems.put(after);
        }
        cursor.close();
        return afterItems;
    }

    @Override
    public boolean hasDataToUpload() {
        // Goes false only after the reply for the last id has popped it.
        return !mEditedTransactionIdsToUpload.isEmpty();
    }

    @Override
    public String getUrl() {
        return "https://api.salesapp.example/api/UploadVanAccountOrderForm/uploadEditedVanAccountTransactions";
    }

    @Override
    public String getName() {
        return SyncDataType.EDITED_VAN_ACCOUNT_TRANSACTIONS_UPLOAD.toString();
    }

    @Override
    public boolean onDownloadOrUploadComplete(InputStream is) {
        // A null stream returns the negation of the base class error flag and leaves the stack and
        // the database untouched.
        if (is == null)
            return !hasError();

        String result = makeReadableStringData(is);
        // The pop happens before the reply is parsed, so the id leaves the stack whatever the
        // outcome. If the reply is not inserted, its row keeps uploaded = 0 and a later uploader
        // instance will query it again.
        String uploadedUniqueId = mEditedTransactionIdsToUpload.pop();

        // The sync date is set only if the base class has none yet, so the first reply in a run
        // fixes it.
        if (getSyncDate() == null)
            setSyncDate(DateTimeUtils.getDateTime());

        try {
            JSONObject res = new JSONObject(result);
            // A missing inserted key makes getBoolean throw, which takes the catch path and
            // returns false.
            if (res.getBoolean(JSON_RESPONSE_INSERTED)) {

                ContentValues cv = new ContentValues();
                cv.put("uploaded", "1");

                mDatabase.update("edited_van_account_transactions",
                        cv,
                        "unique_id=?",
                        new String[] {uploadedUniqueId});
                // Trace with 3 pending ids: the three successful replies broadcast 0 of 3, then 1
                // of 3, then 2 of 3, and the counter ends at 3.
                sendProgressUpdateBroadcast(mContext, mCurrentCount++,
                        mEditedTransactionIdsToUpload.capacity(), "Uploading Edited Van Account Transactions");

                // The next request is started from inside this callback. Its return value is
                // ignored, and this call returns true while that request is still in flight.
                if (!mEditedTransactionIdsToUpload.isEmpty()) {
                    setDataToUpload();
                    startDownloadOrUpload(getUrl());
                }
            } else
                return false;

        } catch (Exception e) {
            // The exception text, the raw reply and the count reached so far are all recorded as
            // messages.
            e.printStackTrace();
            setMessage(e.getMessage());
            setMessage(result);
            setMessage(String.format(mContext.getString(R.string.total_size), mCurrentCount, mEditedTransactionIdsToUpload.capacity()));
            return false;
        }

        // Reached only after an inserted reply, both when more ids remain and when the batch has
        // finished.
        setMessage(String.format(mContext.getString(R.string.total_size), mCurrentCount, mEditedTransactionIdsToUpload.capacity()));
        return true;
    }
}
