/*
 * Downloads the user's assigned principals page by page and keeps the local assigned_principals
 * table in step. Assigned entries are upserted; for unassigned ones, the row and that principal's
 * products are deleted. The constructor seeds the sync date with the previous last sync time and
 * sets request parameters. The transaction begins when the first page arrives and is committed
 * after the last page. onDownloadOrUploadComplete reads the envelope, keeping the server date and
 * message, and passes the principal array to parseData. insertStatement is closed on every
 * terminal path, so an instance serves a single download run.
 */
package com.renbedor.android.downloads

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteStatement
import android.util.JsonReader
import android.util.JsonToken
import com.renbedor.android.main.RenbedorDatabase
import com.renbedor.android.main.SyncDataType
import com.renbedor.android.util.AesHelper
import com.renbedor.android.util.SyncDownload
import java.io.IOException
import java.io.InputStream
import java.io.InputStreamReader

class AssignedPrincipalsDownload(val context: Context) : SyncDownload() {
    private val mDatabase: SQLiteDatabase = RenbedorDatabase.getInstance(context).writableDatabase
    private val insertStatement: SQLiteStatement =
        mDatabase.compileStatement(
            "INSERT OR REPLACE INTO assigned_principals(online_id,username,principal_code,company_id) VALUES (?,?,?,?)"
        )

    private val jsonHasError: String = "has_error"
    private val jsonMessage: String = "message"
    private val jsonCurrentPage: String = "current_page"
    private val jsonTotalPage: String = "total_page"
    private val jsonTotalDataCount: String = "total_data_count"
    private val jsonServerDate: String = "current_server_date"

    private val jsonPrincipal: String = "principal"
    private val jsonAppAssignedPrincipal: String = "AppAssignedPrincipal"
    private val jsonId: String = "id"
    private val jsonUserId: String = "user_id"
    private val jsonPrincipalId: String = "principal_id"
    private val jsonCompanyId: String = "company_id"
    private val jsonAssigned: String = "assigned"

    private var mCurrentPage: Int
    private var mTotalDataCount: Int
    private var mPageCount: Int
    /**
     * Holds the server date from the envelope; it becomes the sync date when the first principal
     * record is parsed.
     */
    private var mLastSyncDateTime: String? = null
    /**
     * Makes setSyncDate run only once per instance, on the first record of the first page that
     * contains records.
     */
    private var updatedLastSyncDateTime: Boolean
    private var mDataCount = 0


    override fun getUrl(): String {
        return "https://api.sync.example/api/DownloadAssignedPrincipals/download_old"
    }

    override fun getName(): String {
        return SyncDataType.ASSIGNED_PRINCIPALS.toString()
    }

    init {
        updatedLastSyncDateTime = false
        mPageCount = 0
        mTotalDataCount = 0
        mCurrentPage = 1

        val lastSyncTime = getLastSyncTime(context)
        // Because the sync date starts as the previous value, a download that returns no records
        // leaves the stored sync point unchanged.
        setSyncDate(lastSyncTime)

        val sharedPreferences = context.getSharedPreferences("renbedor", Context.MODE_PRIVATE)
        setParam("username", AesHelper.decrypt(sharedPreferences.getString("username", "")))
        setParam("company_id", sharedPreferences.getString("company_id", ""))
        setParam("last_download_date_time", lastSyncTime)
    }

