/*
 * Downloads actual invoices and their items page by page and stores them in actual_invoices and
 * actual_invoice_items. It also keeps a per-month quantity summary in actual_invoice_per_month in
 * step with each item change. The constructor turns stored credentials, the last invoice date and
 * the last sync time into request parameters, and a stored flag picks which of two endpoints is
 * called. onDownloadOrUploadComplete reads each page's envelope and passes the invoice array to
 * parseData, which reads each invoice and passes its nested item to parseItems. parseItems works
 * out how much the item's quantity changed and applies that change through
 * updateOfInsertNewSummary before writing the item. All pages share one transaction, opened on the
 * first page and committed after the last, so invoices, items and summary changes are kept or
 * rolled back together.
 */
package com.renbedor.android.downloads_api;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.util.JsonReader;
import android.util.JsonToken;

import com.renbedor.android.main.RenbedorDatabase;
import com.renbedor.android.main.SyncDataType;
import com.renbedor.android.util.AesHelper;
import com.renbedor.android.util.DateTimeUtils;
import com.renbedor.android.util.SyncDownload;

import java.io.InputStream;
import java.io.InputStreamReader;

public class ActualInvoicesDownload extends SyncDownload {
    private static final String JSON_DATA = "actual_invoices";
    private static final String JSON_ACTUAL_INVOICE = "ActualInvoice";
    private static final String JSON_SALES_ORDER_NUMBER = "sales_order_number";
    private static final String JSON_INVOICE_NUMBER = "invoice_number";
    private static final String JSON_INVOICE_DATE = "invoice_date";
    private static final String JSON_BRANCH_CODE = "branch_code";
    private static final String JSON_BRANCH_NAME = "branch_name";
    private static final String JSON_CA_CODE = "account_code";
    private static final String JSON_CA_NAME = "account_name";
    private static final String JSON_DATE_CREATED = "date_created";
    private static final String JSON_DELETED = "deleted";
    private static final String JSON_TOTAL_DATA_COUNT = "total_data_count";
    private static final String JSON_TOTAL_PAGE = "total_page";
    private static final String JSON_CURRENT_PAGE = "current_page";
    private static final String JSON_SERVER_DATE = "current_server_date";
    private static final String JSON_HAS_ERROR = "has_error";
    private static final String JSON_ID = "id";

    private static final String JSON_ACTUAL_INVOICE_ITEM = "ActualInvoiceItem";
    private static final String JSON_PRODUCT_NAME = "product_name";
    private static final String JSON_PRODUCT_CODE = "product_code";
    private static final String JSON_PRICE = "price_with_tax";
    private static final String JSON_QUANTITY_INVOICED = "quantity_invoiced";
    private static final String JSON_QUANTITY_RECEIVED = "quantity_received";
    private static final String JSON_UNIT_OF_MEASURE = "uom";
    private static final String JSON_SYSTEM_INVOICE_NUMBER = "system_invoice_number";
    private static final String JSON_MESSAGE = "message";

    private static final String PARAM_APP_INVOICE_DATE = "app_invoice_date";

    private int mPageCount = 0, mCurrentPage = 1, mTotalDataCount = 0, mDataCount = 0;
    private Context mContext;
    private SQLiteDatabase mDatabase;
    private String mLastSyncDateTime;
    /**
     * Read once in the constructor and used by getUrl on every call, so the first page and every
     * later ?page=N request go to the same endpoint.
     */
    private final boolean isSuccessFullSync;
    private final SharedPreferences prefs;
    /**
     * Set from has_error. Once it is true, later envelope members are not decoded, and the page
     * ends with the transaction rolled back.
     */
    boolean hasError = false;
    /**
     * Guards parseData, so the sync date moves to the server date only once per instance, at the
     * first invoice record.
     */
    private boolean updatedLastSyncDateTime = false;

    public ActualInvoicesDownload(Context context) {
        mContext = context;
        mDatabase = RenbedorDatabase.getInstance(mContext).getWritableDatabase();

        // Kept as a field because a completed download writes app_invoice_date back to these
        // preferences.
        prefs = context.getSharedPreferences("renbedor", Context.MODE_PRIVATE);

        String lastSyncDateTime = getLastSyncTime(context);
        setSyncDate(lastSyncDateTime);

        // Defaults to false, which selects the download_actual_invoice endpoint in getUrl until
        // the preference is stored as true.
        isSuccessFullSync = prefs.getBoolean("actual_invoice_success_full_sync", false);
        // Username and password are stored encrypted and decrypted before sending. Unlike the
        // empty-string fallback elsewhere, a missing entry here yields null from getString.
        setParam("username", AesHelper.decrypt(prefs.getString("username", null)));
        setParam("password", AesHelper.decrypt(prefs.getString("password", null)));
        setParam("company_id", prefs.getString("company_id", null));
        // Sends the app_invoice_date saved after the last completed download; before any completed
        // download, the fallback "0000-00-00" is sent.
        setParam(PARAM_APP_INVOICE_DATE, prefs.getString(PARAM_APP_INVOICE_DATE, "0000-00-00"));
        setParam("last_download_date_time", lastSyncDateTime);
    }

