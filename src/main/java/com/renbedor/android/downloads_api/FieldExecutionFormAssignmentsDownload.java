/*
 * Downloads field execution form assignments from the sync server and mirrors them into local
 * SQLite tables, one table per kind of tag (account classification, account, team, user group,
 * user, product group, account group). The constructor loads the stored last sync time and the
 * saved credentials and sets them as request parameters. When the response arrives,
 * onDownloadOrUploadComplete streams its top-level JSON object and hands each known array to a
 * parser that applies every record as a delete followed, unless the record is flagged deleted, by
 * an insert. All parsers share the last-sync value read from the response, a one-shot flag for
 * saving it, and a running record count used for progress broadcasts.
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
 * Plugs into the SyncDownload flow by supplying request parameters in the constructor and
 * overriding the response handler, the endpoint and the sync name.
 */
public class FieldExecutionFormAssignmentsDownload extends SyncDownload {
    /**
     * Text sent with every progress broadcast, whichever tag array is being processed.
     */
    private static final String MESSAGE = "Downloading Field execution form assignments";

    /**
     * Top-level keys of the response object; the switch in onDownloadOrUploadComplete compares
     * each key against these, and any key it does not list is skipped whole.
     */
    private static final String JSON_MAIN_OBJECT_ACCOUNT_CLASSIFICATION_TAGS = "acc_clasification_tags";
    private static final String JSON_MAIN_OBJECT_TEAM_TAGS = "team_tags";
    private static final String JSON_MAIN_OBJECT_LAST_SYNC = "last_sync";
    private static final String JSON_MAIN_OBJECT_ACCOUNT_TAGS = "acc_tags";
    private static final String JSON_MAIN_OBJECT_BRANCH_TAGS = "branch_tags";
    private static final String JSON_MAIN_OBJECT_USER_GROUP_TAGS = "user_group_tags";
    /**
     * The user tag array arrives under the bare key "user", not a "_tags" key like the others.
     */
    private static final String JSON_MAIN_OBJECT_USER_TAGS = "user";
    private static final String JSON_MAIN_OBJECT_PRODUCT_GROUP_TAGS = "product_group_tags";
    private static final String JSON_MAIN_OBJECT_ACCOUNT_GROUP_TAGS = "account_group_tags";

    /**
     * These two names serve both as JSON keys and as the local column names, so most parsers copy
     * form_id and form_code straight into columns of the same name.
     */
    private static final String JSON_OBJECT_GLOBAL_FIELD_FORM_ID = "form_id";
    private static final String JSON_OBJECT_GLOBAL_FIELD_FORM_CODE = "form_code";


    /**
     * Per-array JSON field keys; several share the same text (for example "id"), and some parsers
     * match the same keys by literal strings instead of these constants.
     */
    private static final String JSON_OBJECT_ACCOUNT_CLASSIFICATION_TAGS_FIELD_ID = "id";
    private static final String JSON_OBJECT_ACCOUNT_CLASSIFICATION_TAGS_FIELD_CLASSIFICATION_ID = "classification_id";
    private static final String JSON_OBJECT_ACCOUNT_CLASSIFICATION_TAGS_FIELD_CLASSIFICATION = "classification";

    private static final String JSON_OBJECT_TEAM_TAGS_FIELD_ID ="id" ;
    private static final String JSON_OBJECT_TEAM_TAGS_FIELD_TEAM_ID = "team_id";
    private static final String JSON_OBJECT_TEAM_TAGS_FIELD_TEAM_NAME = "team_name";

    private static final String JSON_OBJECT_ACCOUNT_TAGS_FIELD_ID = "id";
    /**
     * In account tag records the JSON "username" and "user_id" keys are stored as account_name and
     * account_id.
     */
    private static final String JSON_OBJECT_ACCOUNT_TAGS_FIELD_ACCOUNT_NAME = "username";
    private static final String JSON_OBJECT_ACCOUNT_TAGS_FIELD_ACCOUNT_ID = "user_id";

    private static final String JSON_OBJECT_BRANCH_TAGS_FIELD_ID = "id";
    private static final String JSON_OBJECT_BRANCH_TAGS_FIELD_BRANCH_NAME = "branch";
    private static final String JSON_OBJECT_BRANCH_TAGS_FIELD_BRANCH_ID = "branch_id";

