/*
 * Downloads van-assigned order data from the sync server and replaces the local
 * baof_assign_to_van_orders and baof_assign_to_van_order_items tables with it, one page of JSON at
 * a time. The constructor opens a database transaction and empties both tables. That transaction
 * stays open across every page until onDownloadOrUploadComplete either commits after the last page
 * or rolls back on a null stream, an unsuccessful response or an exception. Each page is streamed
 * through JsonReader. parseData walks the parent records, parseDataSalesOrder writes one orders
 * row per sales order form, and parseDataSalesOrderItems writes one row per item. The two compiled
 * insert statements are shared fields whose bindings carry values from one parse step into the
 * next, so the order of keys in the JSON decides which values reach a row.
 */
package com.renbedor.android.downloads;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.util.JsonReader;
import android.util.JsonToken;
import android.util.Log;

import com.renbedor.android.main.RenbedorDatabase;
import com.renbedor.android.main.SyncDataType;
import com.renbedor.android.util.AesHelper;
import com.renbedor.android.util.DateTimeUtils;
import com.renbedor.android.util.SyncDownload;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

/**
 * Overrides three SyncDownload hooks. One instance serves a whole paged download, because its
 * counters, its sync-date flag and the open transaction are kept on the instance from page to
 * page.
 */
public class BaofAssignToVanDownload extends SyncDownload
{

    /**
     * Top-level keys of each page's response object; any other top-level key is skipped.
     */
    private static final String BAOF_ASSIGN_TO_VAN = "baof_assign_to_van";

    /**
     * Keys inside each parent record that hold its nested arrays of sales order forms and of
     * items.
     */
    private static final String SALES_ORDER_FORMS = "sales_order_forms";
    private static final String ITEMS = "items";


    /**
     * The page counts as successful only if this key is present and true. When it is absent, the
     * local flag stays false and the whole download rolls back.
     */
    private static final String IS_SUCCESS = "success";
    /**
     * The value under this key becomes the stored sync date, but only if it is read before the
     * first parent record is parsed (see parseData).
     */
    private static final String SERVER_DATE = "current_server_date";
    private static final String MESSAGE = "message";




    private final Context mContext;
    private final SQLiteDatabase mDatabase;
    /**
     * Both statements are compiled once and reused for every row. Bind indices are 1-based
     * positions in their column lists, so online_id is 1 and status is 22 for orders, and picked
     * is 25 for items. Bindings persist between executions unless they are cleared, and the parse
     * methods rely on that.
     */
    private final SQLiteStatement mStatementOrders;
    private final SQLiteStatement mStatementOrderItems;

    /**
     * Server date from the most recent page that sent one; null until a page supplies
     * current_server_date.
     */
    private String mLastSyncDateTime;



    /**
     * Set from total_page on each page. If the server never sends it, it stays 0 and the first
     * page is also the last.
     */
    private int mPageCount = 0;
    /**
     * 1-based number of the page being handled. Page 1 uses the bare URL; later pages are
     * requested with a page query parameter.
     */
    private int mCurrentPage = 1;
    private static final String TOTAL_PAGE = "total_page";
    private static final String TOTAL_DATA_COUNT = "total_data_count";
    /**
     * Progress counters. The total comes from the server, while mDataCount rises once for each
     * parent record, each sales order form and each item across all pages.
     */
    private int mTotalDataCount = 0;
    private int mDataCount = 0;
    /**
     * Makes sure the sync date is taken from the server date only once per download, at the first
     * parent record of the first page that has one.
     */
    private boolean updatedLastSyncDateTime = false;

