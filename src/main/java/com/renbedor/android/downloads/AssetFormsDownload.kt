/*
 * Downloads asset forms, their field definitions and their asset assignments page by page into the
 * local asset_forms, asset_form_elements and asset_form_assignments tables. The constructor sets
 * credentials and the last sync time as request parameters and opens one transaction that spans
 * every page. onDownloadOrUploadComplete reads each page's JSON envelope and passes the data array
 * to parseForms. parseForms sends each form's nested fields to parseFields and its assignment to
 * parseFormAssignment. After each page the method either requests the next page or commits, and
 * every record is upserted through a precompiled statement or deleted by id when its deleted flag
 * is 1.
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

class AssetFormsDownload(val context: Context) : SyncDownload() {
    private val db: SQLiteDatabase = RenbedorDatabase.getInstance(context).writableDatabase
    /**
     * Statements are compiled once and reused for every row; INSERT OR REPLACE lets a record whose
     * id is already stored overwrite that row instead of failing on its key.
     */
    private val queryForm: SQLiteStatement =
            db.compileStatement(
                    "INSERT OR REPLACE INTO asset_forms(id,form_code,form_name) VALUES(?,?,?)")
    private val queryFields: SQLiteStatement =
        db.compileStatement(
            "INSERT OR REPLACE INTO asset_form_elements(id,form_code,required,type,choices,question) VALUES(?,?,?,?,?,?)")

    private val queryFormAssignment: SQLiteStatement =
        db.compileStatement(
            "INSERT OR REPLACE INTO asset_form_assignments(id,form_code,asset_number) VALUES(?,?,?)")

    /**
     * Counted across all pages, so the progress broadcast keeps rising toward totalDataCount
     * instead of restarting on each page.
     */
    private var dataCount = 0
    private var totalDataCount = 0
    private var pageCount = 0
    private var currentPage: Int = 1

    override fun getUrl(): String {
        return "https://api.sync.example/api/DownloadAssetTracker/downloadAssetForms"
    }

    override fun getName(): String {
        return SyncDataType.ASSET_FORMS.toString()
    }

    init {
        currentPage = 1

        val sharedPreferences = context.getSharedPreferences("renbedor", Context.MODE_PRIVATE)
        setParam("username", AesHelper.decrypt(sharedPreferences.getString("username", "")))
        setParam("password", AesHelper.decrypt(sharedPreferences.getString("password", null)))
        setParam("company_id", sharedPreferences.getString("company_id", ""))
        setParam("last_download_date_time", getLastSyncTime(context))

        // Opened once here rather than per page, so the rows of all pages commit together after
        // the last page is parsed, and any failure rolls back every page.
        db.beginTransaction()
    }

    override fun onDownloadOrUploadComplete(stream: InputStream?): Boolean {
        // A missing stream ends the transaction without marking it successful, which discards rows
        // written by earlier pages.
        if (stream == null) {
            if (db.inTransaction()) db.endTransaction()
            return false
        }

        try {
            val reader = JsonReader(InputStreamReader(stream, "UTF-8"))
            reader.beginObject()
            while (reader.hasNext()) {
                when (reader.nextName()) {
                    "data" -> parseForms(reader)
                    "total_page" -> pageCount = reader.nextInt()
                    "current_page" -> currentPage = reader.nextInt()
                    "current_server_date" -> setSyncDate(reader.nextString())
                    "total_data_count" -> totalDataCount = reader.nextInt()
                    "has_error" -> {
                        // A true has_error aborts mid-parse and rolls back rows from this page and
                        // earlier ones; a false value is read and parsing continues.
                        if (reader.nextBoolean()) {
                            if (db.inTransaction()) {
                                db.endTransaction()
                            }
                            return false
                        }
                    }
                    else -> reader.skipValue()
                }
            }

            reader.endObject()
            var result = true
            // currentPage may already hold the server's current_page. Example: with total_page 3,
            // page 1 leaves currentPage at 2, which is at most 3, so page 2 is requested; after
            // page 3 it is 4 and the transaction commits. A missing total_page leaves pageCount at
            // 0, so the first page commits at once.
            currentPage++
            if (currentPage <= pageCount) {
                // The transaction stays open so the next page's rows join it, and this call
                // reports whatever startDownloadOrUpload returns.
                result = startDownloadOrUpload(url + "?page=" + currentPage)
            } else {
                db.setTransactionSuccessful()
                db.endTransaction()
            }

            return result
        } catch (ex: Exception) {
            if (db.inTransaction()) db.endTransaction()
            setMessage(ex.message)
            ex.printStackTrace()
        }

        return false
    }

    /**
     * Each array element is one form. Nested fields and assignments are written through their own
     * statements while the form's bindings are still pending, so nested rows can reach the
     * database before their form row.
     */
    private fun parseForms(reader: JsonReader) {
        reader.beginArray()
        while (reader.hasNext()) {
            reader.beginObject()
            var id = -1
            var deleted = false
            while (reader.hasNext()) {
                when (reader.nextName()) {
                    "id" -> {
                        id = reader.nextInt()
                        queryForm.bindLong(1, id.toLong())
                    }
                    "form_code" -> queryForm.bindString(2, reader.nextString())
                    "form_name" -> queryForm.bindString(3, reader.nextString())
                    "app_eas_asset_fields" -> parseFields(reader)
                    "AppEasAssetFormAssignments" -> parseFormAssignment(reader)
                    "deleted" -> deleted = reader.nextInt() == 1
                    else -> reader.skipValue()
                }
            }

            reader.endObject()
            if (deleted) {
                db.delete("asset_forms", "id =  ? ", arrayOf(id.toString()))
            } else queryForm.executeInsert()
            // Clearing makes a later record that omits a key store NULL in that column rather than
            // the previous record's value.
            queryForm.clearBindings()
            sendProgressUpdateBroadcast(
                    context,
                    ++dataCount,
                    totalDataCount,
                    "Downloading Asset Forms")
        }
        reader.endArray()
    }

    /**
     * Reads one assignment object rather than an array, then writes or deletes it in the same way
     * as forms.
     */
    private fun parseFormAssignment(reader: JsonReader) {
        reader.beginObject()
        var id = -1
        var deleted = false
        while (reader.hasNext()) {
            when (reader.nextName()) {
                "id" -> {
                    id = reader.nextInt()
                    queryFormAssignment.bindLong(1, id.toLong())
                }
                "form_code" -> queryFormAssignment.bindString(2, reader.nextString())
                "asset_number" -> queryFormAssignment.bindString(3, reader.nextString())
                "deleted" -> deleted = reader.nextInt() == 1
                else -> reader.skipValue()
            }
        }

        reader.endObject()
        if (deleted) {
            db.delete("asset_form_assignments", "id = ? ", arrayOf(id.toString()))
        } else queryFormAssignment.executeInsert()
        queryFormAssignment.clearBindings()
    }

    /**
     * choices and question may be JSON null and are stored as SQL NULL; is_required is read with
     * nextString and stored as text.
     */
    private fun parseFields(reader: JsonReader) {
        reader.beginArray()
        while (reader.hasNext()) {
            reader.beginObject()
            var id = -1
            var deleted = false
            while (reader.hasNext()) {
                when (reader.nextName()) {
                    "id" -> {
                        id = reader.nextInt()
                        queryFields.bindLong(1, id.toLong())
                    }
                    "form_code" -> queryFields.bindString(2, reader.nextString())
                    "is_required" -> queryFields.bindString(3, reader.nextString())
                    "type" -> queryFields.bindString(4, reader.nextString())
                    "choices" -> bindNullableString(queryFields, 5, reader)
                    "question" -> bindNullableString(queryFields, 6, reader)
                    "deleted" -> deleted = reader.nextInt() == 1
                    else -> reader.skipValue()
                }
            }

            reader.endObject()
            if (deleted) {
                db.delete("asset_form_elements", "id =  ? ", arrayOf(id.toString()))
            } else queryFields.executeInsert()
            queryFields.clearBindings()
        }
        reader.endArray()
    }
}
