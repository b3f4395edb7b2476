/*
 * Builds loyalty sticker summaries from the SQLite table redemption_answered_form. Rows are
 * filtered by a LIKE match on a column the caller chooses and grouped by branch_code. For each
 * group, the score and value totals are recomputed for its branch and account, then reduced by the
 * redeemed amounts in redemption_program_redeemed. getLoyaltySticker returns one 20-group page
 * starting at an offset, getTotalPageCount counts the groups for the same filter, and
 * getSearchQuery returns the matched column values. All of them query the one database passed to
 * the constructor.
 */
package com.renbedor.android.redemption_program.repository

import android.database.sqlite.SQLiteDatabase
import com.renbedor.android.redemption_program.model.LoyaltySticker

class Repository(val database: SQLiteDatabase) {
    /**
     * columnName and startingIndex are placed straight into the SQL text, while searchValue is
     * bound as a parameter wrapped in % so it matches anywhere in the column. startingIndex is a
     * group offset, not a page number: 40 returns groups 41 to 60.
     */
    fun getLoyaltySticker(startingIndex: Int, searchValue: String, columnName: String): MutableList<LoyaltySticker> {
        val result: MutableList<LoyaltySticker> = mutableListOf()
        database.rawQuery(
                """
            SELECT branch_code,
            branch_name,
            account_code,
            account_name,
            name,
            SUM(total_score) as total_score,
            SUM(total_value) as total_value
            FROM redemption_answered_form
            WHERE $columnName LIKE ?
            GROUP BY branch_code
            LIMIT $startingIndex, 20
        """.trimIndent(),
            arrayOf("%$searchValue%")).use { cursor ->
            if (cursor.moveToFirst()) {
                do {
                    val branchCode = cursor.getString(cursor.getColumnIndexOrThrow("branch_code"))
                    val branchName = cursor.getString(cursor.getColumnIndexOrThrow("branch_name"))
                    val accountCode = cursor.getString(cursor.getColumnIndexOrThrow("account_code"))
                    val accountName = cursor.getString(cursor.getColumnIndexOrThrow("account_name"))
                    val name = cursor.getString(cursor.getColumnIndexOrThrow("name"))
                    // The SUM columns selected above are never read; both totals are queried again
                    // per branch and account, with 2 and 3 passed as redeemed_from.
                    val totalScore = getTotalScoreOrValue(branchCode, accountCode, "total_score", 2)
                    val totalValue = getTotalScoreOrValue(branchCode, accountCode, "total_value", 3)

                    result.add(
                            LoyaltySticker(
                                    branchCode = branchCode,
                                    branchName = branchName,
                                    accountCode = accountCode,
                                    accountName = accountName,
                                    formName = name,
                                    totalScore = totalScore,
                                    totalValue = totalValue)
                    )

                }while (cursor.moveToNext())
            }
        }

        return result
    }

    fun getTotalPageCount(searchValue: String, columnName: String): Int {
        var totalRowCount = 0
        database.rawQuery(
            """
            SELECT COUNT(*)
            FROM redemption_answered_form
            WHERE $columnName LIKE ?
            GROUP BY branch_code
        """.trimIndent(),
            arrayOf("%$searchValue%")
        ).use { cursor ->
            if (cursor.moveToFirst()) {
                // cursor.count counts the grouped rows, so the result is the number of distinct
                // branches that match, not the number of forms: 45 matching forms in 3 branches
                // give 3. With no match the result stays 0.
                totalRowCount = cursor.count
            }
        }

        return totalRowCount
    }

    /**
     * Returns one entry per matching branch group, holding that group's columnName value.
     */
    fun getSearchQuery(columnName: String, queryParam: String?): Array<String?> {
        database.rawQuery(
            """
            SELECT $columnName
            FROM redemption_answered_form
            WHERE $columnName LIKE ?
            GROUP BY branch_code
        """.trimIndent(),
            arrayOf("%$queryParam%")
        ).apply {
            // return array of query results
            return Array(count) { index ->
                if (moveToFirst()) {
                    // Positions on row index, so element i of the array is the value from group
                    // row i.
                    moveToPosition(index)
                    getString(0)
                } else null
            }.also { close() }
        }
    }

    /**
     * Returns the column's sum for the branch and account minus the redeemed sum recorded under
     * redeemFrom; for example, a total_score sum of 150 with 40 redeemed gives 110.
     */
    private fun getTotalScoreOrValue(branchCode: String, accountCode: String, selectedColumn: String, redeemFrom: Int): Double {
        var result = 0.0
        val cursor = database.rawQuery(
            """
            SELECT SUM($selectedColumn) as $selectedColumn
            FROM redemption_answered_form
            WHERE branch_code = ?
            AND account_code = ?
        """.trimIndent(),
            arrayOf(branchCode, accountCode)
        )

        // The aggregate query returns one row even when no rows match, so this branch normally
        // runs.
        if (cursor.moveToFirst()) {
            result = cursor.getDouble(cursor.getColumnIndexOrThrow(selectedColumn))
        }

        cursor.close()

        database.rawQuery("SELECT \n" +
                "SUM(redeemed) AS redeemed\n" +
                "FROM redemption_program_redeemed\n" +
                "WHERE branch_code = ?\n" +
                "AND account_code = ?\n" +
                "AND redeemed_from = ?",
            arrayOf(branchCode, accountCode, redeemFrom.toString())).apply {
            val redeemed = if (moveToFirst()) {
                getDouble(getColumnIndexOrThrow("redeemed"))
            }else {
                0.0
            }
            close()
            // The method returns from inside apply, after the cursor has already been closed.
            return result - redeemed
        }
    }
}
