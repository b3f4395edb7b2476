/*
 * Downloads answered quick map forms and stores one row per answered field in
 * quick_map_forms_answers. Each response is streamed inside its own transaction: the top-level
 * object supplies a last sync value, an error flag and a data array, which parseData walks. For
 * each record, the first element of the JSON array held as text in name gives the row id. The JSON
 * object held as text in note gives the form and its fields, which processNoteData expands into
 * rows. shouldInsertRecord keeps only rows whose full key is not yet stored, so existing answers
 * are never overwritten.
 */
package com.renbedor.android.downloads_api

import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.content.SharedPreferences
import android.util.JsonReader
import android.util.JsonToken
import com.renbedor.android.main.RenbedorDatabase
import com.renbedor.android.main.SyncDataType
import com.renbedor.android.util.AesHelper
import com.renbedor.android.util.SyncDownload
import java.io.InputStream
import java.io.InputStreamReader
import org.json.JSONArray
import org.json.JSONObject

class QuickMapFormsAnswersDownload(val context: Context) : SyncDownload() {
    /**
     * Some keys repeat at different levels. The name key is read both from each data record and
     * from inside the parsed note and each field, and id from the note and each field.
     */
    companion object {
        private const val JSON_LAST_SYNC = "last_sync"
        private const val JSON_DATA_ARRAY = "data"
        private const val JSON_FORM_NAME = "name"
        private const val JSON_NOTE = "note"
        private const val JSON_NOTE_ID = "id"
        private const val JSON_NOTE_NAME = "name"
        private const val JSON_NOTE_FIELDS = "fields"
        private const val JSON_FIELD_ID = "id"
        private const val JSON_FIELD_NAME = "name"
        private const val JSON_FIELD_CHOICES = "choices"
        private const val JSON_FIELD_ANSWER = "answer"
    }

    private val database: SQLiteDatabase = RenbedorDatabase.getInstance(context).writableDatabase
    private val prefs: SharedPreferences = context.getSharedPreferences(
        "renbedor",
        Context.MODE_PRIVATE
    )

    init {
        setupParameters()
    }

    /**
     * The syncDate set here is what the last_sync handling checks later, so when a last sync time
     * is stored, the response's last_sync is ignored.
     */
    private fun setupParameters() {
        val syncDate = getLastSyncTime(context)
        this.syncDate = syncDate

        val username = AesHelper.decrypt(prefs.getString("username", null))
        val password = AesHelper.decrypt(prefs.getString("password", null))
        val companyId = prefs.getString("company_id", null)

        setParam("username", username)
        setParam("password", password)
        setParam("company_id", companyId)
        setParam("last_download_date_time", syncDate)
    }

    override fun getUrl(): String {
        return "https://api.sync-host.example/api/DownloadQuickMapAnsweredForm/download"
    }

    override fun getName(): String {
        return SyncDataType.QUICK_MAP_FORMS_ANSWERS.toString()
    }

