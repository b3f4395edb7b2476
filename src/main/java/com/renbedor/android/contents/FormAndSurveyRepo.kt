/*
 * Reads every portal user row from the app's shared database and returns each as a "first last"
 * name string.
 */
package com.renbedor.android.contents

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import com.renbedor.android.main.RenbedorDatabase

class FormAndSurveyRepo(val context: Context) {

    /**
     * Opened once when the repo is constructed, through the database singleton.
     */
    val database: SQLiteDatabase = RenbedorDatabase.getInstance(context).readableDatabase

    fun getPortalUsers(): List<String> {
        val users = mutableListOf<String>()
        val query = "SELECT *\nFROM portal_users"

        val cursor = database.rawQuery(query, null)
        // use closes the cursor even if reading a column throws.
        cursor.use {
            while (cursor.moveToNext()) {
                val firstName = cursor.getString(cursor.getColumnIndexOrThrow("first_name"))
                val lastName = cursor.getString(cursor.getColumnIndexOrThrow("last_name"))
                // Each row adds one entry, so duplicate names appear more than once, and an empty
                // table gives an empty list.
                users.add("$firstName $lastName")
            }
        }
        return users
    }
}
