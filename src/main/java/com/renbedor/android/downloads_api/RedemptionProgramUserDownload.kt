/*
 * Stores user form assignments for redemption programs in redemption_user_assignment by overriding
 * the per-record hook of RedemptionProgramFormsDownload. Its own insert statement and database
 * handle are set up in init.
 */
package com.renbedor.android.downloads_api

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteStatement
import android.util.JsonReader
import android.util.JsonToken

import com.renbedor.android.main.RenbedorDatabase
import com.renbedor.android.main.SyncDataType

class RedemptionProgramUserDownload(context: Context) : RedemptionProgramFormsDownload(context) {

    private lateinit var statement: SQLiteStatement
    private lateinit var database: SQLiteDatabase

    init {
        database = RenbedorDatabase.getInstance(context).writableDatabase
        statement = database.compileStatement(
            "INSERT OR REPLACE INTO redemption_user_assignment" +
                    "(id," +
                    "form_code) VALUES(?,?)"
        )
    }

    /**
     * The assignment-type tag this subclass reports.
     */
    override val discountAssignmentType: String
        get() = "AppRedemptionProgramFormAssignmentUserTags"

    /**
     * Handles one assignment record. Values that are not objects are skipped, and records without
     * an id write nothing.
     */
    override fun saveToAssignedConditionTable(reader: JsonReader) {
        if (reader.peek() != JsonToken.BEGIN_OBJECT) {
            reader.skipValue()
            return
        }
        reader.beginObject()
        // Clearing keeps the previous record's form_code from leaking into this one when it is
        // missing.
        statement.clearBindings()
        var id: Int? = null
        var deletedStatus = false
        while (reader.hasNext()) {
            val key = reader.nextName()
            if (reader.peek() == JsonToken.NULL) {
                reader.skipValue()
                continue
            }
            when (key) {
                "id" -> {
                    id = readIntValue(reader)
                    if (id != null) statement.bindLong(1, id.toLong())
                }
                "form_code" -> statement.bindString(2, readStringValue(reader) ?: continue)
                "deleted_status" -> deletedStatus = readBooleanValue(reader)
                else -> reader.skipValue()
            }
        }
        reader.endObject()
        // When deleted_status is true and an id is present, the row with that id is deleted
        // instead of inserted. For example, id 7 with deleted_status true removes row 7.
        when {
            deletedStatus && id != null -> database.delete("redemption_user_assignment", "id =?", arrayOf(id.toString()))
            id != null -> statement.execute()
        }
    }

    override fun getName(): String {
        return SyncDataType.REDEMPTION_USER_ASSIGNMENT_DOWNLOAD.toString()
    }
}