    /**
     * Prepares the request parameters and the statements, then begins the transaction that
     * onDownloadOrUploadComplete must end. If an instance is built but never completed, that
     * transaction stays open.
     */
    public BaofAssignToVanDownload(Context context)
    {
        mContext = context;
        mDatabase = RenbedorDatabase.getInstance(context).getWritableDatabase();

        // The locally stored sync time is set first; parseData may replace it with the server date
        // once records arrive.
        setSyncDate(getLastSyncTime(context));

        SharedPreferences sharedPreferences = context.getSharedPreferences("renbedor", Context.MODE_PRIVATE);

        // Credentials are read from preferences and passed through AesHelper.decrypt; company_id
        // is read and sent without decryption.
        setParam("username", AesHelper.decrypt(sharedPreferences.getString("username", null)));
        setParam("password", AesHelper.decrypt(sharedPreferences.getString("password", null)));
        setParam("company_id", sharedPreferences.getString("company_id", null));

        // The stored sync time from getLastSyncTime is only passed to setSyncDate; this request
        // parameter does not use it.
        setParam("last_download_date_time", "0000-00-00 00:00:00");

        // Columns are listed in the order the bind indices use. Positions 1 online_id, 2
        // system_id, 3 truck_plate_number, 4 date_requested and 22 status come from the parent
        // record. Positions 5 through 21 come from a sales order form.
        mStatementOrders = mDatabase.compileStatement("INSERT OR REPLACE INTO baof_assign_to_van_orders(" +
                "online_id," +
                "system_id," +
                "truck_plate_number," +
                "date_requested," +
                "transaction_total," +
                "field_username," +
                "no_of_order_total," +
                "sub_w_tax_total," +
                "sub_w_out_tax_total," +
                "client_account_id," +
                "client_account_code," +
                "branch_code," +
                "delivery_date," +
                "timestamp," +
                "notes," +
                "ship_location," +
                "po_cancel_date," +
                "count_sheet_number," +
                "tab_user_name," +
                "tab_user_email," +
                "po_number," +
                "status" +
                ") VALUES(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)");


        // All 25 columns come from a single item object. Item rows take no values from the parent
        // record or its forms.
        mStatementOrderItems = mDatabase.compileStatement("INSERT OR REPLACE INTO baof_assign_to_van_order_items(" +
                "online_id," +
                "system_id," +
                "client_account_id," +
                "branch_id," +
                "item_code," +
                "product_name," +
                "product_id," +
                "past_six_sales_ave," +
                "past_three_sales_ave," +
                "past_month_sales_ave," +
                "unit," +
                "w_tax," +
                "w_out_tax," +
                "no_of_order," +
                "suggested_order," +
                "sub_w_tax," +
                "sub_w_out_tax," +
                "sa_sw," +
                "distribution," +
                "availability," +
                "trade_inventory," +
                "stock_availability," +
                "stock_weight," +
                "company_id," +
                "picked" +
                ") VALUES(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)");

        // Begun after both statements are compiled and left open when the constructor returns, so
        // the inserts from every page join it.
        mDatabase.beginTransaction();

        // These deletes run inside the transaction, so a rollback later in the download brings
        // the old rows back.
        mDatabase.delete("baof_assign_to_van_orders",null, null);
        mDatabase.delete("baof_assign_to_van_order_items", null, null);
    }

    @Override
    public String getUrl()
    {
        // onDownloadOrUploadComplete appends the page query parameter to this URL for pages after
        // the first.
        return  "https://api.sync-host.example/api/DownloadBaofAssignToVanOrder/download";
    }

    @Override
    public String getName()
    {
        // Also used as the tag text in the error log entry written when a page fails with an
        // exception.
        return SyncDataType.BAOF_ASSIGN_TO_VAN_ORDERS_DOWNLOAD.toString();
    }