    private static final String JSON_OBJECT_USER_GROUP_TAGS_FIELD_ID ="id" ;
    private static final String JSON_OBJECT_USER_GROUP_TAGS_FIELD_USER_GROUP_ID ="user_group_id" ;
    private static final String JSON_OBJECT_USER_GROUP_TAGS_FIELD_USER_GROUP_NAME ="user_group_name" ;

    private static final String JSON_OBJECT_USER_TAGS_FIELD_ID ="id" ;
    private static final String JSON_OBJECT_USER_TAGS_FIELD_USER_ID ="user_id" ;
    private static final String JSON_OBJECT_USER_TAGS_FIELD_USERNAME ="username" ;

    /**
     * Product group records carry no key that the parser maps to online_id; rows are matched on
     * form_id and product_group_id instead.
     */
    private static final String JSON_OBJECT_PRODUCT_GROUP_TAGS_FIELD_FORM_ID="form_id";
    private static final String JSON_OBJECT_PRODUCT_GROUP_TAGS_FIELD_FORM_CODE="form_code";
    private static final String JSON_OBJECT_PRODUCT_GROUP_TAGS_FIELD_PRODUCT_GROUP_ID="product_group_id";
    private static final String JSON_OBJECT_PRODUCT_GROUP_TAGS_FIELD_PRODUCT_GROUP_NAME="product_group_name";

    /**
     * The account group form_code key is not referenced by this constant; the parser matches the
     * literal "form_code" instead.
     */
    private static final String JSON_OBJECT_ACCOUNT_GROUP_TAGS_FIELD_ID ="id" ;
    private static final String JSON_OBJECT_ACCOUNT_GROUP_TAGS_FIELD_ACCOUNT_GROUP_CODE ="account_group_code" ;
    private static final String JSON_OBJECT_ACCOUNT_GROUP_TAGS_FIELD_ACCOUNT_GROUP_ID ="account_group_id" ;
    private static final String JSON_OBJECT_ACCOUNT_GROUP_TAGS_FIELD_ACCOUNT_GROUP_NAME ="account_group_name" ;
    private static final String JSON_OBJECT_ACCOUNT_GROUP_TAGS_FIELD_ACCOUNT_FORM_ID ="form_id" ;
    private static final String JSON_OBJECT_ACCOUNT_GROUP_TAGS_FIELD_ACCOUNT_FORM_CODE ="form_code" ;



    /**
     * Writable database from the RenbedorDatabase singleton, shared by every parser and also used
     * to end an open transaction when the download fails.
     */
    private SQLiteDatabase mDb;
    private Context mContext;
    private static final String PARAM_USERNAME = "username";
    private static final String PARAM_PASSWORD = "password";
    private static final String PARAM_COMPANY_ID = "company_id";
    private static final String PARAM_LAST_SYNC = "last_sync";
    /**
     * Sync timestamp read from the response's last_sync key; it stays null until that key has been
     * parsed.
     */
    private String mLastSyncDateTime;
    /**
     * Running count of records applied across all tag arrays in one response; it is never reset,
     * so it keeps growing from one array to the next.
     */
    private int mCurrentCount = 0;
    /**
     * Makes sure the response's sync time is saved only once per instance, at the first record of
     * whichever array comes first.
     */
    private boolean updatedLastSyncDateTime = false;

    /**
     * Prepares the request before the download runs: the stored last sync time goes both into the
     * sync date and into the last_sync parameter, so the server can return only changes made since
     * then.
     */
    public FieldExecutionFormAssignmentsDownload(Context context) {
        mContext = context;
        // One writable handle is opened up front and reused for every delete and insert during
        // parsing.
        mDb = RenbedorDatabase.getInstance(mContext).getWritableDatabase();
        String lastSyncDate = getLastSyncTime(mContext);
        // Starts from the stored sync time; it is replaced by the server's value only once a
        // record is actually received.
        setSyncDate(lastSyncDate);

        // Username and password are stored encrypted in the "renbedor" preferences and are
        // decrypted here with AesHelper before being sent; the company id is stored and sent as
        // is.
        SharedPreferences preferences = mContext.getSharedPreferences("renbedor", Context.MODE_PRIVATE);
        setParam(PARAM_USERNAME, AesHelper.decrypt(preferences.getString(PARAM_USERNAME, null)));
        setParam(PARAM_PASSWORD, AesHelper.decrypt(preferences.getString(PARAM_PASSWORD, null)));
        setParam(PARAM_COMPANY_ID, preferences.getString(PARAM_COMPANY_ID, null));
        setParam(PARAM_LAST_SYNC, lastSyncDate);
    }

