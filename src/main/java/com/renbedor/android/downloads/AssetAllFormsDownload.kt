/*
 * Downloads asset forms and their form elements page by page and applies them row by row to two
 * local tables, sending the stored last sync time with the request. The transaction is opened in
 * the constructor and committed after the last page, so one instance carries a whole download, and
 * an error or null stream rolls back every page. Each form object carries its elements in a nested
 * array, and both levels honour a deleted flag by removing the row by id instead of inserting it.
 */
package com.renbedor.android.downloads

import android.content.Context
import android.util.JsonReader

import com.renbedor.android.main.RenbedorDatabase
import com.renbedor.android.main.SyncDataType
import com.renbedor.android.util.AesHelper
import com.renbedor.android.util.SyncDownload

import java.io.InputStream

class AssetAllFormsDownload(val context: Context) : SyncDownload() {

    private val db = RenbedorDatabase.getInstance(context).writableDatabase
    private val queryForm = db.compileStatement("INSERT OR REPLACE INTO asset_forms(id,form_code,form_name) VALUES(?,?,?)")
    private val queryFields = db.compileStatement("INSERT OR REPLACE INTO asset_form_elements(id,form_code,required,type,choices,question) VALUES(?,?,?,?,?,?)")

    private var currentPage = 1
    private var pageCount = 0
    private var dataCount = 0
    private var totalDataCount = 0

    init {

        val sharedPref = this.context.getSharedPreferences("renbedor", Context.MODE_PRIVATE)
        super.setParam("username", AesHelper.decrypt(sharedPref.getString("username", "")))
        super.setParam("password", AesHelper.decrypt(sharedPref.getString("password", null)))
        super.setParam("company_id", sharedPref.getString("company_id", ""))

        val lastTimeDownloaded = getLastSyncTime(context)
        super.setParam("last_download_date_time", lastTimeDownloaded)

        // Opened at construction rather than on page 1; nothing is wiped, since changes are
        // applied per row.
        db.beginTransaction()
    }

    override fun getUrl(): String {
        return "https://api.fieldsales.example/api/DownloadAssetTracker/downloadAllAssetForms"
    }

    override fun getName(): String {
        return SyncDataType.ASSET_ALL_FORMS.toString()
    }

    override fun onDownloadOrUploadComplete(stream: InputStream?): Boolean {

        if (stream == null) {
            if (db.inTransaction()) db.endTransaction()
            return false
        }

        try {

            val reader = JsonReader(java.io.InputStreamReader(stream, "UTF-8"));
            reader.beginObject()

            while (reader.hasNext()) {
                val name = reader.nextName()
                // Unlike parseFields, this loop and parseForms do not skip JSON nulls, so a null
                // reaches a typed read that throws, landing in the catch and rolling back.
                when (name) {
                    "has_error" -> {
                        if (reader.nextBoolean()) {
                            if (db.inTransaction()) db.endTransaction()
                            return false
                        }
                    }
                    "total_data_count" -> totalDataCount = reader.nextInt()
                    "total_page" -> pageCount = reader.nextInt()
                    "current_page" -> currentPage = reader.nextInt()
                    "data" -> parseForms(reader)
                    "current_server_date" -> {
                        // Set on every page, so the date from the last page processed is the one
                        // left in place.
                        val serverDate = reader.nextString()
                        setSyncDate(serverDate)
                    }
                    else -> reader.skipValue()
                }
            }

            reader.endObject()

            // Example: current_page 1 with total_page 1 gives currentPage 2 > 1, so the
            // transaction commits and true is returned without another request.
            return if (++currentPage <= pageCount) {
                super.startDownloadOrUpload(getUrl() + "?page=$currentPage")
            } else {
                db.setTransactionSuccessful()
                db.endTransaction()
                true
            }

        } catch (e: Exception) {
            if (db.inTransaction()) db.endTransaction()
            super.setMessage(e.message)
            e.printStackTrace()
        }

        return false
    }

    /**
     * Elements are written while the form object is still open, so they reach asset_form_elements
     * before their form row, and the form's own deleted flag does not affect them.
     */
    private fun parseForms(reader: JsonReader) {
        reader.beginArray()
        while (reader.hasNext()) {
            reader.beginObject()
            var deleted = false

            // Stays -1 when the object has no id key, so a deleted form without one only matches a
            // row whose id is -1.
            var id = -1;

            while (reader.hasNext()) {

                val name = reader.nextName()
                when (name) {
                    "id" -> {
                        id = reader.nextInt()
                        queryForm.bindLong(1, id.toLong())
                    }
                    "form_code" -> queryForm.bindString(2, reader.nextString())
                    "form_name" -> queryForm.bindString(3, reader.nextString())
                    "app_eas_asset_fields" -> {
                        parseFields(reader)
                    }
                    // any value other than 1 clears the flag and parsing goes on
                    "deleted" -> deleted = reader.nextInt() == 1
                    else -> reader.skipValue()
                }

            }

            reader.endObject()

            // Example: {"id":7,"deleted":1} removes asset_forms row 7 and skips the insert;
            // bindings are cleared in both cases so the next form starts empty.
            if (deleted)
                db.delete("asset_forms", "id =  ? ", arrayOf(id.toString()))
            else
                queryForm.executeInsert()

            queryForm.clearBindings()

            // Counts forms only, accumulated across pages against total_data_count.
            sendProgressUpdateBroadcast(context, ++dataCount, totalDataCount, "Downloading Asset Forms")
        }
        reader.endArray()
    }

    private fun parseFields(reader: JsonReader) {

        reader.beginArray()
        while (reader.hasNext()) {

            reader.beginObject()
            var deleted = false
            var id = -1;

            while (reader.hasNext()) {

                val name = reader.nextName()

                // A skipped null leaves that parameter unbound, so the element row gets NULL in
                // that column.
                if (reader.peek() == android.util.JsonToken.NULL) {
                    reader.skipValue()
                    continue
                }

                // The JSON key is_required fills the required column, bound as text.
                when (name) {
                    "id" -> {
                        id = reader.nextInt()
                        queryFields.bindLong(1, id.toLong())
                    }
                    "form_code" -> queryFields.bindString(2, reader.nextString())
                    "is_required" -> queryFields.bindString(3, reader.nextString())
                    "type" -> queryFields.bindString(4, reader.nextString())
                    "choices" -> queryFields.bindString(5, reader.nextString())
                    "question" -> queryFields.bindString(6, reader.nextString())
                    // any value other than 1 clears the flag and parsing goes on
                    "deleted" -> deleted = reader.nextInt() == 1
                    else -> reader.skipValue()
                }
            }
            reader.endObject()

            if (deleted)
                db.delete("asset_form_elements", "id =  ? ", arrayOf(id.toString()))
            else
                queryFields.executeInsert()

            queryFields.clearBindings()
        }
        reader.endArray()
    }
}