    /**
     * Handles one page's response stream and decides what happens to the transaction. It rolls
     * back and returns false, returns the result of requesting the next page, or commits and
     * returns true after the last page. Top-level keys are handled in stream order, so rows are
     * inserted while reading, before the success flag is checked; a false flag then discards them
     * with everything else.
     */
    @Override
    public boolean onDownloadOrUploadComplete(InputStream inputStream)
    {
        // A null stream ends the transaction without marking it successful. This rolls back the
        // table wipe and any rows from earlier pages, and no message is set.
        if (inputStream == null) {
            if (mDatabase.inTransaction()) {
                mDatabase.endTransaction();
            }
            return false;
        }

        try {
            // The response must be a single JSON object. Malformed JSON or a different top-level
            // shape throws, and the catch below handles it.
            JsonReader jsonReader = new JsonReader(new InputStreamReader(inputStream, StandardCharsets.UTF_8));

            jsonReader.beginObject();

            // With these defaults, a response that lacks success fails with an empty message.
            boolean isSuccess = false;
            String message = "";

            while (jsonReader.hasNext()) {
                String jsonName = jsonReader.nextName();

                // Top-level JSON nulls are consumed here so the typed reads below never meet a
                // NULL token.
                if (jsonReader.peek() == JsonToken.NULL) {
                    jsonReader.skipValue();
                    continue;
                }

                switch (jsonName) {
                    // total_data_count and current_server_date help parseData only if they come
                    // before this key in the object. Otherwise the first page reports progress
                    // against a total of 0, and setSyncDate receives null or an earlier page's
                    // date.
                    case BaofAssignToVanDownload.BAOF_ASSIGN_TO_VAN:
                        parseData(jsonReader);
                        break;
                    case BaofAssignToVanDownload.MESSAGE:
                        message = jsonReader.nextString();
                        break;
                    case BaofAssignToVanDownload.IS_SUCCESS:
                        isSuccess = jsonReader.nextBoolean();
                        break;
                    case BaofAssignToVanDownload.SERVER_DATE:
                        mLastSyncDateTime = jsonReader.nextString();
                        break;
                    case BaofAssignToVanDownload.TOTAL_DATA_COUNT:
                        mTotalDataCount = jsonReader.nextInt();
                        break;
                    case BaofAssignToVanDownload.TOTAL_PAGE:
                        mPageCount = jsonReader.nextInt();
                        break;
                    default:
                        jsonReader.skipValue();
                        break;
                }
            }

            jsonReader.endObject();

            jsonReader.close();
            inputStream.close();

            // Ending without setTransactionSuccessful rolls back everything downloaded so far,
            // including earlier pages that succeeded, along with the table wipe.
            if (!isSuccess) {
                setMessage(message);
                mDatabase.endTransaction();
                return false;
            }
            // Fetch the next page while keeping the transaction open
            if(mCurrentPage++ < mPageCount)
            {
                // mCurrentPage was advanced by the post-increment in the test. With total_page 3,
                // page 1 tests 1 < 3 and requests page 2, page 2 tests 2 < 3 and requests page 3,
                // and page 3 tests 3 < 3 and falls through to the commit. The next request's
                // result becomes this call's result.
                return startDownloadOrUpload(getUrl() + "?page=" + mCurrentPage);
            }

            // Reached only after the last page; it commits the wipe and all inserted rows
            // together.
            mDatabase.setTransactionSuccessful();
            mDatabase.endTransaction();

            return true;
        }
        catch (Exception ex) {
            // Parsing errors land here, such as a non-numeric string in a numeric field or a
            // fraction read with nextInt. The inTransaction check avoids ending a transaction that
            // is no longer open.
            if (mDatabase.inTransaction()) {
                mDatabase.endTransaction();
            }
            // The exception's message becomes the sync message reported for this download.
            setMessage(ex.getMessage());

            Log.e("DatabaseTransaction", "Error during transaction " + getName() + " ", ex);
            return false;
        }
    }

    /**
     * Reads the array of parent records. For each record it clears the orders statement, binds the
     * parent's own columns and hands the nested arrays to the two helpers, which do the actual
     * inserts; a parent record alone writes no row. Parent keys must come before sales_order_forms
     * to reach that parent's order rows. For example, if status follows the forms array, those
     * rows get NULL status.
     */
    private void parseData(JsonReader jsonReader) throws Exception
    {
        jsonReader.beginArray();
        while (jsonReader.hasNext()) {
            // Runs at most once per download because the flag lives on the instance, so server
            // dates from later pages are never used. A page whose array is empty does not set the
            // flag.
            if(!updatedLastSyncDateTime)
            {
                setSyncDate(mLastSyncDateTime);
                updatedLastSyncDateTime = true;
            }
            // Each parent record starts from no bindings, so it takes nothing from the one before.
            mStatementOrders.clearBindings();
            jsonReader.beginObject();

            while (jsonReader.hasNext()) {
                String name = jsonReader.nextName();

                if (jsonReader.peek() == JsonToken.NULL) {
                    jsonReader.skipValue();
                    continue;
                }

                switch (name) {
                    // nextInt throws on a value that is not a whole number in int range, such as
                    // 12.5, and that fails the whole download.
                    case "id":
                        int id = jsonReader.nextInt();
                        mStatementOrders.bindLong(1, id);
                        break;
                    case "system_id":
                        mStatementOrders.bindString(2, jsonReader.nextString());
                        break;
                    case "truck_plate_number":
                        mStatementOrders.bindString(3, jsonReader.nextString());
                        break;
                    case "date_requested":
                        mStatementOrders.bindString(4, DateTimeUtils.removedTDateTime(jsonReader.nextString()));
                        break;
                    case "status":
                        mStatementOrders.bindLong(22, jsonReader.nextInt());
                        break;
                    case SALES_ORDER_FORMS:
                        // The forms see whatever parent columns have been bound by this point in
                        // the record.
                        parseDataSalesOrder(jsonReader);
                        break;
                    case ITEMS:
                        // Items go through their own statement, so the relative order of the forms
                        // and items arrays does not affect either table.
                        parseDataSalesOrderItems(jsonReader);
                        break;
                    default:
                        jsonReader.skipValue();
                        break;
                }
            }

            jsonReader.endObject();

            // The parent record is counted after its forms and items have each been counted.
            mDataCount++;

            sendProgressUpdateBroadcast(mContext, mDataCount, mTotalDataCount, "Downloading Baof Assign To Van Orders");
        }

        jsonReader.endArray();
    }

