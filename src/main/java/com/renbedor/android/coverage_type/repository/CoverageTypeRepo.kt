/*
 * Reads coverage names from coverage_types and saves or deletes rows in coverage_type_inputs. All
 * of this goes through one writable database handle. saveCoverageTypeInputs rejects a blank
 * coverage, a blank visit id or a name missing from coverage_types with Pair("", false). Otherwise
 * it inserts a row and returns Pair(trimmed coverage, true).
 */
package com.renbedor.android.coverage_type.repository

import android.content.ContentValues
import android.content.Context
import android.util.Log
import com.renbedor.android.main.RenbedorDatabase
import com.renbedor.android.main.Visit
import com.renbedor.android.util.DateTimeUtils

class CoverageTypeRepo (val context: Context) {

    /**
     * Fetched once per repo instance and shared by every query and write below.
     */
    private val db = RenbedorDatabase.getInstance(context).writableDatabase


    /**
     * Returns the names in cursor order, or an empty list when the table has no rows.
     */
    fun getCoverageType(): ArrayList<String> {
        val list = ArrayList<String>()
        val cursor = db.rawQuery(" SELECT name FROM coverage_types", null)
        while(cursor.moveToNext()) {
            list.add(cursor.getString(cursor.getColumnIndex("name")))
        }
        cursor.close()
        return list
    }

    fun saveCoverageTypeInputs(selectedCoverage: String, visit: Visit?): Pair<String, Boolean> {

        val sp = context.getSharedPreferences("renbedor", Context.MODE_PRIVATE);
        // When no company id is stored, "error" is used and ends up inside system_id.
        val companyId = sp.getString("company_id", "error")

        // Trimming comes before the checks and the insert, so " Full " is both matched and stored
        // as "Full".
        val coverage = selectedCoverage.trim()
        val visitId = visit?.id
        if (coverage.isBlank()) {
            Log.w(TAG, "Rejecting coverage save: selected coverage is blank.")
            return Pair("", false)
        }

        if (visitId.isNullOrBlank()) {
            Log.w(TAG, "Rejecting coverage save for coverage=$coverage: visit id is blank.")
            return Pair("", false)
        }

        // Only coverages present in the master list may be saved
        val exists = db.rawQuery(
            "SELECT 1 FROM coverage_types WHERE name = ? COLLATE NOCASE LIMIT 1",
            arrayOf(coverage)
        ).use { cursor ->
            cursor.moveToFirst()
        }
        // moveToFirst is true only if a row came back; with NOCASE, "full" matches "Full", yet the
        // user's casing is what gets saved.
        if (!exists) {
            Log.w(TAG, "Rejecting coverage save for visitId=$visitId: coverage '$coverage' is not in master coverage types.")
            return Pair("", false)
        }

        val map = ContentValues()
        // Built as "CT", then the no-space date-time, then the company id.
        map.put("system_id", "CT${DateTimeUtils.getDateTimeNoSpaceFormat()}${companyId}")
        map.put("visit_id", visitId)
        map.put("coverage", coverage)
        map.put("timestamp", DateTimeUtils.getDateTime())
        val result = db.insert("coverage_type_inputs", null, map)

        // insert returns -1 on failure and otherwise the new row id.
        if (result.toInt() != -1) {
            Log.d(TAG, "Saved coverage input systemId=${map.getAsString("system_id")} visitId=$visitId coverage=$coverage rowId=$result")
            return Pair(coverage, true)
        }

        Log.e(TAG, "Failed to save coverage input for visitId=$visitId coverage=$coverage.")
        return Pair("", false)
    }

    /**
     * Removes every input row saved for that visit.
     */
    fun deleteCoverageType(visitId: String) {
        db.delete("coverage_type_inputs", "visit_id =?", arrayOf(visitId))
    }

    companion object {
        private const val TAG = "CoverageTypeRepo"
    }
}
