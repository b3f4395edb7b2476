/*
 * Replaces the local trucks table with a paged download from the server. The first page opens a
 * transaction and empties the table. Each page's trucks array goes through parseData, which
 * upserts each truck through one precompiled statement, or deletes it when it is marked deleted.
 * After the final page the transaction commits; a null stream, a false or missing success flag, or
 * any exception rolls back every page. Paging counters and the compiled statement are fields, so
 * progress and state persist between pages of one instance.
 */
package com.renbedor.android.downloads;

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

public class TrucksDownload extends SyncDownload {

    private static final String TRUCKS = "trucks";
    private static final String IS_SUCCESS = "success";
    private static final String TOTAL_PAGE = "total_page";
    private static final String CURRENT_PAGE = "current_page";
    private static final String SERVER_DATE = "current_server_date";
    private static final String MESSAGE = "message";
    private static final String TOTAL_DATA_COUNT = "total_data_count";

    /**
     * current_page from the response is never read, so mCurrentPage only advances locally.
     * mDataCount totals trucks across pages for the progress broadcast.
     */
    private int mPageCount = 0;
    private int mCurrentPage = 1;
    private int mTotalDataCount = 0;
    private int mDataCount = 0;

    private Context mContext;
    private SQLiteDatabase mDatabase;

    /**
     * Seven positional placeholders, bound per truck and cleared after each one. INSERT OR REPLACE
     * replaces a row that conflicts on a unique key instead of failing.
     */
    private final SQLiteStatement mStatement;

    /**
     * Reads decrypted credentials and company id from the renbedor preferences.
     * last_download_date_time is the same fixed value on every run instead of a stored sync time.
     */
    public TrucksDownload(Context context) {

        super();
        mContext = context;

        mDatabase = RenbedorDatabase.getInstance(mContext)
                .getWritableDatabase();

        SharedPreferences preferences = mContext.getSharedPreferences("renbedor",
                Context.MODE_PRIVATE);

        setParam("username", AesHelper.decrypt(preferences.getString("username", null)));
        setParam("password", AesHelper.decrypt(preferences.getString("password", null)));
        setParam("company_id", preferences.getString("company_id", null));
        setParam("last_download_date_time","0000-00-00 00:00:00");

        mStatement = mDatabase.compileStatement("INSERT OR REPLACE INTO trucks(online_id,company_id,plate_number,imei,company_name,availability,gatepass_number) VALUES (?,?,?,?,?,?,?)");

    }

    @Override
    public String getUrl() {
        return "https://api.tradynamics.com/api/DownloadTrucks/download";
    }

    @Override
    public String getName() {
        return SyncDataType.TRUCKS_DOWNLOAD.toString();
    }

