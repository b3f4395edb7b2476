/*
 * Downloads van account transaction edit requests page by page and writes each record into
 * van_account_transaction_edit_requests through one precompiled insert statement. The constructor
 * loads credentials, company and the last download time from shared preferences as request
 * parameters. onDownloadOrUploadComplete then handles each response page: it opens a database
 * transaction on the first page, hands the data array to parseData, and requests the next page
 * until the page count is reached. All pages share one transaction and one statement, so the rows
 * commit together, and the stored download time advances only after the last page succeeds.
 */
package com.renbedor.android.downloads;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.util.JsonReader;
import android.util.JsonToken;

import com.renbedor.android.main.RenbedorDatabase;
import com.renbedor.android.util.AesHelper;
import com.renbedor.android.util.SyncDownload;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

/**
 * One instance carries the paging state in its fields, because the same object handles every page
 * response of a run.
 */
public class VanAccountTransactionEditRequestsDownload extends SyncDownload {

    /**
     * Keys of the response envelope; any other top-level key is skipped.
     */
    private static final String JSON_SERVER_DATE = "current_server_date";
    private static final String JSON_TOTAL_PAGE = "total_page";
    private static final String JSON_CURRENT_PAGE = "current_page";
    private static final String JSON_DATA = "data";

    // key-name for main tag
    private static final String JSON_ONLINE_ID = "id";
    /**
     * Keys of each record in the data array. Each maps to one placeholder position in INSERT_SQL,
     * so adding a field needs a key here, a column in the SQL and a case in parseData with the
     * matching index.
     */
    private static final String JSON_REQUEST_BY_USER_ID = "request_by_user_id";
    private static final String JSON_REQUEST_BY_USER_NAME = "request_by_username";
    private static final String JSON_REQUEST_BY_FIRST_NAME = "request_by_first_name";
    private static final String JSON_REQUEST_BY_LAST_NAME = "request_by_last_name";
    private static final String JSON_REQUEST_TO_USER_ID = "request_to_user_id";
    private static final String JSON_REQUEST_TO_USER_NAME = "request_to_username";
    private static final String JSON_VAN_ACCOUNT_TRANSACTION_ID = "van_account_transaction_id";
    private static final String JSON_CUSTOMER_NAME = "customer_name";
    private static final String JSON_ACCOUNT_CODE = "account_code";
    private static final String JSON_ACCOUNT_NAME = "account_name";
    private static final String JSON_BRANCH_CODE = "branch_code";
    private static final String JSON_BRANCH_NAME = "branch_name";
    private static final String JSON_TRANSACTION_DATE = "transaction_date";
    private static final String JSON_PO_NUMBER = "po_number";
    private static final String JSON_SALES_INVOICE_NUMBER = "sales_invoice_number";
    private static final String JSON_AUTO_INVOICE_NUMBER = "auto_invoice_number";
    private static final String JSON_GRAND_TOTAL_WITH_TAX = "grand_total_with_tax";
    private static final String JSON_APPROVE = "approve";

    /**
     * Compiled once in the constructor and reused for every record on every page. It is closed
     * only when the run ends: after the last page, on an exception, or when no stream arrives.
     */
    private final SQLiteStatement mStatement;
    private final SQLiteDatabase mDatabase;
    /**
     * Taken from total_page; it stays 0 if the server omits it, which makes the first page also
     * the last.
     */
    private int mPageCount = 0;
    /**
     * Starts at 1 so the first response opens the transaction. It is then overwritten by the
     * server's current_page and advanced by one to build the next page's request.
     */
    private int mCurrentPage = 1;
    private final SharedPreferences mPrefs;

    /**
     * The column order here fixes the bind indexes used in parseData: online_id is 1 and approve
     * is 19. INSERT OR REPLACE makes a record that conflicts on a unique constraint replace the
     * stored row, so downloading the same request again overwrites it instead of failing.
     */
    private static final String INSERT_SQL = "INSERT OR REPLACE INTO van_account_transaction_edit_requests(" +
            "online_id," +
            "request_by_user_id," +
            "request_by_user_name," +
            "request_by_first_name," +
            "request_by_last_name," +
            "request_to_user_id," +
            "request_to_user_name," +
            "van_account_transaction_id," +
            "customer_name," +
            "account_code," +
            "account_name," +
            "branch_code," +
            "branch_name," +
            "transaction_date," +
            "po_number," +
            "sales_invoice_number," +
            "auto_invoice_number," +
            "grand_total_with_tax," +
            "approve" +
            ") VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";

