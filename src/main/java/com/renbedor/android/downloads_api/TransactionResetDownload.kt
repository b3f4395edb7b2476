/*
 * Replaces the locally stored reset settings with the single settings record returned by the
 * server. The constructor fills the request parameters from shared preferences and closes any
 * transaction left open on the database. When the download finishes, onDownloadOrUploadComplete
 * clears the data_reset_setting table and passes the settings_data object to parseData, all inside
 * one transaction. That transaction commits only when the whole response is read without an error
 * flag, so after any failure the previous rows remain.
 */
package com.renbedor.android.downloads_api

import android.content.ContentValues
import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.util.JsonReader
import android.util.JsonToken
import com.renbedor.android.main.RenbedorDatabase
import com.renbedor.android.main.SyncDataType
import com.renbedor.android.util.AesHelper
import com.renbedor.android.util.SyncDownload
import java.io.InputStream
import java.io.InputStreamReader

class TransactionResetDownload(context: Context) : SyncDownload() {

    /**
     * Writable handle from RenbedorDatabase.getInstance; every transaction check and every write
     * in this class uses it.
     */
    private val db: SQLiteDatabase = RenbedorDatabase.getInstance(context).writableDatabase

    /**
     * Credentials are kept encrypted in the "renbedor" preferences and decrypted with AesHelper
     * before being sent. company_id is stored and sent as plain text.
     */
    init {
        val sharedPreferences = context.getSharedPreferences("renbedor", Context.MODE_PRIVATE)
        setParam("username", AesHelper.decrypt(sharedPreferences.getString("username", null)))
        setParam("password", AesHelper.decrypt(sharedPreferences.getString("password", null)))
        setParam("company_id", sharedPreferences.getString("company_id", null))

        // End any transaction that is still open on the database.
        if (db.inTransaction()) {
            db.endTransaction()
        }
    }

    override fun getUrl(): String {
        return "https://api.vendor.example/api/DownloadDeviceSettings/downloadResetSettings"
    }

    override fun getName(): String {
        return SyncDataType.DATA_RESET_SETTINGS.toString()
    }

    /**
     * Returns true only after the table has been cleared, refilled and committed. A null stream, a
     * true has_error or any exception ends the transaction without marking it successful, which
     * also rolls back the delete.
     */
    override fun onDownloadOrUploadComplete(inputStream: InputStream?): Boolean {
        if (inputStream == null) {
            if (db.inTransaction()) {
                db.endTransaction()
            }
            return false
        }

        db.beginTransaction()
        // The delete runs inside the transaction, so the old row is really gone only once the new
        // one commits.
        db.delete("data_reset_setting", null, null)
        try {
            val jsonReader = JsonReader(InputStreamReader(inputStream, "UTF-8"))
            jsonReader.beginObject()
            while (jsonReader.hasNext()) {
                val name = jsonReader.nextName()
                // A null value is treated like an absent key, so a null has_error counts as no
                // error.
                if (jsonReader.peek() == JsonToken.NULL) {
                    jsonReader.skipValue()
                    continue
                }
                when {
                    name == "has_error" -> {
                        // A false has_error lets parsing continue. A true one stops at once and
                        // rolls back any settings row already inserted from earlier in the same
                        // object.
                        if (jsonReader.nextBoolean()) {
                            db.endTransaction()
                            return false
                        }
                    }
                    name == "settings_data" -> {
                        parseData(jsonReader)
                    }
                    else -> jsonReader.skipValue()
                }
            }
            jsonReader.endObject()
        } catch (ex: Exception) {
            ex.printStackTrace()
            if (db.inTransaction()) {
                db.endTransaction()
            }
            return false
        }
        // Reached only when the whole top-level object was read; a response without settings_data
        // still commits and leaves the table empty.
        db.setTransactionSuccessful()
        db.endTransaction()
        return true
    }

    /**
     * Reads one settings object and inserts it as one row; missing, null or unknown keys leave
     * their columns out of the insert. For example, {"id": 4, "enable": true, "extra": 1} inserts
     * id and enable, skips extra, and leaves the four sync_* columns unset.
     */
    private fun parseData(jsonReader: JsonReader) {
        val contentValues = ContentValues()
        jsonReader.beginObject()
        while (jsonReader.hasNext()) {
            val name = jsonReader.nextName()
            // Handle null values.
            if (jsonReader.peek() == JsonToken.NULL) {
                jsonReader.skipValue()
                continue
            }
            when (name) {
                "id" -> {
                    contentValues.put("id", jsonReader.nextInt())
                }
                "enable" -> {
                    contentValues.put("enable", jsonReader.nextBoolean())
                }
                "sync_end_of_day_beginning" -> {
                    contentValues.put("sync_end_of_day_beginning", jsonReader.nextString())
                }
                "sync_end_of_day_ending" -> {
                    contentValues.put("sync_end_of_day_ending", jsonReader.nextString())
                }
                "sync_start_of_day_beginning" -> {
                    contentValues.put("sync_start_of_day_beginning", jsonReader.nextString())
                }
                "sync_start_of_day_ending" -> {
                    contentValues.put("sync_start_of_day_ending", jsonReader.nextString())
                }
                else -> jsonReader.skipValue()
            }
        }
        jsonReader.endObject()
        db.insert("data_reset_setting", null, contentValues)
    }
}
