/*
 * Downloads the complete list of account classifications in a single response and replaces the
 * contents of account_classifications with it. The constructor sets the stored credentials and
 * company id as request parameters, adds a fixed last_sync value, and compiles one insert
 * statement that is reused for every row. onDownloadOrUploadComplete parses the response inside a
 * transaction. On reaching the "account_classification" array, it deletes all existing rows and
 * lets parseData bind and insert each object. The commit happens only after the whole response is
 * read, so a failure leaves the previous rows in place.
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

public class AccountClassificationsDownload extends SyncDownload
{
    private static final String TAG = "AccountClassificationsDownload";

    private static final String JSON_LAST_SYNC = "last_sync";
    private static final String JSON_AC_DATA = "account_classification";
    private static final String JSON_AC_ID = "id";
    private static final String JSON_AC_CLASSIFICATIONS = "classification";
    private static final String JSON_AC_DESCRIPTION = "description";

    /**
     * Parameters 1 to 3 map to online_id, classification and description; OR REPLACE makes a row
     * that conflicts on a unique key overwrite the earlier one instead of aborting.
     */
    private static final String INSERT_SQL =
            "INSERT OR REPLACE INTO account_classifications(online_id,classification,description) "
                    + "VALUES (?, ?, ?)";

    /**
     * Compiled once per instance and reused for every row; bindings are cleared before each object
     * is read.
     */
    private final SQLiteStatement mStatement;


    private Context mContext;
    private SQLiteDatabase mDatabase;
    private int mTotalDataCount = 0;
    private int mDataCount = 0;

    public AccountClassificationsDownload(Context context)
    {
        mContext = context;

        mDatabase = RenbedorDatabase.getInstance(context).getWritableDatabase();

        SharedPreferences sharedPreferences = mContext.getSharedPreferences("renbedor", Context.MODE_PRIVATE);
        setParam("username", AesHelper.decrypt(sharedPreferences.getString("username", null)));
        setParam("password",  AesHelper.decrypt(sharedPreferences.getString("password", null)));
        setParam("company_id", sharedPreferences.getString("company_id", null));
        // last_sync is sent as this same constant on every request, not as a stored time.
        setParam("last_sync", "0000-00-00");

        mStatement = mDatabase.compileStatement(INSERT_SQL);
    }

    @Override
    public String getUrl()
    {
        return "https://api.tradynamics.com/api/DownloadAccountClassification/download_old";
    }

    @Override
    public String getName()
    {
        return SyncDataType.ACCOUNT_CLASSIFICATIONS.toString();
    }

    @Override
    public boolean onDownloadOrUploadComplete(InputStream inputStream)
    {
        if (inputStream == null)
        {
            if (mDatabase.inTransaction())
                mDatabase.endTransaction();

            return false;
        }
        else
            mDatabase.beginTransaction();

        try
        {
            JsonReader jsonReader = new JsonReader(new InputStreamReader(inputStream, "UTF-8"));
            jsonReader.beginObject();

            while (jsonReader.hasNext())
            {
                String key = jsonReader.nextName();

                if (jsonReader.peek() == JsonToken.NULL)
                {
                    jsonReader.skipValue();
                    continue;
                }

                switch (key)
                {
                    case JSON_LAST_SYNC:
                        // The server's last_sync is taken only when no sync date is set yet;
                        // otherwise its value is skipped so the reader stays aligned.
                        if (getSyncDate() == null)
                            setSyncDate(jsonReader.nextString());
                        else
                            jsonReader.skipValue();
                        break;
                    case JSON_AC_DATA:
                        // The delete runs inside the transaction, so a rollback after a later
                        // error restores the old classifications.
                        mDatabase.delete("account_classifications", null, null);
                        parseData(jsonReader);
                        break;
                    default:
                        jsonReader.skipValue();
                        break;
                }
            }
            jsonReader.endObject();
            jsonReader.close();
            // The commit happens only after the whole object has been consumed without an
            // exception.
            mDatabase.setTransactionSuccessful();
            mDatabase.endTransaction();
            inputStream.close();
        }
        catch (Exception ex)
        {
            // Any exception rolls back both the delete and the inserts, and its message is kept
            // through setMessage.
            if (mDatabase.inTransaction())
                mDatabase.endTransaction();

            setMessage(ex.getMessage());
            ex.printStackTrace();

            return false;
        }

        return true;
    }

    private void parseData(JsonReader jsonReader) throws Exception
    {
        jsonReader.beginArray();
        while (jsonReader.hasNext())
        {
            jsonReader.beginObject();
            // Clearing first means a field missing from this object binds NULL rather than the
            // previous row's value.
            mStatement.clearBindings();

            while (jsonReader.hasNext())
            {
                String key = jsonReader.nextName();
                if (jsonReader.peek() == JsonToken.NULL) {
                    jsonReader.skipValue();
                    continue;
                }

                switch (key) {
                    case JSON_AC_ID:
                        // The id is read with nextInt and bound as a long; a value outside int
                        // range throws and rolls back the whole download.
                        mStatement.bindLong(1, jsonReader.nextInt());
                        break;
                    case JSON_AC_CLASSIFICATIONS:
                        mStatement.bindString(2, jsonReader.nextString());
                        break;
                    case JSON_AC_DESCRIPTION:
                        mStatement.bindString(3, jsonReader.nextString());
                        break;
                    default:
                        jsonReader.skipValue();
                        break;

                }
            }

            // The insert runs once all keys of the object have been bound, so field order within
            // the object does not matter.
            mStatement.executeInsert();
            jsonReader.endObject();
        }

        // Progress is reported once after the whole array, with mDataCount counting calls to
        // parseData rather than rows.
        mDataCount++;

        sendProgressUpdateBroadcast(mContext, mDataCount, mTotalDataCount, "Downloading Account Classifications");

        jsonReader.endArray();
    }
}
