/*
 * Downloads account classifications page by page and applies them to the account_classifications
 * table through one precompiled INSERT OR REPLACE statement. The constructor records the stored
 * sync time, sets credential parameters, compiles the statement and opens the transaction, so each
 * instance is ready to receive pages as soon as it is built. onDownloadOrUploadComplete streams
 * each response and hands the account_classification array to parseData, where records flagged
 * deleted or hidden are removed by online_id and the rest upserted. The last page commits and
 * closes the statement, while a null stream or an exception rolls back and closes it.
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
import java.nio.charset.StandardCharsets;

public class AccountClassificationsDownload extends SyncDownload {

    /**
     * Both are created in the constructor and used until the final page; the statement is closed
     * on each path that ends the download.
     */
    private final SQLiteDatabase database;
    private final SQLiteStatement statement;

    private static final String JSON_HAS_ERROR = "has_error";
    private static final String JSON_TOTAL_PAGE = "total_page";
    private static final String JSON_TOTAL_DATA = "total_data_count";
    private static final String JSON_CURRENT_SERVER_DATE = "current_server_date";
    private static final String JSON_DELETED = "deleted";
    private static final String JSON_HIDDEN = "hidden";
    private static final String JSON_CLASSIFICATION_CODE = "classification_code";
    private static final String JSON_CLASSIFICATION_GROUP_CODE = "classification_group_code";


    /**
     * currentPage is never read from the response: it starts at 1 and advances by one per handled
     * page, while dataCount accumulates across pages for progress.
     */
    private int pageCount = 0, currentPage = 1, totalDataCount = 0, dataCount = 0;
    private String lastSyncDateTime;
    /**
     * Guards setSyncDate so it runs once per instance, at the first record received.
     */
    private boolean updatedLastSyncDateTime = false;
    private static final String JSON_AC_DATA = "account_classification";
    private static final String JSON_AC_ID = "id";
    private static final String JSON_AC_DESCRIPTION = "description";
    private static final String JSON_AC_CLASSIFICATIONS = "classification_name";
    private final Context context;

    public AccountClassificationsDownload(Context context) {
        this.context = context;
        database = RenbedorDatabase.getInstance(context).getWritableDatabase();
        String date = getLastSyncTime(context);
        // Seeding with the stored time means that if no current_server_date comes before the data,
        // parseData sets the same date again.
        lastSyncDateTime = date;
        setSyncDate(date);
        SharedPreferences pref = context.getSharedPreferences("renbedor", Context.MODE_PRIVATE);
        setParam("username", AesHelper.decrypt(pref.getString("username", null)));
        setParam("password", AesHelper.decrypt(pref.getString("password", null)));
        setParam("company_id", pref.getString("company_id", null));
        setParam("last_sync", date);

        statement = database.compileStatement(INSERT_SQL);
        // The transaction starts at construction, so every page's inserts and deletes land in one
        // transaction.
        database.beginTransaction();
    }


    @Override
    public String getUrl() {
        return "https://api.sync-portal.example/api/DownloadAccountClassification/downloadV4";
    }

    @Override
    public String getName() {
        return SyncDataType.ACCOUNT_CLASSIFICATIONS.toString();
    }

    @Override
    public boolean onDownloadOrUploadComplete(InputStream result) {
        // A null stream discards all changes made so far and releases the compiled statement,
        // after which no further page can be written.
        if (result == null) {
            if (database.inTransaction()) database.endTransaction();
            statement.close();
            return false;
        }

        try {
            JsonReader reader = new JsonReader(new InputStreamReader(result, StandardCharsets.UTF_8));
            reader.beginObject();

            while (reader.hasNext()) {
                String name = reader.nextName();
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    continue;
                }

                // Unknown member names keep -1 and are skipped by the second switch.
                int type = -1;
                switch (name) {
                    case JSON_TOTAL_PAGE:
                        type = 1;
                        break;
                    case JSON_TOTAL_DATA:
                        type = 2;
                        break;
                    case JSON_CURRENT_SERVER_DATE:
                        type = 3;
                        break;
                    case JSON_AC_DATA:
                        type = 4;
                        break;
                    case JSON_HAS_ERROR:
                        type = 0;
                        break;
                }

                switch (type) {
                    case 0:
                        // The flag is stored in the inherited hasError field.
                        hasError = reader.nextBoolean();
                        break;
                    case 1:
                        pageCount = reader.nextInt();
                        break;
                    case 2:
                        totalDataCount = reader.nextInt();
                        break;
                    case 3:
                        lastSyncDateTime = reader.nextString();
                        break;
                    case 4:
                        parseData(reader);
                        break;
                    default:
                        reader.skipValue();
                }
            }
            reader.endObject();
            reader.close();
            result.close();

            // Post-increment checks the page just handled: with total_page 2, page 1 requests
            // ?page=2, and after page 2 the test 2 < 2 fails and the transaction commits.
            if (currentPage++ < pageCount) {
                return startDownloadOrUpload(getUrl() + "?page=" + currentPage);
            } else {
                // Commits every page's changes at once, then releases the statement.
                database.setTransactionSuccessful();
                database.endTransaction();
                statement.close();
                return true;
            }
        } catch (Exception e) {
            // Any exception rolls back all pages, releases the statement, records the message and
            // returns false below.
            if (database.inTransaction()) database.endTransaction();
            statement.close();
            setMessage(e.getMessage());
            e.printStackTrace();
        }
        return false;
    }


    private void parseData(JsonReader reader) throws Exception {

        reader.beginArray();
        while (reader.hasNext()) {
            if (!updatedLastSyncDateTime) {
                setSyncDate(lastSyncDateTime);
                updatedLastSyncDateTime = true;
            }

            reader.beginObject();
            // Clearing first makes any field that is absent or null in this record bind as NULL
            // instead of keeping the previous record's value.
            statement.clearBindings();
            // id stays -1 when the record carries no usable id, and a delete then targets
            // online_id -1.
            int id = -1;
            boolean deleted = false, hidden = false;

            while (reader.hasNext()) {
                String name = reader.nextName();

                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    continue;
                }

                switch (name) {
                    case JSON_DELETED:
                        // Flags arrive as integers and only 1 counts as set, so 0 or any other
                        // number keeps the record.
                        deleted = reader.nextInt() == 1;
                        break;
                    case JSON_HIDDEN:
                        hidden = reader.nextInt() == 1;
                        break;
                    case JSON_AC_ID:
                        id = reader.nextInt();
                        // The id is both bound for the insert and kept in id for a possible
                        // delete.
                        statement.bindLong(ONLINE_ID_INDEX, id);
                        break;
                    case JSON_AC_DESCRIPTION:
                        statement.bindString(DESCRIPTION_INDEX, reader.nextString());
                        break;
                    case JSON_AC_CLASSIFICATIONS:
                        statement.bindString(CLASSIFICATION_INDEX, reader.nextString());
                        break;
                    case JSON_CLASSIFICATION_CODE:
                        statement.bindString(CLASSIFICATION_CODE_INDEX, reader.nextString());
                        break;
                    case JSON_CLASSIFICATION_GROUP_CODE:
                        statement.bindString(CLASSIFICATION_GROUP_CODE_INDEX, reader.nextString());
                        break;
                    default:
                        reader.skipValue();
                }

            }

            // A record with either flag is removed by online_id and never inserted, whatever other
            // fields it carries.
            if (deleted || hidden) {
                //delete record since hidden and deleted are the same
                database.delete(
                        "account_classifications",
                        "online_id =?",
                        new String[]{String.valueOf(id)}
                );
            } else {
                statement.executeInsert();
            }
            reader.endObject();
            // dataCount counts deleted records as well as inserted ones.
            dataCount+=1;
        }

        // Progress is broadcast once per page after the whole array rather than per record,
        // filling the localized message with getName().
        sendProgressUpdateBroadcast(context, dataCount, totalDataCount, String.format(context.getString(R.string.main_sync_msg_download), getName()));
        reader.endArray();
    }


    /**
     * The index constants below must follow this column list: online_id 1, classification 2,
     * description 3, classification_code 4, classification_group_code 5.
     */
    private static final String INSERT_SQL = "INSERT OR REPLACE INTO account_classifications"
            + "(online_id,classification,description,classification_code,classification_group_code)"
            + " VALUES (?, ?, ?, ?, ?)";

    private static final int ONLINE_ID_INDEX = 1;
    private static final int CLASSIFICATION_INDEX = 2;
    private static final int DESCRIPTION_INDEX = 3;
    private static final int CLASSIFICATION_CODE_INDEX = 4;
    private static final int CLASSIFICATION_GROUP_CODE_INDEX = 5;


}
