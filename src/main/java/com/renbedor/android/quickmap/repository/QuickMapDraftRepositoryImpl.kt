/*
 * Keeps one in-progress quick map record in quickmap_table, marked by is_sync = 2, and its form
 * answers in quick_map_forms_answers, marked by draft = 1. Field edits arrive through upsertDraft
 * or clearDraftColumns. Both can end in deleteDraftIfEmpty, which drops the draft row once every
 * checked column is blank and image_count and agreement are both -1. Reads turn rows into
 * QuickMapDraft through cursorToDraft, whose Cursor helpers map SQL NULL to Kotlin null before
 * defaults apply. saveNotRequiredForms copies non-required draft answers into rows keyed by a
 * caller-supplied id and adds blank rows for the unanswered fields of those forms.
 */
package com.renbedor.android.quickmap.repository

import android.content.ContentValues
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import com.renbedor.android.quickmap.model.QuickMapDraft
import javax.inject.Inject

class QuickMapDraftRepositoryImpl @Inject constructor(private val database: SQLiteDatabase) :
    QuickMapDraftRepository {
    /**
     * Inserts a row carrying only is_sync = 2 when no draft row exists. Calling it again does
     * nothing, so repeated calls leave one draft row.
     */
    override fun ensureDraftRow() {
        val query = "SELECT 1 \nFROM quickmap_table\nWHERE is_sync = 2\nLIMIT 1"
        val cursor = database.rawQuery(query, null)
        // moveToFirst is false on an empty result. cursor.use closes the cursor before the insert
        // runs.
        val exists = cursor.use { it.moveToFirst() }
        if (exists){
            println("Draft row already exists")
            return
        }
        val values = ContentValues().apply { put("is_sync", 2) }
        database.insert("quickmap_table", null, values)
        println("ensureDraftRow")
    }
    @Synchronized
    override fun upsertDraft(columnToSave: String, value: String) {
        println("upsertDraft $columnToSave $value")
        // An empty value is never written to the column. It only triggers the check that may
        // delete a draft with nothing left in it.
        if (value.isEmpty()){
            deleteDraftIfEmpty()
            return
        }
        // is_sync = 2 goes into both branches: the insert creates a row that is marked as a draft,
        // and the update keeps that mark on the existing row.
        val values = ContentValues().apply {
            put(columnToSave, value)
            put("is_sync", 2)
        }
        // Callers launch one upsert per column on the IO pool (the location group writes two at once):
        // the check and the insert below run under one lock, so those writes keep to one draft row.
        // The update below changes every row with is_sync = 2, so all draft rows get the value.
        if (draftExists()) {
            // UPDATE existing draft
            database.update(
                "quickmap_table",
                values,
                "is_sync = ?",
                arrayOf("2")
            )
        } else {
            // INSERT new draft
            database.insert("quickmap_table", null, values)
        }
    }
    /**
     * Reads only the first draft row. When it finds nothing filled in, it deletes every is_sync =
     * 2 row, not just that one.
     */
    private fun deleteDraftIfEmpty() {
        database.query(
            "quickmap_table",
            null,
            "is_sync = ?",
            arrayOf("2"),
            null,
            null,
            null
        ).use { cursor ->
            if (!cursor.moveToFirst()) return // no draft row, nothing to delete

            var allEmpty = true
            for (col in cursor.columnNames) {
                // These four columns are skipped here. id is never checked, and the other three
                // are integers that are tested below against their own empty values.
                if (col in listOf("image_count", "id", "agreement", "is_sync")) continue

                val columnIndex = cursor.getColumnIndexOrThrow(col)
                // getString on a numeric column returns its text form. So a 0 stored in any other
                // numeric column counts as non-empty and keeps the draft.
                val value = cursor.getString(columnIndex)
                if (!value.isNullOrEmpty()) {
                    allEmpty = false
                    break
                }
            }
            val imageCount = cursor.getInt(cursor.getColumnIndexOrThrow("image_count"))
            val agreement = cursor.getInt(cursor.getColumnIndexOrThrow("agreement"))
            val isSync = cursor.getInt(cursor.getColumnIndexOrThrow("is_sync"))
            // Example: every text column is NULL, image_count = -1 and agreement = -1, so the row
            // is deleted. If image_count is 0, the row stays.
            if (allEmpty && isSync == 2 && imageCount == -1 && agreement == -1) {
                database.delete(
                    "quickmap_table",
                    "is_sync = ?",
                    arrayOf("2")
                )
                println("Draft deleted because it was empty")
            }
        }
    }
    /**
     * Reads only is_sync, because existence is all that matters. upsertDraft calls this inside its
     * lock.
     */
    fun draftExists(): Boolean {

        database.query("quickmap_table",
            arrayOf("is_sync"), "is_sync = ?",
            arrayOf("2"), null, null, null
        ).apply {
            val isExists = this.moveToFirst()
            this.close()
            return isExists
        }
    }
    /**
     * Sets the listed columns to NULL on every draft row, then runs the emptiness check, so
     * clearing the last filled column removes the draft. An empty list returns early because
     * SQLiteDatabase rejects an update with no values.
     */
    override fun clearDraftColumns(columns: List<String>) {
        if (columns.isEmpty()) return

        val values = ContentValues().apply {
            columns.forEach { putNull(it) }
        }
        database.update(
            "quickmap_table",
            values,
            "is_sync = ?",
            arrayOf("2")
        )
        deleteDraftIfEmpty()
    }
    /**
     * Returns drafts newest first by date_created. The list is empty when no is_sync = 2 row
     * exists.
     */
    override fun getAllDrafts(): MutableList<QuickMapDraft> {
        val drafts = mutableListOf<QuickMapDraft>()
        database.query(
            "quickmap_table",
            null,
            "is_sync = ?",
            arrayOf("2"),
            null,
            null,
            "date_created DESC"
        ).use { cursor ->
            while (cursor.moveToNext()) {
                drafts.add(cursorToDraft(cursor))
            }
        }
        return drafts
    }
    /**
     * Removes the draft row and all answers still marked draft = 1. Answers already saved with
     * draft "" are not touched.
     */
    override fun deleteDraft() {
        database.delete("quickmap_table", "is_sync = ?", arrayOf("2"))
        database.delete("quick_map_forms_answers", "draft = ?", arrayOf("1"))
    }
    /**
     * With hasQuickMapFormAssignment set, the extra join keeps only forms that have a row in
     * quick_map_form_assignments. Both queries return draft answers for forms with is_required =
     * 0.
     */
    override fun saveNotRequiredForms(hasQuickMapFormAssignment: Boolean, answeredFormId: String) {
        val sql = if (hasQuickMapFormAssignment) {
            """SELECT quick_map_forms_answers.*
FROM quick_map_forms
JOIN quick_map_form_assignments
    ON quick_map_forms.online_id =
       quick_map_form_id
JOIN quick_map_forms_answers
    ON quick_map_forms.online_id = form_id
WHERE is_required = ?
AND draft = ?
ORDER BY form_name ASC"""
        } else {
            """SELECT quick_map_forms_answers.*
FROM quick_map_forms
JOIN quick_map_forms_answers
    ON quick_map_forms.online_id = form_id
WHERE is_required = ?
AND draft = ?
ORDER BY form_name ASC"""
        }

        // The values follow the order of the placeholders: is_required = 0, then draft = 1.
        val selectionArgs = arrayOf("0", "1")
        // Maps each form that had at least one copied answer to its name. A repeated form_id
        // overwrites its own entry, so each form appears once in the second pass.
        val formIds = mutableMapOf<String, String>()
        database.rawQuery(sql, selectionArgs).use { cursor ->
            while (cursor.moveToNext()) {
                val formId = cursor.getString(cursor.getColumnIndexOrThrow("form_id"))
                val formName = cursor.getString(cursor.getColumnIndexOrThrow("form_name"))
                val fieldId = cursor.getString(cursor.getColumnIndexOrThrow("field_id"))
                val fieldName = cursor.getString(cursor.getColumnIndexOrThrow("field_name"))
                val choices = cursor.getString(cursor.getColumnIndexOrThrow("choices"))
                val answer = cursor.getString(cursor.getColumnIndexOrThrow("answer"))

                formIds[formId] = formName
                val values = ContentValues().apply {
                    // Every copy takes answeredFormId as its id. It also gets draft "", so queries
                    // for draft = 1 no longer see it.
                    put("id", answeredFormId)
                    put("form_id", formId)
                    put("form_name", formName)
                    put("field_id", fieldId)
                    put("field_name", fieldName)
                    put("choices", choices)
                    put("answer", answer)
                    put("draft", "")
                }
                val rowId = database.insert("quick_map_forms_answers", null, values)
                // SQLiteDatabase.insert returns -1 on failure. A failed row is only logged, and
                // the loop goes on to the next answer.
                if (rowId !=(-1).toLong()){
                    println("Draft Insert successful, rowId = $rowId, formId = $formId, fieldId = $fieldId")
                }else{
                    println("Draft Insert failed for formId = $formId, fieldId = $fieldId")
                }
            }
        }
        // Fills the gaps for each form. Example: form F has non-required fields a, b and c, and
        // only a has a draft answer. The first pass copies a, and this pass adds b and c with
        // answer "".
        for ((formId, formName) in formIds){
            val sql2 = """SELECT quick_map_fields.*
FROM quick_map_fields
WHERE quick_map_fields.form_id = ?
AND quick_map_fields.is_required = ?
AND quick_map_fields.online_id NOT IN (
    SELECT quick_map_forms_answers.field_id
    FROM quick_map_forms_answers
    WHERE quick_map_forms_answers.draft = ?
    AND quick_map_forms_answers.form_id = ?
)"""
            // The arguments bind in order: the form_id filter, is_required = 0, then draft = 1 and
            // form_id again for the subquery.
            val selectionArgs2 = arrayOf(formId, "0", "1", formId)
            database.rawQuery(sql2, selectionArgs2).use { cursor ->
                if (cursor.moveToFirst()) {
                    // Because moveToFirst is checked first, the do/while reads each row exactly
                    // once and skips the body when nothing matched.
                    do {
                        val fieldId = cursor.getString(cursor.getColumnIndexOrThrow("online_id"))
                        val fieldName = cursor.getString(cursor.getColumnIndexOrThrow("name"))
                        val choices =
                            cursor.getString(cursor.getColumnIndexOrThrow("choices"))
                        val values = ContentValues().apply {
                            put("id", answeredFormId)
                            put("form_id", formId)
                            put("form_name", formName)
                            put("field_id", fieldId)
                            put("field_name", fieldName)
                            put("choices", choices)
                            put("answer", "")
                            put("draft", "")
                        }
                        database.insert("quick_map_forms_answers", null, values)
                    }while (cursor.moveToNext())
                }
            }
        }
    }
    /**
     * The limit is "1" and the query has no ordering, so if several draft rows exist, the row
     * returned is whichever the database yields first. Returns null when there is no draft.
     */
    override fun getDraft(): QuickMapDraft? {
        database.query(
            "quickmap_table",
            null,
            "is_sync = ?",
            arrayOf("2"),
            null,
            null,
            null,
            "1"
        ).use { cursor ->
            return if (cursor.moveToFirst()) {
                cursorToDraft(cursor)
            } else {
                null
            }
        }
    }

    /**
     * Returns true when any answer row still has draft = 1. The limit of "1" keeps the count at 0
     * or 1.
     */
    override fun getFormAnswerDraft(): Boolean {
        database.query(
            "quick_map_forms_answers",
            null,
            "draft = ?",
            arrayOf("1"),
            null,
            null,
            null,
            "1"
        ).use { cursor ->
            return cursor.count > 0
        }
    }
    /**
     * Maps the current row without moving the cursor. Missing values fall back to: id "",
     * dateCreated the current time, status "0", imageCount and agreement -1, isSync 2. isPotential
     * is true only when the stored value is exactly 1.
     */
    private fun cursorToDraft(cursor: Cursor): QuickMapDraft {
        return QuickMapDraft(
            id = cursor.getStringOrNull("id") ?: "",
            uniqueField = cursor.getStringOrNull("unique_field"),
            isPotential = cursor.getIntOrNull("is_potential") == 1,
            branchId = cursor.getIntOrNull("branch_id"),
            branchCode = cursor.getStringOrNull("branch_code"),
            branchName = cursor.getStringOrNull("branch_name"),
            branchDesc = cursor.getStringOrNull("branch_description"),
            accountCode = cursor.getStringOrNull("account_code"),
            accountName = cursor.getStringOrNull("account_name"),
            accountClassification = cursor.getStringOrNull("account_classification"),
            accountClassificationId = cursor.getStringOrNull("account_classification_id"),
            locationCode = cursor.getStringOrNull("location_code"),
            locationName = cursor.getStringOrNull("location_name"),
            locationGroupCode = cursor.getStringOrNull("location_group_code"),
            locationGroupName = cursor.getStringOrNull("location_group_name"),
            longitude = cursor.getStringOrNull("longtitude"),
            latitude = cursor.getStringOrNull("latitude"),
            imageName = cursor.getStringOrNull("image_name"),
            formName = cursor.getStringOrNull("form_name"),
            dateCreated = cursor.getLongOrNull("date_created") ?: System.currentTimeMillis(),
            status = cursor.getStringOrNull("status") ?: "0",
            address = cursor.getStringOrNull("address"),
            province = cursor.getStringOrNull("province"),
            cityOrMunicipality = cursor.getStringOrNull("city_or_municipality"),
            barangay = cursor.getStringOrNull("barangay"),
            street = cursor.getStringOrNull("street"),
            branchClassificationCode = cursor.getStringOrNull("branch_classification_code"),
            branchClassificationName = cursor.getStringOrNull("branch_classification_name"),
            accountGroupCode = cursor.getStringOrNull("account_group_code"),
            accountGroupName = cursor.getStringOrNull("account_group_name"),
            distributorCode = cursor.getStringOrNull("distributor_code"),
            distributorName = cursor.getStringOrNull("distributor_name"),
            accountSubClassificationCode = cursor.getStringOrNull("account_sub_classification_code"),
            accountSubClassificationName = cursor.getStringOrNull("account_sub_classification_name"),
            contactPerson = cursor.getStringOrNull("contact_person"),
            contactNumber = cursor.getStringOrNull("contact_number"),
            secondaryContactPerson = cursor.getStringOrNull("secondary_contact_person"),
            secondaryContactNumber = cursor.getStringOrNull("secondary_contact_number"),
            remarks = cursor.getStringOrNull("remarks"),
            addressInformation = cursor.getStringOrNull("address_information"),
            accountNameSignage = cursor.getStringOrNull("account_name_signage"),
            scheduleDate = cursor.getStringOrNull("schedule_date"),
            repeatType = cursor.getStringOrNull("repeat_type"),
            imageCount = cursor.getIntOrNull("image_count") ?: -1,
            agreement = cursor.getIntOrNull("agreement") ?: -1,
            isSync = cursor.getIntOrNull("is_sync") ?: 2
        )
    }

    /**
     * Checks isNull first, because getInt, getLong and getString do not return null for a NULL
     * column. getColumnIndexOrThrow throws if the column is absent.
     */
    private fun Cursor.getIntOrNull(columnName: String): Int? {
        return if (isNull(getColumnIndexOrThrow(columnName))) null
        else getInt(getColumnIndexOrThrow(columnName))
    }

    private fun Cursor.getLongOrNull(columnName: String): Long? {
        return if (isNull(getColumnIndexOrThrow(columnName))) null
        else getLong(getColumnIndexOrThrow(columnName))
    }

    private fun Cursor.getStringOrNull(columnName: String): String? {
        return if (isNull(getColumnIndexOrThrow(columnName))) null
        else getString(getColumnIndexOrThrow(columnName))
    }
}