    @Override
    public String getUrl() {
        // Chooses between the two endpoints; the page query string is appended to whichever one is
        // returned.
        if (isSuccessFullSync)
            return "https://api.vendor.example/api/DownloadActualInvoice/download";
        else return "https://api.vendor.example/api/DownloadActualInvoice/download_actual_invoice";
    }

    @Override
    public String getName() {
        return SyncDataType.ACTUAL_INVOICES.toString();
    }

    @Override
    public boolean onDownloadOrUploadComplete(final InputStream data) {
        if (data == null) {
            if (mDatabase.inTransaction()) {
                mDatabase.endTransaction();
            }
            return false;//indicates error
        }

        if (mCurrentPage == 1) {
            mDatabase.beginTransaction();
        }

        int resultId = 0;
        String fieldTag;

        try {
            JsonReader reader = new JsonReader(new InputStreamReader(data, "UTF-8"));
            reader.beginObject();

            while (reader.hasNext()) {
                // After has_error reads true, the loop stops decoding names and only calls
                // skipValue until the envelope ends.
                if (hasError) {
                    reader.skipValue();
                } else {
                    fieldTag = reader.nextName();
                    if (reader.peek() == JsonToken.NULL)
                        reader.skipValue();
                    else {
                        // The data array (code 4) is parsed in place as the stream is read, so
                        // total_data_count and current_server_date are available to parseData only
                        // if they come earlier in the response.
                        switch (fieldTag) {
                            case JSON_DATA:
                                resultId = 4;
                                break;
                            case JSON_HAS_ERROR:
                                resultId = 0;
                                break;
                            case JSON_CURRENT_PAGE:
                                resultId = 1;
                                break;
                            case JSON_TOTAL_PAGE:
                                resultId = 2;
                                break;
                            case JSON_TOTAL_DATA_COUNT:
                                resultId = 3;
                                break;
                            case JSON_SERVER_DATE:
                                resultId = 5;
                                break;
                            default:
                                resultId = -1;
                                break;
                        }

                        switch (resultId) {
                            case 0:
                                hasError = reader.nextBoolean();
                                break;
                            case 1:
                                mCurrentPage = reader.nextInt();
                                break;
                            case 2:
                                mPageCount = reader.nextInt();
                                break;
                            case 3:
                                mTotalDataCount = reader.nextInt();
                                break;
                            case 4:
                                parseData(reader);
                                break;
                            case 5:
                                mLastSyncDateTime = reader.nextString();
                                break;
                            default:
                                reader.skipValue();
                                break;
                        }
                    }
                }
            }

            reader.endObject();
            reader.close();
            data.close();
            if (!hasError) {
                // With total_page 2, page 1 gives 1 < 2 and requests ?page=2, while page 2 gives 2
                // < 2, which is false, and finishes. A missing total_page leaves mPageCount at 0,
                // so the download ends after the first page.
                if (mCurrentPage++ < mPageCount) {
                    return startDownloadOrUpload(getUrl() + "?page=" + mCurrentPage);
                } else {
                    // Only a fully completed download stores DateTimeUtils.getDate() as
                    // app_invoice_date. This preference write happens before the commit and is not
                    // part of the database transaction.
                    prefs.edit().putString(PARAM_APP_INVOICE_DATE, DateTimeUtils.getDate()).apply();
                    mDatabase.setTransactionSuccessful();
                    mDatabase.endTransaction();
                    return true;
                }
            } else {
                // has_error ends the transaction without success, rolling back every page of this
                // download.
                mDatabase.endTransaction();
                return false;
            }
        } catch (Exception e) {
            // Exceptions from parsing or SQL end the open transaction the same way, and the
            // exception text is stored as the message.
            if (mDatabase.inTransaction()) {
                mDatabase.endTransaction();
            }
            setMessage(e.getMessage());
            e.printStackTrace();
            return false;
        }

    }

