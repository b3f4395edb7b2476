/*
 * Downloads the principals assigned to the signed-in user, page by page, and mirrors them into the
 * assigned_principals table. The constructor loads the stored credentials and the last sync time
 * as request parameters and compiles one reusable insert statement. Each response goes through
 * onDownloadOrUploadComplete, which reads the paging counters and the server date and hands the
 * principal array to parseData. parseData inserts or replaces assigned rows, and deletes
 * unassigned or deleted ones together with their products. One transaction opened on the first
 * page spans every page and is committed only after the last page parses.
 */
package com.renbedor.android.downloads_api;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.util.JsonReader;
import android.util.JsonToken;

import com.renbedor.android.main.RenbedorDatabase;
import com.renbedor.android.main.SyncDataType;
import com.renbedor.android.util.AesHelper;
import com.renbedor.android.util.SyncDownload;

import java.io.InputStream;
import java.io.InputStreamReader;

public class AssignedPrincipalsDownload extends SyncDownload {
    private Context mContext;
    /**
     * Compiled once and reused for every entry; its four parameters are bound field by field as
     * the JSON is read and are cleared after each entry.
     */
    private final SQLiteStatement mStatement;
    private SQLiteDatabase mDatabase;
    /**
     * Set from total_page; it stays 0 if the key is absent or null, in which case the first page
     * is also the last.
     */
    private int mPageCount = 0;
    /**
     * Page whose response is being parsed; it starts at 1 so the first call opens the transaction,
     * and it is advanced after each page.
     */
    private int mCurrentPage = 1;
    private int mTotalDataCount = 0;
    /**
     * Entries handled so far across all pages, reported against mTotalDataCount in each progress
     * broadcast.
     */
    private int mDataCount = 0;
    private String mLastSyncDateTime;
    /**
     * Makes parseData pass the server date to setSyncDate once per instance, on the first entry it
     * meets.
     */
    private boolean updatedLastSyncDateTime = false;

    public AssignedPrincipalsDownload(Context c) {
        mContext = c;
        mDatabase = RenbedorDatabase.getInstance(c).getWritableDatabase();

        // The same stored time is both recorded as the sync date and sent to the server as
        // last_download_date_time.
        String syncDate = getLastSyncTime(mContext);
        setSyncDate(syncDate);

        SharedPreferences sp = mContext.getSharedPreferences("renbedor", Context.MODE_PRIVATE);
        // Username and password are stored encrypted and are decrypted here before being sent; the
        // company id is passed through unchanged.
        setParam(JSON_USERNAME, AesHelper.decrypt(sp.getString(JSON_USERNAME, null)));
        setParam("password", AesHelper.decrypt(sp.getString("password", null)));
        setParam(JSON_COMPANY_ID, sp.getString(JSON_COMPANY_ID, null));
        setParam("last_download_date_time", syncDate);

        mStatement = mDatabase.compileStatement("INSERT OR REPLACE INTO assigned_principals"
                + "(online_id"
                + ",username"
                + ",principal_code"
                + ",company_id) VALUES (?,?,?,?)");
    }

    @Override
    public String getUrl() {
        return "https://api.vendor.example/api/DownloadAssignedPrincipals/download";
    }

    @Override
    public String getName() {
        return SyncDataType.ASSIGNED_PRINCIPALS.toString();
    }

    @Override
    public boolean onDownloadOrUploadComplete(InputStream inputStream) {
        // A null stream ends any transaction opened by an earlier page without marking it
        // successful, so rows from those pages are rolled back.
        if (inputStream == null) {
            if (mDatabase.inTransaction()) {
                mDatabase.endTransaction();
            }
            return false;
        }

        // Only the first page opens the transaction; later pages write into the same open one, so
        // all pages commit or roll back together.
        if (mCurrentPage == 1) {
            mDatabase.beginTransaction();
        }

        try {
            JsonReader reader = new JsonReader(new InputStreamReader(inputStream, "UTF-8"));
            reader.beginObject();

            while (reader.hasNext()) {
                switch (reader.nextName()) {
                    case HAS_ERROR:
                        // A true has_error aborts and rolls back everything written so far; false
                        // or null lets parsing continue.
                        if (reader.peek() == JsonToken.NULL) reader.skipValue();
                        else if (reader.nextBoolean()) {
                            if (mDatabase.inTransaction()) {
                                mDatabase.endTransaction();
                            }
                            return false;
                        }
                        break;
                    case MESSAGE:
                        if (reader.peek() == JsonToken.NULL) reader.skipValue();
                        else reader.nextString();
                        break;
                    case TOTAL_PAGE:
                        if (reader.peek() == JsonToken.NULL) reader.skipValue();
                        else mPageCount = reader.nextInt();
                        break;
                    case TOTAL_DATA_COUNT:
                        if (reader.peek() == JsonToken.NULL) reader.skipValue();
                        else mTotalDataCount = reader.nextInt();
                        break;
                    case SERVER_DATE:
                        // The server date is kept for parseData, which reads it when the first
                        // entry is handled, so the value it sees depends on this key coming before
                        // principal in the response.
                        if (reader.peek() == JsonToken.NULL) reader.skipValue();
                        else mLastSyncDateTime = reader.nextString();
                        break;
                    case PRINCIPAL:
                        if (reader.peek() == JsonToken.NULL) reader.skipValue();
                        else parseData(reader);
                        break;
                    default:
                        reader.skipValue();
                        break;
                }
            }

            reader.endObject();
            reader.close();
            inputStream.close();

            // The check happens before the increment: with total_page 3, page 1 gives 1 < 3 and
            // requests page=2, page 2 requests page=3, and page 3 gives 3 < 3 false and commits.
            // The transaction stays open while the next page is requested, and that request's
            // result is returned.
            if (mCurrentPage++ < mPageCount) {
                String nextUrl = getUrl() + "?page=" + mCurrentPage;
                return startDownloadOrUpload(nextUrl);
            }

            // Reached only after the last page, this is the single commit for all pages.
            mDatabase.setTransactionSuccessful();
            mDatabase.endTransaction();
            return true;

        } catch (Exception e) {
            // Any parse or I/O error rolls back all pages and stores the exception text as the
            // message.
            if (mDatabase.inTransaction()) {
                mDatabase.endTransaction();
            }
            setMessage(e.getMessage());
            e.printStackTrace();
        }

        return false;
    }

