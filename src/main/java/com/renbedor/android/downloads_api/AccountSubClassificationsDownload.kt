/*
 * Mirrors account sub-classifications from the server into account_sub_classifications, one page
 * per response stream. The first page opens a transaction that later pages reuse. Each page's
 * header sets the page count, total and server date, and parseSubClass upserts or deletes one row
 * per array object through a statement compiled once for the instance. After the last page the
 * transaction is committed; an error flag, a missing stream or an exception ends it uncommitted.
 * Every path that finishes the download closes the statement, so an instance serves one download
 * only.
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

class AccountSubClassificationsDownload(
    val context: Context
) : SyncDownload()
{
    private val database    : SQLiteDatabase  = RenbedorDatabase.getInstance(context).writableDatabase
    /**
     * Compiled once and shared by all pages. Positions 1 to 5 match the bind calls in
     * parseSubClass.
     */
    private val mStatement  : SQLiteStatement = database.compileStatement("INSERT OR REPLACE INTO account_sub_classifications (online_id,sub_classification_code,sub_classification_name,account_classification_code,description) VALUES (?,?,?,?,?)")

    private var updatedLastSyncDateTime     : Boolean = false
    /**
     * Stays empty until a page supplies current_server_date. That value goes to setSyncDate before
     * the first record is stored.
     */
    private var serverLastSyncDateTime      : String  = ""

    private val JSON_ACCOUNT_SUB_CLASSIFICATIONS = "account_sub_classifications"
    private val JSON_TOTAL_PAGE = "total_page"

    private val JSON_TOTAL_DATA = "total_data_count"
    private val JSON_ACCOUNT_CLASSIFICATION_CODE = "account_classification_code"

    private val JSON_ONLINE_ID = "id"
    private val JSON_SUB_CLASSIFICATION_CODE = "sub_classification_code"
    private val JSON_SUB_CLASSIFICATION_NAME = "sub_classification_name"
    private val JSON_DESCRIPTION = "description"
    private val JSON_DELETED = "deleted"

    /**
     * 1-based page counter. Besides driving pagination, the value 1 marks the call that must open
     * the transaction.
     */
    private var mCurrentPage = 1
    private var mPageCount = 0
    private var mDataCount = 0
    private var mTotalDataCount = 0
    private val JSON_CURRENT_SERVER_DATE = "current_server_date"
    private val JSON_HAS_ERROR = "has_error"

    init
    {
        //START SYNC//TIMESTAMP PROCESS VARIABLES///////////////////////////////////////////////////
        val lastSyncDate  = getLastSyncTime(context)

        setSyncDate(lastSyncDate)

        val preferences = context.getSharedPreferences("renbedor", Context.MODE_PRIVATE)

        setParam("username"                   , AesHelper.decrypt(preferences.getString("username", null)))
        setParam("password"                   , AesHelper.decrypt(preferences.getString("password", null)))
        setParam("company_id"                 , preferences.getString("company_id", null))
        setParam("last_download_date_time"    , lastSyncDate)
        //END SYNC//TIMESTAMP PROCESS VARIABLES/////////////////////////////////////////////////////
    }

    override fun getUrl(): String
    {
        return "https://api.backend.example/api/DownloadAccountSubClassification/download"
    }

    override fun getName(): String
    {
        return SyncDataType.ACCOUNT_SUB_CLASSIFICATION.toString()
    }

    override fun onDownloadOrUploadComplete(inputStream: InputStream?): Boolean
    {
        // A missing stream ends any open transaction without success, which discards earlier
        // pages, and closes the statement.
        if (inputStream == null)
        {
            if (database.inTransaction())
            {
                database.endTransaction()
            }
            mStatement.close()
            return false
        }
        else
        {
            // Only the first page begins a transaction. Later pages run inside it, because the
            // counter has already moved past 1.
            if (mCurrentPage == 1)
                database.beginTransaction()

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
                        JSON_TOTAL_PAGE ->
                        {
                            mPageCount = jsonReader.nextInt()
                        }

                        JSON_CURRENT_SERVER_DATE ->
                        {
                            // Must precede the sub-classification array in the response to reach
                            // setSyncDate. A date read after the array is never used by this
                            // instance, since the flag is already set.
                            serverLastSyncDateTime = jsonReader.nextString()
                        }

                        JSON_ACCOUNT_SUB_CLASSIFICATIONS ->     parseSubClass(jsonReader)

                        JSON_TOTAL_DATA -> mTotalDataCount = jsonReader.nextInt()

                        JSON_HAS_ERROR ->
                        {
                            // A true has_error stops parsing at once. Ending the transaction
                            // unsuccessfully undoes rows stored from this page and from earlier
                            // pages.
                            if (jsonReader.nextBoolean())
                            {
                                database.endTransaction()
                                mStatement.close()
                                return  false
                            }
                        }
                        else -> jsonReader.skipValue()
                    }
                }

                jsonReader.endObject()
                jsonReader.close()
                inputStream.close()

                // Example with total_page 2: after page 1 the test 1 < 2 holds, the counter
                // becomes 2 and page=2 is fetched. After page 2, 2 < 2 fails and the transaction
                // commits. If total_page is missing, mPageCount stays 0 and the first page commits
                // at once.
                return if (mCurrentPage++ < mPageCount)
                {
                    startDownloadOrUpload("$url?page=$mCurrentPage")
                }
                else
                {
                    database.setTransactionSuccessful()
                    database.endTransaction()
                    mStatement.close()
                    true
                }
            }
            catch (e: Exception)
            {
                // Ending without success rolls back every page of this download. The exception
                // text becomes the message and false is returned.
                if (database.inTransaction())
                {
                    database.endTransaction()
                }
                setMessage(e.message)
                e.printStackTrace()
                mStatement.close()
                return false
            }

        }

    }

    private fun parseSubClass(jsonReader: JsonReader)
    {
        var nodeName: String

        jsonReader.beginArray()

        while (jsonReader.hasNext())
        {
            // The server date is applied once, on the first record seen by this instance; pages
            // with an empty array never trigger it.
            if (!updatedLastSyncDateTime)
            {
                setSyncDate(serverLastSyncDateTime)
                updatedLastSyncDateTime = true
            }

            jsonReader.beginObject()

            // Stays -1 if the object has no id, so a deletion would then target online_id -1.
            var nodeId:Int = -1

            var deleted : Int = 0

            while (jsonReader.hasNext())
            {
                nodeName = jsonReader.nextName()

                when (nodeName)
                {
                    JSON_ONLINE_ID ->
                    {
                        nodeId = jsonReader.nextInt()
                        mStatement.bindLong(1, nodeId.toLong())
                    }

                    JSON_SUB_CLASSIFICATION_CODE        -> mStatement.bindString(2, jsonReader.nextString())

                    JSON_SUB_CLASSIFICATION_NAME        -> mStatement.bindString(3, jsonReader.nextString())

                    JSON_ACCOUNT_CLASSIFICATION_CODE    -> mStatement.bindString(4, jsonReader.nextString())

                    JSON_DESCRIPTION                    -> mStatement.bindString(5, jsonReader.nextString())

                    // Read as an integer; only 1 triggers removal.
                    JSON_DELETED                        -> deleted = jsonReader.nextInt()

                    else                                -> jsonReader.skipValue() //Skipping fields that we don't want to insert into database
                }
            }

            jsonReader.endObject()

            if (deleted == 1)
            {
                // Removed by online_id; the values bound for this object are not executed.
                database.delete("account_sub_classifications", "online_id = ? ", arrayOf(nodeId.toString()))
            }
            else
            {
                mStatement.executeInsert()

                // Only inserted records are counted, so when the server sends deletions mDataCount
                // ends below total_data_count.
                mDataCount++
                sendProgressUpdateBroadcast(context, mDataCount, mTotalDataCount, "Downloading Account Sub-Classification")
            }

        }
        jsonReader.endArray()
    }

}