    /**
     * Reads the invoice array and fills ContentValues for actual_invoices from each invoice
     * object. It hands any nested AppInvoiceItems object to parseItems, then deletes or upserts
     * the invoice by online_id.
     */
    private void parseData(JsonReader reader) throws Exception {
        ContentValues values;
        boolean deleted;
        String clientAccountCode = "", branchCode = "", invoiceDate = "";
        int resultId = 0;
        String fieldTag;

        reader.beginArray();

        while (reader.hasNext()) {
            // Runs at the first invoice of the whole download, using the server date read so far;
            // a download with no invoices leaves the previous sync time as the sync date.
            if (!updatedLastSyncDateTime) {
                setSyncDate(mLastSyncDateTime);
                updatedLastSyncDateTime = true;
            }

            // The account, branch and date carried into parseItems start empty for each invoice.
            values = new ContentValues();
            deleted = false;
            clientAccountCode = "";
            branchCode = "";
            invoiceDate = "";
            reader.beginObject();

            while (reader.hasNext()) {
                fieldTag = reader.nextName();
                // isNull is taken before the value is consumed. A null member is skipped, which
                // leaves its column absent from values rather than set to NULL.
                boolean isNull = reader.peek() == JsonToken.NULL;
                if (isNull)
                    reader.skipValue();
                else {
                    switch (fieldTag) {
                        // The nested items key is "AppInvoiceItems"; it is read as a single
                        // object, not an array.
                        case "AppInvoiceItems":
                            resultId = 11;
                            break;
                        case JSON_ID:
                            resultId = 0;
                            break;
                        case JSON_BRANCH_CODE:
                            resultId = 1;
                            break;
                        case JSON_CA_CODE:
                            resultId = 2;
                            break;
                        case JSON_DELETED:
                            resultId = 3;
                            break;
                        case JSON_CA_NAME:
                            resultId = 4;
                            break;
                        case JSON_BRANCH_NAME:
                            resultId = 5;
                            break;
                        case JSON_SALES_ORDER_NUMBER:
                            resultId = 6;
                            break;
                        case JSON_INVOICE_NUMBER:
                            resultId = 7;
                            break;
                        case JSON_SYSTEM_INVOICE_NUMBER:
                            resultId = 8;
                            break;
                        case JSON_INVOICE_DATE:
                            resultId = 9;
                            break;
                        case JSON_DATE_CREATED:
                            resultId = 10;
                            break;
                        default:
                            resultId = -1;
                            break;
                    }

                    switch (resultId) {
                        case 0:
                            Integer id = isNull ? null : reader.nextInt();
                            values.put("online_id", id);
                            break;
                        case 1:
                            branchCode = isNull ? "" : reader.nextString();
                            values.put("branch_code", branchCode);
                            break;
                        case 2:
                            clientAccountCode = isNull ? "" : reader.nextString();
                            values.put("client_account_code", clientAccountCode);
                            break;
                        case 3:
                            // Any non-zero deleted value marks the invoice for deletion.
                            deleted = (!isNull && reader.nextInt() != 0);
                            break;
                        case 4:
                            String name = isNull ? null : reader.nextString();
                            values.put("client_account_name", name);
                            break;
                        case 5:
                            name = isNull ? null : reader.nextString();
                            values.put("branch_name", name);
                            break;
                        case 6:
                            // sales_order_number fills both sales_order_number and
                            // system_invoice_number. A system_invoice_number member later in the
                            // same object overwrites the second, while one that appears earlier is
                            // overwritten by the sales order number.
                            String salesOrderNumber = isNull ? null : reader.nextString();
                            values.put("sales_order_number", salesOrderNumber);
                            values.put("system_invoice_number", salesOrderNumber);
                            break;
                        case 7:
                            String invoiceNumber = isNull ? null : reader.nextString();
                            values.put("invoice_number", invoiceNumber);
                            break;
                        case 8:
                            String systemInvoiceNumber = isNull ? null : reader.nextString();
                            values.put("system_invoice_number", systemInvoiceNumber);
                            break;
                        case 9:
                            invoiceDate = isNull ? "" : reader.nextString();
                            values.put("invoice_date", invoiceDate);
                            break;
                        case 10:
                            String dateCreated = isNull ? null : reader.nextString();
                            values.put("date_created", dateCreated);
                            break;
                        case 11:
                            // The summary key uses the values read so far, so if account_code,
                            // branch_code or invoice_date come after AppInvoiceItems in the
                            // object, empty strings are passed for them.
                            parseItems(reader, clientAccountCode, branchCode, invoiceDate);
                            break;
                        default:
                            reader.skipValue();
                            break;
                    }
                }
            }

            reader.endObject();

            // Progress is sent before the database write, counting invoices across all pages
            // against total_data_count.
            sendProgressUpdateBroadcast(mContext, ++mDataCount, mTotalDataCount, "Downloading actual invoices");

            // Deleting by online_id removes only the invoice row; the item and summary changes
            // from its AppInvoiceItems have already been applied by parseItems.
            if (deleted) {
                mDatabase.delete("actual_invoices", "online_id=?",
                        new String[]{values.getAsString("online_id")});
            } else {
                mDatabase.insertWithOnConflict("actual_invoices", null, values, SQLiteDatabase.CONFLICT_REPLACE);
            }
        }

        reader.endArray();
    }