    /**
     * Writes one orders row per form object by combining the parent columns already bound on
     * mStatementOrders with the form's own columns 5 to 21. Numeric columns accept a JSON number
     * or a numeric string. An empty string becomes NULL, and a non-numeric string throws out of
     * this method and rolls back the download.
     */
    private void parseDataSalesOrder(JsonReader jsonReader) throws Exception {

        jsonReader.beginArray();
        while (jsonReader.hasNext()) {
            jsonReader.beginObject();

            while (jsonReader.hasNext()) {
                String name = jsonReader.nextName();

                // A JSON null leaves the column's current binding in place. For form columns that
                // binding is NULL, because the parent's clearBindings and the reset after each
                // form have already cleared it.
                if (jsonReader.peek() == JsonToken.NULL) {
                    jsonReader.skipValue();
                    continue;
                }

                switch (name) {
                    case "client_account_id":
                        // JsonReader's nextLong would also parse a numeric string but throws on an
                        // empty one, so the STRING branch turns an empty string into NULL instead.
                        if (jsonReader.peek() == JsonToken.NUMBER) {
                            mStatementOrders.bindLong(10, jsonReader.nextLong());
                        }
                        else if (jsonReader.peek() == JsonToken.STRING) {
                            String text = jsonReader.nextString();
                            if (text.isEmpty()) {
                                mStatementOrders.bindNull(10);
                            } else {
                                mStatementOrders.bindLong(10, Long.parseLong(text));
                            }
                        }
                        else {
                            // Any other token, such as a boolean, is consumed and stored as NULL.
                            jsonReader.skipValue();
                            mStatementOrders.bindNull(10);
                        }
                        break;
                    case "branch_code":
                        mStatementOrders.bindString(12, jsonReader.nextString());
                        break;
                    case "client_account_code":
                        mStatementOrders.bindString(11, jsonReader.nextString());
                        break;
                    case "transaction_total":
                        if (jsonReader.peek() == JsonToken.NUMBER) {
                            // The total must be a whole number in int range whether it is sent as
                            // a number or a string. A value of 12.5 throws from nextInt here or
                            // from Integer.parseInt below, failing the download.
                            mStatementOrders.bindLong(5, jsonReader.nextInt());
                        }
                        else if (jsonReader.peek() == JsonToken.STRING) {
                            String text = jsonReader.nextString();
                            if (text.isEmpty()) {
                                mStatementOrders.bindNull(5);
                            } else {
                                mStatementOrders.bindLong(5, Integer.parseInt(text));
                            }
                        }
                        else {
                            if (jsonReader.peek() == JsonToken.NULL) {
                                jsonReader.skipValue();
                                mStatementOrders.bindNull(5);
                            }
                            else {
                                jsonReader.skipValue();
                                mStatementOrders.bindNull(5);
                            }
                        }
                        break;
                    case "count_sheet_number":
                        if (jsonReader.peek() == JsonToken.STRING) {
                            // Only a STRING token is kept here. A numeric sheet number such as 123
                            // is skipped and stored as NULL.
                            mStatementOrders.bindString(18, jsonReader.nextString());
                        } else if (jsonReader.peek() == JsonToken.NULL) {
                            jsonReader.skipValue();
                            mStatementOrders.bindNull(18);
                        } else {
                            jsonReader.skipValue();
                            mStatementOrders.bindNull(18);
                        }
                        break;
                    case "delivery_date":
                        if (jsonReader.peek() != JsonToken.NULL) {
                            mStatementOrders.bindString(13, DateTimeUtils.removedTDateTime(jsonReader.nextString()));
                        } else {
                            jsonReader.skipValue();
                        }
                        break;
                    case "po_cancel_date":
                        if (jsonReader.peek() != JsonToken.NULL) {
                            mStatementOrders.bindString(17, DateTimeUtils.removedTDateTime(jsonReader.nextString()));
                        } else {
                            jsonReader.skipValue();
                        }
                        break;
                    case "field_username":
                        // nextString also accepts a JSON number and returns its text, so plain
                        // string columns like this one store numbers as text.
                        mStatementOrders.bindString(6, jsonReader.nextString());
                        break;
                    case "no_of_order_total":
                        if (jsonReader.peek() == JsonToken.NUMBER) {
                            // Unlike transaction_total, this total keeps fractions: 2.5 is stored
                            // as 2.5.
                            mStatementOrders.bindDouble(7, jsonReader.nextDouble());
                        } else if (jsonReader.peek() == JsonToken.STRING) {
                            String text = jsonReader.nextString();
                            if (text.isEmpty()) {
                                mStatementOrders.bindNull(7);
                            } else {
                                mStatementOrders.bindDouble(7, Double.parseDouble(text));
                            }
                        } else {
                            if (jsonReader.peek() == JsonToken.NULL) {
                                jsonReader.skipValue();
                                mStatementOrders.bindNull(7);
                            } else {
                                jsonReader.skipValue();
                                mStatementOrders.bindNull(7);
                            }
                        }
                        break;
                    case "sub_w_tax_total":
                        // This column has no empty-string branch. nextDouble parses a numeric
                        // string, but an empty string makes it throw and the download roll back.
                        mStatementOrders.bindDouble(8, jsonReader.nextDouble());
                        break;
                    case "sub_w_out_tax_total":
                        mStatementOrders.bindDouble(9, jsonReader.nextDouble());
                        break;
                    case "timestamp":
                        mStatementOrders.bindString(14, DateTimeUtils.removedTDateTime(jsonReader.nextString()));
                        break;
                    case "notes":
                        mStatementOrders.bindString(15, jsonReader.nextString());
                        break;
                    case "ship_location":
                        if (jsonReader.peek() == JsonToken.STRING) {
                            // As with count_sheet_number, a value is kept only if it arrives as a
                            // string; a number is stored as NULL.
                            mStatementOrders.bindString(16, jsonReader.nextString());
                        } else if (jsonReader.peek() == JsonToken.NULL) {
                            jsonReader.skipValue();
                            mStatementOrders.bindNull(16);
                        } else {
                            jsonReader.skipValue();
                            mStatementOrders.bindNull(16);
                        }
                        break;
                    case "tab_user_name":
                        mStatementOrders.bindString(19, jsonReader.nextString());
                        break;
                    case "tab_user_email":
                        mStatementOrders.bindString(20, jsonReader.nextString());
                        break;
                    case "po_number":
                        mStatementOrders.bindString(21, jsonReader.nextString());
                        break;
                    default:
                        jsonReader.skipValue();
                        break;
                }
            }

            jsonReader.endObject();

            // One orders row is written per sales order form, not per parent record. Clearing this
            // form's columns afterwards means columns the next form omits are written as NULL
            // instead of carrying over this form's values, while the parent's system id, plate,
            // date and status stay bound for the next form. online_id is cleared too, so the next
            // form gets a row of its own instead of replacing this one.
            mStatementOrders.execute();
            mStatementOrders.bindNull(1);
            for (int i = 5; i <= 21; i++) {
                mStatementOrders.bindNull(i);
            }

            // Counted per form, in addition to the parent record's own count in parseData.
            mDataCount++;

            sendProgressUpdateBroadcast(mContext, mDataCount, mTotalDataCount, "Downloading Baof Assign To Van Orders");
        }

        jsonReader.endArray();
    }

