/*
 * Downloads field execution form assignments from a sync service and applies them to tag tables in
 * the local app database. The constructor opens a writable database handle, loads the stored
 * last-sync time and saved credentials, and sets them as request parameters. When the response
 * arrives, onDownloadOrUploadComplete streams the top-level JSON object with a JsonReader, records
 * its last_sync value, and hands each recognised array to its parser. Each parser turns every
 * entry into a delete by key followed, unless the entry is marked deleted, by an insert. All
 * parsers share one database handle, a running entry count used for progress broadcasts, and a
 * flag that saves the new sync date once, on the first entry of any array.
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

public class FieldExecutionFormAssignmentsDownload extends SyncDownload
{
    /**
     * Progress text sent with every broadcast from the array parsers.
     */
    private static final String MESSAGE = "Downloading Field execution form assignments";

    /**
     * Request parameter names; the constructor fills each one from stored preferences or from the
     * saved sync time.
     */
    private static final String PARAM_COMPANY_ID = "company_id";
    private static final String PARAM_USERNAME = "username";
    private static final String PARAM_PASSWORD = "password";
    private static final String PARAM_LAST_SYNC = "last_sync";

    //JSON tags
    private static final String JSON_MAIN_OBJECT_LAST_SYNC = "last_sync";

    private static final String JSON_MAIN_OBJECT_BRANCH_TAGS = "branch_tags";
    private static final String JSON_OBJECT_BRANCH_TAGS_FIELD_ID = "id";
    private static final String JSON_OBJECT_BRANCH_TAGS_FIELD_BRANCH_ID = "branch_id";
    private static final String JSON_OBJECT_BRANCH_TAGS_FIELD_BRANCH_NAME = "branch";

    /**
     * Top-level key for the account classification array, spelled exactly as the response must
     * spell it; if the two differ, the array falls to the default branch and is skipped whole.
     */
    private static final String JSON_MAIN_OBJECT_ACCOUNT_CLASSIFICATION_TAGS = "acc_clasification_tags";
    private static final String JSON_OBJECT_ACCOUNT_CLASSIFICATION_TAGS_FIELD_ID = "id";
    private static final String JSON_OBJECT_ACCOUNT_CLASSIFICATION_TAGS_FIELD_CLASSIFICATION_ID = "classification_id";
    private static final String JSON_OBJECT_ACCOUNT_CLASSIFICATION_TAGS_FIELD_CLASSIFICATION = "classification";

    private static final String JSON_MAIN_OBJECT_TEAM_TAGS = "team_tags";
    private static final String JSON_OBJECT_TEAM_TAGS_FIELD_ID = "id";
    private static final String JSON_OBJECT_TEAM_TAGS_FIELD_TEAM_ID = "team_id";
    private static final String JSON_OBJECT_TEAM_TAGS_FIELD_TEAM_NAME = "team_name";

    /**
     * Account tag entries carry the account id under "user_id" and the name under "username", and
     * the parser stores them in the account_id and account_name columns.
     */
    private static final String JSON_MAIN_OBJECT_ACCOUNT_TAGS = "acc_tags";
    private static final String JSON_OBJECT_ACCOUNT_TAGS_FIELD_ID = "id";
    private static final String JSON_OBJECT_ACCOUNT_TAGS_FIELD_ACCOUNT_ID = "user_id";
    private static final String JSON_OBJECT_ACCOUNT_TAGS_FIELD_ACCOUNT_NAME = "username";

    /**
     * The user tag array is found under the top-level key "user", not a key ending in "_tags".
     */
    private static final String JSON_MAIN_OBJECT_USER_TAGS = "user";
    private static final String JSON_OBJECT_USER_TAGS_FIELD_ID = "id";
    private static final String JSON_OBJECT_USER_TAGS_FIELD_USER_ID = "user_id";
    private static final String JSON_OBJECT_USER_TAGS_FIELD_USERNAME = "username";

    private static final String JSON_MAIN_OBJECT_USER_GROUP_TAGS = "user_group_tags";
    private static final String JSON_OBJECT_USER_GROUP_TAGS_FIELD_ID = "id";
    private static final String JSON_OBJECT_USER_GROUP_TAGS_FIELD_USER_GROUP_ID = "user_group_id";
    private static final String JSON_OBJECT_USER_GROUP_TAGS_FIELD_USER_GROUP_NAME = "user_group_name";

    private static final String JSON_MAIN_OBJECT_PRODUCT_GROUP_TAGS = "product_group_tags";
    /**
     * Holds the same string as JSON_OBJECT_GLOBAL_FIELD_FORM_ID, so only one of the two may appear
     * as a case in a single switch; two case labels with equal constant values do not compile.
     */
    private static final String JSON_OBJECT_PRODUCT_GROUP_TAGS_FIELD_FORM_ID = "form_id";
    private static final String JSON_OBJECT_PRODUCT_GROUP_TAGS_FIELD_FORM_CODE = "form_code";
    private static final String JSON_OBJECT_PRODUCT_GROUP_TAGS_FIELD_PRODUCT_GROUP_ID = "product_group_id";
    private static final String JSON_OBJECT_PRODUCT_GROUP_TAGS_FIELD_PRODUCT_GROUP_NAME = "product_group_name";

    /**
     * Keys shared by the tag arrays; each parser copies them into its form_id and form_code
     * columns.
     */
    private static final String JSON_OBJECT_GLOBAL_FIELD_FORM_ID = "form_id";
    private static final String JSON_OBJECT_GLOBAL_FIELD_FORM_CODE = "form_code";

    /**
     * Used to open the database, read preferences and send progress broadcasts.
     */
    private Context mContext;

    /**
     * Running number of entries applied in this download, summed across all arrays rather than
     * reset per array; for example, 3 team entries followed by 2 user entries end at 5.
     */
    private int mCurrentCount = 0;

    /**
     * Value of the response's last_sync key; stays null until that key has been read.
     */
    private String mLastSyncDateTime;

    /**
     * One writable handle, opened in the constructor and shared by every parser and by both
     * failure paths in onDownloadOrUploadComplete.
     */
    private SQLiteDatabase mDb;

    /**
     * Set on the first array entry processed, so the response's sync date goes to setSyncDate once
     * per instance; a response whose arrays are all empty or null never updates it.
     */
    private boolean updatedLastSyncDateTime = false;

    public FieldExecutionFormAssignmentsDownload(Context context)
    {
        mContext = context;

        mDb = RenbedorDatabase.getInstance(mContext).getWritableDatabase();

        // The stored last-sync time is passed to setSyncDate and also sent as the last_sync
        // request parameter, so both start from the same value.
        String last_sync = getLastSyncTime(mContext);
        setSyncDate(last_sync);

        // The username and password are stored encrypted in the "renbedor" preferences file and
        // are decrypted before being set as parameters; the company id is read and sent as stored.
        SharedPreferences settings = mContext.getSharedPreferences("renbedor", Context.MODE_PRIVATE);
        setParam(PARAM_USERNAME, AesHelper.decrypt(settings.getString(PARAM_USERNAME, null)));
        setParam(PARAM_PASSWORD, AesHelper.decrypt(settings.getString(PARAM_PASSWORD, null)));
        setParam(PARAM_COMPANY_ID, settings.getString(PARAM_COMPANY_ID, null));
        setParam(PARAM_LAST_SYNC, last_sync);
    }

    @Override
    public String getUrl()
    {
        return "https://api.sync-service.example/api/DownloadFieldExecutionFieldAssignments/download_old_new";
    }

    @Override
    public String getName()
    {
        // The name comes from the SyncDataType enum constant, so this download is identified by
        // that constant's text.
        return SyncDataType.FIELD_EXECUTION_FORM_ASSIGNMENTS.toString();
    }

    @Override
    public boolean onDownloadOrUploadComplete(InputStream inputStream)
    {
        // A null stream leaves nothing to parse; any transaction open on the shared handle is
        // ended and the download reports failure.
        if (inputStream == null)
        {
            // Ending a transaction that was not marked successful rolls back the changes made
            // inside it.
            if (mDb.inTransaction()) mDb.endTransaction();
            return false;
        }

        try
        {
            // The response is decoded as UTF-8 and read token by token, so large arrays are never
            // held in memory at once.
            JsonReader reader = new JsonReader(new InputStreamReader(inputStream, "UTF-8"));
            reader.beginObject();
            while (reader.hasNext())
            {
                String key = reader.nextName();
                // A null top-level value is skipped before the switch, because nextString or
                // beginArray would throw on a NULL token.
                if (reader.peek() == JsonToken.NULL)
                {
                    reader.skipValue();
                    continue;
                }
                switch (key)
                {
                    // Order rule: parsers save this value when they reach their first entry, so
                    // last_sync must come before the arrays in the response; if it comes later,
                    // setSyncDate receives null.
                    case JSON_MAIN_OBJECT_LAST_SYNC:
                        mLastSyncDateTime = reader.nextString();
                        break;
                    case JSON_MAIN_OBJECT_ACCOUNT_CLASSIFICATION_TAGS:
                        parseAccountClassificationTagsData(reader);
                        break;
                    case JSON_MAIN_OBJECT_TEAM_TAGS:
                        parseTeamTagsData(reader);
                        break;
                    case JSON_MAIN_OBJECT_ACCOUNT_TAGS:
                        parseAccountTagsData(reader);
                        break;
                    case JSON_MAIN_OBJECT_USER_TAGS:
                        parseUserTagsData(reader);
                        break;
                    case JSON_MAIN_OBJECT_USER_GROUP_TAGS:
                        parseUserGroupTagsData(reader);
                        break;
                    case JSON_MAIN_OBJECT_PRODUCT_GROUP_TAGS:
                        parseProductGroupTagsData(reader);
                        break;
                    // Any other key is skipped together with its whole value, nested arrays
                    // included, so extra fields in the response don't stop the parse.
                    default:
                        reader.skipValue();
                        break;
                }
            }
            // endObject checks that the top-level object closes properly; a malformed tail throws
            // into the catch below.
            reader.endObject();
            reader.close();
            inputStream.close();
        }
        catch (Exception e)
        {
            // Any parse or database error lands here: an open transaction is ended, the exception
            // message is stored through setMessage, and false is returned. Rows written outside a
            // transaction before the error stay in the tables.
            if (mDb.inTransaction()) mDb.endTransaction();
            setMessage(e.getMessage());
            e.printStackTrace();
            return false;
        }

        // True means the whole object was read; it says nothing about how many entries were
        // applied.
        return true;
    }

    /**
     * Reads the acc_clasification_tags array and applies each entry to
     * field_execution_form_by_account_classifications. The row with the entry's online_id is
     * deleted, then the entry is inserted again unless its deleted_status is 1. Example:
     * {"id":"7","deleted_status":1} removes row 7 and inserts nothing; the same entry with
     * deleted_status 0 replaces row 7 with the new values.
     */
    private void parseAccountClassificationTagsData(JsonReader reader)throws Exception
    {
        reader.beginArray();
        while (reader.hasNext())
        {
            // The first entry of any array triggers the one-time save of the response's sync date;
            // later entries and later arrays skip it through the shared flag.
            if(!updatedLastSyncDateTime)
            {
                setSyncDate(mLastSyncDateTime);
                updatedLastSyncDateTime = true;
            }

            // Reset for each entry; an entry without deleted_status counts as kept.
            boolean delete_status = false;

            reader.beginObject();
            ContentValues values = new ContentValues();
            while (reader.hasNext())
            {
                String key = reader.nextName();
                // A null field value is skipped, so that column is left out of the inserted row.
                if (reader.peek() == JsonToken.NULL)
                {
                    reader.skipValue();
                    continue;
                }
                switch (key)
                {
                    case JSON_OBJECT_ACCOUNT_CLASSIFICATION_TAGS_FIELD_ID:
                        values.put("online_id", reader.nextString());
                        break;
                    case JSON_OBJECT_ACCOUNT_CLASSIFICATION_TAGS_FIELD_CLASSIFICATION_ID:
                        values.put("account_classification_id", reader.nextString());
                        break;
                    case JSON_OBJECT_ACCOUNT_CLASSIFICATION_TAGS_FIELD_CLASSIFICATION:
                        values.put("account_classification_name", reader.nextString());
                        break;
                    case JSON_OBJECT_GLOBAL_FIELD_FORM_ID:
                        values.put("form_id", reader.nextString());
                        break;
                    case JSON_OBJECT_GLOBAL_FIELD_FORM_CODE:
                        values.put("form_code", reader.nextString());
                        break;
                    case "deleted_status":
                        // Only the number 1 marks a deletion; 0 or any other number keeps the
                        // entry.
                        delete_status = reader.nextInt() == 1;
                        break;
                    default:
                        reader.skipValue();
                        break;
                }
            }

            // Deleting first makes the insert act as an update for an online_id already stored and
            // as a plain insert for a new one.
            mDb.delete(
                    "field_execution_form_by_account_classifications",
                    "online_id" + " = ? ",
                    new String[]{values.getAsString("online_id")});

            if(!delete_status) {
                mDb.insert(
                        "field_execution_form_by_account_classifications",
                        null,
                        values);
            }
            // The count also advances for entries that were only deleted.
            mCurrentCount++;
            // The running count is passed for both count arguments, since the total number of
            // entries is not known while the stream is still being read.
            sendProgressUpdateBroadcast(mContext, mCurrentCount, mCurrentCount, MESSAGE);
            // Closing the entry object after the writes lets the loop move to the next array
            // element.
            reader.endObject();
        }
        reader.endArray();
    }

    /**
     * Applies the acc_tags array to field_execution_by_accounts with the same delete-then-insert
     * rule keyed by online_id; the account id and name come from the "user_id" and "username"
     * keys.
     */
    private void parseAccountTagsData(JsonReader reader) throws Exception
    {
        reader.beginArray();
        while (reader.hasNext())
        {
            if(!updatedLastSyncDateTime)
            {
                setSyncDate(mLastSyncDateTime);
                updatedLastSyncDateTime = true;
            }

            boolean delete_status = false;
            reader.beginObject();
            ContentValues values = new ContentValues();
            while (reader.hasNext())
            {
                String key = reader.nextName();
                if (reader.peek() == JsonToken.NULL)
                {
                    reader.skipValue();
                    continue;
                }
                switch (key)
                {
                    case JSON_OBJECT_ACCOUNT_TAGS_FIELD_ID:
                        values.put("online_id", reader.nextString());
                        break;
                    case JSON_OBJECT_ACCOUNT_TAGS_FIELD_ACCOUNT_ID:
                        values.put("account_id", reader.nextString());
                        break;
                    case "deleted_status":
                        // Only 1 deletes; the flag can be set before or after the other fields,
                        // since it is used only after the whole object has been read.
                        delete_status = reader.nextInt() == 1;
                        break;
                    case JSON_OBJECT_GLOBAL_FIELD_FORM_ID:
                        values.put("form_id", reader.nextString());
                        break;
                    case JSON_OBJECT_ACCOUNT_TAGS_FIELD_ACCOUNT_NAME:
                        values.put("account_name", reader.nextString());
                        break;
                    case JSON_OBJECT_GLOBAL_FIELD_FORM_CODE:
                        values.put("form_code", reader.nextString());
                        break;
                    default:
                        reader.skipValue();
                        break;
                }
            }
            // The old row with this online_id is removed even when the entry is re-inserted, so
            // the new values fully replace the stored ones.
            mDb.delete(
                    "field_execution_by_accounts",
                    "online_id" + " = ? ",
                    new String[]{values.getAsString("online_id")});

            if(!delete_status) {
                mDb.insert(
                        "field_execution_by_accounts",
                        null,
                        values);
            }

            // Shares the counter with the other arrays, so progress keeps rising across array
            // boundaries.
            mCurrentCount++;
            sendProgressUpdateBroadcast(mContext, mCurrentCount, mCurrentCount, MESSAGE);
            reader.endObject();
        }
        reader.endArray();
    }

    private void parseBranchTagsData(JsonReader reader) throws Exception
    {
        reader.beginArray();
        while (reader.hasNext())
        {
            if(!updatedLastSyncDateTime)
            {
                setSyncDate(mLastSyncDateTime);
                updatedLastSyncDateTime = true;
            }

            boolean delete_status = false;

            reader.beginObject();
            ContentValues values = new ContentValues();
            while (reader.hasNext())
            {
                String key = reader.nextName();
                if (reader.peek() == JsonToken.NULL)
                {
                    reader.skipValue();
                    continue;
                }
                switch (key)
                {
                    case JSON_OBJECT_BRANCH_TAGS_FIELD_ID:
                        values.put("online_id", reader.nextString());
                        break;
                    case JSON_OBJECT_BRANCH_TAGS_FIELD_BRANCH_ID:
                        values.put("branch_id", reader.nextString());
                        break;
                    case JSON_OBJECT_GLOBAL_FIELD_FORM_ID:
                        values.put("form_id", reader.nextString());
                        break;
                    case JSON_OBJECT_BRANCH_TAGS_FIELD_BRANCH_NAME:
                        values.put("branch_name", reader.nextString());
                        break;
                    case JSON_OBJECT_GLOBAL_FIELD_FORM_CODE:
                        values.put("form_code", reader.nextString());
                        break;
                    case "deleted_status":
                        delete_status = reader.nextInt() == 1;
                        break;
                    default:
                        reader.skipValue();
                        break;
                }
            }

            mDb.delete(
                    "field_execution_by_branches",
                    "online_id" + " = ? ",
                    new String[]{values.getAsString("online_id")});

            if(!delete_status) {
                mDb.insert(
                        "field_execution_by_branches",
                        null,
                        values);
            }
            mCurrentCount++;
            sendProgressUpdateBroadcast(mContext, mCurrentCount, mCurrentCount, MESSAGE);
            reader.endObject();
        }
        reader.endArray();
    }

    /**
     * Applies the team_tags array to field_execution_by_teams, storing team_id and team_name next
     * to the form columns, with the same delete-then-insert rule keyed by online_id.
     */
    private void parseTeamTagsData(JsonReader reader) throws Exception
    {
        reader.beginArray();
        while (reader.hasNext())
        {
            if(!updatedLastSyncDateTime)
            {
                setSyncDate(mLastSyncDateTime);
                updatedLastSyncDateTime = true;
            }
            // A fresh flag and a fresh ContentValues for each entry keep one entry's fields from
            // leaking into the next.
            boolean delete_status = false;

            reader.beginObject();
            ContentValues values = new ContentValues();
            while (reader.hasNext())
            {
                String key = reader.nextName();
                if (reader.peek() == JsonToken.NULL)
                {
                    reader.skipValue();
                    continue;
                }
                switch (key)
                {
                    case JSON_OBJECT_TEAM_TAGS_FIELD_ID:
                        values.put("online_id", reader.nextString());
                        break;
                    case JSON_OBJECT_TEAM_TAGS_FIELD_TEAM_ID:
                        values.put("team_id", reader.nextString());
                        break;
                    case JSON_OBJECT_TEAM_TAGS_FIELD_TEAM_NAME:
                        values.put("team_name", reader.nextString());
                        break;
                    case JSON_OBJECT_GLOBAL_FIELD_FORM_ID:
                        values.put("form_id", reader.nextString());
                        break;
                    case JSON_OBJECT_GLOBAL_FIELD_FORM_CODE:
                        values.put("form_code", reader.nextString());
                        break;
                    case "deleted_status":
                        // Only 1 drops the team entry; other values keep it.
                        delete_status = reader.nextInt() == 1;
                        break;
                    default:
                        reader.skipValue();
                        break;
                }
            }

            // Keyed by online_id; the team_id column plays no part in matching the old row.
            mDb.delete(
                    "field_execution_by_teams",
                    "online_id" + " = ? ",
                    new String[]{values.getAsString("online_id")});
            if(!delete_status) {
                mDb.insert(
                        "field_execution_by_teams",
                        null,
                        values);
            }

            // Counted whether the entry was inserted or only deleted.
            mCurrentCount++;
            sendProgressUpdateBroadcast(mContext, mCurrentCount, mCurrentCount, MESSAGE);
            reader.endObject();
        }
        reader.endArray();
    }

    /**
     * Applies the user_group_tags array to field_execution_by_user_groups, storing user_group_id
     * and user_group_name next to the form columns, with the same delete-then-insert rule keyed by
     * online_id.
     */
    private void parseUserGroupTagsData(JsonReader reader) throws Exception
    {
        reader.beginArray();
        while (reader.hasNext())
        {
            if(!updatedLastSyncDateTime)
            {
                setSyncDate(mLastSyncDateTime);
                updatedLastSyncDateTime = true;
            }
            boolean delete_status = false;

            reader.beginObject();
            ContentValues values = new ContentValues();
            while (reader.hasNext())
            {
                String key = reader.nextName();
                // Skipping null values keeps nextString from throwing on a NULL token; the column
                // is then absent from the row.
                if (reader.peek() == JsonToken.NULL)
                {
                    reader.skipValue();
                    continue;
                }
                switch (key)
                {
                    case JSON_OBJECT_USER_GROUP_TAGS_FIELD_ID:
                        values.put("online_id", reader.nextString());
                        break;
                    case JSON_OBJECT_USER_GROUP_TAGS_FIELD_USER_GROUP_ID:
                        values.put("user_group_id", reader.nextString());
                        break;
                    case JSON_OBJECT_GLOBAL_FIELD_FORM_ID:
                        values.put("form_id", reader.nextString());
                        break;
                    case JSON_OBJECT_USER_GROUP_TAGS_FIELD_USER_GROUP_NAME:
                        values.put("user_group_name", reader.nextString());
                        break;
                    case "deleted_status":
                        // Only 1 drops the user group entry; other values keep it.
                        delete_status = reader.nextInt() == 1;
                        break;
                    case JSON_OBJECT_GLOBAL_FIELD_FORM_CODE:
                        values.put("form_code", reader.nextString());
                        break;
                    default:
                        reader.skipValue();
                        break;
                }
            }

            // Replaces any stored row with this online_id before the optional re-insert.
            mDb.delete(
                    "field_execution_by_user_groups",
                    "online_id" + " = ? ",
                    new String[]{values.getAsString("online_id")});

            if(!delete_status) {
                mDb.insert("field_execution_by_user_groups",
                        null,
                        values);
            }

            // Progress uses the same shared counter as the other arrays.
            mCurrentCount++;
            sendProgressUpdateBroadcast(mContext, mCurrentCount, mCurrentCount, MESSAGE);
            reader.endObject();
        }
        reader.endArray();
    }

    /**
     * Applies the array under the top-level "user" key to field_execution_by_users, storing
     * user_id and username next to the form columns, with the same delete-then-insert rule keyed
     * by online_id.
     */
    private void parseUserTagsData(JsonReader reader) throws Exception
    {
        reader.beginArray();
        while (reader.hasNext())
        {
            if(!updatedLastSyncDateTime)
            {
                setSyncDate(mLastSyncDateTime);
                updatedLastSyncDateTime = true;
            }
            // An entry without deleted_status is treated as kept and inserted.
            boolean delete_status = false;

            reader.beginObject();
            ContentValues values = new ContentValues();
            while (reader.hasNext())
            {
                String key = reader.nextName();
                if (reader.peek() == JsonToken.NULL)
                {
                    reader.skipValue();
                    continue;
                }
                switch (key)
                {
                    case JSON_OBJECT_USER_TAGS_FIELD_ID:
                        values.put("online_id", reader.nextString());
                        break;
                    case JSON_OBJECT_USER_TAGS_FIELD_USER_ID:
                        values.put("user_id", reader.nextString());
                        break;
                    case JSON_OBJECT_GLOBAL_FIELD_FORM_ID:
                        values.put("form_id", reader.nextString());
                        break;
                    case JSON_OBJECT_USER_TAGS_FIELD_USERNAME:
                        values.put("username", reader.nextString());
                        break;
                    case "deleted_status":
                        // Only 1 drops the user entry; other values keep it.
                        delete_status = reader.nextInt() == 1;
                        break;
                    case JSON_OBJECT_GLOBAL_FIELD_FORM_CODE:
                        values.put("form_code", reader.nextString());
                        break;
                    default:
                        reader.skipValue();
                        break;
                }
            }

            // Deletes by online_id, so a user entry sent twice ends up as a single row holding the
            // later values.
            mDb.delete(
                    "field_execution_by_users",
                    "online_id" + " = ? ",
                    new String[]{values.getAsString("online_id")});

            if(!delete_status) {
                mDb.insert("field_execution_by_users",
                        null,
                        values);
            }

            // Counted like the other arrays, so progress keeps rising from where the previous
            // array stopped.
            mCurrentCount++;
            sendProgressUpdateBroadcast(mContext, mCurrentCount, mCurrentCount, MESSAGE);
            reader.endObject();
        }
        reader.endArray();
    }

    /**
     * Same apply rule, for the by-product-groups table, but these entries are matched by form_id
     * and product_group_id.
     * No id field is read for them, so no online_id column is filled.
     */
    private void parseProductGroupTagsData(JsonReader reader) throws Exception
    {
        reader.beginArray();
        while (reader.hasNext())
        {
            // The sync date is saved here too if this is the first entry processed in the
            // response.
            if(!updatedLastSyncDateTime)
            {
                setSyncDate(mLastSyncDateTime);
                updatedLastSyncDateTime = true;
            }
            boolean delete_status = false;

            reader.beginObject();
            ContentValues values = new ContentValues();
            while (reader.hasNext())
            {
                String key = reader.nextName();
                if (reader.peek() == JsonToken.NULL)
                {
                    reader.skipValue();
                    continue;
                }
                switch (key)
                {
                    // product_group_id and form_id together form the match key for this table, so
                    // an entry missing either of them cannot match the old row it should replace.
                    case JSON_OBJECT_PRODUCT_GROUP_TAGS_FIELD_PRODUCT_GROUP_ID:
                        values.put("product_group_id", reader.nextString());
                        break;
                    case JSON_OBJECT_PRODUCT_GROUP_TAGS_FIELD_FORM_ID:
                        values.put("form_id", reader.nextString());
                        break;
                    case JSON_OBJECT_PRODUCT_GROUP_TAGS_FIELD_PRODUCT_GROUP_NAME:
                        values.put("product_group_name", reader.nextString());
                        break;
                    case "deleted_status":
                        // Only 1 drops the pair; any other value re-inserts it.
                        delete_status = reader.nextInt() == 1;
                        break;
                    case JSON_OBJECT_GLOBAL_FIELD_FORM_CODE:
                        values.put("form_code", reader.nextString());
                        break;
                    default:
                        reader.skipValue();
                        break;
                }
            }

            // This delete removes the row with the entry's form_id and product_group_id before the
            // entry's own row is inserted. It is keyed differently from the other tables.
            mDb.delete(
                    "field_execution_by_product_groups",
                    "form_id"  + " = ? AND " + "product_group_id" + " = ? ",
                    new String[]{values.getAsString("form_id"), values.getAsString("product_group_id")});

            // Example: two entries with form_id "3" and product_group_id "9" leave one row holding
            // the second entry's values; if the second has deleted_status 1, no row is left.
            if(!delete_status) {
                mDb.insert("field_execution_by_product_groups",
                        null,
                        values);
            }

            // Counted in the same running total as the other arrays.
            mCurrentCount++;
            sendProgressUpdateBroadcast(mContext, mCurrentCount, mCurrentCount, MESSAGE);
            reader.endObject();
        }
        reader.endArray();
    }
}
