/*
 * Collects booking transactions that are still pending in the local SQLite database and sends them
 * to the server one at a time through the SyncUpload base class. For each booking, the header,
 * line items, every kind of applied discount and the order-protection data are turned into JSON
 * text and added as upload parameters. The constructor reads the company id and decrypted
 * credentials from preferences, then stages either the one booking it was given or the first of
 * all pending ones. Each server reply goes to onDownloadOrUploadComplete, which marks the booking
 * and its discounts as uploaded and may start an approval check. It then stages the next id and
 * starts the next upload. mUploadedDataCounter is a 1-based position in mSystemIdList, and
 * mTotalDataCount is its upper bound; both fields are shared by the staging code and the reply
 * handler.
 */
package com.renbedor.android.uploads;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;
import android.webkit.MimeTypeMap;

import com.renbedor.android.R;
import com.renbedor.android.discounts.DbModelOfDiscounts;
import com.renbedor.android.main.RenbedorDatabase;
import com.renbedor.android.main.SyncDataType;
import com.renbedor.android.mixed_discounts.DbModelOfMixedDiscounts;
import com.renbedor.android.new_account_discounts.DbModelOfNewAccountDiscount;
import com.renbedor.android.uploads_v2.BookingApprovalChecker;
import com.renbedor.android.util.AesHelper;
import com.renbedor.android.util.DateTimeUtils;
import com.renbedor.android.util.StorageUtils;
import com.renbedor.android.util.SyncUpload;

import java.io.File;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@Deprecated
public class BookingUploader extends SyncUpload {
    /**
     * Keys for the order-protection JSON built near the end of the class. Each key matches the
     * database column it is read from.
     */
    private static final String JSON_PRICE_WITH_OUT_TAX_WHEN_ORDERED = "price_with_out_tax_when_ordered";
    private static final String JSON_PRICE_WITH_TAX_WHEN_ORDERED = "price_with_tax_when_ordered";
    private static final String JSON_NO_OF_ORDER = "no_of_order";
    private static final String JSON_PRODUCT_UOM = "product_uom";
    private static final String JSON_PRODUCT_CODE = "product_code";
    private static final String JSON_PRODUCT_NAME = "product_name";
    private static final String JSON_BRANCH_NAME = "branch_name";
    private static final String JSON_REASON = "reason";
    private static final String JSON_ALL_PRODUCT_ORDER_PROTECTED = "all_product_order_protected";
    private static final String PARAM_BRANCH_DISCOUNTS = "branch_discounts";
    private static final String PARAM_MIXED_PRODUCT_DISCOUNTS = "mixed_product_discounts";
    private static final String PARAM_NEW_ACCOUNT_DISCOUNTS = "new_account_discounts";

    private static final String PARAM_ACCOUNT_CLASSIFICATION_DISCOUNTS = "account_classification_discounts";
    private static final String PARAM_PRODUCT_FAMILY_ACCOUNT_DISCOUNTS = "product_family_account_discounts";
    private static final String JSON_CLIENT_ACCOUNT_CODE = "client_account_code";
    private static final String JSON_CLIENT_ACCOUNT_NAME = "client_account_name";
    private static final String JSON_BOOKING_ORDER_PROTECTION_INFO_UNIQUE_FIELD = "booking_order_protection_info_unique_field";
    private static final String JSON_UNIQUE_FIELD = "unique_field";
    private static final String JSON_BAOF_SYSTEM_ID = "baof_system_id";
    private static final String JSON_DELIVERY_DATE = "delivery_date";
    private static final String JSON_BRANCH_CODE = "branch_code";
    private static final String JSON_COMPANY_ID = "company_id";

    /**
     * Keys read from the server's JSON reply. has_error, message, booking_online_id and
     * do_booking_approval_activated must all be present for a reply to count as a success.
     */
    private static final String JSON_RESPONSE_HAS_ERROR = "has_error";
    private static final String JSON_RESPONSE_MESSAGE = "message";

    private static final String JSON_RESPONSE_BOOKING_ONLINE_ID = "booking_online_id";
    private static final String JSON_RESPONSE_DO_BOOKING_APPROVAL_ACTIVATED = "do_booking_approval_activated";

    /**
     * Names of the upload parameters. Each carries one JSON document produced for the staged
     * booking, except baof_system_id, which carries the plain id.
     */
    private static final String PARAM_BOOKING_INFO = "booking_info";
    private static final String PARAM_BOOKING_ITEMS = "booking_items";
    private static final String PARAM_SALESMAN_DISCOUNT = "salesman_discount";
    private static final String PARAM_ACCOUNT_DISCOUNTS = "account_discounts";
    private static final String PARAM_PRODUCT_DISCOUNTS = "product_discounts";
    private static final String PARAM_BRAND_DISCOUNTS = "brand_discounts";
    private static final String PARAM_PRINCIPAL_DISCOUNTS = "principal_discounts";
    private static final String PARAM_ORDER_PROTECTION_INFOS = "order_protection_infos";
    private static final String PARAM_PRODUCT_FAMILY_DISCOUNTS = "product_family_discounts";
    private static final String PARAM_ORDER_PROTECTION_ITEMS = "order_protection_items";
    private static final String PARAM_FIRST_TIME_DISCOUNT = "first_time_purchase_discounts";
    private static final String PARAM_MIXED_DISCOUNTS = "mixed_discounts";
    private static final String PARAM_BAOF_SYSTEM_ID = "baof_system_id";

