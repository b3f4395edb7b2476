/*
 * Downloads redemption program forms page by page and writes them, their standards and one kind of
 * assignment into local tables inside a single transaction. The constructor sets the request
 * parameters, compiles the insert statements and begins the transaction.
 * onDownloadOrUploadComplete reads each page and passes its data array to parseData, which upserts
 * or deletes each form. parseData sends nested standards to parseStandard and the nested
 * assignment object to the subclass's saveToAssignedConditionTable. Only after the last page is
 * the transaction marked successful; an error flag, an exception or a null stream ends it without
 * success, so writes from every page roll back together.
 */
package com.renbedor.android.downloads_api

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteStatement
import android.util.JsonReader
import android.util.JsonToken

import com.renbedor.android.R
import com.renbedor.android.main.RenbedorDatabase
import com.renbedor.android.util.AesHelper
import com.renbedor.android.util.SyncDownload

import java.io.InputStream
import java.io.InputStreamReader
import java.util.Locale

abstract class RedemptionProgramFormsDownload: SyncDownload {

    /**
     * Taken from current_server_date; parseData stores it as the new sync date, so it only applies
     * if that key comes before data in the response.
     */
    private var lastSyncDateTime: String? = null
    /**
     * Set at the first form read, so the sync date is replaced at most once per instance and not
     * at all when no form arrives.
     */
    private var updatedLastSyncDateTime: Boolean = false
    private var totalDataCount: Int = 0
    /**
     * Accumulates over all pages and is reported against totalDataCount in progress broadcasts.
     */
    private var dataCount: Int = 0
    private var pageCount:Int = 0
    private var currentPage: Int = 1
    private lateinit var database: SQLiteDatabase
    private lateinit var context: Context

    private lateinit var insertForms: SQLiteStatement//for programs
    private lateinit var insertStandard: SQLiteStatement//for program standards

    constructor(context: Context):super(){
        val preferences = context.getSharedPreferences("renbedor", Context.MODE_PRIVATE)
        this.database = RenbedorDatabase.getInstance(context).getWritableDatabase()
        this.context = context
        val lastDownload = getLastSyncTime(context)

        // The stored time is used both as the starting sync date and as the
        // last_download_date_time parameter.
        setSyncDate(lastDownload)
        setParam("username", AesHelper.decrypt(preferences.getString("username", "")))
        setParam("password", AesHelper.decrypt(preferences.getString("password", null)))
        setParam("company_id", preferences.getString("company_id", ""))
        setParam("last_download_date_time", lastDownload)
        // Reads the subclass's abstract property during superclass construction, so an override
        // must not depend on the subclass's own fields.
        setParam(PARAM_DISCOUNT_ASSIGNMENT_TYPE, discountAssignmentType )
        setParam(PARAM_USER_GROUP_CODE, preferences.getString("user_group_code", ""))

        this.insertForms = this.database.compileStatement("INSERT OR REPLACE INTO redemption_program_forms(id,code,name,description) VALUES(?,?,?,?)")
        this.insertStandard = this.database.compileStatement("INSERT OR REPLACE INTO redemption_program_standards(id,name,description,score,value,form_code)"
            .plus(" VALUES(?,?,?,?,?,?)"))
        // Ended only in onDownloadOrUploadComplete, so each instance must receive that callback or
        // the transaction stays open.
        database.beginTransaction()
    }

    //place here the discount assignment type
    abstract val discountAssignmentType: String

    override fun getUrl(): String = "https://api.sync-host.example/api/DownloadRedemptionProgram/download"


