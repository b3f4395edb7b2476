/*
 * Downloads potential-account locations page by page and replaces the quick_map_potential_accounts
 * table with all pages together. Each response carries paging and count headers plus a
 * QuickMapLocation array, which parseData turns into one row per element. The first call opens a
 * transaction and clears the table. onDownloadOrUploadComplete then requests the next page through
 * startDownloadOrUpload and returns that call's result, leaving the transaction open across pages.
 * Only the call that handles the last page commits, so a failure on any page rolls back every
 * page.
 */
package com.renbedor.android.downloads;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.util.JsonReader;
import android.util.JsonToken;

import com.renbedor.android.main.RenbedorDatabase;
import com.renbedor.android.main.SyncDataType;
import com.renbedor.android.util.AesHelper;
import com.renbedor.android.util.SyncDownload;

import java.io.InputStream;
import java.io.InputStreamReader;

public class QuickMapPotentialAccountsDownload extends SyncDownload {

    /**
     * The keys from current_page through current_server_date are page headers, and
     * QuickMapLocation holds the row array.
     */
    private static final String JSON_OBJECT_CURRENT_PAGE = "current_page";
    private static final String JSON_OBJECT_TOTAL_PAGE = "total_page";
    private static final String JSON_OBJECT_DATA_COUNT = "data_count";
    private static final String JSON_OBJECT_DATA_RETREIVE_COUNT = "data_retreive_count";
    private static final String JSON_OBJECT_CURRENT_SERVER_DATE = "current_server_date";
    private static final String JSON_OBJECT_ARRAY_QUICK_MAP_LOCATIONS = "QuickMapLocation";
    private static final String JSON_OBJECT_QUICK_MAP_LOCATION_FIELD_UNIQUE_FIELD = "unique_field";
    private static final String JSON_OBJECT_QUICK_MAP_LOCATION_FIELD_BRANCH_CODE = "branch_code";
    private static final String JSON_OBJECT_QUICK_MAP_LOCATION_FIELD_BRANCH_NAME = "branch_name";
    private static final String JSON_OBJECT_QUICK_MAP_LOCATION_FIELD_ACCOUNT_CODE = "account_code";
    private static final String JSON_OBJECT_QUICK_MAP_LOCATION_FIELD_ACCOUNT_NAME = "account_name";
    private static final String JSON_OBJECT_QUICK_MAP_LOCATION_FIELD_ACCOUNT_CLASSIFICATION_ID = "account_classification_id";
    private static final String JSON_OBJECT_QUICK_MAP_LOCATION_FIELD_ACCOUNT_CLASSIFICATION = "account_classification";
    private static final String JSON_OBJECT_QUICK_MAP_LOCATION_FIELD_LOCATION_CODE = "location_code";
    private static final String JSON_OBJECT_QUICK_MAP_LOCATION_FIELD_LOCATION_NAME = "location_name";
    private static final String JSON_OBJECT_QUICK_MAP_LOCATION_FIELD_STREET = "street";
    private static final String JSON_OBJECT_QUICK_MAP_LOCATION_FIELD_BARANGAY = "barangay";
    private static final String JSON_OBJECT_QUICK_MAP_LOCATION_FIELD_CITY_OR_MUNICIPALITY = "city_or_municipality";
    private static final String JSON_OBJECT_QUICK_MAP_LOCATION_FIELD_LATITUDE = "latitude";
    private static final String JSON_OBJECT_QUICK_MAP_LOCATION_FIELD_LONGITUDE = "longitude";
    private static final String JSON_OBJECT_QUICK_MAP_LOCATION_FIELD_FORM_NAME = "form_name";
    private static final String JSON_OBJECT_QUICK_MAP_LOCATION_FIELD_LOCATION_GROUP_CODE = "location_group_code";
    private static final String JSON_OBJECT_QUICK_MAP_LOCATION_FIELD_LOCATION_GROUP_NAME = "location_group_name";
    private static final String JSON_OBJECT_QUICK_MAP_LOCATION_FIELD_DATE_CREATED = "date_created";
    private static final String JSON_OBJECT_QUICK_MAP_LOCATION_FIELD_IMAGE_NAME = "image_name";

    private static final String PARAM_USERNAME = "user_name";
    private static final String PARAM_PASSWORD = "password";
    private static final String PARAM_COMPANY_ID = "company_id";
    private static final String PARAM_LAST_DOWNLOAD_DATE_TIME = "last_download_date_time";
    /**
     * Every request, including later pages, carries the value "1".
     */
    private static final String PARAM_IS_FIRST_TIME_DOWNLOAD = "is_first_time_download";

    /**
     * mPageCount stays 0 until a total_page header is read. mCurrentPage starts at 1, which is
     * what makes the first call open the transaction.
     */
    private int mPageCount = 0;
    private int mCurrentPage = 1;

    /**
     * Both counts come straight from the data_count and data_retreive_count headers and are not
     * counted locally.
     */
    private int mTotalDataCount = 0;
    private int mDataCount = 0;

