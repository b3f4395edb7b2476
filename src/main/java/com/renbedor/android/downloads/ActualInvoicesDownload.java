/*
 * Downloads invoices with their items page by page into the local actual_invoices and
 * actual_invoice_items tables. It also keeps actual_invoice_per_month in step with every item
 * change; that table totals quantity per account, branch, month, product and unit.
 * onDownloadOrUploadComplete reads each page's paging and error fields and hands the invoice array
 * to parseData, which hands each invoice's item object to parseItems. parseItems adjusts the
 * monthly total through updateOfInsertNewSummary before writing the item row. A single transaction
 * opened on page one spans all pages, so invoices, items and totals commit together after the last
 * page, and only then is the app_invoice_date preference rewritten.
 */
package com.renbedor.android.downloads;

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
    private static final String JSON_ACTUAL_INVOICE_ITEM = "ActualInvoiceItem";


    // JSON KEYS
    private static final String JSON_ID = "id";
    private static final String JSON_SALES_ORDER_NUMBER = "sales_order_number";
    private static final String JSON_BRANCH_CODE = "branch_code";
    private static final String JSON_BRANCH_NAME = "branch_name";
    private static final String JSON_CA_NAME = "client_account_name";
    private static final String JSON_CA_CODE = "client_account_code";
    private static final String JSON_INVOICE_NUMBER = "invoice_number";
    private static final String JSON_INVOICE_DATE = "invoice_date";
    private static final String JSON_SYSTEM_INVOICE_NUMBER = "system_invoice_number";
    private static final String JSON_PRICE = "price";
    private static final String JSON_QUANTITY = "quantity";
    private static final String JSON_PRODUCT_CODE = "product_code";
    private static final String JSON_PRODUCT_NAME = "product_name";
    private static final String JSON_UNIT_OF_MEASURE = "unit_of_measure";
    private static final String JSON_DELETED = "deleted";
    private static final String JSON_DATE_CREATED = "date_created";
    private static final String JSON_MESSAGE = "message";
    private static final String JSON_HAS_ERROR = "has_error";
    private static final String JSON_SERVER_DATE = "current_server_date";
    private static final String JSON_TOTAL_DATA_COUNT = "total_data_count";
    private static final String JSON_CURRENT_PAGE = "current_page";
    private static final String JSON_TOTAL_PAGE = "total_page";
    private static final String PARAM_APP_INVOICE_DATE = "app_invoice_date";


    // The database
    private SQLiteDatabase mDatabase;
    /**
     * Total pages from total_page; while it is 0 the page check fails and the first response ends
     * the run.
     */
    private int mPageCount = 0;
    /**
     * Starts at 1 so the first response opens the transaction, then follows the server's
     * current_page.
     */
    private int mCurrentPage = 1;
    private int mTotalDataCount = 0;
    /**
     * Invoices handled across all pages, used as the progress numerator.
     */
    private int mDataCount = 0;
    /**
     * Set from has_error; once true, later members of the response are skipped rather than parsed.
     */
    boolean hasError = false;
    private final Context mContext;
    /**
     * Read once in the constructor from the actual_invoice_success_full_sync preference; it picks
     * which of two endpoints getUrl returns.
     */
    private final boolean isSuccessFullSync;
    private String mLastDateTime;
    private final SharedPreferences prefs;
    /**
     * Guards the one-time switch of the sync date to the server date when the first invoice is
     * parsed.
     */
    private boolean updatedLastSyncDateTime = false;
    private String mLastSyncDateTime;

    public ActualInvoicesDownload(Context context) {
        mContext = context;
        mDatabase = RenbedorDatabase.getInstance(context).getWritableDatabase();
        prefs = context.getSharedPreferences("renbedor", Context.MODE_PRIVATE);

        mLastDateTime = getLastSyncTime(context);
        setSyncDate(mLastDateTime);

        isSuccessFullSync = prefs.getBoolean("actual_invoice_success_full_sync", false);

        setParam("username", AesHelper.decrypt(prefs.getString("username", null)));
        setParam("password", AesHelper.decrypt(prefs.getString("password", null)));
        setParam("company_id", prefs.getString("company_id", null));
        // app_invoice_date is sent as "0000-00-00" until a fully successful run has stored a
        // value.
        setParam(PARAM_APP_INVOICE_DATE, prefs.getString("app_invoice_date", "0000-00-00"));
        setParam("last_download_date_time", mLastDateTime);
    }

    @Override
    public String getUrl() {
        // Follow-up page URLs are built from this too, so all pages of one run use the same
        // endpoint.
        if (isSuccessFullSync) {
            return "https://api.salesportal.example/api/DownloadActualInvoice/download_old";
        }
        return "https://api.salesportal.example/api/DownloadActualInvoice/download_actual_invoice_old";
    }

    @Override
    public String getName() {
        return SyncDataType.ACTUAL_INVOICES.toString();
    }

    @Override
    public boolean onDownloadOrUploadComplete(InputStream inputStream) {
        // A null stream ends any transaction opened by earlier pages without marking it
        // successful, so their invoices, items and monthly totals are all discarded.
        if (inputStream == null) {
            if (mDatabase.inTransaction()) {
                mDatabase.endTransaction();
            }
            return false;
        }

        // The transaction is opened only for the first page and stays open across follow-up pages.
        if (mCurrentPage == 1) {
            mDatabase.beginTransaction();
        }

        try {
            final JsonReader reader = new JsonReader(new InputStreamReader(inputStream, "UTF-8"));

            reader.beginObject();
            while (reader.hasNext()) {
                // Once has_error has been read as true, remaining members are skipped without
                // reaching the switch.
                if (hasError) {
                    reader.skipValue();
                    continue;
                }
                String name = reader.nextName();
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    continue;
                }
                switch (name) {
                    case JSON_DATA:
                        parseData(reader);
                        break;
                    case JSON_HAS_ERROR:
                        hasError = reader.nextBoolean();
                        break;
                    case JSON_CURRENT_PAGE:
                        mCurrentPage = reader.nextInt();
                        break;
                    case JSON_TOTAL_PAGE:
                        mPageCount = reader.nextInt();
                        break;
                    case JSON_TOTAL_DATA_COUNT:
                        mTotalDataCount = reader.nextInt();
                        break;
                    case JSON_SERVER_DATE:
                        mLastSyncDateTime = reader.nextString();
                        break;
                    default:
                        reader.skipValue();
                        break;
                }
            }

            reader.endObject();
            reader.close();
            inputStream.close();

            if (!hasError) {
                // Compares the page just handled with total_page, then increments: with
                // current_page 1 of 2 the next request is ?page=2, and on page 2 the test 2 < 2
                // fails so the run commits.
                if (mCurrentPage++ < mPageCount) {
                    return startDownloadOrUpload(getUrl() + "?page=" + mCurrentPage);
                }
                // Stores the value of DateTimeUtils.getDate() for the next run's app_invoice_date
                // parameter; this happens only after the final page, not after each one.
                prefs.edit().putString("app_invoice_date", DateTimeUtils.getDate()).apply();
                mDatabase.setTransactionSuccessful();
                mDatabase.endTransaction();
                return true;
            } else {
                // has_error ends the transaction unmarked, rolling back every page written so far.
                mDatabase.endTransaction();
            }
            return false;
        } catch (Exception e) {
            // Any exception, including one thrown while writing items or totals, rolls back the
            // whole run and records its message with setMessage.
            if (mDatabase.inTransaction()) {
                mDatabase.endTransaction();
            }
            setMessage(e.getMessage());
            e.printStackTrace();
            return false;
        }
    }

    private void parseData(JsonReader reader) throws Exception {
        reader.beginArray();
        while (reader.hasNext()) {
            // The first invoice switches the sync date to current_server_date, which must already
            // have been read from the response; with no invoices the sync date stays at the
            // constructor's last sync time.
            if (!updatedLastSyncDateTime) {
                setSyncDate(mLastSyncDateTime);
                updatedLastSyncDateTime = true;
            }
            ContentValues values = new ContentValues();
            reader.beginObject();
            // Header values kept so the item can be filed under the right monthly total; they stay
            // empty strings until their keys are read.
            String branchCode = "";
            String invoiceDate = "";
            String clientAccountCode = "";
            String key;
            boolean deleted = false;
            while (reader.hasNext()) {
                key = reader.nextName();
                boolean isNull = reader.peek() == JsonToken.NULL;

                if (isNull) {
                    reader.skipValue();
                    continue;
                }

                switch (key) {
                    case JSON_ID:
                        values.put("online_id", isNull ? null : reader.nextInt());
                        break;
                    case JSON_SALES_ORDER_NUMBER:
                        values.put("sales_order_number", isNull ? null : reader.nextString());
                        break;
                    case JSON_BRANCH_CODE:
                        branchCode = isNull ? "" : reader.nextString();
                        values.put("branch_code", branchCode);
                        break;
                    case JSON_BRANCH_NAME:
                        values.put("branch_name", isNull ? null : reader.nextString());
                        break;
                    case JSON_CA_CODE:
                        clientAccountCode = isNull ? "" : reader.nextString();
                        values.put("client_account_code", clientAccountCode);
                        break;
                    case JSON_CA_NAME:
                        values.put("client_account_name", isNull ? null : reader.nextString());
                        break;
                    case JSON_INVOICE_NUMBER:
                        values.put("invoice_number", isNull ? null : reader.nextString());
                        break;
                    case JSON_INVOICE_DATE:
                        invoiceDate = isNull ? "" : reader.nextString();
                        values.put("invoice_date", invoiceDate);
                        break;
                    case JSON_SYSTEM_INVOICE_NUMBER:
                        values.put("system_invoice_number", isNull ? null : reader.nextString());
                        break;
                    case JSON_DATE_CREATED:
                        values.put("date_created", isNull ? null : reader.nextString());
                        break;
                    case JSON_DELETED:
                        // Any non-zero deleted value marks the invoice for removal instead of
                        // upsert.
                        deleted = isNull || reader.nextInt() != 0;
                        break;
                    // The single item object is parsed as soon as this key is met, using the
                    // branch, account and date read so far, so those keys must come earlier in the
                    // invoice object.
                    case "AppActualInvoiceItems":
                        parseItems(reader, clientAccountCode, branchCode, invoiceDate);
                        break;
                    default:
                        reader.skipValue();
                        break;
                }
            }
            reader.endObject();
            // Progress counts invoices, not items, and runs across pages up to total_data_count.
            sendProgressUpdateBroadcast(mContext, ++mDataCount, mTotalDataCount, "Downloading actual invoices");
            // The invoice row is written after its item; a deleted invoice is removed by
            // online_id, while its item follows the item's own deleted flag.
            if (!deleted) {
                mDatabase.insertWithOnConflict("actual_invoices", null, values, SQLiteDatabase.CONFLICT_REPLACE);
            } else {
                mDatabase.delete("actual_invoices", "online_id=?", new String[]{
                        values.getAsString("online_id")
                });
            }
        }
        reader.endArray();
    }


    /**
     * Reads one item object and adjusts the monthly total by the item's quantity change before
     * upserting or deleting the item row. The header values from parseData and the item's
     * product_code and unit_of_measure together form the summary key.
     */
    private void parseItems(JsonReader reader, String clientAccountCode,
                            String branchCode, String invoiceDate) throws Exception {
        ContentValues values = new ContentValues();
        reader.beginObject();
        String key;
        boolean deleted = false ;
        while (reader.hasNext()) {
            key = reader.nextName();
            boolean isNull = reader.peek() == JsonToken.NULL;
            if(isNull){
                reader.skipValue();
                continue;
            }
            switch (key) {
                case JSON_ID:
                    values.put("online_id", isNull ? null : reader.nextInt());
                    break;
                case JSON_INVOICE_NUMBER:
                    values.put("invoice_number", isNull ? null : reader.nextString());
                    break;
                case JSON_QUANTITY:
                    values.put("quantity", isNull ? null : reader.nextDouble());
                    break;
                case JSON_PRICE:
                    values.put("price", isNull ? null : reader.nextDouble());
                    break;
                case JSON_PRODUCT_CODE:
                    values.put("product_code", isNull ? null : reader.nextString());
                    break;
                case JSON_PRODUCT_NAME:
                    values.put("product_name", isNull ? null : reader.nextString());
                    break;
                case JSON_UNIT_OF_MEASURE:
                    values.put("unit_of_measure", isNull ? null : reader.nextString());
                    break;
                case JSON_SYSTEM_INVOICE_NUMBER:
                    values.put("system_invoice_number", isNull ? null : reader.nextString());
                    break;
                case JSON_DELETED:
                    deleted  = isNull || reader.nextInt() != 0;
                    break;
                default:
                    reader.skipValue();
                    break;
            }
        }
        reader.endObject();
        // A quantity is required: getAsDouble returns null when the key is missing, and unboxing
        // it throws, which rolls back the whole download in the caller's catch.
        double quantity = values.getAsDouble("quantity");
        if(!deleted){
            // Only the change against the stored item goes into the monthly summary
            if(productExists(values.getAsString("online_id"))){
                // Example: stored quantity 5 and new quantity 8 add 3 to the total, while a new
                // item of 8 adds 8. The lookup must run before the upsert below, or it would read
                // the new quantity and add 0.
                quantity = quantity - getInvoiceItemQuantity(values.getAsString("online_id"));
            }
            updateOfInsertNewSummary(clientAccountCode,branchCode,invoiceDate,
                    values.getAsString("product_code"),
                    quantity,
                    values.getAsString("unit_of_measure"));
            mDatabase.insertWithOnConflict("actual_invoice_items", null,values,SQLiteDatabase.CONFLICT_REPLACE);
        } else {
            // A deleted item subtracts the quantity sent in the download, not the stored one: an
            // item sent with quantity 4 takes 4 off its month, and if no summary row exists one is
            // created with -4.
            updateOfInsertNewSummary(clientAccountCode,branchCode,invoiceDate,
                    values.getAsString("product_code"),
                    -quantity,
                    values.getAsString("unit_of_measure"));
            mDatabase.delete("actual_invoice_items","online_id=?",new String[]{
                    values.getAsString("online_id")
            });
        }

    }

    /**
     * True when an item with this online_id is already stored, which decides whether the new
     * quantity is applied as a difference.
     */
    private boolean productExists(String onlineId) {
        return DatabaseUtils.queryNumEntries(mDatabase, "actual_invoice_items","online_id=?",
                new String[]{onlineId}) > 0;
    }

    /**
     * Matches a summary row on account, branch, product, unit and the invoice date's year-month;
     * strftime('%Y-%m', ?) maps every date in one month to the same key.
     */
    private boolean summaryExists(String clientAccountCode, String branchCode, String invoiceDate,
                                  String productCode, String uom) {
        return DatabaseUtils.queryNumEntries(mDatabase, "actual_invoice_per_month",
                "account_code=? AND branch_code=? AND invoice_year_month = strftime('%Y-%m', ?) AND product_code=? AND uom=?",
                new String[]{clientAccountCode, branchCode, invoiceDate, productCode, uom}) > 0;
    }

    /**
     * Returns the stored quantity for the item, or 0 when no row matches; the query is limited to
     * one row, so the loop reads at most one value.
     */
    private double getInvoiceItemQuantity(String onlineId) {
        Cursor cursor = mDatabase.query("actual_invoice_items", new String[]{"quantity"}, "online_id=?",
                new String[]{onlineId}, null, null, null, "1");
        double old = 0;
        while (cursor.moveToNext()) {
            old = cursor.getDouble(0);
        }
        cursor.close();
        return old;
    }

    /**
     * Adds the signed quantity to the existing monthly row; the quantity is bound as its
     * String.valueOf text, so 2.5 is sent as "2.5" and -3.0 as "-3.0".
     */
    private void updateSummary(String clientAccountCode, String branchCode, String invoiceDate,
                               String productCode, double quantity, String uom) {
        mDatabase.execSQL("UPDATE actual_invoice_per_month SET quantity = quantity + ? " +
                " WHERE account_code=? AND branch_code=? AND invoice_year_month = strftime('%Y-%m', ?) AND product_code=? AND uom=?",
                new String[]{
                        String.valueOf(quantity),
                        clientAccountCode,
                        branchCode,
                        invoiceDate,
                        productCode,
                        uom
                }
        );
    }

    /**
     * Creates the monthly row with the year-month that SQLite derives from the invoice date; the
     * caller has already turned quantity into text.
     */
    private void insertNewSummary(String clientAccountCode, String branchCode,
                                  String invoiceDate, String productCode, String quantity, String uom) {
        mDatabase.execSQL("INSERT INTO actual_invoice_per_month(account_code,branch_code,invoice_year_month,product_code,uom,quantity) VALUES " +
                        "(?,?,strftime('%Y-%m', ?),?,?,?)",
                new String[]{
                        clientAccountCode,
                        branchCode,
                        invoiceDate, productCode,
                        uom,
                        String.valueOf(quantity)
                });

    }



    /**
     * Upserts the monthly total: it adds to the matching row when one exists, otherwise it starts
     * a row with this quantity. Both branches run inside the download's open transaction, so a
     * later failure undoes them along with the item writes.
     */
    private void updateOfInsertNewSummary(String clientAccountCode, String branchCode, String invoiceDate, String productCode, double quantity, String uom) {
        if(summaryExists(clientAccountCode,branchCode,invoiceDate,productCode,uom)){
            updateSummary(clientAccountCode,branchCode,invoiceDate,productCode,quantity,uom);
        } else {
            insertNewSummary(clientAccountCode,branchCode,invoiceDate,productCode, String.valueOf(quantity),uom);
        }
    }


}