    private final Context mContext;
    private final SQLiteDatabase mDatabase;

    /**
     * Number of bookings in this run: the size of the pending-id list in batch mode, or 1 when a
     * single booking is uploaded.
     */
    private int mTotalDataCount = 0;
    /**
     * 1-based position of the booking being sent, so the list index is mUploadedDataCounter - 1.
     * It is also the "current" value in progress broadcasts.
     */
    private int mUploadedDataCounter = 1;
    private boolean mHasError = false;
    private File file;

    private String mCompanyId;
    private String mUserName;
    private String mPassword;
    /**
     * System id of the staged booking. It comes from the constructor argument, or from
     * mSystemIdList when working through pending bookings, and the reply handler marks this id as
     * uploaded.
     */
    private String mCurrentBaofSystemId;

    /**
     * Reported by hasDataToUpload(). It stays false only when batch mode finds no pending booking.
     */
    private boolean mHasDataToUpload = false;
    private boolean mIsSingleTransactionUpload = false;

    public BookingUploader(Context context, String baofSystemId) {
        mContext = context;
        mDatabase = RenbedorDatabase.getInstance(context).getWritableDatabase();
        mCurrentBaofSystemId = baofSystemId;
        // Company id and credentials come from the "renbedor" preferences, and the credentials are
        // decrypted before they are added.
        SharedPreferences sharedPreferences = mContext.getSharedPreferences("renbedor", Context.MODE_PRIVATE);
        mCompanyId = sharedPreferences.getString("company_id", null);
        // The stored username and password are kept encrypted and are decrypted once here. Later
        // calls that add them to the upload data reuse these fields.
        mUserName = AesHelper.decrypt(sharedPreferences.getString("username", null));
        mPassword = AesHelper.decrypt(sharedPreferences.getString("password", null));
        // These three values go in under the key "user_name". Both staging paths below add them
        // again under "username", so every request carries the credentials.
        addUploadData("user_name", mUserName);
        addUploadData("password", mPassword);
        addUploadData("company_id", mCompanyId);

        // A non-null id means the caller wants that one booking sent. Null means every booking
        // that is neither uploaded nor cancelled gets sent. Any JSONException raised while staging
        // is recorded through the inherited error flag and message instead of being thrown from
        // the constructor.
        try {
            if (baofSystemId != null) {
                mIsSingleTransactionUpload = true;
                uploadSingleTransaction(baofSystemId);
            } else {
                uploadMultipleTransaction();
            }
        } catch (JSONException e) {
            e.printStackTrace();
            hasError = true;
            setMessage(e.getMessage());
        }
    }

    /**
     * Loads the ids of every pending booking and stages only the first one. The remaining ids are
     * staged one by one from onDownloadOrUploadComplete after each successful reply. With no
     * pending rows, nothing is staged and hasDataToUpload() returns false.
     */
    private void uploadMultipleTransaction() throws JSONException {
        mSystemIdList = getBookingSystemIds();
        mTotalDataCount = mSystemIdList.size();
        mHasDataToUpload = mTotalDataCount > 0;

        addUploadData("username", mUserName);
        addUploadData("password", mPassword);
        addUploadData("company_id", mCompanyId);

        if (hasDataToUpload()) {
            // mUploadedDataCounter starts at 1, so the first booking taken is index 0.
            mCurrentBaofSystemId = mSystemIdList.get(mUploadedDataCounter - 1);
            setDataToUpload(mCurrentBaofSystemId);
        }
    }

    /**
     * Sets the total to 1, so the reply handler stops after this booking: the counter becomes 2,
     * which exceeds the total. mSystemIdList stays empty in this mode and is never indexed.
     */
    private void uploadSingleTransaction(String systemId) throws JSONException {
        mTotalDataCount = 1;
        mHasDataToUpload = true;
        // resetData() runs before the credentials and booking are added, so the parameters end up
        // holding only the credential keys and this booking's data.
        resetData();
        addUploadData("username", mUserName);
        addUploadData("password", mPassword);
        addUploadData("company_id", mCompanyId);
        setDataToUpload(systemId);
    }