    /**
     * Reads one item object, works out how much it changes the monthly summary, applies that
     * change and then upserts or deletes the item row. The stored item is read before it is
     * replaced, so the change is computed against the old row.
     */
    private void parseItems(JsonReader reader, String clientAccountCode, String branchCode, String invoiceDate) throws Exception {
        final ContentValues values = new ContentValues();
        reader.beginObject();
        boolean deleted = false;
        while (reader.hasNext()) {
            String fieldTag;
            int fieldId;
            fieldTag = reader.nextName();
            boolean isNull = reader.peek() == JsonToken.NULL;
            if (isNull)
                reader.skipValue();
            else {
                switch (fieldTag) {
                    case JSON_SALES_ORDER_NUMBER:
                        fieldId = 0;
                        break;
                    case JSON_QUANTITY_RECEIVED:
                        fieldId = 1;
                        break;
                    case JSON_PRICE:
                        fieldId = 2;
                        break;
                    case JSON_ID:
                        fieldId = 3;
                        break;
                    case JSON_UNIT_OF_MEASURE:
                        fieldId = 4;
                        break;
                    case JSON_QUANTITY_INVOICED:
                        fieldId = 5;
                        break;
                    case JSON_INVOICE_NUMBER:
                        fieldId = 6;
                        break;
                    case JSON_PRODUCT_CODE:
                        fieldId = 7;
                        break;
                    case JSON_PRODUCT_NAME:
                        fieldId = 8;
                        break;
                    case JSON_DELETED:
                        fieldId = 9;
                        break;
                    default:
                        fieldId = -1;
                        break;
                }

                switch (fieldId) {
                    case 0:
                        // The item's sales_order_number is stored as its system_invoice_number.
                        String salesOrderNumber = isNull ? null : reader.nextString();
                        values.put("system_invoice_number", salesOrderNumber);
                        break;
                    case 1:
                        // JSON quantity_received goes to the quantity column. quantity_invoiced
                        // (case 5) goes to quantity_received, which is the column the summary
                        // arithmetic below reads and compares.
                        Double quantityReceived = isNull ? null : reader.nextDouble();
                        values.put("quantity", quantityReceived);
                        break;
                    case 2:
                        Double price = isNull ? null : reader.nextDouble();
                        values.put("price", price);
                        break;
                    case 3:
                        Integer id = isNull ? null : reader.nextInt();
                        values.put("online_id", id);
                        break;
                    case 4:
                        String uom = isNull ? null : reader.nextString();
                        values.put("unit_of_measure", uom);
                        break;
                    case 5:
                        Double quantityInvoiced = isNull ? null : reader.nextDouble();
                        values.put("quantity_received", quantityInvoiced);
                        break;
                    case 6:
                        String invoiceNumber = isNull ? null : reader.nextString();
                        values.put("invoice_number", invoiceNumber);
                        break;
                    case 7:
                        String productCode = isNull ? null : reader.nextString();
                        values.put("product_code", productCode);
                        break;
                    case 8:
                        String productName = isNull ? null : reader.nextString();
                        values.put("product_name", productName);
                        break;
                    case 9:
                        // Any non-zero deleted value deletes the item and reverses its quantity in
                        // the summary.
                        deleted = !isNull && reader.nextInt() != 0;
                        break;
                    default:
                        reader.skipValue();
                        break;
                }
            }
        }
        reader.endObject();

        // The incoming figure is the quantity_invoiced value stored under quantity_received. When
        // the item has none, the existing row's quantity_received is used, or 0 if there is no
        // row.
        Double incomingQuantity = values.getAsDouble("quantity_received");
        double quantity = incomingQuantity != null ? incomingQuantity
                : getInvoiceItemQuantity(values.getAsString("online_id"));
        if (!deleted) {
            // A kept item adds only its difference from the stored row. Stored 4 and incoming 10
            // gives 10 - 4 = 6 added, a new item with 10 adds 10, and an existing item sent
            // without a quantity gives 4 - 4 = 0.
            if (productExists(values.getAsString("online_id"))) {
                quantity -= getInvoiceItemQuantity(values.getAsString("online_id"));
            }
            updateOfInsertNewSummary(clientAccountCode, branchCode, invoiceDate,
                    values.getAsString("product_code"), quantity, values.getAsString("unit_of_measure"));
            // The item is written after the summary update, because the difference above depends
            // on reading the old quantity_received first.
            mDatabase.insertWithOnConflict("actual_invoice_items", null, values, SQLiteDatabase.CONFLICT_REPLACE);
        } else {
            // A deleted item subtracts the incoming quantity in full, or the stored one when none arrives. Example:
            // an incoming 10 lowers the month's total by 10.
            updateOfInsertNewSummary(clientAccountCode, branchCode, invoiceDate,
                    values.getAsString("product_code"), -quantity, values.getAsString("unit_of_measure"));
            // The item row is removed only after its quantity has been taken out of the summary.
            mDatabase.delete("actual_invoice_items", "online_id=?",
                    new String[]{values.getAsString("online_id")});
        }

    }

