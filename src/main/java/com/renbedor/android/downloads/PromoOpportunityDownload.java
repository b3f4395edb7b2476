/*
 * Downloads promo opportunities page by page from a JSON endpoint and mirrors them into three
 * local tables: promo_informations, promo_products and promo_assignments. The constructor loads
 * credentials and the last sync time into request parameters, and compiles one reusable INSERT OR
 * REPLACE statement per table. Each page arrives in onDownloadOrUploadComplete, which reads the
 * paging fields and hands download_data to parseData. parseData writes each promo and passes its
 * nested product and assignment objects to parseProduct and parseAssignment. All pages share one
 * database transaction, opened on the first page and marked successful only after the last page
 * parses without error.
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
import com.renbedor.android.util.DateTimeUtils;
import com.renbedor.android.util.SyncDownload;

import java.io.InputStream;
import java.io.InputStreamReader;

public class PromoOpportunityDownload extends SyncDownload
{
    private static final String JSON_HAS_ERROR = "has_error";
    private static final String JSON_TOTAL_PAGE = "total_page";
    private static final String JSON_CURRENT_PAGE = "current_page";
    private static final String JSON_TOTAL_DATA_COUNT = "total_data_count";
    private static final String JSON_MESSAGE = "message";
    private static final String JSON_DOWNLOAD_DATA = "download_data";
    private static final String JSON_SERVER_DATE = "current_server_date";

    private static final String JSON_APP_PROMO_ASSIGNMENTS = "AppPromoAssignments";
    private static final String JSON_APP_PROMO_PRODUCTS = "AppPromoProducts";

    private static final String JSON_ID = "id";
    private static final String JSON_COMPANY_ID = "company_id";
    private static final String JSON_PROMO_CODE = "promo_code";
    private static final String JSON_ACCOUNT_CODE = "account_code";
    private static final String JSON_BRANCH_CODE = "branch_code";
    private static final String JSON_USERNAME = "username";
    private static final String JSON_TYPE = "type";
    private static final String JSON_PROMO_NAME = "promo_name";
    private static final String JSON_PROMO_DESC = "promo_desc";
    private static final String JSON_VALIDITY_START = "validity_start";
    private static final String JSON_VALIDITY_END = "validity_end";
    private static final String JSON_PRODUCT_CODE = "product_code";
    private static final String JSON_DELETED = "deleted";

    protected SQLiteDatabase mDatabase;

    /**
     * Compiled once in the constructor and reused for every row of every page, then closed by
     * closeStatements when the download ends.
     */
    private final SQLiteStatement mStatementPromoInfo, mStatementPromoProducts, mStatementPromoAssignment;
    private String mLastSyncDateTime;
    private Context mContext;

    /**
     * mCurrentPage starts at 1 so the first response opens the transaction, and mDataCount keeps
     * counting across pages so progress broadcasts run from 1 up to the server's total.
     */
    private int mPageCount = 0, mCurrentPage = 1, mTotalDataCount = 0, mDataCount = 0;
    /**
     * Makes parseData record the server date as the sync date only once per download, at the first
     * data row.
     */
    private boolean updatedLastSyncDateTime = false;

    public PromoOpportunityDownload(Context context)
    {
        mContext = context;
        mDatabase = RenbedorDatabase.getInstance(mContext).getWritableDatabase();

        // The stored last sync time is reported through setSyncDate and also sent as the
        // last_download_date_time request parameter.
        String lastSyncDT = getLastSyncTime(mContext);
        setSyncDate(lastSyncDT);

        SharedPreferences preferences = mContext.getSharedPreferences("renbedor", Context.MODE_PRIVATE);

        // Username and password are kept encrypted in the renbedor preferences and decrypted with
        // AesHelper before being set as parameters; company_id is read as stored.
        setParam("username", AesHelper.decrypt(preferences.getString("username", null)));
        setParam("password", AesHelper.decrypt(preferences.getString("password", null)));
        setParam("company_id", preferences.getString("company_id", null));
        setParam("last_download_date_time", lastSyncDT);

        // Placeholders are bound by position in parseData: 1 is online_id and 7 is validity_end,
        // matching the column list order.
        mStatementPromoInfo = mDatabase.compileStatement("INSERT OR REPLACE INTO promo_informations(online_id,company_id,promo_code,promo_name,promo_desc,validity_start,validity_end) VALUES (?, ?, ?, ?, ?, ?, ?)");
        mStatementPromoProducts = mDatabase.compileStatement("INSERT OR REPLACE INTO promo_products(online_id,company_id,promo_code,product_code) VALUES (?, ?, ?, ?)");
        mStatementPromoAssignment = mDatabase.compileStatement("INSERT OR REPLACE INTO promo_assignments(online_id,company_id,promo_code,account_code,branch_code,username,type) VALUES (?, ?, ?, ?, ?, ?, ?)");
    }

    @Override
    public String getUrl()
    {
        return "https://api.promo-sync.example/api/DownloadPromoOpportunity/download";
    }

    @Override
    public String getName()
    {
        return SyncDataType.PROMO_OPPORTUNITY_DOWNLOAD.toString();
    }

    @Override
    public boolean onDownloadOrUploadComplete(InputStream stream)
    {
        boolean _has_error = false;

        // On a null stream, any transaction left open by earlier pages is ended without being
        // marked successful, so SQLite rolls back the rows they wrote.
        if (stream == null)
        {
            if (mDatabase.inTransaction())
                mDatabase.endTransaction();
            closeStatements();
            return false;
        }

        // Only the first page opens the transaction; by the time later pages arrive, mCurrentPage
        // has been advanced past 1, so their rows join the same transaction.
        if (mCurrentPage == 1)
            mDatabase.beginTransaction();

        try
        {
            JsonReader reader = new JsonReader(new InputStreamReader(stream, "UTF-8"));
            reader.beginObject();

            while (reader.hasNext())
            {
                String next_name = reader.nextName();
                // After has_error, only the message is still read.
                if (_has_error && !next_name.equals(JSON_MESSAGE))
                    reader.skipValue();
                else
                {
                    // JSON nulls are skipped here because calling nextBoolean, nextInt or
                    // nextString on a null token throws.
                    if (reader.peek() == JsonToken.NULL)
                        reader.skipValue();
                    else
                        switch(next_name)
                        {
                            case JSON_HAS_ERROR: _has_error = reader.nextBoolean();
                                break;
                            case JSON_MESSAGE: setMessage(reader.nextString());
                                break;
                            case JSON_TOTAL_PAGE: mPageCount = reader.nextInt();
                                break;
                            // The server's current_page overwrites the local counter, and the
                            // paging check below increments that value.
                            case JSON_CURRENT_PAGE: mCurrentPage = reader.nextInt();
                                break;
                            case JSON_TOTAL_DATA_COUNT: mTotalDataCount = reader.nextInt();
                                break;
                            case JSON_SERVER_DATE: mLastSyncDateTime = reader.nextString();
                                break;
                            case JSON_DOWNLOAD_DATA: parseData(reader);
                                break;
                            default: reader.skipValue(); //skip other data
                        }
                }
            }

            reader.endObject();
            reader.close();
            stream.close();

            if (!_has_error)
            {
                // Example: with current_page 1 and total_page 3, 1 < 3 holds, mCurrentPage becomes
                // 2 and page 2 is requested; on page 3, 3 < 3 fails and the transaction is
                // committed. A missing total_page leaves mPageCount at 0, so the first page
                // commits at once.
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
            // Any JSON or database exception ends the transaction without success, discarding rows
            // from all pages so far, and its message becomes the sync message.
            if (mDatabase.inTransaction())
                mDatabase.endTransaction();
            setMessage(ex.getMessage());
            ex.printStackTrace();
            closeStatements();
            return false;
        }
        // The next-page branch returns before this point, so the statements stay open for the
        // following page and are closed only once the download finishes.
        closeStatements();
        return !_has_error;
    }

    private void closeStatements()
    {
        mStatementPromoInfo.close();
        mStatementPromoProducts.close();
        mStatementPromoAssignment.close();
    }

    /**
     * Reads the download_data array, one promo per element, binding each field into
     * mStatementPromoInfo by column position as it is met, then either inserts the row or deletes
     * it by online_id.
     */
    private void parseData(JsonReader reader) throws Exception
    {
        reader.beginArray();

        while (reader.hasNext())
        {
            // mLastSyncDateTime holds whatever current_server_date was read before this array; it
            // is recorded once, at the first element, and an empty array records nothing.
            if (!updatedLastSyncDateTime)
            {
                setSyncDate(mLastSyncDateTime);
                updatedLastSyncDateTime = true;
            }

            reader.beginObject();
            boolean _is_deleted = false;
            // id stays -1 when the object has no id field, so a deleted object without one runs
            // the delete for online_id "-1".
            int id = -1;

            while (reader.hasNext())
            {
                String next_name = reader.nextName();

                if (reader.peek() == JsonToken.NULL)
                    reader.skipValue();
                else
                    switch (next_name)
                    {
                        case JSON_ID:
                            id = reader.nextInt();
                            mStatementPromoInfo.bindLong(1, id);
                            break;
                        case JSON_COMPANY_ID:
                            mStatementPromoInfo.bindLong(2, reader.nextInt());
                            break;
                        case JSON_PROMO_CODE:
                            mStatementPromoInfo.bindString(3, reader.nextString());
                            break;
                        case JSON_PROMO_NAME:
                            mStatementPromoInfo.bindString(4, reader.nextString());
                            break;
                        case JSON_PROMO_DESC:
                            mStatementPromoInfo.bindString(5, reader.nextString());
                            break;
                        case JSON_VALIDITY_START:
                            // Both validity dates go through DateTimeUtils.removedTDateTimeGetYmd
                            // before binding; no other field is converted.
                            mStatementPromoInfo.bindString(6, DateTimeUtils.removedTDateTimeGetYmd(reader.nextString()));
                            break;
                        case JSON_VALIDITY_END:
                            mStatementPromoInfo.bindString(7, DateTimeUtils.removedTDateTimeGetYmd(reader.nextString()));
                            break;
                        case JSON_DELETED:
                            // Only the value 1 marks the promo as deleted; any other number keeps
                            // it.
                            _is_deleted = (reader.nextInt() == 1);
                            break;
                        // Nested products and assignments are written at once through their own
                        // statements, before this promo's row, so the bindings already set on
                        // mStatementPromoInfo are left untouched.
                        case JSON_APP_PROMO_PRODUCTS:
                            parseProduct(reader);
                            break;
                        case JSON_APP_PROMO_ASSIGNMENTS:
                            parseAssignment(reader);
                            break;
                        default:
                            reader.skipValue();
                            break;
                    }
            }

            reader.endObject();

            // A deleted promo is removed by online_id, and the bindings gathered for it are never
            // executed.
            if (_is_deleted)
                mDatabase.delete("promo_informations", "online_id =?", new String[]{String.valueOf(id)});
            else
                mStatementPromoInfo.execute();

            // clearBindings resets every placeholder to NULL, so a field absent from the next
            // object is stored as NULL instead of repeating this object's value.
            mStatementPromoInfo.clearBindings();
            sendProgressUpdateBroadcast(mContext, ++mDataCount, mTotalDataCount, "Downloading Promo Opportunity");
        }
        reader.endArray();
    }

    /**
     * Reads one product object, not an array, into mStatementPromoProducts; unlike parseData it
     * binds company_id as text.
     */
    private void parseProduct(JsonReader reader) throws Exception
    {
        reader.beginObject();
        boolean _is_deleted = false;
        int id = -1;

        while (reader.hasNext())
        {
            String next_name = reader.nextName();

            if (reader.peek() == JsonToken.NULL)
                reader.skipValue();
            else
                switch (next_name)
                {
                    case JSON_ID:
                        id = reader.nextInt();
                        mStatementPromoProducts.bindLong(1, id);
                        break;
                    case JSON_COMPANY_ID:
                        mStatementPromoProducts.bindString(2, reader.nextString());
                        break;
                    case JSON_PROMO_CODE:
                        mStatementPromoProducts.bindString(3, reader.nextString());
                        break;
                    case JSON_PRODUCT_CODE:
                        mStatementPromoProducts.bindString(4, reader.nextString());
                        break;
                    case JSON_DELETED:
                        _is_deleted = (reader.nextInt() == 1);
                        break;
                    default:
                        reader.skipValue();
                        break;
                }
        }
        reader.endObject();

        // With no id field, id is still -1 here, so a deleted product without one targets
        // online_id "-1".
        if (_is_deleted)
            mDatabase.delete("promo_products", "online_id =?", new String[]{String.valueOf(id)});
        else
            mStatementPromoProducts.execute();

        // Cleared after each product so its values never carry into the next product written
        // through this shared statement.
        mStatementPromoProducts.clearBindings();
    }

    /**
     * Reads one assignment object into mStatementPromoAssignment's seven placeholders, then
     * inserts it or deletes it by online_id, following the same rules as parseProduct.
     */
    private void parseAssignment(JsonReader reader) throws Exception
    {
        reader.beginObject();
        boolean _is_deleted = false;
        int id = -1;

        while (reader.hasNext())
        {
            String next_name = reader.nextName();

            if (reader.peek() == JsonToken.NULL)
                reader.skipValue();
            else
                switch (next_name)
                {
                    case JSON_ID:
                        id = reader.nextInt();
                        mStatementPromoAssignment.bindLong(1, id);
                        break;
                    case JSON_COMPANY_ID:
                        mStatementPromoAssignment.bindString(2, reader.nextString());
                        break;
                    case JSON_PROMO_CODE:
                        mStatementPromoAssignment.bindString(3, reader.nextString());
                        break;
                    case JSON_ACCOUNT_CODE:
                        mStatementPromoAssignment.bindString(4, reader.nextString());
                        break;
                    case JSON_BRANCH_CODE:
                        mStatementPromoAssignment.bindString(5, reader.nextString());
                        break;
                    case JSON_USERNAME:
                        mStatementPromoAssignment.bindString(6, reader.nextString());
                        break;
                    case JSON_TYPE:
                        mStatementPromoAssignment.bindString(7, reader.nextString());
                        break;
                    case JSON_DELETED:
                        _is_deleted = (reader.nextInt() == 1);
                        break;
                    default:
                        reader.skipValue();
                        break;
                }
        }
        reader.endObject();

        if (_is_deleted)
            mDatabase.delete("promo_assignments", "online_id =?", new String[]{String.valueOf(id)});
        else
            mStatementPromoAssignment.execute();

        // Cleared so a later assignment missing a field binds NULL there rather than this
        // assignment's value.
        mStatementPromoAssignment.clearBindings();
    }
}
