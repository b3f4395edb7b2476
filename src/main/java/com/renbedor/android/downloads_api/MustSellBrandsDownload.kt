/*
 * Downloads must sell brand records page by page and upserts or deletes them in the local
 * must_sell_brands table. Each call of onDownloadOrUploadComplete parses one JSON page. Page 1
 * opens a transaction, the last page commits it, and a response flagged has_error ends it without
 * commit. parseData binds each record to one reused insert statement and sends a progress
 * broadcast per record.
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

class MustSellBrandsDownload(val context: Context) : SyncDownload() {
    private val database: SQLiteDatabase = RenbedorDatabase.getInstance(context).writableDatabase
    private val insertStatement: SQLiteStatement
    private var totalDataCount = 0
    private var dataCount = 0
    private var responseMessage = ""
    private var currentPage = 1
    private var pageCount = 0
    /**
     * Initial value used by setSyncDate if the first record is parsed before current_server_date
     * has been read.
     */
    private var lastSyncDateTime = "0000-00-00 00:00:00"
    /**
     * Limits setSyncDate to the first record seen by this instance, even across pages.
     */
    private var updatedLastSyncDateTime = false

    init {
        val sql =
            ("INSERT OR REPLACE INTO must_sell_brands(online_id,account_code,branch_code,brand,schedule_month,start_date,end_date) "
                    + "VALUES(?,?,?,?,?,?,?)")
        insertStatement = database.compileStatement(sql)
        val prefs = context.getSharedPreferences("renbedor", Context.MODE_PRIVATE)
        val lastSyncTime =
            getLastSyncTime(context)
        setSyncDate(lastSyncTime)
        setParam(
            "username",
            AesHelper.decrypt(prefs.getString("username", ""))
        )
        setParam(
            "password",
            AesHelper.decrypt(prefs.getString("password", ""))
        )
        setParam("company_id", prefs.getString("company_id", ""))
        // The stored last sync time is sent with the credentials, which are decrypted from
        // preferences.
        setParam("last_download_date_time", lastSyncTime)
    }

    override fun getUrl(): String {
        return "https://api.sync-host.example/api/DownloadMustSellBrand/download"
    }

    override fun getName(): String {
        return SyncDataType.MUST_SELL_BRANDS.toString()
    }

    override fun onDownloadOrUploadComplete(input: InputStream?): Boolean {
        if (input == null) {
            if (database.inTransaction()) {
                database.endTransaction()
            }
            return false
        }
        // Later pages reuse this same transaction, so all pages commit or roll back together.
        if (currentPage == 1) {
            database.beginTransaction()
        }

        val reader = JsonReader(InputStreamReader(input, "UTF-8"))
        reader.beginObject()
        while (reader.hasNext()) {
            val key = reader.nextName()
            if (reader.peek() == JsonToken.NULL) {
                reader.skipValue()
                continue
            }
            when (key) {
                "total_data_count" -> totalDataCount =
                    reader.nextInt()

                "total_page" -> pageCount = reader.nextInt()
                "current_server_date" -> lastSyncDateTime =
                    reader.nextString()

                "data" -> parseData(reader)
                "has_error" -> hasError = reader.nextBoolean()
                "json_message" -> responseMessage =
                    reader.nextString()

                else -> reader.skipValue()
            }
        }
        reader.endObject()
        reader.close()
        input.close()

        // The transaction ends without being marked successful, so every page stored so far is
        // rolled back.
        return if (hasError) {
            setMessage(responseMessage)
            database.endTransaction()
            false
        } else {
            // The old page number is compared before the increment: with pageCount 2, page 1 asks
            // for ?page=2 and page 2 commits. A missing total_page leaves pageCount 0, so the
            // first page commits.
            if (currentPage++ < pageCount) {
                return startDownloadOrUpload(url + "?page=" + currentPage)
            } else {
                database.setTransactionSuccessful()
                database.endTransaction()
            }
            true
        }
    }

    private fun parseData(reader: JsonReader) {
        reader.beginArray()
        while (reader.hasNext()) {
            if (!updatedLastSyncDateTime) {
                setSyncDate(lastSyncDateTime)
                updatedLastSyncDateTime = true
            }
            reader.beginObject()

            var isDeleted = false
            var id = -1
            // Clears bindings at the start of each record, so a field the record leaves out is
            // written as NULL, not taken from the record before.
            insertStatement.clearBindings()

            while (reader.hasNext()) {
                val key = reader.nextName()
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue()
                    continue
                }
                when (key) {
                    "deleted" -> isDeleted = reader.nextInt() == 1
                    "id" -> {
                        // id stays -1 if the record has no non-null "id".
                        id = reader.nextInt()
                        insertStatement.bindLong(1, id.toLong())
                    }
                    "account_code" -> insertStatement.bindString(
                        2,
                        reader.nextString()
                    )
                    "branch_code" -> insertStatement.bindString(
                        3,
                        reader.nextString()
                    )
                    "brand" -> insertStatement.bindString(4, reader.nextString())
                    "schedule_month" -> insertStatement.bindString(
                        5,
                        reader.nextString()
                    )
                    "start_date" -> insertStatement.bindString(
                        6,
                        reader.nextString()
                    )
                    "end_date" -> insertStatement.bindString(
                        7,
                        reader.nextString()
                    )
                    else -> reader.skipValue()
                }
            }
            reader.endObject()

            // A deleted record removes its row by online_id; the values bound for it are discarded
            // at the next clearBindings.
            if (isDeleted) {
                database.delete("must_sell_brands",
                    "online_id = ? ", arrayOf(id.toString())
                )
            } else {
                // INSERT OR REPLACE overwrites any row that already has the same online_id.
                insertStatement.executeInsert()
            }

            // A running total across all pages, counting deletions too, set against
            // totalDataCount.
            dataCount += 1
            sendProgressUpdateBroadcast(
                context,
                dataCount,
                totalDataCount,
                "Downloading Must Sell Brands"
            )
        }
        reader.endArray()
    }

}