    /**
     * True when actual_invoice_items already holds a row with this online_id.
     */
    private boolean productExists(String onlineId) {
        return DatabaseUtils.queryNumEntries(mDatabase, "actual_invoice_items", "online_id=?",
                new String[]{onlineId}) > 0;
    }

    /**
     * Matches a summary row on account, branch, product, unit of measure and month. The month is
     * strftime('%Y-%m') of invoiceDate, so all invoice dates in one calendar month share a row.
     */
    private boolean summaryExists(String clientAccountCode, String branchCode, String invoiceDate, String productCode, String uom) {
        return DatabaseUtils.queryNumEntries(mDatabase, "actual_invoice_per_month",
                "account_code=? AND " +
                        "branch_code=? AND " +
                        "invoice_year_month = strftime('%Y-%m', ?) AND " +
                        "product_code=? AND " +
                        "uom=?",
                new String[]{clientAccountCode, branchCode, invoiceDate, productCode, uom}) > 0;
    }

    /**
     * Reads quantity_received from the first item row with this online_id, limited to one row, and
     * returns 0 when no row matches.
     */
    private double getInvoiceItemQuantity(String onlineId) {
        Cursor cursor = mDatabase.query("actual_invoice_items",
                new String[]{"quantity_received"},
                "online_id=?",
                new String[]{onlineId},
                null,
                null,
                null,
                "1");

        double quantity = 0;
        if (cursor.moveToNext()) {
            quantity = cursor.getDouble(0);
        }
        cursor.close();

        return quantity;
    }

    /**
     * Adds the change, which may be negative, to the matching month row. It is bound as text such
     * as "-4.0", which SQLite converts to a number for the addition.
     */
    private void updateSummary(String clientAccountCode, String branchCode, String invoiceDate, String productCode, double quantity, String uom) {
        mDatabase.execSQL("UPDATE actual_invoice_per_month SET " +
                        "quantity = quantity + ? " +
                " WHERE " +
                        "account_code=? AND " +
                        "branch_code=? AND " +
                        "invoice_year_month = strftime('%Y-%m', ?) AND " +
                        "product_code=? AND " +
                        "uom=?",
                new String[]{String.valueOf(quantity), clientAccountCode, branchCode,
                        invoiceDate, productCode, uom});
    }

    /**
     * Creates a month row with the given quantity as its starting total. The same strftime
     * conversion turns invoiceDate into the year-month key that summaryExists and updateSummary
     * match on.
     */
    private void insertNewSummary(String clientAccountCode, String branchCode, String invoiceDate, String productCode, String quantity, String uom) {
        mDatabase.execSQL("INSERT INTO actual_invoice_per_month(" +
                        "account_code," +
                        "branch_code," +
                        "invoice_year_month," +
                        "product_code," +
                        "uom," +
                        "quantity)" +
                        " VALUES (?,?,strftime('%Y-%m', ?),?,?,?)",
                new String[]{clientAccountCode, branchCode, invoiceDate, productCode, uom,
                        String.valueOf(quantity)});
    }

    /**
     * An existing month row gets the change added; otherwise a new row starts at the change
     * itself. For example, deleting an item of 10 when no row exists creates one at -10.0.
     */
    private void updateOfInsertNewSummary(String clientAccountCode, String branchCode, String invoiceDate, String productCode, double quantity, String uom) {
        if (summaryExists(clientAccountCode, branchCode, invoiceDate, productCode, uom)) {
            updateSummary(clientAccountCode, branchCode, invoiceDate, productCode, quantity, uom);
        } else {
            insertNewSummary(clientAccountCode, branchCode, invoiceDate, productCode, String.valueOf(quantity), uom);
        }
    }
}
