/*
 * Mirrors branch classifications from the server into branch_classifications across one or more
 * pages. The constructor registers credentials, company and last sync time as request parameters
 * and compiles an upsert statement. The first page opens a transaction. Each response's header
 * fields set paging, totals and the server date, and parseData inserts or deletes one row per
 * object. More pages are requested through startDownloadOrUpload until the reported page reaches
 * total_page, and then the transaction commits. Error flags, missing streams and exceptions end it
 * uncommitted, and each finishing path closes the statement.
 */
package com.renbedor.android.downloads_api

import android.content.Context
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

class BranchClassificationsDownload(
        val context: Context
) : SyncDownload()
{
    private val mDatabase: SQLiteDatabase = RenbedorDatabase.getInstance(context).writableDatabase

    /**
     * Taken from current_server_date and passed to setSyncDate on the first record; it stays null
     * if the date arrives after the data array.
     */
    private var mLastSyncDateTime: String? = null
    private var updatedLastSyncDateTime: Boolean = false

    private val JSON_TOTAL_PAGE = "total_page"
    private val JSON_DATA_COUNT = "data_count"
    private val JSON_CURRENT_PAGE = "current_page"
    private val JSON_CURRENT_SERVER_DATE = "current_server_date"
    private val JSON_BRANCH_CLASSIFICATION = "branch_classification"
    private val JSON_HAS_ERROR = "has_error"

    private val JSON_ONLINE_ID = "id"
    private val JSON_CLASSIFICATION_CODE = "classification_code"
    private val JSON_CLASSIFICATION_NAME = "classification_name"
    private val JSON_DELETED = "deleted"

    private var mCurrentPage = 1
    private var mPageCount = 0
    private var mDataCount = 0
    private var mTotalDataCount = 0

    /**
     * Shared by every page. Bindings are cleared after each object, so each insert sees only its
     * own fields.
     */
    private val mStatement: SQLiteStatement

    init
    {
        val lastSyncDate = getLastSyncTime(context)

        setSyncDate(lastSyncDate)

        val preferences = context.getSharedPreferences("renbedor", Context.MODE_PRIVATE)

        setParam("username", AesHelper.decrypt(preferences.getString("username", null)))
        setParam("password", AesHelper.decrypt(preferences.getString("password", null)))
        setParam("company_id", preferences.getString("company_id", null))
        setParam("last_download_date_time", lastSyncDate)

        val INSERT_QUERY = "INSERT OR REPLACE INTO branch_classifications (online_id,classification_code,classification_name) VALUES (?,?,?)"

        mStatement = mDatabase.compileStatement(INSERT_QUERY)
    }

    override fun getUrl(): String
    {
        return "https://api.backend.example/api/DownloadBranchClassification/download"
    }

    override fun getName(): String
    {
        return SyncDataType.BRANCH_CLASSIFICATIONS.toString()
    }


    override fun onDownloadOrUploadComplete(inputStream: InputStream?): Boolean
    {
        // Result holder. It stays false on a missing stream or an exception, and becomes either
        // the next request's result or true after the final commit.
        var hasNext = false

        if (inputStream == null)
        {
            if (mDatabase.inTransaction())
            {
                mDatabase.endTransaction()
            }
            mStatement.close()
            return hasNext
        }

        // Only the first page opens the transaction; later pages add to it.
        if (mCurrentPage == 1)
        {
            mDatabase.beginTransaction()
        }

        try
        {
            val jsonReader = JsonReader(InputStreamReader(inputStream, "UTF-8"))

            jsonReader.beginObject()

            var nodeName: String

            while (jsonReader.hasNext())
            {
                nodeName = jsonReader.nextName()

                if (jsonReader.peek() === JsonToken.NULL)
                {
                    jsonReader.skipValue() //Skip any field which has a null value
                    continue
                }

                when (nodeName)
                {
                    JSON_TOTAL_PAGE             -> mPageCount               = jsonReader.nextInt()

                    // The server's current_page overwrites the local counter, so the pagination
                    // test below uses the page number the server reports.
                    JSON_CURRENT_PAGE           -> mCurrentPage             = jsonReader.nextInt()

                    JSON_CURRENT_SERVER_DATE    -> mLastSyncDateTime        = jsonReader.nextString()

                    JSON_BRANCH_CLASSIFICATION  -> parseData(jsonReader)

                    JSON_DATA_COUNT             -> mTotalDataCount          = jsonReader.nextInt()

                    JSON_HAS_ERROR ->
                    {
                        // A true flag stops parsing immediately and discards everything stored so
                        // far, including earlier pages.
                        if (jsonReader.nextBoolean())
                        {
                            if (mDatabase.inTransaction())
                            {
                                mDatabase.endTransaction()
                            }
                            jsonReader.close()
                            mStatement.close()
                            return  false
                        }
                    }

                    else                        -> jsonReader.skipValue() //Skipping fields that we don't want to insert into database
                }
            }

            jsonReader.endObject()
            jsonReader.close()

            inputStream.close()

            // Example with total_page 3 and current_page 2: 2 < 3 holds, the counter becomes 3 and
            // page=3 is requested. On that page 3 < 3 fails and the transaction commits. Without
            // current_page the local counter advances by one per page.
            hasNext = if (mCurrentPage++ < mPageCount)
            {
                startDownloadOrUpload(url + "?page=" + mCurrentPage)
            }
            else
            {
                mDatabase.setTransactionSuccessful()
                mDatabase.endTransaction()
                mStatement.close()
                true
            }

        }
        catch (e: Exception)
        {
            // Rolls back the whole download and keeps the exception text as the message. hasNext
            // stays false.
            if (mDatabase.inTransaction())
            {
                mDatabase.endTransaction()
            }
            setMessage(e.message)
            e.printStackTrace()
            mStatement.close()
        }

        return hasNext

    }

    private fun parseData(jsonReader: JsonReader)
    {
        var nodeName: String

        jsonReader.beginArray()

        while (jsonReader.hasNext())
        {
            if (!updatedLastSyncDateTime)
            {
                setSyncDate(mLastSyncDateTime)
                updatedLastSyncDateTime = true
            }

            jsonReader.beginObject()

            // Stays -1 when the object has no id, so a deletion would then target online_id -1.
            var nodeId = -1
            var deleted = false

            while (jsonReader.hasNext())
            {
                nodeName = jsonReader.nextName()

                if (jsonReader.peek() === JsonToken.NULL)
                {
                    jsonReader.skipValue() //Skip any field which has a null value
                    continue
                }

                when (nodeName)
                {
                    JSON_ONLINE_ID ->
                    {
                        nodeId = jsonReader.nextInt()
                        mStatement.bindLong(1, nodeId.toLong())
                    }

                    JSON_CLASSIFICATION_CODE ->
                    {
                        mStatement.bindString(2, jsonReader.nextString())
                    }

                    JSON_CLASSIFICATION_NAME ->
                    {
                        mStatement.bindString(3, jsonReader.nextString())
                    }

                    JSON_DELETED ->
                    {
                        val deletedInt = jsonReader.nextInt()
                        // Only the integer 1 marks a deletion.
                        deleted = deletedInt == 1
                    }

                    else -> jsonReader.skipValue() //Skipping fields that we don't want to insert into database
                }
            }
            jsonReader.endObject()
            // Deleted objects remove the row by online_id instead of upserting. The other bound
            // values are discarded by the clearBindings below.
            if (deleted)
            {
                mDatabase.delete("branch_classifications", "online_id = ? ", arrayOf(nodeId.toString()))
            }
            else
            {
                mStatement.executeInsert()
            }

            // Cleared after every object, so any field missing from the next object is stored as
            // NULL.
            mStatement.clearBindings()
            // Counts both deletions and inserts, so the progress count matches objects read
            // against data_count.
            mDataCount++
            sendProgressUpdateBroadcast(context, mDataCount, mTotalDataCount, "Downloading Branch Classifications")

        }

        jsonReader.endArray()
    }
}
