/*
 * Downloads user territories page by page and replaces every row of the local user_territory table
 * with them inside one database transaction. Construction opens the transaction, deletes the old
 * rows and compiles the insert statement. Each response is streamed through JsonReader in
 * onDownloadOrUploadComplete, which passes the UserTerritory array to parseData to insert rows and
 * broadcast progress, then either requests the next page or commits. A reported error, a null
 * stream or an exception ends the transaction without marking it successful, so the deletion and
 * all inserts are rolled back together.
 */
package com.renbedor.android.downloads_api

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteStatement
import android.util.JsonReader
import android.util.JsonToken
import com.renbedor.android.R
import com.renbedor.android.main.RenbedorDatabase
import com.renbedor.android.main.SyncDataType
import com.renbedor.android.util.AesHelper
import com.renbedor.android.util.SyncDownload
import java.io.InputStream
import java.io.InputStreamReader

class UserTerritoryDownload(private val mContext: Context) : SyncDownload(){

    companion object {
        private const val JSON_DATA = "UserTerritory"
        private const val JSON_HAS_ERROR = "has_error"
        private const val JSON_CODE = "code"
        private const val JSON_ID = "id"
        private const val JSON_NAME = "name"
        private const val JSON_TOTAL_DATA_COUNT = "total_data_count"
        private const val JSON_TOTAL_PAGE = "total_page"

        /**
         * Kept in the companion object, so these values are shared by every instance; init
         * reassigns the statement and database, closes the previous statement and resets
         * mCurrentPage and mDataCount.
         */
        private var mCurrentPage = 1
        /**
         * Set from total_page on each response and compared with mCurrentPage to decide whether
         * another page is requested.
         */
        private var mPageCount = 0
        /**
         * Denominator for progress broadcasts, taken from total_data_count.
         */
        private var mTotalDataCount = 0
        private var mDataCount = 0
        private lateinit var mStatement: SQLiteStatement
        private lateinit var mDatabase: SQLiteDatabase

        /**
         * The isInitialized check lets the first construction run before any statement has been
         * compiled.
         */
        private fun closeStatement() {
            if (::mStatement.isInitialized) mStatement.close()
        }
    }

    override fun getUrl(): String {
        return "https://api.backend.example/api/DownloadUserTerritory/download_territory"
    }

    override fun getName(): String {
        return SyncDataType.USER_TERRITORY_DOWNLOAD.toString()
    }

    override fun onDownloadOrUploadComplete(stream: InputStream?): Boolean {
        if (stream == null) {
            // Ending the transaction without setTransactionSuccessful rolls back the delete done
            // in init.
            if (mDatabase.inTransaction()) mDatabase.endTransaction()
            return false
        }

        var isContinue = false
        try {
            val reader = JsonReader(InputStreamReader(stream, "UTF-8"))
            reader.beginObject()
            var hasError = false
            // Keeps reading until the end of the object even after an error was reported
            while (reader.hasNext()) {

                if (hasError) {
                    // If there is an error, just skip the value one by one to avoid error
                    reader.skipValue()
                    continue
                }

                val name = reader.nextName()
                // Null values are skipped here so that nextBoolean, nextInt and parseData never
                // see a JSON null.
                if (reader.peek() == JsonToken.NULL){
                    reader.skipValue()
                    continue
                }

                if (name == JSON_HAS_ERROR) {
                    hasError = reader.nextBoolean()
                } else if (name == JSON_TOTAL_DATA_COUNT) {
                    mTotalDataCount = reader.nextInt()
                } else if (name == JSON_TOTAL_PAGE) {
                    mPageCount = reader.nextInt()
                } else if (name == JSON_DATA) {
                    // Rows are inserted while reading, so if has_error arrives later in the same
                    // object, those rows are discarded by the rollback below.
                    parseData(reader)
                } else reader.skipValue() // Skip value if it is not predefined
            }
            reader.endObject()

            reader.close()
            stream.close()

            if (hasError) {
                mDatabase.endTransaction()
                return false
            } else {
                // Post-increment compares the page just handled, for example with total_page 3:
                // page 1 gives 1 < 3 and requests ?page=2, and page 3 gives 3 < 3 false and
                // commits.
                if (mCurrentPage++ < mPageCount){
                    // The boolean returned for the next page request becomes this call's result.
                    isContinue = startDownloadOrUpload(getUrl() + "?page=$mCurrentPage")
                }else{
                    if (mDatabase.inTransaction()) {
                        mDatabase.setTransactionSuccessful()
                        mDatabase.endTransaction()
                    }
                    isContinue = true
                }
            }

        } catch (e: Exception) {

            // isContinue is still false here, so an exception makes the call return false after
            // recording the message.
            if (mDatabase.inTransaction()) mDatabase.endTransaction()
            setMessage(e.message)
            e.printStackTrace()
        }

        return isContinue
    }

    /**
     * The transaction begun here stays open across every page until one of the completion paths
     * ends it.
     */
    init {
        mDatabase = RenbedorDatabase.getInstance(mContext).writableDatabase
        val sharedPref = mContext.getSharedPreferences("renbedor", Context.MODE_PRIVATE)

        setParam("username", AesHelper.decrypt(sharedPref.getString("username", null)))
        setParam("password", AesHelper.decrypt(sharedPref.getString("password", null)))
        setParam("company_id", sharedPref.getString("company_id", null))
        setParam("last_download_date_time", "0000-00-00 00:00:00")

        // Clear db
        mDatabase.beginTransaction()
        // The delete runs inside the transaction, so old territories only disappear if every page
        // succeeds.
        mDatabase.delete("user_territory", null, null)
        mCurrentPage = 1
        mDataCount = 0
        // The statement is shared by all instances, so the previous one is closed before being
        // replaced.
        closeStatement()
        mStatement = mDatabase.compileStatement("INSERT OR REPLACE INTO user_territory(id,code,name) VALUES(?,?,?)")
    }

    /**
     * Each array element is one object whose id, code and name are bound by position and inserted
     * once the object ends.
     */
    private fun parseData(reader: JsonReader) {
        reader.beginArray()
        while (reader.hasNext()) {
            reader.beginObject()
            while (reader.hasNext()) {
                val name = reader.nextName()
                if (reader.peek() == JsonToken.NULL){
                    reader.skipValue()
                    continue
                }
                when (name) {
                    // nextInt throws for values outside Int range, and the outer catch then rolls
                    // back the download.
                    JSON_ID -> mStatement.bindLong(1, reader.nextInt().toLong())
                    JSON_CODE -> mStatement.bindString(2, reader.nextString())
                    JSON_NAME -> mStatement.bindString(3, reader.nextString())
                    else -> reader.skipValue()
                }
            }
            reader.endObject()

            mStatement.executeInsert()
            // Clearing after each insert makes a field that is missing from the next object bind
            // as NULL instead of reusing this object's value.
            mStatement.clearBindings()

            // mDataCount keeps growing across pages, so progress is measured against the overall
            // total_data_count.
            sendProgressUpdateBroadcast(mContext, ++mDataCount,
                mTotalDataCount, String.format(mContext.resources.getString(R.string.sync_msg_downloading), getName()))
        }
        reader.endArray()
    }
}