    /**
     * Parses the server's JSON response and writes its records to the local tables, returning true
     * when the whole object was read without an exception and false when the stream is null or any
     * read, parse or database step throws. Each top-level key is matched once; for a response like
     * {"last_sync":"...","team_tags":[...]} it saves the timestamp, then the team parser consumes
     * the array. Because parsers write rows as they go, records applied before a failure stay in
     * the tables.
     */
    @Override
    public boolean onDownloadOrUploadComplete(InputStream inputStream) {
        // A null stream means nothing was received, so the else branch reports failure without
        // parsing.
        if (inputStream != null) {
            try {
                // The response body is decoded as UTF-8 and read token by token, so the full
                // payload is never held in memory at once.
                JsonReader jsonReader = new JsonReader(new InputStreamReader(inputStream, "UTF-8"));
                jsonReader.beginObject();
                while (jsonReader.hasNext()) {
                    String jsonMainObjectName = jsonReader.nextName();
                    // A top-level key whose value is JSON null is consumed here; otherwise a
                    // parser would call beginArray or nextString on a null token and throw.
                    if (jsonReader.peek() == JsonToken.NULL) {
                        jsonReader.skipValue(); //avoid some null exception
                    }else {
                        switch (jsonMainObjectName) {

                            // This value is only stored here; the parsers save it as the new sync
                            // time when their first record arrives, so it takes effect only if
                            // this key comes before the first non-empty tag array.
                            case JSON_MAIN_OBJECT_LAST_SYNC:
                                mLastSyncDateTime = jsonReader.nextString();
                                break;
                            case JSON_MAIN_OBJECT_ACCOUNT_CLASSIFICATION_TAGS:
                                parseAccountClassificationTagsData(jsonReader);
                                break;
                            case JSON_MAIN_OBJECT_TEAM_TAGS:
                                parseTeamTagsData(jsonReader);
                                break;
                            case JSON_MAIN_OBJECT_ACCOUNT_TAGS:
                                parseAccountTagsData(jsonReader);
                                break;
                            case JSON_MAIN_OBJECT_USER_GROUP_TAGS:
                                parseUserGroupTagsData(jsonReader);
                                break;
                            case JSON_MAIN_OBJECT_USER_TAGS:
                                parseUserTagsData(jsonReader);
                                break;
                            case JSON_MAIN_OBJECT_PRODUCT_GROUP_TAGS:
                                parseProductGroupTagsData(jsonReader);
                                break;
                            case JSON_MAIN_OBJECT_ACCOUNT_GROUP_TAGS:
                                parseAccountGroupTagsData(jsonReader);
                                break;
                            // Unknown keys must be skipped, not ignored, or the reader would stay
                            // positioned on their value and the next nextName would throw.
                            default:
                                jsonReader.skipValue();
                                break;
                        }
                    }
                }
                // Confirms the whole top-level object was consumed; trailing or unbalanced content
                // raises an exception and reaches the failure branch.
                jsonReader.endObject();
                jsonReader.close();
                inputStream.close();
            } catch (Exception e) {
                // Any open transaction on the shared database is ended so it is not left pending
                // after a failed parse; the exception message is handed to setMessage and the
                // method returns false.
                if (mDb.inTransaction()) {
                    mDb.endTransaction();
                }
                setMessage(e.getMessage());
                e.printStackTrace();
                return false;
            }
            // Reached only when every key of the top-level object was processed without an
            // exception.
            return true;

        } else {
            // Same cleanup as the exception path, so an open transaction does not outlive a failed
            // download.
            if (mDb.inTransaction()) {
                mDb.endTransaction();
            }
            return false;
        }
    }