    /**
     * Each call handles one whole response and opens and ends its own transaction; no further page
     * is requested.
     */
    override fun onDownloadOrUploadComplete(stream: InputStream?): Boolean {
        if (stream == null) {
            if (database.inTransaction()) {
                database.endTransaction()
            }
            return false
        }

        database.beginTransaction()
        return try {
            val reader = JsonReader(InputStreamReader(stream, "UTF-8"))
            // Lenient mode lets the reader accept input that strict JSON parsing would reject.
            reader.setLenient(true)

            reader.beginObject()
            while (reader.hasNext()) {
                val key = reader.nextName()
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue()
                    continue
                }
                when (key) {
                    JSON_LAST_SYNC -> {
                        // The server's last_sync is adopted only when no last sync time was
                        // stored; otherwise it is skipped.
                        if (syncDate == null) {
                            syncDate = reader.nextString()
                        } else {
                            reader.skipValue()
                        }
                    }
                    "has_error" -> {
                        // A true has_error rolls back rows already written from this response;
                        // unlike the exception path, no message is set.
                        if (reader.nextBoolean()) {
                            database.endTransaction()
                            return false
                        }
                    }
                    JSON_DATA_ARRAY -> {
                        parseData(reader)
                    }
                    else -> reader.skipValue()
                }
            }
            reader.endObject()
            reader.close()

            // Reaching the end of the object commits, even when the response had no data array.
            database.setTransactionSuccessful()
            database.endTransaction()
            true
        } catch (e: Exception) {
            if (database.inTransaction()) {
                database.endTransaction()
            }
            setMessage(e.message)
            e.printStackTrace()
            false
        }
    }

    @Throws(Exception::class)
    private fun parseData(reader: JsonReader) {
        reader.beginArray()

        while (reader.hasNext()) {
            var name: String? = null
            var notes: String? = null

            reader.beginObject()
            while (reader.hasNext()) {
                val key = reader.nextName()
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue()
                    continue
                }
                when (key) {
                    JSON_FORM_NAME -> {
                        name = reader.nextString()
                    }
                    JSON_NOTE -> {
                        notes = reader.nextString()
                    }
                    else -> reader.skipValue()
                }
            }
            reader.endObject()

            var uniqueField: String? = null

            // name must hold a JSON array as text, and only its first element is used: a name of
            // ["A1","B2"] gives uniqueField A1. An empty array or a parse error leaves uniqueField
            // null, and the record is skipped.
            if (name != null) {
                try {
                    val array = JSONArray(name)
                    if (array.length() > 0) {
                        uniqueField = array.getString(0)
                    }
                } catch (e: Exception) {
                    // Ignore parsing errors
                }
            }

            // A record that lacks either a usable id or a note produces no rows.
            if (notes != null && uniqueField != null) {
                processNoteData(uniqueField, notes)
            }
        }

        reader.endArray()
    }

    private fun processNoteData(unique_field: String, notesJson: String) {
        // An invalid note string throws here and is not caught in parseData, so it aborts and
        // rolls back the whole response.
        val note = JSONObject(notesJson)

        val formId = note.optString(JSON_NOTE_ID, "")
        val formName = note.optString(JSON_NOTE_NAME, "")
        val fields = note.optJSONArray(JSON_NOTE_FIELDS)

        // Each field becomes one row that shares the record id and form id. For example, a note
        // {"id":"7","fields":[{"id":"3","answer":"yes"}]} under id A1 yields the row A1/7/3 with
        // answer yes and empty form_name, field_name and choices.
        if (fields != null) {
            for (j in 0 until fields.length()) {
                val field = fields.getJSONObject(j)
                val fieldId = field.optString(JSON_FIELD_ID, "")
                val fieldName = field.optString(JSON_FIELD_NAME, "")
                val choices = field.optString(JSON_FIELD_CHOICES, "")
                val answer = field.optString(JSON_FIELD_ANSWER, "")

                val values = ContentValues().apply {
                    put("id", unique_field)
                    put("form_id", formId)
                    put("form_name", formName)
                    put("field_id", fieldId)
                    put("field_name", fieldName)
                    put("choices", choices)
                    put("answer", answer)
                }

                // Skip rows already stored for this id, form and field
                if (shouldInsertRecord(values)) {
                    // insert returns -1 on failure instead of throwing, so a row that cannot be
                    // inserted does not stop the loop or end the transaction.
                    database.insert(
                        "quick_map_forms_answers",
                        null,
                        values
                    )
                }
            }
        }
    }

    /**
     * Returns false when id, form_id or field_id is empty, which is what optString yields for a
     * missing key, or when a row with the same three values already exists. Only a complete, new
     * key returns true, so a later answer for an existing key is never stored.
     */
    private fun shouldInsertRecord(values: ContentValues): Boolean {
        val id = values.getAsString("id")
        val formId = values.getAsString("form_id")
        val fieldId = values.getAsString("field_id")

        if (id.isNullOrEmpty() || formId.isNullOrEmpty() || fieldId.isNullOrEmpty()) {
            return false
        }

        val query = "id=? AND form_id=? AND field_id=?"

        val cursor: Cursor = database.query(
            "quick_map_forms_answers",
            arrayOf("id"),
            query,
            arrayOf(id, formId, fieldId),
            null, null, null
        )

        // Only the row count matters, and the cursor is closed before either result is returned.
        val exists = cursor.count > 0
        cursor.close()
        return !exists
    }
}