    /**
     * Adds every parameter for one booking to the pending upload and broadcasts progress. It must
     * run before startDownloadOrUpload, and it must run again for each booking, because the reply
     * handler relies on the account code, branch code and timestamp cached here.
     */
    private void setDataToUpload(String transactionSystemId) throws JSONException {

        JSONObject bookingInfo = getBookingInfo(transactionSystemId);
        // These three values are kept in fields because the approval check started after a
        // successful reply needs them, and the booking JSON is no longer at hand then.
        mCurrentAccountCode = bookingInfo.getString(JSON_CLIENT_ACCOUNT_CODE);
        mCurrentBranchCode = bookingInfo.getString(JSON_BRANCH_CODE);
        mCurrentTransactionDate = bookingInfo.getString("timestamp");

        if (bookingInfo.has("image_filename")) {
            bookingInfo.getString("image_filename");
        }
        // Each query below is scoped to this booking's system id. A query that finds no rows gives
        // an empty array, which is still sent.
        JSONArray bookingItems = getBookingItems(transactionSystemId);
        JSONArray productDiscounts = getProductDiscounts(transactionSystemId);
        JSONArray brandDiscounts = getBrandDiscounts(transactionSystemId);
        JSONArray productFamilyDiscounts = getProductFamilyDiscounts(transactionSystemId);
        JSONArray productFamilyAccountDiscounts = getProductFamilyAccountDiscounts(transactionSystemId);
        JSONArray principalDiscounts = getPrincipalDiscounts(transactionSystemId);
        JSONArray branchDiscounts = getBranchDiscounts(transactionSystemId);
        JSONArray accountDiscounts = getAccountDiscounts(transactionSystemId);
        JSONArray accountClassification = getAccountClassificationDiscounts(transactionSystemId);
        JSONArray salesmanDiscount = getSalesmanDiscount(transactionSystemId);
        JSONArray firstTimeDiscount = getFirstTimeDiscount(transactionSystemId);
        JSONArray mixedDiscounts = getMixedDiscounts(transactionSystemId);
        JSONArray mProdMixedDiscount = getMixedProductDiscounts(transactionSystemId);
        JSONArray newAccountDiscounts = getNewAccountDiscounts(transactionSystemId);

        // Holds at most one order-protection header, taken from rows not yet marked uploaded. If
        // there is none, the object is empty and has no unique_field.
        JSONObject orderProtectionOrderInfoAsJsonArray = getOrderProtectionOrderInfoAsJsonArray(transactionSystemId);
        String bookingUniqueField = null;

        if (orderProtectionOrderInfoAsJsonArray.has(JSON_UNIQUE_FIELD)) {
            bookingUniqueField = orderProtectionOrderInfoAsJsonArray.getString(JSON_UNIQUE_FIELD);
        }
        // Protection items are linked to the header by its unique_field, not by the booking id.
        // Without a header an empty array is sent instead of querying.
        JSONArray orderProtectionItemsAsJsonArray = bookingUniqueField == null ? new JSONArray() : getOrderProtectionItemsAsJsonArray(bookingUniqueField);

        // Every collection is sent as its JSON text, so the server receives strings such as "[]"
        // for empty lists rather than missing parameters.
        addUploadData(PARAM_BOOKING_INFO, bookingInfo.toString());
        addUploadData(PARAM_BOOKING_ITEMS, bookingItems.toString());
        addUploadData(PARAM_FIRST_TIME_DISCOUNT, firstTimeDiscount.toString());
        addUploadData(PARAM_PRODUCT_DISCOUNTS, productDiscounts.toString());
        addUploadData(PARAM_BRAND_DISCOUNTS, brandDiscounts.toString());
        addUploadData(PARAM_PRODUCT_FAMILY_DISCOUNTS, productFamilyDiscounts.toString());
        addUploadData(PARAM_PRODUCT_FAMILY_ACCOUNT_DISCOUNTS, productFamilyAccountDiscounts.toString());
        addUploadData(PARAM_PRINCIPAL_DISCOUNTS, principalDiscounts.toString());
        addUploadData(PARAM_BRANCH_DISCOUNTS, branchDiscounts.toString());
        addUploadData(PARAM_ACCOUNT_DISCOUNTS, accountDiscounts.toString());
        addUploadData(PARAM_ACCOUNT_CLASSIFICATION_DISCOUNTS, accountClassification.toString());
        addUploadData(PARAM_SALESMAN_DISCOUNT, salesmanDiscount.toString());

        addUploadData(PARAM_ORDER_PROTECTION_INFOS, orderProtectionOrderInfoAsJsonArray.toString());
        addUploadData(PARAM_ORDER_PROTECTION_ITEMS, orderProtectionItemsAsJsonArray.toString());
        addUploadData(PARAM_BAOF_SYSTEM_ID, transactionSystemId);
        addUploadData(PARAM_MIXED_DISCOUNTS, mixedDiscounts.toString());
        addUploadData(PARAM_MIXED_PRODUCT_DISCOUNTS, mProdMixedDiscount.toString());
        addUploadData(PARAM_NEW_ACCOUNT_DISCOUNTS, newAccountDiscounts.toString());

        // Progress is reported as position and total; for example, staging the second of three
        // pending bookings broadcasts 2 and 3 with the booking-upload message.
        sendProgressUpdateBroadcast(mContext, mUploadedDataCounter, mTotalDataCount, mContext.getResources().getString(R.string.sync_msg_upload_booking_transactions));
    }

