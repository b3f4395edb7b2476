/*
 * Stores links between redemption forms and account codes as the form download reaches each form's
 * nested assignment object. The subclass supplies the key that the base class looks for and the
 * table it writes to. Each object is upserted through a statement compiled in the constructor, or
 * deleted by id when it is flagged deleted.
 */
package com.renbedor.android.downloads_api

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteStatement
import android.util.JsonReader
import android.util.JsonToken

import com.renbedor.android.main.RenbedorDatabase
import com.renbedor.android.main.SyncDataType

class RedemptionProgramAccountsDownload: RedemptionProgramFormsDownload {
    private lateinit var database: SQLiteDatabase
    private lateinit var statement: SQLiteStatement

    constructor(context: Context): super(context)  {
        this.database = RenbedorDatabase.getInstance(context).getWritableDatabase()
        this.statement = database.compileStatement( "INSERT OR REPLACE INTO redemption_account_assignment(" +
                "id,form_code,account_code) VALUES(?,?,?)")
    }

    /**
     * Read by the superclass constructor before this class is initialised, which works because the
     * getter only returns a constant.
     */
    override val discountAssignmentType: String
        get() = "AppRedemptionProgramFormAssignmentAccountsTags"
    override fun getName(): String = SyncDataType.REDEMPTION_ACCOUNT_ASSIGNMENT_DOWNLOAD.toString()

    override fun saveToAssignedConditionTable(reader: JsonReader) {
        if (reader.peek() != JsonToken.BEGIN_OBJECT) reader.skipValue()
        else {
            var deleted = false
            var id: Int? = null
            reader.beginObject()
            // Without this reset, a field missing from this object would reuse the binding left by
            // the previous one; unbound columns become NULL.
            statement.clearBindings()
            while (reader.hasNext()) {
                val name = reader.nextName()
                if (reader.peek() === JsonToken.NULL) reader.skipValue()
                else when (name) {
                    "id" -> {
                        id = this.readIntValue(reader)
                        id?.let { statement.bindLong(1, it.toLong()) }
                    }
                    "form_code" -> readStringValue(reader)?.let{ statement.bindString(2, it) }
                    "account_code" -> readStringValue(reader)?.let { statement.bindString(3, it) }
                    "deleted_status" -> deleted = readBooleanValue(reader)
                    else -> reader.skipValue()
                }
            }
            reader.endObject()
            // Deletion needs both the flag and an id; without an id the object is dropped.
            if (deleted && id != null)  database.delete("redemption_account_assignment", "id =?", arrayOf(id.toString()))
            else id?.let { statement.execute() }
        }
    }

}
