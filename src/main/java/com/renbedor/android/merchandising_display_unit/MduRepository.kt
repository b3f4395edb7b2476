/*
 * Reads and writes merchandising display unit records in a local SQLite database. The listing,
 * counting and autocomplete queries each wrap the unit table in a subquery that adds branch_name
 * and account_name, looked up by code from branches and client_accounts, so columnName may name
 * either a stored column or one of those derived names. A non-null Visit narrows every query to
 * that visit's branch and account codes, and a null Visit searches all units. getAllUnits and
 * getCount apply the same search and contract-end filters, so the count can drive paging over the
 * 20-row pages that getAllUnits returns. verifyMdu stores a verification as a new row in a
 * separate table.
 */
package com.renbedor.android.merchandising_display_unit

import android.content.ContentValues
import android.database.sqlite.SQLiteDatabase
import android.util.Log
import com.renbedor.android.kotlin_extention.getColumnIndex2
import com.renbedor.android.main.Visit
import com.renbedor.android.util.DateTimeUtils

/**
 * All four methods use this database, and none of them opens or closes it.
 */
class MduRepository(val db: SQLiteDatabase) {
    /**
     * Returns at most 20 units, skipping the first startingIndex matches through SQLite's "LIMIT
     * offset, count" form; for example, startingIndex 40 yields matches 41 to 60. searchValue is
     * wrapped in % on both sides, so "abc" becomes "%abc%" and matches anywhere in columnName.
     */
    fun getAllUnits(visit: Visit?, startingIndex: Int, columnName: String, searchValue: String): List<MerchandisingDisplayUnit> = ArrayList<MerchandisingDisplayUnit>().apply {
        // With no visit, units are left-joined to scheduled_branches for the date from
        // DateTimeUtils.getDate(), and the inner query orders by the joined branch code
        // descending. Units without a schedule for that date get NULL there, which SQLite sorts
        // last in descending order.
        var sql = "SELECT * FROM (SELECT merchandising_display_unit.*, (SELECT name FROM branches WHERE code = merchandising_display_unit.branch_code) as branch_name, (SELECT name FROM client_accounts WHERE code = account_code) as account_name  FROM merchandising_display_unit " +
                "LEFT JOIN scheduled_branches ON scheduled_branches.branch_code = merchandising_display_unit.branch_code AND scheduled_date = ? " +
                " ORDER BY scheduled_branches.branch_code DESC) AS merchandising_display_unit WHERE $columnName LIKE ? " +
                " AND contract_end_date >= ?  LIMIT $startingIndex, 20"
        // The first argument binds scheduled_date and the last binds contract_end_date, so both
        // checks use the same value from DateTimeUtils.getDate().
        var args = arrayOf<String?>(DateTimeUtils.getDate(), "%$searchValue%", DateTimeUtils.getDate())
        // With a visit, the scheduling join and its ordering are dropped, and rows are limited to
        // the visit's branch and account codes.
        if (visit != null) {
            sql = "SELECT * FROM (SELECT * , (SELECT name FROM branches WHERE code = merchandising_display_unit.branch_code) as branch_name, (SELECT name FROM client_accounts WHERE code = account_code) as account_name FROM merchandising_display_unit )" +
                    " AS merchandising_display_unit WHERE branch_code = ? " +
                    " AND account_code = ? " +
                    " AND $columnName LIKE ? " +
                    " AND contract_end_date >= ? " +
                    " LIMIT $startingIndex, 20"
            // The order of these arguments must match the placeholders above: branch, account,
            // search pattern, then date.
            args = arrayOf(
                visit.branchCode,
                visit.accountCode,
                "%$searchValue%",
                DateTimeUtils.getDate()
            )
        }
        // Only the SQL text is logged, not the bound arguments.
        Log.v("PAO", sql)
        val c = db.rawQuery(sql, args)
        // If there are no rows, moveToFirst returns false and the list stays empty.
        if (c.moveToFirst()) {
            do {
                // Each column is looked up by name through getColumnIndex2. Only the two contract
                // dates pass through removedTDateTimeGetYmd; every other value, including the
                // rental amount and dimensions, is kept as the raw string.
                add(
                    MerchandisingDisplayUnit(
                        c.getString(c.getColumnIndex2("code")),
                        c.getString(c.getColumnIndex2("contract_number")),
                        c.getString(c.getColumnIndex2("brands")),
                        c.getString(c.getColumnIndex2("account_code")),
                        c.getString(c.getColumnIndex2("branch_code")),
                        c.getString(c.getColumnIndex2("location_1")),
                        c.getString(c.getColumnIndex2("location_2")),
                        c.getString(c.getColumnIndex2("location_3")),
                        c.getString(c.getColumnIndex2("location_4")),
                        DateTimeUtils.removedTDateTimeGetYmd(c.getString(c.getColumnIndex2("contract_start_date"))),
                        DateTimeUtils.removedTDateTimeGetYmd(c.getString(c.getColumnIndex2("contract_end_date"))),
                        c.getString(c.getColumnIndex2("monthly_rental_amount")),
                        c.getString(c.getColumnIndex2("height")),
                        c.getString(c.getColumnIndex2("width")),
                        c.getString(c.getColumnIndex2("depth")),
                        c.getString(c.getColumnIndex2("layers")),
                        c.getString(c.getColumnIndex2("bays")),
                        c.getString(c.getColumnIndex2("provider")),
                        c.getString(c.getColumnIndex2("mdu_asset_number")),
                        c.getString(c.getColumnIndex2("mdu_name")),
                        c.getString(c.getColumnIndex2("mdu_type")),
                        c.getString(c.getColumnIndex2("mdu_size")),
                        c.getString(c.getColumnIndex2("branch_name")),
                        c.getString(c.getColumnIndex2("account_name"))
                    )
                )
            } while (c.moveToNext())
        }
        // The cursor is closed only after the loop has copied every row into the list.
        c.close()
    }

