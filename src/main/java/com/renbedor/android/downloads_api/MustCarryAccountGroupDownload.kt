/*
 * Downloads must carry account groups, each with a nested list of item rows, and merges them into
 * two local tables. Each call of onDownloadOrUploadComplete parses one JSON page. All pages share
 * one transaction, opened on page 1 and committed after the last page or rolled back on an error.
 * parseData handles group records and calls parseDataItems inline for each group's nested items.
 * Each of the two prepared statements is reused for its table. Nothing is deleted up front: rows
 * are inserted or replaced by online_id, and records flagged deleted are removed.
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
import com.renbedor.android.util.DateTimeUtils
import com.renbedor.android.util.SyncDownload
import java.io.InputStream
import java.io.InputStreamReader

class MustCarryAccountGroupDownload(private val context: Context) : SyncDownload() {
    private val database: SQLiteDatabase
    private val mustCarryStatement: SQLiteStatement

    /**
     * Prepared separately from mustCarryStatement, so binding item values in the middle of a group
     * does not disturb the group's own bindings.
     */
    private val mustCarryItemsStatement: SQLiteStatement

    /**
     * 1-based page number; page 1 opens the transaction and each page without error moves it on by
     * one.
     */
    private var currentPage: Int = 1
    private var pageCount: Int = 0

    private var totalDataCount: Int = 0
    private var dataCount: Int = 0

    private var lastSyncDateTime: String? = null
    /**
     * Ensures the sync date is set from lastSyncDateTime only once, at the first group record.
     */
    private var updatedLastSyncDateTime: Boolean = false

    override fun getUrl(): String {
        return "https://api.sync-host.example/api/DownloadMustCarryByAccountGroup/download"
    }

    override fun getName(): String {
        return SyncDataType.MUST_CARRY_ACCOUNT_GROUP.toString()
    }

    init {
        val prefs = context.getSharedPreferences("renbedor", Context.MODE_PRIVATE)
        database = RenbedorDatabase.getInstance(context).writableDatabase

        val lastSyncTime = getLastSyncTime(context)
        setSyncDate(lastSyncTime)
        setParam("username", AesHelper.decrypt(prefs.getString("username", "")))
        setParam("password", AesHelper.decrypt(prefs.getString("password", "")))
        setParam("company_id", prefs.getString("company_id", ""))
        // The stored last sync time is sent as well, and page 1 deletes nothing, so existing rows
        // stay unless a record replaces or deletes them.
        setParam("last_download_date_time", lastSyncTime)

        val insertMustCarry =
            ("INSERT OR REPLACE INTO must_carry_account_group(online_id,name,description,account_group_code," +
                    "location_group_code,validity_start,validity_end) VALUES(?,?,?,?,?,?,?)")
        mustCarryStatement = database.compileStatement(insertMustCarry)

        val insertMustCarryItems =
            ("INSERT OR REPLACE INTO must_carry_account_group_items(online_id,must_carry_product_id," +
                    "product_code,sequence) VALUES(?,?,?,?)")
        mustCarryItemsStatement = database.compileStatement(insertMustCarryItems)
    }

    override fun onDownloadOrUploadComplete(input: InputStream?): Boolean {
        // A null stream ends any transaction opened by an earlier page without marking it
        // successful, so those pages are rolled back.
        if (input == null) {
            if (database.inTransaction()) {
                database.endTransaction()
            }
            return false
        }

        if (currentPage == 1) {
            database.beginTransaction()
        }

        try {
            val reader = JsonReader(InputStreamReader(input, "UTF-8"))
            reader.beginObject()
            var hasError = false
            var message: String? = ""
            while (reader.hasNext()) {

                val key = reader.nextName()
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue()
                    continue
                }

                when (key) {
                    total_data_count -> totalDataCount = reader.nextInt()
                    total_page -> pageCount = reader.nextInt()
                    current_server_date -> lastSyncDateTime = reader.nextString()
                    // The parsing of "data" reads lastSyncDateTime, so current_server_date must
                    // come first in the response for the new date to be used.
                    data -> parseData(reader)
                    has_error -> hasError = reader.nextBoolean()
                    json_message -> message = reader.nextString()
                    else -> reader.skipValue()
                }

            }
            reader.endObject()
            reader.close()
            input.close()
            // endTransaction without setTransactionSuccessful rolls back the groups and items from
            // every page so far.
            if (hasError) {
                setMessage(message)
                database.endTransaction()
                return false
            } else {
                // For example, with pageCount 2 page 1 passes 1 < 2 and asks for ?page=2, then
                // page 2 fails 2 < 2 and commits. The result of the next page's download becomes
                // this call's result.
                return if (currentPage++ < pageCount) {
                    startDownloadOrUpload("$url?page=$currentPage")
                } else {
                    database.setTransactionSuccessful()
                    database.endTransaction()
                    true
                }
            }
        } catch (e: Exception) {
            // The transaction may not be open yet if the failure came before it began, so
            // inTransaction is checked first.
            if (database.inTransaction()) {
                database.endTransaction()
            }
            setMessage(e.message)
            e.printStackTrace()
            return false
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
            // Remains -1 if the group has no non-null "id"; that value is still used in the
            // deletes below.
            var id = -1

            while (reader.hasNext()) {
                val key = reader.nextName()
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue()
                    continue
                }
                // Group fields bind to parameters 1 to 7 of insertMustCarry in the order of its
                // column list.
                when (key) {
                    deleted -> isDeleted = reader.nextInt() == 1
                    json_id -> {
                        id = reader.nextInt()
                        mustCarryStatement.bindLong(1, id.toLong())
                    }
                    "name" -> {
                        mustCarryStatement.bindString(2, reader.nextString())
                    }
                    "description" -> {
                        mustCarryStatement.bindString(3, reader.nextString())
                    }
                    "account_group_code" -> {
                        mustCarryStatement.bindString(4, reader.nextString())
                    }
                    "location_group_code" -> {
                        mustCarryStatement.bindString(5, reader.nextString())
                    }

                    "validity_start" -> mustCarryStatement.bindString(
                        6,
                        DateTimeUtils
                            .removedTDateTimeGetYmd(reader.nextString())
                    )


                    "validity_end" -> mustCarryStatement.bindString(
                        7,
                        DateTimeUtils
                            .removedTDateTimeGetYmd(reader.nextString())
                    )
                    // Items are parsed and written as soon as they appear, so they are stored
                    // before this group's own row, and before its deleted flag is known if
                    // "deleted" comes later.
                    must_carry_items -> parseDataItems(reader)

                    else -> reader.skipValue()
                }
            }
            reader.endObject()

            if (isDeleted) {
                // Deleting a group also deletes the item rows that belong to it.
                database.delete("must_carry_account_group", "online_id =?", arrayOf(
                    id.toString()
                ))
                // Links items to the group by must_carry_product_id, so this removes the group's
                // items only where that column holds the group's online_id.
                database.delete(
                    "must_carry_account_group_items", "must_carry_product_id =?", arrayOf(
                        id.toString()
                    )
                )
            } else {
                // INSERT OR REPLACE updates a group already stored under the same online_id
                // instead of failing.
                mustCarryStatement.execute()
            }

            // Clears the group values so that a later group which leaves out a field writes NULL,
            // not this group's value.
            mustCarryStatement.clearBindings()
            // Only groups are counted toward progress; nested items are not.
            dataCount += 1

            sendProgressUpdateBroadcast(
                context,
                dataCount,
                totalDataCount,
                String.format(
                    context.getString(R.string.main_sync_msg_download),
                    name
                )
            )
        }
        reader.endArray()
    }

    /**
     * Handles one group's item array. It uses its own deleted flag and id per item, so an item can
     * be deleted or upserted on its own, apart from its group.
     */
    private fun parseDataItems(reader: JsonReader) {
        reader.beginArray()
        while (reader.hasNext()) {
            reader.beginObject()
            // Stays -1 if the item has no non-null "id".
            var id = -1
            var isDeleted = false
            while (reader.hasNext()) {
                val key = reader.nextName()
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue()
                    continue
                }
                when (key) {
                    deleted -> isDeleted = reader.nextInt() == 1
                    json_id -> {
                        id = reader.nextInt()
                        mustCarryItemsStatement.bindLong(1, id.toLong())
                    }
                    "must_carry_product_id" -> mustCarryItemsStatement.bindLong(
                        2,
                        reader.nextLong()
                    )
                    "product_code" -> mustCarryItemsStatement.bindString(3, reader.nextString())
                    "sequence" -> mustCarryItemsStatement.bindLong(4, reader.nextLong())
                    else -> reader.skipValue()
                }
            }
            reader.endObject()

            // A deleted item is removed by its own online_id, not by its group.
            if (isDeleted) {
                database.delete("must_carry_account_group_items",
                    "online_id =?", arrayOf(
                        id.toString()
                    ))
            } else {
                mustCarryItemsStatement.execute()
            }

            // Clears the item values so that fields missing from the next item are not taken from
            // this one.
            mustCarryItemsStatement.clearBindings()
        }
        reader.endArray()
    }

    companion object {
        private const val has_error = "has_error"
        private const val json_message = "message"
        private const val total_data_count = "total_data_count"
        private const val total_page = "total_page"
        private const val current_server_date = "current_server_date"

        private const val json_id = "id"
        private const val must_carry_items = "must_carry_items"
        private const val data = "data"

        private const val deleted = "deleted"
    }
}
