/*
 * Downloads portal users page by page and applies each record to portal_users as an insert, a
 * replacement or a deletion; rows not mentioned stay, and the last sync time is sent as a
 * parameter. The constructor opens one transaction spanning every page. onDownloadOrUploadComplete
 * parses each response, hands the data array to parseForms, and then either requests the next page
 * or commits. Counters are per instance, so each download needs a new object.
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
import java.io.InputStream
import java.io.InputStreamReader

class PortalUsersDownload(val context : Context): SyncDownload() {

    private val db : SQLiteDatabase
    private val portalUsers : SQLiteStatement

    private var currentPage = 1
    private var totalDataCount = 0
    private var dataCount = 0
    private var pageCount = 0

    init {
        val industrySegment = RenbedorDatabase.getInstance(context)
        db = industrySegment.writableDatabase
        portalUsers = db.compileStatement("INSERT OR REPLACE INTO portal_users(id,first_name,last_name) VALUES(?,?,?)")

        val preferences = context.getSharedPreferences("renbedor", Context.MODE_PRIVATE)
        setParam("username", AesHelper.decrypt(preferences.getString("username", "")))
        setParam("password", AesHelper.decrypt(preferences.getString("password", null)))
        setParam("company_id", preferences.getString("company_id", ""))
        setParam("last_download_date_time", getLastSyncTime(context))

        // Starting the transaction before any response means all pages commit together after the
        // last one or are discarded together.
        db.beginTransaction()
    }

    override fun getUrl(): String {
        return "https://api.sync-host.example/api/DownloadPortalUsers/download"
    }

    override fun getName(): String {
        return SyncDataType.PORTAL_USERS_DOWNLOAD.toString()
    }

    override fun onDownloadOrUploadComplete(responseStream: InputStream?): Boolean {
        val isStart : Boolean
        responseStream?: run {
            if(db.inTransaction())
                db.endTransaction()
            return false
        }
        try {
            val reader = JsonReader(InputStreamReader(responseStream, "UTF-8"))
            reader.beginObject()

            while(reader.hasNext()) {
                val name = reader.nextName()
                when(name) {
                    "has_error" -> {
                        // A true flag discards every page applied so far, including data already
                        // parsed from this response, and stops reading at once.
                        val hasError = reader.nextBoolean()
                        if(hasError) {
                            if(db.inTransaction()) db.endTransaction()
                            return false
                        }
                    }
                    "total_page" -> pageCount = reader.nextInt()
                    "current_page" -> currentPage = reader.nextInt()
                    "total_data_count" -> totalDataCount = reader.nextInt()
                    "current_server_date" -> syncDate = reader.nextString()
                    "data" -> parseForms(reader)
                    else -> reader.skipValue()
                }
            }
            reader.endObject()

            // Example: total_page 2 and current_page 1 give 2, so page=2 is requested; after that
            // response the counter is 3 and the transaction commits.
            currentPage++

            if(currentPage <= pageCount)
                isStart = startDownloadOrUpload(url + "?page=" + currentPage)
            else {
                db.setTransactionSuccessful()
                db.endTransaction()
                isStart = true
            }
        } catch (e : Exception) {
            if(db.inTransaction()) db.endTransaction()
            setMessage(e.message)
            e.printStackTrace()
            return false
        }

        return isStart
    }

    @Throws(Exception::class)
    private fun parseForms(reader : JsonReader) {
        reader.beginArray()
        while(reader.hasNext()) {
            reader.beginObject()
            var deleted = false
            var id = -1 // stays -1 when the record has no id
            while (reader.hasNext()) {
                when(reader.nextName()) {
                    "id" -> { id = reader.nextInt(); portalUsers.bindLong(1,id.toLong()) }
                    "first_name" -> portalUsers.bindString(2,reader.nextString())
                    "last_name" -> portalUsers.bindString(3,reader.nextString())
                    "deleted" -> deleted = reader.nextInt() == 1
                    else -> reader.skipValue()
                }
            }
            reader.endObject()
            // Only a deleted value of 1 removes the row by id instead of inserting it.
            if (deleted)
                db.delete("portal_users", "id =  ? ", arrayOf(id.toString()))
            else
                portalUsers.executeInsert()
            // Bindings are cleared after deletes as well, so no bound field carries into the next
            // record; absent fields insert as NULL.
            portalUsers.clearBindings()
            // Deleted records count toward progress too; the pre-increment makes the first record
            // report 1.
            sendProgressUpdateBroadcast(context,++dataCount,totalDataCount,name)
        }
        reader.endArray()
    }
}