    /**
     * Counts every matching row with no LIMIT. Unlike getAllUnits, the version without a visit
     * does not join scheduled_branches.
     */
    fun getCount(visit: Visit?, columnName: String, searchValue: String):Int {
        // Like getAllUnits, this count applies the contract_end_date filter, so expired contracts are
        // excluded.
        var sql =
            "SELECT COUNT(*) FROM (SELECT *, (SELECT name FROM branches WHERE code = merchandising_display_unit.branch_code) as branch_name, (SELECT name FROM client_accounts WHERE code = account_code) as account_name FROM  merchandising_display_unit) as merchandising_display_unit WHERE $columnName LIKE ? AND contract_end_date >= ? "
        var args = arrayOf<String?>("%$searchValue%", DateTimeUtils.getDate())
        if (visit != null) {
            sql = "SELECT COUNT(*) FROM (SELECT *, (SELECT name FROM branches WHERE code = merchandising_display_unit.branch_code) as branch_name, (SELECT name FROM client_accounts WHERE code = account_code) as account_name FROM  merchandising_display_unit) as merchandising_display_unit  WHERE branch_code = ?  AND account_code = ?  " +
                    "AND $columnName LIKE ? AND contract_end_date >= ? "
            args = arrayOf(
                visit.branchCode,
                visit.accountCode,
                "%$searchValue%",
                DateTimeUtils.getDate()
            )
        }

        val c = db.rawQuery(sql, args)
        // COUNT(*) yields one row, so the fallback to 0 applies only if the cursor has no row at
        // all.
        val count = if (c.moveToFirst()) c.getInt(0) else 0
        c.close()
        return count
    }

    /**
     * Returns every matching value of columnName, with no LIMIT, no DISTINCT and no
     * contract_end_date check. Values from expired units, and repeated values, can therefore
     * appear.
     */
    fun getAutoComplete(visit: Visit?, columnName: String, text: String): Array<String?> {
        var sql =
            "SELECT $columnName  FROM (SELECT *, (SELECT name FROM branches WHERE code = merchandising_display_unit.branch_code) as branch_name, (SELECT name FROM client_accounts WHERE code = account_code) as account_name FROM  merchandising_display_unit) as merchandising_display_unit WHERE $columnName LIKE ? "
        var args = arrayOf<String?>("%$text%")
        if (visit != null) {
            sql = "SELECT $columnName FROM (SELECT *, (SELECT name FROM branches WHERE code = merchandising_display_unit.branch_code) as branch_name, (SELECT name FROM client_accounts WHERE code = account_code) as account_name FROM  merchandising_display_unit) as merchandising_display_unit  WHERE branch_code = ? " +
                    " AND account_code = ? " +
                    " AND $columnName LIKE ? "
            args = arrayOf(
                visit.branchCode,
                visit.accountCode,
                "%$text%"
            )
        }
        val c = db.rawQuery(sql, args)
        // The array is sized from the cursor's row count, so the loop fills each slot once. NULL
        // column values stay null in the array.
        val autoComplete = arrayOfNulls<String>(c.count)
        if (c.moveToFirst()) {
            var index = 0
            do {
                autoComplete[index++] = c.getString(0)
            } while (c.moveToNext())
        }
        c.close()
        return autoComplete
    }

    /**
     * Builds one row for verified_merchandising_units from the caller's image count, the
     * verification answers and notes, and the unit's code. It returns true when insert gives a row
     * id, and false when insert returns -1, which SQLiteDatabase.insert does on failure instead of
     * throwing.
     */
    fun verifyMdu(
        imageCount: Int,
        verify: MduVerification,
        visit: Visit?,
        mdu: MerchandisingDisplayUnit
    ): Boolean {
        val values = ContentValues()
        // When visit is null, visit_number, branch_code and account_code are not put at all, so
        // the insert leaves those columns to the table's defaults.
        visit?.let {
            values.put("visit_number", it.id)
            values.put("branch_code", visit.branchCode)
            values.put("account_code", visit.accountCode)
        }
        values.put("system_id", verify.systemId)
        values.put("mdu_code", mdu.code)
        values.put("in_store", verify.inStore)
        values.put("in_store_note", verify.inStoreNote)
        values.put(
            "correct_location",
            verify.correctLocation
        )
        values.put(
            "correct_location_note",
            verify.correctLocationNote
        )
        values.put(
            "brands_displayed",
            verify.brandDisplayed
        )
        values.put(
            "brands_displayed_note",
            verify.brandDisplayedNote
        )
        values.put("mdu_size", verify.mduSize)
        values.put("mdu_size_note", verify.mduSizeNote)
        values.put("mdu_asset_number", verify.mduAssetNumber)
        values.put(
            "mdu_asset_number_note",
            verify.mduAssetNumberNote
        )
        values.put(
            "physical_condition",
            verify.physicalCondition
        )
        values.put(
            "physical_condition_note",
            verify.physicalConditionNote
        )
        values.put(
            "operating_condition",
            verify.operatingCondition
        )
        values.put(
            "operating_condition_note",
            verify.operatingConditionNote
        )
        values.put("latitude", verify.latitude)
        values.put("longitude", verify.longitude)
        // image_count comes from the imageCount parameter, not from verify.
        values.put("image_count", imageCount)
        // The timestamp is the one carried by verify; no time is read here.
        values.put("timestamp", verify.timeStamp)
        return db.insert(
            "verified_merchandising_units",
            null,
            values
        ) != -1L
    }
}
