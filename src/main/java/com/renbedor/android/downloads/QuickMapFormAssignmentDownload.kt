/*
 * Downloads quick map form assignments page by page and applies them to
 * quick_map_form_assignments. Rows are inserted or replaced, and rows the server flags as deleted
 * are removed. The constructor builds the request parameters from shared preferences and the
 * stored sync time, compiles the insert statement, and opens the transaction that all pages share.
 * onDownloadOrUploadComplete reads each response's header fields, passes the data array to
 * parseData, and then either requests the next page or commits; an error ends the transaction
 * without a commit, so every page is rolled back.
 */
package com.renbedor.android.downloads

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteStatement
import android.util.JsonReader
import com.renbedor.android.main.RenbedorDatabase
import com.renbedor.android.main.SyncDataType
import com.renbedor.android.util.AesHelper
import com.renbedor.android.util.SyncDownload
import java.io.IOException
import java.io.InputStream
import java.io.InputStreamReader

class QuickMapFormAssignmentDownload(context: Context) : SyncDownload() {

    private val mHasError = "has_error"
    private val mTotalPage = "total_page"
    private val mTotalData = "total_data_count"
    private val mMessage = "message"
    private val mCurrentServerDate = "current_server_date"
    private val mData = "data"
    private var mLastSyncDateTime: String? = null
    private var mPageCount = 0
    /**
     * Counts the responses already processed, starting at 0, and is pre-incremented before it is
     * compared with total_page.
     */
    private var mCurrentPage = 0
    private lateinit var mDatabase: SQLiteDatabase
    private lateinit var mContext: Context
    private lateinit var mInsertStatement: SQLiteStatement
    private var mDataCount = 0
    private var mTotalDataCount = 0
    private var updatedLastSyncDateTime = false

    init {
        val sharedPreferences = context.getSharedPreferences("renbedor", Context.MODE_PRIVATE)
        mDatabase = RenbedorDatabase.getInstance(context).writableDatabase
        mContext = context
        val lastSyncTime = getLastSyncTime(mContext)
        setSyncDate(lastSyncTime)
        setParam("username", AesHelper.decrypt(sharedPreferences.getString("username", "")))
        setParam("password", AesHelper.decrypt(sharedPreferences.getString("password", "")))
        setParam("company_id", sharedPreferences.getString("company_id", ""))
        setParam("last_download_date_time", lastSyncTime)
        mInsertStatement = mDatabase.compileStatement("INSERT OR REPLACE INTO quick_map_form_assignments(online_id,company_id,username,quick_map_form_id) VALUES (?,?,?,?)")
        // The transaction opens at construction rather than on the first response, so it is
        // already active when page data arrives and stays open across all pages until it is
        // committed or ended on error.
        mDatabase.beginTransaction()
    }

    override fun getUrl(): String {
        return "https://api.fieldsync.example/api/DownloadQuickMapFormAssignment/download_old"
    }
    override fun getName(): String {
        return SyncDataType.QUICK_MAP_FORM_ASSIGNMENTS.toString()
    }

    override fun onDownloadOrUploadComplete(stream: InputStream?): Boolean {

        if (stream == null) {
            if(mDatabase.inTransaction()) {
                mDatabase.endTransaction()
            }
            return false
        }

        try {
            val jsonReader = JsonReader(InputStreamReader(stream, "UTF-8"))
            jsonReader.beginObject()

            var hasError = false
            var message: String? = ""
            while(jsonReader.hasNext()) {
                val key: String = jsonReader.nextName()
                when {
                    // There is no null check at this level, so a JSON null for any of these keys
                    // makes the typed next call throw, and the whole download fails and rolls
                    // back.
                    key == mHasError -> hasError = jsonReader.nextBoolean()
                    key == mTotalPage -> mPageCount = jsonReader.nextInt()
                    key == mTotalData -> mTotalDataCount = jsonReader.nextInt()
                    key == mMessage -> message = jsonReader.nextString()
                    key == mCurrentServerDate -> mLastSyncDateTime = jsonReader.nextString()
                    // Records are applied as soon as the data array is reached, so parseData only
                    // knows keys that came before data in the object, such as current_server_date.
                    key == mData -> parseData(jsonReader)
                    else -> jsonReader.skipValue()
                }
            }

            jsonReader.endObject() // done with the top level object
            jsonReader.close()
            stream.close()

            if(hasError) {
                setMessage(message)
                mDatabase.endTransaction()
                return false
            }

            // Pre-increment: with total_page 3, the first response makes the counter 1 and
            // requests ?page=1, the next makes it 2 and requests ?page=2, and the third makes it
            // 3, fails 3 < 3, and commits. A missing total_page leaves the count at 0, so the
            // first response commits.
            return if(++mCurrentPage < mPageCount) {
                this.startDownloadOrUpload(getUrl() + "?page=" + mCurrentPage)
            } else {
                mDatabase.setTransactionSuccessful()
                mDatabase.endTransaction()
                true
            }
        } catch (ex: Exception) {
            // Parse or database failures end the transaction without marking it successful, which
            // discards all pages, and report the exception's string form.
            ex.printStackTrace()
            setMessage(ex.toString())
            mDatabase.endTransaction()
            return false
        }
    }

    /**
     * For each object in the data array, bindings are cleared and fields are bound as they are
     * read. After the object closes, the row is either deleted by online_id or upserted, so the
     * order of keys within an object does not matter.
     */
    @Throws(IOException::class)
    private fun parseData(jsonReader: JsonReader) {
        jsonReader.beginArray()
        while (jsonReader.hasNext()) {
            /* Set the last sync date once, on the first record */
            if(!updatedLastSyncDateTime){
                // Runs on the first record only, so an empty data array on every page keeps the
                // stored last sync time.
                setSyncDate(mLastSyncDateTime)
                updatedLastSyncDateTime = true
            }

            jsonReader.beginObject()
            mInsertStatement.clearBindings()

            // -1 remains the id used for deletion when a record has no id key.
            var onlineId = -1
            var isDeleted = false
            while (jsonReader.hasNext()) {
                val name: String = jsonReader.nextName()
                when (name) {
                    "id" -> {
                        onlineId = jsonReader.nextInt()
                        mInsertStatement.bindLong(1, onlineId.toLong())
                    }
                    "company_id" -> mInsertStatement.bindLong(2, jsonReader.nextLong())
                    "username" -> mInsertStatement.bindString(3, jsonReader.nextString())
                    "quick_map_form_id" -> mInsertStatement.bindLong(4, jsonReader.nextLong())
                    "deleted" -> {
                        val deleted = jsonReader.nextInt()
                        // Only the value 1 marks a deletion; any other integer upserts the record.
                        isDeleted = deleted == 1
                    }
                    else -> jsonReader.skipValue()
                }
            }
            jsonReader.endObject()

            if (isDeleted) {
                // A deleted record removes the local row with this online_id, and the fields bound
                // for it are discarded unused.
                mDatabase.delete("quick_map_form_assignments", "online_id =? ", arrayOf(onlineId.toString()))
            } else {
                mInsertStatement.execute()
            }
            mInsertStatement.clearBindings()
            // Progress counts deletions and upserts alike, cumulatively over all pages.
            sendProgressUpdateBroadcast(mContext, ++mDataCount, mTotalDataCount, "Downloading ${getName()}")
        }
        jsonReader.endArray()
    }
}
