/*
 * Loads from SQLite the redemption forms that apply to a visit and a user group. getForms builds
 * one query from five per-table selects made by formAssignmentQuery, binds the visit and group
 * codes to its placeholders, and maps each result row to a Forms object.
 */
package com.renbedor.android.redemption_program.repository

import android.database.sqlite.SQLiteDatabase

import com.renbedor.android.main.Visit
import com.renbedor.android.redemption_program.model.Forms

class RedemptionRepository(val database: SQLiteDatabase){

    fun getForms(visit: Visit?, userGroupCode: String?): List<Forms> {
        val formsList = mutableListOf<Forms>()

        // UNION drops duplicate rows, so a form assigned through several tables comes back once;
        // the user assignment select has no WHERE, so every form it joins is included.
        val query = """
             ${formAssignmentQuery("redemption_branch_assignment", "form_code", "branch_code")}
            UNION
            ${formAssignmentQuery("redemption_account_assignment","form_code","account_code")}
            UNION
            ${formAssignmentQuery("redemption_user_assignment","form_code","")}
            UNION
            ${formAssignmentQuery("redemption_user_group_assignment","form_code","user_group_code")}
            UNION
            ${formAssignmentQuery("redemption_account_classification_assignment","form_code","account_classification_code")}
        """.trimIndent()

        // These arguments must follow the order of the four placeholders: branch, account, user
        // group, account classification.
        val cursor = database.rawQuery(query, arrayOf(
            visit?.branchCode,
            visit?.accountCode,
            userGroupCode,
            visit?.accountClassificationCode
        ))



        cursor.use {
            // On an empty result moveToFirst is false and an empty list is returned; use closes
            // the cursor either way.
            if (cursor.moveToFirst()) {
                do {
                    val id = it.getInt(it.getColumnIndexOrThrow("id"))
                    val code = it.getString(it.getColumnIndexOrThrow("code"))
                    val name = it.getString(it.getColumnIndexOrThrow("name"))
                    val desc = it.getString(it.getColumnIndexOrThrow("description"))

                    formsList += Forms(
                        id, code, name, desc
                    )
                } while (it.moveToNext())
            }
        }
        return formsList
    }

    /**
     * Joins forms to an assignment table by code; a non-empty condition adds one placeholder, e.g.
     * "branch_code" gives "WHERE redemption_branch_assignment.branch_code = ?".
     */
    private fun formAssignmentQuery(table: String, formCode : String, condition : String): String{
        return """
            SELECT redemption_program_forms.*
            FROM redemption_program_forms
            JOIN $table
            ON redemption_program_forms.code = $table.$formCode
            ${if(condition.isNotEmpty()) " WHERE  $table.$condition = ?" else ""}
        """.trimIndent()
    }

}
