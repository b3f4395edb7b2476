/*
 * Loads quick map form definitions and their fields from SQLite. getRequiredForms builds one SQL
 * string that splits forms by whether they count as required. It narrows the result to assigned
 * forms only when any assignment row exists. Each form's fields are then loaded with a separate
 * query.
 */
package com.renbedor.android.quickmap_2.repository

import android.content.Context
import com.renbedor.android.kotlin_extention.getColumnIndex2
import com.renbedor.android.main.RenbedorDatabase
import com.renbedor.android.quickmap_2.model.QuickMapForm
import com.renbedor.android.quickmap_2.model.QuickMapFormField

class QuickMapFormsRepository(context: Context) {

    private val db = RenbedorDatabase.getInstance(context).writableDatabase
    private val columnFields = "fields"

    fun getRequiredForms(isRequired: Boolean = true): ArrayList<QuickMapForm>{
        val quickMapForms = ArrayList<QuickMapForm>()

        // The subquery yields 1 when the form has at least one required field, otherwise NULL.
        val fields = "(SELECT 1 FROM quick_map_fields WHERE is_required = 1  AND form_id = quick_map_forms.online_id LIMIT 1) as $columnFields"
        // Example: a form with is_required 0 but one required field lands in the required list;
        // with no required fields it lands in the other list, and a NULL is_required there matches
        // neither.
        val isFieldsHQ   = " WHERE ($columnFields = 1 OR is_required = 1)"
        val notFieldsHQ = " WHERE ($columnFields IS NULL AND is_required != 1)"
        val thisSQL =  "SELECT *,$fields FROM quick_map_forms ${if(isRequired) isFieldsHQ else notFieldsHQ}"
        // Starts with AND because thisSQL already ends in a WHERE clause.
        val assignedThisSQL = "$thisSQL AND online_id IN (SELECT quick_map_form_id FROM quick_map_form_assignments)"
        val finalSQL = "${if(hasAssignment()) assignedThisSQL else thisSQL} ORDER BY form_name"

        db.rawQuery(finalSQL,null).let {
            if(it.moveToFirst()) {
                do {
                    val formId = it.getInt(getColumnIndex2(it, "online_id"))
                    val formName = it.getString(getColumnIndex2(it, "form_name"))
                    val fields = getFormFields(formId)
                    quickMapForms.add(QuickMapForm(formId, formName, fields))
                } while (it.moveToNext())
            }
            it.close()
        }

        return quickMapForms
    }

    private fun getFormFields(formId: Int): ArrayList<QuickMapFormField>{
        val quickMapFormFields = ArrayList<QuickMapFormField>()
        // Fields with a sequence_number come first in ascending order, and those without follow.
        val orderBySequence = "ORDER BY CASE WHEN sequence_number IS NOT NULL THEN 0 ELSE 1 END, sequence_number"
        db.rawQuery(
                "SELECT * FROM quick_map_fields WHERE form_id = ?  $orderBySequence",
                arrayOf(formId.toString())
        ).let {
            if (it.moveToFirst()) {
                do {
                    val fieldName = it.getString(getColumnIndex2(it, "name"))
                    val choices = it.getString(getColumnIndex2(it, "choices"))
                    val onlineID = it.getInt(getColumnIndex2(it, "online_id"))
                    val formType = it.getInt(getColumnIndex2(it, "type"))
                    val isRequired = it.getInt(getColumnIndex2(it, "is_required")) == 1

                    // answer keeps its default empty string, so fresh fields start unanswered.
                    quickMapFormFields.add(QuickMapFormField(fieldName,choices, onlineID, formType, isRequired))

                } while (it.moveToNext())
            }
            it.close()
        }
        return quickMapFormFields
    }

    /**
     * True when quick_map_form_assignments holds at least one row.
     */
    private fun hasAssignment(): Boolean{
        var hasAssignment: Boolean;
        db.rawQuery("SELECT 1 FROM quick_map_form_assignments LIMIT 1", null).let {
            hasAssignment = it.moveToFirst()
            it.close()
        }
        return hasAssignment;
    }

}
