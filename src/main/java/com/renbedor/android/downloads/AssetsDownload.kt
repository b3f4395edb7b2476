/*
 * Downloads assets and their assignments page by page into the local assets and asset_assignment
 * tables. The constructor sets credentials and the last sync time as request parameters and opens
 * a single transaction for the whole download. onDownloadOrUploadComplete parses each response and
 * passes the data array to parseAssets, which sends nested AppEasAssetAssignments objects to
 * parseAssignment. After the last page the transaction is committed, while an error flag, an
 * exception or a missing stream rolls back every page. The bindNullableString helper turns JSON
 * nulls into SQL NULLs for nullable columns.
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
import java.io.InputStream
import java.io.InputStreamReader

class AssetsDownload(val context: Context) : SyncDownload() {
    private val db: SQLiteDatabase = RenbedorDatabase.getInstance(context).writableDatabase
    private val queryAsset: SQLiteStatement =
        db.compileStatement(
            "INSERT OR REPLACE INTO assets(id,asset_number,asset_name,asset_group,date_acquired,date_commission,inactive) VALUES(?,?,?,?,?,?,?)")
    /**
     * Assignments have their own statement, so one can be executed in the middle of an asset
     * record without touching the asset's pending bindings.
     */
    private val queryAssignment: SQLiteStatement =
        db.compileStatement(
            "INSERT OR REPLACE INTO asset_assignment(id,asset_number,account_code,branch_code,created) VALUES(?,?,?,?,?)")

    private var dataCount = 0
    private var totalDataCount = 0
    private var pageCount = 0
    private var currentPage: Int = 1

    override fun getUrl(): String {
        return "https://api.sync.example/api/DownloadAssetTracker/downloadAssets"
    }

    override fun getName(): String {
        return SyncDataType.ASSETS.toString()
    }

    init {
        currentPage = 1

        val sharedPreferences = context.getSharedPreferences("renbedor", Context.MODE_PRIVATE)
        setParam("username", AesHelper.decrypt(sharedPreferences.getString("username", "")))
        setParam("password", AesHelper.decrypt(sharedPreferences.getString("password", null)))
        setParam("company_id", sharedPreferences.getString("company_id", ""))
        setParam("last_download_date_time", getLastSyncTime(context))

        // Begun once, so the pages are committed together only after the last one is parsed.
        db.beginTransaction()
    }

    override fun onDownloadOrUploadComplete(stream: InputStream?): Boolean {
        if (stream == null) {
            if (db.inTransaction()) db.endTransaction()
            return false
        }

        try {
            val reader = JsonReader(InputStreamReader(stream, "UTF-8"))
            reader.beginObject()
            while (reader.hasNext()) {
                when (reader.nextName()) {
                    "data" -> parseAssets(reader)
                    "total_page" -> pageCount = reader.nextInt()
                    "current_page" -> currentPage = reader.nextInt()
                    "current_server_date" -> setSyncDate(reader.nextString())
                    "total_data_count" -> totalDataCount = reader.nextInt()
                    "has_error" -> {
                        // A true has_error ends the transaction unsuccessfully, which undoes every
                        // page already written.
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
            reader.close()
            var result = true
            // currentPage may have been set from the server's current_page; incrementing it gives
            // the next page number. For example, page 2 of 2 becomes 3, which exceeds pageCount,
            // so the transaction commits.
            currentPage++
            if (currentPage <= pageCount) {
                result = startDownloadOrUpload(url + "?page=" + currentPage)
            } else {
                db.setTransactionSuccessful()
                db.endTransaction()
            }

            return result
        } catch (ex: Exception) {
            // Parse or SQL exceptions roll back all pages, and the exception message is kept for
            // reporting.
            if (db.inTransaction()) db.endTransaction()
            setMessage(ex.message)
            ex.printStackTrace()
        }

        return false
    }

    /**
     * Most asset columns accept JSON null through bindNullableString; inactive is a JSON boolean
     * stored as 1 or 0.
     */
    private fun parseAssets(reader: JsonReader) {
        reader.beginArray()
        while (reader.hasNext()) {
            reader.beginObject()
            var id = -1
            var deleted = false
            while (reader.hasNext()) {
                when (reader.nextName()) {
                    "id" -> {
                        id = reader.nextInt()
                        queryAsset.bindLong(1, id.toLong())
                    }
                    "asset_number" -> bindNullableString(queryAsset, 2, reader)
                    "asset_name" -> bindNullableString(queryAsset, 3, reader)
                    "asset_group" -> bindNullableString(queryAsset, 4, reader)
                    "date_acquired" -> bindNullableString(queryAsset, 5, reader)
                    "date_commission" -> bindNullableString(queryAsset, 6, reader)
                    "inactive" -> queryAsset.bindLong(7, if (reader.nextBoolean()) 1 else 0)
                    "AppEasAssetAssignments" -> parseAssignment(reader)
                    "deleted" -> deleted = reader.nextInt() == 1
                    else -> reader.skipValue()
                }
            }

            reader.endObject()
            if (deleted) {
                // Deleted assets are removed by id. Any nested assignments were already written or
                // deleted when their key was read.
                db.delete("assets", "id = ? ", arrayOf(id.toString()))
            } else queryAsset.executeInsert()
            queryAsset.clearBindings()
            // Progress advances once per asset, not once per assignment.
            sendProgressUpdateBroadcast(context, ++dataCount, totalDataCount, "Downloading Assets")
        }
        reader.endArray()
    }

    /**
     * Handles one assignment object; its columns use nextString directly, so a JSON null there
     * throws and the whole download is rolled back.
     */
    private fun parseAssignment(reader: JsonReader) {
        reader.beginObject()
        var id = -1
        var deleted = false
        while (reader.hasNext()) {
            when (reader.nextName()) {
                "id" -> {
                    id = reader.nextInt()
                    queryAssignment.bindLong(1, id.toLong())
                }
                "asset_number" -> queryAssignment.bindString(2, reader.nextString())
                "account_code" -> queryAssignment.bindString(3, reader.nextString())
                "branch_code" -> queryAssignment.bindString(4, reader.nextString())
                "created" -> queryAssignment.bindString(5, reader.nextString())
                "deleted" -> deleted = reader.nextInt() == 1
                else -> reader.skipValue()
            }
        }

        reader.endObject()
        if (deleted) {
            db.delete("asset_assignment", "id = ? ", arrayOf(id.toString()))
        } else queryAssignment.executeInsert()
        queryAssignment.clearBindings()
    }
}

/**
 * Consumes the next value in both branches so the reader moves past it. JSON null is bound as SQL
 * NULL, and any other scalar is bound in string form, so the number 5 becomes "5".
 */
internal fun bindNullableString(statement: SQLiteStatement, index: Int, reader: JsonReader) {
    if (reader.peek() == JsonToken.NULL) {
        reader.nextNull()
        statement.bindNull(index)
    } else statement.bindString(index, reader.nextString())
}
