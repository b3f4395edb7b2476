/*
 * Replaces the whole local survey_element_conditions table with the rows in one server response,
 * then answers form-scoped queries over it. onDownloadOrUploadComplete opens a transaction,
 * deletes every row and hands the stream to parseData, which reads only the top-level "data" array
 * through parseDataArray; each object there becomes one insertConditionalRule call on a single
 * compiled statement. The transaction is marked successful only if parsing finishes without
 * throwing, so a malformed response rolls back the delete and leaves the previous rules in place.
 * The two query methods use the same database handle and return Cursors that the caller must
 * close.
 */
package com.renbedor.android.downloads

import android.content.Context
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteStatement
import android.util.Log
import com.renbedor.android.main.RenbedorDatabase
import com.renbedor.android.main.SyncDataType
import com.renbedor.android.util.AesHelper
import com.renbedor.android.util.SyncDownload
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import java.io.InputStream
import java.io.InputStreamReader

/**
 * Downloads survey element conditions (conditional logic between survey elements)
 */
class SurveyElementConditionsDownload(context: Context) : SyncDownload() {
    
    private val mDatabase: SQLiteDatabase = RenbedorDatabase.getInstance(context).writableDatabase
    
    init {
        // Set last sync time for incremental download
        val lastSyncDateTime = getLastSyncTime(context)
        setSyncDate(lastSyncDateTime)
        
        // Set SharedPreferences for authentication parameters
        val prefs = context.getSharedPreferences("renbedor", Context.MODE_PRIVATE)
        // Credentials are stored encrypted in preferences and decrypted only to build request
        // parameters; a missing entry is passed to AesHelper.decrypt as an empty string.
        setParam("username", AesHelper.decrypt(prefs.getString("username", "")))
        setParam("password", AesHelper.decrypt(prefs.getString("password", "")))
        setParam("company_id", prefs.getString("company_id", ""))
        setParam("last_download_date_time", lastSyncDateTime)
    }
    
    override fun getUrl(): String {
        return "https://api.fieldsync.example/api/DownloadSurveyElementConditions/download"
    }
    
    override fun getName(): String {
        return SyncDataType.SURVEY_ELEMENT_CONDITIONS.toString()
    }
    
    /** JSON field names as sent by the API */
    companion object {
        private const val JSON_ONLINE_ID = "id"
        private const val JSON_FORM_ID = "form_id"
        private const val JSON_SOURCE_ELEMENT_ID = "source_element_id"
        private const val JSON_CHOICE_VALUE = "choice_value"
        private const val JSON_TARGET_ELEMENT_ID = "target_element_id"
        private const val JSON_TARGET_SECTION = "target_section"
        private const val JSON_CONDITION_TYPE = "condition_type"
        
        private const val TAG = "SurveyElementConditions"
    }
    
    /**
     * Returns true only when the table has been cleared, refilled and committed; a null stream
     * returns false before any transaction starts, so the table is left untouched.
     */
    override fun onDownloadOrUploadComplete(inputStream: InputStream?): Boolean {
        if (inputStream == null) {
            return false
        }
        
        var result = false
        mDatabase.beginTransaction()
        
        try {
            // Clear existing conditional rules to avoid duplicates
            mDatabase.delete("survey_element_conditions", null, null)
            
            // Parse JSON response using JsonReader
            val reader = JsonReader(InputStreamReader(inputStream))
            
            // use closes the reader, and with it the wrapped input stream, even when parseData
            // throws; the exception then reaches the catch below.
            reader.use { jsonReader ->
                parseData(jsonReader)
            }
            
            // Reached only if parsing completed; without it endTransaction would roll back both
            // the delete and every insert.
            mDatabase.setTransactionSuccessful()
            result = true
            
        } catch (e: Exception) {
            Log.e(TAG, "Error downloading survey element conditions: ${e.message}", e)
            result = false
        } finally {
            // The inTransaction check lets the finally block end the transaction once on both the
            // success and the failure path.
            if (mDatabase.inTransaction()) {
                mDatabase.endTransaction()
            }
        }
        
        return result
    }
    
    @Throws(Exception::class)
    private fun parseData(reader: JsonReader) {
        // The response must be a JSON object; only its "data" member is read and every other
        // member is skipped whole.
        reader.beginObject()
        while (reader.hasNext()) {
            val name = reader.nextName()
            if (name == "data") {
                parseDataArray(reader)
            } else {
                reader.skipValue()
            }
        }
        reader.endObject()
    }
    
