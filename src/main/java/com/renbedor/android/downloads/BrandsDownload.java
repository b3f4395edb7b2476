/*
 * Downloads brands page by page and writes each record into the brands table through one
 * precompiled INSERT OR REPLACE statement. The constructor sets the previous sync time and the
 * decrypted credentials as request parameters, then compiles the statement.
 * onDownloadOrUploadComplete reads each page's paging fields and success flag and passes the
 * Brands array to parseData, which binds each record's fields by column position and executes the
 * insert. All pages share one transaction, begun on the first page and committed after the last.
 * The statement is closed on every path that ends the download, so an instance serves a single
 * download run.
 */
package com.renbedor.android.downloads;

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

    private int mPageCount                      = 0;
    private int mCurrentPage                    = 1; // Pages start with 1, not 0
    private int mTotalDataCount                 = 0;
    private int mDataCount                      = 0;
    private boolean updatedLastSyncDateTime     = false;
    private Context mContext;
    private SQLiteDatabase mDatabase;
    private String mLastSyncDateTime;

    /**
     * Compiled once and reused for every record of every page. It stays open while the next page
     * is requested and is closed when the download finishes, fails or gets no stream.
     */
    private final SQLiteStatement mStatement;

    //    Insert SQL
    private static final String INSERT_SQL = "INSERT OR REPLACE INTO brands(online_id,unique_field,name,description,company_id,created,modified) VALUES (?, ?, ?, ?, ?, ?, ?)";

    //    Values
    private static final String JSON_DATA               = "Brands";
    private static final String JSON_BRAND              = "Brand";
    private static final String JSON_UNIQUE_FIELD       = "unique_field";
    private static final String JSON_NAME               = "name";
    private static final String JSON_DESCRIPTION        = "description";
    private static final String JSON_ID                 = "id";
    private static final String JSON_COMPANY_ID         = "company_id";
    private static final String JSON_CREATED            = "created";
    private static final String JSON_MODIFIED           = "modified";

    //    response
    private static final String JSON_MESSAGE            = "message";
    /**
     * Read as the inverse of the error flag, so a response without success counts as no error.
     */
    private static final String JSON_SUCCESS            = "success";
    private static final String JSON_CURRENT_PAGE       = "current_page";
    private static final String JSON_TOTAL_PAGE         = "total_page";
    private static final String JSON_TOTAL_DATA_COUNT   = "total_data_count";
    private static final String JSON_SERVER_DATE        = "current_server_date";

    /**
     * The stored username and password are decrypted before being sent as user_name and password;
     * the previous sync time is both the initial sync date and the last_download_date_time
     * parameter.
     */
    public BrandsDownload(Context pContext) {
        super();

        mContext = pContext;
        mDatabase = RenbedorDatabase.getInstance(mContext).getWritableDatabase();
        String date = getLastSyncTime(mContext);
        setSyncDate(date);

        SharedPreferences prefs = mContext.getSharedPreferences("renbedor", Context.MODE_PRIVATE);

        setParam("user_name", AesHelper.decrypt(prefs.getString("username", null)));
        setParam("password", AesHelper.decrypt(prefs.getString("password", null)));
        setParam("company_id", prefs.getString("company_id", null));
        setParam("last_download_date_time", date);

        mStatement = mDatabase.compileStatement(INSERT_SQL);
    }

    @Override
    public String getUrl() {
        return "https://api.sync-server.example/api/DownloadBrands/download_old/";
    }

    @Override
    public boolean onDownloadOrUploadComplete(final InputStream pValue) {
        // A missing stream rolls back any pages written so far and releases the statement, since
        // the download ends here.
        if(pValue == null){
            if (mDatabase.inTransaction()) {
                mDatabase.endTransaction();
            }

            mStatement.close();
            return false;
        }

        // Only the first response begins the transaction; later pages arrive with mCurrentPage
        // advanced and write into the same one.
        if(mCurrentPage == 1){
            mDatabase.beginTransaction();
        }

        try {
            JsonReader reader = new JsonReader(new InputStreamReader(pValue, "UTF-8"));
            reader.beginObject();

            // Set when success is false; after that, the remaining response members are skipped
            // unparsed.
            boolean hasError = false;
            while (reader.hasNext()) {
                if(hasError){
//                  Once there has been a problem, we don't parse, we skip until we reach the end of the stream.
                    reader.skipValue();
                    continue;
                }
                String name = reader.nextName();
                JsonToken peek = reader.peek();
                if(peek == JsonToken.NULL) {
                    reader.skipValue();
                    continue;
                }
                switch(name){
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
                        // This value is copied to the sync date on the first record only if
                        // current_server_date precedes the Brands array.
                        mLastSyncDateTime = reader.nextString();
                        break;
                    case JSON_DATA:
                        parseData(reader);
                        break;
                    case JSON_SUCCESS:
                        hasError = !reader.nextBoolean();
                        break;
                    default:
                        reader.skipValue();
                }
            }
            reader.endObject();
            reader.close();
            pValue.close();
            if(!hasError){
                // load next page, if any.
                if(mCurrentPage++ < mPageCount)
                {
                    // With total_page 4, page 3 gives 3 < 4 and requests ?page=4, and page 4 gives
                    // 4 < 4 and commits. Requesting the next page leaves both the transaction and
                    // the statement open.
                    String nextPage = getUrl() + "?page=" + mCurrentPage;
                    return startDownloadOrUpload(nextPage);
                }
                // The commit happens only after the last page, so brands from all pages are stored
                // together.
                mDatabase.setTransactionSuccessful();
                mDatabase.endTransaction();
                mStatement.close();
                return true;
            } else {
                // A success of false discards every page's inserts and releases the statement.
                mDatabase.endTransaction();
                mStatement.close();
                return false;
            }

        }catch(Exception e){
            // Any failure rolls back, stores the exception message and releases the statement.
            if (mDatabase.inTransaction()) {
                mDatabase.endTransaction();
            }
            setMessage(e.getMessage());
            e.printStackTrace();
            mStatement.close();
            return false;
        }
    }

    /**
     * For each brand object, binds the known fields into the shared statement by column position,
     * executes the insert, then clears the bindings. INSERT OR REPLACE lets a brand that clashes
     * with an existing row on a unique constraint overwrite it.
     */
    private void parseData(JsonReader pReader) throws Exception {
        pReader.beginArray();
        while(pReader.hasNext()){
            // The sync date advances only when at least one brand arrives, so an empty result
            // keeps the previous sync time.
            if(!updatedLastSyncDateTime){
                setSyncDate(mLastSyncDateTime);
                updatedLastSyncDateTime = true;
            }

            pReader.beginObject();
            while(pReader.hasNext()){
                String name = pReader.nextName();
                JsonToken peek = pReader.peek();
                if(peek == JsonToken.NULL) {
                    pReader.skipValue();
                    continue;
                }
                // Bind indexes follow the column order of INSERT_SQL.
                switch(name){
                    case JSON_COMPANY_ID:
                        // nextString also accepts a numeric JSON value, so company_id is bound as
                        // text whether the server sends a number or a string.
                        mStatement.bindString(5, pReader.nextString());
                        break;
                    case JSON_CREATED:
                        mStatement.bindString(6, pReader.nextString());
                        break;
                    case JSON_DESCRIPTION:
                        mStatement.bindString(4, pReader.nextString());
                        break;
                    case JSON_ID:
                        // The id is read as an int and bound as a long into online_id.
                        mStatement.bindLong(1, pReader.nextInt());
                        break;
                    case JSON_MODIFIED:
                        mStatement.bindString(7, pReader.nextString());
                        break;
                    case JSON_NAME:
                        mStatement.bindString(3, pReader.nextString());
                        break;
                    case JSON_UNIQUE_FIELD:
                        mStatement.bindString(2, pReader.nextString());
                        break;
                    default:
                        pReader.skipValue();
                }
            }
            pReader.endObject();
            // Executing before clearing matters. Clearing afterwards means a field that is missing
            // or null in the next record is inserted as NULL rather than the previous brand's
            // value.
            mStatement.executeInsert();
            mStatement.clearBindings();
            mDataCount++;

            // Each inserted brand advances progress toward the total_data_count reported by the
            // server.
            sendProgressUpdateBroadcast(mContext, mDataCount, mTotalDataCount, mContext.getResources().getString(R.string.sync_msg_download_brands));
        }
        pReader.endArray();
    }


    @Override
    public String getName() {
        return SyncDataType.BRANDS.toString();
    }
}