    /**
     * Username and password are read from the renbedor preferences and passed through
     * AesHelper.decrypt before being set as parameters. When no previous download time is stored,
     * the fixed all-zero timestamp is sent instead. The statement is compiled against the writable
     * database here, so construction needs the database to open.
     */
    public VanAccountTransactionEditRequestsDownload(Context context) {
        mDatabase = RenbedorDatabase.getInstance(context).getWritableDatabase();

        mPrefs = context.getSharedPreferences("renbedor", Context.MODE_PRIVATE);
        setParam("username", AesHelper.decrypt(mPrefs.getString("username", null)));
        setParam("password", AesHelper.decrypt(mPrefs.getString("password", null)));
        setParam("company_id", mPrefs.getString("company_id", null));
        setParam("last_download_date_time", mPrefs.getString("vaof_edit_request_last_download", "0000-00-00 00:00:00"));

        mStatement = mDatabase.compileStatement(INSERT_SQL);
    }

    /**
     * Handles one page response and returns true only after the final page is stored and
     * committed. A null stream or any exception ends the open transaction without marking it
     * successful, which rolls back every page stored so far, and closes the statement.
     */
    @Override
    public boolean onDownloadOrUploadComplete(InputStream inputStream) {
        if (inputStream == null) {
            if (mDatabase.inTransaction()) {
                mDatabase.endTransaction();
            }
            mStatement.close();
            return false;
        }

        // Only the first page starts the transaction; later pages add their rows to the one still
        // open from it.
        if (mCurrentPage == 1) {
            mDatabase.beginTransaction();
        }

        try {
            // Create JsonReader from Json.
            JsonReader json_reader = new JsonReader(new InputStreamReader(inputStream, StandardCharsets.UTF_8));

            json_reader.beginObject();
            while (json_reader.hasNext()) {
                String json_tag = json_reader.nextName();

                // Null values are skipped so the typed next calls below do not throw on them.
                if (json_reader.peek() == JsonToken.NULL) {
                    json_reader.skipValue();
                    continue;
                }

                switch (json_tag) {
                    case JSON_SERVER_DATE: {
                        // Only the first page's server date is kept; later pages' dates are
                        // skipped, so the saved time is the one reported when the run began.
                        if (getSyncDate() == null) {
                            setSyncDate(json_reader.nextString());
                        } else {
                            json_reader.skipValue();
                        }
                        break;
                    }
                    case JSON_TOTAL_PAGE: {
                        mPageCount = json_reader.nextInt();
                        break;
                    }
                    case JSON_CURRENT_PAGE: {
                        mCurrentPage = json_reader.nextInt();
                        break;
                    }
                    case JSON_DATA: {
                        parseData(json_reader);
                        break;
                    }
                    default: {
                        json_reader.skipValue();
                        break;
                    }
                }
            }
            json_reader.endObject();
            inputStream.close();

            // If total page is > current page mean there are still pages need to download,
            // then continue.
            // Else finish.
            if (mCurrentPage++ < mPageCount) {
                return startDownloadOrUpload(getUrl() + "?page=" + mCurrentPage);
            } else {
                // The commit happens once, after the last page, so a failure on any page leaves
                // nothing from this run in the table.
                mDatabase.setTransactionSuccessful();
                mDatabase.endTransaction();
                // The saved value becomes last_download_date_time for the next run. It is written
                // only after the commit, so a failed run asks again from the earlier time.
                if (getSyncDate() != null) {
                    mPrefs.edit().putString("vaof_edit_request_last_download", getSyncDate()).apply();
                }
                mStatement.close();
                return true;
            }

        } catch (Exception error) {
            if (mDatabase.inTransaction()) {
                mDatabase.endTransaction();
            }
            setMessage(error.getMessage());
            error.printStackTrace();
            mStatement.close();
            return false;
        }
    }