    /**
     * Writes one row per item object using only that object's values. Items must arrive as objects
     * inside the array, and each numeric column follows the same number, numeric-string or
     * empty-string rules as the order columns.
     */
    private void parseDataSalesOrderItems(JsonReader jsonReader) throws Exception
    {

        jsonReader.beginArray();
        while (jsonReader.hasNext()) {
            jsonReader.beginObject();

            while (jsonReader.hasNext()) {
                String name = jsonReader.nextName();

                // A JSON null is skipped before the switch, so the column stays NULL from the
                // clearBindings after the previous item, or from the initial state for the first
                // item.
                if (jsonReader.peek() == JsonToken.NULL) {
                    jsonReader.skipValue();
                    continue;
                }

                switch (name) {
                    case "id":
                        // The id is read as an int even though it is bound as a long, so a value
                        // above 2147483647 throws.
                        mStatementOrderItems.bindLong(1, jsonReader.nextInt());
                        break;
                    case "system_id":
                        mStatementOrderItems.bindString(2, jsonReader.nextString());
                        break;
                    case "client_account_id":
                        if (jsonReader.peek() == JsonToken.NUMBER) {
                            mStatementOrderItems.bindLong(3, jsonReader.nextLong());
                        }
                        else if (jsonReader.peek() == JsonToken.STRING) {
                            String text = jsonReader.nextString();
                            if (text.isEmpty()) {
                                mStatementOrderItems.bindNull(3);
                            } else {
                                mStatementOrderItems.bindLong(3, Long.parseLong(text));
                            }
                        }
                        else {
                            jsonReader.skipValue();
                            mStatementOrderItems.bindNull(3);
                        }
                        break;
                    case "branch_id":
                        if (jsonReader.peek() == JsonToken.NUMBER) {
                            mStatementOrderItems.bindLong(4, jsonReader.nextLong());
                        }
                        else if (jsonReader.peek() == JsonToken.STRING) {
                            String text = jsonReader.nextString();
                            if (text.isEmpty()) {
                                mStatementOrderItems.bindNull(4);
                            } else {
                                mStatementOrderItems.bindLong(4, Long.parseLong(text));
                            }
                        }
                        else {
                            jsonReader.skipValue();
                            mStatementOrderItems.bindNull(4);
                        }
                        break;
                    case "product_id":
                        if (jsonReader.peek() == JsonToken.NUMBER) {
                            mStatementOrderItems.bindLong(7, jsonReader.nextLong());
                        }
                        else if (jsonReader.peek() == JsonToken.STRING) {
                            String text = jsonReader.nextString();
                            if (text.isEmpty()) {
                                mStatementOrderItems.bindNull(7);
                            } else {
                                mStatementOrderItems.bindLong(7, Long.parseLong(text));
                            }
                        }
                        else {
                            if (jsonReader.peek() == JsonToken.NULL) {
                                jsonReader.skipValue();
                                mStatementOrderItems.bindNull(7);
                            }
                            else {
                                jsonReader.skipValue();
                                mStatementOrderItems.bindNull(7);
                            }
                        }
                        break;
                    case "item_code":
                        mStatementOrderItems.bindString(5, jsonReader.nextString());
                        break;
                    case "product_name":
                        mStatementOrderItems.bindString(6, jsonReader.nextString());
                        break;
                    case "past_six_sales_ave":
                        // These averages are stored only when sent as strings. A numeric average
                        // such as 4.5 is a NUMBER token and is stored as NULL.
                        if (jsonReader.peek() == JsonToken.STRING) {
                            mStatementOrderItems.bindString(8, jsonReader.nextString());
                        } else if (jsonReader.peek() == JsonToken.NULL) {
                            jsonReader.skipValue();
                            mStatementOrderItems.bindNull(8);
                        } else {
                            jsonReader.skipValue();
                            mStatementOrderItems.bindNull(8);
                        }
                        break;
                    case "past_three_sales_ave":
                        if (jsonReader.peek() == JsonToken.STRING) {
                            mStatementOrderItems.bindString(9, jsonReader.nextString());
                        } else if (jsonReader.peek() == JsonToken.NULL) {
                            jsonReader.skipValue();
                            mStatementOrderItems.bindNull(9);
                        } else {
                            jsonReader.skipValue();
                            mStatementOrderItems.bindNull(9);
                        }
                        break;
                    case "past_month_sales_ave":
                        if (jsonReader.peek() == JsonToken.STRING) {
                            mStatementOrderItems.bindString(10, jsonReader.nextString());
                        } else if (jsonReader.peek() == JsonToken.NULL) {
                            jsonReader.skipValue();
                            mStatementOrderItems.bindNull(10);
                        } else {
                            jsonReader.skipValue();
                            mStatementOrderItems.bindNull(10);
                        }
                        break;
                    case "unit":
                        mStatementOrderItems.bindString(11, jsonReader.nextString());
                        break;
                    case "w_tax":
                        // There is no STRING branch here, so a numeric string still parses through
                        // nextDouble, but an empty one throws.
                        mStatementOrderItems.bindDouble(12, jsonReader.nextDouble());
                        break;
                    case "w_out_tax":
                        mStatementOrderItems.bindDouble(13, jsonReader.nextDouble());
                        break;
                    case "no_of_order":
                        if (jsonReader.peek() == JsonToken.NUMBER) {
                            // Quantities must be whole numbers: 2.5 throws from nextLong or from
                            // Long.parseLong, while suggested_order below accepts fractions.
                            mStatementOrderItems.bindLong(14, jsonReader.nextLong());
                        }
                        else if (jsonReader.peek() == JsonToken.STRING) {
                            String text = jsonReader.nextString();
                            if (text.isEmpty()) {
                                mStatementOrderItems.bindNull(14);
                            } else {
                                mStatementOrderItems.bindLong(14, Long.parseLong(text));
                            }
                        }
                        else {
                            if (jsonReader.peek() == JsonToken.NULL) {
                                jsonReader.skipValue();
                                mStatementOrderItems.bindNull(14);
                            }
                            else {
                                jsonReader.skipValue();
                                mStatementOrderItems.bindNull(14);
                            }
                        }
                        break;
                    case "suggested_order":
                        if (jsonReader.peek() == JsonToken.NUMBER) {
                            mStatementOrderItems.bindDouble(15, jsonReader.nextDouble());
                        } else if (jsonReader.peek() == JsonToken.STRING) {
                            String text = jsonReader.nextString();
                            if (text.isEmpty()) {
                                mStatementOrderItems.bindNull(15);
                            } else {
                                mStatementOrderItems.bindDouble(15, Double.parseDouble(text));
                            }
                        } else {
                            if (jsonReader.peek() == JsonToken.NULL) {
                                jsonReader.skipValue();
                                mStatementOrderItems.bindNull(15);
                            } else {
                                jsonReader.skipValue();
                                mStatementOrderItems.bindNull(15);
                            }
                        }
                        break;
                    case "sub_w_tax":
                        mStatementOrderItems.bindDouble(16, jsonReader.nextDouble());
                        break;
                    case "sub_w_out_tax":
                        mStatementOrderItems.bindDouble(17, jsonReader.nextDouble());
                        break;
                    case "sa_sw":
                        if (jsonReader.peek() == JsonToken.NUMBER) {
                            mStatementOrderItems.bindLong(18, jsonReader.nextLong());
                        }
                        else if (jsonReader.peek() == JsonToken.STRING) {
                            String text = jsonReader.nextString();
                            if (text.isEmpty()) {
                                mStatementOrderItems.bindNull(18);
                            } else {
                                mStatementOrderItems.bindLong(18, Long.parseLong(text));
                            }
                        }
                        else {
                            if (jsonReader.peek() == JsonToken.NULL) {
                                jsonReader.skipValue();
                                mStatementOrderItems.bindNull(18);
                            }
                            else {
                                jsonReader.skipValue();
                                mStatementOrderItems.bindNull(18);
                            }
                        }
                        break;
                    case "distribution":
                        // distribution and availability follow the same rule as the sales
                        // averages: only string tokens keep a value.
                        if (jsonReader.peek() == JsonToken.STRING) {
                            mStatementOrderItems.bindString(19, jsonReader.nextString());
                        } else if (jsonReader.peek() == JsonToken.NULL) {
                            jsonReader.skipValue();
                            mStatementOrderItems.bindNull(19);
                        } else {
                            jsonReader.skipValue();
                            mStatementOrderItems.bindNull(19);
                        }
                        break;
                    case "availability":
                        if (jsonReader.peek() == JsonToken.STRING) {
                            mStatementOrderItems.bindString(20, jsonReader.nextString());
                        } else if (jsonReader.peek() == JsonToken.NULL) {
                            jsonReader.skipValue();
                            mStatementOrderItems.bindNull(20);
                        } else {
                            jsonReader.skipValue();
                            mStatementOrderItems.bindNull(20);
                        }
                        break;
                    case "trade_inventory":
                        // trade_inventory, stock_availability and stock_weight are all read as
                        // whole numbers, so a fractional weight such as 1.5 throws and rolls back
                        // the download.
                        if (jsonReader.peek() == JsonToken.NUMBER) {
                            mStatementOrderItems.bindLong(21, jsonReader.nextLong());
                        }
                        else if (jsonReader.peek() == JsonToken.STRING) {
                            String text = jsonReader.nextString();
                            if (text.isEmpty()) {
                                mStatementOrderItems.bindNull(21);
                            } else {
                                mStatementOrderItems.bindLong(21, Long.parseLong(text));
                            }
                        }
                        else {
                            if (jsonReader.peek() == JsonToken.NULL) {
                                jsonReader.skipValue();
                                mStatementOrderItems.bindNull(21);
                            }
                            else {
                                jsonReader.skipValue();
                                mStatementOrderItems.bindNull(21);
                            }
                        }
                        break;
                    case "stock_availability":
                        if (jsonReader.peek() == JsonToken.NUMBER) {
                            mStatementOrderItems.bindLong(22, jsonReader.nextLong());
                        }
                        else if (jsonReader.peek() == JsonToken.STRING) {
                            String text = jsonReader.nextString();
                            if (text.isEmpty()) {
                                mStatementOrderItems.bindNull(22);
                            } else {
                                mStatementOrderItems.bindLong(22, Long.parseLong(text));
                            }
                        }
                        else {
                            if (jsonReader.peek() == JsonToken.NULL) {
                                jsonReader.skipValue();
                                mStatementOrderItems.bindNull(22);
                            }
                            else {
                                jsonReader.skipValue();
                                mStatementOrderItems.bindNull(22);
                            }
                        }
                        break;
                    case "stock_weight":
                        if (jsonReader.peek() == JsonToken.NUMBER) {
                            mStatementOrderItems.bindLong(23, jsonReader.nextLong());
                        }
                        else if (jsonReader.peek() == JsonToken.STRING) {
                            String text = jsonReader.nextString();
                            if (text.isEmpty()) {
                                mStatementOrderItems.bindNull(23);
                            } else {
                                mStatementOrderItems.bindLong(23, Long.parseLong(text));
                            }
                        }
                        else {
                            if (jsonReader.peek() == JsonToken.NULL) {
                                jsonReader.skipValue();
                                mStatementOrderItems.bindNull(23);
                            }
                            else {
                                jsonReader.skipValue();
                                mStatementOrderItems.bindNull(23);
                            }
                        }
                        break;
                    case "company_id":
                        // company_id has no STRING branch, so an empty string throws rather than
                        // becoming NULL.
                        mStatementOrderItems.bindLong(24, jsonReader.nextLong());
                        break;
                    case "picked":
                        // A boolean true or false is neither a NUMBER nor a STRING token, so it is
                        // stored as NULL. picked keeps a value only when sent as a number or a
                        // numeric string.
                        if (jsonReader.peek() == JsonToken.NUMBER) {
                            mStatementOrderItems.bindLong(25, jsonReader.nextLong());
                        }
                        else if (jsonReader.peek() == JsonToken.STRING) {
                            String text = jsonReader.nextString();
                            if (text.isEmpty()) {
                                mStatementOrderItems.bindNull(25);
                            } else {
                                mStatementOrderItems.bindLong(25, Long.parseLong(text));
                            }
                        }
                        else {
                            jsonReader.skipValue();
                            mStatementOrderItems.bindNull(25);
                        }
                        break;
                    default:
                        jsonReader.skipValue();
                        break;
                }
            }

            jsonReader.endObject();

            // Executed first and only then cleared. Unlike the orders statement, every column is
            // reset, because items share no values with one another.
            mStatementOrderItems.execute();
            mStatementOrderItems.clearBindings();

            // Items add to the same counter as forms and parent records, all measured against the
            // single server total.
            mDataCount++;

            sendProgressUpdateBroadcast(mContext, mDataCount, mTotalDataCount, "Downloading Baof Assign To Van Order Items");
        }

        jsonReader.endArray();
    }
}