    /**
     * Reads the principal array, one object per entry, binding the fields of the nested
     * AppAssignedPrincipal object straight into mStatement as they are met.
     */
    private void parseData(JsonReader reader) throws Exception {
        reader.beginArray();
        while (reader.hasNext()) {
            if (!updatedLastSyncDateTime) {
                setSyncDate(mLastSyncDateTime);
                updatedLastSyncDateTime = true;
            }

            reader.beginObject();
            // Per-entry defaults: assigned starts false, so an entry whose nested object lacks
            // assigned=1 is handled as a removal.
            int onlineId = -1;
            boolean delete = false;
            boolean assigned = false;
            String principalCode = "";
            while (reader.hasNext()) {
                switch (reader.nextName()) {
                    case JSON_APP_ASSIGNED_PRINCIPAL:
                        if (reader.peek() == JsonToken.NULL) {
                            reader.skipValue();
                            break;
                        }
                        reader.beginObject();
                        while (reader.hasNext()) {
                            switch (reader.nextName()) {
                                case JSON_ID:
                                    onlineId = reader.nextInt();
                                    mStatement.bindLong(1, onlineId);
                                    break;
                                case JSON_USERNAME:
                                    mStatement.bindString(2, reader.nextString());
                                    break;
                                case JSON_PRINCIPAL_CODE:
                                    principalCode = reader.nextString();
                                    mStatement.bindString(3, principalCode);
                                    break;
                                case JSON_COMPANY_ID:
                                    mStatement.bindLong(4, reader.nextInt());
                                    break;
                                case JSON_ASSIGNED:
                                    // Only an integer 1 counts as assigned; any other integer
                                    // leaves it false.
                                    assigned = reader.nextInt() == 1;
                                    break;
                                default:
                                    reader.skipValue();
                                    break;
                            }
                        }
                        reader.endObject();
                        break;
                    case JSON_DELETED:
                        if (reader.peek() == JsonToken.NULL) reader.skipValue();
                        else delete = reader.nextInt() == 1;
                        break;
                    default:
                        reader.skipValue();
                        break;
                }
            }
            reader.endObject();
            //Delete Products also of that particular Principal.
            if (delete == false && assigned != false) {
                mStatement.execute();
                // Clearing resets all four parameters to NULL, so a field missing from the next
                // entry is not filled with this entry's value.
                mStatement.clearBindings();
            } else {
                mDatabase.delete("products", "principal_code =?",
                        new String[]{principalCode});
                mDatabase.delete("assigned_principals", "online_id"
                        + " =?", new String[]{String.valueOf(onlineId)});
                mStatement.clearBindings();
            }
            // Counted once per entry, whichever branch ran.
            mDataCount += 1;
            sendProgressUpdateBroadcast(mContext, mDataCount, mTotalDataCount, "Downloading Assigned Principals");
        }
        reader.endArray();
    }

    private static final String MESSAGE = "message";
    private static final String HAS_ERROR = "has_error";
    private static final String JSON_ID = "id";
    private static final String JSON_COMPANY_ID = "company_id";
    private static final String JSON_USERNAME = "username";
    private static final String JSON_PRINCIPAL_CODE = "principal_code";
    private static final String JSON_DELETED = "deleted";
    private static final String JSON_APP_ASSIGNED_PRINCIPAL = "AppAssignedPrincipal";
    private static final String JSON_ASSIGNED = "assigned";
    private static final String CURRENT_PAGE = "current_page";
    private static final String TOTAL_DATA_COUNT = "total_data_count";
    private static final String TOTAL_PAGE = "total_page";
    private static final String PRINCIPAL = "principal";
    private static final String SERVER_DATE = "current_server_date";
}