    override fun onDownloadOrUploadComplete(stream: InputStream?): Boolean {
        // No response at all: the transaction begun in the constructor is ended without success.
        if (stream == null) {
            if (this.database.inTransaction()) this.database.endTransaction()
            return false
        }
        try {
            val reader = JsonReader(InputStreamReader(stream, "UTF-8"))
            var sMessage = ""
            var bHasError = false
            reader.beginObject()
            while (reader.hasNext()){
                val name = reader.nextName()
                if (reader.peek() === JsonToken.NULL) reader.skipValue()
                else when (name) {
                    TOTAL_DATA ->  totalDataCount = reader.nextInt()
                    TOTAL_PAGE ->  pageCount = reader.nextInt()
                    CURRENT_SERVER_DATE -> lastSyncDateTime = reader.nextString()
                    DATA -> parseData(reader)
                    MESSAGE -> sMessage = reader.nextString()
                    HAS_ERROR -> bHasError = reader.nextBoolean()
                    else -> reader.skipValue()
                }
            }
            reader.endObject()
            reader.close()
            stream.close()
            // A server-reported error discards everything written on this page and on earlier
            // ones.
            if (bHasError) {//error
                setMessage(sMessage)
                this.database.endTransaction()
                return false
            }
            else {
                // Compares before incrementing. With total_page 3, page 1 requests page=2 and page
                // 2 requests page=3; after page 3 the test 3 < 3 fails and the transaction
                // commits. A missing total_page leaves pageCount 0 and commits after the first
                // page.
                if (currentPage++ < pageCount) return startDownloadOrUpload("$url?page=$currentPage")
                else {
                    database.setTransactionSuccessful()
                    this.database.endTransaction()
                    return true
                }
            }
        }
        catch (ex: Exception){
            // Any parse or database failure ends the transaction without success, rolling back all
            // pages.
            if (this.database.inTransaction()) this.database.endTransaction()
            setMessage(ex.message)
            ex.printStackTrace()
            return false
        }
    }
    abstract fun saveToAssignedConditionTable(reader: JsonReader)

    private fun parseData(reader: JsonReader) {
        reader.beginArray()
        while(reader.hasNext()) {
            if (!updatedLastSyncDateTime) {
                setSyncDate(lastSyncDateTime)
                updatedLastSyncDateTime = true
            }
            var deleted = false
            var id: Int? = null
            reader.beginObject()
            // Cleared per form; nested standards and assignments use their own statements, so they
            // do not disturb these bindings.
            this.insertForms.clearBindings()
            while(reader.hasNext()) {
                val name = reader.nextName()
                if (reader.peek() === JsonToken.NULL) reader.skipValue()
                else when (name){
                    "id" -> {
                        id = this.readIntValue(reader)
                        id?.let { this.insertForms.bindLong(1, it.toLong()) }
                    }
                    "code" -> readStringValue(reader)?.let{ this.insertForms.bindString(2, it) }
                    "name" -> readStringValue(reader)?.let{ this.insertForms.bindString(3, it) }
                    "description" -> readStringValue(reader)?.let{ this.insertForms.bindString(4, it) }
                    "deleted" -> deleted = readBooleanValue(reader)
                    STANDARDS -> {
                        if (reader.peek() === JsonToken.BEGIN_OBJECT) this.parseStandard(reader)
                        else reader.skipValue()
                    }
                    // A branch whose key comes from the subclass; only a single object is saved,
                    // and an array or scalar under that key is skipped.
                    this.discountAssignmentType -> {
                        if (reader.peek() === JsonToken.BEGIN_OBJECT) this.saveToAssignedConditionTable(reader)
                        else reader.skipValue()
                    }
                    else -> reader.skipValue()
                }
            }
            reader.endObject()
            // Nested standards and assignments were already written while the object was read,
            // before this form row; forms use the key deleted, assignments deleted_status.
            if (deleted && id != null) this.database.delete("redemption_program_forms", "id =?", arrayOf(id.toString()))
            else id?.let { this.insertForms.execute() }
            sendProgressUpdateBroadcast(this.context, ++dataCount, totalDataCount, this.context?.getString(R.string.sync_msg_downloading, this.name))
        }
        reader.endArray()
    }

