/*
 * Downloads promo tags page by page from a JSON endpoint and mirrors them into the promo_tags
 * table. The constructor records the last sync time and sets the decrypted credentials, company_id
 * and that time as request parameters. Each page goes through onDownloadOrUploadComplete, which
 * reads the paging fields and passes the promo_tags array to parseData. parseData builds one
 * ContentValues per element and either replaces the row or deletes it by online_id. One
 * transaction spans all pages, opened on the first and marked successful after the last.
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

public class PromoTagsDownload extends SyncDownload
{
    private static final String JSON_HAS_ERROR = "has_error";
    private static final String JSON_TOTAL_PAGE = "total_page";
    private static final String JSON_CURRENT_PAGE = "current_page";
    private static final String JSON_TOTAL_DATA_COUNT = "total_data_count";
    private static final String JSON_MESSAGE = "message";
    private static final String JSON_DATA = "promo_tags";
    private static final String JSON_SERVER_DATE = "current_server_date";

    private static final String JSON_PROMO_TAG = "PromoTag";

    private static final String JSON_ID = "id";
    private static final String JSON_PRODUCT_CODE = "product_code";
    private static final String JSON_DELETED_STATUS = "deleted_status";
    private static final String JSON_PRODUCT_NAME = "product_name";
    private static final String JSON_ACCOUNT_CLASSIFICATION_ID  = "account_classification_id";
    private static final String JSON_TYPE_OF_PROMOTION = "type_of_promotion";
    private static final String JSON_VALIDITY_START = "validity_period_from";
    private static final String JSON_VALIDITY_END = "validity_period_to";
    private static final String JSON_DESCRIPTION = "description";

    private SQLiteDatabase mDatabase;
    private String mLastSyncDateTime;

    private Context mContext;
    /**
     * mCurrentPage starts at 1 so the first response opens the transaction; mDataCount accumulates
     * across pages for the progress broadcasts.
     */
    private int mPageCount = 0, mCurrentPage = 1, mTotalDataCount = 0, mDataCount = 0;
    private boolean updatedLastSyncDateTime = false;

    public PromoTagsDownload(Context context)
    {
        mContext = context;
        mDatabase = RenbedorDatabase.getInstance(mContext).getWritableDatabase();

        SharedPreferences preferences = mContext.getSharedPreferences("renbedor", Context.MODE_PRIVATE);
        String lastSyncDT = getLastSyncTime(mContext);

        // The same stored time is reported through setSyncDate and sent to the server as
        // last_download_date_time.
        setSyncDate(lastSyncDT);
        setParam("username", AesHelper.decrypt(preferences.getString("username", null)));
        setParam("password", AesHelper.decrypt(preferences.getString("password", null)));
        setParam("company_id", preferences.getString("company_id", null));
        setParam("last_download_date_time", lastSyncDT);
    }

    @Override
    public String getUrl()
    {
        return "https://api.promo-sync.example/api/DownloadPromoTags/download_old";
    }

    @Override
    public String getName()
    {
        return SyncDataType.PROMO_TAGS_DOWNLOAD.toString();
    }

    @Override
    public boolean onDownloadOrUploadComplete(InputStream stream)
    {
        // On a null stream, a transaction opened by earlier pages is ended without success, so
        // their rows are rolled back.
        if (stream == null)
        {
            if (mDatabase.inTransaction())
                mDatabase.endTransaction();
            return false;
        }

        // Later pages find mCurrentPage above 1 and keep writing into the transaction opened here.
        if (mCurrentPage == 1)
            mDatabase.beginTransaction();

        boolean _has_error = false;

        try
        {
            JsonReader reader = new JsonReader(new InputStreamReader(stream, "UTF-8"));
            reader.beginObject();

            while (reader.hasNext())
            {
                if (_has_error)
                    reader.skipValue();
                else
                {
                    String next_name = reader.nextName();

                    // Null values are skipped because the typed next* reads throw on a null token.
                    if (reader.peek() == JsonToken.NULL)
                        reader.skipValue();
                    else
                        switch(next_name)
                        {
                            case JSON_HAS_ERROR: _has_error = reader.nextBoolean();
                                break;
                            case JSON_TOTAL_PAGE: mPageCount = reader.nextInt();
                                break;
                            case JSON_CURRENT_PAGE: mCurrentPage = reader.nextInt();
                                break;
                            case JSON_TOTAL_DATA_COUNT: mTotalDataCount = reader.nextInt();
                                break;
                            case JSON_SERVER_DATE: mLastSyncDateTime = reader.nextString();
                                break;
                            case JSON_DATA: parseData(reader);
                                break;
                            default: reader.skipValue();
                        }
                }
            }

            reader.endObject();
            reader.close();
            stream.close();

            if (!_has_error)
            {
                // Example: current_page 2 with total_page 2 fails 2 < 2 and commits; current_page
                // 1 with total_page 2 advances to 2 and requests page 2. A missing total_page
                // leaves mPageCount at 0 and commits after one page.
                if (mCurrentPage++ < mPageCount) // move to next page
                    return startDownloadOrUpload(getUrl() + "?page=" + mCurrentPage);
                else
                {
                    mDatabase.setTransactionSuccessful();
                    mDatabase.endTransaction();
                }
            }
            else
                mDatabase.endTransaction();
        }
        catch (Exception ex)
        {
            // Any exception ends the transaction without success, discarding every page written so
            // far, and reports the exception message.
            if (mDatabase.inTransaction())
                mDatabase.endTransaction();
            setMessage(ex.getMessage());
            ex.printStackTrace();
            return false;
        }
        return !_has_error;
    }

    /**
     * Reads the promo_tags array; each element becomes one row keyed by online_id, written or
     * deleted as soon as its object closes.
     */
    private void parseData(JsonReader reader) throws Exception
    {
        reader.beginArray();

        while (reader.hasNext())
        {
            // Records the current_server_date read before this array as the sync date, once per
            // download and only if the array has at least one element.
            if (!updatedLastSyncDateTime)
            {
                setSyncDate(mLastSyncDateTime);
                updatedLastSyncDateTime = true;
            }

            // A fresh ContentValues per element means a field missing from an object is left out
            // of the insert rather than reusing the previous tag's value.
            ContentValues c = new ContentValues();
            reader.beginObject();
            boolean _is_deleted = false;

            while (reader.hasNext())
            {
                String next_name = reader.nextName();

                if (reader.peek() == JsonToken.NULL)
                    reader.skipValue();
                else
                    switch (next_name)
                    {
                        case JSON_ID : c.put("online_id", reader.nextInt());
                                       break;

                        case JSON_PRODUCT_CODE : c.put("product_code", reader.nextString());
                                                 break;

                        case JSON_PRODUCT_NAME : c.put("product_name", reader.nextString());
                                                 break;

                        case JSON_ACCOUNT_CLASSIFICATION_ID : c.put("classification_id", reader.nextString());
                                                              break;

                        case JSON_TYPE_OF_PROMOTION : c.put("type_of_promotion", reader.nextString());
                                                      break;

                        // Validity dates are stored exactly as received, with no date conversion.
                        case JSON_VALIDITY_START : c.put("validity_start", reader.nextString());
                                                      break;

                        case JSON_VALIDITY_END : c.put("validity_end", reader.nextString());
                                                 break;

                        case JSON_DESCRIPTION : c.put("description", reader.nextString());
                                                break;

                        // Only a deleted_status of 1 turns the write into a delete.
                        case JSON_DELETED_STATUS :  _is_deleted = (reader.nextInt() == 1);
                                                    break;
                        default: reader.skipValue();
                    }
            }

            reader.endObject();

            // With CONFLICT_REPLACE, an insert that violates a constraint of an existing row
            // replaces that row instead of failing.
            if (!_is_deleted)
                mDatabase.insertWithOnConflict("promo_tags", null, c, SQLiteDatabase.CONFLICT_REPLACE);
            else
                mDatabase.delete("promo_tags", "online_id = ?", new String[]{ c.getAsString("online_id") });

            // Counts every element, deleted or not, toward the progress total.
            sendProgressUpdateBroadcast(mContext, ++mDataCount, mTotalDataCount, "Downloading Promo Tags");
        }
        reader.endArray();
    }
}
