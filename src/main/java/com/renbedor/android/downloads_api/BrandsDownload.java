/*
 * Downloads brands page by page and writes each one into the brands table through one precompiled
 * INSERT OR REPLACE statement, all inside a single transaction. The constructor sets the request
 * parameters and compiles the statement. onDownloadOrUploadComplete reads each response and checks
 * the success flag and message. It hands the Brands array to parseData and then either requests
 * the next page or commits. A false success, a null stream or an exception ends the transaction
 * without committing, so no page of that run is kept.
 */
package com.renbedor.android.downloads_api;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.util.JsonReader;
import android.util.JsonToken;

import com.renbedor.android.R;
import com.renbedor.android.main.RenbedorDatabase;
import com.renbedor.android.main.SyncDataType;
import com.renbedor.android.util.AesHelper;
import com.renbedor.android.util.SyncDownload;

import java.io.InputStream;
import java.io.InputStreamReader;

public class BrandsDownload extends SyncDownload {
    private static final String JSON_SUCCESS = "success";
    private static final String JSON_MESSAGE = "message";
    private static final String JSON_SERVER_DATE = "current_server_date";
    private static final String JSON_TOTAL_PAGE = "total_page";
    private static final String JSON_CURRENT_PAGE = "current_page";
    private static final String JSON_TOTAL_DATA_COUNT = "total_data_count";
    private static final String JSON_DATA = "Brands";

    //BRANDS TAG
    private static final String JSON_BRAND = "Brand";
    private static final String JSON_ID = "id";
    private static final String JSON_UNIQUE_FIELD = "unique_field";
    private static final String JSON_NAME = "name";
    private static final String JSON_DESCRIPTION = "description";
    private static final String JSON_COMPANY_ID = "company_id";
    private static final String JSON_CREATED = "created";
    private static final String JSON_MODIFIED = "modified";

    /**
     * The column order fixes the bind positions used in parseData, from 1 for online_id through 7
     * for modified. A row that conflicts on a unique constraint is replaced rather than rejected.
     */
    private static final String INSERT_SQL = "INSERT OR REPLACE INTO brands(online_id,unique_field,name,description,company_id,created,modified) VALUES (?, ?, ?, ?, ?, ?, ?)";

    private Context mContext;
    private SQLiteDatabase mDatabase;
    /**
     * Compiled once in the constructor and reused for every row on every page.
     */
    private final SQLiteStatement mStatement;

    private int mPageCount = 0;
    private int mCurrentPage = 1;
    private int mTotalDataCount = 0;
    private int mDataCount = 0;
    private String mLastSyncDateTime;
    private boolean updatedLastSyncDateTime = false;

    /**
     * Sets the last sync time as both the sync date and last_download_date_time, and decrypts the
     * saved credentials with AesHelper. It also compiles the insert statement against the writable
     * database.
     */
    public BrandsDownload(Context context) {
        mContext = context;
        mDatabase = RenbedorDatabase.getInstance(mContext).getWritableDatabase();
        String lastSyncDate = getLastSyncTime(mContext);
        setSyncDate(lastSyncDate);
        SharedPreferences prefs = mContext.getSharedPreferences("renbedor", Context.MODE_PRIVATE);
        setParam("user_name", AesHelper.decrypt(prefs.getString("username", null)));
        setParam("password", AesHelper.decrypt(prefs.getString("password", null)));
        setParam("company_id", prefs.getString("company_id", null));
        setParam("last_download_date_time", lastSyncDate);
        mStatement = mDatabase.compileStatement(INSERT_SQL);
    }

    @Override
    public String getUrl() {
        return "https://api.retail-sync.example/api/DownloadBrands/download";
    }