    /**
     * Handles one standard the way parseData handles a form: missing fields become NULL, and the
     * row is upserted or deleted only when it has an id; score and value are stored as text.
     */
    private fun parseStandard(reader: JsonReader) {
        var deleted = false
        var id: Int? = null
        reader.beginObject()
        this.insertStandard.clearBindings()
        while(reader.hasNext()) {
            val name = reader.nextName()
            if (reader.peek() === JsonToken.NULL) reader.skipValue()
            else when (name){
                "id" -> {
                    id = this.readIntValue(reader)
                    id?.let { this.insertStandard.bindLong(1, it.toLong()) }
                }
                "name" -> readStringValue(reader)?.let{ this.insertStandard.bindString(2, it) }
                "description" -> readStringValue(reader)?.let{ this.insertStandard.bindString(3, it) }
                "score" -> readStringValue(reader)?.let{ this.insertStandard.bindString(4, it) }
                "value" -> readStringValue(reader)?.let{ this.insertStandard.bindString(5, it) }
                "deleted" -> deleted = this.readBooleanValue(reader)
                "form_code" -> readStringValue(reader)?.let { this.insertStandard.bindString(6, it) }
                else -> reader.skipValue()
            }
        }
        reader.endObject()
        if (deleted && id != null) this.database.delete("redemption_program_standards", "id =?", arrayOf(id.toString()))
        else id?.let { this.insertStandard.execute() }
    }

    /**
     * Coerces a value to Int. 12, "12" and " 12 " give 12; "abc" gives null; true gives 1; objects
     * and arrays are skipped and give null. nextInt throws for a number such as 1.5, which the
     * caller's catch turns into a failed download.
     */
    protected fun readIntValue(reader: JsonReader): Int? {
        return when(reader.peek()) {
            JsonToken.NULL -> {
                reader.skipValue()
                null
            }
            JsonToken.NUMBER -> reader.nextInt()
            JsonToken.STRING -> reader.nextString().trim().toIntOrNull()
            JsonToken.BOOLEAN -> if (reader.nextBoolean()) 1 else 0
            else -> {
                reader.skipValue()
                null
            }
        }
    }

    /**
     * Numbers come back as their JSON text, so 4.50 stays "4.50", and booleans as "true" or
     * "false"; objects and arrays are skipped and give null.
     */
    protected fun readStringValue(reader: JsonReader): String? {
        return when(reader.peek()){
            JsonToken.NULL -> {
                reader.skipValue()
                null
            }
            JsonToken.NUMBER -> reader.nextString()
            JsonToken.STRING -> reader.nextString()
            JsonToken.BOOLEAN -> reader.nextBoolean().toString()
            else -> {
                reader.skipValue()
                null
            }
        }
    }

    /**
     * Nonzero integers are true. Strings are trimmed and lowercased, so " YES " and "1" are true
     * while "no" and "0" are false. Null, objects and arrays give false.
     */
    protected fun readBooleanValue(reader: JsonReader): Boolean {
        return when(reader.peek()) {
            JsonToken.NULL -> {
                reader.skipValue()
                return false
            }
            JsonToken.NUMBER -> reader.nextInt() != 0
            JsonToken.STRING -> when (reader.nextString().trim().lowercase(Locale.US)) {
                "true", "1", "yes" -> true
                else -> false
            }
            JsonToken.BOOLEAN -> reader.nextBoolean()
            else -> {
                reader.skipValue()
                return false
            }
        }
    }

    /**
     * Keys of the response envelope and of nested objects, plus request parameter names; three of
     * the assignment keys equal the values the subclasses return from discountAssignmentType.
     */
    companion object {
        const val TOTAL_DATA = "total_data_count"
        const val TOTAL_PAGE = "total_page"
        const val CURRENT_SERVER_DATE = "current_server_date"
        const val DATA = "data"
        const val STANDARDS = "AppRedemptionProgramStandards"
        const val MESSAGE = "message"
        const val HAS_ERROR = "has_error"
        const val DELETED = "deleted"
        const val DELETED_STATUS = "deleted_status"
        const val USER_ASSIGNMENT = "AppRedemptionProgramFormAssignmentUserTags"
        const val ACCOUNT_ASSIGNMENT = "AppRedemptionProgramFormAssignmentAccountsTags"
        const val BRANCH_ASSIGNMENT = "AppRedemptionProgramFormAssignmentBranchTags"
        const val USER_GROUP_ASSIGNMENT = "AppRedemptionProgramFormAssignmentUserGroupTags"
        const val PARAM_USER_GROUP_CODE = "user_group_code"
        const val ACCOUNT_CLASSIFICATION_ASSIGNMENT = "AppRedemptionProgramFormAssignmentAccountClassificationTags"

        const val PARAM_DISCOUNT_ASSIGNMENT_TYPE = "discount_assignment_type"
    }
}