    /**
     * Looks up the MIME type for the extension at the end of the given path or URL through
     * Android's MimeTypeMap. It returns null when no type is mapped to that extension.
     */
    private String getMimeType(String url) {

        String type = null;
        String extension = MimeTypeMap.getFileExtensionFromUrl(url);
        if (extension != null) {
            type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
        }
        return type;
    }

    /**
     * First-time-purchase discounts applied to this booking, built by DbModelOfDiscounts. The
     * string "1" is passed as its last argument.
     */
    private JSONArray getFirstTimeDiscount(String transactionSystemId) {
        String removeAtHeaderDiscount = "1";
        return DbModelOfDiscounts.getAppliedFtpDiscountsAsJSONArray(mContext,
                mDatabase, transactionSystemId, removeAtHeaderDiscount);
    }

    /**
     * Mixed discounts and mixed product discounts come from two different queries in
     * DbModelOfMixedDiscounts. Both are limited to this booking and the stored company id.
     */
    private JSONArray getMixedDiscounts(String transactionSystemId) {
        return new DbModelOfMixedDiscounts()
                .appliedMixedDiscountAsJsonArray(
                        mDatabase, transactionSystemId, mCompanyId
                );
    }

    private JSONArray getMixedProductDiscounts(String transactionSystemId) {
        return new DbModelOfMixedDiscounts()
                .getMixedProductDiscountAsJsonArray(
                        mDatabase, transactionSystemId, mCompanyId
                );
    }

    private JSONArray getNewAccountDiscounts(String transactionSystemId) {
        return DbModelOfNewAccountDiscount.Companion.getNewAccountDiscountAsJsonArray(
                mDatabase, transactionSystemId, mCompanyId
        );
    }

    /**
     * Handles one server reply. It returns false to report failure, true when the run is finished,
     * or the result of starting the next upload when more bookings remain.
     */
    @Override
    public boolean onDownloadOrUploadComplete(InputStream inputStream) {

        // A null stream means no reply body arrived, so the result depends only on the error flag
        // already kept by the base class.
        if (inputStream == null) {
            return !hasError();
        }

        String result = makeReadableStringData(inputStream);

        Log.v("APITEST_STRING", result);

        try {

            JSONObject jsonObject = new JSONObject(result);
            boolean hasError = jsonObject.getBoolean(JSON_RESPONSE_HAS_ERROR);
            // A server-side error stops the whole run. The booking stays pending, and the server's
            // message is kept for display.
            if (hasError) {
                setMessage(jsonObject.getString(JSON_RESPONSE_MESSAGE));
                return false;
            }

            // By this point has_error has been read as false. A missing booking_online_id, message
            // or approval flag throws inside the try, so the booking is not marked as uploaded.
            mHasError = jsonObject.getBoolean(JSON_RESPONSE_HAS_ERROR);
            int bookingOnlineId = jsonObject.getInt(JSON_RESPONSE_BOOKING_ONLINE_ID);
            setMessage(jsonObject.getString(JSON_RESPONSE_MESSAGE));
            boolean isBookingApprovalEnable = jsonObject.getBoolean(JSON_RESPONSE_DO_BOOKING_APPROVAL_ACTIVATED);

            if (!mHasError) {
                // Marking the booking as uploaded sets upload_stat to 1. That takes it out of the
                // pending query, so a later run does not send it again.
                updateBookingAsUploaded(mCurrentBaofSystemId);

                // The approval check runs only when the server says approval is active, and it
                // uses the online id the server just assigned. If building its request throws, the
                // outer catch returns false, even though the booking is already marked uploaded.
                if (isBookingApprovalEnable) {
                    checkBookingApprovalSetting(
                            bookingOnlineId,
                            mCurrentBaofSystemId,
                            mCurrentAccountCode,
                            mCurrentBranchCode,
                            mCurrentTransactionDate
                    );
                }

                if (file != null) {
                    file.delete();
                }

                // Continue with the next pending booking, if any
                mUploadedDataCounter++;
                // Worked example with three pending ids: after the first success the counter goes
                // from 1 to 2, and 2 <= 3, so the booking at index 1 is staged. After the third
                // success the counter is 4, and the method returns true.
                if (mUploadedDataCounter <= mTotalDataCount) {
                    // Parameters are cleared and the credentials re-added before staging, so data
                    // from the previous booking is not carried into the next request.
                    resetData();
                    addUploadData("username", mUserName);
                    addUploadData("password", mPassword);
                    addUploadData("company_id", mCompanyId);
                    mCurrentBaofSystemId = mSystemIdList.get(mUploadedDataCounter - 1);

                    setDataToUpload(mCurrentBaofSystemId);
                    return startDownloadOrUpload(getUrl());
                }
            }

            return true;
        } catch (Exception e) {
            e.printStackTrace();
            setMessage(e.getMessage());
            setMessage(result);
            return false;
        }
    }

