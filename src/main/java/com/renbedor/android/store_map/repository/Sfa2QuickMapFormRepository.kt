/*
 * Loads quick map forms and their fields from the local SQLite database, split into forms that
 * need input and forms that don't. getRequiredForms runs one query for the form list, with
 * hasAssignment deciding beforehand whether that list is narrowed to assigned forms. It then calls
 * getFormFields once per form row, so each QuickMapForm is returned with its fields already
 * loaded.
 */
package com.renbedor.android.store_map.repository

import android.database.sqlite.SQLiteDatabase

import com.renbedor.android.kotlin_extention.getColumnIndex2
import com.renbedor.android.quickmap_2.model.QuickMapForm
import com.renbedor.android.quickmap_2.model.QuickMapFormField

import javax.inject.Inject

class Sfa2QuickMapFormRepository @Inject constructor(
        private val database: SQLiteDatabase) {

    /**
     * Alias of the computed subquery column; both WHERE templates below filter on this name.
     */
    private val columnFields = "fields"

    fun getRequiredForms(isRequired: Boolean = true): ArrayList<QuickMapForm> {
        val quickMapForms = arrayListOf<QuickMapForm>()

        // Gives 1 when the form has at least one required field and NULL otherwise, since no
        // matching row yields NULL.
        val fields = " (SELECT 1 FROM quick_map_fields WHERE is_required = 1 " +
                " AND form_id = quick_map_forms.online_id LIMIT 1) as $columnFields"

        // A form counts as required when it is flagged itself or any of its fields is.
        var requiredTemplate = " WHERE ($columnFields = 1 OR is_required = 1)"

        if (!isRequired)
            // The opposite case needs both to be false: no required field and the form itself not
            // flagged.
            requiredTemplate = " WHERE ($columnFields IS NULL AND is_required != 1)"

        var query = "SELECT *, $fields FROM quick_map_forms $requiredTemplate"

        // Assignments filter only when the table has rows; with an empty table every form that
        // passes the WHERE is returned. AND is safe here because a WHERE clause is always present.
        if (hasAssignment())
            query += " AND online_id IN (SELECT quick_map_form_id FROM quick_map_form_assignments)"

        query += " ORDER BY form_name"

        val cursor = database.rawQuery(query, null)
        if (cursor.moveToFirst()) {
            do {
                val id = cursor.getInt(cursor.getColumnIndex2("online_id"))
                val formName = cursor.getString(cursor.getColumnIndex2("form_name"))
                // One extra query runs for each form.
                val fields = getFormFields(id)
                quickMapForms.add(QuickMapForm(id, formName, fields))
            } while (cursor.moveToNext())
        }
        cursor.close()
        return quickMapForms
    }

    private fun getFormFields(formId: Int): ArrayList<QuickMapFormField> {
        val quickMapForms = arrayListOf<QuickMapFormField>()
        // Fields with a sequence number come first in ascending order; unnumbered fields follow.
        val query = "SELECT * FROM quick_map_fields WHERE form_id = ?  " +
                "ORDER BY CASE WHEN sequence_number IS NOT NULL THEN 0 ELSE 1 END, sequence_number"
        val cursor = database.rawQuery(query, arrayOf(formId.toString()))
        if (cursor.moveToFirst()) {
            do {
                val name = cursor.getString(cursor.getColumnIndex2("name"))
                val choices = cursor.getString(cursor.getColumnIndex2("choices"))
                val onlineId = cursor.getInt(cursor.getColumnIndex2("online_id"))
                val type = cursor.getInt(cursor.getColumnIndex2("type"))
                // Only a stored 1 counts as required.
                val isRequired = cursor.getInt(cursor.getColumnIndex2("is_required")) == 1
                quickMapForms.add(QuickMapFormField(name, choices, onlineId, type, isRequired))
            } while (cursor.moveToNext())
        }
        cursor.close()
        return quickMapForms
    }

    /**
     * True when at least one assignment row exists.
     */
    private fun hasAssignment(): Boolean {
        val statement = "SELECT 1 FROM quick_map_form_assignments LIMIT 1"
        val cursor = database.rawQuery(statement, null)
        val hasAssignment = cursor.moveToFirst()
        cursor.close()
        return hasAssignment
    }
}
