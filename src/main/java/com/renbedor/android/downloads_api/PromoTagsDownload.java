/*
 * Downloads promo tags page by page and applies them to the local promo_tags table in one
 * transaction, which is opened on the first page and committed after the last. The constructor
 * loads credentials and sends the stored last sync time as the starting point.
 * onDownloadOrUploadComplete reads each page's metadata and passes the promo_tags array to
 * parseData, which upserts or deletes each tag. The server date from the response replaces the
 * sync date only when at least one tag is received.
 */
package com.renbedor.android.downloads_api;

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

/**
 * Download API class for downloading promo tags of a given company.
 */

public class PromoTagsDownload extends SyncDownload {

    /**
     * Top-level response keys; any key without a case below is skipped.
     */
    private final static String JSON_HAS_ERROR = "has_error";
    private final static String JSON_MESSAGE = "message";
    private final static String JSON_TOTAL_PAGE = "total_page";
    private final static String JSON_TOTAL_DATA_COUNT = "total_data_count";
    private final static String JSON_CURRENT_PAGE = "current_page";
    private final static String JSON_SERVER_DATE = "current_server_date";
    private final static String JSON_DATA = "promo_tags";

    private final static String JSON_PROMO_TAG = "PromoTag";
    private final static String JSON_ID = "id";
    private final static String JSON_PRODUCT_CODE = "product_code";
    private final static String JSON_PRODUCT_NAME = "product_name";
    private final static String JSON_DESCRIPTION = "description";
    private final static String JSON_TYPE_OF_PROMOTION = "type_of_promotion";
    private final static String JSON_VALIDITY_START = "validity_period_from";
    private final static String JSON_VALIDITY_END = "validity_period_to";
    private final static String JSON_ACCOUNT_CLASSIFICATION_ID = "account_classification_id";
    private final static String JSON_ACCOUNT_CLASSIFICATION_CODE = "account_classification_code";
    /**
     * Read as a number; a value of 1 removes the tag instead of storing it.
     */
    private final static String JSON_DELETED_STATUS = "deleted";

    /**
     * Paging state; mCurrentPage can be overwritten by the server's current_page value.
     */
    private int mPageCount = 0;
    private int mCurrentPage = 1;
    private int mTotalDataCount = 0;
    private int mDataCount = 0;

    /**
     * Ensures the sync date is updated from the server date only once, at the first tag of the
     * whole download.
     */
    private boolean updatedLastSyncDateTime = false;
    private Context mContext;
    private SQLiteDatabase mDatabase;
    /**
     * Server date taken from the latest page parsed; parseData copies it into the sync date.
     */
    private String mLastSyncDateTime;

    public PromoTagsDownload(Context context) {
        //Declare member variables and links to objects
        mContext = context;
        mDatabase = RenbedorDatabase.getInstance(mContext).getWritableDatabase();

        //Get user credentials stored in shared preferences.
        SharedPreferences prefs = mContext.getSharedPreferences("renbedor", Context.MODE_PRIVATE);
        // The previous sync time serves both as the request's lower bound and as the initial sync
        // date, so a run that receives no tags keeps it unchanged.
        String lastSyncDate = getLastSyncTime(mContext);
        setSyncDate(lastSyncDate);

        setParam("username", AesHelper.decrypt(prefs.getString("username", null)));
        setParam("password", AesHelper.decrypt(prefs.getString("password", null)));
        setParam("company_id", prefs.getString("company_id", null));
        setParam("last_download_date_time", lastSyncDate);
    }