    /**
     * Shared between setDataToUpload and the reply handler. The list is filled only in batch mode,
     * and the three strings describe the booking most recently staged.
     */
    private List<String> mSystemIdList = new ArrayList<>();
    private String mCurrentTransactionDate;
    private String mCurrentBranchCode;
    private String mCurrentAccountCode;

    /**
     * Broadcasts an approval-request progress message, then builds a BookingApprovalChecker for
     * the booking just uploaded and starts it at the checker's own URL. It returns whatever
     * starting that request reports; the reply handler does not use this value.
     */
    private boolean checkBookingApprovalSetting(
            int onlineBookingId,
            String baofSystemId,
            String accountCode,
            String branchCode,
            String transactionDate
    ) throws MalformedURLException {

        sendProgressUpdateBroadcast(
                mContext,
                mUploadedDataCounter,
                mTotalDataCount,
                mContext
                        .getResources()
                        .getString(R.string.sync_msg_booking_approval_request)
        );

        BookingApprovalChecker approvalChecker = new BookingApprovalChecker(
                mContext,
                onlineBookingId,
                baofSystemId,
                accountCode,
                branchCode,
                transactionDate
        );
        return approvalChecker.startDownloadOrUpload(approvalChecker.getUrl());
    }


    @Override
    public boolean hasDataToUpload() {
        return mHasDataToUpload;
    }

    @Override
    public String getUrl() {
        return "https://api.booking-sync.example/api/UploadBookingAccountOrderForm/uploadBookingTransactions/";
    }

    @Override
    public String getName() {
        return SyncDataType.BOOKING_TRANSACTION_UPLOAD.toString();
    }

    /**
     * Turns every line item of the booking into a JSON object, in the order of the item table's id
     * column. Price fields go out as strings through stringify, while quantities and stock values
     * stay numbers. A booking with no items gives an empty array.
     */
    private JSONArray getBookingItems(String transactionSystemId) throws JSONException {
        JSONArray bookingItems = new JSONArray();
        Cursor cursor = mDatabase.rawQuery("SELECT * FROM booking_account_order_items WHERE " +
                "system_id=? ORDER BY id", new String[]{transactionSystemId});

        if (cursor.moveToFirst()) {
            do {
                JSONObject json = new JSONObject();
                json.put("system_id", cursor.getString(cursor.getColumnIndex("system_id")));
                json.put("product_id", cursor.getString(cursor.getColumnIndex("product_id")));
                json.put("product_name", cursor.getString(cursor.getColumnIndex("product_name")));
                json.put("item_code", cursor.getString(cursor.getColumnIndex("item_code")));
                json.put("unit", cursor.getString(cursor.getColumnIndex("unit")));
                json.put("w_tax", stringify(cursor.getDouble(cursor.getColumnIndex("w_tax"))));
                json.put("w_out_tax", stringify(cursor.getDouble(cursor.getColumnIndex("w_out_tax"))));
                json.put("no_of_order", cursor.getDouble(cursor.getColumnIndex("no_of_order")));
                json.put("suggested_order", cursor.getDouble(cursor.getColumnIndex("suggested_order")));
                json.put("trade_inventory", cursor.getDouble(cursor.getColumnIndex("trade_inventory")));
                json.put("stock_availability", cursor.getInt(cursor.getColumnIndex("stock_availability")));
                json.put("stock_weight", cursor.getInt(cursor.getColumnIndex("stock_weight")));
                json.put("sub_w_tax", stringify(cursor.getDouble(cursor.getColumnIndex("sub_w_tax"))));
                json.put("sub_w_out_tax", stringify(cursor.getDouble(cursor.getColumnIndex("sub_w_out_tax"))));
                json.put("inserted_datetime", cursor.getString(cursor.getColumnIndex("inserted_datetime")));
                json.put("company_id", cursor.getString(cursor.getColumnIndex("company_id")));
                json.put("conversion_value", cursor.getDouble(cursor.getColumnIndex("conversion_value")));
                json.put("promo_authorization_number", cursor.getString(cursor.getColumnIndex("promo_authorization_number")));

                bookingItems.put(json);
            } while (cursor.moveToNext());
        }

        cursor.close();
        return bookingItems;
    }

    /**
     * Formats a price through String.valueOf. For example, 12.5 becomes "12.5" and 10 becomes
     * "10.0", so whole values always carry a ".0".
     */
    private String stringify(Double value) {
        return String.valueOf(value);
    }

    /**
     * Marks the booking header as uploaded with the current time. It also flags the discount rows
     * and the order-protection header for that id through their own update helpers, so the next
     * upload of another booking does not resend them.
     */
    private void updateBookingAsUploaded(String mCurrentTipId) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("upload_stat", 1);
        contentValues.put("date_uploaded", DateTimeUtils.getDateTime());