    override fun onDownloadOrUploadComplete(inputStream: InputStream?): Boolean {
        var returnValue = false
        if (inputStream == null) {
            if (mDatabase.inTransaction()) mDatabase.endTransaction()
            insertStatement.close()
            return false
        }

        // The transaction starts only on page 1, so rows from later pages join the same
        // transaction.
        if (mCurrentPage == 1) mDatabase.beginTransaction()

        try {
            val reader = JsonReader(InputStreamReader(inputStream, "UTF-8"))
            var errorMessage = ""

            reader.beginObject()
            while (reader.hasNext()) {
                val name = reader.nextName()
                // Null values are skipped for every key, so a null total_page leaves mPageCount at
                // its previous value.
                if (reader.peek() === JsonToken.NULL) {
                    reader.skipValue()
                    continue
                }
                if (name == jsonHasError) {
                    val hasErrors = reader.nextBoolean()
                    if (hasErrors) {
                        reader.close()
                        if (mDatabase.inTransaction()) mDatabase.endTransaction()
                        insertStatement.close()
                        // errorMessage holds the server's message only if that key came before
                        // has_error in the object; otherwise it is still empty here.
                        setMessage("$errorMessage error line 67.")
                        return returnValue
                    }
                } else if (name == jsonTotalPage) {
                    mPageCount = reader.nextInt()
                } else if (name == jsonTotalDataCount) {
                    mTotalDataCount = reader.nextInt()
                } else if (name == jsonMessage) {
                    errorMessage = reader.nextString()
                } else if (name == jsonServerDate) {
                    mLastSyncDateTime = reader.nextString()
                } else if (name == jsonPrincipal) {
                    parseData(reader)
                } else {
                    reader.skipValue()
                }
            }

            reader.endObject()
            reader.close()
            inputStream.close()

            // The post-increment compares the page just parsed. With 3 pages, page 1 gives 1 < 3
            // and requests page 2, while page 3 gives 3 < 3, which is false, so the transaction
            // commits. If total_page never arrives, mPageCount is 0 and the first page commits.
            if (mCurrentPage++ < mPageCount) {
                returnValue = startDownloadOrUpload("$url?page=$mCurrentPage")
            } else {
                mDatabase.setTransactionSuccessful()
                mDatabase.endTransaction()
                insertStatement.close()
                returnValue = true
            }
        } catch (e: Exception) {
            // Rolls back all pages and closes the statement and stream; a failed close is ignored
            // so the exception from parsing is the one reported.
            if (mDatabase.inTransaction()) mDatabase.endTransaction()
            insertStatement.close()
            try {
                inputStream.close()
            } catch (ignored: IOException) {
            }
            setMessage(e.message)
            e.printStackTrace()
        }

        return returnValue
    }

    @Throws(IOException::class)
    private fun parseData(reader: JsonReader) {
        reader.beginArray()
        while (reader.hasNext()) {
            // Stores whatever mLastSyncDateTime holds at that moment. That is this response's
            // server date only if current_server_date came before the principal array; otherwise
            // it is the value from an earlier page, or null on the first page.
            if (!updatedLastSyncDateTime) {
                setSyncDate(mLastSyncDateTime)
                updatedLastSyncDateTime = true
            }
            reader.beginObject()
            var code: String = ""
            var assigned = false
            var id: String = ""
            while (reader.hasNext()) {
                val name = reader.nextName()
                if (reader.peek() === JsonToken.NULL) {
                    reader.skipValue()
                    continue
                }
                // Only the nested AppAssignedPrincipal object supplies data; the record's other
                // keys are skipped.
                if (name == jsonAppAssignedPrincipal) {
                    reader.beginObject()
                    while (reader.hasNext()) {
                        when (reader.nextName()) {
                            jsonId -> {
                                id = reader.nextString()
                                insertStatement.bindString(1, id)
                            }
                            jsonUserId -> insertStatement.bindString(2, reader.nextString())
                            jsonPrincipalId -> {
                                code = reader.nextString()
                                insertStatement.bindString(3, code)
                            }
                            jsonCompanyId -> {
                                val companyId = reader.nextString()
                                insertStatement.bindString(4, companyId)
                            }
                            // assigned arrives as a string, and "1" means assigned; a non-numeric
                            // value throws NumberFormatException and rolls back the whole
                            // download.
                            jsonAssigned -> assigned = reader.nextString().toInt() == 1
                            else -> reader.skipValue()
                        }
                    }
                    reader.endObject()
                } else reader.skipValue()
            }
            reader.endObject()
            // Assigned records are upserted by online_id. Unassigned ones are never inserted;
            // instead the principal's products and its assigned_principals row are deleted.
            if (assigned) {
                insertStatement.execute()
            } else {
                mDatabase.delete("products", "principal_code =?", arrayOf(code))
                mDatabase.delete("assigned_principals", "online_id =?", arrayOf(id))
            }
            // Clearing stops a record that lacks user_id or company_id from reusing the previous
            // record's values.
            insertStatement.clearBindings()
            sendProgressUpdateBroadcast(context, ++mDataCount, mTotalDataCount, "Downloading Assigned Principals")
        }
        reader.endArray()
    }
}