    @Override
    public String getUrl() {
        return "https://api.tradynamics.com/api/DownloadVanEditRequest/download/";
    }

    @Override
    public String getName() {
        return "Download Van Transaction Edit Requests";
    }

    /**
     * Reads the data array, binding each record's fields onto mStatement by key and inserting one
     * row per object, with keys in any order. A key that is missing or null leaves its placeholder
     * unbound. Because clearBindings resets every placeholder to NULL after each insert, such a
     * column is stored as NULL rather than inheriting the previous record's value.
     */
    private void parseData(JsonReader json_reader) throws Exception {
        json_reader.beginArray();
        while (json_reader.hasNext()) {
            json_reader.beginObject();
            while (json_reader.hasNext()) {
                String json_tag = json_reader.nextName();

                if (json_reader.peek() == JsonToken.NULL) {
                    json_reader.skipValue();
                    continue;
                }

                switch (json_tag) {
                    case JSON_ONLINE_ID: {
                        // Ids are read with nextInt, so a value that does not fit an int throws
                        // and aborts the whole run through the caller's catch.
                        mStatement.bindLong(1, json_reader.nextInt());
                        break;
                    }
                    case JSON_REQUEST_BY_USER_ID: {
                        mStatement.bindLong(2, json_reader.nextInt());
                        break;
                    }
                    case JSON_REQUEST_BY_USER_NAME: {
                        mStatement.bindString(3, json_reader.nextString());
                        break;
                    }
                    case JSON_REQUEST_BY_FIRST_NAME: {
                        mStatement.bindString(4, json_reader.nextString());
                        break;
                    }
                    case JSON_REQUEST_BY_LAST_NAME: {
                        mStatement.bindString(5, json_reader.nextString());
                        break;
                    }
                    case JSON_REQUEST_TO_USER_ID: {
                        mStatement.bindLong(6, json_reader.nextInt());
                        break;
                    }
                    case JSON_REQUEST_TO_USER_NAME: {
                        mStatement.bindString(7, json_reader.nextString());
                        break;
                    }
                    case JSON_VAN_ACCOUNT_TRANSACTION_ID: {
                        mStatement.bindLong(8, json_reader.nextInt());
                        break;
                    }
                    case JSON_CUSTOMER_NAME: {
                        mStatement.bindString(9, json_reader.nextString());
                        break;
                    }
                    case JSON_ACCOUNT_CODE: {
                        mStatement.bindString(10, json_reader.nextString());
                        break;
                    }
                    case JSON_ACCOUNT_NAME: {
                        mStatement.bindString(11, json_reader.nextString());
                        break;
                    }
                    case JSON_BRANCH_CODE: {
                        mStatement.bindString(12, json_reader.nextString());
                        break;
                    }
                    case JSON_BRANCH_NAME: {
                        mStatement.bindString(13, json_reader.nextString());
                        break;
                    }
                    case JSON_TRANSACTION_DATE: {
                        mStatement.bindString(14, json_reader.nextString());
                        break;
                    }
                    case JSON_PO_NUMBER: {
                        mStatement.bindString(15, json_reader.nextString());
                        break;
                    }
                    case JSON_SALES_INVOICE_NUMBER: {
                        mStatement.bindString(16, json_reader.nextString());
                        break;
                    }
                    case JSON_AUTO_INVOICE_NUMBER: {
                        mStatement.bindString(17, json_reader.nextString());
                        break;
                    }
                    case JSON_GRAND_TOTAL_WITH_TAX: {
                        // The total is read as a double so decimal amounts are kept.
                        mStatement.bindDouble(18, json_reader.nextDouble());
                        break;
                    }
                    case JSON_APPROVE: {
                        // approve is stored as an integer; a JSON boolean here would make nextInt
                        // throw.
                        mStatement.bindLong(19, json_reader.nextInt());
                        break;
                    }
                    default: {
                        json_reader.skipValue();
                        break;
                    }
                }
            }
            json_reader.endObject();
            // The insert runs only after endObject, so every field of the record has been read
            // before the row is written.
            mStatement.executeInsert();
            mStatement.clearBindings();
        }
        json_reader.endArray();
    }
}