        mDatabase.update("booking_account_order_informations", contentValues, "system_id=?", new String[]{mCurrentTipId});
        DbModelOfDiscounts.updateProductDiscountsAsUploaded(mDatabase, mCurrentTipId);
        DbModelOfDiscounts.updateBrandDiscountsAsUploaded(mDatabase, mCurrentTipId);
        DbModelOfDiscounts.updateProductFamilyDiscountsAsUploaded(mDatabase, mCurrentTipId);
        DbModelOfDiscounts.updatePrincipalDiscountsAsUploaded(mDatabase, mCurrentTipId);
        DbModelOfDiscounts.updateAccountDiscountsAsUploaded(mDatabase, mCurrentTipId);
        DbModelOfDiscounts.updateAccountClassificationDiscountsAsUploaded(mDatabase, mCurrentTipId);
        DbModelOfDiscounts.updateSalesmanDiscountAsUploaded(mDatabase, mCurrentTipId);
        new DbModelOfMixedDiscounts().updateMixedDiscountsAsUploaded(mDatabase, mCurrentTipId);
        DbModelOfNewAccountDiscount.Companion.updateNewAccountDiscountsAsUploaded(mDatabase, mCurrentTipId);
        updateBookingOrderProtectionAsUploaded(mCurrentTipId);
    }

    /**
     * Setting uploaded to 1 excludes the row from the "uploaded = 0" filter in
     * getOrderProtectionOrderInfoAsJsonArray.
     */
    private void updateBookingOrderProtectionAsUploaded(String mCurrentTipId) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("uploaded", 1);

        mDatabase.update("booking_order_protection_informations",
                contentValues,
                "baof_system_id=?",
                new String[]{mCurrentTipId});
    }

    /**
     * Builds the booking header as one JSON object, or returns null when no row has this system
     * id. If several rows matched, each pass of the loop would overwrite the same keys, so the
     * last row's values would remain.
     */
    private JSONObject getBookingInfo(String transactionSystemId) throws JSONException {
        JSONObject json = null;
        Cursor cursor = mDatabase.rawQuery("SELECT * FROM booking_account_order_informations WHERE " +
                "system_id=?", new String[]{transactionSystemId});

        if (cursor.moveToFirst()) {
            json = new JSONObject();
            do {
                json.put("transaction_total", cursor.getInt(cursor.getColumnIndex("transaction_total")));
                json.put("transaction_sequence", cursor.getInt(cursor.getColumnIndex("transaction_sequence")));
                json.put("system_id", cursor.getString(cursor.getColumnIndex("system_id")));
                // A null visit number is sent as an empty string rather than JSON null.
                json.put("visit_number", cursor.getString(cursor.getColumnIndex("visit_number")) == null ? "" : cursor.getString(cursor.getColumnIndex("visit_number")));
                json.put("field_user_id", cursor.getInt(cursor.getColumnIndex("field_user_id")));
                // The field username is stored encrypted and is decrypted before being sent.
                json.put("field_username", AesHelper.decrypt(cursor.getString(cursor.getColumnIndex("field_username"))));
                json.put("custom_header", cursor.getString(cursor.getColumnIndex("custom_header")));
                json.put("system_id", cursor.getString(cursor.getColumnIndex("system_id")));
                json.put("sub_w_tax_total", cursor.getDouble(cursor.getColumnIndex("sub_w_tax_total")));
                json.put("sub_w_out_tax_total", cursor.getDouble(cursor.getColumnIndex("sub_w_out_tax_total")));
                json.put("client_account_id", cursor.getInt(cursor.getColumnIndex("client_account_id")));
                json.put("branch_id", cursor.getInt(cursor.getColumnIndex("branch_id")));
                json.put("client_account_code", cursor.getString(cursor.getColumnIndex("client_account_code")));
                json.put("branch_code", cursor.getString(cursor.getColumnIndex("branch_code")));
                json.put("tab_user_name", cursor.getString(cursor.getColumnIndex("tab_user_name")));
                json.put("tab_user_email", cursor.getString(cursor.getColumnIndex("tab_user_email")));
                json.put("po_number", cursor.getString(cursor.getColumnIndex("po_number")));
                json.put("delivery_date", cursor.getString(cursor.getColumnIndex("delivery_date")));
                json.put("timestamp", cursor.getString(cursor.getColumnIndex("timestamp")));
                json.put("company_id", cursor.getString(cursor.getColumnIndex("company_id")));
                json.put("notes", cursor.getString(cursor.getColumnIndex("notes")));
                json.put("ship_location", cursor.getString(cursor.getColumnIndex("ship_location")));
                json.put("po_cancel_date", cursor.getString(cursor.getColumnIndex("po_cancel_date")));
                json.put("count_sheet_number", cursor.getString(cursor.getColumnIndex("count_sheet_number")));
                // has_image holds a count, not a flag. For example, three image rows where one
                // file is missing or empty on disk give 2. The count uses system_id already put
                // into this object.
                json.put("has_image", getExistingImageCount(json.getString("system_id"), mDatabase));
                json.put("print_for_delivery", cursor.getString(cursor.getColumnIndex("print_for_delivery")));
                json.put("warehouse_code", cursor.getString(cursor.getColumnIndex("warehouse_code")));
                json.put("image_filename", cursor.getString(cursor.getColumnIndex("image_filename")));
                json.put("branch_name", cursor.getString(cursor.getColumnIndex("branch_name")));
                // The client_account_name column is sent under the key account_name.
                json.put("account_name", cursor.getString(cursor.getColumnIndex("client_account_name")));
            } while (cursor.moveToNext());
        }

        cursor.close();
        return json;
    }

    /**
     * Counts only the images listed for the booking whose file is actually on the device. A
     * booking with no image rows gives 0.
     */
    private int getExistingImageCount(String systemId, SQLiteDatabase database) {
        Cursor cursor = database.rawQuery("SELECT image_name FROM baof_images WHERE system_id =?", new String[]{systemId});

        int count = 0;
        while (cursor.moveToNext()) {
            String imageName = cursor.getString(cursor.getColumnIndex("image_name"));

            if (checkFileImage(imageName)) {
                count++;
            }
        }

        cursor.close();
        return count;
    }

    /**
     * Looks for imagename plus ".jpg" inside the .baof_images folder that StorageUtils.renbedorDir
     * resolves.
     */
    private boolean checkFileImage(String imagename) {
        String renbedor_takePictures_baofimages_path = "RenbedorAndroid" + File.separator + ".takePictures" + File.separator + ".baof_images";
        File file = new StorageUtils().renbedorDir(mContext, renbedor_takePictures_baofimages_path, imagename + ".jpg");

        // A zero-length file counts as missing, the same as a file that does not exist.
        return file.exists() && file.length() > 0;
    }

    /**
     * Each applied-discount getter from here down passes the booking id and the string "1" to the
     * matching DbModelOfDiscounts method, which builds the JSON array.
     */
    private JSONArray getProductDiscounts(String system_id) {
        String remove_on_upload_discount = "1";
        return DbModelOfDiscounts
                .getAppliedProductDiscountsAsJSONArray(
                        mContext,
                        mDatabase,
                        system_id,
                        remove_on_upload_discount
                );
    }

    private JSONArray getBrandDiscounts(String system_id) {
        String remove_on_upload_discount = "1";
        return DbModelOfDiscounts
                .getAppliedBrandDiscountsAsJSONArray(
                        mContext,
                        mDatabase,
                        system_id,
                        remove_on_upload_discount
                );
    }

    private JSONArray getProductFamilyDiscounts(String system_id) {
        String remove_on_upload_discount = "1";
        return DbModelOfDiscounts
                .getAppliedProductFamilyDiscountsAsJSONArray(
                        mContext,
                        mDatabase,
                        system_id,
                        remove_on_upload_discount
                );
    }

    private JSONArray getProductFamilyAccountDiscounts(String system_id) {
        String remove_on_upload_discount = "1";
        return DbModelOfDiscounts
                .getAppliedProductFamilyAccountDiscountsAsJSONArray(
                        mContext,
                        mDatabase,
                        system_id,
                        remove_on_upload_discount
                );
    }

    private JSONArray getPrincipalDiscounts(String transaction_sytem_id) {
        String remove_on_upload_discount = "1";
        return DbModelOfDiscounts.getAppliedPrincipalDiscountsAsJSONArray(
                mContext,
                mDatabase,
                transaction_sytem_id,
                remove_on_upload_discount
        );
    }

    private JSONArray getBranchDiscounts(String transaction_system_id) {
        String remove_on_upload_discount = "1";
        return DbModelOfDiscounts
                .getAppliedBranchDiscountsAsJSONArray(
                        mContext,
                        mDatabase,
                        transaction_system_id,
                        remove_on_upload_discount
                );
    }

    private JSONArray getAccountDiscounts(String system_id) {
        String remove_on_upload_discount = "1";
        return DbModelOfDiscounts
                .getAppliedAccountDiscountsAsJSONArray(
                        mContext,
                        mDatabase,
                        system_id,
                        remove_on_upload_discount
                );
    }

    private JSONArray getAccountClassificationDiscounts(String transactionSystemId) {
        String remove_on_upload_discount = "1";
        return DbModelOfDiscounts
                .getAppliedAccountClassificationDiscountsAsJSONArray(
                        mContext,
                        mDatabase,
                        transactionSystemId,
                        remove_on_upload_discount
                );
    }

    private JSONArray getSalesmanDiscount(String transactionSystemId) {
        String remove_on_upload_discount = "1";

        return DbModelOfDiscounts
                .getAppliedSalesmanDiscountsAsJSONArray(
                        mContext,
                        mDatabase,
                        transactionSystemId,
                        remove_on_upload_discount
                );
    }

    /**
     * Selects bookings whose upload_stat and cancel_status are both "0". No ORDER BY is given, so
     * upload order follows the order SQLite returns the rows.
     */
    private List<String> getBookingSystemIds() {
        List<String> systemIds = new ArrayList<>();
        Cursor cursor = mDatabase.rawQuery("SELECT system_id FROM booking_account_order_informations WHERE upload_stat=? AND cancel_status=?", new String[]{"0", "0"});
        if (cursor.moveToFirst()) {
            do {
                systemIds.add(cursor.getString(cursor.getColumnIndex("system_id")));
            } while (cursor.moveToNext());
        }

        cursor.close();
        return systemIds;
    }

    /**
     * Returns a single JSON object, despite the method's name. If more than one pending protection
     * row matched, each pass overwrites the same keys and the last row's values are sent. With no
     * row, the object stays empty and the caller skips the item query.
     */
    private JSONObject getOrderProtectionOrderInfoAsJsonArray(String baofSystemId) throws JSONException {
        JSONObject orderProtectionOrderInfoAsJsonArray = new JSONObject();
        Cursor cursor = mDatabase.query(
                false, // distinct
                "booking_order_protection_informations",
                null,
                "uploaded = 0 AND baof_system_id = ?",
                new String[]{baofSystemId},
                null, // groupby
                null, // having
                null, // orderby
                null// limit
        );

        while (cursor.moveToNext()) {
            orderProtectionOrderInfoAsJsonArray.put(
                    JSON_UNIQUE_FIELD,
                    cursor.getString(cursor.getColumnIndex("unique_field"))
            );
            orderProtectionOrderInfoAsJsonArray.put(
                    JSON_BAOF_SYSTEM_ID,
                    cursor.getString(cursor.getColumnIndex("baof_system_id"))
            );
            orderProtectionOrderInfoAsJsonArray.put(
                    JSON_CLIENT_ACCOUNT_CODE,
                    cursor.getString(cursor.getColumnIndex("client_account_code"))
            );
            orderProtectionOrderInfoAsJsonArray.put(
                    JSON_CLIENT_ACCOUNT_NAME,
                    cursor.getString(cursor.getColumnIndex("client_account_name"))
            );
            orderProtectionOrderInfoAsJsonArray.put(
                    JSON_BRANCH_CODE,
                    cursor.getString(cursor.getColumnIndex("branch_code"))
            );
            orderProtectionOrderInfoAsJsonArray.put(
                    JSON_BRANCH_NAME,
                    cursor.getString(cursor.getColumnIndex("branch_name"))
            );
            orderProtectionOrderInfoAsJsonArray.put(
                    JSON_DELIVERY_DATE,
                    cursor.getString(cursor.getColumnIndex("delivery_date"))
            );

            orderProtectionOrderInfoAsJsonArray.put(
                    JSON_REASON,
                    cursor.getString(
                            cursor.getColumnIndex("reason")
                    )
            );

            // The all-products flag is read as an integer, so it goes out as a number rather than
            // a JSON boolean.
            orderProtectionOrderInfoAsJsonArray.put(
                    JSON_ALL_PRODUCT_ORDER_PROTECTED,
                    cursor.getInt(
                            cursor.getColumnIndex("all_product_order_protected")
                    )
            );
        }
        cursor.close();

        return orderProtectionOrderInfoAsJsonArray;
    }


    /**
     * Collects the protected items whose parent header has the given unique field. An unmatched
     * field gives an empty array.
     */
    private JSONArray getOrderProtectionItemsAsJsonArray(String uniqueField) throws JSONException {
        JSONArray orderProtectionInfoAsJsonArray = new JSONArray();

        Cursor cursor = mDatabase.query(
                false,
                "booking_order_protection_items",
                null,
                "booking_order_protection_info_unique_field= ?",
                new String[]{uniqueField},
                null, // groupby
                null, // having
                null, // orderby
                null // limit
        );

        while (cursor.moveToNext()) {
            JSONObject json = new JSONObject();
            json.put(
                    JSON_BOOKING_ORDER_PROTECTION_INFO_UNIQUE_FIELD,
                    cursor.getString(cursor.getColumnIndex("booking_order_protection_info_unique_field"))
            );

            json.put(
                    JSON_PRODUCT_NAME,
                    cursor.getString(cursor.getColumnIndex("product_name"))
            );

            json.put(
                    JSON_PRODUCT_CODE,
                    cursor.getString(cursor.getColumnIndex("product_code"))
            );

            json.put(
                    JSON_PRODUCT_UOM,
                    cursor.getString(cursor.getColumnIndex("product_uom"))
            );

            // Prices here stay JSON numbers, unlike the booking items, whose prices are sent as
            // strings.
            json.put(
                    JSON_PRICE_WITH_TAX_WHEN_ORDERED,
                    cursor.getDouble(cursor.getColumnIndex("price_with_tax_when_ordered"))
            );

            json.put(
                    JSON_PRICE_WITH_OUT_TAX_WHEN_ORDERED,
                    cursor.getDouble(cursor.getColumnIndex("price_with_out_tax_when_ordered"))
            );

            // The ordered quantity is read as text, whereas getBookingItems sends no_of_order as a
            // number.
            json.put(
                    JSON_NO_OF_ORDER,
                    cursor.getString(cursor.getColumnIndex("no_of_order"))
            );

            orderProtectionInfoAsJsonArray.put(json);
        }

        cursor.close();
        return orderProtectionInfoAsJsonArray;
    }
}