    /**
     * Returns false on a null stream, a false or absent success flag, or an exception. Otherwise
     * it returns true after committing, or the next page request's result.
     */
    @Override
    public boolean onDownloadOrUploadComplete(InputStream inputStream) {

        // Ending an open transaction here without success undoes the table clear and all earlier
        // pages.
        if(inputStream == null){
            if(mDatabase.inTransaction()){
                mDatabase.endTransaction();
            }
            return false;
        }
        if(mCurrentPage == 1){
            mDatabase.beginTransaction();
            // The table is emptied inside the transaction, so a failed download rolls this delete
            // back and the stored trucks stay.
            mDatabase.delete("trucks", null, null);
        }
        boolean isSuccess = false;
        String message = "";
        JsonReader reader;

        try {
            reader = new JsonReader(new InputStreamReader(inputStream, "UTF-8"));

            reader.beginObject();

            while (reader.hasNext()) {

                switch (reader.nextName()) {

                    case IS_SUCCESS:
                        if (reader.peek() == JsonToken.NULL) reader.skipValue();
                        else isSuccess = reader.nextBoolean();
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
                        // Set only while getSyncDate() returns null, so the first page's server
                        // date is kept and later pages skip theirs.
                        if (reader.peek() == JsonToken.NULL) reader.skipValue();
                        else if(getSyncDate() == null)setSyncDate(reader.nextString());
                        else reader.skipValue();
                        break;

                    case MESSAGE:
                        if (reader.peek() == JsonToken.NULL) reader.skipValue();
                        else message = reader.nextString();
                        break;

                    case TRUCKS:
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

            if(isSuccess) {
                // Example with total_page 3: pages 1 and 2 pass the check and request ?page=2 and
                // ?page=3, and page 3 fails 3 < 3 and commits. A missing total_page keeps
                // mPageCount at 0, so page 1 commits alone.
                if (mCurrentPage++ < mPageCount) {
                    // start downloading the next page
                    int nextPageNo = mCurrentPage;
                    return startDownloadOrUpload(getUrl() + "?page=" + nextPageNo);
                } else {
                    mDatabase.setTransactionSuccessful();
                    mDatabase.endTransaction();
                    return true;
                }
            }
            else {
                // The server's message is kept for the caller. Ending without success restores the
                // trucks table as it was before page 1.
                setMessage(message);
                mDatabase.endTransaction();
                return false;
            }

        } catch (Exception e) {
            // Ends the transaction only when one is open, then records the exception message as
            // the failure message.
            if(mDatabase.inTransaction()){
                mDatabase.endTransaction();
            }
            setMessage(e.getMessage());
            e.printStackTrace();
            return false;
        }

    }

    /**
     * Parses the trucks array one object at a time, binding fields by position and acting when
     * each object closes. company_id is bound as text, while availability is read as an integer.
     */
    private void parseData(JsonReader jsonReader) throws Exception {

        jsonReader.beginArray();

        while (jsonReader.hasNext()) {

            jsonReader.beginObject();

            boolean isDeleted = false;
            // Stays -1 when id is missing or null, so a deleted truck without an id runs a delete
            // for online_id -1.
            int onlineId = -1;

            while (jsonReader.hasNext()) {
                String key = jsonReader.nextName();
                if (jsonReader.peek() == JsonToken.NULL) {
                    jsonReader.skipValue();
                } else {
                    switch (key) {
                        case "id":
                            onlineId = jsonReader.nextInt();
                            mStatement.bindLong(1,onlineId);
                            break;
                        case "company_id":
                            mStatement.bindString(2, jsonReader.nextString());
                            break;
                        case "plate_number":
                            mStatement.bindString(3,jsonReader.nextString());
                            break;
                        case "imei":
                            mStatement.bindString(4,jsonReader.nextString());
                            break;
                        case "company_name":
                            mStatement.bindString(5,jsonReader.nextString());
                            break;
                        case "availability":
                            mStatement.bindLong(6, jsonReader.nextInt());
                            break;
                        case "gatepass_number":
                            mStatement.bindString(7,jsonReader.nextString());
                            break;
                        case "deleted":
                            // deleted must be a JSON true/false value. A number here makes
                            // nextBoolean throw, which fails and rolls back the whole download.
                            isDeleted = jsonReader.nextBoolean();
                            break;
                        default:
                            jsonReader.skipValue();
                            break;

                    }
                }
            }

            jsonReader.endObject();

            // The table was emptied on page 1, so a delete only removes a truck written earlier in
            // this run. Bindings are cleared on both branches so nothing carries into the next
            // truck, and unbound columns are inserted as NULL.
            if (isDeleted) {
                mDatabase.delete("trucks", "online_id =? ", new String[]{String.valueOf(onlineId)});
                mStatement.clearBindings();
            }
            else {
                mStatement.execute();
                mStatement.clearBindings();
            }

            // mDataCount is cumulative across pages, so progress is measured against
            // total_data_count for the whole download.
            sendProgressUpdateBroadcast(mContext, ++mDataCount, mTotalDataCount, "Downloading Trucks");

        }

        jsonReader.endArray();

    }
}
