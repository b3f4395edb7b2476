/*
 * Downloads quick map locations page by page and writes each record into quickmap_table through
 * one precompiled INSERT OR REPLACE statement. The constructor turns the stored credentials,
 * company id and last sync time into request parameters and compiles the statement.
 * onDownloadOrUploadComplete then streams each JSON response, reading the paging counts, the
 * server date and the record array, which parseQuickMapData binds and executes row by row. A
 * transaction opens on the first page and stays open across later pages, which are requested from
 * inside the handler. All pages are therefore committed together after the last one, or rolled
 * back together on an error response or an exception.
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
import com.renbedor.android.util.DateTimeUtils
import com.renbedor.android.util.SyncDownload
import java.io.InputStream
import java.io.InputStreamReader

class QuickMapDownload(private val mContext: Context) : SyncDownload() {
    override fun getUrl(): String {
        return "https://api.sync-host.example/api/DownloadQuickMapLocation/download_quick_map"
    }

    override fun getName(): String = SyncDataType.QUICK_MAP.toString()

    /**
     * Paging state shared across responses: mPageCount and mTotalDataCount are overwritten by each
     * response, while mCurrentPage is 1-based and advanced only in onDownloadOrUploadComplete.
     */
    private var mPageCount = 0
    private var mTotalDataCount = 0
    private var mCurrentPage = 1

    /**
     * Keys of the top-level response object; any other key is skipped.
     */
    private val mHasError = "has_error"
    private val mTotalPage = "total_page"
    private val mTotalData = "total_data_count"
    private val mMessage = "message"
    private val mCurrentServerDate = "current_server_date"
    private val mQuickMap = "quick_map"

    private var mDatabase: SQLiteDatabase = RenbedorDatabase.getInstance(mContext).writableDatabase
    private var mInsertStatementQuickMap: SQLiteStatement
    private var mLastSyncDateTime: String? = null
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

        // Columns 23 to 29, branch_classification_code through account_sub_classification_name,
        // are never bound in parseQuickMapData, so after clearBindings they are written as NULL.
        // If a row is replaced on a uniqueness conflict, its old values in those columns are not
        // kept.
        val sqlInsertQuickMap = "INSERT OR REPLACE INTO quickmap_table(unique_field,is_potential,branch_code,branch_name,account_code,account_name,account_classification," +
                "account_classification_id,location_code,location_name,location_group_code,location_group_name,longtitude,latitude,is_sync,image_name,form_name,date_created," +
                "province,city_or_municipality,barangay,street," +
                "branch_classification_code,account_group_code,account_group_name,distributor_code,distributor_name,account_sub_classification_code,account_sub_classification_name" +
                ") VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)"


        mInsertStatementQuickMap = mDatabase.compileStatement(sqlInsertQuickMap)
    }

    /**
     * Makes setSyncDate run once per instance, at the first record received; a download with no
     * records leaves syncDate at the last sync time read in the constructor.
     */
    private var updatedLastSyncDateTime = false
    override fun onDownloadOrUploadComplete(stream: InputStream?): Boolean {
        // Any transaction left open by earlier pages is ended without being marked successful, so
        // the rows from those pages are rolled back.
        if (stream == null) {
            if (mDatabase.inTransaction()) {
                mDatabase.endTransaction()
            }
            return false
        }

        // Only the first page opens the transaction; later pages write into the same one, so they
        // must be handled by this same instance.
        if (mCurrentPage == 1)
            mDatabase.beginTransaction()

        try {
            val reader = JsonReader(InputStreamReader(stream, "UTF-8"))
            reader.beginObject()
            var message = ""
            var hasError = false
            while (reader.hasNext()){
                val name = reader.nextName()
                // JSON nulls are skipped so the typed reads never see them; the matching variable
                // keeps its previous value.
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue()
                    continue
                }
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
                    // Records are written while the reader is inside this array, so
                    // current_server_date must come before quick_map in the object for
                    // mLastSyncDateTime to hold this page's date when setSyncDate is called.
                    mQuickMap ->{
                        parseQuickMapData(reader)
                    }
                    else ->{
                        reader.skipValue()
                    }
                }
            }

            reader.endObject()

            reader.close()
            stream.close()

            // A server-reported error ends the transaction unsuccessfully, discarding rows from
            // this page and from all earlier pages.
            if (hasError) {
                setMessage(message)
                mDatabase.endTransaction()
                return false
            }

            // The comparison uses mCurrentPage before the increment. With total_page 3, page 1
            // tests 1 < 3, mCurrentPage becomes 2 and page=2 is requested; page 2 requests page=3;
            // on page 3 the test 3 < 3 fails and the transaction commits. A missing total_page
            // leaves mPageCount at 0, so the first page commits at once. The next page's result
            // becomes this call's result.
            return if (mCurrentPage++ < mPageCount){
                startDownloadOrUpload("$url?page=$mCurrentPage")
            }else{
                mDatabase.setTransactionSuccessful()
                mDatabase.endTransaction()
                true
            }

        } catch (e: Exception) {
            // Any parse or database failure rolls back everything written so far in this download
            // and passes the exception text to setMessage.
            if (mDatabase.inTransaction()) {
                mDatabase.endTransaction()
            }
            setMessage(e.message)
            e.printStackTrace()
            return false
        }
    }

    private fun parseQuickMapData(reader: JsonReader) {
        reader.beginArray()
        while (reader.hasNext()){
            if (!updatedLastSyncDateTime){
                setSyncDate(mLastSyncDateTime)
                updatedLastSyncDateTime = true
            }
            reader.beginObject()
            // Clearing per record means a column whose key is missing or null in this record is
            // inserted as NULL instead of carrying over the previous record's value.
            mInsertStatementQuickMap.clearBindings()
            while (reader.hasNext()){
                val name = reader.nextName()
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue()
                    continue
                }
                when(name){
                    "unique_field" -> {
                        mInsertStatementQuickMap.bindString(1, reader.nextString())
                        // Parameter 15 is is_sync, so every downloaded row that has a unique_field
                        // is stored as already synced.
                        mInsertStatementQuickMap.bindLong(15, 1)
                    }
                    "is_potential" -> mInsertStatementQuickMap.bindLong(2, reader.nextLong())
                    "branch_code" -> mInsertStatementQuickMap.bindString(3, reader.nextString())
                    "branch_name" -> mInsertStatementQuickMap.bindString(4, reader.nextString())
                    "account_code" -> mInsertStatementQuickMap.bindString(5, reader.nextString())
                    "account_name" -> mInsertStatementQuickMap.bindString(6, reader.nextString())
                    "account_classification" -> mInsertStatementQuickMap.bindString(7, reader.nextString())
                    "account_classification_id" -> mInsertStatementQuickMap.bindLong(8, reader.nextLong())
                    "location_code" -> mInsertStatementQuickMap.bindString(9, reader.nextString())
                    "location_name" -> mInsertStatementQuickMap.bindString(10, reader.nextString())
                    "location_group_code" -> mInsertStatementQuickMap.bindString(11, reader.nextString())
                    "location_group_name" -> mInsertStatementQuickMap.bindString(12, reader.nextString())
                    "longtitude" -> mInsertStatementQuickMap.bindString(13, reader.nextString())
                    "latitude" -> mInsertStatementQuickMap.bindString(14, reader.nextString())
                    "form_name" -> mInsertStatementQuickMap.bindString(17, reader.nextString())
                    "image_name" -> mInsertStatementQuickMap.bindString(16,reader.nextString())
                    "date_created" -> mInsertStatementQuickMap.bindString(18, DateTimeUtils.removedTDateTime(reader.nextString()))
                    "province" -> mInsertStatementQuickMap.bindString(19, reader.nextString())
                    "city_or_municipality" -> mInsertStatementQuickMap.bindString(20, reader.nextString())
                    "barangay" -> mInsertStatementQuickMap.bindString(21, reader.nextString())
                    "street" -> mInsertStatementQuickMap.bindString(22, reader.nextString())
                    else -> reader.skipValue()
                }
            }
            reader.endObject()

            mInsertStatementQuickMap.execute()

            // mDataCount keeps counting across pages, so progress is measured against the overall
            // total_data_count and not per page.
            sendProgressUpdateBroadcast(mContext, ++mDataCount, mTotalDataCount, "Downloading Pending Quick Map")
        }
        reader.endArray()
    }
}