    /**
     * Applies the account classification array to field_execution_form_by_account_classifications;
     * JSON "id", "classification_id" and "classification" become online_id,
     * account_classification_id and account_classification_name, while form_id and form_code keep
     * their names. Every record is applied before the next one is read, so a failure midway leaves
     * earlier records written.
     */
    private void parseAccountClassificationTagsData(JsonReader jsonReader) throws Exception {
        jsonReader.beginArray();
        while (jsonReader.hasNext()) {
            //set last sync date time once the first record arrives
            if (!updatedLastSyncDateTime) {
                // Runs inside the loop, not before it, so an empty array does not change the sync
                // time; if last_sync was not parsed yet, mLastSyncDateTime is still null at this
                // point.
                setSyncDate(mLastSyncDateTime);
                updatedLastSyncDateTime = true;
            }

            jsonReader.beginObject();
            // A fresh ContentValues for each record, so columns from one record never carry over
            // into the next.
            ContentValues contentValues = new ContentValues();

            // A record without a deleted_status key counts as live and is written.
            boolean isDeleted = false;

            while (jsonReader.hasNext()) {
                String fieldName = jsonReader.nextName();
                // nextString would throw on a JSON null, so null fields are skipped and their
                // column is simply left out of the row.
                if (jsonReader.peek() == JsonToken.NULL) {
                    jsonReader.skipValue(); //avoid some null exception
                }else {

                    switch (fieldName) {
                        // JsonReader.nextString also accepts a numeric token and returns it as
                        // text, so ids sent as numbers are stored as strings.
                        case "id":
                            contentValues.put("online_id", jsonReader.nextString());
                            break;
                        case "classification_id":
                            contentValues.put("account_classification_id", jsonReader.nextString());
                            break;
                        case "classification":
                            contentValues.put("account_classification_name", jsonReader.nextString());
                            break;
                        case "form_id":
                            contentValues.put(JSON_OBJECT_GLOBAL_FIELD_FORM_ID, jsonReader.nextString());
                            break;
                        case "form_code":
                            contentValues.put(JSON_OBJECT_GLOBAL_FIELD_FORM_CODE, jsonReader.nextString());
                            break;
                        case "deleted_status":
                            // Only the value 1 marks a deletion; 0 or any other number keeps the
                            // record. A non-numeric value makes nextInt throw and aborts the whole
                            // download.
                            int deletedStatus = jsonReader.nextInt();
                            if (deletedStatus == 1) {
                                isDeleted = true;
                            } else {
                                isDeleted = false;
                            }
                            break;
                        default:
                            jsonReader.skipValue();
                            break;
                    }

                }

            }

            //delete or insert
            mDb.delete("field_execution_form_by_account_classifications", "online_id = ? ", new String[]{contentValues.getAsString("online_id")});
            // The delete runs for every record, so a live record replaces any row with the same
            // online_id and a deleted one just removes it. For example, id 7 with deleted_status 0
            // removes the old row 7 and inserts the new one; with deleted_status 1 only the
            // removal happens.
            if (!isDeleted) {
                mDb.insert("field_execution_form_by_account_classifications", null, contentValues);
            }

            //show broadcast progress
            mCurrentCount++;
            // The running count is passed as both progress and total, so after the third record
            // across all arrays the broadcast carries 3 and 3.
            sendProgressUpdateBroadcast(mContext, mCurrentCount, mCurrentCount, MESSAGE);

            // Closing the record only after the database work means an exception in the delete or
            // insert leaves the reader mid-object and the whole download fails.
            jsonReader.endObject();

        }
        // Leaves the reader on the next top-level key so the dispatch loop can continue.
        jsonReader.endArray();
    }

    /**
     * Applies the account tag array to field_execution_by_accounts with the same per-record
     * delete-then-insert on online_id as the other tag parsers.
     */
    private void parseAccountTagsData(JsonReader jsonReader) throws Exception {
        jsonReader.beginArray();
        while (jsonReader.hasNext()) {
            //set last sync date time once the first record arrives
            if (!updatedLastSyncDateTime) {
                setSyncDate(mLastSyncDateTime);
                updatedLastSyncDateTime = true;
            }

            jsonReader.beginObject();
            ContentValues contentValues = new ContentValues();

            boolean isDeleted = false;

            while (jsonReader.hasNext()) {
                String fieldName = jsonReader.nextName();
                if (jsonReader.peek() == JsonToken.NULL) {
                    jsonReader.skipValue(); //avoid some null exception
                }
                else {
                    switch (fieldName) {
                        case JSON_OBJECT_ACCOUNT_TAGS_FIELD_ID:
                            contentValues.put("online_id", jsonReader.nextString());
                            break;
                        case "form_code":
                            contentValues.put(JSON_OBJECT_GLOBAL_FIELD_FORM_CODE, jsonReader.nextString());
                            break;
                        case JSON_OBJECT_ACCOUNT_TAGS_FIELD_ACCOUNT_ID:
                            // The JSON user_id and username of an account tag become the
                            // account_id and account_name columns.
                            contentValues.put("account_id", jsonReader.nextString());
                            break;
                        case JSON_OBJECT_ACCOUNT_TAGS_FIELD_ACCOUNT_NAME:
                            contentValues.put("account_name", jsonReader.nextString());
                            break;
                        case "form_id":
                            contentValues.put(JSON_OBJECT_GLOBAL_FIELD_FORM_ID, jsonReader.nextString());
                            break;
                        case "deleted_status":
                            int deletedStatus = jsonReader.nextInt();
                            if (deletedStatus == 1) {
                                isDeleted = true;
                            } else {
                                isDeleted = false;
                            }
                            break;
                        default:
                            jsonReader.skipValue();
                            break;
                    }
                }
            }

            //delete or insert
            mDb.delete("field_execution_by_accounts", "online_id = ? ", new String[]{contentValues.getAsString("online_id")});
            // A live record replaces the row with its online_id; a record with deleted_status 1
            // only removes it.
            if (!isDeleted) {
                mDb.insert("field_execution_by_accounts", null, contentValues);
            }

            //show broadcast progress
            mCurrentCount++;
            sendProgressUpdateBroadcast(mContext, mCurrentCount, mCurrentCount, MESSAGE);

            jsonReader.endObject();
        }
        jsonReader.endArray();
    }