    @Throws(Exception::class)
    private fun parseDataArray(reader: JsonReader) {
        reader.beginArray()
        // Compiled once per array and reused for every row; INSERT OR REPLACE makes a row that
        // conflicts with a uniqueness constraint replace the existing row instead of aborting.
        val insertStatement = mDatabase.compileStatement(
            "INSERT OR REPLACE INTO survey_element_conditions " +
            "(id, form_id, source_element_id, choice_value, target_element_id, target_section, condition_type) VALUES (?,?,?,?,?,?,?)"
        )
        
        try {
        while (reader.hasNext()) {
            reader.beginObject()
            
            // Defaults are kept for fields that are absent or null: ids become -1, text becomes
            // empty, and targetSection stays null so it is stored as SQL NULL. For example
            // {"id":7,"form_id":3} is inserted as (7, 3, -1, '', -1, NULL, '').
            var onlineId = -1
            var formId = -1
            var sourceElementId = -1
            var choiceValue = ""
            var targetElementId = -1
            var targetSection: String? = null
            var conditionType = ""
            
            while (reader.hasNext()) {
                val name = reader.nextName()
                
                // Null values are skipped before the when, so nextInt or nextString never meets a
                // NULL token, which would throw; the field keeps its default.
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue()
                    continue
                }
                
                // Both "online_id" and "id" fill the same value; if an object carries both,
                // whichever appears later wins.
                when (name) {
                    "online_id", JSON_ONLINE_ID -> onlineId = reader.nextInt()
                    JSON_FORM_ID -> formId = reader.nextInt()
                    JSON_SOURCE_ELEMENT_ID -> sourceElementId = reader.nextInt()
                    JSON_CHOICE_VALUE -> choiceValue = reader.nextString()
                    JSON_TARGET_ELEMENT_ID -> targetElementId = reader.nextInt()
                    JSON_TARGET_SECTION -> targetSection = reader.nextString()
                    JSON_CONDITION_TYPE -> conditionType = reader.nextString()
                    else -> reader.skipValue()
                }
            }
            
            reader.endObject()
            
            // Insert the conditional rule
            insertConditionalRule(
                insertStatement, onlineId, formId, sourceElementId, 
                choiceValue, targetElementId, targetSection, conditionType
            )
        }
        
        reader.endArray()
        } finally {
            // The statement is closed even if parsing throws midway; the exception then propagates
            // so the caller rolls the transaction back.
            insertStatement.close()
        }
    }
    
    private fun insertConditionalRule(
        insertStatement: SQLiteStatement,
        onlineId: Int,
        formId: Int,
        sourceElementId: Int,
        choiceValue: String,
        targetElementId: Int,
        targetSection: String?,
        conditionType: String
    ) {
        // A failure on a single row is logged and not rethrown, so the download continues and the
        // remaining rows are still inserted.
        try {
            insertStatement.bindLong(1, onlineId.toLong())
            insertStatement.bindLong(2, formId.toLong())
            insertStatement.bindLong(3, sourceElementId.toLong())
            insertStatement.bindString(4, choiceValue)
            insertStatement.bindLong(5, targetElementId.toLong())
            if (targetSection != null) {
                insertStatement.bindString(6, targetSection)
            } else {
                insertStatement.bindNull(6)
            }
            insertStatement.bindString(7, conditionType)
            
            insertStatement.execute()
            // Bindings are cleared after each execute so the next row starts from an empty
            // parameter set.
            insertStatement.clearBindings()
            
            Log.d(TAG, "Inserted conditional rule: OnlineID=$onlineId, Form=$formId, Source=$sourceElementId, Choice='$choiceValue', Target=$targetElementId")
        } catch (e: Exception) {
            Log.e(TAG, "Error inserting conditional rule", e)
        }
    }
    
    /**
     * Get all conditional rules for a specific form
     */
    fun getConditionalRulesByFormId(formId: Int): Cursor {
        // Returns every rule for the form in no defined order, since the query has no ORDER BY.
        return mDatabase.rawQuery(
            "SELECT * FROM survey_element_conditions WHERE form_id = ?",
            arrayOf(formId.toString())
        )
    }
    
    /**
     * Get conditional rules for a specific source element
     */
    fun getConditionalRulesBySourceElement(formId: Int, sourceElementId: Int): Cursor {
        // Narrows to the rules triggered by one source element within the form; both ids are
        // passed as string arguments.
        return mDatabase.rawQuery(
            "SELECT * FROM survey_element_conditions WHERE form_id = ? AND source_element_id = ?",
            arrayOf(formId.toString(), sourceElementId.toString())
        )
    }
}