    /**
     * Handles one response page and returns true only once the final page is committed. A null
     * stream, an error flag or an exception ends the transaction without success, which rolls back
     * every page.
     */
    @Override
    public boolean onDownloadOrUploadComplete(InputStream stream) {
        if (stream == null) {
            if (mDatabase.inTransaction()) {
                mDatabase.endTransaction();
            }

            return false;
        }
        boolean hasError = false;

        // Only the first page opens the transaction; later pages arrive through this same callback
        // and reuse it.
        if (mCurrentPage == 1) {
            mDatabase.beginTransaction();
        }

        try {
            JsonReader reader = new JsonReader(new InputStreamReader(stream, "UTF-8"));
            reader.beginObject();

            while (reader.hasNext()) {
                // Once has_error has been read as true, later entries are skipped rather than
                // parsed, and the page ends as a failure.
                if (hasError) {
                    reader.skipValue();

                } else {
                    String name = reader.nextName();
                    if (reader.peek() == JsonToken.NULL) {
                        reader.skipValue();

                    } else {
                        switch (name) {
                            case JSON_HAS_ERROR:
                                hasError = reader.nextBoolean();
                                break;

                            case JSON_TOTAL_PAGE:
                                mPageCount = reader.nextInt();
                                break;

                            case JSON_TOTAL_DATA_COUNT:
                                mTotalDataCount = reader.nextInt();
                                break;

                            case JSON_CURRENT_PAGE:
                                // The server's page number replaces the local counter, so the next
                                // request is computed from it.
                                mCurrentPage = reader.nextInt();
                                break;

                            case JSON_SERVER_DATE:
                                mLastSyncDateTime = reader.nextString();
                                break;

                            case JSON_DATA:
                                parseData(reader);
                                break;

                            default:
                                reader.skipValue();
                        }
                    }
                }
            }
            reader.endObject();
            reader.close();
            stream.close();

            // Example: total_page 2 with current_page 1 gives 1 < 2, so page 2 is requested; on
            // page 2 the check 2 < 2 fails and the transaction commits.
            if (!hasError) {
                if (mCurrentPage++ < mPageCount) {
                    return startDownloadOrUpload(getUrl() + "?page=" + mCurrentPage);
                } else {
                    mDatabase.setTransactionSuccessful();
                    mDatabase.endTransaction();
                    return true;
                }

            } else {
                mDatabase.endTransaction();
                return false;
            }
        } catch (Exception e) {
            if (mDatabase.inTransaction()) {
                mDatabase.endTransaction();
            }

            setMessage(e.getMessage());
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Streams the promo_tags array, building one ContentValues per tag so that only fields
     * actually received are written.
     */
    private void parseData(JsonReader reader) throws Exception {
        reader.beginArray();
        while (reader.hasNext()) {
            // Uses the server date read so far, so current_server_date must come before promo_tags
            // in the response; otherwise null is passed to setSyncDate.
            if (!updatedLastSyncDateTime) {
                setSyncDate(mLastSyncDateTime);
                updatedLastSyncDateTime = true;
            }
            ContentValues values = new ContentValues();
            reader.beginObject();
            boolean deleted = false;

            while (reader.hasNext()) {
                String name = reader.nextName();

                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                }

                else {
                    switch (name) {
                        case JSON_ID:
                            int id = reader.nextInt();
                            values.put("online_id", id);
                            break;

                        case JSON_PRODUCT_CODE:
                            values.put("product_code", reader.nextString());
                            break;

                        case JSON_PRODUCT_NAME:
                            values.put("product_name", reader.nextString());
                            break;

                        case JSON_DESCRIPTION:
                            values.put("description", reader.nextString());
                            break;

                        case JSON_TYPE_OF_PROMOTION:
                            values.put("type_of_promotion", reader.nextString());
                            break;

                        case JSON_VALIDITY_START:
                            values.put("validity_start", reader.nextString());
                            break;

                        case JSON_VALIDITY_END:
                            values.put("validity_end", reader.nextString());
                            break;

                        case JSON_ACCOUNT_CLASSIFICATION_ID:
                            values.put("classification_id", reader.nextString());
                            break;

                        case JSON_ACCOUNT_CLASSIFICATION_CODE:
                            values.put("classification_code", reader.nextString());
                            break;

                        case JSON_DELETED_STATUS:
                            deleted = reader.nextInt() == 1;
                            break;

                        default:
                            reader.skipValue();
                    }
                }
            }
            reader.endObject();

            // Tags that are not deleted are inserted with REPLACE on conflict, while deleted ones
            // are removed by their online_id.
            if (!deleted) {
                mDatabase.insertWithOnConflict("promo_tags", null, values, SQLiteDatabase.CONFLICT_REPLACE);
            }

            else {
                mDatabase.delete("promo_tags", "online_id = ?", new String[]{values.getAsString("online_id")});
            }

            // Progress counts every tag, whether inserted or deleted, against the server total.
            sendProgressUpdateBroadcast(mContext, ++mDataCount, mTotalDataCount, "Downloading Promo Tags");
        }
        reader.endArray();
    }

    /**
     * Follow-up page requests append ?page=N to this address.
     */
    @Override
    public String getUrl() {
        return "https://api.salesapp.example/api/DownloadPromoTags/download";
    }

    /**
     * Identifies this download as the promo tags sync type.
     */
    @Override
    public String getName() {
        return SyncDataType.PROMO_TAGS_DOWNLOAD.toString();
    }
}
