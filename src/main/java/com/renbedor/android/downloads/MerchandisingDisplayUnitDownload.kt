/*
 * Downloads every merchandising display unit from the sync server page by page and rebuilds the
 * local merchandising_display_unit table from them. The constructor sets the credentials and a
 * zero sync date, and compiles one insert statement that is reused for every row. Each page
 * arrives in onDownloadOrUploadComplete. On page 1 it opens a transaction and empties the table,
 * then it streams the JSON, hands the data array to parseData, and either requests the next page
 * or commits. The page number, the counts and the server date are kept in fields across these
 * calls, so one instance carries one whole download.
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

class MerchandisingDisplayUnitDownload(val context: Context) : SyncDownload() {

    /**
     * These are top-level response keys compared in onDownloadOrUploadComplete; the value of any
     * key that matches none of them is skipped.
     */
    private val mHasError = "has_error"
    private val mTotalPage = "total_page"
    private val mTotalData = "total_data_count"
    private val mCurrentServerDate = "current_server_date"
    private val mDownloadedData = "data"
    private val isFirstTimeDownload = "is_first_time_download"

    /**
     * Counts the rows processed across all pages, including deleted ones, and is sent with
     * mTotalDataCount in each progress broadcast.
     */
    private var mDataCount = 0
    private var mTotalDataCount = 0
    /**
     * Holds the total page count from the server. It stays 0 until a non-null total_page is read,
     * and in that case the first page is also treated as the last.
     */
    private var mPageCount = 0
    /**
     * Holds the server time from current_server_date. parseData passes it to setSyncDate at the
     * first row, so it only takes effect if the key came before data.
     */
    private var mLastSyncDateTime: String? = null
    /**
     * A 1-based page number; page 1 opens the transaction, and the number rises after each page is
     * stored.
     */
    private var mCurrentPage = 1

    private val database: SQLiteDatabase
    private val insertStatement: SQLiteStatement
    /**
     * Makes sure the sync date is replaced by the server time only once, at the first row of the
     * whole download.
     */
    private var updatedLastSyncDateTime: Boolean = false

    override fun getUrl(): String {
        return "https://api.sync-service.example/api/DownloadMerchandisingDisplayUnit/download2"
    }

    override fun getName(): String {
        return SyncDataType.MERCHANDISING_DISPLAY_UNIT_DOWNLOAD.toString()
    }

    init {
        updatedLastSyncDateTime = false
        val sharedPreferences = context.getSharedPreferences("renbedor", Context.MODE_PRIVATE)

        // The zero date asks the server for all records rather than changes since the last sync.
        // This matches the table being emptied on the first page.
        setSyncDate("0000-00-00 00:00:00")
        // The stored credentials are decrypted and sent as request parameters; a missing value is
        // passed to decrypt as an empty string.
        setParam("username", AesHelper.decrypt(sharedPreferences.getString("username", "")))
        setParam("password", AesHelper.decrypt(sharedPreferences.getString("password", "")))
        setParam("company_id", sharedPreferences.getString("company_id", ""))
        setParam("last_download_date_time", "0000-00-00 00:00:00")

        database = RenbedorDatabase.getInstance(this.context).writableDatabase
        // Placeholders 1–23 follow this column list, and parseData binds by these positions, so
        // adding or reordering a column means renumbering every bind. The table is emptied inside
        // the page-1 transaction, so a later rollback restores the old rows.
        insertStatement = database.compileStatement("INSERT OR REPLACE INTO merchandising_display_unit(online_id ,code ,contract_number ,brands ,account_code ,branch_code ,location_1 ,location_2 ,location_3 ,location_4 ,contract_start_date ,contract_end_date ,monthly_rental_amount ,height ,width ,depth ,layers ,bays ,provider ,mdu_asset_number ,mdu_name ,mdu_type ,mdu_size) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)")
    }

    /**
     * Called with each page's response body. It returns false on a null body, a has_error of true,
     * or any exception, and ends the transaction without marking it successful, so the emptied
     * table and all inserts roll back. It returns true on the last page; on earlier pages it
     * returns the result of the next page's request.
     */
    override fun onDownloadOrUploadComplete(inputStream: InputStream?): Boolean {
        // A null stream means the request failed, and ending the open transaction here discards
        // everything stored from earlier pages.
        if (inputStream == null) {
            if (database.inTransaction()) {
                database.endTransaction()
            }
            return false
        }

        if (mCurrentPage == 1) {
            database.beginTransaction()
            // Every download is a full refresh of the table
            database.delete("merchandising_display_unit", null, null)
        }

        try {
            val `in` = InputStreamReader(inputStream, "UTF-8")
            val jsonReader = JsonReader(`in`)

            jsonReader.beginObject()
            var attributeName: String
            while (jsonReader.hasNext()) {
                attributeName = jsonReader.nextName()

                // A null value is skipped before the key is matched, so a null total_page leaves
                // mPageCount unchanged.
                if (jsonReader.peek() === JsonToken.NULL) {
                    jsonReader.skipValue()
                    continue
                }

                if (attributeName == mHasError) {
                    // A server-reported error ends the page-1 transaction without success, so the
                    // table keeps its previous rows.
                    if (jsonReader.nextBoolean()) {
                        database.endTransaction()
                        return false
                    }
                } else if (attributeName == mTotalPage) {
                    this.mPageCount = jsonReader.nextInt()
                } else if (attributeName == mTotalData) {
                    this.mTotalDataCount = jsonReader.nextInt()
                } else if (attributeName == mCurrentServerDate) {
                    mLastSyncDateTime = jsonReader.nextString()
                } else if (attributeName == mDownloadedData) {
                    parseData(jsonReader)
                } else {
                    jsonReader.skipValue()
                }
            }
            jsonReader.endObject()

            jsonReader.close()
            inputStream.close()

            // Fetch the next page, or commit once the last page has been stored
            if (mCurrentPage++ < mPageCount) {
                // mCurrentPage is compared before it is raised. With mPageCount 3, pages 1 and 2
                // come here and request pages 2 and 3, while page 3 gives 3 < 3 and commits
                // instead.
                return startDownloadOrUpload(getUrl() + "?page=" + mCurrentPage)
            } else {
                database.setTransactionSuccessful()
                database.endTransaction()
            }

            return true
        } catch (e: Exception) {
            // Malformed JSON, a type mismatch or a database error ends up here. Ending the
            // transaction unmarked rolls back every page so far, and the exception text becomes
            // the sync message.
            if (database.inTransaction()) {
                database.endTransaction()
            }
            setMessage(e.message)
            e.printStackTrace()
            return false
        }

    }

    /**
     * Streams the data array one object at a time. Known keys are bound by position into
     * insertStatement, and then the row is either deleted by online_id or inserted or replaced,
     * followed by a progress broadcast. If no page contains a row, the sync date stays at the zero
     * date set in init.
     */
    @Throws(Exception::class)
    private fun parseData(reader: JsonReader) {
        var id = -1
        var attributeName: String
        var isDeleted = false
        reader.beginArray()
        while (reader.hasNext()) {
            if (!updatedLastSyncDateTime) {
                setSyncDate(mLastSyncDateTime)
                updatedLastSyncDateTime = true
            }
            reader.beginObject()
            isDeleted = false
            // Reset for each row, so an object without an id deletes by online_id -1 rather than
            // by the previous row's id.
            id = -1
            while (reader.hasNext()) {
                attributeName = reader.nextName()
                // A null field is skipped and its placeholder stays unbound, which SQLite stores
                // as NULL.
                if (reader.peek() === JsonToken.NULL) {
                    reader.skipValue()
                    continue
                }


                // The server keys location1 to location4 fill the location_1 to location_4
                // columns. contract_number is read as an integer; the other fields are bound as
                // text, and nextString also accepts JSON numbers and returns their text.
                when (attributeName) {
                    "id" -> {
                        // The id fills online_id and is also kept for the delete path.
                        id = reader.nextInt()
                        insertStatement.bindLong(1, id.toLong())
                    }
                    "code" -> insertStatement.bindString(2, reader.nextString())
                    "contract_number" -> insertStatement.bindLong(3, reader.nextInt().toLong())
                    "brands" -> insertStatement.bindString(4, reader.nextString())
                    "account_code" -> insertStatement.bindString(5, reader.nextString())
                    "branch_code" -> insertStatement.bindString(6, reader.nextString())
                    "location1" -> insertStatement.bindString(7, reader.nextString())
                    "location2" -> insertStatement.bindString(8, reader.nextString())
                    "location3" -> insertStatement.bindString(9, reader.nextString())
                    "location4" -> insertStatement.bindString(10, reader.nextString())
                    "contract_start_date" -> insertStatement.bindString(11, reader.nextString())
                    "contract_end_date" -> insertStatement.bindString(12, reader.nextString())
                    "monthly_rental_amount" -> insertStatement.bindString(13, reader.nextString())
                    "height" -> insertStatement.bindString(14, reader.nextString())
                    "width" -> insertStatement.bindString(15, reader.nextString())
                    "depth" -> insertStatement.bindString(16, reader.nextString())
                    "layers" -> insertStatement.bindString(17, reader.nextString())
                    "bays" -> insertStatement.bindString(18, reader.nextString())
                    "provider" -> insertStatement.bindString(19, reader.nextString())
                    "mdu_asset_number" -> insertStatement.bindString(20, reader.nextString())
                    "mdu_name" -> insertStatement.bindString(21, reader.nextString())
                    "mdu_type" -> insertStatement.bindString(22, reader.nextString())
                    "mdu_size" -> insertStatement.bindString(23, reader.nextString())
                    "deleted" -> isDeleted = reader.nextBoolean()
                    else -> reader.skipValue()
                }
            }


            reader.endObject()

            // Because page 1 emptied the table, a delete here can only remove a row stored earlier
            // in this same download.
            if (isDeleted) {
                database.delete("merchandising_display_unit",
                        "online_id = ? ", arrayOf(id.toString() + ""))
            } else {
                insertStatement.execute()
            }

            // Clearing the bindings after each row keeps one row's values from filling columns
            // that the next object leaves out.
            sendProgressUpdateBroadcast(context, ++mDataCount, mTotalDataCount, "Download Merchandising Display Units")
            insertStatement.clearBindings()
        }
        reader.endArray()
    }
}
