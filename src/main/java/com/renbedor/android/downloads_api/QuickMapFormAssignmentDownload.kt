/*
 * Downloads quick map form assignments page by page into quick_map_form_assignments. Each
 * assignment is inserted or replaced, or deleted when the server marks it as deleted. The
 * constructor sets the request parameters, compiles the insert statement and opens a transaction,
 * so each instance serves a single download. onDownloadOrUploadComplete reads each response and
 * passes the data array to parseData. It then either requests the next page from inside the
 * handler or commits every page at once; an error response or an exception rolls back all pages.
 */
package com.renbedor.android.downloads_api

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteStatement
import android.util.JsonReader
import com.renbedor.android.main.RenbedorDatabase
import com.renbedor.android.main.SyncDataType
import com.renbedor.android.util.AesHelper
import com.renbedor.android.util.SyncDownload
import java.io.InputStream
import java.io.InputStreamReader

class QuickMapFormAssignmentDownload(private val mContext: Context) : SyncDownload() {
    override fun getUrl(): String {
        return "https://api.sync-host.example/api/DownloadQuickMapFormAssignment/download"
    }

    override fun getName(): String = SyncDataType.QUICK_MAP_FORM_ASSIGNMENTS.toString()

    /**
     * The page index starts at 0 and rises only after a response, so the first request has no page
     * parameter and later requests ask for page=1, page=2 and so on.
     */
    private var mCurrentPage = 0
    private var mPageCount = 0
    private var mTotalDataCount = 0
    private var mLastSyncDateTime: String? = null

    private val mHasError = "has_error"
    private val mTotalPage = "total_page"
    private val mTotalData = "total_data_count"
    private val mMessage = "message"
    private val mCurrentServerDate = "current_server_date"
    private val mData = "data"

    private var mDatabase: SQLiteDatabase = RenbedorDatabase.getInstance(mContext).writableDatabase
    private var mInsertStatement: SQLiteStatement
    private var mDataCount = 0
    init {
        val prefs = mContext.getSharedPreferences("renbedor", Context.MODE_PRIVATE)
        val lastSyncDate = getLastSyncTime(mContext)
        syncDate = lastSyncDate
        // Decrypt stored username and password
        val username = AesHelper.decrypt(prefs.getString("username", ""))
        val password = AesHelper.decrypt(prefs.getString("password", ""))
        val companyId = prefs.getString("company_id", "")

        this.setParam("username", username)
        this.setParam("password", password)
        this.setParam("company_id", companyId)
        this.setParam("last_download_date_time", lastSyncDate)

        val sqlInsertStringQuery = "INSERT OR REPLACE INTO quick_map_form_assignments(online_id,company_id,username,quick_map_form_id) VALUES (?,?,?,?)"


        mInsertStatement = mDatabase.compileStatement(sqlInsertStringQuery)

        // This transaction spans every page. It is ended in onDownloadOrUploadComplete, committed
        // after the last page or rolled back on failure.
        mDatabase.beginTransaction()
    }

    private var updatedLastSyncDateTime = false
    override fun onDownloadOrUploadComplete(stream: InputStream?): Boolean {
        if (stream == null) {
            mDatabase.endTransaction()
            return false
        }

        try {
            val reader = JsonReader(InputStreamReader(stream, "UTF-8"))
            reader.beginObject()
            var message = ""
            var hasError = false
            while (reader.hasNext()){
                val name = reader.nextName()
                // Null values are not skipped here, so a JSON null under a typed key makes the
                // read throw, and the catch below rolls back the whole download.
                when(name){
                    mHasError -> {
                        hasError = reader.nextBoolean()
                    }
                    mTotalPage ->{
                        mPageCount = reader.nextInt()
                    }
                    mTotalData ->{
                        mTotalDataCount = reader.nextInt()
                    }
                    mMessage ->{
                        message = reader.nextString()
                    }
                    mCurrentServerDate ->{
                        mLastSyncDateTime = reader.nextString()
                    }
                    mData ->{
                        parseData(reader)
                    }
                    else ->{
                        reader.skipValue()
                    }
                }
            }
            reader.endObject()
            reader.close()
            stream.close()
            if (hasError) {
                setMessage(message)
                mDatabase.endTransaction()
                return false
            }
            // With total_page 3, the first response sets mCurrentPage to 1 and page=1 is
            // requested, the next sets it to 2 and page=2 is requested, and after the third 3 < 3
            // fails and the transaction commits. A missing total_page leaves mPageCount at 0, so
            // the first response commits.
            mCurrentPage++
            if (mCurrentPage < mPageCount){
                // The next page is fetched from inside this handler; if that fetch reports
                // failure, this call returns false as well.
                if (!startDownloadOrUpload("$url?page=$mCurrentPage")) {
                    return false
                }
            } else{
                mDatabase.setTransactionSuccessful()
                mDatabase.endTransaction()
            }
        } catch (e: Exception) {
            e.printStackTrace()
            setMessage(e.toString())
            mDatabase.endTransaction()
            return false
        }
        return true
    }

    private fun parseData(reader: JsonReader) {
        reader.beginArray()
        while (reader.hasNext()){
            // Runs once per instance, at the first record; current_server_date must come before
            // data in the response for mLastSyncDateTime to be set by then.
            if (!updatedLastSyncDateTime){
                setSyncDate(mLastSyncDateTime)
                updatedLastSyncDateTime = true
            }
            reader.beginObject()
            var isDelete = false
            // Stays -1 when the record has no id key, and that value is then used as the online_id
            // in a delete.
            var id = -1

            mInsertStatement.clearBindings()
            while (reader.hasNext()){
                val name = reader.nextName()
                when(name){
                    "id" -> {
                        id = reader.nextInt()
                        mInsertStatement.bindLong(1, id.toLong())
                    }
                    "company_id" -> mInsertStatement.bindLong(2, reader.nextLong())
                    "username" -> mInsertStatement.bindString(3, reader.nextString())
                    "quick_map_form_id" -> mInsertStatement.bindLong(4, reader.nextLong())
                    "deleted" -> isDelete = reader.nextInt() == 1
                    else -> reader.skipValue()
                }
            }
            reader.endObject()

            // The action is chosen only after the whole object is read, so deleted and id may
            // appear in either order. For example {"id":5,"deleted":1} deletes the row whose
            // online_id is 5 and never runs the insert.
            if (isDelete){
                mDatabase.delete("quick_map_form_assignments", "online_id =? ", arrayOf(id.toString()))
            }else {
                mInsertStatement.execute()
            }

            mInsertStatement.clearBindings()

            // Deleted records are counted as well as inserted ones.
            sendProgressUpdateBroadcast(mContext,
                ++mDataCount,
                mTotalDataCount,
                "Downloading ${getName()}"
            )
        }
        reader.endArray()
    }
}
