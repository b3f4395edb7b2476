/*
 * Reads saved mapped locations from SQLite and deletes them. getMappedLocations walks
 * quickmap_table and, for each row, calls getAnsweredForms (which calls getAnsweredElements for
 * each form) and getAccountClassificationGroup, so one listing runs several queries per entry. An
 * entry's form_name value is the key matched against quick_map_forms_answers.id, both when reading
 * answers and when deleting them.
 */
package com.renbedor.android.quickmap_2.repository

import com.renbedor.android.kotlin_extention.getColumnIndex2
import com.renbedor.android.kotlin_extention.getStringOrEmpty
import com.renbedor.android.main.RenbedorDatabase
import com.renbedor.android.quickmap_2.model.MappedLocation
import com.renbedor.android.quickmap_2.model.MappedLocationAnsweredForm
import javax.inject.Inject

class MappedLocationsRepository @Inject constructor(database: RenbedorDatabase) {
    /**
     * Taken once at construction and shared by every query and delete below.
     */
    private val db = database.writableDatabase

    fun getMappedLocations(): ArrayList<MappedLocation> {
        val mappedLocations = ArrayList<MappedLocation>()

        // Rows whose is_sync is 2 are left out, and the highest ids come first, so the list is
        // newest-first.
        val mappedLocationsCursor = db.rawQuery("""
                    SELECT *
                    FROM quickmap_table
                    WHERE is_sync != 2
                    ORDER BY id DESC
                    """.trimIndent(), null)
        if (mappedLocationsCursor.moveToFirst()) {
            do {
                mappedLocationsCursor.apply {
                    val acID = getStringOrEmpty("account_classification_id")
                    // Arguments are positional and must follow MappedLocation's constructor order;
                    // is_sync and is_potential become true only when the column holds 1.
                    mappedLocations.add(MappedLocation(getStringOrEmpty("branch_code"),
                            getStringOrEmpty("branch_name"),
                            getStringOrEmpty("account_name"),
                            getStringOrEmpty("account_classification"),
                            getStringOrEmpty("account_sub_classification_name"),
                            getStringOrEmpty("branch_classification_code"),
                            getStringOrEmpty("account_group_name"),
                            getStringOrEmpty("account_group_code"),
                            getStringOrEmpty("distributor_code"),
                            getStringOrEmpty("distributor_name"),
                            getStringOrEmpty("location_name"),
                            getStringOrEmpty("location_group_name"),
                            getStringOrEmpty("province"),
                            getStringOrEmpty("city_or_municipality"),
                            getStringOrEmpty("barangay"),
                            getStringOrEmpty("street"),
                            getInt(getColumnIndex2(this, "is_sync")) == 1,
                            getStringOrEmpty("unique_field"),
                            getStringOrEmpty("status"),
                            getInt(getColumnIndex2(this, "is_potential")) == 1,
                            getStringOrEmpty("image_name"),
                            getInt(getColumnIndex2(this, "image_count")),
                            getStringOrEmpty("date_created"),
                            getStringOrEmpty("form_name"),
                            getAnsweredForms(getStringOrEmpty("form_name")),
                            getStringOrEmpty("contact_person"),
                            getStringOrEmpty("contact_number"),
                            getStringOrEmpty("secondary_contact_person"),
                            getStringOrEmpty("secondary_contact_number"),
                            getStringOrEmpty("remarks"),
                            getAccountClassificationGroup(acID),
                            getStringOrEmpty("address_information"),
                            getStringOrEmpty("account_name_signage")))
                }
            } while (mappedLocationsCursor.moveToNext())
        }
        mappedLocationsCursor.close()
        return mappedLocations
    }
    /**
     * Returns the classification group code of the account classification whose online_id equals
     * acID, or an empty string when none matches; only the first matching row is read.
     */
    private fun getAccountClassificationGroup(acID: String) : String{
        db.rawQuery("""
                    SELECT classification_group_code
                    FROM account_classifications
                    WHERE online_id = ?
                """.trimIndent(), arrayOf(acID)).use {
            // use closes the cursor even though the value is returned from inside the block.
            return if (it.moveToFirst()) it.getStringOrEmpty("classification_group_code") else ""
        }
    }
    /**
     * Receives the entry's form_name value, used here as the answers table id; GROUP BY yields one
     * form per distinct form_name, each with its answers joined by getAnsweredElements.
     */
    private fun getAnsweredForms(formId: String): ArrayList<MappedLocationAnsweredForm> {
        val forms = ArrayList<MappedLocationAnsweredForm>()
        val quickmapId = formId
        db.rawQuery(
                """
                    SELECT form_name
                    FROM quick_map_forms_answers
                    WHERE id = ?
                    GROUP BY form_name
                """.trimIndent(),
                arrayOf(quickmapId)
        ).let {
            if (it.moveToFirst()) {
                do {
                    val formName = it.getString(getColumnIndex2(it, "form_name"))
                    val elements = getAnsweredElements(quickmapId, formName)
                    forms.add(MappedLocationAnsweredForm(formName, elements))
                } while (it.moveToNext())
            }
            it.close()
        }
        return forms
    }

    /**
     * Concatenates every answer row for this entry and form, in the order the database returns
     * them.
     */
    private fun getAnsweredElements(quickmapId: String, formName: String): String {
        var elements = ""
        db.rawQuery(
                """
                    SELECT *
                    FROM quick_map_forms_answers
                    WHERE id = ?
                    AND form_name = ?
                """.trimIndent(),
                arrayOf(quickmapId, formName)
        ).let {

            if (it.moveToFirst()) do {
                val fieldName = it.getString(getColumnIndex2(it, "field_name"))
                // Square brackets are stripped, so a stored answer such as [Red, Blue] shows as
                // Red, Blue.
                val answer = it.getString(getColumnIndex2(it, "answer")).replace("[", "").replace("]", "")
                // Each pair ends with a blank line, e.g. "Color : Red, Blue" followed by two
                // newlines; with no rows the result stays empty.
                elements += "$fieldName : ${answer}" + "\n\n"
            } while (it.moveToNext())
            it.close()
        }

        return elements
    }

    /**
     * Removes the entry by unique_field and its answers by form_name; the two deletes are separate
     * statements with no transaction around them.
     */
    fun deleteQuickMap(quickmap: MappedLocation) {
        db.apply {
            delete("quickmap_table", "unique_field = ? ", arrayOf(quickmap.uniqueField))
            delete("quick_map_forms_answers", "id = ? ", arrayOf(quickmap.formName))
        }
    }
}