    /**
     * Applies a branch tag array to field_execution_by_branches, mapping "branch_id" and "branch"
     * to branch_id and branch_name; the dispatch switch in onDownloadOrUploadComplete has no case
     * that calls it.
     */
    private void parseBranchTagsData(JsonReader jsonReader) throws Exception {
        jsonReader.beginArray();
        while (jsonReader.hasNext()) {
            //set last sync date time once the first record arrives
            if (!updatedLastSyncDateTime) {
                setSyncDate(mLastSyncDateTime);
                updatedLastSyncDateTime = true;
            }

            jsonReader.beginObject();
            ContentValues contentValues = new ContentValues();

            boolean isDeleted = false;

            while (jsonReader.hasNext()) {
                String fieldName = jsonReader.nextName();
                if (jsonReader.peek() == JsonToken.NULL) {
                    jsonReader.skipValue(); //avoid some null exception
                }
                else {
                    switch (fieldName) {
                        // The record's JSON "id" becomes online_id, the column used to find the
                        // row to replace or remove.
                        case JSON_OBJECT_BRANCH_TAGS_FIELD_ID:
                            contentValues.put("online_id", jsonReader.nextString());
                            break;
                        case "form_code":
                            contentValues.put(JSON_OBJECT_GLOBAL_FIELD_FORM_CODE, jsonReader.nextString());
                            break;
                        case JSON_OBJECT_BRANCH_TAGS_FIELD_BRANCH_ID:
                            contentValues.put("branch_id", jsonReader.nextString());
                            break;
                        case JSON_OBJECT_BRANCH_TAGS_FIELD_BRANCH_NAME:
                            contentValues.put("branch_name", jsonReader.nextString());
                            break;
                        case "form_id":
                            contentValues.put(JSON_OBJECT_GLOBAL_FIELD_FORM_ID, jsonReader.nextString());
                            break;
                        case "deleted_status":
                            int deletedStatus = jsonReader.nextInt();
                            if (deletedStatus == 1) {
                                isDeleted = true;
                            } else {
                                isDeleted = false;
                            }
                            break;
                        default:
                            jsonReader.skipValue();
                            break;
                    }
                }

            }

            //delete or insert
            mDb.delete("field_execution_by_branches", "online_id = ? ", new String[]{contentValues.getAsString("online_id")});
            // Replace-or-remove keyed on online_id, as in the other tag tables.
            if (!isDeleted) {
                mDb.insert("field_execution_by_branches", null, contentValues);
            }

            //show broadcast progress
            mCurrentCount++;
            sendProgressUpdateBroadcast(mContext, mCurrentCount, mCurrentCount, MESSAGE);

            jsonReader.endObject();
        }
        jsonReader.endArray();
    }

