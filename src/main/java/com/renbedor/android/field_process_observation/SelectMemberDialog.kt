/*
 * Builds a list dialog of member names gathered from every row of the assigned_teams table, where
 * each row's members column holds a JSON array of objects carrying a name field. The list is
 * loaded once, in init, before the dialog is shown. Tapping an entry hands that name to the
 * Callback passed in at construction.
 */
package com.renbedor.android.field_process_observation

import android.app.AlertDialog
import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.widget.ArrayAdapter
import com.renbedor.android.main.RenbedorDatabase
import org.json.JSONArray

class SelectMemberDialog(context: Context, ls: Callback) :
    AlertDialog.Builder(context) {
    /**
     * Obtained from RenbedorDatabase.getInstance and used only for the read query in getTeams.
     */
    private val mDatabase: SQLiteDatabase = RenbedorDatabase.getInstance(context).writableDatabase

    init {
        setTitle("SELECT MEMBER")
        // The adapter is filled synchronously before setAdapter, so the list is complete when the
        // dialog opens; names come in table row order, then in array order within each row.
        val adapter = getTeams()
        setAdapter(adapter) { _, which ->
            val member = adapter.getItem(which) as String
            ls.selectedUser(member)
        }
        // A null listener still closes the dialog, because AlertDialog buttons dismiss it after
        // their click.
        setNegativeButton("Cancel", null)
    }

    private fun getTeams(): ArrayAdapter<String> {
        val adapter = ArrayAdapter<String>(context, android.R.layout.simple_list_item_1)
        // Every row is read and all teams feed one flat list, so a name present in two teams
        // appears twice.
        val cursor = mDatabase.rawQuery("SELECT * FROM assigned_teams", null)
        if (cursor.moveToFirst()) {
            do {
                val unparsedMembers = cursor.getString(cursor.getColumnIndex("members"))
                val members = parseMember(unparsedMembers)
                adapter.addAll(members)
            } while (cursor.moveToNext())
        }
        cursor.close()
        return adapter
    }

    /**
     * Returns the name of each object in the array; on any error it prints the stack trace and
     * returns the names collected so far, which is an empty list when the text is not valid JSON.
     */
    private fun parseMember(unparseMember: String): List<String> {
        val finalList = ArrayList<String>()
        try {
            // Trim leading and trailing whitespace before parsing the JSON array
            val unParsedString = unparseMember.toCharArray()
            // While flag is false, i moves forward past leading characters at or below a space;
            // once a visible character is found, flag turns true and j moves back from the end.
            // For "  [x] ", i stops at 2 and j at 4.
            var flag = false
            var i = 0
            var j = unParsedString.lastIndex
            while (i <= j) {
                val whitespace: Boolean
                if (flag) {
                    whitespace = unParsedString[j] <= ' '
                } else {
                    whitespace = unParsedString[i] <= ' '
                }
                if (!flag) {
                    if (!whitespace) {
                        flag = true
                    } else {
                        i++
                    }
                } else {
                    if (!whitespace) {
                        break
                    } else {
                        j--
                    }
                }
            }

            // For empty or all-whitespace text, i passes j and the slice is empty, so JSONArray
            // throws and the catch returns an empty list.
            val s = String(unParsedString, i, j - i + 1)
            val parsedMember = JSONArray(s)
            for (index in 0 until parsedMember.length()) {
                val jObject = parsedMember.getJSONObject(index)
                // getString throws when an object has no name, which ends the loop and keeps only
                // the earlier names.
                val name = jObject.getString("name")
                finalList.add(name)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return finalList
    }

    interface Callback {
        fun selectedUser(name: String)
    }
}
