/*
 * Looks up a branch name in three local SQLite tables and in a remote API, and turns each match
 * into a BranchNameCheckerModel with a status label and a comma-joined address. The offline path
 * checks each table for an exact match. On a hit, it hands off to a reader for that table, which
 * queries again and maps every matching row. The status comes either from the table itself or from
 * a flag column. The online path is a suspend call that maps the API response and notifies a
 * listener. Both paths use the API service and the writable database handle taken when the
 * repository is built.
 */
package com.renbedor.android.quickmap.repository

import android.content.Context

import com.renbedor.android.kotlin_extention.getColumnIndex2
import com.renbedor.android.main.APIClient
import com.renbedor.android.main.RenbedorDatabase
import com.renbedor.android.quickmap.model.BranchNameCheckerModel
import com.renbedor.android.quickmap.viewModel.BranchNameCheckerViewModel
import com.renbedor.android.request.APIService

class BranchNameCheckerRepository(val context: Context) {

    private val apiService = APIClient.apiService
    /**
     * The handle is opened once in the constructor and shared by every query below; nothing in
     * this class closes it.
     */
    private val database = RenbedorDatabase.getInstance(context).writableDatabase
    private val branch = "branches"
    private val quickMap = "quickmap_table"
    private val quickMapPotential = "quick_map_potential_accounts"

    fun branchNameOfflineChecker(branchName: String): MutableList<BranchNameCheckerModel>{

        val branchList = mutableListOf<BranchNameCheckerModel>()
        // The order of this list sets the order of the results: official branches first, then
        // quick map rows, then potential accounts.
        val branches = listOf(branch, quickMap, quickMapPotential)
        // Each table keeps the branch name in a different column, so the branches table is matched
        // on "name" and the other two on "branch_name".
        val fieldMappings = mapOf(
            branch to "name",
            quickMap to "branch_name",
            quickMapPotential to "branch_name"
        )

        for (table in branches) {
            val column = fieldMappings[table]
            // The table and column names come from the fixed list above, and only the user's
            // branch name is bound as a parameter.
            val query = "SELECT * FROM $table WHERE $column = ?"
            val cursor = database.rawQuery(query, arrayOf(branchName))

            // This cursor only tests whether a match exists; the helper reads the rows through its
            // own query. A name found in two tables gives entries from both.
            if (cursor.moveToFirst()) {
                when (table) {
                    branch -> branchList.addAll(getBranch(branchName))
                    quickMap -> branchList.addAll(getQuickMapBranch(branchName))
                    quickMapPotential -> branchList.addAll(getQuickMapPotentialBranch(branchName))
                }
            }
            cursor.close()
        }
        // The list is empty when no table holds the name.
        return branchList
    }
    private fun getBranch(branchName: String): MutableList<BranchNameCheckerModel>{

        val branchList = mutableListOf<BranchNameCheckerModel>()
        val query = "SELECT * FROM $branch WHERE name = ?"
        val cursor = database.rawQuery(query, arrayOf(branchName))

        // A new cursor starts before the first row, so moveToNext visits every matching row.
        while (cursor.moveToNext()) {
            val branchName = cursor.getString(cursor.getColumnIndex2("name"))
            val city = cursor.getString(cursor.getColumnIndex2("city"))
            val brgy = cursor.getString(cursor.getColumnIndex2("barangay"))
            val street = cursor.getString(cursor.getColumnIndex2("street_name"))
            val status = "Official Branch"
            // For street "A", barangay "B" and city "C" this gives "A, B, C"; a null column shows
            // up as "null" in the text.
            val address = "$street, $brgy, $city"
            val model = BranchNameCheckerModel(branchName, status, address)
            branchList.add(model)
        }
        cursor.close()
        return branchList
    }

    private fun getQuickMapBranch(branchName: String): MutableList<BranchNameCheckerModel>{

        val branchList = mutableListOf<BranchNameCheckerModel>()
        val query1 = "SELECT * FROM $quickMap WHERE branch_name = ?"
        val cursor1 = database.rawQuery(query1, arrayOf(branchName))

        while (cursor1.moveToNext()) {
            val branchName = cursor1.getString(cursor1.getColumnIndex2("branch_name"))
            val isPotential = cursor1.getInt(cursor1.getColumnIndex2("is_potential"))
            // An is_potential of 0 means not potential, and any other value, such as 1, means
            // potential.
            val status = when (isPotential) {
                0 -> "Not Potential Branch"
                else -> "Potential Branch"
            }
            val city = cursor1.getString(cursor1.getColumnIndex2("city_or_municipality"))
            val brgy = cursor1.getString(cursor1.getColumnIndex2("barangay"))
            val street = cursor1.getString(cursor1.getColumnIndex2("street"))
            val address = "$street, $brgy, $city"
            val model = BranchNameCheckerModel(branchName, status, address)
            branchList.add(model)
        }
        cursor1.close()
        return branchList
    }

    private fun getQuickMapPotentialBranch(branchName: String): MutableList<BranchNameCheckerModel>{

        val branchList = mutableListOf<BranchNameCheckerModel>()
        val query2 = "SELECT * FROM $quickMapPotential WHERE branch_name = ?"
        val cursor2 = database.rawQuery(query2, arrayOf(branchName))

        while (cursor2.moveToNext()) {
            val branchName = cursor2.getString(cursor2.getColumnIndex2("branch_name"))
            // Every row in this table is labelled potential, without checking any column.
            val status = "Potential Branch"
            val city = cursor2.getString(cursor2.getColumnIndex2("city_or_municipality"))
            val brgy = cursor2.getString(cursor2.getColumnIndex2("barangay"))
            val street = cursor2.getString(cursor2.getColumnIndex2("street"))
            val address = "$street, $brgy, $city"
            val model = BranchNameCheckerModel(branchName, status, address)
            branchList.add(model)
        }
        cursor2.close()
        return branchList
    }

     /**
      * The caller must be in a coroutine. The list comes back empty when the response fails, has
      * no body, or lists no branches.
      */
     suspend fun branchNameOnlineChecker(
        branchName: String,
        companyId: String,
        password: String,
        username: String,
        listener: BranchNameCheckerViewModel.OnDownloadComplete
    ):MutableList<BranchNameCheckerModel> {

        val defaultBranches = mutableListOf<BranchNameCheckerModel>()
        val branchResponse = apiService.getBranchesByBranchName(companyId, username, password, branchName)

        if (branchResponse.isSuccessful) {
            val payExistingBranches = branchResponse.body()
            if (payExistingBranches != null) {
                // An empty result still notifies the listener, once.
                if(payExistingBranches.branches.isEmpty()) {
                    listener.onLoadData()
                } else {
                    for (data in payExistingBranches.branches) {
                        val address = "${data.street}, ${data.brgy}, ${data.city}"
                        // Here a status of "0" means official, which differs from the offline
                        // is_potential flag, where 0 means not potential; any other string is
                        // treated as potential.
                        var status = when(data.branchStatus) {
                            "0" -> "Official Branch"
                            else -> "Potential Branch"
                        }
                        val list = BranchNameCheckerModel(data.branchName, status, address)
                        defaultBranches.add(list)
                        // The listener is notified once per mapped branch, so three branches give
                        // three calls.
                        listener.onLoadData()
                    }
                }
            }
        }

        return defaultBranches
    }

}