    private String mLastSyncDateTime;
    /**
     * Makes setSyncDate run only once per instance across all pages.
     */
    private boolean updatedLastSyncDateTime = false;

    private SQLiteDatabase mDb;
    private Context mContext;

    public QuickMapPotentialAccountsDownload(Context context){
        mContext = context;
        mDb = RenbedorDatabase.getInstance(mContext).getWritableDatabase();

        // The stored last sync time is both the fallback sync date and the last_download_date_time
        // parameter sent with every page.
        String lastSyncTime = getLastSyncTime(mContext);
        setSyncDate(lastSyncTime);

        SharedPreferences sharedPreferences = mContext.getSharedPreferences("renbedor", Context.MODE_PRIVATE);
        setParam(PARAM_USERNAME, AesHelper.decrypt(sharedPreferences.getString("username", null)));
        setParam(PARAM_PASSWORD, AesHelper.decrypt(sharedPreferences.getString("password", null)));
        setParam(PARAM_COMPANY_ID, sharedPreferences.getString("company_id", null));
        setParam(PARAM_LAST_DOWNLOAD_DATE_TIME, lastSyncTime);
        setParam(PARAM_IS_FIRST_TIME_DOWNLOAD, "1");
    }

    @Override
    public String getUrl() {
        return "https://api.sync-service.example/api/DownloadQuickMapLocation/downloadPotentialAccounts_old/";
    }

    @Override
    public String getName() {
        return SyncDataType.QUICK_MAP_POTENTIAL_ACCOUNTS.toString();
    }

    @Override
    public boolean onDownloadOrUploadComplete(InputStream result) {

        // On a later page the transaction from page 1 is still open, so ending it here discards
        // every earlier page as well.
        if(result == null){
            if (mDb.inTransaction())
                mDb.endTransaction();

            return false;
        }

        // One transaction spans all pages; it is opened with the first page only
        if (mCurrentPage == 1){

            mDb.beginTransaction();
            mDb.delete("quick_map_potential_accounts", null, null);
        }

        try{

            JsonReader jsonReader = new JsonReader(new InputStreamReader(result, "UTF-8"));
            // The reader is not made lenient here, so malformed JSON throws and rolls everything
            // back.
            jsonReader.beginObject();

            while(jsonReader.hasNext()){
                String jsonName = jsonReader.nextName();

                if (jsonReader.peek() == JsonToken.NULL) {
                    jsonReader.skipValue();
                    continue;
                }

                switch (jsonName) {
                    case JSON_OBJECT_CURRENT_PAGE:
                        // The server's page number overwrites the local counter. When the header
                        // is absent, the counter advanced on the previous call is used instead.
                        mCurrentPage = jsonReader.nextInt();
                        break;
                    case JSON_OBJECT_TOTAL_PAGE:
                        mPageCount = jsonReader.nextInt();
                        break;
                    case JSON_OBJECT_DATA_COUNT:
                        mTotalDataCount = jsonReader.nextInt();
                        break;
                    case JSON_OBJECT_DATA_RETREIVE_COUNT:
                        // This value is used as the progress count for every row in parseData, so
                        // the header must come before the array to be current.
                        mDataCount = jsonReader.nextInt();
                        break;
                    case JSON_OBJECT_CURRENT_SERVER_DATE:
                        // The value is applied as the sync date only in parseData, so this key has
                        // to precede the QuickMapLocation array.
                        mLastSyncDateTime = jsonReader.nextString();
                        break;
                    case JSON_OBJECT_ARRAY_QUICK_MAP_LOCATIONS:
                        parseData(jsonReader);
                        break;
                    default:
                        jsonReader.skipValue();
                        break;
                }
            }

            jsonReader.endObject();

            // The comparison uses the value before the increment. With current_page 1 and
            // total_page 3, the test 1<3 passes and page 2 is requested. On page 3 the test 3<3
            // fails and the transaction commits. If total_page is missing, the test 1<0 fails, so
            // the first page commits alone.
            if (mCurrentPage++ < mPageCount) {

                result.close();
                jsonReader.close();

                // The transaction is deliberately left open here. The return value is whatever the
                // next request's handling returns, so the outcome of the final page decides the
                // result of the whole chain.
                return startDownloadOrUpload(getUrl() + "?page=" + mCurrentPage);
            }else{
                result.close();
                jsonReader.close();

                // Commits the delete and the rows from every page in one step.
                mDb.setTransactionSuccessful();
                mDb.endTransaction();

                return true;
            }
        }catch (Exception e) {
            // An error on any page ends the shared transaction without success, which discards all
            // pages.
            if (mDb.inTransaction())
                mDb.endTransaction();

            setMessage(e.getMessage());
            e.printStackTrace();
        }

        return false;
    }