    @Override
    public boolean onDownloadOrUploadComplete(InputStream inputStream) {
        if (inputStream == null) {
            if (mDatabase.inTransaction())
                mDatabase.endTransaction();
            return false;
        }

        // Opening the transaction on page 1 only keeps all pages in one transaction.
        if (mCurrentPage==1)
            mDatabase.beginTransaction();

        try {
            boolean hasError = false;
            String serverMessage = null;
            JsonReader reader = new JsonReader(new InputStreamReader(inputStream, "UTF-8"));

            reader.beginObject();
            while (reader.hasNext()) {
                String name = reader.nextName();
                // Once success is false, every remaining member except message is skipped unread,
                // including Brands. Rows parsed before that point are discarded by the rollback below.
                if (hasError && !JSON_MESSAGE.equals(name)) {
                    reader.skipValue();
                    continue;
                }

                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    continue;
                }

                switch (name) {
                    case JSON_SUCCESS:
                        // A false success sets hasError. The page is still read to its end so that
                        // the message can be captured.
                        hasError = !reader.nextBoolean();
                        break;
                    case JSON_MESSAGE:
                        serverMessage = reader.nextString();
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
                    case JSON_DATA:
                        parseData(reader);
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
                // The post-increment check works as follows. With total_page 2, page 1 gives 1 < 2
                // and requests page=2, while page 2 gives 2 < 2, which is false, and commits.
                if (mCurrentPage++ < mPageCount) {
                    return startDownloadOrUpload(getUrl() + "?page=" + mCurrentPage);
                } else {
                    mDatabase.setTransactionSuccessful();
                    mDatabase.endTransaction();
                    return true;
                }
            } else {
                // The server's message, or null if none was sent, becomes the reported message.
                // The transaction then ends uncommitted, discarding earlier pages.
                setMessage(serverMessage);
                mDatabase.endTransaction();
                return false;
            }
        } catch (Exception e) {
            if (mDatabase.inTransaction())
                mDatabase.endTransaction();
            setMessage(e.getMessage());
            e.printStackTrace();
            return false;
        }

    }

    /**
     * Binds each brand's fields by position into the shared statement and executes it once per
     * object. It reports progress with a running count that continues across pages.
     */
    private void parseData(JsonReader reader) throws Exception {

        reader.beginArray();
        while (reader.hasNext()){
            // Only the first parsed brand moves the sync date, using the current_server_date read
            // so far, so that member must come before Brands for it to apply.
            if (!updatedLastSyncDateTime) {
                setSyncDate(mLastSyncDateTime);
                updatedLastSyncDateTime = true;
            }

            //insert to brandsTable
            reader.beginObject();
            while (reader.hasNext()) {
                String name = reader.nextName();
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    continue;
                }

                switch (name) {
                    case JSON_ID:
                        // The id goes to online_id as a long. company_id below is bound as text
                        // through nextString, which also accepts a JSON number.
                        mStatement.bindLong(1, reader.nextInt());
                        break;
                    case JSON_UNIQUE_FIELD:
                        mStatement.bindString(2, reader.nextString());
                        break;
                    case JSON_NAME:
                        mStatement.bindString(3, reader.nextString());
                        break;
                    case JSON_DESCRIPTION:
                        mStatement.bindString(4, reader.nextString());
                        break;
                    case JSON_COMPANY_ID:
                        mStatement.bindString(5, reader.nextString());
                        break;
                    case JSON_CREATED:
                        mStatement.bindString(6, reader.nextString());
                        break;
                    case JSON_MODIFIED:
                        mStatement.bindString(7, reader.nextString());
                        break;
                    default:
                        reader.skipValue();
                }

            }
            reader.endObject();
            mStatement.executeInsert();
            // Clearing resets every parameter to NULL, so a field missing or null in the next
            // brand is stored as NULL instead of repeating the previous brand's value.
            mStatement.clearBindings();

            sendProgressUpdateBroadcast(mContext, ++mDataCount, mTotalDataCount, mContext.getResources().getString(R.string.sync_msg_download_brands));
        }
        reader.endArray();
    }

    @Override
    public String getName() {
        return SyncDataType.BRANDS.toString();
    }
}