    /**
     * Applies the team tag array to field_execution_by_teams, copying team_id and team_name under
     * their own names and storing the JSON "id" as online_id.
     */
    private void parseTeamTagsData(JsonReader jsonReader) throws Exception {
        jsonReader.beginArray();
        while (jsonReader.hasNext()) {
            //set last sync date time once the first record arrives
            if (!updatedLastSyncDateTime) {
                setSyncDate(mLastSyncDateTime);
                updatedLastSyncDateTime = true;
            }

            jsonReader.beginObject();
            ContentValues contentValues = new ContentValues();

            boolean isDeleted = false;

            while (jsonReader.hasNext()) {
                String fieldName = jsonReader.nextName();
                if (jsonReader.peek() == JsonToken.NULL) {
                    jsonReader.skipValue(); //avoid some null exception
                }
                else {
                    switch (fieldName) {
                        case JSON_OBJECT_TEAM_TAGS_FIELD_ID:
                            contentValues.put("online_id", jsonReader.nextString());
                            break;
                        case "form_code":
                            contentValues.put(JSON_OBJECT_GLOBAL_FIELD_FORM_CODE, jsonReader.nextString());
                            break;
                        case JSON_OBJECT_TEAM_TAGS_FIELD_TEAM_ID:
                            contentValues.put("team_id", jsonReader.nextString());
                            break;
                        case JSON_OBJECT_TEAM_TAGS_FIELD_TEAM_NAME:
                            contentValues.put("team_name", jsonReader.nextString());
                            break;
                        case "form_id":
                            contentValues.put(JSON_OBJECT_GLOBAL_FIELD_FORM_ID, jsonReader.nextString());
                            break;
                        case "deleted_status":
                            int deletedStatus = jsonReader.nextInt();
                            if (deletedStatus == 1) {
                                isDeleted = true;
                            } else {
                                isDeleted = false;
                            }
                            break;
                        default:
                            jsonReader.skipValue();
                            break;
                    }
                }

            }

            //delete or insert
            mDb.delete("field_execution_by_teams", "online_id = ? ", new String[]{contentValues.getAsString("online_id")});
            // A live team record replaces the row with the same online_id; a deleted one only
            // removes it.
            if (!isDeleted) {
                mDb.insert("field_execution_by_teams", null, contentValues);
            }

            //show broadcast progress
            mCurrentCount++;
            sendProgressUpdateBroadcast(mContext, mCurrentCount, mCurrentCount, MESSAGE);

            jsonReader.endObject();
        }
        jsonReader.endArray();
    }

    /**
     * Applies the user group tag array to field_execution_by_user_groups with the same null
     * skipping, deleted flag and progress counting as the other parsers.
     */
    private void parseUserGroupTagsData(JsonReader jsonReader) throws Exception {
        jsonReader.beginArray();
        while (jsonReader.hasNext()) {
            //set last sync date time once the first record arrives
            if (!updatedLastSyncDateTime) {
                setSyncDate(mLastSyncDateTime);
                updatedLastSyncDateTime = true;
            }

            jsonReader.beginObject();
            ContentValues contentValues = new ContentValues();

            boolean isDeleted = false;

            while (jsonReader.hasNext()) {
                String fieldName = jsonReader.nextName();
                if (jsonReader.peek() == JsonToken.NULL) {
                    jsonReader.skipValue(); //avoid some null exception
                }
                else {
                    switch (fieldName) {
                        case JSON_OBJECT_USER_GROUP_TAGS_FIELD_ID:
                            contentValues.put("online_id", jsonReader.nextString());
                            break;
                        case "form_code":
                            contentValues.put(JSON_OBJECT_GLOBAL_FIELD_FORM_CODE, jsonReader.nextString());
                            break;
                        case JSON_OBJECT_USER_GROUP_TAGS_FIELD_USER_GROUP_ID:
                            contentValues.put("user_group_id", jsonReader.nextString());
                            break;
                        case JSON_OBJECT_USER_GROUP_TAGS_FIELD_USER_GROUP_NAME:
                            contentValues.put("user_group_name", jsonReader.nextString());
                            break;
                        case "form_id":
                            contentValues.put(JSON_OBJECT_GLOBAL_FIELD_FORM_ID, jsonReader.nextString());
                            break;
                        case "deleted_status":
                            int deletedStatus = jsonReader.nextInt();
                            if (deletedStatus == 1) {
                                isDeleted = true;
                            } else {
                                isDeleted = false;
                            }
                            break;
                        default:
                            jsonReader.skipValue();
                            break;
                    }
                }

            }

            //delete or insert
            mDb.delete("field_execution_by_user_groups", "online_id = ? ", new String[]{contentValues.getAsString("online_id")});
            // Rows are keyed on online_id; deleted_status 1 leaves the row removed and nothing
            // inserted.
            if (!isDeleted) {
                mDb.insert("field_execution_by_user_groups", null, contentValues);
            }

            //show broadcast progress
            mCurrentCount++;
            sendProgressUpdateBroadcast(mContext, mCurrentCount, mCurrentCount, MESSAGE);

            jsonReader.endObject();
        }
        jsonReader.endArray();
    }

