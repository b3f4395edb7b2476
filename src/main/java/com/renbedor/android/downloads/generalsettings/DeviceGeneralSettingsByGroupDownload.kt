/*
 * Mirrors the server's general settings for the signed-in user's group into the general_settings
 * table. The constructor reads credentials, company and group from the "renbedor" preferences and
 * registers them as request parameters, together with the stored last sync time.
 * onDownloadOrUploadComplete then takes the response stream, deletes rows of other groups and
 * upserts every object of the general_setting array. The delete and all inserts run in one
 * transaction, so they either commit together or are rolled back together.
 */
package com.renbedor.android.downloads.generalsettings

import android.content.Context
import android.content.SharedPreferences
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteStatement
import android.util.JsonReader
import android.util.JsonToken
import com.renbedor.android.main.RenbedorDatabase
import com.renbedor.android.main.SyncDataType
import com.renbedor.android.util.AesHelper
import com.renbedor.android.util.SyncDownload
import java.io.InputStream
import java.io.InputStreamReader

/**
 * Download of device general settings by user group from the web server
 */
class DeviceGeneralSettingsByGroupDownload(val context: Context) : SyncDownload()
{
    /**
     * Writable handle shared by the delete and the compiled insert, which both run on it inside
     * the same transaction.
     */
    private val mDatabase  : SQLiteDatabase  = RenbedorDatabase.getInstance(context).writableDatabase
    private val mPrefs     : SharedPreferences? = context.getSharedPreferences("renbedor", Context.MODE_PRIVATE)

    private val JSON_GENERAL_SETTINGS  : String  = "general_setting"
    private val JSON_ID                : String  = "id"
    private val JSON_GROUP_ID          : String  = "group_id"
    private val JSON_SETTINGS          : String  = "setting"
    private val JSON_VALUE             : String  = "value"

    private val PARAM_USER_GROUP_ID    : String = "user_group_id"

    init
    {
        // The same stored time is passed to setSyncDate and also sent as last_download_date_time.
        val lastSyncDate = getLastSyncTime(context)

        setSyncDate(lastSyncDate)

        setParam("username"                                            , AesHelper.decrypt(mPrefs?.getString("username", null)))
        setParam("password"                                            , AesHelper.decrypt(mPrefs?.getString("password", null)))
        setParam("company_id"                                          , mPrefs?.getString("company_id"  , null))
        setParam("last_download_date_time"                             , lastSyncDate)
        // A missing user_group_id preference is sent as "-1".
        setParam(PARAM_USER_GROUP_ID                                   , mPrefs?.getInt("user_group_id", -1).toString())
    }

    override fun getUrl(): String
    {
        return "https://api.backend.example/api/DownloadDeviceGeneralSetting/download_old/"
    }

    /**
     * Gets the name of the sync data type
     */
    override fun getName(): String
    {
        return SyncDataType.DEVICE_GENERAL_SETTINGS_BY_GROUP.toString()
    }

    /**
     * Client's interface where the JSON data will be passed upon receiving from server
     */
    override fun onDownloadOrUploadComplete(inputStream: InputStream?): Boolean
    {
        // With no stream nothing is parsed. Any open transaction is ended without being marked
        // successful, which rolls it back, and false is returned.
        if (inputStream == null)
        {
            if (mDatabase.inTransaction())
            {
                mDatabase.endTransaction()
            }
            return false
        }
        else
        {
            var compiledStatement: SQLiteStatement? = null
            try
            {
                // The group is read again at parse time, so the delete uses the group stored in
                // preferences at that moment.
                val preferenceGroupId = mPrefs?.getInt("user_group_id", -1).toString()

                // Remove settings that belong neither to the common group (0) nor to the current user's group
                val ID = "0"
                // The delete runs after beginTransaction, so a parse failure rolls it back and the
                // old settings survive. Example: with group 5 stored, rows with group_id 0 or 5
                // are kept and rows of group 7 are removed. With no stored group the key is -1, so
                // only group 0 rows stay.
                mDatabase.beginTransaction()
                mDatabase.delete("general_settings", "group_id != ? AND group_id != ? ", arrayOf(ID, preferenceGroupId))

                val jsonReader = JsonReader(InputStreamReader(inputStream, "UTF-8"))

                // The response must be a JSON object. Only its general_setting member is read;
                // every other member is skipped whole.
                jsonReader.beginObject()
                while (jsonReader.hasNext())
                {
                    val nodeName = jsonReader.nextName()

                    if (nodeName.equals(JSON_GENERAL_SETTINGS, ignoreCase = true))
                    {
                        // One compiled statement serves every array element. It is also kept in
                        // compiledStatement so the finally block can close it if parsing throws
                        // midway.
                        val statement = mDatabase.compileStatement(getInsertQuery())
                        compiledStatement = statement
                        jsonReader.beginArray()

                        var colName: String
                        while (jsonReader.hasNext())
                        {
                            jsonReader.beginObject()
                            // Clearing bindings for each element means a field that is absent or
                            // null in this object is inserted as SQL NULL rather than inheriting
                            // the previous element's value.
                            statement.clearBindings()

                            while (jsonReader.hasNext())
                            {
                                colName = jsonReader.nextName()

                                if (jsonReader.peek() === JsonToken.NULL)
                                {
                                    jsonReader.skipValue()
                                    continue //Skip any field which has a null value
                                }

                                // Columns are bound by position in getInsertQuery: 1 online_id, 2
                                // group_id, 3 settings, 4 value. value is read with nextInt, so a
                                // value it cannot parse throws and the whole batch rolls back.
                                if (colName == JSON_ID)
                                {
                                    statement.bindLong(1, jsonReader.nextInt().toLong())
                                }
                                else if (colName == JSON_GROUP_ID)
                                {
                                    statement.bindLong(2, jsonReader.nextInt().toLong())
                                }
                                else if (colName == JSON_SETTINGS)
                                {
                                    statement.bindString(3, jsonReader.nextString())
                                }
                                else if (colName == JSON_VALUE)
                                {
                                    statement.bindLong(4, jsonReader.nextInt().toLong())
                                }
                                else
                                {
                                    jsonReader.skipValue() //Skipping fields that we don't want to insert into database
                                }
                            }
                            // Executed once per array element, after all its fields are bound, so
                            // the order of fields inside an object does not matter.
                            statement.execute()
                            jsonReader.endObject()
                        }
                        jsonReader.endArray()
                        statement.close()
                        // Cleared after the explicit close so the finally block does not close the
                        // statement a second time.
                        compiledStatement = null
                    }
                    else
                    {
                        jsonReader.skipValue()
                    }
                }
                jsonReader.endObject()
                // Only reached after the whole document has parsed, so the delete and all inserts
                // commit together.
                mDatabase.setTransactionSuccessful()
                mDatabase.endTransaction()
                return true
            }
            catch (e: Exception)
            {
                // Ends the transaction without marking it successful, undoing the delete and any
                // inserts. The exception text is handed to setMessage.
                if (mDatabase.inTransaction())
                {
                    mDatabase.endTransaction()
                }
                setMessage(e.message)
                e.printStackTrace()
            }
            finally
            {
                compiledStatement?.close()
            }

        }

        return false
    }

    /**
     * Query used for inserting into database
     */
    private fun getInsertQuery(): String
    {
        // INSERT OR REPLACE overwrites an existing row when the new one conflicts with a
        // uniqueness constraint on general_settings, so a repeated download updates rows instead
        // of failing.
        return "INSERT OR REPLACE INTO general_settings (online_id,group_id,settings,value) " + " VALUES (?,?,?,?)"
    }
}