    /**
     * Reads one page's QuickMapLocation array and inserts each element as a row. Keys with null
     * values are left out of the row, and unknown keys are skipped.
     */
    private void parseData(JsonReader jsonReader) throws Exception {

        jsonReader.beginArray();

        while(jsonReader.hasNext()){

            if (!updatedLastSyncDateTime) {
                // On the first row of the first non-empty page, the sync date becomes the server's
                // current_server_date. If no rows arrive on any page, the constructor's value
                // remains.
                setSyncDate(mLastSyncDateTime);
                updatedLastSyncDateTime = true;
            }

            jsonReader.beginObject();
            ContentValues cv = new ContentValues();

            while(jsonReader.hasNext()){

                String jsonName = jsonReader.nextName();

                if (jsonReader.peek() == JsonToken.NULL) {
                    jsonReader.skipValue();
                    continue;
                }

                switch (jsonName){
                    case JSON_OBJECT_QUICK_MAP_LOCATION_FIELD_UNIQUE_FIELD:
                        // nextString also returns numbers as their text form, so every column here
                        // is stored as a string, numeric ids included.
                        cv.put("unique_field", jsonReader.nextString());
                        break;
                    case JSON_OBJECT_QUICK_MAP_LOCATION_FIELD_BRANCH_CODE:
                        cv.put("branch_code", jsonReader.nextString());
                        break;
                    case JSON_OBJECT_QUICK_MAP_LOCATION_FIELD_BRANCH_NAME:
                        cv.put("branch_name", jsonReader.nextString());
                        break;
                    case JSON_OBJECT_QUICK_MAP_LOCATION_FIELD_ACCOUNT_CODE:
                        cv.put("account_code", jsonReader.nextString());
                        break;
                    case JSON_OBJECT_QUICK_MAP_LOCATION_FIELD_ACCOUNT_NAME:
                        cv.put("account_name", jsonReader.nextString());
                        break;
                    case JSON_OBJECT_QUICK_MAP_LOCATION_FIELD_ACCOUNT_CLASSIFICATION_ID:
                        cv.put("account_classification_id", jsonReader.nextString());
                        break;
                    case JSON_OBJECT_QUICK_MAP_LOCATION_FIELD_ACCOUNT_CLASSIFICATION:
                        cv.put("account_classification", jsonReader.nextString());
                        break;
                    case JSON_OBJECT_QUICK_MAP_LOCATION_FIELD_LOCATION_CODE:
                        cv.put("location_code", jsonReader.nextString());
                        break;
                    case JSON_OBJECT_QUICK_MAP_LOCATION_FIELD_LOCATION_NAME:
                        cv.put("location_name", jsonReader.nextString());
                        break;
                    case JSON_OBJECT_QUICK_MAP_LOCATION_FIELD_STREET:
                        cv.put("street", jsonReader.nextString());
                        break;
                    case JSON_OBJECT_QUICK_MAP_LOCATION_FIELD_BARANGAY:
                        cv.put("barangay", jsonReader.nextString());
                        break;
                    case JSON_OBJECT_QUICK_MAP_LOCATION_FIELD_CITY_OR_MUNICIPALITY:
                        cv.put("city_or_municipality", jsonReader.nextString());
                        break;
                    case JSON_OBJECT_QUICK_MAP_LOCATION_FIELD_FORM_NAME:
                        cv.put("form_name", jsonReader.nextString());
                        break;
                    case JSON_OBJECT_QUICK_MAP_LOCATION_FIELD_LATITUDE:
                        // Coordinates are kept exactly as the server wrote them, as text, with no
                        // numeric conversion or range check.
                        cv.put("latitude", jsonReader.nextString());
                        break;
                    case JSON_OBJECT_QUICK_MAP_LOCATION_FIELD_LONGITUDE:
                        cv.put("longitude", jsonReader.nextString());
                        break;
                    case JSON_OBJECT_QUICK_MAP_LOCATION_FIELD_LOCATION_GROUP_CODE:
                        cv.put("location_group_code", jsonReader.nextString());
                        break;
                    case JSON_OBJECT_QUICK_MAP_LOCATION_FIELD_LOCATION_GROUP_NAME:
                        cv.put("location_group_name", jsonReader.nextString());
                        break;
                    case JSON_OBJECT_QUICK_MAP_LOCATION_FIELD_DATE_CREATED:
                        cv.put("date_created", jsonReader.nextString());
                        break;
                    case JSON_OBJECT_QUICK_MAP_LOCATION_FIELD_IMAGE_NAME:
                        cv.put("image_name", jsonReader.nextString());
                        break;
                    default:
                        jsonReader.skipValue();
                        break;
                }
            }

            // The inner loop has already consumed every name in the object, so inserting before
            // endObject stores a complete row.
            mDb.insert("quick_map_potential_accounts", null, cv);

            // mDataCount is the page header value, not a per-row counter, so every row on a page
            // broadcasts the same figure against data_count.
            sendProgressUpdateBroadcast(mContext, mDataCount, mTotalDataCount, "Downloading Potential Accounts");

            jsonReader.endObject();
        }

        jsonReader.endArray();
    }
}