    /**
     * Applies the array sent under the "user" key to field_execution_by_users, keeping user_id and
     * username under their own names.
     */
    private void parseUserTagsData(JsonReader jsonReader) throws Exception {
        jsonReader.beginArray();
        while (jsonReader.hasNext()) {
            //set last sync date time once the first record arrives
            if (!updatedLastSyncDateTime) {
                setSyncDate(mLastSyncDateTime);
                updatedLastSyncDateTime = true;
            }

            jsonReader.beginObject();
            ContentValues contentValues = new ContentValues();

            boolean isDeleted = false;

            while (jsonReader.hasNext()) {
                String fieldName = jsonReader.nextName();
                if (jsonReader.peek() == JsonToken.NULL) {
                    jsonReader.skipValue(); //avoid some null exception
                }
                else {
                    switch (fieldName) {
                        // The JSON "id" becomes online_id, the column used to find the row to
                        // replace or remove.
                        case JSON_OBJECT_USER_TAGS_FIELD_ID:
                            contentValues.put("online_id", jsonReader.nextString());
                            break;
                        case "form_code":
                            contentValues.put(JSON_OBJECT_GLOBAL_FIELD_FORM_CODE, jsonReader.nextString());
                            break;
                        case JSON_OBJECT_USER_TAGS_FIELD_USER_ID:
                            contentValues.put("user_id", jsonReader.nextString());
                            break;
                        case JSON_OBJECT_USER_TAGS_FIELD_USERNAME:
                            contentValues.put("username", jsonReader.nextString());
                            break;
                        case "form_id":
                            contentValues.put(JSON_OBJECT_GLOBAL_FIELD_FORM_ID, jsonReader.nextString());
                            break;
                        case "deleted_status":
                            int deletedStatus = jsonReader.nextInt();
                            if (deletedStatus == 1) {
                                isDeleted = true;
                            } else {
                                isDeleted = false;
                            }
                            break;
                        default:
                            jsonReader.skipValue();
                            break;
                    }
                }

            }

            //delete or insert
            mDb.delete("field_execution_by_users", "online_id = ? ", new String[]{contentValues.getAsString("online_id")});
            // A live user record replaces its online_id row; a deleted one only removes it.
            if (!isDeleted) {
                mDb.insert("field_execution_by_users", null, contentValues);
            }

            //show broadcast progress
            mCurrentCount++;
            sendProgressUpdateBroadcast(mContext, mCurrentCount, mCurrentCount, MESSAGE);

            jsonReader.endObject();
        }
        jsonReader.endArray();
    }

    /**
     * Applies the product group tag array to field_execution_by_product_groups; unlike the other
     * parsers it stores no online_id, so any JSON "id" field falls to the default branch and is
     * skipped.
     */
    private void parseProductGroupTagsData(JsonReader jsonReader) throws Exception {
        jsonReader.beginArray();
        while (jsonReader.hasNext()) {
            //set last sync date time once the first record arrives
            if (!updatedLastSyncDateTime) {
                setSyncDate(mLastSyncDateTime);
                updatedLastSyncDateTime = true;
            }

            jsonReader.beginObject();
            ContentValues contentValues = new ContentValues();

            boolean isDeleted = false;

            while (jsonReader.hasNext()) {
                String fieldName = jsonReader.nextName();
                if (jsonReader.peek() == JsonToken.NULL) {
                    jsonReader.skipValue(); //avoid some null exception
                }
                else {
                    switch (fieldName) {
                        // form_code and form_id go into columns of the same name; together with
                        // product_group_id, form_id picks the row to replace or remove.
                        case JSON_OBJECT_PRODUCT_GROUP_TAGS_FIELD_FORM_CODE:
                            contentValues.put("form_code", jsonReader.nextString());
                            break;
                        case JSON_OBJECT_PRODUCT_GROUP_TAGS_FIELD_FORM_ID:
                            contentValues.put("form_id", jsonReader.nextString());
                            break;
                        case JSON_OBJECT_PRODUCT_GROUP_TAGS_FIELD_PRODUCT_GROUP_ID:
                            contentValues.put("product_group_id", jsonReader.nextString());
                            break;
                        case JSON_OBJECT_PRODUCT_GROUP_TAGS_FIELD_PRODUCT_GROUP_NAME:
                            contentValues.put("product_group_name", jsonReader.nextString());
                            break;
                        case "deleted_status":
                            int deletedStatus = jsonReader.nextInt();
                            if (deletedStatus == 1) {
                                isDeleted = true;
                            } else {
                                isDeleted = false;
                            }
                            break;
                        default:
                            jsonReader.skipValue();
                            break;
                    }
                }

            }

            //delete or insert
            mDb.delete("field_execution_by_product_groups", "form_id = ? AND product_group_id = ? ", new String[]{contentValues.getAsString("form_id"), contentValues.getAsString("product_group_id")});
            // This table is matched on form_id and product_group_id, not online_id. Each record
            // replaces only its own row, so several product groups for one form are all kept.
            if (!isDeleted) {
                // Inserted only when deleted_status was not 1; with 1, the delete above has
                // already removed the matching form and product group pair.
                mDb.insert("field_execution_by_product_groups", null, contentValues);
            }

            //show broadcast progress
            mCurrentCount++;
            sendProgressUpdateBroadcast(mContext, mCurrentCount, mCurrentCount, MESSAGE);

            jsonReader.endObject();
        }
        jsonReader.endArray();
    }



    /**
     * Applies the account group tag array to field_execution_by_account_group, copying the group
     * code, id and name and the form id and code, and storing the JSON "id" as online_id.
     */
    private void parseAccountGroupTagsData(JsonReader jsonReader) throws Exception {
        jsonReader.beginArray();
        while (jsonReader.hasNext()) {
            //set last sync date time once the first record arrives
            if (!updatedLastSyncDateTime) {
                setSyncDate(mLastSyncDateTime);
                updatedLastSyncDateTime = true;
            }

            jsonReader.beginObject();
            ContentValues contentValues = new ContentValues();

            boolean isDeleted = false;

            while (jsonReader.hasNext()) {
                String fieldName = jsonReader.nextName();
                if (jsonReader.peek() == JsonToken.NULL) {
                    jsonReader.skipValue(); //avoid some null exception
                }
                else {
                    switch (fieldName) {
                        case JSON_OBJECT_ACCOUNT_GROUP_TAGS_FIELD_ID:
                            contentValues.put("online_id", jsonReader.nextString());
                            break;
                        // form_code is matched by its literal key here while form_id is matched
                        // through a constant; both hold the same text as their column names.
                        case "form_code":
                            contentValues.put(JSON_OBJECT_GLOBAL_FIELD_FORM_CODE, jsonReader.nextString());
                            break;
                        case JSON_OBJECT_ACCOUNT_GROUP_TAGS_FIELD_ACCOUNT_GROUP_CODE:
                            contentValues.put("account_group_code", jsonReader.nextString());
                            break;
                        case JSON_OBJECT_ACCOUNT_GROUP_TAGS_FIELD_ACCOUNT_GROUP_ID:
                            contentValues.put("account_group_id", jsonReader.nextString());
                            break;
                        case JSON_OBJECT_ACCOUNT_GROUP_TAGS_FIELD_ACCOUNT_GROUP_NAME:
                            contentValues.put("account_group_name", jsonReader.nextString());
                            break;
                        case JSON_OBJECT_ACCOUNT_GROUP_TAGS_FIELD_ACCOUNT_FORM_ID:
                            contentValues.put("form_id", jsonReader.nextString());
                            break;
                        case "deleted_status":
                            int deletedStatus = jsonReader.nextInt();
                            if (deletedStatus == 1) {
                                isDeleted = true;
                            } else {
                                isDeleted = false;
                            }
                            break;
                        default:
                            jsonReader.skipValue();
                            break;
                    }
                }

            }

            //delete or insert
            mDb.delete("field_execution_by_account_group", "online_id = ? ", new String[]{contentValues.getAsString("online_id")});
            // Replace-or-remove keyed on online_id; a deleted record only removes the row.
            if (!isDeleted) {
                mDb.insert("field_execution_by_account_group", null, contentValues);
            }

            //show broadcast progress
            mCurrentCount++;
            sendProgressUpdateBroadcast(mContext, mCurrentCount, mCurrentCount, MESSAGE);

            jsonReader.endObject();
        }
        jsonReader.endArray();
    }

    /**
     * Fixed endpoint that the SyncDownload base class is given for this download; the
     * constructor's parameters are sent with the request.
     */
    @Override
    public String getUrl() {
        return "https://api.sync-host.example/api/DownloadFieldExecutionFieldAssignments/download4";
    }

    /**
     * Names this download by the FIELD_EXECUTION_FORM_ASSIGNMENTS sync type's string form, which
     * the base class can use wherever it needs to tell this sync apart from the others.
     */
    @Override
    public String getName() {
        return SyncDataType.FIELD_EXECUTION_FORM_ASSIGNMENTS.toString();
    }
}
